/*
 * An OSWorkflow function that turns its descriptor arguments into a WorkflowActionConfig and
 * publishes it as a WorkflowEvent on the Spring context. The event model merges the transient
 * variables, then every property set entry, then the arguments. Later sources overwrite earlier
 * ones when keys are equal. The application context is injected by Spring and must be present
 * before execute runs.
 */
package net.tellarel.osworkflow;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import java.util.HashMap;
import java.util.Map;

import net.tellarel.osworkflow.config.WorkflowActionConfig;
import net.tellarel.osworkflow.task.event.WorkflowEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 
 * @describe:调用工作流操作
 */
public class CallWorkflowActionFunction implements FunctionProvider, ApplicationContextAware {

  ApplicationContext applicationContext;

  public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    // The three names are read from the function's args. Any missing one stays null in the config.
    String actionName = (String) args.get("actionName");
    String bizKeyNameInModel = (String) args.get("bizKeyNameInModel");
    String saveBizKeyNameInModel = (String) args.get("saveBizKeyNameInModel");

    WorkflowActionConfig actionConfig = new WorkflowActionConfig();
    actionConfig.setName(actionName);
    actionConfig.setBizKeyNameInModel(bizKeyNameInModel);
    actionConfig.setSaveBizKeyNameInModel(saveBizKeyNameInModel);

    Map model = new HashMap();
    model.putAll(transientVars);
    for (Object object : ps.getKeys()) {
      // Property set values replace transient variables with the same key. For example, if both
      // hold id, the property set value is kept, and an arg named id would then replace it.
      model.put(object, ps.getAsActualType((String) object));
    }
    model.putAll(args);

    WorkflowEvent event = new WorkflowEvent(this, actionConfig, null, model, false);
    applicationContext.publishEvent(event);
  }

  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

}
