/*
 * The same printer fields as ConfigPrinterListEx plus two flags, both false until assigned.
 */
package com.ixnelix.embedded.soap;

public	class	ConfigPrinterListExEx
{
	public	String	_printerId;
	public	String	_printerName;
	public	String	_brandName;
	public	String	_modelName;
	public	String	_fpBoxIp;
	public	String	_printerIP;
	public	String	_userName;
	public	String	_password;
	public	boolean	_blockMobileRelease;
	public	boolean	_externalAccounting;

}
