/*
 * Adds a value attribute holding the bound value to text inputs; InputBinding has already skipped
 * inputs that have a non-blank value.
 */
package net.tellarel.view.form.util.impl;

import java.util.Map;

import net.tellarel.util.html.HtmlTag;

public class TextBinding extends InputBinding {

	@Override
	public void inputBinding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context) {
		String propertyName = tag.getAttributeValue("name");
		Object propertyValue = getValue(propertyName, bean, context);

		// addAttribute HTML-encodes the value, and a null or "null" value gives an empty value
		// attribute.
		tag.addAttribute("value", nullSafeToString(propertyValue));
	}

	@Override
	public boolean inputDeal(HtmlTag tag) {
		return "text".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
