/*
 * Collects a user features reply. Only startElement does anything, and only for a
 * GetUserFeaturesResult tag. It then pulls events from the parser itself until that element's end
 * tag, storing the status, verbose text, balance flag, language, currency and email addresses.
 * Price entries and unknown children are read past and discarded. Because events are consumed
 * here, SoapResponse's loop never forwards the inner tags, and the other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class UserFeaturesMsg implements IXmlObject
{
	/**
	 * Stays -1 when no ReturnStatus element is read.
	 */
	public int _returnStatus = -1;
	public String _returnStatusVerbose;
	public boolean _showBalance;
	public String _displayLanguage;
	public String _currencyName;
	
	//EmailDestinations
	public String _toEmailAddress;
	public String _fromEmailAddress;
	
	@Override
	public void startElement(KXmlParser xmlParser) throws Exception
	{
		if (xmlParser.getName().equals("GetUserFeaturesResult"))
		{
			int eventType;
            
            // Each child is consumed whole by nextText or an inner loop, so the first END_TAG
            // reached at this level is the end of GetUserFeaturesResult; TEXT events between
            // children match no case and are skipped.
            while ((eventType=xmlParser.next())!=XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch (eventType) {                     
                	case XmlPullParser.START_TAG:
	                {
	                    if (xmlParser.getName().equals("ReturnStatus"))
	                    {
	                        // nextText leaves the parser on the child's end tag; non-numeric text
	                        // makes parseInt throw, which ends parsing in extractData's catch.
	                        String st = xmlParser.nextText();
	                        if (st != null) 
	                        	_returnStatus = Integer.parseInt(st);
	                             
	                    }
	                    else if (xmlParser.getName().equals("ReturnStatusVerbose"))
	                    {
	                        _returnStatusVerbose = xmlParser.nextText();
	                    }
	                    else if (xmlParser.getName().equals("ShowBalance"))
	                    {
	                        // Boolean.valueOf is true only for true in any letter case; any other
	                        // text, for example 1, gives false.
	                        _showBalance = Boolean.valueOf(xmlParser.nextText());
	                    }
	                    else if (xmlParser.getName().equals("DisplayLanguage"))
	                    {
	                        _displayLanguage = xmlParser.nextText();
	                    }
	                    else if (xmlParser.getName().equals("CurrencyName"))
	                    {
	                        _currencyName = xmlParser.nextText();
	                    }
	                    else if (xmlParser.getName().equals("Prices"))
	                    {
	                    	// Reads until the end tag named Prices. PriceInformation start tags
	                    	// are passed over, leaf children are read with nextText, and the end
	                    	// tags of entries are ignored.
	                    	while(true)
	                    	{
	                    		eventType = xmlParser.nextTag();
	                    		if (eventType == XmlPullParser.START_TAG) {
	                    			if(xmlParser.getName().equals("PriceInformation")){
	                    				// price details are skipped
	                    			}else {
	                    				xmlParser.nextText();
	                    			}
	                    		}else if(eventType == XmlPullParser.TEXT) {
	                    			xmlParser.nextText();
	                    		}
	                    		if (eventType == XmlPullParser.END_TAG && xmlParser.getName().equals("Prices")) {
	                    			break;
	                    		}
	                    	}	                    	
	                    }
	                    else if (xmlParser.getName().equals("ScanDestinations"))
	                    {
	                    	// nextTag returns the end tag of ScanDestinations after its last
	                    	// child, which ends this loop.
	                    	while(xmlParser.nextTag() == XmlPullParser.START_TAG)
	                    	{                    		
	                    		if (xmlParser.getName().equals("EmailDestinations"))
	                    		{
	                            	// This ends at the end tag of EmailDestinations. Each holder's
	                            	// start and end tags are passed over, so the addresses of the
	                            	// last holder are kept.
	                            	while((eventType = xmlParser.nextTag()) != XmlPullParser.END_TAG || !xmlParser.getName().equals("EmailDestinations"))	
	                            	{
	                            		if (eventType == XmlPullParser.START_TAG) {
	                            			if(xmlParser.getName().equals("EmailDestinationHolder")){
	                            				// container element, its children are read next
	                            			}else if(xmlParser.getName().equals("ToEmailAddress")) {
	                            				_toEmailAddress = xmlParser.nextText();
	                            			}else if(xmlParser.getName().equals("FromEmailAddress")) {
	                            				_fromEmailAddress = xmlParser.nextText();
	                            			}else {
	                            				// Any other child of a holder is read and discarded.
	                            				xmlParser.nextText();
	                            			}
	                            		}
	                            	}
	                    		}
	                    		else {
	                    			// nextText only succeeds on elements holding text; an unknown
	                    			// child with nested elements makes it throw, and parsing stops
	                    			// in extractData's catch.
	                    			xmlParser.nextText();
	                    		}
	                    	} 
	                    }
	                    else {
	                    	xmlParser.nextText();
	                    }
                	}
                }
            }
		}
	}

	/**
	 * All data is taken in startElement, so text, end and document events need no handling.
	 */
	@Override
	public void characters(KXmlParser xmlParser)	{}

	@Override
	public void endDocument(KXmlParser xmlParser){}

	@Override
	public void endElement(KXmlParser xmlParser)	{}

	@Override
	public void startDocument(KXmlParser xmlParser)	{}
}
