/*
 * Carries the start and action settings and the model map of one handled request to
 * BoxWorkflowListener. Either config may be null. The listener runs its start part only when the
 * start config is present, and its action part only when the action config is present.
 */
package net.tellarel.osworkflow.task.event;

import java.util.Map;

import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.config.WorkflowStartConfig;

import org.springframework.context.ApplicationEvent;

public class WorkflowEvent extends ApplicationEvent {
	
	WorkflowActionConfig workflowActionConfig;
	
	WorkflowStartConfig workflowStartConfig;
	
	Map model;
	
	/**
	 * Defaults to asynchronous; only the five-argument constructor or setAsyn can request
	 * synchronous handling.
	 */
	boolean isAsyn=true;
	

	public boolean isAsyn() {
		return isAsyn;
	}

	public void setAsyn(boolean isAsyn) {
		this.isAsyn = isAsyn;
	}

	public WorkflowEvent(Object source, WorkflowActionConfig workflowActionConfig, WorkflowStartConfig workflowStartConfig,Map model,boolean isAsyn) {
		super(source);
		this.workflowActionConfig = workflowActionConfig;
		this.workflowStartConfig=workflowStartConfig;
		this.model=model;
		this.isAsyn=isAsyn;
	}

	/**
	 * Same as the five-argument form, with asyn set to true.
	 */
	public WorkflowEvent(Object source, WorkflowActionConfig workflowActionConfig, WorkflowStartConfig workflowStartConfig,Map model) {
		super(source);
		this.workflowActionConfig = workflowActionConfig;
		this.workflowStartConfig=workflowStartConfig;
		this.model=model;
		this.isAsyn=true;
	}
	
	public WorkflowActionConfig getWorkflowActionConfig() {
		return workflowActionConfig;
	}

	public void setWorkflowActionConfig(WorkflowActionConfig workflowActionConfig) {
		this.workflowActionConfig = workflowActionConfig;
	}

	public WorkflowStartConfig getWorkflowStartConfig() {
		return workflowStartConfig;
	}

	public void setWorkflowStartConfig(WorkflowStartConfig workflowStartConfig) {
		this.workflowStartConfig = workflowStartConfig;
	}


	public Map getModel() {
		return model;
	}

	public void setModel(Map model) {
		this.model = model;
	}

}
