package net.tellarel.osworkflow.ext.wrapper.event;

/**
 * Event names that DefaultViewer writes and EventProviderFunction and BaseWorkflowListener
 * compare.
 */
public interface WorkflowEvent {
	//实现机制
	//在step 的pre function(step生成后执行)里加入一个事件处理插件eventfuncprovider
	//在action的pre function(process 执行前执行)里加入一个事件处理插件eventfuncprovider
	public static final String ENTER_STEP = "ENTER_STEP";
	public static final String ENTER_ACTION = "ENTER_ACTION";
	public static final String EXIT_STEP = "EXIT_STEP";
	public static final String EXIT_ACTION = "EXIT_ACTION";
	public static final String WORKFLOW_END = "WORKFLOW_END";

}
