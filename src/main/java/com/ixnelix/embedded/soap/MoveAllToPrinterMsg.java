/*
 * Reads a MoveAllToPrinterResult element from a KXmlParser into public fields: the status code,
 * the status text, and the counts of items that succeeded and failed. startElement pulls the
 * element's children itself until the result's end tag; the other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class MoveAllToPrinterMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	/**
	 * Both counts stay 0 when their element is absent.
	 */
	public int _successCount;
	public int _failCount;
	
	//constructor
	public MoveAllToPrinterMsg(){
		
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
		if(tagName.equals("MoveAllToPrinterResult")){
			while( (event = xmlParser.next()) != XmlPullParser.END_TAG){
				if(event == XmlPullParser.START_TAG){
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							_returnStatus = Integer.parseInt(str);
						}					
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else if(childTagName.equals("FailCount")){
						String str = xmlParser.nextText();
						if(str != null){
							// As with ReturnStatus, empty or non-numeric text throws
							// NumberFormatException out of startElement.
							_failCount = Integer.parseInt(str);
						}
					}else if(childTagName.equals("SuccessCount")){
						String str = xmlParser.nextText();
						if(str != null){
							_successCount = Integer.parseInt(str);
						}
					}else{
						// Skipping with nextText requires unknown children to be text-only.
						xmlParser.nextText();
					}
				}else if(event == XmlPullParser.END_DOCUMENT){
					// Without this break, a truncated response would loop forever, since next()
					// keeps returning END_DOCUMENT.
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
