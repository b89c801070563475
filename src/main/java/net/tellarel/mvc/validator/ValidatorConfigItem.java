/*
 * Wraps one parsed HTML tag. The field name and any other validation attribute are read from the
 * tag each time they are asked for, and toString prints the tag.
 */
package net.tellarel.mvc.validator;

import net.tellarel.util.html.HtmlTag;

/**
 * 表单中一个字段的校验配置,属性取自页面上该字段的标签
 */
public class ValidatorConfigItem {

	private HtmlTag tag;

	public ValidatorConfigItem(HtmlTag tag) {
		this.tag = tag;
	}

	public String getName() {
		return tag.getAttributeValue("name");
	}

	public Object getAttribute(String name) {
		return tag.getAttributeValue(name);
	}

	public String toString() {
		return tag.toString();
	}
}
