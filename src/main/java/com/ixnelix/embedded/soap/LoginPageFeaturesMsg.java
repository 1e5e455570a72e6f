/*
 * Fills login page settings from a GetLoginPageFeaturesResult element read through a KXmlParser.
 * When startElement is given that start tag, it consumes every child itself. It stores the status
 * code and text, the show and enable flags, the domain list, printer id, display language and
 * currency name, and reads and discards everything else. The other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * GetLoginPageFeatures, message
 * 
 * @exclude
 */
public class LoginPageFeaturesMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	
	/**
	 * Flags are parsed with Boolean.valueOf, so only the text true, in any letter case, gives
	 * true; a flag stays false when its element is absent.
	 */
	public boolean _showDomainList;
	/**
	 * Null until a Domains element is read; then a new Vector holding each child's text in
	 * document order.
	 */
	public Vector _domains;
	public boolean _showShortId;
	public String _printerId;
	public boolean _showBalance;
	public String _displayLanguage;
	public String _currencyName;
	public boolean _enableDirectoryLogin;
	public boolean _enableShortIdLogin;
	
	//constructor
	public LoginPageFeaturesMsg(){
		
	}
	
	//methods
	public void startDocument(KXmlParser xmlParser) {
		//do nothing
	}

	public void endDocument(KXmlParser xmlParser) {
		//do nothing
	}

	public void startElement(KXmlParser xmlParser) throws Exception {
		String tagName = xmlParser.getName();
		
		if(tagName.equals("GetLoginPageFeaturesResult")){			
			while(true){
				// Whitespace text events fall through both branches; the first END_TAG reached
				// here is the result's own, because every handled child leaves the parser on its
				// own end tag.
				int event = xmlParser.next();
				if(event == XmlPullParser.START_TAG){					
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							_returnStatus = Integer.parseInt(str);
						}
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else if(childTagName.equals("ShowDomainList")){
						_showDomainList = Boolean.valueOf(xmlParser.nextText());
					}else if(childTagName.equals("Domains")){
						_domains = new Vector();
						// nextTag returns START_TAG for each domain child and END_TAG at the close
						// of Domains, which ends the loop; two children holding a and b give [a,
						// b].
						while(xmlParser.nextTag()==XmlPullParser.START_TAG){
							String str = xmlParser.nextText();
							_domains.add(str);
						}
					}else if(childTagName.equals("ShowShortId")){
						_showShortId = Boolean.valueOf(xmlParser.nextText());
					}else if(childTagName.equals("ShortIdFieldNames")){
						// The field names are read only to move past them.
						while(xmlParser.nextTag() == XmlPullParser.START_TAG){
							xmlParser.nextText();		
						}
					}else if(childTagName.equals("PrinterId")){
						_printerId = xmlParser.nextText();
					}else if(childTagName.equals("RequireCardPIN")){
						// This tag and the other read-and-drop tags below behave the same as the
						// fallback branch.
						xmlParser.nextText();
					}else if(childTagName.equals("RequireShortIdPIN")){
						xmlParser.nextText();
					}else if(childTagName.equals("ShortIdMaxLength")){
						xmlParser.nextText();
					}else if(childTagName.equals("PinCodeMaxLength")){
						xmlParser.nextText();
					}else if(childTagName.equals("ShowBalance")){
						_showBalance = Boolean.valueOf(xmlParser.nextText());
					}else if(childTagName.equals("DisplayLanguage")){
						_displayLanguage = xmlParser.nextText();
					}else if(childTagName.equals("CurrencyName")){
						_currencyName = xmlParser.nextText();
					}else if(childTagName.equals("GlobalClientBillingMode")){
						xmlParser.nextText();
					}else if(childTagName.equals("EnableDirectoryLogin")){
						_enableDirectoryLogin = Boolean.valueOf(xmlParser.nextText());
					}else if(childTagName.equals("EnableCardLogin")){
						xmlParser.nextText();
					}else if(childTagName.equals("EnableShortIdLogin")){
						_enableShortIdLogin = Boolean.valueOf(xmlParser.nextText());
					}else{
						// Unknown children must be text-only, or nextText throws.
						xmlParser.nextText();					
					}
				}else if(event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT){
					break;
				}
			}
			
		}		
	}

	public void endElement(KXmlParser xmlParser) {
		//do nothing
		
	}

	public void characters(KXmlParser xmlParser) {
		//do nothing
		
	}
}
