/*
 * Stores published events and later delivers each one by HTTP POST to every listener registered
 * for its event name. publishEvent only saves the event, and delivery happens when scanEvent runs.
 * A delivery counts as successful only if the listener answers with the body "true". Every failed
 * delivery becomes a retry-queue row holding the full JSON. scanRetryQueue re-sends these rows
 * until they succeed or reach the retry limit.
 */
package net.tellarel.commonevent.manager;

import java.util.List;

import net.tellarel.commonevent.dao.CommonEventDao;
import net.tellarel.commonevent.domain.CommonEvent;
import net.tellarel.commonevent.domain.CommonEventListener;
import net.tellarel.commonevent.domain.CommonEventRetryQueue;
import net.tellarel.commonevent.manager.vo.EventJsonVo;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.stringtree.json.ExceptionErrorListener;
import org.stringtree.json.JSONReader;
import org.stringtree.json.JSONValidatingReader;
import org.stringtree.json.JSONWriter;

public class CommonEventManager{
	/**
	 * Each failure raises a retry counter by one until it reaches this cap, and the row is then
	 * set to -1. The gap of 1000 below Integer.MAX_VALUE keeps the increment from overflowing.
	 */
	public static int MAX_RETRY_TIMES=Integer.MAX_VALUE-1000;
	/** Milliseconds to wait for a listener to connect and to answer, so a silent one cannot stop the scan. */
	public static int TIMEOUT=30000;
	private static final String TRUE="true";
	CommonEventDao commonEventDao;

	public CommonEventDao getCommonEventDao() {
		return commonEventDao;
	}

	public void setCommonEventDao(CommonEventDao commonEventDao) {
		this.commonEventDao = commonEventDao;
	}

	/**
	 * Any earlier registration with the same event and trimmed address is deleted first, so
	 * registering twice leaves one row.
	 */
	public void addListener(CommonEventListener listener){
		List<CommonEventListener> listeners=commonEventDao.findByProperty(CommonEventListener.class, "event", listener.getEvent(),"listenerAddress",listener.getListenerAddress().trim());
		for (CommonEventListener commonEventListener : listeners) {
			commonEventDao.remove(commonEventListener);
		}
		commonEventDao.save(listener);
	}
	
	public void removeListener(String event,String listenerAddress){
		List<CommonEventListener> listeners=commonEventDao.findByProperty(CommonEventListener.class, "event", event,"listenerAddress",listenerAddress);
		for (CommonEventListener commonEventListener : listeners) {
			commonEventDao.remove(commonEventListener);
		}
	}
	
	public void publishEvent(CommonEvent event){
		commonEventDao.save(event);
	}
	
	/**
	 * Each event is removed after onEvent even if listeners failed, because their failures were
	 * already copied to the retry queue. If onEvent throws, for example on unparsable param text,
	 * the scan stops and that event stays stored.
	 */
	public void scanEvent(){
		List<CommonEvent> events=commonEventDao.getAll(CommonEvent.class);
		for (CommonEvent commonEvent : events) {
			onEvent(commonEvent);
			commonEventDao.remove(commonEvent);
		}
	}
	
	public void scanRetryQueue(){
		List<CommonEventRetryQueue> events=commonEventDao.getAll(CommonEventRetryQueue.class);
		for (CommonEventRetryQueue retry : events) {
			// A negative count marks a row that reached the limit; the row is kept but never sent
			// again.
			if(retry.getRetryTimes()>=0){
				try {
					CommonEventListener listener=commonEventDao.findByPK(CommonEventListener.class, retry.getListenerId());
					// If the listener has since been removed, the row is deleted without any call
					// being made.
					if(listener!=null){
						callListener(retry.getJsonStr(),listener.getListenerAddress());
					}
					commonEventDao.remove(retry);
				} catch (Exception e) {
					// Example: a row at 0 that fails again becomes 1; a row at MAX_RETRY_TIMES
					// becomes -1.
					if(retry.getRetryTimes()<MAX_RETRY_TIMES){
						retry.setRetryTimes(retry.getRetryTimes()+1);
					}else{
						retry.setRetryTimes(-1);
					}
					commonEventDao.update(retry);
				}
			}
		}
	}

	public void onEvent(CommonEvent event){
		EventJsonVo vo=new EventJsonVo();
		vo.setEvent(event.getEvent());
		vo.setSource(event.getSource());
		JSONReader reader=new JSONValidatingReader(new ExceptionErrorListener());
		// The param text is parsed back into an object so the outgoing JSON nests it rather than
		// embedding a quoted string.
		vo.setParam(reader.read(event.getParam()));
		JSONWriter writer=new JSONWriter(false);
		String eventJsonStr=writer.write(vo);
		// Listeners match on event name alone; the filter field is not consulted.
		List<CommonEventListener> listeners=commonEventDao.findByProperty(CommonEventListener.class, "event", event.getEvent());
		for (CommonEventListener commonEventListener : listeners) {
			try {
				callListener(eventJsonStr,commonEventListener.getListenerAddress());
			} catch (Exception e) {
				// The retry row stores the complete JSON so a retry does not need the event, which
				// scanEvent deletes.
				CommonEventRetryQueue retry=new CommonEventRetryQueue();
				retry.setListenerId(commonEventListener.getId());
				retry.setJsonStr(eventJsonStr);
				retry.setRetryTimes(0);
				commonEventDao.save(retry);
			}
		}
	}

	/**
	 * Throws when the call fails or the answer is not "true". The URI is built with escaped=true,
	 * so the address must already be URI-escaped.
	 */
	protected void callListener(String eventJsonStr,String address) throws Exception{
		HttpClient client=new HttpClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
		client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
		PostMethod method = new PostMethod();
		RequestEntity requestEntity = new StringRequestEntity(eventJsonStr,
				"text/plain", "UTF-8");
		method.setRequestEntity(requestEntity);
		method.setURI(new URI(address, true));
		client.executeMethod(method);
		String respStr=method.getResponseBodyAsString();
		method.releaseConnection();
		try {
			// Only the trimmed body counts, compared case-insensitively, and the HTTP status is
			// not checked. A null body also throws inside the try and is wrapped the same way.
			if(TRUE.equalsIgnoreCase(respStr.trim())){
			}else{
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw new Exception(e);
		}
	}
	
	
}
