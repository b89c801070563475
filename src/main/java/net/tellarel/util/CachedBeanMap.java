/*
 * Returns a cglib BeanMap view of an object's properties, generating the BeanMap once per object
 * class and reusing it for later objects of that class.
 */
package net.tellarel.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.cglib.beans.BeanMap;

public class CachedBeanMap {

	private CachedBeanMap() {

	}

	private final static Map<Class<?>, BeanMap> cachedBeanMap = new ConcurrentHashMap<Class<?>, BeanMap>();

	/**
	 * The returned map reads and writes through the object's getters and setters.
	 */
	public static Map<String, Object> create(Object obj) {
		return getCachedBeanMap(obj);
	}

	private static BeanMap getCachedBeanMap(Object obj) {
		BeanMap bm = cachedBeanMap.get(obj.getClass());
		if (bm == null) {
			bm = BeanMap.create(obj);
			cachedBeanMap.put(obj.getClass(), bm);
		}
		// The cached map only serves to make a new one for each object.
		return bm.newInstance(obj);
	}
}
