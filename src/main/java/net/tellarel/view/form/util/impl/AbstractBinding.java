/*
 * Shared base for form bindings. Each instance registers itself with BindingTag once Spring has
 * set its properties, and subclasses call getValue to look up the value for a control's name. A
 * BeanWrapper over the bean is cached in the per-run context map, so one wrapper serves every tag
 * in a body.
 */
package net.tellarel.view.form.util.impl;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import net.tellarel.view.form.BindingTag;
import net.tellarel.view.form.util.IFormBinding;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

public abstract class AbstractBinding implements IFormBinding,
		InitializingBean {

	private static final String NULL_STRING = "null";
	
	@Override
	public void afterPropertiesSet() throws Exception {
		BindingTag.register(this);
	}

	/**
	 * myBean.sex -> sex dobuleField -> dobuleField
	 */
	protected String removeBeanName(String beanPropertyPath) {
		String name = beanPropertyPath;
		// 先去掉bean名字
		if (StringUtils.hasText(beanPropertyPath)) {
			int start = beanPropertyPath.indexOf('.');
			// start > 0 leaves a name without a dot, or one starting with a dot, unchanged;
			// otherwise only the text after the first dot is kept, e.g. "a.b.c" -> "b.c".
			if (start > 0) {
				name = beanPropertyPath.substring(start + 1);
			}
		}
		return name;
	}

	protected String nullSafeToString(Object propertyValue) {
		// ObjectUtils.nullSafeToString renders null as "null"; that text, and any value whose text
		// is exactly "null", becomes an empty string.
		String reval = ObjectUtils.nullSafeToString(propertyValue);
		if (reval.equals(NULL_STRING)) {
			reval = "";
		}
		return reval;
	}

	private BeanWrapper getBeanWrapper(Object bean, Map<String, Object> context) {
		BeanWrapper bw = (BeanWrapper) context.get("box.view.form.bw");
		if (bw == null) {
			bw = new BeanWrapperImpl(bean);
			context.put("box.view.form.bw", bw);
		}
		return bw;
	}

	/**
	 * 首先尝试从该javabean属性获取值
	 * 如果javabean中不存在该值则尝试从request、request参数、session中获取值
	 * @param propertyName
	 * @param bean
	 * @param context
	 */
	protected Object getValue(String propertyName, Object bean,
			Map<String, Object> context) {
		// A tag without a name has no value to bind.
		if (propertyName == null) {
			return null;
		}
		if (bean != null
				&& getBeanWrapper(bean, context).isReadableProperty(propertyName)) {
			return getBeanWrapper(bean, context).getPropertyValue(propertyName);
		} else {
			PageContext pageContext = (PageContext) context
					.get(BindingTag.PAGE_CONTEXT_KEY);
			ServletRequest request = pageContext.getRequest();
			HttpSession session = pageContext.getSession();

			Object obj = null;

			// Later sources overwrite earlier ones, so a session attribute wins over a request
			// parameter, which wins over a request attribute.
			if (request.getAttribute(propertyName) != null) {
				obj = request.getAttribute(propertyName);
			}
			if (request.getParameterMap().containsKey(propertyName)) {
				obj = request.getParameterMap().get(propertyName);
			}
			if (session.getAttribute(propertyName) != null) {
				obj = session.getAttribute(propertyName);
			}
			// Arrays, such as the String[] values of the servlet parameter map, are joined with
			// commas, e.g. {"a", null, "b"} -> "a,,b"; an empty array gives "".
			if (obj instanceof Object[]) {
				StringBuilder sb = new StringBuilder();
				Object[] array = (Object[]) obj;
				for (Object o : array) {
					sb.append(nullSafeToString(o)).append(",");
				}
				// 去掉末尾多余的逗号
				if (sb.lastIndexOf(",") >= 0) {
					sb.delete(sb.lastIndexOf(","), sb.length());
				}
				return sb.toString();
			} else {
				return obj;
			}
		}
	}

}
