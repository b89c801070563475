/*
 * Callback run with a freshly loaded workflow descriptor and the factory that can create
 * descriptors to add.
 */
package net.tellarel.osworkflow.ext;

import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

/**
 * 在描述类创建和初始化之间进行处理
 * 
 */
public interface WorkflowDescriptorLoadListener {
	public void onWorkflowDescriptorLoaded(WorkflowDescriptor wfdes,
			DescriptorFactory factory);
}
