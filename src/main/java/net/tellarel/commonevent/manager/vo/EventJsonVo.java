/*
 * Body posted to listeners. param is an Object, not text, so a stored JSON param such as {"id":7}
 * reaches the listener as a nested object.
 */
package net.tellarel.commonevent.manager.vo;

/**
 * 发送给订阅者的事件 JSON
 */
public class EventJsonVo {
	private String event;
	private String source;
	private Object param;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
