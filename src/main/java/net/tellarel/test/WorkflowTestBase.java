/*
 * Base for tests that run one OSWorkflow definition end to end through an OsWorkflowTemplate. init
 * lets the parent inject the configuration and type resolver, builds a fresh template and starts
 * an instance with the subclass's initial action and variables. runWorkflow then keeps performing
 * available actions, asking on the console when there is a choice, until the instance leaves the
 * active states, and prints the step statuses.
 */
package net.tellarel.test;

import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;
import com.opensymphony.workflow.util.SpringTypeResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.tellarel.osworkflow.AutoLoadConfigurationBean;

import org.junit.Before;
import org.junit.Test;
import org.springmodules.workflow.WorkflowException;
import org.springmodules.workflow.osworkflow.v28.OsWorkflowTemplate;

public abstract class WorkflowTestBase extends BoxUnitTestBase {

	OsWorkflowTemplate workflow;

	/**
	 * Injected by BoxUnitTestBase.init through its getter/setter pair when the context holds a
	 * bean named boxWorkflowConfiguration; springTypeResolver is filled the same way, while
	 * workflow and des have no accessors and are never injected.
	 */
	AutoLoadConfigurationBean boxWorkflowConfiguration;

	WorkflowDescriptor des;

	SpringTypeResolver  springTypeResolver;
	
	
	public AutoLoadConfigurationBean getBoxWorkflowConfiguration() {
		return boxWorkflowConfiguration;
	}

	public void setBoxWorkflowConfiguration(
			AutoLoadConfigurationBean boxWorkflowConfiguration) {
		this.boxWorkflowConfiguration = boxWorkflowConfiguration;
	}

	@Override
	@Before
	public void init() {
		// Must run first so the configuration and type resolver are in place before the template
		// uses them.
		super.init();
		this.workflow = new OsWorkflowTemplate();
		workflow.setConfiguration(this.getBoxWorkflowConfiguration());
		workflow.setWorkflowName(this.getWorkflowName());
		workflow.setTypeResolver(springTypeResolver);
		des = workflow.getWorkflowDescriptor();
		workflow.setInitialAction(getInitialAction());
		try {
			workflow.initialize(getTransientVars());
		} catch (NullPointerException e) {
			throw new WorkflowException(
					"It seems there are some null values in your workflow instance,please check your workflow configuration file"
							+ " and box action's configuration for workflow variables!",
					e);
		}
	}

	@Test
	public void runWorkflow() {
		// getTransientVars is called again here, so this map may be a different instance from the
		// one passed to initialize.
		Map inputs = getTransientVars();
		// At least one action always runs; the loop stops once the entry is completed, killed,
		// suspended or unknown, while created or activated keep it going.
		do {
			List<ActionDescriptor> actions = workflow
					.getAvailableActionDescriptors(inputs);
			// An active instance with no available actions would otherwise loop forever, so it
			// fails at once.
			if (actions.isEmpty()) {
				throw new IllegalStateException("Workflow is still active, but has no available actions for these inputs!");
			}
			try {
				if (actions.size() == 1) {
					workflow.doAction(actions.get(0).getId(), inputs);
				}
				// With several actions the choice is read from standard input, so the test blocks
				// until someone types an id.
				if (actions.size() > 1) {
					workflow.doAction(WorkflowTestBase.selectActions(actions),
							inputs);
				}
			} catch (NullPointerException e) {
				throw new WorkflowException(
						"It seems there are some null values in your workflow instance,please check your workflow configuration file"
								+ " and box action's configuration for workflow variables!",
						e);
			}
			System.out.print("执行结果：");
			showCurrentSteps();
		} while (workflow.getEntryState() != WorkflowEntry.COMPLETED
				&& workflow.getEntryState() != WorkflowEntry.KILLED
				&& workflow.getEntryState() != WorkflowEntry.SUSPENDED
				&& workflow.getEntryState() != WorkflowEntry.UNKNOWN);
		System.out.println("流程结束于状态："
				+ workflow.getEntryState()
				+ "[CREATED = 0;ACTIVATED = 1;SUSPENDED = 2;KILLED = 3;COMPLETED = 4;UNKNOWN = -1;]");
		System.out.println("===============流程历史================");
		showHistorySteps();
	}

	protected abstract String getWorkflowName();

	/**
	 * Prints each action's id and name and returns the id as typed; non-numeric input, or end of
	 * input where readLine gives null, ends in a NumberFormatException.
	 */
	protected static int selectActions(List<ActionDescriptor> actions) {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String input = null;

		System.out.println("请选择一个动作：");

		for (ActionDescriptor ad : actions) {
			System.out.println("  " + ad.getId() + " : " + ad.getName());
		}

		System.out.print("输入动作id：");

		try {
			input = br.readLine();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return Integer.parseInt(input);
	}

	protected abstract Map<String, Object> getTransientVars();

	protected abstract int getInitialAction();

	public void showCurrentSteps() {
		List<Step> steps = this.workflow.getCurrentSteps();
		for (Step step : steps) {
			System.out.print("[" + step.getStatus() + "]");
		}
		System.out.println();
	}

	public void showHistorySteps() {
		List<Step> steps = this.workflow.getHistorySteps();
		// Sorts the returned list in place by start date, oldest first, so statuses print in
		// execution order.
		Collections.sort(steps, new Comparator<Step>() {
			public int compare(Step o1, Step o2) {
				return o1.getStartDate().compareTo(o2.getStartDate());
			}
		});
		for (Step step : steps) {
			System.out.print("[" + step.getStatus() + "]");
		}
	}

	public SpringTypeResolver getSpringTypeResolver() {
		return springTypeResolver;
	}

	public void setSpringTypeResolver(SpringTypeResolver springTypeResolver) {
		this.springTypeResolver = springTypeResolver;
	}

}
