/*
 * Tests the web-service helpers against an HttpsConnectTest service that registerService puts once
 * on XFire's in-JVM local transport. Covered are XFireClientFactory with counting handlers,
 * WebServiceClientBeanFactory with and without a client class, SSLWebServiceClientProtocolRegister
 * with a keystore made by the JDK's keytool, X509CertTool on a request certificate, and the paging
 * converters. Every client test calls URL, so the registration must come first.
 */
package net.tellarel.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tellarel.hibernate.dao.paging.PaginationData;
import net.tellarel.x509Cert.X509CertTool;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.ssl.HttpSecureProtocol;
import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.handler.AbstractHandler;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mibero.mainservice.cert.HttpsConnectTest;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

public class WebServiceTest {

	/**
	 * A local-transport address, so calls reach the registered service without a network.
	 */
	static final String URL = "xfire.local://HttpsConnectTest";

	/** The remote service, played on XFire's local transport. */
	@BeforeClass
	public static void registerService() {
		Service service = new ObjectServiceFactory().create(HttpsConnectTest.class);
		// BeanInvoker hands every call to this anonymous implementation, whose fixed reply the
		// client tests compare against.
		service.setInvoker(new BeanInvoker(new HttpsConnectTest() {
			public String getYourCertInfo() {
				return "cert of caller";
			}
		}));
		XFireFactory.newInstance().getXFire().getServiceRegistry().register(service);
	}

	static class CountingHandler extends AbstractHandler {
		/**
		 * Counts invocations, so a test can check that a handler ran once per call.
		 */
		int calls;

		public void invoke(MessageContext context) {
			calls++;
		}
	}

	/** A generated client: one-argument port methods, the local endpoint one excluded. */
	public static class CertClient {
		public HttpsConnectTest getHttpsConnectTestLocalEndpoint(String url) {
			// Throws if called, so a factory built with CertClient can only pass by using the HTTP
			// port method.
			throw new IllegalStateException();
		}

		public HttpsConnectTest getHttpsConnectTestHttpPort(String url) throws Exception {
			// Builds an XFire proxy for whatever URL it is given, so the local URL works here too.
			return (HttpsConnectTest) new XFireProxyFactory().create(
					new ObjectServiceFactory().create(HttpsConnectTest.class), url);
		}
	}

	@Test
	public void clientFactoryCallsTheServiceThroughItsHandlers() {
		CountingHandler out = new CountingHandler();
		CountingHandler in = new CountingHandler();
		HttpsConnectTest client = XFireClientFactory.getClient(URL, HttpsConnectTest.class, out, in, null);
		assertEquals("cert of caller", client.getYourCertInfo());
		// One outgoing and one incoming handler run for the single call.
		assertEquals(1, out.calls);
		assertEquals(1, in.calls);
		// An address XFire cannot use gives null instead of an exception.
		assertNull(XFireClientFactory.getClient("no url", HttpsConnectTest.class, null, null, null));
	}

	@Test
	public void beanFactoryClientsPublishIncomingCalls() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		// The handler is created by this context, so the events it publishes reach the listener
		// added below.
		ctx.registerSingleton("inHandler", CallEventInHandler.class);
		final List<WSIncomingCallEvent> events = new ArrayList<WSIncomingCallEvent>();
		ctx.addApplicationListener(new ApplicationListener<WSIncomingCallEvent>() {
			public void onApplicationEvent(WSIncomingCallEvent event) {
				events.add(event);
			}
		});
		ctx.refresh();
		CallEventInHandler inHandler = (CallEventInHandler) ctx.getBean("inHandler");

