/*
 * Finds every XML file under a workflow folder on the classpath at startup, registers each under
 * its file name without the extension, and later loads a workflow descriptor by name from that
 * registry. afterPropertiesSet fills the Properties map and passes it to the superclass through
 * setWorkflowLocations. loadWorkflowDescriptor reads the same map by name, parses the resource and
 * notifies an optional listener. The application context must be set before afterPropertiesSet
 * runs, and Spring does this for ApplicationContextAware beans.
 */
package net.tellarel.osworkflow;

import com.opensymphony.workflow.InvalidWorkflowDescriptorException;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.io.IOException;
import java.util.Properties;

import net.tellarel.osworkflow.ext.WorkflowDescriptorLoadListener;
import net.tellarel.util.BoxLogger;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springmodules.workflow.osworkflow.v28.configuration.ConfigurationBean;
import org.xml.sax.SAXException;

/**
 * 
 * @describe:自动加载配置文件并初始化
 */
public class AutoLoadConfigurationBean extends ConfigurationBean implements InitializingBean,
		ApplicationContextAware {
	private ApplicationContext applicationContext; // spring的applicationContext

	/**
	 * Maps each workflow name to its Resource. A later file with the same name replaces an earlier
	 * one, which is why file names must be unique.
	 */
	private Properties workflowFileMap = new Properties(); // 保存所有的 osworkflow.xml文件

	private WorkflowDescriptorLoadListener listener;

	@Override
	protected WorkflowDescriptor loadWorkflowDescriptor(String resourceLocation, String name) {
		// The resource comes from the name lookup, not from resourceLocation. resourceLocation is
		// used only in the error messages below.
		Resource resource = (Resource) this.workflowFileMap.get(name);
		WorkflowDescriptor workflowDescriptor = null;
		try {
			workflowDescriptor = invokeLoader(resource);
			// The listener is optional and runs only after a successful parse. It receives the
			// descriptor and the shared DescriptorFactory.
			if (listener != null)
				listener.onWorkflowDescriptorLoaded(workflowDescriptor, DescriptorFactory.getFactory());
		} catch (IOException ex) {
			// Each checked load error is rethrown as an unchecked FatalBeanException that names
			// the workflow or location.
			throw new FatalBeanException("Unable to load workflow resource [" + resourceLocation
					+ "].", ex);
		} catch (InvalidWorkflowDescriptorException ex) {
			throw new FatalBeanException("Descriptor for workflow [" + name + "] in ["
					+ resourceLocation + "] is invalid.", ex);
		} catch (SAXException ex) {
			throw new FatalBeanException("XML in descriptorfor workflow [" + name + "] in ["
					+ resourceLocation + "] is invalid.", ex);
		}
		return workflowDescriptor;
	}

	/**
	 * 为自动加载workflow文件，方式：
	 * 
	 * 1.把所有的文件全部放入的classpath路径下的workflow目录下
	 * 
	 * 2.每个文件名必须唯一的
	 */
	public void afterPropertiesSet() throws Exception {
		// classpath*: searches every classpath root, and ** also matches nested subfolders below
		// workflow.
		Resource[] wfFiles = applicationContext.getResources("classpath*:workflow/**/*.xml");
		for (int i = 0; i < wfFiles.length; i++) {
			Resource resource = wfFiles[i];
			String fileName = resource.getFilename();

			BoxLogger.log(this).info("Loading workflow:" + fileName);

			// Drops the last four characters, the .xml suffix, so leave.xml is registered under
			// the key leave.
			workflowFileMap.put(fileName.substring(0, fileName.length() - 4), resource);
		}

		this.setWorkflowLocations(this.workflowFileMap);

	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public WorkflowDescriptorLoadListener getListener() {
		return listener;
	}

	public void setListener(WorkflowDescriptorLoadListener listener) {
		this.listener = listener;
	}

}
