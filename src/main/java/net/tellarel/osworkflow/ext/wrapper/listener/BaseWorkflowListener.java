/*
 * Adapts Spring application events to workflow callbacks. onApplicationEvent ignores everything
 * but BoxWorkflowEvent and uses its event type string to choose one of five protected hooks. The
 * hooks do nothing here, so a subclass overrides only the ones it needs.
 */
package net.tellarel.osworkflow.ext.wrapper.listener;

import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import net.tellarel.osworkflow.ext.wrapper.event.BoxWorkflowEvent;
import net.tellarel.osworkflow.ext.wrapper.event.WorkflowEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class BaseWorkflowListener implements ApplicationListener {

	public void onApplicationEvent(ApplicationEvent event) {
		// Every other event published in the context also reaches this listener, so it returns
		// early rather than casting.
		if(!(event instanceof BoxWorkflowEvent))
			return;
		BoxWorkflowEvent e=(BoxWorkflowEvent)event;
		String eventType=e.getEvent();
		if(WorkflowEvent.ENTER_ACTION.equals(eventType)){
			// For action and step events the event source is the descriptor itself; a source of
			// another type fails the cast with ClassCastException.
			this.enterAction((ActionDescriptor)e.getSource(), e.getWfdes());
		}
		if(WorkflowEvent.ENTER_STEP.equals(eventType)){
			this.enterStep((StepDescriptor)e.getSource(), e.getWfdes());
		}
		if(WorkflowEvent.EXIT_ACTION.equals(eventType)){
			this.exitAction((ActionDescriptor)e.getSource(), e.getWfdes());
		}
		if(WorkflowEvent.EXIT_STEP.equals(eventType)){
			this.exitStep((StepDescriptor)e.getSource(), e.getWfdes());
		}
		if(WorkflowEvent.WORKFLOW_END.equals(eventType)){
			// The end hook receives only the workflow descriptor; the event source is not read for
			// this type.
			this.workflowEnd(e.getWfdes());
		}
	}
	
	protected void enterStep(StepDescriptor descriptor,WorkflowDescriptor workflowDescriptor){
		
	}
	
	protected void enterAction(ActionDescriptor descriptor,WorkflowDescriptor workflowDescriptor){
		
	}
	
	protected void exitStep(StepDescriptor descriptor,WorkflowDescriptor workflowDescriptor){
		
	}
	
	protected void exitAction(ActionDescriptor descriptor,WorkflowDescriptor workflowDescriptor){
		
	}
	
	protected void workflowEnd(WorkflowDescriptor workflowDescriptor){
		
	}
}
