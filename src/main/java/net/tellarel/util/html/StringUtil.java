/*
 * Tries regionMatches ignoring case at each start index. A negative fromIndex counts as 0, a
 * needle longer than the remaining text returns -1, and ("aXb", "x", 0) returns 1.
 */
package net.tellarel.util.html;

public class StringUtil {

	private StringUtil() {

	}

	/**
	 * 从 fromIndex 开始忽略大小写查找 str,找不到返回 -1
	 */
	public static int indexOfIgnoreCase(String s, String str, int fromIndex) {
		for (int i = Math.max(fromIndex, 0); i <= s.length() - str.length(); i++) {
			if (s.regionMatches(true, i, str, 0, str.length())) {
				return i;
			}
		}
		return -1;
	}
}
