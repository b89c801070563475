/*
 * Ticks checkbox inputs whose value attribute matches the value bound to their name, adding
 * checked="checked" on the first match.
 */
package net.tellarel.view.form.util.impl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.tellarel.util.html.HtmlTag;

public class CheckboxBinding extends AbstractBinding {

	@Override
	public void binding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context) {
		String propertyName = tag.getAttributeValue("name");
		Object propertyValue = getValue(propertyName, bean, context);

		String tagValue = tag.getAttributeValue("value");
		// Arrays and collections are searched element by element; for a Map only its keys are
		// compared.
		if (propertyValue instanceof Object[]) {
			Object[] v = (Object[]) propertyValue;
			for (Object o : v) {
				if (markIfEquals(tag, tagValue, o))
					return;
			}
		} else if (propertyValue instanceof Collection<?>) {
			Collection<?> c = (Collection<?>) propertyValue;
			for (Object o : c) {
				if (markIfEquals(tag, tagValue, o))
					return;
			}
		} else if (propertyValue instanceof Map<?, ?>) {
			Map<?, ?> m = (Map<?, ?>) propertyValue;
			Set<?> ks = m.keySet();
			for (Object o : ks) {
				if (markIfEquals(tag, tagValue, o))
					return;
			}
		} else {
			// A scalar is split on commas, which matches the joined text getValue builds from
			// request arrays, e.g. "a,b" ticks the boxes valued "a" and "b".
			String s = nullSafeToString(propertyValue);
			if (s.indexOf(',') >= 0) {
				String[] sa = s.split(",");
				for (String o : sa) {
					if (markIfEquals(tag, tagValue, o))
						return;
				}
			} else {
				markIfEquals(tag, tagValue, s);
			}
		}
	}

	private boolean markIfEquals(HtmlTag tag, String tagValue, Object o) {
		// Both sides are trimmed, and the comparison is case-sensitive. A box without a value
		// attribute matches nothing.
		boolean res = tagValue != null && tagValue.trim().equals(nullSafeToString(o).trim());
		if (res)
			tag.addAttribute("checked", "checked");
		return res;
	}

	@Override
	public boolean deal(HtmlTag tag) {
		// getTagName returns "/input" for end tags, so only opening input tags are handled.
		return "input".equalsIgnoreCase(tag.getTagName())
				&& "checkbox".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
