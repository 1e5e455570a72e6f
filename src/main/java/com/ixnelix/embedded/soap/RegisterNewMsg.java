/*
 * Reads a RegisterNewResult element from a KXmlParser into public fields: the status, a ticket id,
 * ticket price and balance figures in both integer and float form, and a more-jobs flag.
 * startElement walks the result's children with next() until the result's end tag, parses each
 * known child's text into the matching field and skips unknown ones. The other callbacks do
 * nothing, so any absent value keeps its default: status -1, numbers 0, flag false.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * RegisterNew, xml message
 * 
 * @exclude
 */
public class RegisterNewMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	
	/**
	 * Integer and float fields are filled independently from separately named elements; nothing
	 * here converts one into the other.
	 */
	public String _ticketId;
	public int _ticketPrice;
	public int _balance;
	public int _reservedBalance;
	public int _reservedUsed;
	public int _reservedFree;
	public float _ticketPriceFloat;
	public float _balanceFloat;
	public float _reservedBalanceFloat;
	public float _reservedUsedFloat;
	public float _reservedFreeFloat;
	public boolean _allowMoreJobs;
	public int _successCount;
	public int _failCount;
	
	//constructor
	/**
	 * RegisterNew
	 * @exclude
	 */
	public RegisterNewMsg(){
		
	}
	/**
	 * @exclude
	 */
	public void startDocument(KXmlParser xmlParser) {
		//do nothing
	}
	/**
	 * @exclude
	 */
	public void endDocument(KXmlParser xmlParser) {
		//do nothing
	}
	/**
	 * @exclude
	 */
	public void startElement(KXmlParser xmlParser) throws Exception {
		String tagName = xmlParser.getName();
		int event;
		if(tagName.equals("RegisterNewResult")){
			// Handled children leave the parser on their own end tag, so the first END_TAG seen by
			// next() is the result's; whitespace text events are ignored.
			while( (event = xmlParser.next()) != XmlPullParser.END_TAG){
				if(event == XmlPullParser.START_TAG){
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							// Stays -1 if no ReturnStatus child appears; empty text throws
							// NumberFormatException.
							_returnStatus = Integer.parseInt(str);
						}					
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else if(childTagName.equals("TicketId")){
						_ticketId = xmlParser.nextText();
					}else if(childTagName.equals("TicketPrice")){
						String str = xmlParser.nextText();
						if(str != null){
							// Integer.parseInt rejects decimals, so "1.50" throws
							// NumberFormatException here, while the Float fields below accept it.
							_ticketPrice = Integer.parseInt(str);
						}
					}else if(childTagName.equals("Balance")){
						String str = xmlParser.nextText();
						if(str != null){
							_balance = Integer.parseInt(str);
						}
					}else if(childTagName.equals("ReservedBalance")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedBalance = Integer.parseInt(str);
						}
					}else if(childTagName.equals("ReservedUsed")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedUsed = Integer.parseInt(str);
						}					
					}else if(childTagName.equals("ReservedFree")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedFree = Integer.parseInt(str);
						}
					}else if(childTagName.equals("TicketPriceFloat")){
						String str = xmlParser.nextText();
						if(str != null){
							// Float.parseFloat turns "1.50" into 1.5; empty or non-numeric text
							// throws NumberFormatException.
							_ticketPriceFloat = Float.parseFloat(str);
						}
					}else if(childTagName.equals("BalanceFloat")){
						String str = xmlParser.nextText();
						if(str != null){
							_balanceFloat = Float.parseFloat(str);
						}
					}else if(childTagName.equals("ReservedBalanceFloat")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedBalanceFloat = Float.parseFloat(str);
						}
					}else if(childTagName.equals("ReservedUsedFloat")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedUsedFloat = Float.parseFloat(str);
						}					
					}else if(childTagName.equals("ReservedFreeFloat")){
						String str = xmlParser.nextText();
						if(str != null){
							_reservedFreeFloat = Float.parseFloat(str);
						}
					}else if(childTagName.equals("AllowMoreJobs")){
						String str = xmlParser.nextText();
						if(str != null){
							// Boolean.valueOf gives true only for the text true in any letter
							// case, so "TRUE" is true and "yes" is false.
							_allowMoreJobs = Boolean.valueOf(str).booleanValue();
						}
					}else{
						// Unknown children must be text-only, or nextText throws.
						xmlParser.nextText();
					}
				}else if(event == XmlPullParser.END_DOCUMENT){
					// Guards against a truncated response: next() keeps returning END_DOCUMENT, so
					// without this the loop would never end.
					break;
				}
			}
		}	
	}
	/**
	 * @exclude
	 */
	public void endElement(KXmlParser xmlParser) {
		//do nothing
		
	}
	/**
	 * @exclude
	 */
	public void characters(KXmlParser xmlParser) {
		//do nothing
		
	}
}
