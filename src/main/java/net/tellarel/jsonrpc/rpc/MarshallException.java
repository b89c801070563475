package net.tellarel.jsonrpc.rpc;

/**
 * A problem marshalling the given object into a form the can be sent over the
 * line. This is thrown from serializers' marshall() methods.
 */
public class MarshallException extends Exception {
	/**
	 * Carries only a message; no cause is chained.
	 */
	public MarshallException(String msg) {
		super(msg);
	}
}
