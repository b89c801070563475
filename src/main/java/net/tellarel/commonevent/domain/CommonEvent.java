/*
 * Row for one published event. The tests show publish storing the param object as compact JSON
 * text, and scanEvent deleting the row after delivery, including rows whose event has no listener.
 */
package net.tellarel.commonevent.domain;

/**
 * 发布的事件,param 为 JSON 文本
 */
public class CommonEvent {
	private String id;
	private String event;
	private String source;
	private String param;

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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
