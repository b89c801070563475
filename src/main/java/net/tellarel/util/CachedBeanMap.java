package net.tellarel.util;

import java.util.HashMap;
import java.util.Map;

import net.sf.cglib.beans.BeanMap;

public class CachedBeanMap {

	private CachedBeanMap() {

	}

	private final static Map<Class<?>, BeanMap> cachedBeanMap = new HashMap<Class<?>, BeanMap>();

	public static Map<String, Object> create(Object obj) {
		return getCachedBeanMap(obj);
	}

	private static BeanMap getCachedBeanMap(Object obj) {
		BeanMap bm = cachedBeanMap.get(obj.getClass());
		if (bm == null) {
			bm = BeanMap.create(obj);
			cachedBeanMap.put(obj.getClass(), bm);
		}
		bm.setBean(obj);
		return bm;
	}
}
