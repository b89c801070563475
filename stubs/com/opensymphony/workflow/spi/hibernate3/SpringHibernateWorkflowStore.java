/*
 * Stand-in for OSWorkflow 2.8's Hibernate 3 workflow store, which 2.7.0 lacks (its own store is
 * Hibernate 2): keeps entries and steps in the database through Spring's HibernateTemplate, with
 * OSWorkflow 2.7.0's HibernateWorkflowEntry, HibernateCurrentStep and HibernateHistoryStep mapped
 * by the project's hbm files, and takes property sets from a PropertySetDelegate.
 */
package com.opensymphony.workflow.spi.hibernate3;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.StoreException;
import com.opensymphony.workflow.query.WorkflowExpressionQuery;
import com.opensymphony.workflow.query.WorkflowQuery;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;
import com.opensymphony.workflow.spi.WorkflowStore;
import com.opensymphony.workflow.spi.hibernate.HibernateCurrentStep;
import com.opensymphony.workflow.spi.hibernate.HibernateHistoryStep;
import com.opensymphony.workflow.spi.hibernate.HibernateStep;
import com.opensymphony.workflow.spi.hibernate.HibernateWorkflowEntry;
import com.opensymphony.workflow.util.PropertySetDelegate;

public class SpringHibernateWorkflowStore implements WorkflowStore {
	private HibernateTemplate hibernateTemplate;

	private PropertySetDelegate propertySetDelegate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public void setPropertySetDelegate(PropertySetDelegate propertySetDelegate) {
		this.propertySetDelegate = propertySetDelegate;
	}

	public void init(Map props) {
	}

	public WorkflowEntry createEntry(String workflowName) {
		HibernateWorkflowEntry entry = new HibernateWorkflowEntry();
		entry.setState(WorkflowEntry.CREATED);
		entry.setWorkflowName(workflowName);
		hibernateTemplate.save(entry);
		return entry;
	}

	public WorkflowEntry findEntry(long entryId) throws StoreException {
		WorkflowEntry entry = (WorkflowEntry) hibernateTemplate.get(HibernateWorkflowEntry.class, entryId);
		if (entry == null) {
			throw new StoreException("Unknown workflow entry " + entryId);
		}
		return entry;
	}

	public void setEntryState(long entryId, int state) throws StoreException {
		HibernateWorkflowEntry entry = (HibernateWorkflowEntry) findEntry(entryId);
		entry.setState(state);
		hibernateTemplate.update(entry);
	}

	public PropertySet getPropertySet(long entryId) {
		return propertySetDelegate.getPropertySet(entryId);
	}

	/**
	 * previousIds is ignored here, so stored steps record no predecessors, whereas OSWorkflow's
	 * Hibernate store links the new step to the steps with those ids.
	 */
	public Step createCurrentStep(long entryId, int stepId, String owner, Date startDate, Date dueDate,
			String status, long[] previousIds) throws StoreException {
		HibernateCurrentStep step = new HibernateCurrentStep();
		step.setEntry((HibernateWorkflowEntry) findEntry(entryId));
		step.setStepId(stepId);
		step.setOwner(owner);
		step.setStartDate(startDate);
		step.setDueDate(dueDate);
		step.setStatus(status);
		hibernateTemplate.save(step);
		return step;
	}

	public List findCurrentSteps(long entryId) {
		return hibernateTemplate.find("from HibernateCurrentStep step where step.entry.id = ? order by step.id", entryId);
	}

	public List findHistorySteps(long entryId) {
		return hibernateTemplate.find("from HibernateHistoryStep step where step.entry.id = ? order by step.id desc",
				entryId);
	}

	public Step markFinished(Step step, int actionId, Date finishDate, String status, String caller) {
		HibernateStep hibernateStep = (HibernateStep) step;
		hibernateStep.setActionId(actionId);
		hibernateStep.setFinishDate(finishDate);
		hibernateStep.setStatus(status);
		hibernateStep.setCaller(caller);
		hibernateTemplate.update(hibernateStep);
		return step;
	}

	public void moveToHistory(Step step) {
		HibernateStep currentStep = (HibernateStep) step;
		HibernateHistoryStep historyStep = new HibernateHistoryStep(currentStep);
		historyStep.setEntry(currentStep.getEntry());
		hibernateTemplate.save(historyStep);
		hibernateTemplate.delete(currentStep);
	}

	public List query(WorkflowQuery query) throws StoreException {
		throw new StoreException("Queries are not supported.");
	}

	/**
	 * Expression queries always fail in this stub, whereas OSWorkflow's Hibernate 3 store runs
	 * them as Hibernate queries.
	 */
	public List query(WorkflowExpressionQuery query) throws StoreException {
		throw new StoreException("Queries are not supported.");
	}
}
