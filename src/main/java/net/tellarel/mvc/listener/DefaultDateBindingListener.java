package net.tellarel.mvc.listener;

import java.util.Date;

import net.tellarel.mvc.CustomDateEditor;
import net.tellarel.mvc.event.RegisteringCustomEditorEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * MVC 的中，如果使用了注册 Binder 的功能则需要这个默认的对 Date 处理类
 */
public class DefaultDateBindingListener implements ApplicationListener {

	/**
	 * Holds the formats that the setters below give. Each binder gets its own copy, because an
	 * editor holds the value it converts.
	 */
	CustomDateEditor dateEditor = new CustomDateEditor();

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof RegisteringCustomEditorEvent)) {
			return;
		}
		RegisteringCustomEditorEvent e = (RegisteringCustomEditorEvent) event;
		e.registerEditor(Date.class, dateEditor.copy());
	}

	public void setFullDateFormat(String fullDateFormat) {
		dateEditor.setFullDateFormat(fullDateFormat);
	}

	public void setShortDateFormat(String shortDateFormat) {
		dateEditor.setShortDateFormat(shortDateFormat);
	}
	
}
