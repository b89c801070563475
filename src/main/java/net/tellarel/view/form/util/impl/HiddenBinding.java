/*
 * Fills hidden inputs with their bound value in the same way that TextBinding fills text inputs.
 */
package net.tellarel.view.form.util.impl;

import net.tellarel.util.html.HtmlTag;

public class HiddenBinding extends TextBinding {

	@Override
	public boolean inputDeal(HtmlTag tag) {
		return "hidden".equalsIgnoreCase(tag.getAttributeValue("type"));
	}

}
