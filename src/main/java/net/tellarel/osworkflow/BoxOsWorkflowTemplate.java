/*
 * Extends the Spring OSWorkflow template by linking business keys to workflow instances and by
 * deferring workflow calls. bindToBizKey stores a WorkflowContext row for the current instance and
 * copies the key values into its property set. loadWorkflowInstance finds that row again from the
 * same key values and rebinds the template, and clearContext removes both the row and the property
 * set. asynDoWorkflow saves start or action requests with the model as XML, and checkAsynWorkflow
 * later turns each saved record back into a WorkflowEvent published on the application context.
 */
package net.tellarel.osworkflow;

import java.util.List;
import java.util.Map;

import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.config.WorkflowConfigTool;
import net.tellarel.osworkflow.config.WorkflowStartConfig;
import net.tellarel.osworkflow.propertyset.HibernatePropertySetDAO;
import net.tellarel.osworkflow.task.domain.BoxWorkflowAsyn;
import net.tellarel.osworkflow.task.domain.WorkflowContext;
import net.tellarel.osworkflow.task.event.WorkflowEvent;
import net.tellarel.osworkflow.task.manager.BoxWorkflowManager;
import net.tellarel.util.BoxLogger;
import net.tellarel.util.XMLSerializer;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;
import org.springmodules.workflow.osworkflow.v28.OsWorkflowTemplate;

