/*
 * Builds a ticket list from a GetBySessionIdResult reply during pull parsing. startElement walks
 * three nested levels: the result's children, the TicketInformation entries inside Tickets, and
 * each entry's fields. It creates a Ticket per entry and adds it to _ticketList before setting its
 * fields. Only startElement does any work.
 */
package com.ixnelix.embedded.soap;

import com.ixnelix.embedded.common.Log;

import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public	class	GetBySessionIdMsg	implements	IXmlObject
{
	public	int				_returnStatus = -1;
	public	String			_returnStatusVerbose;
	/**
	 * Stays null unless a Tickets element appears; an empty Tickets element gives an empty list.
	 */
	public	ArrayList		_ticketList;
	public	int				_totalTicketCount;

	@SuppressWarnings("unchecked")
	@Override
	public void	startElement(KXmlParser xmlParser) throws Exception
	{
		String	name = xmlParser.getName();
		if (name.equals("GetBySessionIdResult"))
		{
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
						
						if (textValue != null)
						{
							_returnStatus = Integer.parseInt(textValue);
						}
					}
					else if (name.equals("ReturnStatusVerbose"))
					{
						_returnStatusVerbose = xmlParser.nextText();
					}
					else if (name.equals("Tickets"))
					{
						// A new list replaces any earlier one, so only the last Tickets element's
						// tickets are kept.
						_ticketList = new	ArrayList();
						while (true)
						{
							// nextTag skips whitespace between entries and returns END_TAG once
							// Tickets closes, which breaks this loop. END_DOCUMENT returns from
							// startElement at once and keeps the tickets already added.
							eventType = xmlParser.nextTag();
							if (eventType	==	XmlPullParser.START_TAG)
							{
								name = xmlParser.getName();
								if (name.equals("TicketInformation"))
								{
									// Added before its fields are read, so an entry cut short
									// still appears in the list with the fields seen so far.
									Ticket	ticket = new	Ticket();
									_ticketList.add(ticket);
									
									while (true)
									{
										eventType = xmlParser.nextTag();
										if (eventType == XmlPullParser.START_TAG)
										{
											name = xmlParser.getName();
											// Field values stay strings except RequirePin and
											// DeleteJobAfterPrint. Those are true only for the
											// text true in any case, so "1" or "yes" give false.
											if (name.equals("TicketId"))
												ticket._id = xmlParser.nextText();
											else if (name.equals("JobName"))
												ticket._name = xmlParser.nextText();
											else if (name.equals("Time"))
												ticket._time = xmlParser.nextText();
											else if (name.equals("Pages"))
												ticket._pages = xmlParser.nextText();
											else if (name.equals("JobSize"))
												ticket._size = xmlParser.nextText();
											else if (name.equals("Color"))
												ticket._color = xmlParser.nextText();
											else if (name.equals("Duplex"))
												ticket._duplex = xmlParser.nextText();
											else if (name.equals("TicketPriceFloat"))
												ticket._price = xmlParser.nextText();
											else if (name.equals("RequirePin"))
												ticket._requirePin = new Boolean(xmlParser.nextText()).booleanValue();
											else if (name.equals("DeleteJobAfterPrint"))
												ticket._deleteJobAfterPrint = new Boolean(xmlParser.nextText()).booleanValue();
											else
												xmlParser.nextText();
										}
										else if (eventType	==	XmlPullParser.END_TAG)
										{
											// This END_TAG closes TicketInformation, since each
											// field's nextText already consumed its own end tag.
											break;
										}
										else if (eventType == XmlPullParser.END_DOCUMENT)
										{
											return;
										}
									}
								}
							} 
							else if (eventType	==	XmlPullParser.END_TAG)
							{
								break;
							}
							else if (eventType	==	XmlPullParser.END_DOCUMENT)
							{
								return;
							}
						}
					}	// end	of	Tickets
					else if(name.equals("TotalTicketCount"))
					{							
						try
						{
							// A bad count is logged and swallowed, leaving 0, while a bad
							// ReturnStatus throws out of startElement.
							_totalTicketCount = Integer.parseInt(xmlParser.nextText());
						}
						catch	(Exception e)	
						{
							Log.instance().error("GetBySessionIdMsg.startElement: " + e.getMessage());
						}	
					}
					else
					{
						textValue = xmlParser.nextText();
					}
				}
				else if (eventType	==	XmlPullParser.END_TAG	||	eventType == XmlPullParser.END_DOCUMENT)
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
