package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the children of GetUserFeaturesResult into public fields by pulling ahead inside
 * startElement. _returnStatus stays -1 when ReturnStatus is absent or parsing fails before
 * reaching it.
 */
public class UserFeaturesMsg implements IXmlObject
{
	public int _returnStatus = -1;
	public String _returnStatusVerbose;
	public boolean _showBalance;
	public String _displayLanguage;
	public String _currencyName;
	
	//EmailDestinations
	public String _toEmailAddress;
	public String _fromEmailAddress;
	
	@Override
	public void startElement(KXmlParser aXppSoapRes) throws Exception
	{
		if (aXppSoapRes.getName().equals("GetUserFeaturesResult"))
		{
			int eventType;
            
            // The loop stops at the first END_TAG returned by next(). Each branch must therefore
            // consume its own element through its end tag, or the loop exits before the result
            // element ends.
            while ((eventType=aXppSoapRes.next())!=XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch (eventType) {                     
                	case XmlPullParser.START_TAG:
	                {
	                    if (aXppSoapRes.getName().equals("ReturnStatus"))
	                    {
	                        String st = aXppSoapRes.nextText();
	                        if (st != null) 
	                        	_returnStatus = Integer.parseInt(st);
	                             
	                    }
	                    else if (aXppSoapRes.getName().equals("ReturnStatusVerbose"))
	                    {
	                        _returnStatusVerbose = aXppSoapRes.nextText();
	                    }
	                    else if (aXppSoapRes.getName().equals("ShowBalance"))
	                    {
	                        // Any text other than "true" (ignoring case) gives false.
	                        _showBalance = Boolean.valueOf(aXppSoapRes.nextText());
	                    }
	                    else if (aXppSoapRes.getName().equals("DisplayLanguage"))
	                    {
	                        _displayLanguage = aXppSoapRes.nextText();
	                    }
	                    else if (aXppSoapRes.getName().equals("CurrencyName"))
	                    {
	                        _currencyName = aXppSoapRes.nextText();
	                    }
	                    else if (aXppSoapRes.getName().equals("Prices"))
	                    {
	                    	// The start of PriceInformation is passed over, so its children come
	                    	// up in later iterations and each leaf is skipped with nextText. The
	                    	// loop runs until the end tag of Prices.
	                    	while(true)
	                    	{
	                    		eventType = aXppSoapRes.nextTag();
	                    		if (eventType == XmlPullParser.START_TAG) {
	                    			if(aXppSoapRes.getName().equals("PriceInformation")){
	                    				// price details are skipped
	                    			}else {
	                    				// nextText only works on leaf elements. A child element
	                    				// with its own children here throws.
	                    				aXppSoapRes.nextText();
	                    			}
	                    		}else if(eventType == XmlPullParser.TEXT) {
	                    			aXppSoapRes.nextText();
	                    		}
	                    		if (eventType == XmlPullParser.END_TAG && aXppSoapRes.getName().equals("Prices")) {
	                    			break;
	                    		}
	                    	}	                    	
	                    }
	                    else if (aXppSoapRes.getName().equals("ScanDestinations"))
	                    {
	                    	while(aXppSoapRes.nextTag() == XmlPullParser.START_TAG)
	                    	{                    		
	                    		if (aXppSoapRes.getName().equals("EmailDestinations"))
	                    		{
	                            	// This ends at the end tag of EmailDestinations. Each holder's
	                            	// start and end tags are passed over, so the addresses of the
	                            	// last holder are kept.
	                            	while((eventType = aXppSoapRes.nextTag()) != XmlPullParser.END_TAG || !aXppSoapRes.getName().equals("EmailDestinations"))	
	                            	{
	                            		if (eventType == XmlPullParser.START_TAG) {
	                            			if(aXppSoapRes.getName().equals("EmailDestinationHolder")){
	                            				// container element, its children are read next
	                            			}else if(aXppSoapRes.getName().equals("ToEmailAddress")) {
	                            				_toEmailAddress = aXppSoapRes.nextText();
	                            			}else if(aXppSoapRes.getName().equals("FromEmailAddress")) {
	                            				_fromEmailAddress = aXppSoapRes.nextText();
	                            			}else {
	                            				aXppSoapRes.nextText();
	                            			}
	                            		}
	                            	}
	                    		}
	                    		else {
	                    			aXppSoapRes.nextText();
	                    		}
	                    	} 
	                    }
	                    else {
	                    	// Unknown elements are skipped with nextText, which only works when
	                    	// they have no child elements.
	                    	aXppSoapRes.nextText();
	                    }
                	}
                }
            }
		}
	}

	@Override
	public void characters(KXmlParser aXppSoapRes)	{}

	@Override
	public void endDocument(KXmlParser aXppSoapRes){}

	@Override
	public void endElement(KXmlParser aXppSoapRes)	{}

	@Override
	public void startDocument(KXmlParser aXppSoapRes)	{}
}
