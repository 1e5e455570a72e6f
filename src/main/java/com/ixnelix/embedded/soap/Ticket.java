/*
 * Serializable record of one ticket, with the server values kept as text and three boolean flags;
 * the request builders in this package read only _id.
 */
package com.ixnelix.embedded.soap;

import java.io.Serializable;

public class Ticket implements Serializable {

	private static final long serialVersionUID = 3265473066444030282L;

	public String _id = null; // TicketId / MFPLoginId
	
	public String _name = null; // JobName
	
	public String _pages = null; // PagesPerJob

	public String _color = null; // IsColor

	public String _duplex = null; // IsDuplex
	
	public String _size = null; // PaperSize

	public String _time = null; // SubmitDateTime

	public String _price = null; // ChargePerJob
	
	public boolean _deleteJobAfterPrint = false;

	public boolean _requirePin = false;

	public boolean _isChecked = false;

}
