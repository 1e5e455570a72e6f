/*
 * Feeds an XML response string to an IXmlObject through a kXML pull parser. extractData turns the
 * string into UTF-8 bytes and reads them back through a UTF-8 reader. parseXml then forwards
 * parser events to the matching callbacks until the end of the document. Any exception from
 * decoding, parsing or a callback is logged and not rethrown, so the object may be left partly
 * filled.
 */
package com.ixnelix.embedded.soap;

import com.ixnelix.embedded.common.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class SoapResponse
{
	public static void extractData(IXmlObject xmlObject, String xmlString)
	{
		ByteArrayInputStream stream = null;

		try
		{
			// Encoding and decoding with the same charset give the parser the same characters as
			// the string.
			byte[] data = xmlString.getBytes("UTF8");
			stream = new ByteArrayInputStream(data);
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

			KXmlParser xmlParser = new KXmlParser();
			xmlParser.setInput(reader);

			parseXml(xmlParser, xmlObject);
		}
		catch (Exception e)
		{
			Log.instance().error("SoapResponse.extractData: " + e.getMessage());
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{}
		}
	}

	/* Forwards each parser event to the object until the end of the document */
	private static void parseXml(KXmlParser xmlParser, IXmlObject xmlObject) throws Exception
	{
		boolean parse = true;

		while(parse)
		{
			// Event types without a case fall through the switch and are skipped.
			switch (xmlParser.next())
			{
				case XmlPullParser.START_DOCUMENT:
				{
					xmlObject.startDocument(xmlParser);
				}
				break;
				case XmlPullParser.START_TAG:
				{
					xmlObject.startElement(xmlParser);
				}
				break;
				case XmlPullParser.TEXT:
				{
					xmlObject.characters(xmlParser);
				}
				break;
				case XmlPullParser.END_TAG:
				{
					xmlObject.endElement(xmlParser);
				}
				break;
				case XmlPullParser.END_DOCUMENT:
				{
					xmlObject.endDocument(xmlParser);
					// The loop ends only at END_DOCUMENT; events that a callback pulls from the
					// parser itself never reach this switch.
					parse = false;
				}
			}
		}
	}
}
