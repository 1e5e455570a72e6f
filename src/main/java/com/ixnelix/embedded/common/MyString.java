package com.ixnelix.embedded.common;

import org.apache.commons.lang3.StringEscapeUtils;

public class MyString {
	/**
	 * @param value
	 * @return true if value is null or empty, otherwise false.
	 */
	public static boolean IsNullOrEmpty(String value) {
		// Only the exact empty string counts as empty. Whitespace-only strings do not.
		return (value == null || value.equals(""));
	}
	
	/**
	 * @param value
	 * @return true if value is neither null or empty, otherwise false.
	 */
	public static boolean IsNotNullOrEmpty(String value) {
		return !IsNullOrEmpty(value);
	}
	
	/**
	 * Returns escaped XML.
	 * @param value
	 * @return escaped XML.
	 */
	public static String htmlEscape(String value) {
		// Escapes the five XML special characters. Null input returns null.
		return StringEscapeUtils.escapeXml(value);
	}
}
