/*
 * String constants grouped by area: a key under Security, classpath locations of Hibernate mapping
 * files under OSWorkflow, and request key strings under RequestAction. Each nested interface
 * exposes only constants, so code refers to them as, for example,
 * BoxConst.OSWorkflow.WorkflowTask.
 */
package net.tellarel;

public interface BoxConst
{

	interface Security{
		String VALIDATION_PIC="net.tellarel.const.vpic";
	}
	interface OSWorkflow{
		/**
		 * Each value has the "classpath:" prefix and ends in .hbm.xml, so it can be used as one
		 * entry in a list of mapping resources.
		 */
		public static final String HibernateCurrentStep ="classpath:net/tellarel/osworkflow/hbm/HibernateCurrentStep.hbm.xml";
		public static final String HibernateHistoryStep ="classpath:net/tellarel/osworkflow/hbm/HibernateHistoryStep.hbm.xml";
		public static final String HibernateWorkflowEntry ="classpath:net/tellarel/osworkflow/hbm/HibernateWorkflowEntry.hbm.xml";
		public static final String PropertySetItem ="classpath:net/tellarel/osworkflow/propertyset/PropertySetItem.hbm.xml";
		public static final String WorkflowTask ="classpath:net/tellarel/osworkflow/task/domain/BoxWorkflowTask.hbm.xml";
		public static final String WorkflowContext ="classpath:net/tellarel/osworkflow/task/domain/WorkflowContext.hbm.xml";
		public static final String BoxWorkflowAsyn ="classpath:net/tellarel/osworkflow/task/domain/BoxWorkflowAsyn.hbm.xml";
	}
	interface RequestAction{
		/**
		 * These values are plain keys with a shared "box.BoxWebController." prefix; the code here
		 * never reads or writes them.
		 */
		public static final String IN_VALIDATING ="box.BoxWebController.IN_VALIDATING";
		public static final String CURRENT_REQUEST_ACTION ="box.BoxWebController.CURRENT_REQUEST_ACTION";//用户请求的action
		public static final String CURRENT_REQUEST_ACTION_METHOD ="box.BoxWebController.CURRENT_REQUEST_ACTION_METHOD";//用户请求的action方法
	}



}
