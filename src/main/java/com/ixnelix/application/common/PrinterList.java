/*
 * Serializable wrapper around a list of Printer, which Preferences stores as JSON. Lookups match
 * _id ignoring case and take the first match.
 */
package com.ixnelix.application.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrinterList implements Serializable {
	private static final long serialVersionUID = -9072416200968112083L;

	/**
	 * Can be null only when built from a null list; size() then reports 0.
	 */
	public List<Printer> _printerList;
	
	public PrinterList() {
		_printerList = new ArrayList<Printer>();
	}
	
	public PrinterList(List<Printer> printerList) {
		_printerList = printerList;
	}
	
	public void add(Printer printer) {
		_printerList.add(printer);
	}
	
	/**
	 * An index at or past the size gives null instead of an exception, but a negative index still
	 * throws from the list.
	 */
	public Printer get(int index) {
		if(index < _printerList.size()) {
			return _printerList.get(index);
		}
		
		return null;
	}
	
	public int size() {
		return _printerList != null ? _printerList.size() : 0;
	}

	private Printer find(Printer printer) {
		return printer != null ? find(printer._id) : null;
	}

	/**
	 * Scans in order, so with ids "P1" and "p1" both stored, either id finds whichever comes
	 * first. A null id or an empty list finds nothing.
	 */
	private Printer find(String printerId) {
		if (printerId != null && _printerList != null && _printerList.size() > 0) {
			final int size = _printerList.size();
			for (int i = 0; i < size; i++) {
				if (printerId.equalsIgnoreCase(_printerList.get(i)._id)) {
					return _printerList.get(i);
				}
			}
		}

		return null;
	}
	
	public boolean contains(Printer printer) {
		return find(printer) != null;
	}
	
	/**
	 * Removes the stored entry found by id, which may be a different object from the argument.
	 * Returns false when no id matches.
	 */
	public boolean remove(Printer printer) {
		Printer remove = find(printer);
		if(remove != null) {
			_printerList.remove(remove);
			return true;
		}
		return false;
	}
	
	public List<Printer> getPrinterList() {
		return _printerList;
	}
}
