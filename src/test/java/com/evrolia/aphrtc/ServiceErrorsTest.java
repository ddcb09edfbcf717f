package com.evrolia.aphrtc;

import static com.evrolia.aphrtc.OnlineTest.awaitReply;
import static org.junit.Assert.assertEquals;

import com.evrolia.aphrtc.server.WebserviceCall;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The message codes on Login, whose start-up crop download fails: no service, then a fake one on its port. */
public class ServiceErrorsTest extends AppTest {
	static String[] reply;

	@Test
	public void failedCallsShowTheirMessages() throws Exception {
		startLogin();
		awaitReply();
		assertEquals("Timeout", toast());

		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 8085), 0);
		fake.createContext("/aphrtc/", exchange -> {
			byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		try {
			reply = new String[] { "500", "Service down" };
			startLogin();
			awaitReply();
			assertEquals("Service down", toast());

			reply = new String[] { "200", "oops" };
			Login login = startLogin();
			awaitReply();
			assertEquals("Value oops of type java.lang.String cannot be converted to JSONArray", toast());

			WebserviceCall.Error = "disk I/O error";
			login.mHandler.sendEmptyMessage(100);
			idle();
			assertEquals("disk I/O error", toast());
		} finally {
			fake.stop(0);
		}
	}
}
