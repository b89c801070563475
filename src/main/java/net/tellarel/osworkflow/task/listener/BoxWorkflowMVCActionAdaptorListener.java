/*
 * Turns the completion of an MVC action into a workflow event. When the handled method carries
 * WorkflowStart or WorkflowAction, it builds both configs. It then republishes them through the
 * application context as an asynchronous WorkflowEvent carrying the action result's model.
 */
package net.tellarel.osworkflow.task.listener;

import java.util.Map;

import net.tellarel.mvc.event.AfterActionEvent;
import net.tellarel.osworkflow.WorkflowAction;
import net.tellarel.osworkflow.WorkflowStart;
import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.config.WorkflowConfigTool;
import net.tellarel.osworkflow.config.WorkflowStartConfig;
import net.tellarel.osworkflow.task.event.WorkflowEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.annotation.AnnotationUtils;

public class BoxWorkflowMVCActionAdaptorListener implements ApplicationListener,ApplicationContextAware{
	
	/**
	 * 发布工作流事件
	 */
	private ApplicationContext applicationContext;
	
	public void onApplicationEvent(ApplicationEvent event) {		
		if (event instanceof AfterActionEvent) {
			AfterActionEvent e = (AfterActionEvent) event;
			WorkflowStart start = AnnotationUtils.findAnnotation(e.getMethod(), WorkflowStart.class);
			WorkflowAction action = AnnotationUtils.findAnnotation(e.getMethod(), WorkflowAction.class);
			// Methods with neither annotation publish nothing; when only one annotation is
			// present, the other is passed as null to WorkflowConfigTool.
			if(start != null || action != null){
				WorkflowActionConfig workflowActionConfig = WorkflowConfigTool.buildWorkflowActionConfig(action);
				WorkflowStartConfig workflowStartConfig = WorkflowConfigTool.buildWorkflowStartConfig(start);
				Map model = e.getActionResult().getModel();
				// The original event source is kept, and asyn is fixed to true here.
				WorkflowEvent workflowEvent = new WorkflowEvent(event.getSource(), workflowActionConfig, workflowStartConfig, model,true);
				applicationContext.publishEvent(workflowEvent);
			}
		}

	}

	/**
	 * Spring supplies the context, which this class uses only to publish events.
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;	
		
	}
}
