package net.tellarel.jsonrpc.rpc;

/**
 * An exception that is thrown when an argument could not be resolved. The
 * handling of the exception is up to the caller.
 */
public class LocalArgResolveException extends Exception {
	/**
	 * Carries only a message; no cause is chained.
	 */
	public LocalArgResolveException(String msg) {
		super(msg);
	}
}
