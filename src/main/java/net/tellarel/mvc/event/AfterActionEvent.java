/*
 * Published after the action method runs, with the invoked Method and the controller's merged
 * ModelAndView. Listeners therefore see the final view and model, and changing them changes what
 * is rendered.
 */
package net.tellarel.mvc.event;

import java.lang.reflect.Method;

import org.springframework.context.ApplicationEvent;
import org.springframework.web.servlet.ModelAndView;

/**
 * 在 Action 方法执行后发布,带有执行的方法和它的结果
 */
public class AfterActionEvent extends ApplicationEvent {

	private Method method;

	private ModelAndView actionResult;

	public AfterActionEvent(Object source, Method method, ModelAndView actionResult) {
		super(source);
		this.method = method;
		this.actionResult = actionResult;
	}

	public Method getMethod() {
		return method;
	}

	public ModelAndView getActionResult() {
		return actionResult;
	}
}
