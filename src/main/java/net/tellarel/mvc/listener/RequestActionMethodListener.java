/*
 * Records the current action and method names as request attributes on every LoadingActionEvent.
 */
package net.tellarel.mvc.listener;

import net.tellarel.BoxConst;
import net.tellarel.mvc.event.LoadingActionEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * 将当前请求的 Action 放入请求的属性中，以备使用
 */
public class RequestActionMethodListener implements ApplicationListener {

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof LoadingActionEvent)) {
			return;
		}
		LoadingActionEvent e = (LoadingActionEvent) event;
		// Both attributes are set on the request itself, so they last only for this request and
		// can be read later in its handling.
		e.getRequest().setAttribute(BoxConst.RequestAction.CURRENT_REQUEST_ACTION, e.getActionName());
		e.getRequest().setAttribute(BoxConst.RequestAction.CURRENT_REQUEST_ACTION_METHOD, e.getMethodName());
	}

}
