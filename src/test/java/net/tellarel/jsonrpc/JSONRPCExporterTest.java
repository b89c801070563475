/*
 * Publishes a plain Greeter through a JSONRPCExporter bean in a Spring context, then calls it with
 * JSON-RPC request bodies through a jabsorb JSONRPCServlet created separately. The test relies on
 * the context refresh having exported the bean under its bean name, so the servlet resolves
 * "greeter.greet" without any reference to the context.
 */
package net.tellarel.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jabsorb.JSONRPCServlet;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class JSONRPCExporterTest {

	public static class Greeter {
		/**
		 * Repeats "hi <name>;" the given number of times; zero or a negative count gives an empty
		 * string, and ("box", 2) gives "hi box;hi box;".
		 */
		public String greet(String name, int times) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < times; i++) {
				sb.append("hi ").append(name).append(";");
			}
			return sb.toString();
		}
	}

	/**
	 * Posts the body as UTF-8 bytes to the servlet and parses the written response as one JSON
	 * object.
	 */
	private JSONObject call(JSONRPCServlet servlet, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/JSON-RPC");
		request.setContent(body.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse() {
			// spring-test 3.2's mock fails on an int Content-Length header
			@Override
			public void setIntHeader(String name, int value) {
				setHeader(name, String.valueOf(value));
			}
		};
		servlet.service(request, response);
		return new JSONObject(response.getContentAsString());
	}

	@Test
	public void exportedBeanAnswersJsonRpcCalls() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.registerSingleton("greeter", JSONRPCExporter.class);
		// The Greeter is set as the exporter's serviceBean before refresh, which must come after
		// it for the value to reach the created bean.
		ctx.getBeanDefinition("greeter").getPropertyValues().add("serviceBean", new Greeter());
		ctx.refresh();
		JSONRPCServlet servlet = new JSONRPCServlet();
		servlet.init(new MockServletConfig());

		JSONObject answer = call(servlet, "{\"id\":1,\"method\":\"greeter.greet\",\"params\":[\"box\",2]}");
		assertEquals("hi box;hi box;", answer.getString("result"));
		assertEquals(1, answer.getInt("id"));
		// An unknown method yields a reply with an error member rather than a servlet failure.
		assertTrue(call(servlet, "{\"id\":2,\"method\":\"greeter.missing\",\"params\":[]}").has("error"));
	}
}
