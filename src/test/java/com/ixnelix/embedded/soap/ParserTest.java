package com.ixnelix.embedded.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reply parsers read what they know and pass over elements they do not.
 */
public class ParserTest {

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap:Header><Extra>1</Extra></soap:Header><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	@Test
	public void printerListReadsPrintersAndTheirBlockAttributeAmongUnknownElements() {
		GetPrinterListByBrandNameExExMsg msg = new GetPrinterListByBrandNameExExMsg();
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
		assertTrue(a._blockMobileRelease);
		assertFalse(((ConfigPrinterListExEx)msg._printerList.get(1))._blockMobileRelease);
	}

	@Test
	public void loginPageReadsDomainsAmongUnknownElements() {
		LoginPageFeaturesMsg msg = new LoginPageFeaturesMsg();
		SoapResponse.extractData(msg, envelope("<GetLoginPageFeaturesResponse><GetLoginPageFeaturesResult>"
				+ "<NewFeature>1</NewFeature><ReturnStatus>0</ReturnStatus><ShortIdFieldNames><string>a</string></ShortIdFieldNames>"
				+ "<Domains><string>OFFICE</string><string>LAB</string></Domains><ShowDomainList>true</ShowDomainList>"
				+ "</GetLoginPageFeaturesResult></GetLoginPageFeaturesResponse>"));
		assertEquals(0, msg._returnStatus);
		assertEquals(2, msg._domains.size());
		assertEquals("LAB", msg._domains.get(1));
		assertTrue(msg._showDomainList);
	}

	@Test
	public void ticketsAreReadAmongUnknownElements() {
		GetBySessionIdMsg msg = new GetBySessionIdMsg();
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
		assertEquals("3", first._pages);
		assertEquals("No", first._duplex);
		assertTrue(first._requirePin);
		Ticket second = (Ticket)msg._ticketList.get(1);
		assertEquals("T2", second._id);
		assertEquals("0.5", second._price);
		assertFalse(second._requirePin);
	}
}
