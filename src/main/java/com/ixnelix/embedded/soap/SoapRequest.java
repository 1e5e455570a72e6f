/*
 * Builds SOAP 1.2 request envelopes as strings, with one static method per server operation. Every
 * method writes the same envelope opening, empty header and body opening, then one operation
 * element holding its child elements in a fixed order, then closes the body and the envelope. The
 * methods share no state, and each one fills its own StringBuffer. Some values pass through
 * MyString.htmlEscape or xmlText before insertion; session ids, printer ids, ticket ids, device
 * addresses and numbers are inserted as given.
 */
package com.ixnelix.embedded.soap;

import com.ixnelix.embedded.common.MyString;

import java.util.List;

public class SoapRequest
{

	/**
	 * Declares the soap and ns prefixes; every operation tag below is a literal written with the
	 * ns prefix, so renaming the prefix means editing every tag string in this class.
	 */
	private static final String ENVELOPE_BEGIN = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:ns=\"http://dipritec.com/ixnelix/1/\">\n";
	private static final String ENVELOPE_END ="</soap:Envelope>\n";
	/**
	 * No request carries SOAP header blocks; the header is always this empty element.
	 */
	private static final String HEADER_EMPTY = "<soap:Header/>\n";
	private static final String BODY_BEGIN = "<soap:Body>\n";
	private static final String BODY_END = "</soap:Body>\n";
	/**
	 * Each element line ends with this newline, so the body has one element per line; the text
	 * inside elements is unaffected.
	 */
	private static final String NEWLINE = "\n";

	/*
	 * Each method builds the XML string of one SOAP call to the server.
	 */

	private static String xmlText(String value)
	{
		// A null value becomes the four letters "null" rather than an empty element, so a null PIN
		// is sent as <ns:PIN>null</ns:PIN>; any other value is escaped first.
		return value == null ? "null" : MyString.htmlEscape(value);
	}

