/*
 * Collects the outcome of a DeleteListResult reply during pull parsing: a status, its text, and
 * how many items succeeded and failed. Only startElement does any work.
 */
package com.ixnelix.embedded.soap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public	class	DeleteListMsg	implements	IXmlObject
{
	public	int		_returnStatus = -1;
	public	String	_returnStatusVerbose;
	public	int		_successCount;
	public	int		_failCount;

	@Override
	public void	startElement(KXmlParser xmlParser)	throws	Exception
	{
		String	name = xmlParser.getName();
		if (name.equals("DeleteListResult"))
		{
			// Each child is consumed through its end tag by nextText, so the first END_TAG reached
			// here is DeleteListResult's own and stops the loop, as does END_DOCUMENT.
			while (true)
			{
				int	eventType = xmlParser.next();
				if (eventType == XmlPullParser.START_TAG)
				{
					name = xmlParser.getName();
					
					String textValue = null;

					if (name.equals("ReturnStatus"))
					{
						textValue = xmlParser.nextText();
						if (textValue !=null)
						{
							_returnStatus = Integer.parseInt(textValue); 
						}
					}
					else if (name.equals("ReturnStatusVerbose"))
						_returnStatusVerbose = xmlParser.nextText();
					else if (name.equals("FailCount"))
					{
						// Both counts start at 0, so a missing element reads the same as a zero
						// count; non-numeric text throws out of startElement.
						textValue = xmlParser.nextText();
						if (textValue !=null)
						{						
							_failCount = Integer.parseInt(textValue); 
						}						
					}
					else if (name.equals("SuccessCount"))
					{
						textValue = xmlParser.nextText();
						if (textValue !=null)
						{												
							_successCount = Integer.parseInt(textValue); 
						}						
					}
					else
					{
						// Unknown children are read and discarded so that the parser moves past
						// their end tag.
						textValue = xmlParser.nextText();
					}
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
	public void	endElement(KXmlParser xmlParser)
	{
	}
}
