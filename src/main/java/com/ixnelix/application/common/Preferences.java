/*
 * Persists settings, login credentials and the recent printer and queue lists in four private
 * SharedPreferences files, one per kind of data. Settings and credentials are stored as separate
 * string keys and read back into new objects with defaults, so those getters never return null.
 * Each recent list is stored as a single Gson JSON string. Every setter writes with commit, which
 * is synchronous.
 */
package com.ixnelix.application.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.IxnelixSettings;
import com.google.gson.Gson;

public class Preferences {
	/**
	 * Each field is its own preference file, opened in the constructor, so clearing one leaves the
	 * others untouched.
	 */
	private SharedPreferences _sharedPreferencesSettings;
	private SharedPreferences _sharedPreferencesCredentials;
	private SharedPreferences _sharedRecentPrinters;
	private SharedPreferences _sharedRecentQueues;
	
	public Preferences(Activity activity) {
		_sharedPreferencesSettings = activity.getSharedPreferences("IxnelixSettings", Context.MODE_PRIVATE);
		_sharedPreferencesCredentials = activity.getSharedPreferences("IxnelixCredentials", Context.MODE_PRIVATE);
		_sharedRecentPrinters = activity.getSharedPreferences("IxnelixRecentPrinters", Context.MODE_PRIVATE);
		_sharedRecentQueues = activity.getSharedPreferences("IxnelixRecentQueues", Context.MODE_PRIVATE); 
	}
	
	/**
	 * Never returns null. Missing keys give "" for the IP address and "ixnelix" for the virtual
	 * directory, so callers test for empty strings.
	 */
	public IxnelixSettings getIxnelixSettings() {
		IxnelixSettings ixnelixSettings = new IxnelixSettings();
		ixnelixSettings._ipAddress = _sharedPreferencesSettings.getString("IP_ADDRESS", "");
		ixnelixSettings._virtualDirectory = _sharedPreferencesSettings.getString("VIRTUAL_DIRECTORY", "ixnelix");
		return ixnelixSettings;
	}
	
	public void setIxnelixSettings(IxnelixSettings ixnelixSettings) {
		Editor editor = _sharedPreferencesSettings.edit();
		editor.putString("IP_ADDRESS", ixnelixSettings._ipAddress);
		editor.putString("VIRTUAL_DIRECTORY", ixnelixSettings._virtualDirectory);
		editor.commit();
	}
	
	public IxnelixCredentials getIxnelixCredentials() {
		// Every field defaults to "", so a login that was never saved comes back with empty
		// strings, which ShareActivity treats as not authenticated.
		IxnelixCredentials ixnelixCredentials = new IxnelixCredentials();
		ixnelixCredentials._username = _sharedPreferencesCredentials.getString("USERNAME", "");
		ixnelixCredentials._password = _sharedPreferencesCredentials.getString("PASSWORD", "");
		ixnelixCredentials._domain = _sharedPreferencesCredentials.getString("DOMAIN", "");
		return ixnelixCredentials;
	}
	
	/**
	 * Writes each field as given, and commit blocks until the values are stored.
	 */
	public void setIxnelixCredentials(IxnelixCredentials ixnelixCredentials) {
		Editor editor = _sharedPreferencesCredentials.edit();
		editor.putString("USERNAME", ixnelixCredentials._username);
		editor.putString("PASSWORD", ixnelixCredentials._password);
		editor.putString("DOMAIN", ixnelixCredentials._domain);
		editor.commit();	
	}
	
	/**
	 * Gson returns null when no list has been stored, so callers must handle null as well as an
	 * empty list.
	 */
	public PrinterList getRecentPrinterList() {
		Gson gson = new Gson();
		String json = _sharedRecentPrinters.getString("PrinterList", null);
		return gson.fromJson(json, PrinterList.class);
	}
	
	public void setRecentPrinterList(PrinterList printerList) {
		// clear() wipes the whole recent-printers file, not only the PrinterList key, so storing a
		// null or empty list leaves nothing behind.
		if(printerList != null && printerList.size() > 0) {
			Editor editor = _sharedRecentPrinters.edit();
			final Gson gson = new Gson();
			String json = gson.toJson(printerList);
			editor.putString("PrinterList", json);
			editor.commit();
		} else { // if list is null or empty then remove any previously stored list
			// Clear the printer list
			Editor editor = _sharedRecentPrinters.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	/**
	 * Uses the same JSON scheme under the QueueList key and gives null when nothing has been
	 * stored.
	 */
	public QueueList getRecentQueueList() {
		Gson gson = new Gson();
		String json = _sharedRecentQueues.getString("QueueList", null);
		return gson.fromJson(json, QueueList.class);
	}
	
	public void setRecentQueueList(QueueList queueList) {
		// An empty list is never written as "[]"; it erases the file, so a later read gives null.
		if(queueList != null && queueList.size() > 0) {
			Editor editor = _sharedRecentQueues.edit();
			final Gson gson = new Gson();
			String json = gson.toJson(queueList);
			editor.putString("QueueList", json);
			editor.commit();
		} else { // if list is null or empty then remove any previously stored list
			// Clear the queue list
			Editor editor = _sharedRecentQueues.edit();
			editor.clear();
			editor.commit();
		}
	}
}
