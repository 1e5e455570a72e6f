/*
 * Serializable record of one printer; PrinterList matches printers by _id, ignoring case.
 */
package com.ixnelix.application.common;

import java.io.Serializable;

public class Printer implements Serializable {
	private static final long serialVersionUID = 4948086834506760154L;
	public String _id;
	public String _name;
	public String _brand;
	public String _model;
	public String _ip;
}
