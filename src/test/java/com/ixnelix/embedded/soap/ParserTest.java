/*
 * Feeds hand-written reply XML to SoapResponse.extractData and checks the fields that each message
 * class fills in. Unknown elements are placed before, between and after the known ones, including
 * inside nested items. The last test goes the other way: it checks that the SoapRequest builders
 * escape XML special characters in user text, so the request parses back to the exact values.
 */
package com.ixnelix.embedded.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reply parsers read what they know and pass over elements they do not.
 */
public class ParserTest {

	/**
	 * Wraps a reply body in a SOAP 1.2 envelope whose Header holds an element no parser knows, so
	 * every envelope test also has to pass over a header.
	 */
	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap:Header><Extra>1</Extra></soap:Header><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	@Test
	public void printerListReadsPrintersAndTheirBlockAttributeAmongUnknownElements() {
		GetPrinterListByBrandNameExExMsg msg = new GetPrinterListByBrandNameExExMsg();
		// Unknown sits before PrinterList and Trailing sits after it. Inside printer A,
		// PrinterName comes after PrinterAttributes rather than before them.
		SoapResponse.extractData(msg, envelope("<GetPrinterListByBrandNameExExResponse><GetPrinterListByBrandNameExExResult>"
				+ "<ReturnStatus>0</ReturnStatus><Unknown>x</Unknown><PrinterList>"
				+ "<ConfigPrinterListExEx><PrinterId>A</PrinterId><Location>hall</Location><PrinterIP>10.0.0.1</PrinterIP>"
				+ "<PrinterAttributes><PrinterAttribute><Name>Colour</Name><Value>true</Value></PrinterAttribute>"
				+ "<PrinterAttribute><Name>blockmobilerelease</Name><Extra>e</Extra><Value>TRUE</Value></PrinterAttribute>"
				+ "</PrinterAttributes><PrinterName>Hall</PrinterName></ConfigPrinterListExEx>"
				+ "<ConfigPrinterListExEx><PrinterId>B</PrinterId><PrinterAttributes><PrinterAttribute><Value>true</Value></PrinterAttribute>"
				+ "</PrinterAttributes></ConfigPrinterListExEx>"
				+ "</PrinterList><Trailing>t</Trailing></GetPrinterListByBrandNameExExResult></GetPrinterListByBrandNameExExResponse>"));
		assertEquals(0, msg._returnStatus);
		assertEquals(2, msg._printerList.size());
		ConfigPrinterListExEx a = (ConfigPrinterListExEx)msg._printerList.get(0);
		assertEquals("A", a._printerId);
		assertEquals("10.0.0.1", a._printerIP);
		assertEquals("Hall", a._printerName);
		// The attribute name blockmobilerelease and the value TRUE use a different letter case,
		// and an Extra element sits between them. The flag is still expected to be set.
		assertTrue(a._blockMobileRelease);
		// Printer B has an attribute whose Value is true but which has no Name, and that is
		// expected to leave the flag false.
		assertFalse(((ConfigPrinterListExEx)msg._printerList.get(1))._blockMobileRelease);
	}

	@Test
	public void loginPageReadsDomainsAmongUnknownElements() {
		LoginPageFeaturesMsg msg = new LoginPageFeaturesMsg();
		// NewFeature comes before ReturnStatus. ShortIdFieldNames holds a string child of its own
		// that must not be counted as a domain.
		SoapResponse.extractData(msg, envelope("<GetLoginPageFeaturesResponse><GetLoginPageFeaturesResult>"
				+ "<NewFeature>1</NewFeature><ReturnStatus>0</ReturnStatus><ShortIdFieldNames><string>a</string></ShortIdFieldNames>"
				+ "<Domains><string>OFFICE</string><string>LAB</string></Domains><ShowDomainList>true</ShowDomainList>"
				+ "</GetLoginPageFeaturesResult></GetLoginPageFeaturesResponse>"));
		assertEquals(0, msg._returnStatus);
		// Only the two strings under Domains are counted, not the one under ShortIdFieldNames.
		assertEquals(2, msg._domains.size());
		assertEquals("LAB", msg._domains.get(1));
		assertTrue(msg._showDomainList);
	}

