/*
 * Drives OSWorkflow instances from WorkflowEvent payloads through the injected
 * BoxOsWorkflowTemplate. With a start config it either hands the request to asynDoWorkflow, or
 * picks an initial action, initializes the instance and binds it to business keys from the model.
 * With an action config it loads the instance bound to those keys, finds the named action among
 * the current steps, and runs it or queues it. When the entry is no longer active, it clears the
 * bound keys and may start a next workflow named in the descriptor's meta attributes.
 */
package net.tellarel.osworkflow.task.listener;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.TargetError;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.util.TextUtils;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.spi.WorkflowEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tellarel.osworkflow.BoxOsWorkflowTemplate;
import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.config.WorkflowStartConfig;
import net.tellarel.osworkflow.task.event.WorkflowEvent;
import net.tellarel.util.BoxLogger;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springmodules.workflow.WorkflowException;
import org.springmodules.workflow.osworkflow.OsWorkflowContextHolder;

public class BoxWorkflowListener implements ApplicationListener{
	
	/**
	 * Must be injected before any event arrives; doworkflow calls it with no null check.
	 */
	BoxOsWorkflowTemplate workflowTemplate;

	public void onApplicationEvent(ApplicationEvent event) {		
		if (event instanceof WorkflowEvent) {
			WorkflowEvent e = (WorkflowEvent) event;
			doworkflow(e.getWorkflowStartConfig(),
					e.getWorkflowActionConfig(), e.getModel(), e.isAsyn());
		}

	}
	
