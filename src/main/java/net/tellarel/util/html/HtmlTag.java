package net.tellarel.util.html;

/**
 * 单个html标签字符串的封装。
 * 
 */
public class HtmlTag {

	HtmlTag(String tag) {
		this.tagString = tag;
	}

	public String getTagString() {
		return this.tagString;
	}
	
	/**
	 * Text is added after the closing '>', so it lands between this tag and the next, as
	 * TextAreaBinding uses it.
	 */
	public void append(String s) {
		this.tagString = this.tagString + s;
	}

	/**
	 * like: Html method:getTagName(0); return value: /td,td if not begin with <br>
	 * get tag name in the tag string.return value: /td.
	 * 
	 * @return getting tag name.
	 */
	public String getTagName() {
		return getTagName(0);
	}

	/**
	 * i must index a '<'. Slashes and whitespace after it are skipped, and any slash marks an end
	 * tag. For example, "</td>" gives "/td" and "<td x>" gives "td".
	 */
	public String getTagName(int i) {
		if (tagString == null) {
			return null;
		}
		if (tagString.charAt(i) != '<') {
			return null;
		}

		++i;
		int start = i;
		int len = tagString.length();
		boolean isEndTag = false;
		while (start < len) {
			char c = tagString.charAt(start);
			if (c == '>') {
				return null;
			} else if (c == '/') {
				++start;
				isEndTag = true;
			} else {// other characters.
				if (!Character.isWhitespace(c)) {
					break;
				} else {
					++start;
				}
			}
		}

		// Only '/' or whitespace, or a '>' right after the '<', give null.
		if (start == len) {
			return null;
		}

		int end = start;
		while (end < len) {
			char c = tagString.charAt(end);
			if (Character.isWhitespace(c) || c == '>') {
				break;
			} else {
				++end;
			}
		}

		// The name must end at whitespace or '>'; "<td" gives null.
		if (end == len) {
			return null;
		}

		String tagName = tagString.substring(start, end);
		if (isEndTag) {
			tagName = "/" + tagName;
		}
		return tagName;
	}

	/**
	 * 在一个tag html string中获取value值。 Get attribute valued from this tag html string.
	 * @param attrName attribute name,like: td="20px" then "td" is the name.
	 * @return attributeValue corresponded.
	 */
	public String getAttributeValue(String attrName) {
		return getAttributeValue(attrName, 0);
	}

	/**
	 * get attribute value from the html tag string
	 * 
	 * @param attrName 希望获取的attribute的名字。比如tr="23",name可以是tr. attribute's name.
	 * @return the attribute value corresponded. 对应的attribute。
	 */
	public String getAttributeValue(String attrName, int start) {
		if (tagString == null) {
			return null;
		}

		char quote = '"';
		
		int i = -1;
		int j = -1;
		int end = 0;

		end = tagString.indexOf('>');
		if (end == -1) {
			return null;
		}

		i = StringUtil.indexOfIgnoreCase(this.tagString, attrName + "=\"", start);
		if (i == -1 || i > end) {
			i = StringUtil.indexOfIgnoreCase(this.tagString, attrName + "='", start);
			if (i == -1 || i > end) {
				return null;
			}
			quote = '\'';
		}

		// Skips the name, '=' and the opening quote; for name="x", i lands on x.
		i = i + attrName.length() + 2;
		int s = i;
		for (;;) {
			j = tagString.indexOf(quote, s);
			if (j == -1) {
				return null;
			}
			if (tagString.charAt(j - 1) != '\\') {
				break;
			} else {
				s = j + 1;
			}
		}

		return tagString.substring(i, j);
	}

	/**
	 * @param name attributes name
	 * @param value attribute value.
	 * @return 返回加入属性后的tag字符串。value会经过HtmlEncoder编码。
	 */
	public String addAttribute(String name, String value) {
		return addAttribute(name, value, 0);
	}

	/**
	 * @param name attributes name
	 * @param value attribute value.
	 * @param i start index row of the index
	 * @return 返回加入属性后的tag字符串。value会经过HtmlEncoder编码。
	 */
	public String addAttribute(String name, String value, int i) {
		if (this.tagString == null) {
			return null;
		}
		if (name == null) {
			return this.tagString;
		}
		if (value == null) {
			value = "";
		}
		int end = this.tagString.indexOf('>', i);
		if (end == -1) {
			return this.tagString;
		}
		StringBuilder result = new StringBuilder(this.tagString.length());
        // For example, "<input type="text">" with ("value", "x") becomes "<input type="text"
        // value="x">".
        result.append(this.tagString.substring(i, end)).append(' ');
        result.append(name).append('=').append('"');
        result.append(HtmlEncoder.encode(value)).append('"');
        result.append(this.tagString.substring(end));
        this.tagString = result.toString();
		return result.toString();
	}

	/**
	 * @param name name of attribute in the html 如果value==null则直接使用name进行拼接。或者自己调用:addAttribute("checked", "checked")
	 */
	public String addAttribute(String name) {
		return addAttribute(name, 0);
	}

	/**
	 * Adds a bare attribute; "<input>" with "checked" becomes "<input checked>".
	 */
	public String addAttribute(String name, int i) {
		if (this.tagString == null) {
			return null;
		}
		if (name == null) {
			return this.tagString;
		}
		int end = this.tagString.indexOf('>', i);
		if (end == -1) {
			return this.tagString;
		}
		StringBuilder result = new StringBuilder(this.tagString.length());
        result.append(this.tagString.substring(i, end)).append(' ');
        result.append(name).append(this.tagString.substring(end));
        this.tagString = result.toString();
		return result.toString();
	}
	
	public String toString() {
		return this.tagString;
	}

	String tagString;
}
