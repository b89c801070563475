/*
 * Base for input bindings. Only input tags accepted by inputDeal are handled. An input that
 * already has a non-blank value attribute is left untouched, and every other one goes to
 * inputBinding.
 */
package net.tellarel.view.form.util.impl;

import java.util.Map;

import net.tellarel.util.html.HtmlTag;

import org.springframework.util.StringUtils;

public abstract class InputBinding extends AbstractBinding {
	
	@Override
	public void binding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context) {
		if (StringUtils.hasText(tag.getAttributeValue("value"))) {
			return;
		}

		inputBinding(tag, bean, end, context);
	}

	protected abstract void inputBinding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context);
	
	@Override
	public boolean deal(HtmlTag tag) {
		return "input".equalsIgnoreCase(tag.getTagName()) && inputDeal(tag);
	}

	protected abstract boolean inputDeal(HtmlTag tag);
	
}
