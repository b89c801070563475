/*
 * Integration test of the workflow layer, run against a Spring context whose beans arrive through
 * the setters at the end. Each helper rebuilds the same model from a business key. start and act
 * publish a WorkflowEvent that either runs at once or is queued for checkAsynWorkflow. context and
 * currentStep look the instance up again by that key. clean runs before each test and empties the
 * queue and the listener's records, so no test sees jobs or events left by another.
 */
package net.tellarel.osworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tellarel.BoxTestBase;
import net.tellarel.mvc.BoxWebController;
import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.config.WorkflowConfigTool;
import net.tellarel.osworkflow.config.WorkflowStartConfig;
import net.tellarel.osworkflow.propertyset.DefaultHibernatePropertySetDelegate;
import net.tellarel.osworkflow.propertyset.HibernatePropertySet;
import net.tellarel.osworkflow.propertyset.HibernatePropertySetDAO;
import net.tellarel.osworkflow.task.domain.BoxWorkflowAsyn;
import net.tellarel.osworkflow.task.domain.WorkflowContext;
import net.tellarel.osworkflow.task.event.WorkflowEvent;
import net.tellarel.osworkflow.task.manager.BoxWorkflowManager;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.module.propertyset.PropertyException;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;

public class WorkflowTest extends BoxTestBase {

	BoxOsWorkflowTemplate boxOsWorkflowTemplate;

	BoxWorkflowManager boxWorkflowManager;

	HibernatePropertySetDAO hibernatePropertySetDAO;

	DefaultHibernatePropertySetDelegate propertySetDelegate;

	TestWorkflowListener testWorkflowListener;

	BoxWebController boxWebController;

	@Before
	public void clean() {
		// The list is read once and each job is deleted. Without this, a job kept by
		// aQueuedJobThatFailsStaysQueued would be the get(0) that later tests read.
		for (BoxWorkflowAsyn job : boxWorkflowManager.getAllAsynJob()) {
			boxWorkflowManager.deleteWorkflowAsyn(job);
		}
		testWorkflowListener.heard.clear();
		testWorkflowListener.workflowEvents.clear();
	}

