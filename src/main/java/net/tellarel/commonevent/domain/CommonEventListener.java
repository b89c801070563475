/*
 * Subscription row that ties an event name to a listener address. The tests show addListener
 * trimming spaces around the address and keeping a single row when the same subscription is added
 * twice, and removeListener deleting the row by event and address.
 */
package net.tellarel.commonevent.domain;

/**
 * 事件的订阅者,事件发生时向 listenerAddress 发送 JSON
 */
public class CommonEventListener {
	private String id;
	private String event;
	private String listenerAddress;
	private String filter;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getListenerAddress() {
		return listenerAddress;
	}

	public void setListenerAddress(String listenerAddress) {
		this.listenerAddress = listenerAddress;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}