public class BoxOsWorkflowTemplate extends
    OsWorkflowTemplate implements ApplicationContextAware {
  HibernatePropertySetDAO hibernatePropertySetDAO;

  ApplicationContext applicationContext;

  BoxWorkflowManager boxWorkflowManager;

  /**
   * Type tags written by asynDoWorkflow and read by checkAsynWorkflow to choose which config to
   * rebuild.
   */
  public final static String START = "start";

  public final static String ACTION = "action";

  /**
   * Needs a workflow name and instance already set on the template, because both are copied into
   * the context. The property values are saved after the context, so a null biz value fails the
   * assertion only after save has been called.
   */
  public void bindToBizKey(String[] bizKeyes, Map model) {
    // 保存工作流上下文，主要是对业务信息和工作流实例的关系
    WorkflowContext wfctx = new WorkflowContext();
    wfctx.setBizKey(buildKey(bizKeyes, model));
    wfctx.setWorkflowName(this.getWorkflowName());
    wfctx.setWorkflowInstanceId(this.getInstanceId());
    boxWorkflowManager.save(wfctx);

    // 保存业务信息
    saveBizProperty(bizKeyes, model);
  }

  /**
   * 保存待异步执行的工作流起始操作或工作流操作
   * 
   * @param workflowStartConfig
   * @param workflowActionConfig
   */
  public void asynDoWorkflow(WorkflowStartConfig workflowStartConfig,
      WorkflowActionConfig workflowActionConfig, Map model) {
    // Each non-null config produces its own record, so passing both saves two jobs and passing
    // neither saves nothing.
    if (workflowStartConfig != null) {
      BoxWorkflowAsyn wfa = new BoxWorkflowAsyn();
      wfa.setType(START);
      wfa.setName(workflowStartConfig.getName());
      wfa.setBizkeynameinmodel(workflowStartConfig.getBizKeyNameInModel());
      wfa.setSavebizkeynameinmodel(workflowStartConfig.getSaveBizKeyNameInModel());
      // The model is stored as XML text so that checkAsynWorkflow can rebuild it with
      // XMLSerializer.fromXML.
      wfa.setModel(XMLSerializer.toXML(model));
      boxWorkflowManager.saveWorkflowAsyn(wfa);
    }

    if (workflowActionConfig != null) {
      BoxWorkflowAsyn wfa = new BoxWorkflowAsyn();
      wfa.setType(ACTION);
      wfa.setName(workflowActionConfig.getName());
      wfa.setBizkeynameinmodel(workflowActionConfig.getBizKeyNameInModel());
      wfa.setSavebizkeynameinmodel(workflowActionConfig.getSaveBizKeyNameInModel());
      // Stored as "1" or "0" and only for actions. checkAsynWorkflow reads it back.
      wfa.setModelparam(workflowActionConfig.isModelParam() ? "1" : "0");
      wfa.setModel(XMLSerializer.toXML(model));
      boxWorkflowManager.saveWorkflowAsyn(wfa);
    }
  }

  public void endAllTasks(long wfid) {
    boxWorkflowManager.finishTask(wfid, "");
  }

  /**
   * 检查异步执行工作流
   * 
   */
  public void checkAsynWorkflow() {
    // Each job runs in its own try block, so a failing record has its stack trace printed and the
    // loop goes on to the next one.
    List<BoxWorkflowAsyn> wfas = boxWorkflowManager.getAllAsynJob();
    for (BoxWorkflowAsyn workflowAsyn : wfas) {
      try {
        if (START.endsWith(workflowAsyn.getType())) {
          WorkflowStartConfig workflowStartConfig = new WorkflowStartConfig();
          workflowStartConfig.setName(workflowAsyn.getName());
          workflowStartConfig.setBizKeyNameInModel(workflowAsyn.getBizkeynameinmodel());
          workflowStartConfig.setSaveBizKeyNameInModel(workflowAsyn.getSavebizkeynameinmodel());
          Map model = (Map) XMLSerializer.fromXML(workflowAsyn.getModel());
          WorkflowEvent event = new WorkflowEvent(this, null, workflowStartConfig, model, false);
          applicationContext.publishEvent(event);
        }

        if (ACTION.endsWith(workflowAsyn.getType())) {
          WorkflowActionConfig workflowActionConfig = new WorkflowActionConfig();
          workflowActionConfig.setName(workflowAsyn.getName());
          workflowActionConfig.setBizKeyNameInModel(workflowAsyn.getBizkeynameinmodel());
          workflowActionConfig.setSaveBizKeyNameInModel(workflowAsyn.getSavebizkeynameinmodel());
          // Only the stored value "1" restores true. A null or any other value gives false.
          workflowActionConfig.setModelParam("1".equals(workflowAsyn.getModelparam()));
          Map model = (Map) XMLSerializer.fromXML(workflowAsyn.getModel());
          WorkflowEvent event = new WorkflowEvent(this, workflowActionConfig, null, model, false);
          applicationContext.publishEvent(event);
        }
        // The record is deleted only when publishing succeeded, so a failed job is run again at
        // the next check.
        boxWorkflowManager.deleteWorkflowAsyn(workflowAsyn);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Each key must have a non-null value in the model, or Assert throws IllegalArgumentException.
   * The value is stored as its toString, so an Integer 42 becomes "42".
   */
  public void saveBizProperty(String[] bizKeyes, Map model) {
    for (String key : bizKeyes) {
      Assert.isTrue(model.get(key) != null, "biz key {" + key + "} in action model is null!");
      this.getPropertySet().setString(key, model.get(key).toString());
    }
  }

  /**
   * @param bizKeyes
   * @param model
   * 
   *          如果上下文不存在，返回false
   */
  public boolean loadWorkflowInstance(String[] bizKeyes, Map model) {
    // Any RuntimeException from the lookup or the binding, including a missing context, is logged
    // at debug level and turns into false.
    try {
      WorkflowContext ctx = boxWorkflowManager.loadWorkflowContextByBizKeys(buildKey(bizKeyes,
          model));
      // The name and the instance id both come from the stored context, so the template then works
      // on the instance linked to these key values.
      this.setWorkflowName(ctx.getWorkflowName());

      this.bindInstanceIdToWorkflowContext(ctx.getWorkflowInstanceId());
      return true;
    } catch (RuntimeException e) {
      BoxLogger.log(BoxOsWorkflowTemplate.class).debug(e);
      return false;
    }
  }

  /**
   * 获得业务唯一键值
   */
  protected String buildKey(String[] bizKeyes, Map model) {
     // bindToBizKey, loadWorkflowInstance and clearContext all go through this method, so each
     // builds the key the same way.
     return WorkflowConfigTool.buildKey(bizKeyes, model);
  }

  /**
   * 清除指定的业务数据
   * 
   * @param bizKeyes
   * @param model
   */
  public void clearContext(String[] bizKeyes, Map model) {
    WorkflowContext ctx = boxWorkflowManager.loadWorkflowContextByBizKeys(buildKey(bizKeyes, model));
    // The property set entries are removed before the context row is deleted, because the row
    // holds the name and id needed to find them.
    hibernatePropertySetDAO.remove(ctx.getWorkflowName(), ctx.getWorkflowInstanceId());

    boxWorkflowManager.deleteWorkflowContext(ctx);
  }

  public HibernatePropertySetDAO getHibernatePropertySetDAO() {
    return hibernatePropertySetDAO;
  }

  public void setHibernatePropertySetDAO(HibernatePropertySetDAO hibernatePropertySetDAO) {
    this.hibernatePropertySetDAO = hibernatePropertySetDAO;
  }

  public void afterPropertiesSet() throws Exception {

  }

  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  public BoxWorkflowManager getBoxWorkflowManager() {
    return boxWorkflowManager;
  }

  public void setBoxWorkflowManager(BoxWorkflowManager boxWorkflowManager) {
    this.boxWorkflowManager = boxWorkflowManager;
  }

}