	private void doworkflow(WorkflowStartConfig workflowStartConfig,
			WorkflowActionConfig workflowActionConfig, Map model, boolean asyn) {
		
		/**
		 * 因为要支持工作流变量，所以@WorkflowStart可以认为就是模拟@WorkflowAction，映射来初始化工作流程模型。
		 */
		WorkflowStartConfig start = workflowStartConfig;
		WorkflowActionConfig action = workflowActionConfig;
		/**
		 * If workflow is-Start,
		 */
		if (start != null) {
			// In the asynchronous case nothing is initialized here; the template receives both
			// configs and the model as they are.
			if(asyn){
				workflowTemplate.asynDoWorkflow(workflowStartConfig, workflowActionConfig, model);
			}else{//not asyn
			    workflowTemplate.setWorkflowName(start.getName());
			    // The workflow is named on the template first, so the descriptor read next belongs
			    // to that workflow.
			    List<ActionDescriptor> initialActions=workflowTemplate.getWorkflowDescriptor().getInitialActions();
			    Assert.isTrue(!CollectionUtils.isEmpty(initialActions),"workflow {"+start.getName()+"} does not define any initial actions!");
			    ActionDescriptor ad=null;
			    // With exactly one initial action, that action is used whatever the action config
			    // says; with several, the action config's name picks one.
			    if(initialActions.size()==1)
			    	ad=initialActions.get(0);
			    else{
			    	Assert.isTrue(action!=null,"workflow defines more than 1 initial actions,but the box action method which marks as workflowstart annotation does not have workflowaction annotation!please check your workflow initial code.");
			    	String actionName=action.getName();
			    	// With isModelParam, the configured name is a model key, and the real action
			    	// name is read from the model.
			    	if(action.isModelParam()){
			    		actionName=(String)model.get(action.getName());
			    	}
			        final String aname = actionName;
					// If no initial action has that name, ad stays null and initialization is
					// skipped without error.
					ad = find(initialActions,
							new FindCallback<ActionDescriptor>() {
								public boolean isTheRightObj(ActionDescriptor obj) {
									return obj.getName().equals(aname);
								}
							});
			    }
			    if (ad != null) {
					try {
						workflowTemplate.initialize(ad
								.getId(), model);
					} catch (NullPointerException e) {
						// A NullPointerException from initialization is rewrapped with a hint that
						// points at null workflow variables.
						throw new WorkflowException(
								"It seems there are some null values in your workflow instance,please check your workflow configuration file and box action's configuration for workflow variables!",e);
					}
					// Business key names are comma separated, so "orderId,userId" gives two model
					// keys to bind the new instance to.
					String[] bizKeyes = start.getBizKeyNameInModel().split(
							",");
					workflowTemplate
							.bindToBizKey(bizKeyes, model);
					if (StringUtils
							.hasText(start.getSaveBizKeyNameInModel())) {
						String[] savebizKeyes = start
								.getSaveBizKeyNameInModel().split(",");
						workflowTemplate.saveBizProperty(savebizKeyes,
								model);
					}
				}
				
			}
		}
		/**
		 * 
		 * 找到workflow的instance,并获取当前的Action。
		 */
		if(action != null){			
			String[] bizKeyes=action.getBizKeyNameInModel().split(",");
			// The instance is found by the business key values in the model; if none is bound,
			// only an error is logged.
			if(workflowTemplate.loadWorkflowInstance(bizKeyes,model)){
				//执行即移动工作流程
				String actionName = action.getName();
				if (action.isModelParam()) {
					actionName = (String) model.get(action.getName());
				}
				List<StepDescriptor> steps = workflowTemplate
						.getCurrentStepDescriptors();
				ActionDescriptor actionds = null;
				final String aName = actionName;
				// Current steps are searched in order, and the first step with an action of that
				// name wins. A name found in no step leaves actionds null, so nothing runs, but
				// the entry state check below still happens.
				Iterator stepIterator = steps.iterator();
				while (stepIterator.hasNext()) {
					StepDescriptor sd = (StepDescriptor) stepIterator.next();
					List<ActionDescriptor> actions = sd.getActions();
					actionds = find(actions,
							new FindCallback<ActionDescriptor>() {
								public boolean isTheRightObj(ActionDescriptor obj) {
									return obj.getName().equals(aName);
								}
							});
					// The action may belong to any current step, as after a split.
					if (actionds != null)
						break;
				}
				if(actionds!=null){
					/**
					 * 设置业务主键值到context
					 */
					if(StringUtils.hasText(action.getSaveBizKeyNameInModel())){
						String[] savebizKeyes=action.getSaveBizKeyNameInModel().split(",");
						workflowTemplate.saveBizProperty(savebizKeyes, model);
					}
					
					
					// Asynchronous handling first ends all tasks of the loaded instance and then
					// queues the work; synchronous handling runs the action at once.
					if(asyn){
						/**
						 * 异步执行要先completed
						 */
						workflowTemplate.endAllTasks(OsWorkflowContextHolder
								.getWorkflowContext().getInstanceId());
						workflowTemplate.asynDoWorkflow(workflowStartConfig, workflowActionConfig, model);
					}else{
						try {
							workflowTemplate.doAction(actionds
									.getId(), model);
						} catch (NullPointerException e) {
							throw new WorkflowException(
									"It seems there are some null values in your workflow instance,please check your workflow configuration file and box action's configuration for workflow variables!",e);
						}
					}
						
				}
				// Any entry state other than COMPLETED, KILLED, SUSPENDED or UNKNOWN counts as
				// still active, and the chaining below is then skipped.
				if(workflowTemplate.getEntryState()==WorkflowEntry.COMPLETED || workflowTemplate.getEntryState()==WorkflowEntry.KILLED || workflowTemplate.getEntryState()==WorkflowEntry.SUSPENDED || workflowTemplate.getEntryState()==WorkflowEntry.UNKNOWN){
					/**
					 * 清除context的业务主键值
					 */
					workflowTemplate.clearContext(bizKeyes,model);
					
					/**
					 * 寻找新的工作流程
					 * nextWorkflowName
					 */
					Map meta = workflowTemplate.getWorkflowDescriptor().getMetaAttributes();
					// The next workflow starts only if nextWorkflowName is present and
					// needsDoNextFlow accepts, which it does whenever no condition is set.
					if(meta.containsKey("nextWorkflowName")&&needsDoNextFlow(meta,model,workflowTemplate.getPropertySet())){
						String workflowName = (String)meta.get("nextWorkflowName");
						String bizKeyNameInModel = (String)meta.get("bizKeyNameInModel");
						String saveBizKeyNameInModel = (String)meta.get("saveBizKeyNameInModel");
						WorkflowStartConfig wsc = new WorkflowStartConfig();
						wsc.setName(workflowName);
						wsc.setBizKeyNameInModel(bizKeyNameInModel);
						wsc.setSaveBizKeyNameInModel(saveBizKeyNameInModel);
						Collection pskeys =workflowTemplate.getPropertySet().getKeys();
						// The new model merges the finished instance's properties with the current
						// model. The model is put last and wins, so property amount 5 and model
						// amount 7 give 7.
						Map newModel = new HashMap();
						for(Object key:pskeys){
							newModel.put(key, workflowTemplate.getPropertySet().getAsActualType((String)key));
						}
						newModel.putAll(model);
						// The recursive call passes no action config, so it runs only the start
						// branch of the next workflow and never chains further.
						doworkflow(wsc,null,newModel,asyn);
						
					}
					
				}
			}else{
				BoxLogger.log(this).error("Can not find any workflow instances with biz date binding!Workflow maybe is already COMPLETED or NOT STARTED!");
			}			
			
		}
	}
	
