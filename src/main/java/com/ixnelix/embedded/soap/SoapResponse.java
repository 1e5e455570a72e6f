package com.ixnelix.embedded.soap;

import com.ixnelix.embedded.common.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Feeds a response string to an IXmlObject through a kXML pull parser.
 */
public class SoapResponse
{
	public static void extractData(IXmlObject s, String xmlString)
	{
		ByteArrayInputStream ms = null;

		try
		{
			// The string is encoded and decoded as UTF-8 on both sides, so the reader sees exactly
			// the original characters.
			byte[] data = xmlString.getBytes("UTF8");
			ms = new ByteArrayInputStream(data);
			InputStreamReader myReader = new InputStreamReader(ms, "UTF-8");

			KXmlParser my = new KXmlParser();
			my.setInput(myReader);

			parseXml(my, s);
		}
		catch (Exception e)
		{
			// Any parse or handler error is only logged. The object keeps whatever fields were set
			// before the failure, for example _returnStatus stays -1.
			Log.instance().error("SoapResponse.extractData: " + e.getMessage());
		}
		finally
		{
			try
			{
				ms.close();
			}
			catch (Exception e)
			{}
		}
	}

	/* Forwards each parser event to the object until the end of the document */
	private static void parseXml(KXmlParser aXppSoapRes, IXmlObject s) throws Exception
	{
		boolean _parse = true;

		// The loop ends only on END_DOCUMENT. A handler that reads ahead on its own must leave the
		// parser in a state where next() can still reach the end.
		while(_parse)
		{
			switch (aXppSoapRes.next())
			{
				case XmlPullParser.START_DOCUMENT:
				{
					s.startDocument(aXppSoapRes);
				}
				break;
				case XmlPullParser.START_TAG:
				{
					s.startElement(aXppSoapRes);
				}
				break;
				case XmlPullParser.TEXT:
				{
					s.characters(aXppSoapRes);
				}
				break;
				case XmlPullParser.END_TAG:
				{
					s.endElement(aXppSoapRes);
				}
				break;
				case XmlPullParser.END_DOCUMENT:
				{
					s.endDocument(aXppSoapRes);
					_parse = false;
				}
			}
		}
	}
}
