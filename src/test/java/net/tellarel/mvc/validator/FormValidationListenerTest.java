/*
 * Tests FormValidationListener's single-rule check, its whole-form check against request
 * parameters, the isolation of messages between concurrent checks, rule splitting and the forward
 * URL of an input page. Configs are built the way the page tag builds them, by parsing an input
 * tag into a ValidatorConfigItem, and results are read from the errormsgs entry of the event's
 * model.
 */
package net.tellarel.mvc.validator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.tellarel.datapipe.DataPipe;
import net.tellarel.mvc.event.LoadingActionEvent;
import net.tellarel.util.html.HtmlProcessor;
import net.tellarel.util.html.HtmlTag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

public class FormValidationListenerTest {

	FormValidationListener listener = new FormValidationListener();

	/** A field's config as ValidatorTag records it from the page. */
	private static ValidatorConfigItem item(String html) {
		// A one-element array lets the anonymous callback hand the parsed item back; if several
		// tags were given, only the last begin tag would be kept.
		final ValidatorConfigItem[] item = new ValidatorConfigItem[1];
		HtmlProcessor.process(html, new HtmlProcessor.HtmlCallback() {
			public void handleTagBegin(HtmlTag tag, Map context) {
				item[0] = new ValidatorConfigItem(tag);
			}

			public void handleTagEnd(HtmlTag tag, Map context) {
			}
		});
		return item[0];
	}

	@Test
	public void eachRuleAcceptsAndRefuses() {
		// Each row is a rule, a value it accepts and one it refuses: length:2:4 accepts two to
		// four characters and refuses five or one, min and max bound the length, and email lets an
		// empty value pass while url does not.
		String[][] cases = { // rule, accepted, refused
				{ "required", "x", "" }, { "length:2:4", "abc", "abcde" }, { "length:2:4", "ab", "a" },
				{ "min:3", "abc", "ab" }, { "max:3", "abc", "abcd" }, { "email", "me@example.com", "me@" },
				{ "email", "", "a b@example.com" }, { "url", "http://x", "" }, { "date", "2026年12月15日", "2026-12-15" },
				{ "number", "123", "1.5" }, { "upper", "AB", "Ab" }, { "lower", "ab", "aB" }, { "upperInt", "A1", "a1" },
				{ "lowerInt", "a1", "A1" }, { "alpha", "aB", "a1" }, { "alphaInt", "aB1", "a_1" }, { "nick", "a_B1", "a-b" } };
		for (String[] c : cases) {
			// haveErrMsgs answers true when the value breaks the rule.
			assertFalse(c[0] + " accepts " + c[1], listener.haveErrMsgs("f", "F", c[0], c[1], null));
			assertTrue(c[0] + " refuses " + c[2], listener.haveErrMsgs("f", "F", c[0], c[2], null));
		}
		// dateDE accepts any value, while a rule name the listener does not know counts as an
		// error.
		assertFalse(listener.haveErrMsgs("f", "F", "dateDE", "anything", null));
		assertTrue(listener.haveErrMsgs("f", "F", "unknown", "anything", null));
	}

	@Test
	public void formCheckGivesOneMessagePerFieldPreferringTheLabel() {
		Map<String, ValidatorConfigItem> config = new LinkedHashMap<String, ValidatorConfigItem>();
		// a fails both required and email but gives only its first message, using lable A; b uses
		// its errormessage; c is too long for max:1 and, lacking a label, is named c; d has no
		// rules.
		for (String html : new String[] { "<input name=\"a\" validate=\"required,email\" lable=\"A\">",
				"<input name=\"b\" validate=\"required\" errormessage=\"custom\">", "<input name=\"c\" validate=\"max:1\">",
				"<input name=\"d\">", "<input name=\"absent\" validate=\"required\">" }) {
			ValidatorConfigItem item = item(html);
			config.put(item.getName(), item);
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		// absent is configured as required but not sent, so it gives no message, and other is sent
		// but not configured, so it is ignored.
		for (String[] p : new String[][] { { "a", "" }, { "b", "" }, { "c", "ab" }, { "d", "" }, { "other", "" } }) {
			request.addParameter(p[0], p[1]);
		}
		LoadingActionEvent event = new LoadingActionEvent(this, "user", "save", null, new ModelAndView(), request);
		// checkForm answers false when any field failed.
		assertFalse(listener.checkForm(config, event));
		assertEquals(Arrays.asList("'A'不能为空!", "custom", "'c'长度不能大于1!"), event.getModelAndView().getModel()
				.get("errormsgs"));
	}

	@Test
	public void requestsCheckedAtOnceKeepTheirOwnMessages() throws Exception {
		final Map<String, ValidatorConfigItem> config = new LinkedHashMap<String, ValidatorConfigItem>();
		config.put("a", item("<input name=\"a\" validate=\"required\" lable=\"A\">"));
		// firstInside signals that the first check is reading parameters, and secondDone holds it
		// there until the second check has finished, so the two checks overlap.
		final CountDownLatch firstInside = new CountDownLatch(1);
		final CountDownLatch secondDone = new CountDownLatch(1);
		MockHttpServletRequest slow = new MockHttpServletRequest() {
			public String getParameter(String name) {
				firstInside.countDown();
				try {
					secondDone.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return super.getParameter(name);
			}
		};
		slow.addParameter("a", "");
		final LoadingActionEvent first = new LoadingActionEvent(this, "user", "save", null, new ModelAndView(), slow);
		Thread thread = new Thread() {
			public void run() {
				listener.checkForm(config, first);
			}
		};
		thread.start();
		firstInside.await();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("a", "x");
		LoadingActionEvent second = new LoadingActionEvent(this, "user", "save", null, new ModelAndView(), request);
		// Runs on this thread while the first check is paused part-way through.
		listener.checkForm(config, second);
		secondDone.countDown();
		thread.join();
		assertEquals(Arrays.asList("'A'不能为空!"), first.getModelAndView().getModel().get("errormsgs"));
		// A passing check still leaves an empty errormsgs list, and neither check receives the
		// other's messages.
		assertEquals(Arrays.asList(), second.getModelAndView().getModel().get("errormsgs"));
	}

	@Test
	public void rulesSplitOnCommasAndInputPageCarriesParameters() {
		assertArrayEquals(new String[] { "required", "email" },
				listener.getAttributeRules(item("<input name=\"e\" validate=\"required,email\">")));
		// Without a validate attribute the rules are a single null entry rather than an empty
		// array.
		assertArrayEquals(new String[] { null }, listener.getAttributeRules(item("<input name=\"e\">")));

		DataPipe.getPipe().setHttpRequest(new MockHttpServletRequest());
		Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
		// Of the id values only "3" is kept and the blank parameter is dropped, giving "id=3&"
		// after the input page.
		parameters.put("id", new String[] { "3", "" });
		parameters.put("blank", new String[] { " " });
		ValidatorConfig.setInputPage("user_save", "user_edit", parameters);
		assertEquals("forward:user_edit.box?id=3&", listener.getInputPage("user_save"));
	}
}
