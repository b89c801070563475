/*
 * Published after the binder is created and before it binds the request. registerEditor forwards
 * to DataBinder.registerCustomEditor, so the editor converts every field of that type in this one
 * bind.
 */
package net.tellarel.mvc.event;

import java.beans.PropertyEditor;

import org.springframework.context.ApplicationEvent;
import org.springframework.validation.DataBinder;

/**
 * 绑定请求参数前发布,监听者在 binder 上注册自己的 PropertyEditor
 */
public class RegisteringCustomEditorEvent extends ApplicationEvent {

	private DataBinder binder;

	public RegisteringCustomEditorEvent(Object source, DataBinder binder) {
		super(source);
		this.binder = binder;
	}

	public void registerEditor(Class requiredType, PropertyEditor editor) {
		binder.registerCustomEditor(requiredType, editor);
	}
}
