/*
 * Callbacks through which a response object receives parser events from a KXmlParser; only
 * startElement may throw.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;

/**
 * Util: xml data object interface
 * 
 * @exclude
 */
public interface IXmlObject {
	public void startDocument(KXmlParser xmlParser);
	public void endDocument(KXmlParser xmlParser);
	public void startElement(KXmlParser xmlParser) throws Exception;
	public void endElement(KXmlParser xmlParser);
	public void characters(KXmlParser xmlParser);
}
