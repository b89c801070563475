/*
 * Binds any tag whose type attribute is image, whatever its tag name, as TextBinding does.
 */
package net.tellarel.view.form.util.impl;

import net.tellarel.util.html.HtmlTag;

public class ImageBinding extends TextBinding {

	@Override
	public boolean deal(HtmlTag tag) {
		return "image".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
