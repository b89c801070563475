/*
 * Stand-in for Spring Modules' OSWorkflow template, which no registry serves: runs one named
 * workflow on the OSWorkflow 2.7.0 engine, keeping the instance id of the current thread in
 * OsWorkflowContextHolder. Functions of type "spring" are resolved by bean name through the
 * SpringTypeResolver.
 */
package org.springmodules.workflow.osworkflow.v28;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springmodules.workflow.WorkflowException;
import org.springmodules.workflow.osworkflow.OsWorkflowContextHolder;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.basic.BasicWorkflow;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;
import com.opensymphony.workflow.util.SpringTypeResolver;

public class OsWorkflowTemplate implements InitializingBean {
	private Configuration configuration;

	private SpringTypeResolver typeResolver;

	private String workflowName;

	private int initialAction;

	/**
	 * Empty in this stub, so a missing configuration or workflow name only shows when a workflow
	 * is first used, whereas the Spring Modules template checks its required properties here.
	 */
	public void afterPropertiesSet() throws Exception {
	}

	public void initialize(Map inputs) {
		initialize(initialAction, inputs);
	}

	public void initialize(int initialAction, Map inputs) {
		try {
			bindInstanceIdToWorkflowContext(createWorkflow().initialize(workflowName, initialAction, inputs));
		} catch (com.opensymphony.workflow.WorkflowException e) {
			throw new WorkflowException("Unable to initialize workflow [" + workflowName + "].", e);
		}
	}

	public void doAction(int actionId, Map inputs) {
		try {
			createWorkflow().doAction(getInstanceId(), actionId, inputs);
		} catch (com.opensymphony.workflow.WorkflowException e) {
			throw new WorkflowException("Unable to do action [" + actionId + "] of workflow [" + workflowName + "].", e);
		}
	}

	public List getAvailableActionDescriptors(Map inputs) {
		WorkflowDescriptor descriptor = getWorkflowDescriptor();
		List actions = new ArrayList();
		for (int id : createWorkflow().getAvailableActions(getInstanceId(), inputs)) {
			actions.add(descriptor.getAction(id));
		}
		return actions;
	}

	public List getCurrentStepDescriptors() {
		WorkflowDescriptor descriptor = getWorkflowDescriptor();
		List steps = new ArrayList();
		for (Object step : getCurrentSteps()) {
			steps.add(descriptor.getStep(((Step) step).getStepId()));
		}
		return steps;
	}

	public List getCurrentSteps() {
		return createWorkflow().getCurrentSteps(getInstanceId());
	}

	public List getHistorySteps() {
		return createWorkflow().getHistorySteps(getInstanceId());
	}

	public int getEntryState() {
		return createWorkflow().getEntryState(getInstanceId());
	}

	public PropertySet getPropertySet() {
		return createWorkflow().getPropertySet(getInstanceId());
	}

	public WorkflowDescriptor getWorkflowDescriptor() {
		return createWorkflow().getWorkflowDescriptor(workflowName);
	}

	public long getInstanceId() {
		return OsWorkflowContextHolder.getWorkflowContext().getInstanceId();
	}

	public void bindInstanceIdToWorkflowContext(long instanceId) {
		OsWorkflowContextHolder.getWorkflowContext().setInstanceId(instanceId);
	}

	protected BasicWorkflow createWorkflow() {
		BasicWorkflow workflow = new BasicWorkflow(null) {
			@Override
			protected Object loadObject(String clazz) {
				// A function with no class name is looked up as a bean through typeResolver each
				// time it runs; an unset typeResolver leaves the lookup to BasicWorkflow.
				if (clazz == null && typeResolver != null) {
					return new FunctionProvider() {
						public void execute(Map transientVars, Map args, PropertySet ps)
								throws com.opensymphony.workflow.WorkflowException {
							typeResolver.getFunction(args).execute(transientVars, args, ps);
						}
					};
				}
				return super.loadObject(clazz);
			}

			/**
			 * The current steps are handed on as a plain list, not an unmodifiable one, so that a model built from the
			 * transient variables can be stored with XMLEncoder.
			 */
			@Override
			protected void populateTransientMap(WorkflowEntry entry, Map transientVars, List registers,
					Integer actionId, Collection currentSteps) throws com.opensymphony.workflow.WorkflowException {
				super.populateTransientMap(entry, transientVars, registers, actionId, currentSteps);
				transientVars.put("currentSteps", new ArrayList(currentSteps));
			}
		};
		workflow.setConfiguration(configuration);
		return workflow;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public void setTypeResolver(SpringTypeResolver typeResolver) {
		this.typeResolver = typeResolver;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public void setInitialAction(int initialAction) {
		this.initialAction = initialAction;
	}
}
