/*
 * Drives BoxWebController with mock POST requests whose servlet path names an action and a method,
 * as in testAction_save.box, and checks binding, page mapping, self-written responses, uploads,
 * form validation, binding tags, page definitions, the picture action and the grid action.
 * TestAction stores itself in its static last field when a method runs, so tests read the bound
 * values there and use a null last to prove that no method ran. One MockHttpSession is shared by
 * every request of a test, and handle replaces response on each call, so assertions read the
 * output of the most recent call.
 */
package net.tellarel.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.tellarel.BoxConst;
import net.tellarel.BoxTestBase;
import net.tellarel.hibernate.dao.BaseDao;
import net.tellarel.hibernate.dao.TestItem;
import net.tellarel.hibernate.dao.paging.PaginationData;
import net.tellarel.mvc.anno.Page;
import net.tellarel.mvc.event.LoadingActionEvent;
import net.tellarel.mvc.listener.AnnotationPageDefListener;
import net.tellarel.mvc.upload.BoxMultipartResolver;
import net.tellarel.util.ActionFinder;
import net.tellarel.view.form.BindingTag;
import net.tellarel.view.validator.ValidatorTag;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.ModelAndView;

public class BoxWebControllerTest extends BoxTestBase {

	BoxWebController boxWebController;

	BoxMultipartResolver multipartResolver;

	ActionFinder actionFinder;

	BaseDao baseDao;

	/**
	 * Shared by all requests of one test so that state a handler keeps in the session, such as the
	 * picture code, can be read afterwards.
	 */
	MockHttpSession session = new MockHttpSession();

	MockHttpServletResponse response;

	@Before
	public void reset() {
		// last is static and would otherwise carry an action from an earlier test into the null
		// checks.
		TestAction.last = null;
	}

	/**
	 * Parameters come as alternating names and values; an odd count reads past the end of the
	 * array and throws.
	 */
	private MockHttpServletRequest request(String uri, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", uri);
		// The servlet path is set to the URI as well, since the mock request leaves it empty
		// otherwise.
		request.setServletPath(uri);
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private ModelAndView handle(HttpServletRequest request) throws Exception {
		response = new MockHttpServletResponse();
		return boxWebController.handleRequest(request, response);
	}

	@Test
	public void runsTheMethodWithBoundParametersAndPageView() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A full date-time binds to day through the controller's date editors, and show puts it in
		// the model under /show.jsp because no @Page entry maps show.
		ModelAndView mav = handle(request("/testAction_show.box", "day", "2026-12-15 10:30:00"));
		assertEquals(format.parse("2026-12-15 10:30:00"), mav.getModel().get("day"));
		assertEquals("/show.jsp", mav.getViewName());
		// A date without a time binds to midnight of that day.
		handle(request("/testAction_show.box", "day", "2026-12-15"));
		assertEquals(format.parse("2026-12-15 00:00:00"), TestAction.last.day);

		// save returns /ignored.jsp, but the @Page entry save:/saved.jsp replaces the view name
		// while the model is kept.
		mav = handle(request("/testAction_save.box", "name", "box"));
		assertEquals("/saved.jsp", mav.getViewName());
		assertEquals("box", mav.getModel().get("name"));
		MockHttpServletRequest request = request("/testAction_save.box");
		handle(request);
		// The controller records the action and method names on the request as attributes.
		assertEquals("testAction", request.getAttribute(BoxConst.RequestAction.CURRENT_REQUEST_ACTION));
		assertEquals("save", request.getAttribute(BoxConst.RequestAction.CURRENT_REQUEST_ACTION_METHOD));
	}

	@Test
	public void actionGetsRequestAndResponseAndMayWriteItself() throws Exception {
		MockHttpServletRequest request = request("/testAction_write.box", "name", "me");
		// write returns void, so the controller answers null and the action's own output is the
		// whole response.
		assertNull(handle(request));
		assertEquals("written by me", response.getContentAsString());
		// The action is HttpServletAware, so it received the very request object that was handled.
		assertSame(request, TestAction.last.request);
	}

