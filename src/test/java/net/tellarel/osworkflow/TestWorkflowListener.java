/*
 * Records what the Spring context delivers, for WorkflowTest to assert on: every WorkflowEvent,
 * and an "action:" or "step:" line with the descriptor's name each time enterAction or enterStep
 * is called. The two lists are package-visible so the test can read them and clear them between
 * tests.
 */
package net.tellarel.osworkflow;

import java.util.ArrayList;
import java.util.List;

import net.tellarel.osworkflow.ext.wrapper.listener.BaseWorkflowListener;
import net.tellarel.osworkflow.task.event.WorkflowEvent;

import org.springframework.context.ApplicationEvent;

import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

/**
 * An application's workflow listener; records what it hears.
 */
public class TestWorkflowListener extends BaseWorkflowListener {
	/**
	 * Entries keep call order, so a test can compare the whole list with an expected sequence.
	 */
	final List<String> heard = new ArrayList<String>();

	final List<WorkflowEvent> workflowEvents = new ArrayList<WorkflowEvent>();

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		// Only WorkflowEvents are kept here, but every event, of any type, still goes on to the
		// base class.
		if (event instanceof WorkflowEvent)
			workflowEvents.add((WorkflowEvent) event);
		super.onApplicationEvent(event);
	}

	@Override
	protected void enterStep(StepDescriptor descriptor, WorkflowDescriptor workflowDescriptor) {
		heard.add("step:" + descriptor.getName());
	}

	@Override
	protected void enterAction(ActionDescriptor descriptor, WorkflowDescriptor workflowDescriptor) {
		heard.add("action:" + descriptor.getName());
	}
}
