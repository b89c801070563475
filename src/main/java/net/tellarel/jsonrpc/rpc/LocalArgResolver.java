package net.tellarel.jsonrpc.rpc;

/**
 * This interface is called during the resolving process of the method and its
 * arguments so the user can translate custom arguments to ones that are
 * understandable by the server and the reflection system.
 */
public interface LocalArgResolver {
	/**
	 * To resolve the given argument and return an (perhaps new) argument that
	 * can be used for the reflection process and actual method invocation.
	 * 
	 * @param arg
	 *            the object in the array of parameters that is supposed to be
	 *            resolved by this method.
	 * @return the changed object that should be used for the reflection process
	 *         and the actual method invocation. Or, return the original
	 *         argument if no resolving takes place.
	 * @throws LocalArgResolveException
	 *             if the resolver cannot return an updated argument for some
	 *             reason <i>(e.g., cannot find the data associated with the
	 *             given argument)</i>.
	 */
	public Object resolveArg(Object arg) throws LocalArgResolveException;
}
