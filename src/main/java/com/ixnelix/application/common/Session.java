/*
 * Serializable pairing of a Printer with a session id; both are set once in the constructor and
 * only read afterwards.
 */
package com.ixnelix.application.common;

import java.io.Serializable;

public class Session implements Serializable {
	private static final long serialVersionUID = 4152089700601895945L;

	private Printer _printer;
	private String _sessionId;
	
	public Session(Printer printer, String sessionId) {
		_printer = printer;
		_sessionId = sessionId;
	}

	public Printer getPrinter() {
		return _printer;
	}
	
	public String getSessionId() {
		return _sessionId;
	}
}
