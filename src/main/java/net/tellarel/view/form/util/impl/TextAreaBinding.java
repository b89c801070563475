/*
 * Writes the bound value, HTML-encoded, right after the opening textarea tag, so that it becomes
 * the element's content.
 */
package net.tellarel.view.form.util.impl;

import java.util.Map;

import net.tellarel.util.html.HtmlEncoder;
import net.tellarel.util.html.HtmlTag;

import org.springframework.util.StringUtils;

public class TextAreaBinding extends AbstractBinding {

	@Override
	public void binding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context) {
		// A textarea with a non-blank value attribute is left as it was written.
		if (StringUtils.hasText(tag.getAttributeValue("value"))) {
			return;
		}

		if (end)
			return;

		String propertyName = tag.getAttributeValue("name");
		Object propertyValue = getValue(propertyName, bean, context);
		
		tag.append(HtmlEncoder.encode(nullSafeToString(propertyValue)));
	}

	@Override
	public boolean deal(HtmlTag tag) {
		return "textarea".equalsIgnoreCase(tag.getTagName());
	}

}