	/**
	 * PrinterId is always sent empty, so only the device address identifies the caller.
	 */
	public static String getLoginPageFeatures(String mfpIpAddress)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:GetLoginPageFeatures>" + NEWLINE);
		sb.append("<ns:PrinterId></ns:PrinterId>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("</ns:GetLoginPageFeatures>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * UserName, Domain and Password are escaped, while the address goes in as given; the children
	 * are written in the order UserName, Domain, Password, MFPIPAddress, CallerIsMFP.
	 */
	public static String loginDirectory(String mfpIpAddress, String userName, String password, String domain)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:LoginDirectory>" + NEWLINE);
		sb.append("<ns:UserName>" + MyString.htmlEscape(userName) + "</ns:UserName>" + NEWLINE);
		sb.append("<ns:Domain>" + MyString.htmlEscape(domain) + "</ns:Domain>" + NEWLINE);
		sb.append("<ns:Password>" + MyString.htmlEscape(password) + "</ns:Password>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		// The login requests in this class send CallerIsMFP as the fixed text true.
		sb.append("<ns:CallerIsMFP>true</ns:CallerIsMFP>" + NEWLINE);
		sb.append("</ns:LoginDirectory>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * The shortId is escaped; ShortIdType is fixed at 0 and PIN is sent empty.
	 */
	public static String loginShort(String mfpIpAddress, String shortId)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:LoginShort>" + NEWLINE);
		sb.append("<ns:ShortId>" + MyString.htmlEscape(shortId) + "</ns:ShortId>" + NEWLINE);
		sb.append("<ns:ShortIdType>0</ns:ShortIdType>" + NEWLINE);
		sb.append("<ns:PIN></ns:PIN>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("<ns:CallerIsMFP>true</ns:CallerIsMFP>" + NEWLINE);
		sb.append("</ns:LoginShort>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Same shape as loginShort, with CardNumber escaped, CardType fixed at 0 and an empty PIN.
	 */
	public static String loginCard(String mfpIpAddress, String cardNumber)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:LoginCard>" + NEWLINE);
		sb.append("<ns:CardNumber>" + MyString.htmlEscape(cardNumber) + "</ns:CardNumber>" + NEWLINE);
		sb.append("<ns:CardType>0</ns:CardType>" + NEWLINE);
		sb.append("<ns:PIN></ns:PIN>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("<ns:CallerIsMFP>true</ns:CallerIsMFP>" + NEWLINE);
		sb.append("</ns:LoginCard>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	public static String loginDemo(String mfpIpAddress, String userName, String domain)
	{
		StringBuffer sb = new StringBuffer();

		// A null domain is replaced by an empty string before escaping, so the Domain element
		// comes out empty.
		if (domain == null)	domain = "";

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:LoginDemo>" + NEWLINE);
		sb.append("<ns:UserName>" + MyString.htmlEscape(userName) + "</ns:UserName>" + NEWLINE);
		sb.append("<ns:Domain>" + MyString.htmlEscape(domain) + "</ns:Domain>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("<ns:CallerIsMFP>true</ns:CallerIsMFP>" + NEWLINE);
		sb.append("</ns:LoginDemo>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * The session id and the address are inserted as given, without escaping.
	 */
	public static String getUserFeatures(String mfpIpAddress, String sessionId)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:GetUserFeatures>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("</ns:GetUserFeatures>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	public static String getWsSessionInfoByMfpIpAddress(String mfpIpAddress)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:GetWsSessionInfoByMfpIpAddress>" + NEWLINE);
		// This element is spelled MfpIpAddress, unlike MFPIPAddress in the other requests; tag
		// names are case-sensitive, so the spelling must stay as is.
		sb.append("<ns:MfpIpAddress>" + mfpIpAddress + "</ns:MfpIpAddress>" + NEWLINE);
		sb.append("</ns:GetWsSessionInfoByMfpIpAddress>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Only the session id is sent.
	 */
	public static String logout(String sessionId)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:Logout>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("</ns:Logout>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	public static String getBySessionId(String sessionId, int maxTicketCount)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:GetBySessionId>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		// Written in decimal; for example, 20 gives <ns:MaxTicketCount>20</ns:MaxTicketCount>.
		sb.append("<ns:MaxTicketCount>" + Integer.toString(maxTicketCount) + "</ns:MaxTicketCount>" + NEWLINE);
		sb.append("</ns:GetBySessionId>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	public static String moveToPrinter(String sessionId, String ticketId, String printerId, String pin, boolean keepJob, int numberOfCopies)
	{
		StringBuffer sb = new StringBuffer();

		// The flag is inverted: keepJob true sends DeleteJobAfterPrint false, and keepJob false
		// sends true.
		Boolean deleteJobAfterPrint = !keepJob;

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:MoveToPrinter>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:TicketId>" + ticketId + "</ns:TicketId>" + NEWLINE);
		sb.append("<ns:PrinterId>" + printerId + "</ns:PrinterId>" + NEWLINE);
		// The PIN goes through xmlText, so a null pin is sent as the text null.
		sb.append("<ns:PIN>" + xmlText(pin) + "</ns:PIN>" + NEWLINE);
		sb.append("<ns:DeleteJobAfterPrint>" + deleteJobAfterPrint.toString() + "</ns:DeleteJobAfterPrint>" + NEWLINE);
		sb.append("<ns:NumberOfCopies>" + Integer.toString(numberOfCopies) + "</ns:NumberOfCopies>" + NEWLINE);
		// Color and duplex are not forced; both are always sent as 0.
		sb.append("<ns:ForceColor>0</ns:ForceColor>" + NEWLINE);
		sb.append("<ns:ForceDuplex>0</ns:ForceDuplex>" + NEWLINE);
		sb.append("</ns:MoveToPrinter>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * The list is raw, and each element is cast to Ticket, so a non-Ticket element throws
	 * ClassCastException and a null list throws NullPointerException at size(); an empty list
	 * yields an empty TicketList. The same keepJob and copy count apply to every ticket.
	 */
	public static String moveListToPrinter(String sessionId, String printerId, String pin, int numberOfCopies, boolean keepJob, List list)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:MoveListToPrinter>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:PrinterId>" + printerId + "</ns:PrinterId>" + NEWLINE);
		sb.append("<ns:PIN>" + xmlText(pin) + "</ns:PIN>" + NEWLINE);
		sb.append("<ns:NumberOfCopies>" + Integer.toString(numberOfCopies) + "</ns:NumberOfCopies>" + NEWLINE);
		sb.append("<ns:ForceColor>0</ns:ForceColor>" + NEWLINE);
		sb.append("<ns:ForceDuplex>0</ns:ForceDuplex>" + NEWLINE);
		sb.append("<ns:TicketList>" + NEWLINE);

		int size = list.size();

		for (int i = 0; i < size; i++)
		{
			Ticket ticket = (Ticket) list.get(i);
			sb.append("<ns:TicketMoveInfo>" + NEWLINE);
			// String concatenation turns a null _id into the text null.
			sb.append("<ns:TicketId>" + ticket._id + "</ns:TicketId>" + NEWLINE);
			// Uses the same inversion as moveToPrinter, and concatenation prints the boolean as
			// true or false; the ticket's own _deleteJobAfterPrint field is not consulted.
			sb.append("<ns:DeleteJobAfterPrint>" + !(keepJob) + "</ns:DeleteJobAfterPrint>" + NEWLINE);
			sb.append("</ns:TicketMoveInfo>" + NEWLINE);
		}

		sb.append("</ns:TicketList>" + NEWLINE);
		sb.append("</ns:MoveListToPrinter>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Carries no PIN and no ticket list, only the session, printer and copy count, with color and
	 * duplex set to 0.
	 */
	public static String moveAllToPrinter(String sessionId, String printerId, int numberOfCopies)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:MoveAllToPrinter>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:PrinterId>" + printerId + "</ns:PrinterId>" + NEWLINE);
		sb.append("<ns:NumberOfCopies>" + Integer.toString(numberOfCopies) + "</ns:NumberOfCopies>" + NEWLINE);
		sb.append("<ns:ForceColor>0</ns:ForceColor>" + NEWLINE);
		sb.append("<ns:ForceDuplex>0</ns:ForceDuplex>" + NEWLINE);
		sb.append("</ns:MoveAllToPrinter>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Names a single ticket by id for the session.
	 */
	public static String delete(String sessionId, String ticketId)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:Delete>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:TicketId>" + ticketId + "</ns:TicketId>" + NEWLINE);
		sb.append("</ns:Delete>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * A null list is treated like an empty one and yields an empty TicketList element.
	 */
	public static String deleteList(String sessionId, List<Ticket> tickets)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:DeleteList>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:TicketList>" + NEWLINE);

		if (tickets != null)
		{
			int size = tickets.size();

			for (int i = 0; i < size; i++)
			{
				Ticket ticket = tickets.get(i);
				sb.append("<ns:TicketDeleteInfo>" + NEWLINE);
				sb.append("<ns:TicketId>" + ticket._id + "</ns:TicketId>" + NEWLINE);
				sb.append("</ns:TicketDeleteInfo>" + NEWLINE);
			}
		}

		sb.append("</ns:TicketList>" + NEWLINE);
		sb.append("</ns:DeleteList>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * UserName and Domain are escaped; the address is inserted as given.
	 */
	public static String createSession(String mfpIpAddress, String userName, String domain)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:CreateSession>" + NEWLINE);
		sb.append("<ns:UserName>" + MyString.htmlEscape(userName) + "</ns:UserName>" + NEWLINE);
		sb.append("<ns:Domain>" + MyString.htmlEscape(domain) + "</ns:Domain>" + NEWLINE);
		sb.append("<ns:MFPIPAddress>" + mfpIpAddress + "</ns:MFPIPAddress>" + NEWLINE);
		sb.append("</ns:CreateSession>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	public static String getPrinterListByBrandNameEx(String brandName)
	{
		StringBuffer sb = new StringBuffer();

		// A null brand name is sent as an empty brandName element; the tag starts with a lowercase
		// b.
		if (brandName == null)
		{
			brandName = "";
		}

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);
		sb.append("<ns:GetPrinterListByBrandNameEx>" + NEWLINE);
		sb.append("<ns:brandName>" + MyString.htmlEscape(brandName) + "</ns:brandName>" + NEWLINE);
		sb.append("</ns:GetPrinterListByBrandNameEx>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Identical to getPrinterListByBrandNameEx except for the operation element name.
	 */
	public static String getPrinterListByBrandNameExEx(String brandName)
	{
		StringBuffer sb = new StringBuffer();

		if (brandName == null)
		{
			brandName = "";
		}

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);
		sb.append("<ns:GetPrinterListByBrandNameExEx>" + NEWLINE);
		sb.append("<ns:brandName>" + MyString.htmlEscape(brandName) + "</ns:brandName>" + NEWLINE);
		sb.append("</ns:GetPrinterListByBrandNameExEx>" + NEWLINE);
		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * The string fields go through xmlText, so nulls become the text null, and the ints are
	 * written in decimal; QueueId is always empty. For example, pagesBW 3 and duplex true give
	 * <ns:PagesBW>3</ns:PagesBW> and <ns:Duplex>true</ns:Duplex>.
	 */
	public static String registerNew(String sessionId, String printerId, String jobName, String userName, String domain, int jobType, int pagesBW, int pagesColor, int paperSize, boolean duplex, String text, String billingCode, boolean preCalc)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:RegisterNew>" + NEWLINE);
		sb.append("<ns:SessionId>" + sessionId + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:PrinterId>" + printerId + "</ns:PrinterId>" + NEWLINE);
		sb.append("<ns:QueueId></ns:QueueId>" + NEWLINE);
		sb.append("<ns:JobName>" + xmlText(jobName) + "</ns:JobName>" + NEWLINE);
		sb.append("<ns:UserName>" + xmlText(userName) + "</ns:UserName>" + NEWLINE);
		sb.append("<ns:Domain>" + xmlText(domain) + "</ns:Domain>" + NEWLINE);
		sb.append("<ns:JobType>" + String.valueOf(jobType) + "</ns:JobType>" + NEWLINE);
		sb.append("<ns:PagesBW>" + String.valueOf(pagesBW) + "</ns:PagesBW>" + NEWLINE);
		sb.append("<ns:PagesColor>" + String.valueOf(pagesColor) + "</ns:PagesColor>" + NEWLINE);
		sb.append("<ns:PaperSize>" + String.valueOf(paperSize) + "</ns:PaperSize>" + NEWLINE);
		sb.append("<ns:Duplex>" + Boolean.toString(duplex) + "</ns:Duplex>" + NEWLINE);
		sb.append("<ns:Text>" + xmlText(text) + "</ns:Text>" + NEWLINE);
		sb.append("<ns:BillingCode>" + xmlText(billingCode) + "</ns:BillingCode>" + NEWLINE);
		// Concatenating a boolean prints true or false.
		sb.append("<ns:PreCalc>" + preCalc + "</ns:PreCalc>" + NEWLINE);
		sb.append("</ns:RegisterNew>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}

	/**
	 * Unlike the other requests, the session id is escaped here, and the PIN element is named
	 * iPIN.
	 */
	public static String sendPin(String sessionId, String  pin)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(ENVELOPE_BEGIN);
		sb.append(HEADER_EMPTY);
		sb.append(BODY_BEGIN);

		sb.append("<ns:SendPin>" + NEWLINE);
		sb.append("<ns:SessionId>" + MyString.htmlEscape(sessionId) + "</ns:SessionId>" + NEWLINE);
		sb.append("<ns:iPIN>" + MyString.htmlEscape(pin) + "</ns:iPIN>" + NEWLINE);
		sb.append("</ns:SendPin>" + NEWLINE);

		sb.append(BODY_END);
		sb.append(ENVELOPE_END);

		return sb.toString();
	}
}
