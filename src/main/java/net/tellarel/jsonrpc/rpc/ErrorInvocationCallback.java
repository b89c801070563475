package net.tellarel.jsonrpc.rpc;

import java.lang.reflect.Method;

/**
 * If a callback is registered with the bridge which implements this interface,
 * then if an error occurs <i>during the actual invocation</i> this method will
 * be called allowing for any cleaning up to take place.
 */
public interface ErrorInvocationCallback extends InvocationCallback {
	/**
	 * If an error occured calling this method, then this will be called.
	 * 
	 * @param obj
	 *            The object that was being invoked.
	 * @param method
	 *            The method that was being invoked <i>(if known yet)</i>
	 * @param exception
	 *            The exception that occured.
	 */
	public void invocationError(Object context, Object obj, Method method,
			Throwable exception);
}
