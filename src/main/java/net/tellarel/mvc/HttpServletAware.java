/*
 * Lets the framework inject the current servlet request and response into an action before it
 * runs.
 */
package net.tellarel.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 给 Action 提供 HttpServletRequest/HttpServletResponse 的接口
 */
public interface HttpServletAware {
	
	public void setHttpRequest(HttpServletRequest httpRequest); 
	
	public void setHttpResponse(HttpServletResponse httpResponse); 
	
}