		// null leaves the factory to build the client itself. CertClient makes it go through that
		// class. Both must give the same reply.
		for (Class<?> impl : new Class<?>[] { null, CertClient.class }) {
			WebServiceClientBeanFactory factory = new WebServiceClientBeanFactory();
			factory.setServiceURL(URL);
			factory.setServiceInterface(HttpsConnectTest.class);
			factory.setClientImplClass(impl);
			factory.setInHandler(inHandler);
			factory.afterPropertiesSet();
			assertEquals("cert of caller", ((HttpsConnectTest) factory.getObject()).getYourCertInfo());
		}
		// One incoming-call event per call, with the handler bean as source and the called URL in
		// its message context.
		assertEquals(2, events.size());
		assertSame(inHandler, events.get(0).getSource());
		assertEquals(URL, events.get(0).getContext().getClient().getUrl());
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/keytool");
		command.addAll(Arrays.asList(args));
		// inheritIO shows keytool's output. waitFor blocks until it ends, and any nonzero exit
		// fails the test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	/** A client keystore: the client's key pair and, as trusted certificate, the server's. */
	private static File keyStore() throws Exception {
		File file = File.createTempFile("box", ".jks");
		File cert = new File(file.getPath() + ".cer");
		// The empty temp file is deleted because keytool refuses an existing empty keystore file;
		// only its unique name is kept.
		file.delete();
		file.deleteOnExit();
		cert.deleteOnExit();
		// The same store options go on every command, and one password serves both store and key.
		String[] store = { "-storetype", "JKS", "-keystore", file.getPath(), "-storepass", "secret" };
		keytool(concat(new String[] { "-genkeypair", "-alias", "box", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keypass", "secret" }, store));
		keytool(concat(new String[] { "-exportcert", "-alias", "box", "-file", cert.getPath() }, store));
		// The client's own certificate is re-imported under alias server, so one key pair plays
		// both sides.
		keytool(concat(new String[] { "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath() }, store));
		return file;
	}

	private static String[] concat(String[] a, String[] b) {
		List<String> all = new ArrayList<String>(Arrays.asList(a));
		all.addAll(Arrays.asList(b));
		return all.toArray(new String[0]);
	}

	@Test
	public void sslRegisterInstallsTheSecureHttpsProtocol() throws Exception {
		Protocol plain = Protocol.getProtocol("https");
		SSLWebServiceClientProtocolRegister register = new SSLWebServiceClientProtocolRegister();
		register.setKeyStoreFilePath("/no/such/keystore.jks");
		register.setKeyStorePassword("secret");
		register.setPirvateKeyPassword("secret");
		// With the keystore missing, the registered https protocol is left as it was.
		register.afterPropertiesSet();
		assertSame(plain, Protocol.getProtocol("https"));

		File file = keyStore();
		register.setKeyStoreFilePath(file.getPath());
		register.setPort(8443);
		// Calling afterPropertiesSet again, now with a real path and port 8443, replaces https.
		register.afterPropertiesSet();
		Protocol https = Protocol.getProtocol("https");
		assertEquals(8443, https.getDefaultPort());
		assertTrue(https.isSecure());
		assertTrue(https.getSocketFactory() instanceof HttpSecureProtocol);
		// The old protocol is put back so other tests in this JVM see it.
		Protocol.registerProtocol("https", plain);

		KeyStore store = KeyStore.getInstance("JKS");
		store.load(new FileInputStream(file), "secret".toCharArray());
		X509Certificate cert = (X509Certificate) store.getCertificate("box");
		MockHttpServletRequest request = new MockHttpServletRequest();
		try {
			// A request without the certificate attribute is refused with AccessDeniedException.
			X509CertTool.getIDCardNo(request);
			fail();
		} catch (X509CertTool.AccessDeniedException expected) {
		}
		request.setAttribute("javax.servlet.request.X509Certificate", new X509Certificate[] { cert });
		// The expected thumbprint is the lowercase hex SHA-1 of the certificate's DER encoding.
		assertEquals(new String(Hex.encodeHex(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()))),
				X509CertTool.getX509ThumbPrint(request));
	}

	/**
	 * The result class the paging tools are given; totalRows and data must come back out of it,
	 * and WSResultTool also fills errorCode.
	 */
	public static class PageResult {
		private Integer totalRows;
		private List data;
		private String errorCode;
		private String errorMessage;

		public Integer getTotalRows() {
			return totalRows;
		}

		public void setTotalRows(Integer totalRows) {
			this.totalRows = totalRows;
		}

		public List getData() {
			return data;
		}

		public void setData(List data) {
			this.data = data;
		}

		public String getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

	@Test
	public void pagesTravelThereAndBack() {
		PaginationData<String> page = new PaginationData<String>(Arrays.asList("a", "b"));
		// Nine total rows against two data items, so the count must travel apart from the list.
		page.setTotalRows(9);
		PaginationData<?> back = (PaginationData<?>) WSPagingTool.fromService(WSPagingTool.toService(PageResult.class,
				page));
		assertEquals(9, back.getTotalRows());
		assertEquals(page, back);

		// WSResultTool also takes an error code and message, here 0 and none, and reading back
		// still gives the same page and total.
		PageResult result = WSResultTool.toService(PageResult.class, page, "0", "none");
		assertEquals("0", result.getErrorCode());
		back = (PaginationData<?>) WSResultTool.fromService(result);
		assertEquals(9, back.getTotalRows());
		assertEquals(page, back);
	}
}