	/**
	 * leaveId is the business key that finds the instance. reason is the value that start asks to
	 * have saved.
	 */
	private Map<String, Object> model(String key) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("leaveId", key);
		model.put("reason", "rest");
		return model;
	}

	private void start(String workflow, String key, boolean asyn) {
		WorkflowStartConfig start = new WorkflowStartConfig();
		start.setName(workflow);
		start.setBizKeyNameInModel("leaveId");
		start.setSaveBizKeyNameInModel("reason");
		// A start config with no action config makes this a start event. The last argument chooses
		// queuing over running at once; asynchronousEventsAreQueuedAndReplayedInOrder shows queued
		// starts become START jobs.
		getContext().publishEvent(new WorkflowEvent(this, null, start, model(key), asyn));
	}

	private void act(String action, String key, boolean asyn) {
		WorkflowActionConfig config = new WorkflowActionConfig();
		config.setName(action);
		config.setBizKeyNameInModel("leaveId");
		getContext().publishEvent(new WorkflowEvent(this, config, null, model(key), asyn));
	}

	/**
	 * The key is built from leaveId alone. falseConditionStartsNoNextWorkflow shows this throws
	 * IllegalArgumentException when no instance answers to it.
	 */
	private WorkflowContext context(String key) {
		return boxWorkflowManager.loadWorkflowContextByBizKeys(WorkflowConfigTool.buildKey(new String[] { "leaveId" },
				model(key)));
	}

	private int currentStep(String key) {
		// getCurrentSteps takes no key, so it reads the instance loaded just before. Only the
		// first current step is checked.
		assertTrue(boxOsWorkflowTemplate.loadWorkflowInstance(new String[] { "leaveId" }, model(key)));
		return ((Step) boxOsWorkflowTemplate.getCurrentSteps().get(0)).getStepId();
	}

	@Test
	public void synchronousEventsStartMoveAndFinishIntoTheNextWorkflow() {
		start("leave", "L1", false);
		WorkflowContext ctx = context("L1");
		assertEquals("leave", ctx.getWorkflowName());
		// Both names from the start config were stored as string properties of the new entry:
		// leaveId as L1 and reason as rest.
		assertEquals("L1", hibernatePropertySetDAO.findByKey("BoxWorkflowEntry", ctx.getWorkflowInstanceId(), "leaveId")
				.getStringVal());
		assertEquals("rest", hibernatePropertySetDAO.findByKey("BoxWorkflowEntry", ctx.getWorkflowInstanceId(), "reason")
				.getStringVal());
		// Starting fires the initial action first and then enters its step.
		assertEquals(Arrays.asList("action:start", "step:draft"), testWorkflowListener.heard);

		act("approve", "L1", false);
		// approve moves L1 from draft to step id 2, which the listener hears as approved.
		assertEquals(2, currentStep("L1"));
		assertEquals(Arrays.asList("action:start", "step:draft", "action:approve", "step:approved"),
				testWorkflowListener.heard);

		act("finish", "L1", false);
		// Finishing leave starts notice under the same business key, so L1 now resolves to a
		// different instance.
		WorkflowContext next = context("L1");
		assertEquals("notice", next.getWorkflowName());
		assertTrue(next.getWorkflowInstanceId() != ctx.getWorkflowInstanceId());
	}

	@Test
	public void falseConditionStartsNoNextWorkflow() {
		start("quick", "Q1", false);
		// After quick's finish no instance answers to Q1, so the lookup must throw.
		act("finish", "Q1", false);
		try {
			context("Q1");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void asynchronousEventsAreQueuedAndReplayedInOrder() {
		// Queued starts create no instance yet; the two jobs keep publishing order.
		start("leave", "A1", true);
		start("leave", "A2", true);
		List<BoxWorkflowAsyn> jobs = boxWorkflowManager.getAllAsynJob();
		assertEquals(2, jobs.size());
		assertEquals(BoxOsWorkflowTemplate.START, jobs.get(0).getType());
		// The replay runs every queued job and removes those that succeed. A1 was queued first, so
		// its instance gets the lower id.
		boxOsWorkflowTemplate.checkAsynWorkflow();
		assertTrue(boxWorkflowManager.getAllAsynJob().isEmpty());
		assertTrue(context("A1").getWorkflowInstanceId() < context("A2").getWorkflowInstanceId());

		act("approve", "A1", true);
		// The queued approve has not run yet, so A1 stays at step 1 until the next replay.
		assertEquals(1, currentStep("A1"));
		boxOsWorkflowTemplate.checkAsynWorkflow();
		assertEquals(2, currentStep("A1"));

		// the action named by a model value is replayed under that name
		WorkflowActionConfig config = new WorkflowActionConfig();
		config.setName("decision");
		// With modelParam set, decision is read as a model key, and its value approve names the
		// action that is replayed.
		config.setModelParam(true);
		config.setBizKeyNameInModel("leaveId");
		Map<String, Object> model = model("A2");
		model.put("decision", "approve");
		getContext().publishEvent(new WorkflowEvent(this, config, null, model, true));
		boxOsWorkflowTemplate.checkAsynWorkflow();
		assertEquals(2, currentStep("A2"));
	}

	@Test
	public void aQueuedJobThatFailsStaysQueued() {
		// nosuch names no workflow, so its replay fails and the job is kept for a later check
		// instead of being dropped.
		start("nosuch", "F1", true);
		boxOsWorkflowTemplate.checkAsynWorkflow();
		assertEquals("nosuch", boxWorkflowManager.getAllAsynJob().get(0).getName());
	}

	@Test
	public void anActionOfAnyCurrentStepRuns() {
		start("split", "S1", false);
		// stamp belongs to one of split's current steps; the test expects it to run whichever step
		// holds it.
		act("stamp", "S1", false);
		assertTrue(testWorkflowListener.heard.contains("action:stamp"));
	}

	@Test
	public void springFunctionsPublishWorkflowEvents() {
		// workflowEvents index 0 is this caller start event, so the events published during call
		// follow from index 1.
		start("caller", "C1", false);
		act("call", "C1", false);
		// published from inside the action, before the action's own event reaches this listener
		WorkflowEvent startEvent = testWorkflowListener.workflowEvents.get(1);
		assertEquals("notice", startEvent.getWorkflowStartConfig().getName());
		assertTrue(startEvent.isAsyn());
		WorkflowEvent actionEvent = testWorkflowListener.workflowEvents.get(2);
		assertEquals("close", actionEvent.getWorkflowActionConfig().getName());
		assertFalse(actionEvent.isAsyn());
		// The notice start was queued, so it is the job waiting afterwards; close ran at once and
		// left no job.
		assertEquals("notice", boxWorkflowManager.getAllAsynJob().get(0).getName());
	}

	@Test
	public void propertySetKeepsEachTypeAndRefusesAnother() {
		// Separate entry ids give separate sets, so nothing set on 4242 shows in 4243.
		PropertySet ps = propertySetDelegate.getPropertySet(4242L);
		PropertySet other = propertySetDelegate.getPropertySet(4243L);
		Date date = new Date(1234567890000L);
		ps.setBoolean("boolean", true);
		ps.setInt("int", 7);
		ps.setLong("long", 8L);
		ps.setDouble("double", 1.5);
		ps.setString("string", "s");
		ps.setText("text", "t");
		ps.setDate("date", date);
		// Setting int again replaces 7 with 9 rather than adding a key, so seven names give seven
		// keys.
		ps.setInt("int", 9);
		assertTrue(ps.getBoolean("boolean"));
		assertEquals(9, ps.getInt("int"));
		assertEquals(8L, ps.getLong("long"));
		assertEquals(1.5, ps.getDouble("double"), 0);
		assertEquals("s", ps.getString("string"));
		assertEquals("t", ps.getText("text"));
		assertEquals(date.getTime(), ps.getDate("date").getTime());
		assertEquals(7, ps.getKeys().size());
		// Of the seven keys only string starts with s, so this query returns that one alone.
		assertEquals(Arrays.asList("string"), ps.getKeys("s", PropertySet.STRING));
		assertTrue(other.getKeys().isEmpty());
		// A key keeps the type it was first stored with. Reading int as a string, or writing a
		// string to it, throws PropertyException.
		try {
			ps.getString("int");
			fail();
		} catch (PropertyException expected) {
		}
		try {
			ps.setString("int", "x");
			fail();
		} catch (PropertyException expected) {
		}
		((HibernatePropertySet) ps).remove();
		// remove drops every key of this set.
		assertTrue(ps.getKeys().isEmpty());
	}

	@Test
	public void annotatedActionMethodQueuesItsWorkflowStart() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/testAction_apply.box");
		// The servlet path selects the controller's apply action. The test expects it only to
		// queue a leave start keyed by leaveId, so the M1 instance exists only after the replay.
		request.setServletPath("/testAction_apply.box");
		request.addParameter("name", "M1");
		boxWebController.handleRequest(request, new MockHttpServletResponse());
		BoxWorkflowAsyn job = boxWorkflowManager.getAllAsynJob().get(0);
		assertEquals("leave", job.getName());
		assertEquals("leaveId", job.getBizkeynameinmodel());
		boxOsWorkflowTemplate.checkAsynWorkflow();
		assertEquals("leave", context("M1").getWorkflowName());
		// getEntryState takes no key; here it is expected to describe the entry the replay just
		// started.
		assertEquals(WorkflowEntry.ACTIVATED, boxOsWorkflowTemplate.getEntryState());
	}

	/**
	 * clean() dereferences boxWorkflowManager and testWorkflowListener, so both setters must have
	 * run before any test.
	 */
	public BoxOsWorkflowTemplate getBoxOsWorkflowTemplate() {
		return boxOsWorkflowTemplate;
	}

	public void setBoxOsWorkflowTemplate(BoxOsWorkflowTemplate boxOsWorkflowTemplate) {
		this.boxOsWorkflowTemplate = boxOsWorkflowTemplate;
	}

	public BoxWorkflowManager getBoxWorkflowManager() {
		return boxWorkflowManager;
	}

	public void setBoxWorkflowManager(BoxWorkflowManager boxWorkflowManager) {
		this.boxWorkflowManager = boxWorkflowManager;
	}

	public HibernatePropertySetDAO getHibernatePropertySetDAO() {
		return hibernatePropertySetDAO;
	}

	public void setHibernatePropertySetDAO(HibernatePropertySetDAO hibernatePropertySetDAO) {
		this.hibernatePropertySetDAO = hibernatePropertySetDAO;
	}

	public DefaultHibernatePropertySetDelegate getPropertySetDelegate() {
		return propertySetDelegate;
	}

	public void setPropertySetDelegate(DefaultHibernatePropertySetDelegate propertySetDelegate) {
		this.propertySetDelegate = propertySetDelegate;
	}

	public TestWorkflowListener getTestWorkflowListener() {
		return testWorkflowListener;
	}

	public void setTestWorkflowListener(TestWorkflowListener testWorkflowListener) {
		this.testWorkflowListener = testWorkflowListener;
	}

	public BoxWebController getBoxWebController() {
		return boxWebController;
	}

	public void setBoxWebController(BoxWebController boxWebController) {
		this.boxWebController = boxWebController;
	}
}
