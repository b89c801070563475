/*
 * An OSWorkflow function that builds a WorkflowStartConfig from its descriptor arguments and
 * publishes it as a WorkflowEvent on the Spring context. The event model merges the transient
 * variables, then every property set entry, then the arguments. Later sources overwrite earlier
 * ones when keys are equal. The application context is injected by Spring and must be set before
 * execute is called.
 */
package net.tellarel.osworkflow;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import java.util.HashMap;
import java.util.Map;

import net.tellarel.osworkflow.config.WorkflowStartConfig;
import net.tellarel.osworkflow.task.event.WorkflowEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 
 * @describe:调用工作流的起始操作
 */
public class CallWorkflowStartFunction implements FunctionProvider, ApplicationContextAware {

  ApplicationContext applicationContext;

  public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    // The start config takes its name from the same actionName arg that the action function uses.
    // Missing args stay null.
    String actionName = (String) args.get("actionName");
    String bizKeyNameInModel = (String) args.get("bizKeyNameInModel");
    String saveBizKeyNameInModel = (String) args.get("saveBizKeyNameInModel");

    WorkflowStartConfig actionStart = new WorkflowStartConfig();
    actionStart.setName(actionName);
    actionStart.setBizKeyNameInModel(bizKeyNameInModel);
    actionStart.setSaveBizKeyNameInModel(saveBizKeyNameInModel);

    Map model = new HashMap();
    model.putAll(transientVars);
    for (Object object : ps.getKeys()) {
      // Keys from the property set are cast to String and read back with their stored type. A
      // property set value replaces a transient variable with the same key.
      model.put(object, ps.getAsActualType((String) object));
    }
    model.putAll(args);

    // Unlike the action function, this uses the four-argument WorkflowEvent constructor, with the
    // start config in the third position and no action config.
    WorkflowEvent event = new WorkflowEvent(this, null, actionStart, model);
    applicationContext.publishEvent(event);
  }

  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

}
