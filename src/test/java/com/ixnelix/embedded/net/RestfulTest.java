/*
 * Runs Restful's upload and download against a local HTTPS server, with each case choosing the
 * reply status and body, and checks which replies count as done. The server borrows PrintServer's
 * key store and SSL context, so the client's trust setup is the same as against the print server.
 * AppTest.configure points the client at the server's port.
 */
package com.ixnelix.embedded.net;

import static org.junit.Assert.assertEquals;

import com.ixnelix.application.activities.Activities.StatusCode;
import com.ixnelix.application.AppTest;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import printserver.PrintServer;

/**
 * Restful counts a send as done only on HTTP 200 with the serialized true as its body.
 */
@RunWith(RobolectricTestRunner.class)
public class RestfulTest {
	/**
	 * This is the success body. The cases vary its letter case, its trailing whitespace and its
	 * value.
	 */
	private static final String TRUE = "<boolean xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">true</boolean>";
	private HttpsServer _server;
	/**
	 * The handler reads these fields when each request arrives, so send sets them before making
	 * its call.
	 */
	private int _status;
	private String _body;

	@Before
	public void start() throws Exception {
		PrintServer.makeKeyStore(PrintServer.KEY_STORE);
		// Port 0 lets the system choose a free port, which is read back for configure below.
		_server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.setHttpsConfigurator(new HttpsConfigurator(PrintServer.sslContext(PrintServer.KEY_STORE)));
		_server.createContext("/", exchange -> {
			// The request body is read in full before the reply is sent.
			exchange.getRequestBody().readAllBytes();
			byte[] bytes = _body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(_status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		_server.start();
		AppTest.configure("127.0.0.1:" + _server.getAddress().getPort());
	}

	@After
	public void stop() {
		_server.stop(0);
	}

	private StatusCode send(int status, String body, boolean upload) {
		_status = status;
		_body = body;
		IxnelixCredentials credentials = new IxnelixCredentials();
		credentials._username = "alice";
		credentials._domain = "OFFICE";
		return upload ? new Restful().upload(credentials, "text/plain", "a.txt", "Q-1", new byte[] {1, 2})
				: new Restful().download(credentials, "https://www.dropbox.com/s/a.jpg", "Q-1");
	}

	@Test
	public void onlyOkWithTheTrueBodyIsDone() {
		// Upload and download must both follow the same rule.
		for (boolean upload : new boolean[] {true, false}) {
			// The body in upper case with a trailing CRLF is still expected to count as done.
			assertEquals(StatusCode.OK, send(200, TRUE.toUpperCase() + "\r\n", upload));
			// Any status other than 200 is expected to give ERROR_UNKNOWN, even another 2xx code.
			assertEquals(StatusCode.ERROR_UNKNOWN, send(201, TRUE, upload));
			assertEquals(StatusCode.ERROR_UNKNOWN, send(500, TRUE, upload));
			assertEquals(StatusCode.ERROR_UNKNOWN, send(200, TRUE.replace("true", "false"), upload));
			assertEquals(StatusCode.ERROR_UNKNOWN, send(200, "", upload));
		}
		// A 404 with an empty body is expected to make the queue lookup return null rather than a
		// list.
		_status = 404;
		_body = "";
		assertEquals(null, new Restful().getDirectPrintQueue());
	}
}
