/*
 * Returns two values defaulting to 1 and 15: parse(3) gives {3,15}, and arguments past the second
 * are ignored.
 */
package net.tellarel.util;

public class PageTool {

	private PageTool() {

	}

	public static int[] parse(int... params) {
		int[] page = new int[2];
		page[0] = 1;
		page[1] = 15;
		if (params.length >= 1) {
			page[0] = params[0];
			if (params.length >= 2) {
				page[1] = params[1];
			}
		}
		return page;
	}
}
