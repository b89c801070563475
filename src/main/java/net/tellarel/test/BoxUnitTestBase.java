/*
 * Base for Spring-backed JUnit tests. Before each test it fills this object's bean properties with
 * same-named beans from one application context, which all test classes in the JVM share.
 */
package net.tellarel.test;

import java.util.Map;
import java.util.Set;

import net.sf.cglib.beans.BeanMap;

import org.junit.Before;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public abstract class BoxUnitTestBase {

	private static ApplicationContext context;

	/**
	 * 获得用于测试配置的配置文件列表
	 */
	protected String[] getConfigLocations() {
		return new String[] { "classpath:box_config.xml" };
	}

	@Before
	public void init() {
		ApplicationContext ctx = getContext();
		Map<String, Object> beanMap = BeanMap.create(this);
		Set<Map.Entry<String, Object>> entries = beanMap.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			if (ctx.containsBean(entry.getKey())) {
				beanMap.put(entry.getKey(), ctx.getBean(entry.getKey()));
			}
		}
	}

	protected ApplicationContext getContext() {
		if (context == null) {
			// Built lazily, once, from the first caller's getConfigLocations; later subclasses
			// reuse it even if they override the locations.
			context = new ClassPathXmlApplicationContext(getConfigLocations());
		}
		return context;
	}

}