	@Test
	public void bindsUploadedFiles() throws Exception {
		String boundary = "XyZ";
		// A two-part multipart body: Filedata is a text file and data a part without a content
		// type, each preceded by the boundary line, with the last boundary followed by "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nfile text\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"data\"; filename=\"b.bin\"\r\n\r\nbytes\r\n--"
				+ boundary + "--\r\n";
		MockHttpServletRequest raw = request("/testAction_save.box");
		raw.setContentType("multipart/form-data; boundary=" + boundary);
		raw.setContent(body.getBytes("UTF-8"));
		// The resolver wraps the raw request into a multipart one, which the controller binds:
		// Filedata to the upload action's file and data to the byte-array setter.
		handle(multipartResolver.resolveMultipart(raw));
		assertEquals("file text", new String(TestAction.last.getFiledata().getBytes(), "UTF-8"));
		assertEquals("bytes", new String(TestAction.last.data, "UTF-8"));
	}

	@Test
	public void servesPageOnlyUrlsThatActionFinderLists() throws Exception {
		// The pattern covers TestAction; its listed URLs are lowercase and include page-only
		// entries from @Page, such as success, which has no method.
		List<String> urls = actionFinder.getActionURLList("net.tellarel.mvc.TestA*");
		assertTrue(urls.containsAll(Arrays.asList("/testaction_save", "/testaction_success", "/testaction")));
		// success has a page but no method, so the page is served and no action method runs,
		// leaving last null.
		ModelAndView mav = handle(request("/testaction_success.box"));
		assertEquals("/success.jsp", mav.getViewName());
		assertNull(TestAction.last);
	}

	@Test
	public void validatesARenderedFormBeforeTheMethodRuns() throws Exception {
		MockHttpServletRequest input = request("/testAction_input.box");
		// The input page is handled first so the validator tag renders against that request.
		handle(input);
		MockPageContext page = new MockPageContext(new MockServletContext(), input, response);
		ValidatorTag tag = new ValidatorTag();
		tag.setPageContext(page);
		tag.setBodyContent(new MockBodyContent("<form action=\"testAction_save.box\">"
				+ "<input type=\"text\" name=\"name\" validate=\"required\" lable=\"Name\"></form>", response));
		// Rendering the tag records the form's required rule under its action testAction_save,
		// with the lable value naming the field in messages.
		tag.doEndTag();

		// An empty name breaks the recorded rule, so the controller forwards back to the input
		// page with the message and never calls save.
		ModelAndView mav = handle(request("/testAction_save.box", "name", ""));
		assertEquals("forward:testAction_input.box?", mav.getViewName());
		assertEquals(Arrays.asList("'Name'不能为空!"), mav.getModel().get("errormsgs"));
		assertNull(TestAction.last);

		// A non-empty name passes the rule and save runs normally.
		mav = handle(request("/testAction_save.box", "name", "box"));
		assertEquals("box", TestAction.last.name);
		assertEquals("/saved.jsp", mav.getViewName());

		// a form without an action posts to the page that shows it
		tag.setBodyContent(new MockBodyContent("<form method=\"post\"><input name=\"name\" validate=\"required\"></form>",
				response));
		// Without a lable attribute the message falls back to the field name, here name.
		tag.doEndTag();
		mav = handle(request("/testAction_input.box", "name", ""));
		assertEquals("forward:testAction_input.box?", mav.getViewName());
		assertEquals(Arrays.asList("'name'不能为空!"), mav.getModel().get("errormsgs"));
	}

	@Test
	public void bindingTagFillsFormFromBean() throws Exception {
		TestItem bean = new TestItem("box", "b");
		MockHttpServletRequest request = request("/form.jsp");
		response = new MockHttpServletResponse();
		BindingTag tag = new BindingTag();
		tag.setPageContext(new MockPageContext(new MockServletContext(), request, response));
		tag.setBean(bean);
		tag.setBodyContent(new MockBodyContent("<input type=\"text\" name=\"name\">"
				+ "<input type=\"checkbox\" name=\"type\" value=\"b\"><input type=\"radio\" name=\"type\" value=\"a\">"
				+ "<input type=\"checkbox\" name=\"type\"><input type=\"text\">"
				+ "<select name=\"type\"><option value=\"a\">A</option><option value=\"b\">B</option><option>C</option></select>"
				+ "<textarea name=\"name\"></textarea>", response));
		// Each named field is filled from the bean property of the same name: the text input gets
		// value box, the checkbox whose value equals type b is checked, the radio with value a is
		// not, a checkbox without a value is left alone, a nameless text input gets an empty
		// value, the matching option is selected and the textarea body becomes the name.
		tag.doAfterBody();
		assertEquals("<input type=\"text\" name=\"name\" value=\"box\">"
				+ "<input type=\"checkbox\" name=\"type\" value=\"b\" checked=\"checked\"><input type=\"radio\" name=\"type\" value=\"a\">"
				+ "<input type=\"checkbox\" name=\"type\"><input type=\"text\" value=\"\">"
				+ "<select name=\"type\"><option value=\"a\">A</option><option value=\"b\" selected=\"selected\">B</option><option>C</option></select>"
				+ "<textarea name=\"name\">box</textarea>", response.getContentAsString());
	}

