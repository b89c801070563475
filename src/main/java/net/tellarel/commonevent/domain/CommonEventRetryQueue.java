/*
 * Redelivery entry for one listener, found through listenerId. jsonStr holds the exact body of the
 * first post. retryTimes is 0 after the first refusal and 1 after one failed retry, and the row is
 * deleted on success or when its listener has been removed.
 */
package net.tellarel.commonevent.domain;

/**
 * 通知失败待重试的事件,retryTimes 为 -1 时不再重试
 */
public class CommonEventRetryQueue {
	private String id;
	private String listenerId;
	private String jsonStr;
	private int retryTimes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getListenerId() {
		return listenerId;
	}

	public void setListenerId(String listenerId) {
		this.listenerId = listenerId;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}
}
