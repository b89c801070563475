package net.tellarel.mvc.listener;

import net.tellarel.mvc.event.RegisteringCustomEditorEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;

/**
 * MVC 的中，如果使用了注册 Binder 的功能则需要这个默认的对 byte[] 默认处理类
 */
public class DefaultByteArrayBindingListener implements ApplicationListener {

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof RegisteringCustomEditorEvent)) {
			return;
		}
		RegisteringCustomEditorEvent e = (RegisteringCustomEditorEvent) event;
		// Each binder gets its own editor, so byte[] fields bind from uploaded files. An editor holds
		// the value it converts, so one shared by concurrent requests could hand over another's bytes.
		e.registerEditor(byte[].class, new ByteArrayMultipartFileEditor());
	}

}
