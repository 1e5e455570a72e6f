package com.ixnelix.embedded.common;

import com.ixnelix.application.common.Printer;

import java.util.List;

/**
 * Configuration data for Ixnelix web service.
 */
public class ConfigData {
	/**
	 * Created on the first call to instance() and reused afterwards.
	 */
	private static ConfigData _instance = null;
	private List<String> _domainList;
	private List<Printer> _printerList;
	private String _ipAddress;
	private String _virtualDirectory;
	private byte[] _binaryData;

	/**
	 * @return ConfigData singleton instance.
	 */
	public static ConfigData instance() {
		if (_instance == null) {
			_instance = new ConfigData();
		}

		return _instance;
	}

	/**
	 * Constructor
	 */
	private ConfigData() {
	}

	/**
	 * Getter
	 * @return WebServiceIpAddress.
	 */
	public String getWebServiceIpAddress() { return _ipAddress; }
	
	/**
	 * Getter
	 * @return Web service virtual directory.
	 */
	public String getWebServiceVirtualDirectory() { return _virtualDirectory; }
	
	/**
	 * Getter
	 * @return WebServiceBinding.
	 */
	public boolean getWebServiceBinding() { return true; } 
	
	/**
	 * Getter
	 * @return MobilePrintUrl.
	 */
	public String getMobilePrintUrl() {
		return (getWebServiceBinding() ? "https://" : "http://") + _ipAddress + "/IxnelixMobilePrint/Mobile.svc";
	}
	
	/**
	 * Setter
	 * @param ixnelixSettings
	 */
	public void setIxnelixSettings(IxnelixSettings ixnelixSettings) {
		// Copies the two string references. Later changes to the settings object do not affect
		// this instance.
		_ipAddress = ixnelixSettings._ipAddress;
		_virtualDirectory = ixnelixSettings._virtualDirectory;
	}

	/**
	 * Getter
	 * @return List of Active Directory domains.
	 */
	public List<String> getDomainList() {
		return _domainList;
	}

	/**
	 * Setter
	 * @param domainList
	 */
	public void setDomainList(List<String> domainList) {
		_domainList = domainList;
	}

	/**
	 * Getter
	 * @return List of registered printers.
	 */
	public List<Printer> getPrinterList() {
		return _printerList;
	}

	/**
	 * Setter
	 * @param printerList
	 */
	public void setPrinterList(List<Printer> printerList) {
		// Stores the reference as given, including null, which SplashScreen stores when the web
		// service call fails.
		_printerList = printerList;
	}

	/**
	 * Getter
	 * @return Returns the stored binary data.
	 */
	public byte[] getBinaryData() {
		return _binaryData;
	}

	/**
	 * Setter
	 * @param binaryData
	 */
	public void setBinaryData(byte[] binaryData) {
		// Keeps the caller's array itself, so changes made through either reference are shared.
		_binaryData = binaryData;
	}
}
