/*
 * Replaces & < > " and ' with entities in a single pass and copies every other character; null
 * input returns null. Input that already contains "&amp;" is escaped again into "&amp;amp;".
 */
package net.tellarel.util.html;

/**
 * html 特殊字符编码
 */
public class HtmlEncoder {

	private HtmlEncoder() {

	}

	public static String encode(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&#39;");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}
}
