/*
 * Plain holder for one printer's identity, addresses and login fields; it has no behaviour.
 */
package com.ixnelix.embedded.soap;

public	class	ConfigPrinterListEx
{
	public	String	_printerId;
	public	String	_printerName;
	public	String	_brandName;
	public	String	_modelName;
	public	String	_fpBoxIp;
	public	String	_printerIP;
	public	String	_userName;
	public	String	_password;

}
