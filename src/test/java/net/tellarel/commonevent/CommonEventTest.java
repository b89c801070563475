/*
 * End-to-end tests of the common event service. JSON bodies are posted through BoxWebController to
 * the commonEventAction bean, rows are checked through CommonEventDao, and CommonEventManager's
 * scanEvent and scanRetryQueue are called directly. A local JDK HttpServer plays the subscriber:
 * it records each posted body and replies with the current answer text, which a test switches to
 * make delivery fail. Each test starts with empty event, listener and retry tables and with a new
 * subscriber on a free port.
 */
package net.tellarel.commonevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tellarel.BoxTestBase;
import net.tellarel.commonevent.dao.CommonEventDao;
import net.tellarel.commonevent.domain.CommonEvent;
import net.tellarel.commonevent.domain.CommonEventListener;
import net.tellarel.commonevent.domain.CommonEventRetryQueue;
import net.tellarel.commonevent.manager.CommonEventManager;
import net.tellarel.mvc.BoxWebController;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.stringtree.json.JSONReader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CommonEventTest extends BoxTestBase {

	BoxWebController boxWebController;

	CommonEventManager commonEventManager;

	CommonEventDao commonEventDao;

	HttpServer subscriber;

	String address;

	/**
	 * Bodies the subscriber received, in arrival order; JUnit makes a new test instance for each
	 * method, so every test starts with an empty list.
	 */
	final List<String> received = new ArrayList<String>();

	/**
	 * The reply body: "true" counts as accepted, and the tests set "false" to make delivery be
	 * refused and queued for retry.
	 */
	String answer = "true";

	@Before
	public void startSubscriber() throws Exception {
		// All three tables are emptied so that rows left by another test cannot affect the size
		// checks.
		for (Class<?> type : new Class<?>[] { CommonEvent.class, CommonEventListener.class, CommonEventRetryQueue.class }) {
			for (Object row : commonEventDao.getAll(type)) {
				commonEventDao.remove(row);
			}
		}
		// Port 0 binds a free ephemeral port, and the address below is built from the port
		// actually bound.
		subscriber = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		subscriber.createContext("/hook", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The request body is read before replying, and the response length is set to the
				// exact byte count of the answer.
				received.add(IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		subscriber.start();
		address = "http://127.0.0.1:" + subscriber.getAddress().getPort() + "/hook";
	}

	@After
	public void stopSubscriber() {
		// A zero delay stops the server at once, so the next test's server gets its own port.
		subscriber.stop(0);
	}

	private String call(String method, String json) throws Exception {
		String uri = "/commonEventAction_" + method + ".box";
		// The servlet path is set to the URI because the controller resolves the action and method
		// from the lookup path, here "commonEventAction" and the given method.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", uri);
		request.setServletPath(uri);
		request.setContent(json.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The controller is called directly with mock objects, so the returned text is whatever
		// the action wrote to the response.
		boxWebController.handleRequest(request, response);
		return response.getContentAsString();
	}

	private void subscribe() throws Exception {
		// The address is padded with spaces so that the stored value also checks trimming.
		assertTrue(call("addListener", "{\"event\":\"order.paid\",\"listenerAddress\":\" " + address + " \"}")
				.startsWith("{\"result\":\"ok\""));
	}

	/**
	 * The second addListener must not create a duplicate, and removal with the unpadded address
	 * must still find the trimmed row.
	 */
	@Test
	public void addingTwiceKeepsOneTrimmedListenerAndRemovingDeletesIt() throws Exception {
		subscribe();
		subscribe();
		List<CommonEventListener> listeners = commonEventDao.getAll(CommonEventListener.class);
		assertEquals(1, listeners.size());
		assertEquals(address, listeners.get(0).getListenerAddress());
		call("removeListener", "{\"event\":\"order.paid\",\"listenerAddress\":\"" + address + "\"}");
		assertTrue(commonEventDao.getAll(CommonEventListener.class).isEmpty());
	}

	/**
	 * Two events are published but only order.paid has a listener, so exactly one post is
	 * expected, and both event rows must be gone after the scan.
	 */
	@Test
	public void publishedEventsArePostedToTheirListenersAndRemoved() throws Exception {
		subscribe();
		call("publish", "{\"event\":\"order.paid\",\"source\":\"shop\",\"param\":{\"id\":7,\"items\":[\"a\"]}}");
		call("publish", "{\"event\":\"order.lost\",\"source\":\"shop\",\"param\":null}");
		// Index 1 is the order.paid row when the rows come sorted by event, because order.lost
		// sorts before order.paid.
		List<CommonEvent> events = commonEventDao.getAll(CommonEvent.class, "event");
		// The param object is stored as compact JSON text, not as the raw request fragment.
		assertEquals("{\"id\":7,\"items\":[\"a\"]}", events.get(1).getParam());

		// A delivery accepted with "true" leaves no retry row behind.
		commonEventManager.scanEvent();
		assertEquals(1, received.size());
		Map sent = (Map) new JSONReader().read(received.get(0));
		assertEquals("order.paid", sent.get("event"));
		assertEquals("shop", sent.get("source"));
		assertEquals(7, ((Map) sent.get("param")).get("id"));
		assertTrue(commonEventDao.getAll(CommonEvent.class).isEmpty());
		assertTrue(commonEventDao.getAll(CommonEventRetryQueue.class).isEmpty());
	}

	@Test
	public void refusedDeliveriesAreRetried() throws Exception {
		subscribe();
		// From here on the subscriber replies "false", so delivery counts as refused.
		answer = "false";
		call("publish", "{\"event\":\"order.paid\",\"source\":\"shop\",\"param\":1}");
		commonEventManager.scanEvent();
		CommonEventRetryQueue retry = commonEventDao.getAll(CommonEventRetryQueue.class).get(0);
		// After the first refusal the retry row starts at 0 attempts and keeps the exact body that
		// was posted.
		assertEquals(0, retry.getRetryTimes());
		assertEquals(received.get(0), retry.getJsonStr());

		// Each refused retry adds 1 to retryTimes; after switching to "true" the retry succeeds
		// and deletes the row. The original post plus two retries gives 3 bodies received.
		commonEventManager.scanRetryQueue();
		assertEquals(1, commonEventDao.loadByPK(CommonEventRetryQueue.class, retry.getId()).getRetryTimes());
		answer = "true";
		commonEventManager.scanRetryQueue();
		assertTrue(commonEventDao.getAll(CommonEventRetryQueue.class).isEmpty());
		assertEquals(3, received.size());
	}

	/**
	 * The timeout bounds the test in case a delivery blocks.
	 */
	@Test(timeout = 20000)
	public void listenersThatNeverAnswerAreRetried() throws Exception {
		// This socket accepts no connections and sends nothing back, so a post to it can only end
		// by timing out.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int timeout = CommonEventManager.TIMEOUT;
		// TIMEOUT is a mutable static; it is lowered to 500 to make the failure quick and is
		// restored in finally so that later tests see the old value even when this one fails.
		CommonEventManager.TIMEOUT = 500;
		try {
			address = "http://127.0.0.1:" + silent.getLocalPort() + "/hook";
			subscribe();
			call("publish", "{\"event\":\"order.paid\",\"source\":\"shop\",\"param\":1}");
			commonEventManager.scanEvent();
			// A delivery that times out goes into the retry queue just as a refused one does.
			assertEquals(1, commonEventDao.getAll(CommonEventRetryQueue.class).size());
		} finally {
			CommonEventManager.TIMEOUT = timeout;
			silent.close();
		}
	}

	@Test
	public void retriesForRemovedListenersAreDropped() throws Exception {
		subscribe();
		answer = "false";
		call("publish", "{\"event\":\"order.paid\",\"source\":\"shop\",\"param\":1}");
		commonEventManager.scanEvent();
		// Removing the listener between the refusal and the retry scan means the retry row is
		// deleted without any second post, so received stays at 1.
		call("removeListener", "{\"event\":\"order.paid\",\"listenerAddress\":\"" + address + "\"}");
		commonEventManager.scanRetryQueue();
		assertTrue(commonEventDao.getAll(CommonEventRetryQueue.class).isEmpty());
		assertEquals(1, received.size());
	}

	@Test
	public void bodyThatIsNotAJsonObjectIsAnError() throws Exception {
		// Both a JSON array and text that is not JSON must produce an error result instead of
		// throwing.
		assertTrue(call("publish", "[1,2]").startsWith("{\"result\":\"error\""));
		assertTrue(call("addListener", "not json").startsWith("{\"result\":\"error\""));
	}

	public BoxWebController getBoxWebController() {
		return boxWebController;
	}

	public void setBoxWebController(BoxWebController boxWebController) {
		this.boxWebController = boxWebController;
	}

	public CommonEventManager getCommonEventManager() {
		return commonEventManager;
	}

	public void setCommonEventManager(CommonEventManager commonEventManager) {
		this.commonEventManager = commonEventManager;
	}

	public CommonEventDao getCommonEventDao() {
		return commonEventDao;
	}

	public void setCommonEventDao(CommonEventDao commonEventDao) {
		this.commonEventDao = commonEventDao;
	}
}
