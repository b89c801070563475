/*
 * Builds an XFire client proxy for a service interface at a URL, going through an XFire service
 * model and BoxXFireProxyFactory and attaching the optional out, in and fault handlers.
 */
package net.tellarel.webservice;

import java.net.MalformedURLException;

import net.tellarel.util.BoxLogger;

import org.codehaus.xfire.handler.Handler;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.springframework.util.Assert;

public class XFireClientFactory {

	private XFireClientFactory() {

	}

	@SuppressWarnings("unchecked")
	public static <T> T getClient(String serviceURL, Class<T> serviceClass,
			Handler outHandler, Handler inHandler, Handler faultHandler) {

		// URL and interface are required; Assert throws IllegalArgumentException when either is
		// null.
		Assert.notNull(serviceURL);
		Assert.notNull(serviceClass);
		Service serviceModel = new ObjectServiceFactory()
				.create(serviceClass);
		try {
			BoxXFireProxyFactory serviceFactory = new BoxXFireProxyFactory();
			return (T) serviceFactory.create(serviceModel, serviceURL, outHandler,
					inHandler, faultHandler);
		} catch (MalformedURLException e) {
			// A malformed URL is logged and yields null instead of an exception, so callers get a
			// null proxy.
			BoxLogger.log(XFireClientFactory.class).error(e.getMessage(), e);
			return null;
		}
	}
}
