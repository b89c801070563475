/*
 * Configures the inherited workflow test for the leave workflow. It loads both Spring config files
 * and starts with initial action 1 and leaveId W1 as transient variables.
 */
package net.tellarel.test;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;

import com.opensymphony.workflow.spi.WorkflowEntry;

/**
 * An application's workflow test: runWorkflow takes the leave workflow to its end.
 */
public class LeaveWorkflowTest extends WorkflowTestBase {

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath:box_config.xml", "classpath:test_config.xml" };
	}

	/**
	 * Runs after each test, so a run that leaves the entry short of COMPLETED fails here.
	 */
	@After
	public void completed() {
		assertEquals(WorkflowEntry.COMPLETED, workflow.getEntryState());
	}

	protected String getWorkflowName() {
		return "leave";
	}

	protected Map<String, Object> getTransientVars() {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("leaveId", "W1");
		return vars;
	}

	protected int getInitialAction() {
		return 1;
	}
}
