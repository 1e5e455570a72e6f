package com.ixnelix.embedded.common;

/**
 * Logging. All methods currently discard their messages.
 * This class is a singleton.
 */
public class Log {
	private static Log _instance = null;
	
	/**
	 * @return Log singleton instance.
	 */
	public static Log instance() {
		// Created on first use and never replaced. All logging methods do nothing.
		if (_instance == null) {
			_instance = new Log();
		}
		
		return _instance;
	}
	
	private Log() {
	}
	
	/**
	 * Log info message
	 * @param message
	 */
	public void info(String message) {
	}
	
	/**
	 * Log info message
	 * @param message
	 * @param t
	 */
	public void info(String message, String t) {
	}
	
	/**
	 * Log error message
	 * @param message
	 */
	public void error(String message) {
	}
	
	/**
	 * Log error message
	 * @param message
	 * @param t
	 */
	public void error(String message, String t) {
	}
}
