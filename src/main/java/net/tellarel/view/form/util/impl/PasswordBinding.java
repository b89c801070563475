/*
 * Binds any tag whose type attribute is password, whatever its tag name, as TextBinding does.
 */
package net.tellarel.view.form.util.impl;

import net.tellarel.util.html.HtmlTag;

public class PasswordBinding extends TextBinding {

	@Override
	public boolean deal(HtmlTag tag) {
		return "password".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
