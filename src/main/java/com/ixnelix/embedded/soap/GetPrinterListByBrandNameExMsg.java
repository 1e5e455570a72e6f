/*
 * Fills public fields from a GetPrinterListByBrandNameExResult element read through a KXmlParser.
 * When startElement is given that start tag, it pulls the whole subtree: first the status code and
 * text, then a _printerList of ConfigPrinterListEx objects. Each object carries the printer id,
 * address, names, credentials and FpBoxIp. The other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * GetPrinterListByBrandNameEx, message
 * 
 * @exclude
 */
public class GetPrinterListByBrandNameExMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	/**
	 * Holds ConfigPrinterListEx objects; null until a PrinterList element is seen, and a new list
	 * each time one appears.
	 */
	public ArrayList _printerList;
	
	
	//constructor
	public GetPrinterListByBrandNameExMsg(){
		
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
		
		// Other tag names are ignored; since each handled child leaves the parser on its own end
		// tag, the first END_TAG returned by next() closes the result.
		if(tagName.equals("GetPrinterListByBrandNameExResult")){
			int event;
			while( (event = xmlParser.next()) != XmlPullParser.END_TAG){
				if(event == XmlPullParser.START_TAG){					
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							// Stays -1 without a ReturnStatus child; empty or non-numeric text
							// throws NumberFormatException out of this method.
							_returnStatus = Integer.parseInt(str);
						}
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else if(childTagName.equals("PrinterList")){
						_printerList = new ArrayList();
						// Only ConfigPrinterListEx children become entries, and each entry is
						// added to the list before its fields are filled.
						while( (event = xmlParser.nextTag()) != XmlPullParser.END_TAG){
							if(event == XmlPullParser.START_TAG){
								String childChildTagName = xmlParser.getName();
								if(childChildTagName.equals("ConfigPrinterListEx")){
									ConfigPrinterListEx cpl = new ConfigPrinterListEx();
									_printerList.add(cpl);
									while( (event = xmlParser.nextTag()) != XmlPullParser.END_TAG){
										if(event == XmlPullParser.START_TAG){
											String childPrinterTagName = xmlParser.getName();
											if(childPrinterTagName.equals("PrinterId")){
												cpl._printerId = xmlParser.nextText();
											}else if(childPrinterTagName.equals("PrinterIP")){
												cpl._printerIP = xmlParser.nextText();
											}else if(childPrinterTagName.equals("PrinterName")){
												cpl._printerName = xmlParser.nextText();
											}else if(childPrinterTagName.equals("ModelName")){
												cpl._modelName = xmlParser.nextText();
											}else if(childPrinterTagName.equals("BrandName")){
												cpl._brandName = xmlParser.nextText();
											}else if(childPrinterTagName.equals("UserName")){
												cpl._userName = xmlParser.nextText();
											}else if(childPrinterTagName.equals("Password")){
												cpl._password = xmlParser.nextText();
											}else if(childPrinterTagName.equals("FpBoxIp")){
												cpl._fpBoxIp = xmlParser.nextText();
											}else{
												// Unlisted printer children are skipped by nextText,
												// which throws if such an element has nested
												// elements.
												xmlParser.nextText();												
											}
										}else if(event == XmlPullParser.END_DOCUMENT){
											break;
										}
									}
								}
							}else if(event == XmlPullParser.END_DOCUMENT){
								break;
							}
						}
					}else{
						xmlParser.nextText();					
					}
				}else if(event == XmlPullParser.END_DOCUMENT){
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
