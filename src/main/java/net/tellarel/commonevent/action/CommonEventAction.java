/*
 * Exposes HTTP actions that register a listener, unregister one, or publish an event. Each action
 * reads the whole request body as a JSON object, copies its fields into a domain object and hands
 * it to CommonEventManager. It then writes a small JSON reply to the response. The request,
 * response and manager must all be injected through the setters before any action runs. Any
 * Throwable, including a bad body or a missing field, is caught and reported as result "error"
 * rather than propagated.
 */
package net.tellarel.commonevent.action;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tellarel.commonevent.domain.CommonEvent;
import net.tellarel.commonevent.domain.CommonEventListener;
import net.tellarel.commonevent.manager.CommonEventManager;
import net.tellarel.mvc.HttpServletAware;

import org.apache.commons.io.IOUtils;
import org.stringtree.json.ExceptionErrorListener;
import org.stringtree.json.JSONReader;
import org.stringtree.json.JSONValidatingReader;
import org.stringtree.json.JSONWriter;

public class CommonEventAction implements HttpServletAware{
	HttpServletRequest request;
	HttpServletResponse response;
	CommonEventManager commonEventManager;
	
	public void setHttpRequest(HttpServletRequest request) {
		this.request=request;
	}

	public void setHttpResponse(HttpServletResponse response) {
		this.response=response;
	}

	public void setCommonEventManager(CommonEventManager commonEventManager) {
		this.commonEventManager=commonEventManager;
	}
	
	public void addListener(){
		try {
			Map listenerMap=jsonToMap();
			CommonEventListener listener=new CommonEventListener();
			listener.setEvent((String)listenerMap.get("event"));
			// A missing listenerAddress makes trim() throw a NullPointerException, which the catch
			// turns into an "error" reply; the stored address is always trimmed.
			listener.setListenerAddress(((String)listenerMap.get("listenerAddress")).trim());
			listener.setFilter((String)listenerMap.get("filter"));
			commonEventManager.addListener(listener);
			printResult("ok","none");
		} catch (Throwable t) {
			t.printStackTrace();
			printResult("error",t.toString());
		}
	}
	
	public void removeListener(){
		try {
			Map listenerMap=jsonToMap();
			// The address is passed on untrimmed, so it must equal the trimmed form that
			// addListener stored, or nothing is removed.
			commonEventManager.removeListener((String)listenerMap.get("event"),(String)listenerMap.get("listenerAddress"));
			printResult("ok","none");
		} catch (Throwable t) {
			t.printStackTrace();
			printResult("error",t.toString());
		}
	}
	
	public void publish(){
		JSONWriter writer=new JSONWriter(false);
		try {
			Map eventMap=jsonToMap();
			CommonEvent event=new CommonEvent();
			event.setEvent((String)eventMap.get("event"));
			event.setSource((String)eventMap.get("source"));
			// The param value, of any JSON shape, is serialized back to a JSON string so the event
			// can keep it as text; the manager parses it again when delivering.
			String paramStr=writer.write(eventMap.get("param"));
			event.setParam(paramStr);
			commonEventManager.publishEvent(event);
			printResult("ok","none");
		} catch (Throwable t) {
			t.printStackTrace();
			printResult("error",t.toString());
		}
	}
	
	/**
	 * Decodes the body as UTF-8; the validating reader with ExceptionErrorListener throws on
	 * malformed JSON, and a valid but non-object top level such as an array is rejected here.
	 */
	private Map jsonToMap() throws Throwable{
		ServletInputStream sin=request.getInputStream();
		BufferedInputStream in =new BufferedInputStream(sin);
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		IOUtils.copy(in, out);
		String jsonStr = out.toString("UTF-8");
		JSONReader reader = new JSONValidatingReader(new ExceptionErrorListener());
		Object listenerObj = reader.read(jsonStr);
		if(!(listenerObj instanceof Map)){
			throw new IllegalArgumentException("Listener json format error!");
		}
		return (Map)listenerObj;
	}
	
	private void printResult(String result,String exception){
		try {
			response.setContentType("text/plain");
			// LinkedHashMap keeps "result" before "exception" in the output, giving for example
			// {"result":"ok","exception":"none"}.
			Map<String, String> resMap=new LinkedHashMap<String, String>();
			resMap.put("result", result);
			resMap.put("exception", exception);
			response.getWriter().write(new JSONWriter(false).write(resMap));
		} catch (IOException e) {
			// A failure while writing the reply is only printed, because the caller has no further
			// way to report it.
			e.printStackTrace();
		}
	}
}
