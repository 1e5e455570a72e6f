/*
 * Exercises the WebService client's calls against the local PrintServer over HTTPS. It checks the
 * parsed replies and, through the server's sessionUser and heldJobs, the state that the calls
 * leave on the server. Before each test a server is started and the client is configured with its
 * address. The last test instead points the client at a separate HTTPS server whose certificate
 * the client must refuse.
 */
package com.ixnelix.embedded.ws;

import static org.junit.Assert.assertEquals;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.common.Printer;

import com.ixnelix.embedded.soap.AuthenticationMsg;
import com.ixnelix.embedded.soap.ConfigPrinterListEx;
import com.ixnelix.embedded.soap.CreateSessionMsg;
import com.ixnelix.embedded.soap.GetPrinterListByBrandNameExMsg;
import com.ixnelix.embedded.soap.MoveAllToPrinterMsg;
import com.ixnelix.embedded.soap.RegisterNewMsg;
import com.ixnelix.embedded.soap.UserFeaturesMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import printserver.PrintServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The print-server client's rules, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest extends AppTest {

	@Before
	public void pointAtTheServer() throws Exception {
		// The server has to be running before configure receives its address.
		startServer();
		configure(address());
	}

	@Test
	public void printerListLeavesOutBlockedPrintersAndFiltersByBrand() {
		// Without a brand three printers come back, and the brand Acme narrows that to two.
		assertEquals(List.of("PRN-1", "PRN-2", "PRN-3"), ids(WebService.instance().getPrinterList(null)));
		assertEquals(List.of("PRN-1", "PRN-2"), ids(WebService.instance().getPrinterList("Acme")));
	}

	/** The calls no screen makes, each answered by the stand-in and parsed into its Msg class. */
	@Test
	public void theCallsNoScreenMakesReturnTheServersAnswers() {
		WebService ws = WebService.instance();
		Credentials card = new Credentials();
		card._card = new Credentials.Card();
		card._card._cardId = "CARD-100";
		// A credential that carries only a card id is expected to resolve to alice.
		AuthenticationMsg byCard = ws.authentication("127.0.0.2", card);
		assertEquals(0, byCard._returnStatus);
		assertEquals("alice", byCard._username);
		Credentials shortId = new Credentials();
		shortId._short = new Credentials.Short();
		shortId._short._shortId = "502";
		assertEquals("bob", ws.authentication("127.0.0.2", shortId)._username);
		shortId._short._shortId = "999";
		// An unknown short id gives 350000, the value PrintServer sends as ACCESS_DENIED when no
		// user matches.
		assertEquals(350000, ws.authentication("127.0.0.2", shortId)._returnStatus);

		CreateSessionMsg created = ws.createSession("alice", "127.0.0.3", "OFFICE");
		assertEquals(0, created._returnStatus);
		assertEquals("OFFICE", created._domain);
		// The returned session id is checked against the server's own session table.
		assertEquals("alice", server.sessionUser(created._sessionId));

		UserFeaturesMsg features = ws.getUserFeatures(created._sessionId, "127.0.0.3");
		assertEquals(0, features._returnStatus);
		assertEquals("en", features._displayLanguage);

		// The job name holds a non-ASCII letter, so the test also checks the UTF-8 round trip
		// through the request.
		RegisterNewMsg registered = ws.registerNew(created._sessionId, "PRN-2", "mémo.txt", "alice", "OFFICE", 1, 2, 0, 9, true, "", "", false);
		assertEquals(0, registered._returnStatus);
		// alice already holds three jobs, so the new one lands at index 3.
		assertEquals("mémo.txt", server.heldJobs("alice").get(3).name());
		assertEquals(registered._ticketId, server.heldJobs("alice").get(3).id());

		MoveAllToPrinterMsg moved = ws.moveAllToPrinter(created._sessionId, "PRN-2", 1);
		// Of alice's four jobs, three are released and dropped. JOB-2 stays, because PrintServer's
		// move skips any job that requires a PIN until SendPin succeeds on the session, so it
		// counts as the one failure.
		assertEquals(3, moved._successCount);
		assertEquals(1, moved._failCount);
		assertEquals(List.of("JOB-2"), List.of(server.heldJobs("alice").get(0).id()));

		GetPrinterListByBrandNameExMsg zenith = ws.getPrinterListByBrandNameEx("Zenith");
		assertEquals(0, zenith._returnStatus);
		assertEquals(1, zenith._printerList.size());
		assertEquals("Lab plotter", ((ConfigPrinterListEx)zenith._printerList.get(0))._printerName);

		assertEquals(0, ws.logout(created._sessionId)._returnStatus);
		assertEquals(null, server.sessionUser(created._sessionId));
		// A second logout of the same session gives 1, PrintServer's FAILED status, because no
		// session was left to remove.
		assertEquals(1, ws.logout(created._sessionId)._returnStatus);
	}

	/** A server with its own certificate, made as the stand-in's is but not in the trust store, receives nothing. */
	@Test
	public void aServerWithAnUntrustedCertificateGetsNoRequest() throws Exception {
		HttpsServer untrusted = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// sslContext creates target/untrusted.p12 with keytool when the file is missing. That
		// gives a new key pair that the client does not trust.
		untrusted.setHttpsConfigurator(new HttpsConfigurator(PrintServer.sslContext(new File("target/untrusted.p12"))));
		AtomicInteger requests = new AtomicInteger();
		untrusted.createContext("/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		untrusted.start();
		try {
			configure("127.0.0.1:" + untrusted.getAddress().getPort());
			// The TLS handshake fails, so the client returns null and the handler never counts a
			// request.
			assertEquals(null, WebService.instance().getPrinterList(null));
			assertEquals(0, requests.get());
		} finally {
			// The server is stopped in finally, so a failed assertion does not leave it bound to
			// its port.
			untrusted.stop(0);
		}
	}

	/**
	 * Reduces the printers to their ids, in list order, for comparison.
	 */
	private static List<String> ids(List<Printer> printers) {
		List<String> ids = new ArrayList<>();
		for (Printer printer : printers)
			ids.add(printer._id);
		return ids;
	}
}