	@Test
	public void bindingTagSplitsListedValues() throws Exception {
		// Property values holding several entries, "a, b" and "x;y", are expected to be split so
		// each entry can check a box or select an option.
		TestItem bean = new TestItem("a, b", "x;y");
		response = new MockHttpServletResponse();
		BindingTag tag = new BindingTag();
		tag.setPageContext(new MockPageContext(new MockServletContext(), request("/form.jsp"), response));
		tag.setBean(bean);
		tag.setBodyContent(new MockBodyContent("<input type=\"checkbox\" name=\"name\" value=\"b\">"
				+ "<select name=\"type\" multiple=\"multiple\"><option value=\"y\">Y</option><option value=\"z\">Z</option></select>",
				response));
		tag.doAfterBody();
		assertEquals("<input type=\"checkbox\" name=\"name\" value=\"b\" checked=\"checked\">"
				+ "<select name=\"type\" multiple=\"multiple\"><option value=\"y\" selected=\"selected\">Y</option><option value=\"z\">Z</option></select>",
				response.getContentAsString());
	}

	@Page(pages = "broken")
	public static class BrokenPageAction {
	}

	@Test(expected = IllegalArgumentException.class)
	public void pageDefinitionsNeedNameAndPath() {
		// The @Page entry "broken" has no colon and path after its name, so loading its page
		// definitions throws IllegalArgumentException.
		new AnnotationPageDefListener().onApplicationEvent(new LoadingActionEvent(this, "broken", "any",
				new BrokenPageAction(), new ModelAndView(), request("/broken_any.box")));
	}

	@Test
	public void pictureActionKeepsItsCodeInTheSession() throws Exception {
		// The picture action writes a JPEG itself and returns no view.
		assertNull(handle(request("/randomJPGAction_action.box")));
		assertEquals("image/jpeg", response.getContentType());
		assertTrue(response.getContentAsByteArray().length > 0);
		// The action is expected to keep a four-character code of digits 0 to 8 in the session
		// under this key.
		assertTrue(((String) session.getAttribute("net.tellarel.const.vpic")).matches("[0-8]{4}"));
	}

	@Test
	public void gridActionPutsAPageOfRowsInTheModel() throws Exception {
		// This class has no cleanup before each test, so TestItem rows are removed here to make
		// the total exactly three.
		for (TestItem item : baseDao.getAll(TestItem.class)) {
			baseDao.remove(item);
		}
		for (String name : new String[] { "a", "b", "c" }) {
			baseDao.save(new TestItem(name, "t"));
		}
		// Sorted by name descending the rows are c, b, a; start row 2 with limit 2 leaves only a,
		// while the total count stays 3.
		ModelAndView mav = handle(request("/testGridAction_list.box", "start", "2", "limit", "2", "sort", "name", "dir",
				"DESC"));
		PaginationData<TestItem> rows = (PaginationData<TestItem>) mav.getModel().get("dataList");
		assertEquals("a", rows.get(0).getName());
		assertEquals(1, rows.size());
		assertEquals(3, mav.getModel().get("totalCounts"));
		assertEquals("/grid/gridjson.jsp", mav.getViewName());
		// Without start and limit the total is still reported as 3.
		mav = handle(request("/testGridAction_list.box", "dir", "DESC"));
		assertEquals(3, mav.getModel().get("totalCounts"));
	}

	public BoxWebController getBoxWebController() {
		return boxWebController;
	}

	public void setBoxWebController(BoxWebController boxWebController) {
		this.boxWebController = boxWebController;
	}

	public BoxMultipartResolver getMultipartResolver() {
		return multipartResolver;
	}

	public void setMultipartResolver(BoxMultipartResolver multipartResolver) {
		this.multipartResolver = multipartResolver;
	}

	public ActionFinder getActionFinder() {
		return actionFinder;
	}

	public void setActionFinder(ActionFinder actionFinder) {
		this.actionFinder = actionFinder;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}
}
