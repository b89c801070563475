/*
 * Walks a loaded workflow descriptor and hands each element to one DescriptorViewer: first the
 * workflow itself, then its initial actions, then each step followed by that step's actions.
 * Without setViewer the viewer is a DefaultViewer, so each visited step and action gains an event
 * pre-function.
 */
package net.tellarel.osworkflow.ext;

import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.List;

/**
 * 控制Workflow及其子类的描述类初始化时对事件进行处理
 */
public class DefaultWorkflowLoadListener implements
		WorkflowDescriptorLoadListener {
	private DescriptorViewer viewer;

	/**
	 * Nothing marks a descriptor as visited, so passing the same one again lets the viewer change
	 * it again.
	 */
	public void onWorkflowDescriptorLoaded(WorkflowDescriptor wfdes,
			DescriptorFactory factory) {

		excuteView(getViewer(), wfdes, wfdes, factory);// workflow

		List<ActionDescriptor> initialActions = wfdes.getInitialActions();
		for (ActionDescriptor actionDescriptor : initialActions) {
			excuteView(getViewer(), actionDescriptor, wfdes, factory);
		}

		List<StepDescriptor> steps = wfdes.getSteps();

		for (StepDescriptor step : steps) {
			excuteView(getViewer(), step, wfdes, factory);

			List<ActionDescriptor> actions = step.getActions();
			for (ActionDescriptor action : actions) {

				excuteView(getViewer(), action, wfdes, factory);
			}

		}

	}

	private void excuteView(DescriptorViewer view, AbstractDescriptor des,
			WorkflowDescriptor wfdes, DescriptorFactory factory) {
		view.view(des, wfdes, factory);

	}

	public DescriptorViewer getViewer() {
		// Created on first use; after setViewer(null) the next call creates a new DefaultViewer.
		if (viewer == null)
			viewer = new DefaultViewer();
		return viewer;
	}

	public void setViewer(DescriptorViewer viewer) {
		this.viewer = viewer;
	}

}
