/*
 * Stand-in for Spring Modules' OSWorkflow configuration, which no registry serves: the workflow
 * descriptors named in workflowLocations, each read once from XML without DTD validation, and the
 * workflow store given by Spring.
 */
package org.springmodules.workflow.osworkflow.v28.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.FatalBeanException;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.opensymphony.workflow.FactoryException;
import com.opensymphony.workflow.InvalidWorkflowDescriptorException;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.spi.WorkflowStore;

public class ConfigurationBean implements Configuration {
	private Properties workflowLocations = new Properties();

	private final Map<String, WorkflowDescriptor> workflows = new HashMap<String, WorkflowDescriptor>();

	private WorkflowStore workflowStore;

	private Map persistenceArgs = new HashMap();

	public synchronized WorkflowDescriptor getWorkflow(String name) throws FactoryException {
		WorkflowDescriptor descriptor = workflows.get(name);
		if (descriptor == null) {
			Object location = workflowLocations.get(name);
			if (location == null) {
				throw new FactoryException("Unknown workflow name [" + name + "].");
			}
			descriptor = loadWorkflowDescriptor(String.valueOf(location), name);
			workflows.put(name, descriptor);
		}
		return descriptor;
	}

	protected WorkflowDescriptor loadWorkflowDescriptor(String resourceLocation, String name) {
		try {
			return invokeLoader(new DefaultResourceLoader().getResource(resourceLocation));
		} catch (Exception ex) {
			throw new FatalBeanException("Unable to load workflow resource [" + resourceLocation + "].", ex);
		}
	}

	protected WorkflowDescriptor invokeLoader(Resource resource) throws IOException,
			InvalidWorkflowDescriptorException, SAXException {
		InputStream in = resource.getInputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// the workflow DTD is never loaded
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document = builder.parse(in);
			return new WorkflowDescriptor(document.getDocumentElement());
		} catch (ParserConfigurationException ex) {
			throw new IllegalStateException(ex);
		} finally {
			in.close();
		}
	}

	public String[] getWorkflowNames() {
		return workflowLocations.keySet().toArray(new String[0]);
	}

	public WorkflowStore getWorkflowStore() {
		return workflowStore;
	}

	public void setWorkflowStore(WorkflowStore workflowStore) {
		this.workflowStore = workflowStore;
	}

	public void setWorkflowLocations(Properties workflowLocations) {
		this.workflowLocations = workflowLocations;
	}

	public boolean isInitialized() {
		return true;
	}

	public String getPersistence() {
		return null;
	}

	public Map getPersistenceArgs() {
		return persistenceArgs;
	}

	public void load(URL url) {
	}

	public boolean removeWorkflow(String name) {
		return false;
	}

	public boolean saveWorkflow(String name, WorkflowDescriptor descriptor, boolean replace) {
		return false;
	}
}
