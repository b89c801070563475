/*
 * Redirects an action's view to a path declared in its @Page annotation. On each
 * LoadingActionEvent it looks up the key actionName.methodName in a static cache shared by every
 * instance. On a miss it parses each name:path pair of the target class's annotation into that
 * cache and looks the key up again. It changes the view name only when a path is found.
 */
package net.tellarel.mvc.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tellarel.mvc.anno.Page;
import net.tellarel.mvc.event.LoadingActionEvent;

import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.util.Assert;

/**
 * 通过注解，来动态的改变跳转路径
 */
public class AnnotationPageDefListener implements ApplicationListener {

	//形如：Account.SUCCESS=Account.indexPage
	private static Map<String, String> pageDefMap = new ConcurrentHashMap<String, String>();

	private String getPath(String action, String pageName, Object actionBean) {
		String key = new StringBuilder(action).append(".").append(pageName).toString();
		// A class whose @Page has no entry for this method misses every time and is parsed again.
		if (pageDefMap.containsKey(key)) {
			return pageDefMap.get(key);
		}
		Class realClass = AopUtils.getTargetClass(actionBean);
		Page page = (Page) realClass.getAnnotation(Page.class);
		if (page == null) {
			return null;
		}
		String[] pages = page.pages();
		String[] parts = null;
		for (String p : pages) {
			parts = p.split(":");
			// An entry without exactly one colon fails Spring's assertion with
			// IllegalArgumentException; entries cached before it stay.
			Assert.isTrue(parts.length == 2,
					"Page define '[" + p + "]' of Action Class '[" + AopUtils.getTargetClass(actionBean).getName() + "]' has a wrong format!The crrect format is 'pageName:pagePath'");
			pageDefMap.put(new StringBuilder(action).append(".").append(parts[0]).toString(), parts[1]);
		}
		return pageDefMap.get(key);
	}

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof LoadingActionEvent)) {
			return;
		}
		LoadingActionEvent e = (LoadingActionEvent) event;
		// For action Account, method SUCCESS and entry SUCCESS:Account.indexPage, the key
		// Account.SUCCESS yields Account.indexPage.
		String annoPath = getPath(e.getActionName(), e.getMethodName(), e.getAction());
		if (annoPath != null) {
			e.getModelAndView().setViewName(annoPath);
		}
	}

}
