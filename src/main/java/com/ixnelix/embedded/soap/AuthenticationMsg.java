/*
 * Captures the fields of a login reply while an XML pull parser walks it. startElement acts only
 * when positioned on one of four login result elements and reads their direct children into public
 * fields; the other callbacks do nothing.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public	class	AuthenticationMsg	implements	IXmlObject
{
	public	int		_returnStatus = -1;
	public	String	_returnStatusVerbose;
	public	String	_sessionId;
	public	String	_domain;
	public	String	_username;	

	@Override
	public void	startElement(KXmlParser xmlParser)	throws	Exception
	{
		int	eventType;
		String	name;

		name = xmlParser.getName();
		if (    name.equals("LoginDirectoryResult")
			  ||  name.equals("LoginShortResult")
			  ||  name.equals("LoginCardResult")
			  ||  name.equals("LoginDemoResult")
			  )
		{
			// Each child is read with nextText, which consumes up to its own end tag, so the first
			// END_TAG this loop sees closes the result element and ends the loop. Text events
			// between children are ignored.
			while (true)
			{
				eventType = xmlParser.next();
				if (eventType == XmlPullParser.START_TAG)
				{
					name = xmlParser.getName();
					
					String textValue;

					if (name.equals("ReturnStatus"))
					{
						textValue = xmlParser.nextText();
						if (textValue !=null)
						{
							// Non-numeric text throws out of startElement; with no ReturnStatus
							// element the field stays -1.
							_returnStatus = Integer.parseInt(textValue); 
						}
					}
					else if (name.equals("ReturnStatusVerbose"))
						_returnStatusVerbose = xmlParser.nextText();
					else if (name.equals("SessionId"))
						_sessionId = xmlParser.nextText();
					else if (name.equals("Timeout"))
						xmlParser.nextText();
					else if (name.equals("UserName"))
						_username = xmlParser.nextText();
					else if (name.equals("Domain"))
						_domain = xmlParser.nextText();
					else if (name.equals("ActionTaken"))
						xmlParser.nextText();					
					else
						xmlParser.nextText();
				}
				else if (eventType == XmlPullParser.END_TAG  ||  eventType == XmlPullParser.END_DOCUMENT)
				{
					break;
				}
			}
		}
	}

	@Override
	public void	characters(KXmlParser xmlParser) {	}
	
	@Override
	public void	startDocument(KXmlParser xmlParser) {	}	
	
	@Override
	public void	endDocument(KXmlParser xmlParser) {	}
	
	@Override
	public void	endElement(KXmlParser xmlParser)	{	}
}
