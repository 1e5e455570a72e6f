/*
 * Reads a single integer from a SendPinResponse element: its SendPinResult child is parsed into
 * _returnStatus. That field starts at -1 in the constructor and stays -1 if the child is missing.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * SendPinMsg, message
 * 
 * @exclude
 */
public class SendPinMsg implements IXmlObject{
	//fields
	public int _returnStatus;
	
	//constructor
	public SendPinMsg(){
		_returnStatus = -1;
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
		if(tagName.equals("SendPinResponse")){
			// The loop breaks on the response's end tag or at the end of the document; other
			// children are skipped and must be text-only.
			while(true){
				int event = xmlParser.next();
				if(event == XmlPullParser.START_TAG){					
					String childTagName = xmlParser.getName();
					if(childTagName.equals("SendPinResult")){
						//int
						String str = xmlParser.nextText();
						if(str != null){
							// Empty or non-numeric text throws NumberFormatException out of
							// startElement.
							_returnStatus = Integer.parseInt(str);
						}
					}else{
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
