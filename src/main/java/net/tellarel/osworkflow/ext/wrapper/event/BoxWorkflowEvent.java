/*
 * Spring application event carrying a workflow event name, the workflow descriptor and the step or
 * action descriptor it concerns; EventProviderFunction creates and publishes it.
 */
package net.tellarel.osworkflow.ext.wrapper.event;

import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import org.springframework.context.ApplicationEvent;

public class BoxWorkflowEvent extends ApplicationEvent {
	
	String event;
	WorkflowDescriptor wfdes;
	AbstractDescriptor source;

	@Override
	public AbstractDescriptor getSource() {
		return source;
	}

	public String getEvent() {
		return event;
	}
	public WorkflowDescriptor getWfdes() {
		return wfdes;
	}

	public BoxWorkflowEvent(AbstractDescriptor source, WorkflowDescriptor wfdes,
			String event) {
		// ApplicationEvent rejects a null source with IllegalArgumentException. The field copy
		// lets getSource return an AbstractDescriptor, and setSource changes only that copy.
		super(source);
		this.source = source;
		this.event = event;
		this.wfdes = wfdes;
	}

	
	
	public void setEvent(String event) {
		this.event = event;
	}
	public void setWfdes(WorkflowDescriptor wfdes) {
		this.wfdes = wfdes;
	}
	public void setSource(AbstractDescriptor source) {
		this.source = source;
	}

}
