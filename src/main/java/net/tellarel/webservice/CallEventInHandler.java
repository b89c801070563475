/*
 * An XFire handler that, for each message it handles, publishes a WSIncomingCallEvent wrapping the
 * message context through the Spring application context, which must be injected before invoke
 * runs.
 */
package net.tellarel.webservice;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.handler.AbstractHandler;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CallEventInHandler extends AbstractHandler implements
		ApplicationContextAware {

	ApplicationContext ctx;

	public void invoke(MessageContext context) throws Exception {
		ctx.publishEvent(new WSIncomingCallEvent(this, context));
	}

	public void setApplicationContext(ApplicationContext ctx)
			throws BeansException {
		this.ctx = ctx;
	}
}
