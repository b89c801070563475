/*
 * Stand-in for the stringtree JSON library, which no registry serves: a reader that hands text
 * which is not JSON to its error listener.
 */
package org.stringtree.json;

public class JSONValidatingReader extends JSONReader {
	private final ExceptionErrorListener listener;

	public JSONValidatingReader(ExceptionErrorListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object error(String string, Exception e) {
		listener.error("invalid JSON text: " + string, e);
		return null;
	}
}
