package net.tellarel.view.form.util.impl;

import java.util.Map;

import net.tellarel.util.html.HtmlTag;

public class RadioBinding extends AbstractBinding {

	@Override
	public void binding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context) {
		String propertyName = tag.getAttributeValue("name");
		Object propertyValue = getValue(propertyName, bean, context);

		// One value only, compared ignoring case and without trimming, unlike CheckboxBinding. A
		// radio without a value attribute matches nothing.
		if (nullSafeToString(propertyValue).equalsIgnoreCase(
				tag.getAttributeValue("value")))
			tag.addAttribute("checked", "checked");
	}

	@Override
	public boolean deal(HtmlTag tag) {
		return "input".equalsIgnoreCase(tag.getTagName())
				&& "radio".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
