/*
 * Callback for one descriptor during a load walk, given its enclosing workflow and a factory for
 * creating new descriptors.
 */
package net.tellarel.osworkflow.ext;

import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

public interface DescriptorViewer {
	public void view(AbstractDescriptor des, WorkflowDescriptor wfdes,
			DescriptorFactory factory);
}
