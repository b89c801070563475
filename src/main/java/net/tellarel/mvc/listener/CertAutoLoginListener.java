/*
 * Reacts only to LoadingActionEvent by reading the event's request; the value is discarded and
 * nothing else changes.
 */
package net.tellarel.mvc.listener;

import net.tellarel.mvc.event.LoadingActionEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class CertAutoLoginListener implements ApplicationListener {

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof LoadingActionEvent)) {
			return;
		}
		LoadingActionEvent e = (LoadingActionEvent) event;
		e.getRequest();
	}

}
