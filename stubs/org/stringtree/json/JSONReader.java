/*
 * Stand-in for the stringtree JSON library, which no registry serves: reads JSON text into
 * Map, ArrayList, String, Number, Boolean or null on top of Jackson.
 */
package org.stringtree.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONReader {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

	/**
	 * Text that is not JSON reads as null.
	 */
	public Object read(String string) {
		try {
			return MAPPER.readValue(string, Object.class);
		} catch (Exception e) {
			return error(string, e);
		}
	}

	protected Object error(String string, Exception e) {
		return null;
	}
}
