/*
 * Tests HtmlTag parsing and rendering, and HtmlProcessor, which hands each tag in a string to a
 * callback and rebuilds the string around the changed tags.
 */
package net.tellarel.util.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class HtmlTagTest {

	@Test
	public void tagNames() {
		assertEquals("td", new HtmlTag("<td width=\"1\">").getTagName());
		// A space after the slash is dropped from the name. An unclosed tag or plain text gives
		// null.
		assertEquals("/td", new HtmlTag("</ td>").getTagName());
		assertNull(new HtmlTag("<td").getTagName());
		assertNull(new HtmlTag("text").getTagName());
	}

	@Test
	public void attributeValuesInEitherQuoteAndCase() {
		HtmlTag tag = new HtmlTag("<INPUT NAME='user.name' Value=\"a \\\"b\\\"\">");
		assertEquals("user.name", tag.getAttributeValue("name"));
		// Attribute names match regardless of case. Values come back raw, with the backslash
		// escapes inside the quotes kept.
		assertEquals("a \\\"b\\\"", tag.getAttributeValue("value"));
		assertNull(tag.getAttributeValue("type"));
	}

	@Test
	public void addedAttributesAreHtmlEncoded() {
		HtmlTag tag = new HtmlTag("<input type=\"text\">");
		tag.addAttribute("value", "<a & 'b'>");
		tag.addAttribute("checked");
		// Added values are HTML-encoded, single quotes included. An attribute without a value is
		// written bare.
		assertEquals("<input type=\"text\" value=\"&lt;a &amp; &#39;b&#39;&gt;\" checked>", tag.toString());
	}

	@Test
	public void processorHandsEachTagToTheCallbackAndKeepsText() {
		String html = HtmlProcessor.process("a<b>c</b>d<e", new HtmlProcessor.HtmlCallback() {
			public void handleTagBegin(HtmlTag tag, Map context) {
				tag.addAttribute("x", "1");
			}

			public void handleTagEnd(HtmlTag tag, Map context) {
				tag.append("!");
			}
		});
		// Text appended in handleTagEnd follows the end tag. The unclosed <e at the end is kept as
		// plain text.
		assertEquals("a<b x=\"1\">c</b>!d<e", html);
	}
}