	@Test
	public void ticketsAreReadAmongUnknownElements() {
		GetBySessionIdMsg msg = new GetBySessionIdMsg();
		// Comment and Owner are unknown. The second ticket lacks most fields but carries
		// TicketPriceFloat, and TotalTicketCount comes after the Tickets list.
		SoapResponse.extractData(msg, envelope("<GetBySessionIdResponse><GetBySessionIdResult><ReturnStatus>0</ReturnStatus>"
				+ "<Comment>c</Comment><Tickets>"
				+ "<TicketInformation><TicketId>T1</TicketId><JobName>a.pdf</JobName><Owner>x</Owner><Pages>3</Pages>"
				+ "<JobSize>A4</JobSize><Color>Yes</Color><Duplex>No</Duplex><RequirePin>true</RequirePin></TicketInformation>"
				+ "<TicketInformation><TicketId>T2</TicketId><RequirePin>false</RequirePin><TicketPriceFloat>0.5</TicketPriceFloat>"
				+ "</TicketInformation></Tickets><TotalTicketCount>2</TotalTicketCount></GetBySessionIdResult></GetBySessionIdResponse>"));
		assertEquals(0, msg._returnStatus);
		assertEquals(2, msg._totalTicketCount);
		assertEquals(2, msg._ticketList.size());
		Ticket first = (Ticket)msg._ticketList.get(0);
		assertEquals("T1", first._id);
		assertEquals("a.pdf", first._name);
		// Pages is kept as the text "3", not as a number.
		assertEquals("3", first._pages);
		assertEquals("No", first._duplex);
		assertTrue(first._requirePin);
		Ticket second = (Ticket)msg._ticketList.get(1);
		assertEquals("T2", second._id);
		assertEquals("0.5", second._price);
		assertFalse(second._requirePin);
	}

	@Test
	public void directPrintQueuesAreReadAmongUnknownElements() {
		GetDirectPrintQueueMsg msg = new GetDirectPrintQueueMsg();
		// This reply has no SOAP envelope. It is a bare ArrayOfQueue with a default namespace,
		// with Kind inside a queue and Note between the two queues.
		SoapResponse.extractData(msg, "<ArrayOfQueue xmlns=\"http://schemas.datacontract.org/2004/07/X\">"
				+ "<Queue><QueueId>Q-1</QueueId><QueueName>Word</QueueName><Kind>k</Kind><PrinterId>P1</PrinterId>"
				+ "<PrinterName>Hall</PrinterName><PrinterIp>10.0.0.1</PrinterIp></Queue><Note>n</Note>"
				+ "<Queue><QueueId>Q-2</QueueId><PrinterIp>10.0.0.2</PrinterIp></Queue></ArrayOfQueue>");
		assertEquals(2, msg._queueList.size());
		assertEquals("Word", msg._queueList.get(0)._queueName);
		assertEquals("Hall", msg._queueList.get(0)._printerName);
		assertEquals("P1", msg._queueList.get(0)._printerId);
		// The second queue has only QueueId and PrinterIp, and its other fields are not asserted.
		assertEquals("Q-2", msg._queueList.get(1)._queueId);
		assertEquals("10.0.0.2", msg._queueList.get(1)._printerIp);
	}

	@Test
	public void userFeaturesReadFieldsAfterTheScanDestinations() {
		UserFeaturesMsg msg = new UserFeaturesMsg();
		SoapResponse.extractData(msg, envelope("<GetUserFeaturesResponse><GetUserFeaturesResult><ScanDestinations><EmailDestinations>"
				+ "<EmailDestinationHolder><ToEmailAddress>a@x</ToEmailAddress><FromEmailAddress>b@x</FromEmailAddress></EmailDestinationHolder>"
				+ "<EmailDestinationHolder><ToEmailAddress>c@x</ToEmailAddress></EmailDestinationHolder>"
				+ "</EmailDestinations></ScanDestinations><ReturnStatus>0</ReturnStatus><DisplayLanguage>en</DisplayLanguage>"
				+ "</GetUserFeaturesResult></GetUserFeaturesResponse>"));
		// There are two EmailDestinationHolders. To comes from the second one and From from the
		// first, since only the first has From, so each field keeps the last value seen.
		assertEquals("c@x", msg._toEmailAddress);
		assertEquals("b@x", msg._fromEmailAddress);
		// ReturnStatus and DisplayLanguage come after ScanDestinations and are still read.
		assertEquals(0, msg._returnStatus);
		assertEquals("en", msg._displayLanguage);
	}

	@Test
	public void requestsEscapeUserText() throws Exception {
		// The arguments are the printer IP, user name, password and domain. The last three each
		// contain characters that must be escaped.
		String request = SoapRequest.loginDirectory("10.0.0.1", "a<b&c", "p\"w'd>", "D&D");
		assertTrue(request.contains("<ns:UserName>a&lt;b&amp;c</ns:UserName>"));
		// Parsing the request with a DOM parser shows that it is well-formed XML and that the
		// escapes decode back to the exact password and domain.
		org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(request.getBytes("UTF-8")));
		assertEquals("p\"w'd>", document.getElementsByTagName("ns:Password").item(0).getTextContent());
		assertEquals("D&D", document.getElementsByTagName("ns:Domain").item(0).getTextContent());
		// Both < and > are escaped in the PIN.
		assertTrue(SoapRequest.sendPin("s", "<1>").contains("<ns:iPIN>&lt;1&gt;</ns:iPIN>"));
		assertTrue(SoapRequest.moveToPrinter("s", "t", "p", null, true, 1).contains("<ns:PIN>null</ns:PIN>"));
	}
}
