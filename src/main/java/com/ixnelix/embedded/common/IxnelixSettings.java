package com.ixnelix.embedded.common;

/**
 * IxnelixSettings for configuring the connection to the Ixnelix web service.
 *
 */
public class IxnelixSettings {
	/**
	 * SplashScreen treats these settings as usable only when both fields are non-null and
	 * non-empty.
	 */
	public String _ipAddress;
	public String _virtualDirectory;
}
