/*
 * Stand-in for the stringtree JSON library, which no registry serves: writes maps, lists, beans
 * and plain values as JSON text on top of Jackson.
 */
package org.stringtree.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class JSONWriter {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

	/**
	 * Bean class names are never written, whatever emitClassName says.
	 */
	public JSONWriter(boolean emitClassName) {
	}

	public String write(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
