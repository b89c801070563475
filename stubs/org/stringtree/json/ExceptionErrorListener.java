/*
 * Stand-in for the stringtree JSON library, which no registry serves: turns a reading error
 * into an exception.
 */
package org.stringtree.json;

public class ExceptionErrorListener {
	public void error(String message, Exception cause) {
		throw new IllegalArgumentException(message, cause);
	}
}
