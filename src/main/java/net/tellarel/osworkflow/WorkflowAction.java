package net.tellarel.osworkflow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @describe:执行工作流操作
 */
@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface WorkflowAction {
   
	/**
	 * 工作流操作名称
	 */
	public String name();
	
	/**
	 * 是否是在model参数中接收业务信息
	 */
	public boolean isModelParam()  default false;


	/**
	 * 对应的业务键的名字
	 */
	public String bizKeyNameInModel(); 
       
	/**
	 * 在model中保存传递回来的业务信息，对应于model中的键值。
	 */
	public String saveBizKeyNameInModel() default "";

	
}
