/*
 * Adds an event pre-function to descriptors as they load. Each step or action passed in gains one
 * spring-type function that names bean eventFunc and carries the event name and the element's id.
 * EventProviderFunction later reads those args and publishes a BoxWorkflowEvent.
 */
package net.tellarel.osworkflow.ext;

import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import net.tellarel.osworkflow.ext.wrapper.event.WorkflowEvent;

public class DefaultViewer implements DescriptorViewer {

	// 在每一个step和action的pre-function里加入一个固定的plugin,并指定bean,由bean处理相应的事件

	public void view(AbstractDescriptor des, WorkflowDescriptor wfdes,
			DescriptorFactory factory) {

		if (des instanceof WorkflowDescriptor) {
			WorkflowDescriptor wd = (WorkflowDescriptor) des;

		}

		if (des instanceof StepDescriptor)// step
		{
			StepDescriptor sd = (StepDescriptor) des;
			FunctionDescriptor functionds = factory.createFunctionDescriptor();
			functionds.setType("spring");
			functionds.getArgs().put("bean.name", "eventFunc");
			functionds.getArgs().put("event", WorkflowEvent.ENTER_STEP);
			// The id is stored as text because EventProviderFunction reads it back with
			// Integer.parseInt; step 3 becomes "3".
			functionds.getArgs().put("id", Integer.toString(sd.getId()));
			functionds.setParent(sd);
			// Each call appends, so viewing the same step twice gives it two pre-functions.
			sd.getPreFunctions().add(functionds);

		}

		if (des instanceof ActionDescriptor)// action
		{
			ActionDescriptor ad = (ActionDescriptor) des;
			FunctionDescriptor functionds = factory.createFunctionDescriptor();
			functionds.setType("spring");
			functionds.getArgs().put("bean.name", "eventFunc");
			functionds.getArgs().put("event", WorkflowEvent.ENTER_ACTION);
			functionds.getArgs().put("id", Integer.toString(ad.getId()));
			functionds.setParent(ad);
			ad.getPreFunctions().add(functionds);
		}

	}

}
