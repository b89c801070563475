package net.tellarel.jsonrpc.rpc;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * If a caller implements this interface and is registered with JSONRPCBridge,
 * then as the service method is called, the two methods on this interface will
 * also be called. This will allow, during the course of a RPC call, to execute
 * custom code to set up, and clean up an environment. Useful if the developer
 * wishes to call some backend service which requires authentication on every
 * connection later, but doesn't need it in the call.
 * 
 */
public interface InvocationCallback extends Serializable {
	/**
	 * Right before the actual method is invoked. For instance, this would be a
	 * good time to disconnect from a database.
	 * 
	 * @param object
	 *            the bean (if not static) the method is up to be invoked
	 *            against. <i>(null if static)</i>
	 * @param key
	 *            the objKey (if any) that is being invoked. <i>(null if
	 *            static)</i>
	 * @param method
	 *            the method that is being invoked.
	 * @param args
	 *            the arguments that will be passed-in to the method.
	 */
	public void preInvoke(Object object, Object key, Method method,
			Object[] args) throws Exception;

	/**
	 * Right after the actual method is invoked. For instance, if you
	 * disconnected from the database in the preInvoke() method, this would be a
	 * good time to re-connect.
	 * 
	 * @param object
	 *            the bean (if not static) the method is up to be invoked
	 *            against. <i>(null if static)</i>
	 * @param key
	 *            the objKey (if any) that is being invoked. <i>(null if
	 *            static)</i>
	 * @param method
	 *            the method that is being invoked.
	 * @param result
	 *            the result of the call about to be sent back to the client.
	 */
	public void postInvoke(Object object, Object key, Method method,
			Object result) throws Exception;
}
