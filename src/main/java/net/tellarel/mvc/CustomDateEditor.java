/*
 * PropertyEditor for Date fields. Blank text binds null; otherwise the full pattern is tried first
 * and the short one second, each with a strict formatter created for that call, and output always
 * uses the full pattern. copy gives a separate editor with the same patterns, since each
 * PropertyEditorSupport holds its own value.
 */
package net.tellarel.mvc;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.util.StringUtils;

/**
 * 日期绑定:先按完整格式解析,不成功再按简短格式解析;输出使用完整格式
 */
public class CustomDateEditor extends PropertyEditorSupport {

	private String fullDateFormat = "yyyy-MM-dd HH:mm:ss";

	private String shortDateFormat = "yyyy-MM-dd";

	public void setAsText(String text) throws IllegalArgumentException {
		if (!StringUtils.hasText(text)) {
			setValue(null);
			return;
		}
		try {
			// Date-only text fails the full pattern and is then parsed by the short one, which
			// gives midnight of that day.
			setValue(parse(fullDateFormat, text));
		} catch (ParseException e) {
			try {
				setValue(parse(shortDateFormat, text));
			} catch (ParseException ex) {
				// If neither pattern parses, the error message carries the original text and the
				// last ParseException is kept as the cause.
				throw new IllegalArgumentException("Could not parse date: " + text, ex);
			}
		}
	}

	private Date parse(String format, String text) throws ParseException {
		// SimpleDateFormat keeps state while parsing, so a new one is made for every call.
		// Non-lenient mode rejects values such as a thirteenth month instead of rolling them over.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		// Surrounding spaces are trimmed before parsing.
		return dateFormat.parse(text.trim());
	}

	public String getAsText() {
		Date value = (Date) getValue();
		return value == null ? "" : new SimpleDateFormat(fullDateFormat).format(value);
	}

	/**
	 * A new editor with the same formats.
	 */
	public CustomDateEditor copy() {
		CustomDateEditor copy = new CustomDateEditor();
		copy.setFullDateFormat(fullDateFormat);
		copy.setShortDateFormat(shortDateFormat);
		return copy;
	}

	public void setFullDateFormat(String fullDateFormat) {
		this.fullDateFormat = fullDateFormat;
	}

	public void setShortDateFormat(String shortDateFormat) {
		this.shortDateFormat = shortDateFormat;
	}
}