	/**
	 * Runs the condition meta attribute as a BeanShell script, with transientVars bound to the
	 * model and propertySet to the finished instance's property set. A missing or empty condition
	 * allows the next flow.
	 */
	private boolean needsDoNextFlow(Map meta, Map model, PropertySet propertySet) {
		String condition = (String)meta.get("condition");
		if(StringUtils.hasText(condition)){
			Interpreter i = new Interpreter();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
	        try {
	            if (loader != null) {
	                i.setClassLoader(loader);
	            }

	            i.set("transientVars", model);
	            i.set("propertySet", propertySet);

	            Object o = i.eval(condition);
	            // A null result means false; any other result is parsed as a boolean from its
	            // text, so a script returning Boolean true passes.
	            if (o == null) {
	                return false;
	            } else {
	                return TextUtils.parseBoolean(o.toString());
	            }
	        } catch (TargetError targetError) {
	            // A WorkflowException thrown by the script propagates unchanged; any other thrown
	            // exception is wrapped.
	            if (targetError.getTarget() instanceof WorkflowException) {
	                throw (WorkflowException) targetError.getTarget();
	            } else {
	                String message = "Could not execute BeanShell script";

	                throw new WorkflowException(message, targetError.getTarget());
	            }
	        } catch (EvalError e) {
	            String message = "Could not execute BeanShell script";
	            System.out.println(message+e);
	            throw new WorkflowException(message, e);
	        } finally {
	            // Clears the interpreter's class loader after evaluation, whatever the outcome.
	            if (loader != null) {
	                i.setClassLoader(null);
	            }
	        }
		}
		return true;
	}
	
	public BoxOsWorkflowTemplate getWorkflowTemplate() {
		return workflowTemplate;
	}

	public void setWorkflowTemplate(BoxOsWorkflowTemplate workflowTemplate) {
		this.workflowTemplate = workflowTemplate;
	}
	
	/**
	 * 采用回调,在列表中寻找第一个匹配的对象
	 */
	private <T> T find(List<T> list,FindCallback<T> findCallback){
		// Returns the first match, or null when nothing matches, including for an empty list.
		T reval=null;
		for(T t:list){
			if(findCallback.isTheRightObj(t)){
				reval=t;
				break;
			}
		}			
		return reval;
	}
	
	private interface FindCallback<T> {
		public boolean isTheRightObj(T t);
	}

}
