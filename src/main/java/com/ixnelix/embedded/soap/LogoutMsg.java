/*
 * Reads the status code and status text of a LogoutResult element from a KXmlParser. startElement
 * consumes the result's children up to its end tag; the other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class LogoutMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	
	//constructor
	public LogoutMsg(){
		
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
		int event;
		if(tagName.equals("LogoutResult")){
			while( (event = xmlParser.next()) != XmlPullParser.END_TAG){
				if(event == XmlPullParser.START_TAG){
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							// Stays -1 if no ReturnStatus child is present; empty or non-numeric
							// text throws NumberFormatException.
							_returnStatus = Integer.parseInt(str);
						}					
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else{
						xmlParser.nextText();
					}
				}else if(event == XmlPullParser.END_DOCUMENT){
					// next() keeps returning END_DOCUMENT at the end of input, so without this
					// break a truncated response would loop forever.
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
