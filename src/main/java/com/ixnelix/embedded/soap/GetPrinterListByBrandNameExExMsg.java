/*
 * Fills public fields from a GetPrinterListByBrandNameExExResult element read through a
 * KXmlParser. Only startElement does work: when the parser stands on that start tag, it pulls the
 * whole subtree itself. It sets the status code and text, then builds _printerList from
 * ConfigPrinterListExEx objects, each carrying its printer fields, an external accounting flag and
 * a block mobile release flag. The other callbacks do nothing, so the public fields are the only
 * result.
 */
package com.ixnelix.embedded.soap;

import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * GetPrinterListByBrandNameExEx, message
 * 
 * @exclude
 */
public class GetPrinterListByBrandNameExExMsg implements IXmlObject{
	//fields
	public int _returnStatus = -1;//-1 invalid
	public String _returnStatusVerbose;
	/**
	 * Raw ArrayList of ConfigPrinterListExEx; null until a PrinterList element is met, and
	 * replaced by a new empty list each time one is.
	 */
	public ArrayList _printerList;
	
	
	//constructor
	public GetPrinterListByBrandNameExExMsg(){
		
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
		
		// Any other tag name leaves the object unchanged; the loop below consumes the result's
		// children until next() returns the result's own end tag.
		if(tagName.equals("GetPrinterListByBrandNameExExResult")){
			int event;
			// next() also yields whitespace text events between children, and these fall through
			// both branches; each handled child ends with the parser on that child's end tag, so
			// the first END_TAG seen here belongs to the result element.
			while( (event = xmlParser.next()) != XmlPullParser.END_TAG){
				if(event == XmlPullParser.START_TAG){					
					String childTagName = xmlParser.getName();
					if(childTagName.equals("ReturnStatus")){
						String str = xmlParser.nextText();
						if(str != null){
							// Stays -1 without a ReturnStatus child; empty or non-numeric text
							// makes Integer.parseInt throw NumberFormatException out of
							// startElement.
							_returnStatus = Integer.parseInt(str);
						}
					}else if(childTagName.equals("ReturnStatusVerbose")){
						_returnStatusVerbose = xmlParser.nextText();
					}else if(childTagName.equals("PrinterList")){
						_printerList = new ArrayList();
						// nextTag skips whitespace, so this walks the element children of
						// PrinterList; only ConfigPrinterListExEx children become entries.
						while( (event = xmlParser.nextTag()) != XmlPullParser.END_TAG){
							if(event == XmlPullParser.START_TAG){
								String childChildTagName = xmlParser.getName();
								if(childChildTagName.equals("ConfigPrinterListExEx")){
									ConfigPrinterListExEx cpl = new ConfigPrinterListExEx();
									// The entry is added before its fields are read, so if reading
									// them throws, a partly filled entry is already in the list.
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
											}else if(childPrinterTagName.equals("ExternalAccounting")){
												// Case-insensitive, so "True" or "TRUE" gives true
												// and any other text gives false.
												cpl._externalAccounting = xmlParser.nextText().equalsIgnoreCase("true");
											}else if(childPrinterTagName.equals("PrinterAttributes")){
												while( (event = xmlParser.nextTag()) != XmlPullParser.END_TAG){
													if(event == XmlPullParser.START_TAG){
														String childAttTagName = xmlParser.getName();
														if(childAttTagName.equals("PrinterAttribute")){
															String aName = null;
															String aValue = null;
															// A pair counts only when Name comes before Value:
															// Name BlockMobileRelease followed by Value true
															// sets _blockMobileRelease to true, while a Value
															// that comes first is read with a null name and
															// dropped.
															while( (event = xmlParser.nextTag()) != XmlPullParser.END_TAG){
																if(event == XmlPullParser.START_TAG){
																	String childAttType = xmlParser.getName();
																	if(childAttType.equals("Name")){
																		aName = xmlParser.nextText();
																	}else if(childAttType.equals("Value")){
																		aValue = xmlParser.nextText();
																		if(aName != null && aValue != null){
																			if(aName.equalsIgnoreCase("BlockMobileRelease")){
																				//set value
																				cpl._blockMobileRelease = aValue.equalsIgnoreCase("true");
																			}
																		}
																		//a following Value needs its own Name
																		aName = null;
																	}else{
																		xmlParser.nextText();																		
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
											}else{
												// Unknown printer children are skipped with
												// nextText, which works only on text-only elements
												// and throws on one with nested elements.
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
						// Unknown result children are skipped the same way and must also be
						// text-only.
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
