package net.tellarel.jsonrpc.rpc;

/**
 * A problem unmarshalling the given JSON data into a Java object. This is
 * thrown from serializers' unmarshall() methods.
 */
public class UnmarshallException extends Exception {
	/**
	 * Carries only a message; no cause is chained.
	 */
	public UnmarshallException(String msg) {
		super(msg);
	}
}
