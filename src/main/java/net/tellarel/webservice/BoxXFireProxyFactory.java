/*
 * Creates an XFire client proxy and adds any non-null out, in and fault handlers to the proxy's
 * Client, so they run on every call made through it. The runtime failure from create is rethrown
 * as the checked MalformedURLException with the original as its cause, so callers handle a bad URL
 * through the declared exception.
 */
package net.tellarel.webservice;

import java.net.MalformedURLException;

import org.codehaus.xfire.XFireRuntimeException;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.handler.Handler;
import org.codehaus.xfire.service.Service;

/**
 * 创建 web service 客户端代理,并把给出的 handler 加到代理的 Client 上
 */
public class BoxXFireProxyFactory extends XFireProxyFactory {

	public Object create(Service service, String url, Handler outHandler, Handler inHandler,
			Handler faultHandler) throws MalformedURLException {
		Object proxy;
		try {
			proxy = create(service, url);
		} catch (XFireRuntimeException e) {
			// 没有支持该 url 的传输协议
			MalformedURLException malformed = new MalformedURLException(e.getMessage());
			malformed.initCause(e);
			throw malformed;
		}
		Client client = Client.getInstance(proxy);
		if (outHandler != null) {
			client.addOutHandler(outHandler);
		}
		if (inHandler != null) {
			client.addInHandler(inHandler);
		}
		if (faultHandler != null) {
			client.addFaultHandler(faultHandler);
		}
		return proxy;
	}
}
