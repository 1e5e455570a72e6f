package com.ixnelix.embedded.common;

/**
 * Credentials used to authenticate with Ixnelix web service.
 */
public class IxnelixCredentials {
	/**
	 * Plain holder with no checks. Any field may be null.
	 */
	public String _domain;
	public String _username;
	public String _password;
}
