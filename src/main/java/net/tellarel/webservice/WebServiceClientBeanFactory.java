/*
 * A Spring factory bean that creates a client proxy for serviceInterface at serviceURL. With
 * clientImplClass set, it instantiates that class, calls the first matching public method in
 * getMethods order with the URL, and adds the given handlers to the resulting XFire client.
 * Without it, XFireClientFactory builds the proxy from the interface with the same handlers.
 */
package net.tellarel.webservice;

import java.lang.reflect.Method;

import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.handler.Handler;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.util.StringUtils;

public class WebServiceClientBeanFactory extends AbstractFactoryBean {

	private String serviceURL;

	private Class serviceInterface;

	private Handler outHandler;

	private Handler inHandler;

	private Handler faultHandler;

	private Class clientImplClass;

	@SuppressWarnings("unchecked")
	@Override
	protected Object createInstance() throws Exception {
		// Returned as null when clientImplClass has no method matching the test below.
		Object port = null;
		if (clientImplClass != null) {
			Object clientImpl = clientImplClass.newInstance();
			Method[] methods = clientImplClass.getMethods();
			for (Method mth : methods) {
				// The return type must equal serviceInterface exactly, so a subtype does not
				// match; the single parameter receives serviceURL, so it must accept a String.
				if (mth.getReturnType().equals(serviceInterface)
						&& !StringUtils.endsWithIgnoreCase(mth.getName(),
								"LocalEndpoint")
						&& mth.getParameterTypes().length == 1) {
					port = mth.invoke(clientImpl, serviceURL);
					Client client = Client.getInstance(port);
					// Each handler is optional; a null one is simply not added.
					if (outHandler != null) {
						client.addOutHandler(outHandler);
					}
					if (inHandler != null) {
						client.addInHandler(inHandler);
					}
					if (faultHandler != null) {
						client.addFaultHandler(faultHandler);
					}
					// Only the first matching method is used.
					break;
				}
			}
		} else {

			port = XFireClientFactory.getClient(serviceURL,
					serviceInterface, outHandler, inHandler, faultHandler);
		}
		return port;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getObjectType() {

		// Reports serviceInterface as the bean type, so the type is null until that property is
		// set.
		return this.serviceInterface;
	}

	public Class getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(Class serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public Handler getOutHandler() {
		return outHandler;
	}

	public void setOutHandler(Handler outHandler) {
		this.outHandler = outHandler;
	}

	public Handler getInHandler() {
		return inHandler;
	}

	public void setInHandler(Handler inHandler) {
		this.inHandler = inHandler;
	}

	public Handler getFaultHandler() {
		return faultHandler;
	}

	public void setFaultHandler(Handler faultHandler) {
		this.faultHandler = faultHandler;
	}

	public Class getClientImplClass() {
		return clientImplClass;
	}

	public void setClientImplClass(Class clientImplClass) {
		this.clientImplClass = clientImplClass;
	}

}
