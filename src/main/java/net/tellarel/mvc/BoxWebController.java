/*
 * Front controller for .box URLs. It fills the shared DataPipe, resolves an action bean and a
 * method or page name from the last path segment, and binds the request parameters onto the bean.
 * Events are published around the call: before binding so listeners can register editors, before
 * the call so they can fill the model or view and report validation errors, and after the call
 * with the merged result. The method's ModelAndView is merged into the one owned by the
 * controller, where a view already set by a listener wins. An unknown action or name answers 404.
 */
package net.tellarel.mvc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tellarel.BoxConst;
import net.tellarel.datapipe.DataPipe;
import net.tellarel.mvc.anno.Page;
import net.tellarel.mvc.event.AfterActionEvent;
import net.tellarel.mvc.event.LoadingActionEvent;
import net.tellarel.mvc.event.RegisteringCustomEditorEvent;

import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;
import org.springframework.web.util.UrlPathHelper;

/**
 * 处理 *.box 请求:URL 形如 .../action_method.box,action 为 prototype 的 Action bean 名,
 * method 为该 Action 的无参 public 方法,或 @Page 中定义的页面名
 */
public class BoxWebController extends AbstractController {

	private UrlPathHelper urlPathHelper = new UrlPathHelper();

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ApplicationContext ctx = getApplicationContext();
		// The pipe is cleared before it is filled, so nothing from an earlier use remains in it.
		DataPipe.clear();
		DataPipe.getPipe().setContext(ctx);
		DataPipe.getPipe().setHttpRequest(request);

		// 如 /user_save.box -> action: user, method: save
		String path = urlPathHelper.getLookupPathForRequest(request);
		// "/app/user_save.box" gives name "user_save", so action "user" and method "save".
		// lastIndexOf splits "my_user_save" into "my_user" and "save". A name starting with '.'
		// keeps its whole text.
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		int p = name.lastIndexOf('_');
		// With no underscore, or one only at index 0 as in "_save", the whole name is the action
		// and the method name is empty.
		String actionName = findActionName(p > 0 ? name.substring(0, p) : name);
		if (actionName == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		// Fields are bound for each request, so the action bean must be prototype-scoped or
		// concurrent requests would share state.
		Object action = ctx.getBean(actionName);
		String methodName = p > 0 ? name.substring(p + 1) : "";
		// Matching ignores case, so "SAVE" resolves to the declared method save, and that declared
		// name is what the events see.
		Method method = findMethod(action, methodName);
		if (method != null) {
			methodName = method.getName();
		} else if (methodName.length() > 0) {
			methodName = findPage(action, methodName);
			if (methodName == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return null;
			}
		}

		if (action instanceof HttpServletAware) {
			((HttpServletAware) action).setHttpRequest(request);
			((HttpServletAware) action).setHttpResponse(response);
		}
		if (action instanceof ActionMessageAware) {
			((ActionMessageAware) action).setActionMessage(new ActionMessage());
		}

		// Binding comes after the aware setters and after the editor event, so editors registered
		// by listeners already apply to this bind.
		ServletRequestDataBinder binder = new ServletRequestDataBinder(action);
		ctx.publishEvent(new RegisteringCustomEditorEvent(this, binder));
		binder.bind(request);

		ModelAndView mav = new ModelAndView();
		// Listeners receive the still-empty ModelAndView; whatever they put there, including
		// "errormsgs", is what the checks below read.
		ctx.publishEvent(new LoadingActionEvent(this, actionName, methodName, action, mav, request));
		// 校验未通过,转到输入页面,不执行方法
		List errors = (List) mav.getModel().get("errormsgs");
		// The method is skipped only when the request is flagged IN_VALIDATING and the "errormsgs"
		// list is non-empty; the listener-filled model and view are then returned as they are.
		if (Boolean.TRUE.equals(request.getAttribute(BoxConst.RequestAction.IN_VALIDATING)) && errors != null
				&& !errors.isEmpty()) {
			return mav;
		}
		// A page-only name has no method to call, so the listener-filled ModelAndView is the
		// response.
		if (method == null) {
			return mav;
		}

		Object result;
		try {
			result = method.invoke(action);
		} catch (InvocationTargetException e) {
			// The action's own exception is unwrapped so that it propagates instead of the
			// reflective wrapper.
			throw (Exception) e.getTargetException();
		}
		if (result instanceof ModelAndView) {
			ModelAndView actionResult = (ModelAndView) result;
			// A view already set by a listener is kept. Otherwise the action's view is copied as a
			// name when it is a reference and as a View object when it is not.
			if (!mav.hasView() && actionResult.hasView()) {
				if (actionResult.isReference())
					mav.setViewName(actionResult.getViewName());
				else
					mav.setView(actionResult.getView());
			}
			// The action's model is added last, so its keys replace listener entries that have the
			// same name.
			mav.addAllObjects(actionResult.getModel());
		}
		// Listeners receive the merged ModelAndView, not the action's raw result.
		ctx.publishEvent(new AfterActionEvent(this, method, mav));
		// 方法自己写了响应且没有视图时结束请求
		if (result == null && !mav.hasView()) {
			return null;
		}
		return mav;
	}

	/**
	 * 按 bean 名查找,找不到时忽略大小写按 bean 名或类名查找
	 */
	private String findActionName(String name) {
		// An exact bean name wins. After that, the first definition whose bean name or simple
		// class name equals the name ignoring case is used, so "exampleaction" finds an
		// ExampleAction bean. Beans with an unknown type are matched by name only.
		ApplicationContext ctx = getApplicationContext();
		if (ctx.containsBean(name)) {
			return name;
		}
		for (String beanName : ctx.getBeanDefinitionNames()) {
			Class type = ctx.getType(beanName);
			if (beanName.equalsIgnoreCase(name) || (type != null && type.getSimpleName().equalsIgnoreCase(name))) {
				return beanName;
			}
		}
		return null;
	}

	/**
	 * getMethods covers public methods, inherited ones included. Methods declared on Object are
	 * excluded, and only zero-argument methods can match.
	 */
	private Method findMethod(Object action, String methodName) {
		for (Method method : action.getClass().getMethods()) {
			if (method.getName().equalsIgnoreCase(methodName) && method.getParameterTypes().length == 0
					&& method.getDeclaringClass() != Object.class) {
				return method;
			}
		}
		return null;
	}

	private String findPage(Object action, String pageName) {
		Page page = AopUtils.getTargetClass(action).getAnnotation(Page.class);
		if (page != null) {
			for (String p : page.pages()) {
				String name = p.split(":")[0];
				if (name.equalsIgnoreCase(pageName)) {
					return name;
				}
			}
		}
		return null;
	}
}
