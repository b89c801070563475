/*
 * Thin service layer that passes workflow contexts and asynchronous job records straight to one
 * BoxWorkflowContextDao. That DAO must be injected through setBoxWorkflowContextDao before any
 * other call, because every method dereferences it.
 */
package net.tellarel.osworkflow.task.manager;

import java.util.List;

import net.tellarel.osworkflow.task.dao.BoxWorkflowContextDao;
import net.tellarel.osworkflow.task.domain.BoxWorkflowAsyn;
import net.tellarel.osworkflow.task.domain.WorkflowContext;

public class BoxWorkflowManager {

	BoxWorkflowContextDao  boxWorkflowContextDao;

	
	
	public void save(WorkflowContext wfctx){
		this.boxWorkflowContextDao.save(wfctx);
	}
	
	
	public BoxWorkflowContextDao getBoxWorkflowContextDao() {
		return boxWorkflowContextDao;
	}

	public void setBoxWorkflowContextDao(
			BoxWorkflowContextDao boxWorkflowContextDao) {
		this.boxWorkflowContextDao = boxWorkflowContextDao;
	}

	/**
	 * Uses the same DAO save call as save(WorkflowContext), so both record types go through one
	 * persistence path.
	 */
	public void saveWorkflowAsyn(BoxWorkflowAsyn wfa){
		this.boxWorkflowContextDao.save(wfa);
	}
	
	public void finishTask(long wfid,String message){
		
	}
	
	public List<BoxWorkflowAsyn> getAllAsynJob(){
		return this.boxWorkflowContextDao.getAllAsynJob();
	}
	
	public void deleteWorkflowAsyn(BoxWorkflowAsyn workflowAsyn){
		this.boxWorkflowContextDao.delete(workflowAsyn);
	}
	
	/**
	 * Looks up the WorkflowContext whose bizKey property matches the argument, using the DAO's
	 * generic typed loader.
	 */
	public WorkflowContext loadWorkflowContextByBizKeys(String bizKey){
		return this.boxWorkflowContextDao.<WorkflowContext>loadByProperty(WorkflowContext.class,"bizKey", bizKey);
	}

	public void deleteWorkflowContext(WorkflowContext ctx){
		boxWorkflowContextDao.delete(ctx);
	}
	
	
	
	
	
	
	
	
	
}
