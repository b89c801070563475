/*
 * Published after binding and before the action method runs. It carries the resolved bean name,
 * the method or page name, the bound action, the request and the controller's still-empty
 * ModelAndView. A view a listener sets there wins over the action's own view. An "errormsgs" list
 * put there, on a request marked as validating, stops the method from being called.
 */
package net.tellarel.mvc.event;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationEvent;
import org.springframework.web.servlet.ModelAndView;

/**
 * 在 Action 方法执行前发布,监听者可以改变视图
 */
public class LoadingActionEvent extends ApplicationEvent {

	private String actionName;

	private String methodName;

	private Object action;

	private ModelAndView modelAndView;

	private HttpServletRequest request;

	public LoadingActionEvent(Object source, String actionName, String methodName, Object action,
			ModelAndView modelAndView, HttpServletRequest request) {
		super(source);
		this.actionName = actionName;
		this.methodName = methodName;
		this.action = action;
		this.modelAndView = modelAndView;
		this.request = request;
	}

	public String getActionName() {
		return actionName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object getAction() {
		return action;
	}

	public ModelAndView getModelAndView() {
		return modelAndView;
	}

	public HttpServletRequest getRequest() {
		return request;
	}
}
