package net.tellarel.view.form.util;

import java.util.Map;

import net.tellarel.util.html.HtmlTag;

/**
 * A binding edits the HtmlTag in place. deal picks the tags, and binding is then called for both
 * begin and end tags.
 */
public interface IFormBinding {
	/**
	 * 进行绑定
	 * 
	 * @param tag
	 *            待处理的html标签串
	 * @param bean
	 *            绑定的javabean
	 * @param end
	 *            是否是结束标签
	 * @param context
	 *            此次绑定所都用的全局上下文
	 */
	void binding(HtmlTag tag, Object bean, boolean end,
			Map<String, Object> context);

	/**
	 * 本实现是否适合处理该种标签
	 */
	boolean deal(HtmlTag tag);
}
