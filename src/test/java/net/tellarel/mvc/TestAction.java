/*
 * Serves as the application action the controller tests call: request parameters are bound into
 * its package-visible fields through setters, and each method that runs, except input and apply,
 * stores the instance in last so tests can read what was bound. The @Page entries give save its
 * view and add success as a page that has no method.
 */
package net.tellarel.mvc;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tellarel.mvc.anno.Page;
import net.tellarel.mvc.upload.UploadAction;
import net.tellarel.osworkflow.WorkflowStart;

import org.springframework.web.servlet.ModelAndView;

/**
 * An application's action, served as testAction_<method>.box.
 */
@Page(pages = { "save:/saved.jsp", "success:/success.jsp" })
public class TestAction extends UploadAction implements HttpServletAware {
	// Static, so it outlives the request and has to be reset between tests.
	static TestAction last;

	HttpServletRequest request;
	HttpServletResponse response;
	String name;
	Date day;
	byte[] data;

	public ModelAndView save() {
		last = this;
		// This view name is replaced by the @Page entry save:/saved.jsp.
		return new ModelAndView("/ignored.jsp", "name", name);
	}

	public ModelAndView show() {
		last = this;
		return new ModelAndView("/show.jsp", "day", day);
	}

	public ModelAndView input() {
		return new ModelAndView("/input.jsp");
	}

	@WorkflowStart(name = "leave", bizKeyNameInModel = "leaveId")
	public ModelAndView apply() {
		// The model key matches bizKeyNameInModel in the annotation.
		return new ModelAndView("/applied.jsp", "leaveId", name);
	}

	// Relies on request and response having been set through the HttpServletAware setters before
	// it runs; it writes the reply itself and returns nothing.
	public void write() throws IOException {
		last = this;
		response.getWriter().write("written by " + request.getParameter("name"));
	}

	public void setHttpRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setHttpResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
