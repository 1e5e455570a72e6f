/*
 * Turns an ArrayOfQueue reply into a QueueList while a pull parser walks it. Each Queue child
 * becomes a Queue added to the list, and its printer and queue fields are filled from that child's
 * elements.
 */
package com.ixnelix.embedded.soap;

import com.ixnelix.application.common.Queue;
import com.ixnelix.application.common.QueueList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public	class	GetDirectPrintQueueMsg	implements	IXmlObject
{
	public	QueueList _queueList;

	public GetDirectPrintQueueMsg()
	{
		// The list exists from construction, so it is non-null and stays empty when no
		// ArrayOfQueue is parsed.
		_queueList = new QueueList();
	}
	
	@Override
	public void	startElement(KXmlParser xmlParser)	throws	Exception
	{
		String	name = xmlParser.getName();
		if (name.equals("ArrayOfQueue"))
		{
			while (true)
			{
				int	eventType = xmlParser.next();
				if (eventType == XmlPullParser.START_TAG)
				{
					name = xmlParser.getName();
					
					if (name.equals("Queue"))
					{
						Queue queue = new Queue();
						// Added before its fields are read; an END_DOCUMENT inside a Queue returns
						// and keeps that partly filled entry.
						_queueList.add(queue);
						
						while (true)
						{
							eventType = xmlParser.nextTag();
							if (eventType == XmlPullParser.START_TAG)
							{
								name = xmlParser.getName();
								
								if (name.equals("PrinterId"))
									queue._printerId = xmlParser.nextText();
								else if (name.equals("PrinterIp"))
									queue._printerIp = xmlParser.nextText();
								else if (name.equals("PrinterName"))
									queue._printerName = xmlParser.nextText();
								else if (name.equals("QueueId"))
									queue._queueId = xmlParser.nextText();
								else if (name.equals("QueueName"))
									queue._queueName = xmlParser.nextText();
								else
									xmlParser.nextText();
							}
							else if (eventType == XmlPullParser.END_TAG)
							{
								break;
							}
							else if (eventType == XmlPullParser.END_DOCUMENT)
							{
								return;
							}
						}
					}
					else
					{
						// Children other than Queue are read with nextText only to skip them.
						xmlParser.nextText();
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
	public void	endElement(KXmlParser xmlParser) {	}	
}
