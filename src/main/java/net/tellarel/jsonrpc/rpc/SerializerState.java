package net.tellarel.jsonrpc.rpc;

import java.util.HashMap;

/**
 * This is state that is passed to objects when either marshalling or
 * unmarshalling. When a new request is received, then a new instance of this is
 * created and handed around to all Serializers/Deserializers until all the data
 * is marshalled into proper form.
 * <p/>
 * This is used mostly for preserving POJS references.
 */
public class SerializerState {
	/**
	 * Created on the first get(), so a state that is never used costs no map.
	 */
	private HashMap stateMap = null;

	/**
	 * Gets the saved state given the ID, which is almost always a class (i.e.,
	 * the serializer). If no state exists, then a new one is created and placed
	 * into this map.
	 * 
	 * @param key
	 *            the class of the state object to get. For instance, the
	 *            serializer uses its class here.
	 * @return the saved Object, or a newly created one if none has been set.
	 */
	public Object get(Class key) throws InstantiationException,
			IllegalAccessException {
		// One instance per key class per state, built with the class's no-argument constructor. A
		// class without an accessible one makes get() throw.
		Object o;

		// On the first call the map is new and empty, so the lookup is skipped.
		if (stateMap == null)
			stateMap = new HashMap();
		else if ((o = stateMap.get(key)) != null)
			return o;

		o = key.newInstance();
		stateMap.put(key, o);
		return o;
	}
}
