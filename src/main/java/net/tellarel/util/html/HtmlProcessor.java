/*
 * Rewrites an HTML string by scanning it for '<...>' spans and passing each one to a callback,
 * which may change the tag text before it is copied to the output. Text between tags is copied
 * unchanged. One context map is shared by every callback call within a single process run and is
 * cleared at the end.
 */
package net.tellarel.util.html;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于自定义处理Html.
 * 
 * 
 */
public class HtmlProcessor {
	
	/**
	 * 回调函数。
	 */
	public static interface HtmlCallback {
		// 其中的tag的内容是可以改变的。
		void handleTagBegin(HtmlTag tag, Map context);

		void handleTagEnd(HtmlTag tag, Map context);
	}

	public static String process(String html, HtmlCallback callback) {
		int i = 0; // index of the current '<' or '>' character.
		int s = 0; // start index of get characters piece.
		StringBuilder result = new StringBuilder(html.length());
		Map<String, Object> context = new HashMap<String, Object>();
		for (;;) {
			i = html.indexOf('<', s);
			if (i == -1) {
				result.append(html.substring(s));
				break;
			}
			result.append(html.substring(s, i));
			s = i;

			i = html.indexOf('>', i);
			// A '<' with no later '>' ends the scan, and the rest of the input is copied as it is.
			if (i == -1) {
				result.append(html.substring(s));
				break;
			} else {
				// s到i之间为一个完整的tag。
				++i;
				String tag = html.substring(s, i);
				HtmlTag htmlTag = new HtmlTag(tag);
				// charAt(1) is the character after '<', so "</td>" goes to handleTagEnd and any
				// other tag, comments included, goes to handleTagBegin.
				if (tag.charAt(1) != '/') {
					callback.handleTagBegin(htmlTag, context);
				} else {
					callback.handleTagEnd(htmlTag, context);
				}
				result.append(htmlTag.getTagString());
				s = i;
			}
		}
		context.clear();
		context = null;
		return result.toString();
	}
}
