/*
 * Publishes the configured service bean through jabsorb's global bridge, registered under this
 * exporter's Spring bean name. Spring calls setBeanName before afterPropertiesSet, so the name is
 * set when registration runs.
 */
package net.tellarel.jsonrpc;

import org.jabsorb.JSONRPCBridge;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;

/**
 * JRPC 出口
 */
public class JSONRPCExporter implements InitializingBean, BeanNameAware {

	private Object serviceBean;

	private Object serviceName;

	public Object getServiceBean() {
		return serviceBean;
	}

	public void setServiceBean(Object serviceBean) {
		this.serviceBean = serviceBean;
	}

	public void afterPropertiesSet() throws Exception {
		JSONRPCBridge.getGlobalBridge().registerObject(serviceName,
				serviceBean);
	}

	public void setBeanName(String name) {
		this.serviceName = name;
	}

}
