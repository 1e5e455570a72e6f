// A stand-in for the print-release server that the app talks to; it is not that server. It speaks
// the SOAP 1.2 and REST calls the app sends, over HTTPS on 127.0.0.1 only, and answers from what it
// is sent and from its data file (data.txt beside it). Releasing a job only records the release:
// each one is printed and kept in releases().
//
//   java stubs/print-server/PrintServer.java <port> [data file]
//
// The certificate is made with the JDK's keytool into target/print-server.p12 when it is missing.
package printserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PrintServer {
	public static final File KEY_STORE = new File("target/print-server.p12");
	public static final String KEY_STORE_PASSWORD = "printserver";
	public static final File DATA = new File("stubs/print-server/data.txt");

	static final String OK_BODY = "<boolean xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">true</boolean>";
	static final String FALSE_BODY = "<boolean xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">false</boolean>";
	static final int ACCESS_DENIED = 350000;
	static final int PRINTER_DOES_NOT_EXIST = 100015;
	static final int FAILED = 1;

	public record Printer(String id, String name, String ip, String brand, String model, boolean blocked) {}
	public record User(String domain, String name, String password, String pin, String card, String shortId) {}
	public record Job(String id, String name, String pages, String size, String color, String duplex, String price, boolean requirePin) {}
	public record Queue(String id, String name, String printerId) {}

	static class Session {
		final User user;
		final Printer printer;
		volatile boolean pinAccepted;

		Session(User user, Printer printer) {
			this.user = user;
			this.printer = printer;
		}
	}

	final List<Printer> printers = new ArrayList<>();
	final List<String> domains = new ArrayList<>();
	final List<User> users = new ArrayList<>();
	final List<Queue> queues = new ArrayList<>();
	/** Held jobs by user name. */
	final Map<String, List<Job>> jobs = new ConcurrentHashMap<>();
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final List<String> releases = new CopyOnWriteArrayList<>();
	private final HttpsServer server;
	private int nextJob = 1000;

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java stubs/print-server/PrintServer.java <port> [data file]");
			System.exit(2);
		}
		PrintServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : DATA);
		System.out.println("Stand-in print server on 127.0.0.1:" + server.port());
	}

	/** Starts a server with the data file's state; port 0 takes a free port. */
	public static PrintServer start(int port, File data) throws Exception {
		return new PrintServer(port, Files.readAllLines(data.toPath(), StandardCharsets.UTF_8));
	}

	private PrintServer(int port, List<String> data) throws Exception {
		for (String line : data) {
			String[] f = line.split("\\|", -1);
			switch (line.startsWith("#") ? "" : f[0]) {
				case "printer" -> printers.add(new Printer(f[1], f[2], f[3], f[4], f[5], Boolean.parseBoolean(f[6])));
				case "domain" -> domains.add(f[1]);
				case "user" -> users.add(new User(f[1], f[2], f[3], f[4], f[5], f[6]));
				case "job" -> heldJobs(f[1]).add(new Job(f[2], f[3], f[4], f[5], f[6], f[7], f[8], Boolean.parseBoolean(f[9])));
				case "queue" -> queues.add(new Queue(f[1], f[2], f[3]));
				default -> { }
			}
		}
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext(KEY_STORE)));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Each release as "printer id: job id job name". */
	public List<String> releases() {
		return Collections.unmodifiableList(releases);
	}

	/** The user name of an open session, or null. */
	public String sessionUser(String sessionId) {
		Session session = sessionId == null ? null : sessions.get(sessionId);
		return session == null ? null : session.user.name();
	}

	public List<Job> heldJobs(String user) {
		return jobs.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
	}

	/** Makes a key store with a certificate for localhost and 127.0.0.1 when it is missing. */
	public static void makeKeyStore(File keyStore) throws IOException, InterruptedException {
		if (keyStore.exists())
			return;
		keyStore.getAbsoluteFile().getParentFile().mkdirs();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "print-server", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", KEY_STORE_PASSWORD, "-noprompt")
				.inheritIO().start();
		if (process.waitFor() != 0)
			throw new IOException("keytool failed");
	}

	public static SSLContext sslContext(File keyStoreFile) throws Exception {
		makeKeyStore(keyStoreFile);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.contains("/ws/1/") && path.endsWith(".asmx")) {
				reply(exchange, 200, "application/soap+xml; charset=utf-8", soap(new String(body, StandardCharsets.UTF_8),
						exchange.getRequestHeaders().getFirst("Content-Type")));
			} else if (path.startsWith("/IxnelixMobilePrint/Mobile.svc/")) {
				String call = path.substring("/IxnelixMobilePrint/Mobile.svc/".length());
				reply(exchange, 200, "application/xml; charset=utf-8", rest(exchange, call, body));
			} else {
				reply(exchange, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// SOAP: the operation is the element inside the Body, its fields its children; the action that
	// the Content-Type names must be that operation's, or the reply is a 500.

	private String soap(String request, String contentType) throws Exception {
		Element envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Element op = first(first(envelope, "Body"), null);
		String name = localName(op);
		if (contentType == null || !contentType.endsWith("/" + name + "\""))
			throw new IllegalArgumentException("the action does not name " + name);
		String result = switch (name) {
			case "GetPrinterListByBrandNameExEx" -> printerList(text(op, "brandName"), true);
			case "GetPrinterListByBrandNameEx" -> printerList(text(op, "brandName"), false);
			case "GetLoginPageFeatures" -> "<GetLoginPageFeaturesResult>" + status(0) + "<ShowDomainList>true</ShowDomainList><Domains>"
					+ join(domains, d -> "<string>" + esc(d) + "</string>") + "</Domains></GetLoginPageFeaturesResult>";
			case "LoginDirectory" -> login(name, text(op, "MFPIPAddress"), findUser(u -> u.name().equalsIgnoreCase(text(op, "UserName"))
					&& u.domain().equalsIgnoreCase(text(op, "Domain")) && u.password().equals(text(op, "Password"))));
			case "LoginCard" -> login(name, text(op, "MFPIPAddress"), findUser(u -> u.card().equals(text(op, "CardNumber"))));
			case "LoginShort" -> login(name, text(op, "MFPIPAddress"), findUser(u -> u.shortId().equals(text(op, "ShortId"))));
			case "SendPin" -> sendPin(text(op, "SessionId"), text(op, "iPIN"));
			case "GetBySessionId" -> tickets(text(op, "SessionId"));
			case "MoveListToPrinter" -> {
				Map<String, Boolean> moves = new java.util.LinkedHashMap<>();
				for (Element move : children(first(op, "TicketList")))
					moves.put(text(move, "TicketId"), !"false".equals(text(move, "DeleteJobAfterPrint")));
				yield move(name, text(op, "SessionId"), text(op, "PrinterId"), moves);
			}
			case "MoveAllToPrinter" -> {
				Session session = sessions.get(text(op, "SessionId"));
				Map<String, Boolean> moves = new java.util.LinkedHashMap<>();
				if (session != null)
					heldJobs(session.user.name()).forEach(job -> moves.put(job.id(), true));
				yield move(name, text(op, "SessionId"), text(op, "PrinterId"), moves);
			}
			case "CreateSession" -> login(name, text(op, "MFPIPAddress"), findUser(u -> u.name().equalsIgnoreCase(text(op, "UserName"))
					&& u.domain().equalsIgnoreCase(text(op, "Domain"))));
			case "Logout" -> "<LogoutResult>" + status(sessions.remove(text(op, "SessionId")) != null ? 0 : FAILED) + "</LogoutResult>";
			case "GetUserFeatures" -> {
				Session session = sessions.get(text(op, "SessionId"));
				yield "<GetUserFeaturesResult>" + status(session != null ? 0 : FAILED) + "<ShowBalance>false</ShowBalance>"
						+ "<DisplayLanguage>en</DisplayLanguage><CurrencyName>EUR</CurrencyName></GetUserFeaturesResult>";
			}
			case "RegisterNew" -> {
				Session session = sessions.get(text(op, "SessionId"));
				String id = newJobId();
				if (session != null)
					heldJobs(session.user.name()).add(new Job(id, text(op, "JobName"), String.valueOf(Integer.parseInt(text(op, "PagesBW"))
							+ Integer.parseInt(text(op, "PagesColor"))), "A4", "0".equals(text(op, "PagesColor")) ? "No" : "Yes",
							"true".equals(text(op, "Duplex")) ? "Yes" : "No", "0.10", false));
				yield "<RegisterNewResult>" + status(session != null ? 0 : FAILED) + (session != null ? "<TicketId>" + id + "</TicketId>" : "")
						+ "</RegisterNewResult>";
			}
			case "DeleteList" -> delete(text(op, "SessionId"), children(first(op, "TicketList")));
			default -> "<" + name + "Result>" + status(FAILED) + "<ReturnStatusVerbose>unknown operation</ReturnStatusVerbose></" + name + "Result>";
		};
		if (!name.equals("SendPin"))
			result = "<" + name + "Response>" + result + "</" + name + "Response>";
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap:Body>" + result + "</soap:Body></soap:Envelope>";
	}

	private String printerList(String brand, boolean exEx) {
		String item = exEx ? "ConfigPrinterListExEx" : "ConfigPrinterListEx";
		String result = exEx ? "GetPrinterListByBrandNameExExResult" : "GetPrinterListByBrandNameExResult";
		StringBuilder sb = new StringBuilder("<" + result + ">" + status(0) + "<PrinterList>");
		for (Printer p : printers) {
			if (brand != null && !brand.isEmpty() && !brand.equalsIgnoreCase(p.brand()))
				continue;
			sb.append("<" + item + "><PrinterId>" + esc(p.id()) + "</PrinterId><PrinterName>" + esc(p.name())
					+ "</PrinterName><BrandName>" + esc(p.brand()) + "</BrandName><ModelName>" + esc(p.model())
					+ "</ModelName><PrinterIP>" + esc(p.ip()) + "</PrinterIP>");
			if (exEx)
				sb.append("<ExternalAccounting>false</ExternalAccounting><PrinterAttributes><PrinterAttribute><Name>BlockMobileRelease</Name><Value>"
						+ p.blocked() + "</Value></PrinterAttribute></PrinterAttributes>");
			sb.append("</" + item + ">");
		}
		return sb.append("</PrinterList></" + result + ">").toString();
	}

	private String login(String operation, String printerIp, User user) {
		Printer printer = printers.stream().filter(p -> p.ip().equals(printerIp)).findFirst().orElse(null);
		String result = operation + "Result";
		if (printer == null)
			return "<" + result + ">" + status(PRINTER_DOES_NOT_EXIST) + "</" + result + ">";
		if (user == null)
			return "<" + result + ">" + status(ACCESS_DENIED) + "</" + result + ">";
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, new Session(user, printer));
		return "<" + result + ">" + status(0) + "<SessionId>" + sessionId + "</SessionId><UserName>" + esc(user.name())
				+ "</UserName><Domain>" + esc(user.domain()) + "</Domain></" + result + ">";
	}

	private String sendPin(String sessionId, String pin) {
		Session session = sessions.get(sessionId);
		boolean accepted = session != null && session.user.pin().equals(pin);
		if (accepted)
			session.pinAccepted = true;
		return "<SendPinResponse><SendPinResult>" + (accepted ? 0 : FAILED) + "</SendPinResult></SendPinResponse>";
	}

	private String tickets(String sessionId) {
		Session session = sessions.get(sessionId);
		if (session == null)
			return "<GetBySessionIdResult>" + status(FAILED) + "</GetBySessionIdResult>";
		List<Job> held = heldJobs(session.user.name());
		return "<GetBySessionIdResult>" + status(0) + "<Tickets>" + join(held, j -> "<TicketInformation><TicketId>" + esc(j.id())
				+ "</TicketId><JobName>" + esc(j.name()) + "</JobName><Pages>" + j.pages() + "</Pages><JobSize>" + esc(j.size())
				+ "</JobSize><Color>" + j.color() + "</Color><Duplex>" + j.duplex() + "</Duplex><TicketPriceFloat>" + j.price()
				+ "</TicketPriceFloat><RequirePin>" + j.requirePin() + "</RequirePin></TicketInformation>")
				+ "</Tickets><TotalTicketCount>" + held.size() + "</TotalTicketCount></GetBySessionIdResult>";
	}

	/**
	 * Releases the jobs by id, each then dropped when its flag is true; a job that requires a PIN
	 * waits for SendPin on this session.
	 */
	private String move(String operation, String sessionId, String printerId, Map<String, Boolean> moves) {
		Session session = sessions.get(sessionId);
		String result = operation + "Result";
		if (session == null)
			return "<" + result + ">" + status(FAILED) + "</" + result + ">";
		List<Job> held = heldJobs(session.user.name());
		int success = 0;
		for (Map.Entry<String, Boolean> move : moves.entrySet()) {
			Job job = held.stream().filter(j -> j.id().equals(move.getKey())).findFirst().orElse(null);
			if (job == null || (job.requirePin() && !session.pinAccepted))
				continue;
			String release = printerId + ": " + job.id() + " " + job.name();
			releases.add(release);
			System.out.println("Released " + release);
			if (move.getValue())
				held.remove(job);
			success++;
		}
		int failed = moves.size() - success;
		return "<" + result + ">" + status(failed == 0 ? 0 : FAILED) + "<SuccessCount>" + success + "</SuccessCount><FailCount>"
				+ failed + "</FailCount></" + result + ">";
	}

	private String delete(String sessionId, List<Element> deletes) {
		Session session = sessions.get(sessionId);
		if (session == null)
			return "<DeleteListResult>" + status(FAILED) + "</DeleteListResult>";
		int success = 0;
		for (Element delete : deletes)
			if (heldJobs(session.user.name()).removeIf(j -> j.id().equals(text(delete, "TicketId"))))
				success++;
		return "<DeleteListResult>" + status(success == deletes.size() ? 0 : FAILED) + "<SuccessCount>" + success
				+ "</SuccessCount><FailCount>" + (deletes.size() - success) + "</FailCount></DeleteListResult>";
	}

	// REST under /IxnelixMobilePrint/Mobile.svc/

	private String rest(HttpExchange exchange, String call, byte[] body) throws IOException {
		if (call.equals("GetDirectPrintQueues"))
			return "<ArrayOfQueue xmlns=\"http://schemas.datacontract.org/2004/07/IxnelixMobilePrint\">" + join(queues, q -> {
				Printer p = printers.stream().filter(x -> x.id().equals(q.printerId())).findFirst().orElseThrow();
				return "<Queue><PrinterId>" + esc(p.id()) + "</PrinterId><PrinterIp>" + esc(p.ip()) + "</PrinterIp><PrinterName>"
						+ esc(p.name()) + "</PrinterName><QueueId>" + esc(q.id()) + "</QueueId><QueueName>" + esc(q.name())
						+ "</QueueName></Queue>";
			}) + "</ArrayOfQueue>";
		var headers = exchange.getRequestHeaders();
		if (call.equals("Upload")) {
			byte[] file = multipartPart(headers.getFirst("Content-Type"), body, "binary");
			return hold(headers.getFirst("X-Username"), headers.getFirst("X-Domain"), headers.getFirst("X-QueueId"),
					headers.getFirst("X-Filename"), file) ? OK_BODY : FALSE_BODY;
		}
		if (call.startsWith("Download/")) {
			// Download/<user>/<domain>/<queue>?url=<source>: fetches nothing, holds a job named after the source.
			String[] segments = call.split("/");
			String query = exchange.getRequestURI().getRawQuery();
			String source = query != null && query.startsWith("url=") ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : null;
			if (segments.length == 4 && source != null)
				return hold(URLDecoder.decode(segments[1], StandardCharsets.UTF_8), URLDecoder.decode(segments[2], StandardCharsets.UTF_8),
						URLDecoder.decode(segments[3], StandardCharsets.UTF_8), source.substring(source.lastIndexOf('/') + 1), new byte[0]) ? OK_BODY : FALSE_BODY;
		}
		return FALSE_BODY;
	}

	/** Holds a sent file as a new job of the user, when the user and the queue are known. */
	private boolean hold(String userName, String domain, String queueId, String name, byte[] file) {
		User user = findUser(u -> u.name().equalsIgnoreCase(userName) && u.domain().equalsIgnoreCase(domain));
		if (user == null || file == null || queues.stream().noneMatch(q -> q.id().equals(queueId)))
			return false;
		heldJobs(user.name()).add(new Job(newJobId(), name, "1", "A4", "No", "No", "0.10", false));
		System.out.println("Held " + name + " (" + file.length + " bytes) for " + user.name() + " from queue " + queueId);
		return true;
	}

	/** The content of the named part of a multipart/form-data body, or null. */
	static byte[] multipartPart(String contentType, byte[] body, String name) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0)
			return null;
		String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "");
		// ISO-8859-1 keeps one char a byte, so offsets in the text are offsets in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
				String content = part.substring(headerEnd + 4);
				return content.substring(0, content.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	// Helpers

	private User findUser(java.util.function.Predicate<User> match) {
		return users.stream().filter(match).findFirst().orElse(null);
	}

	private String newJobId() {
		synchronized (this) {
			return "JOB-" + (nextJob++);
		}
	}

	private static String status(int status) {
		return "<ReturnStatus>" + status + "</ReturnStatus>";
	}

	private static <T> String join(List<T> items, java.util.function.Function<T, String> each) {
		StringBuilder sb = new StringBuilder();
		for (T item : items)
			sb.append(each.apply(item));
		return sb.toString();
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String localName(Node node) {
		String name = node.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	/** The first child element with that local name, or the first child element when name is null. */
	private static Element first(Element parent, String name) {
		for (Element child : children(parent))
			if (name == null || localName(child).equals(name))
				return child;
		return null;
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e)
				children.add(e);
		return children;
	}

	private static String text(Element parent, String name) {
		Element child = first(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}
}
