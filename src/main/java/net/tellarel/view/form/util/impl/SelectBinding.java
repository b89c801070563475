/*
 * Marks option tags as selected when their value matches the value bound to the name of the
 * enclosing select. Opening a select stores its name and its multiple flag in the shared context
 * map, and each option reads them back. Options therefore rely on tags arriving in document order.
 */
package net.tellarel.view.form.util.impl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.tellarel.util.html.HtmlTag;

public class SelectBinding extends AbstractBinding {

	private enum Key {
		propertyName, isMultiple
	}

	@SuppressWarnings("unchecked")
	@Override
	public void binding(HtmlTag tag, Object bean, boolean end, Map context) {
		if ("select".equalsIgnoreCase(tag.getTagName()) && !end) {
			String propertyName = tag.getAttributeValue("name");
			context.put(Key.propertyName, propertyName);
			// Only multiple="multiple" counts; a bare multiple attribute has no quoted value, so
			// getAttributeValue returns null and the select is treated as single.
			context.put(Key.isMultiple, "multiple".equalsIgnoreCase(tag
					.getAttributeValue("multiple")));
		} else if (end) {
			context.put(Key.propertyName, null);
			context.put(Key.isMultiple, null);
		} else if ("option".equalsIgnoreCase(tag.getTagName())) {
			Boolean isMultiple = (Boolean) context.get(Key.isMultiple);
			String tagValue = tag.getAttributeValue("value");
			String propertyName = (String) context.get(Key.propertyName);
			Object propertyValue = getValue(propertyName, bean, context);
			if (isMultiple) {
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
					String s = nullSafeToString(propertyValue);
					// A scalar is split on semicolons only when one appears after the first
					// character, e.g. "a;b" can select the options a and b; comma-joined text from
					// request arrays is compared whole.
					if (s.indexOf(';') > 0) {
						String[] sa = s.split(";");
						for (String o : sa) {
							if (markIfEquals(tag, tagValue, o))
								return;
						}
					} else {
						markIfEquals(tag, tagValue, s);
					}
				}
			} else {
				// Without multiple, an array or collection is compared by its whole string text.
				markIfEquals(tag, tagValue, propertyValue);
			}
		}
	}

	private boolean markIfEquals(HtmlTag tag, String tagValue, Object o) {
		// Both sides are trimmed, and the comparison is case-sensitive. An option without a value
		// attribute matches nothing.
		boolean res = tagValue != null && tagValue.trim().equals(nullSafeToString(o).trim());
		if (res)
			tag.addAttribute("selected", "selected");
		return res;
	}

	@Override
	public boolean deal(HtmlTag tag) {
		return "select".equalsIgnoreCase(tag.getTagName())
				|| "option".equalsIgnoreCase(tag.getTagName());

	}

}
