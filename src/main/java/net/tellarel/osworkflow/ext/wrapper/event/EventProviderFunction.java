/*
 * Runs as the pre-function DefaultViewer adds: it reads the event name and id from the function
 * args, finds that step or action in the running workflow's descriptor and publishes a
 * BoxWorkflowEvent through the Spring context. applicationContext and workflowTemplate must both
 * be set before execute runs.
 */
package net.tellarel.osworkflow.ext.wrapper.event;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.WorkflowEntry;

import java.util.Map;

import net.tellarel.osworkflow.BoxOsWorkflowTemplate;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EventProviderFunction implements FunctionProvider, 
	ApplicationContextAware {

	 ApplicationContext applicationContext;
	 BoxOsWorkflowTemplate workflowTemplate;
	
	 
	public void execute(Map transientVars, Map args, PropertySet ps)
			throws WorkflowException {
		String event=(String) args.get("event");
		// The id arg must be numeric text, otherwise NumberFormatException.
		int id=Integer.parseInt((String) args.get("id"));		
		
		WorkflowEntry entry=(WorkflowEntry) transientVars.get("entry");
		// The entry's workflow name is set on the shared template before it is asked for a
		// descriptor, so these two calls must keep this order.
		workflowTemplate.setWorkflowName(entry.getWorkflowName());
		WorkflowDescriptor  wfdes =workflowTemplate.getWorkflowDescriptor() ;
		
		// If no element has this id, the event gets a null source and its constructor throws;
		// event names other than these two publish nothing.
		if(WorkflowEvent.ENTER_STEP.equals(event))
			applicationContext.publishEvent(new BoxWorkflowEvent(wfdes.getStep(id),wfdes,event));
		
		// getAction does not look in the initial actions, so those are found with getInitialAction.
		if(WorkflowEvent.ENTER_ACTION.equals(event))
			applicationContext.publishEvent(new BoxWorkflowEvent(wfdes.getAction(id)!=null?wfdes.getAction(id):wfdes.getInitialAction(id),wfdes,event));
			
			
	}

	
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
	 this.applicationContext=applicationContext;
		
	}

	

	public BoxOsWorkflowTemplate getWorkflowTemplate() {
		return workflowTemplate;
	}

	public void setWorkflowTemplate(BoxOsWorkflowTemplate workflowTemplate) {
		this.workflowTemplate = workflowTemplate;
	}

}
