package net.tellarel.osworkflow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @describe:执行工作流的起始操作
 */
@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface WorkflowStart {
   
	/**
	 * 工作流操作名称
	 */
	public String name();
	
	/**
	 * 对应的业务键的名字,这里是model中的键名字
	 */
	public String bizKeyNameInModel(); 
       
	/**
	 * 在model中保存传递回来的业务信息，对应于model中的键值。
	 */
	public String saveBizKeyNameInModel() default "";

	
}
