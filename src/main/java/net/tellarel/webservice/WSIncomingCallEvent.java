/*
 * A Spring application event carrying the XFire message context of an incoming web service call,
 * with the publishing handler as its source.
 */
package net.tellarel.webservice;

import org.codehaus.xfire.MessageContext;
import org.springframework.context.ApplicationEvent;

public class WSIncomingCallEvent extends ApplicationEvent {
	
	MessageContext context;
	
	public WSIncomingCallEvent(Object source, MessageContext context) {
		super(source);
		this.context = context;
	}

	public MessageContext getContext() {
		return context;
	}
}
