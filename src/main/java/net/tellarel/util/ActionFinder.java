/*
 * Builds lowercase URL strings for Spring beans whose class name matches an Ant-style pattern.
 * Each matching bean yields one entry per public method returning ModelAndView, one per page in
 * its @Page annotation, and finally one for the bare class name.
 */
package net.tellarel.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tellarel.mvc.anno.Page;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.servlet.ModelAndView;

public class ActionFinder implements ApplicationContextAware {

	ApplicationContext applicationContext;

	/**
	 * The default separator is '/', so dots in class names are ordinary characters; for example,
	 * net.tellarel.* also matches classes in subpackages.
	 */
	AntPathMatcher apm = new AntPathMatcher();

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public List<String> getActionURLList(String packageName) {
		List<String> beans = new ArrayList<String>();
		String[] names = this.applicationContext.getBeanDefinitionNames();
		for (String name : names) {
			// Beans whose type cannot be determined come back as null and are skipped.
			Class beanClass = this.applicationContext.getType(name);
			if (beanClass != null
					&& apm.match(packageName, beanClass.getName())) { // 匹配包名的Bean
				// For class UserAction with a method list() returning ModelAndView and a page
				// entry edit:x, the entries are /useraction_list, /useraction_edit and
				// /useraction.
				StringBuilder baseUrl = new StringBuilder("/").append(beanClass
						.getSimpleName());
				Method[] methods = beanClass.getMethods();
				for (Method method : methods) {
					if (method.getReturnType().equals(ModelAndView.class)) {
						StringBuilder actionUrl = new StringBuilder(baseUrl)
								.append("_");
						actionUrl.append(method.getName());
						beans.add(actionUrl.toString().toLowerCase());
					}
				}
				Page page = (Page) beanClass.getAnnotation(Page.class);
				if (page != null) {
					String[] pages = page.pages();
					String[] parts = null;
					for (String p : pages) {
						// Only the text before the first colon names the page.
						parts = p.split(":");
						StringBuilder actionUrl = new StringBuilder(baseUrl)
								.append("_");
						actionUrl.append(parts[0]);
						beans.add(actionUrl.toString().toLowerCase());
					}
				}
				beans.add(baseUrl.toString().toLowerCase());
			}
		}
		return beans;
	}

}
