/*
 * Enters a server address and a virtual directory on the preferences screen and presses OK. When
 * the server answers, the address is stored and EntryPointGame is started. An empty field or an
 * address that gets no answer shows a toast and leaves the stored address empty.
 */
package com.ixnelix.application.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OK saves the settings only when the server answers with printers.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest extends AppTest {

	private PreferencesActivity open() {
		return launch(PreferencesActivity.class, new Intent()).get();
	}

	private static void enter(PreferencesActivity activity, String address, String directory) {
		((EditText)activity.findViewById(R.id.editTextIpAddress)).setText(address);
		((EditText)activity.findViewById(R.id.editTextVirtualDirectory)).setText(directory);
		activity.findViewById(R.id.buttonOk).performClick();
	}

	@Test
	public void theServersAddressIsSavedAndTheAppRestarts() throws Exception {
		// An empty address is saved before the screen opens, so the last check passes only if OK
		// stored the new one.
		startServer();
		saveSettings("");
		PreferencesActivity activity = open();
		// The address is padded with spaces, yet the stored value equals address(), so it is
		// trimmed before saving.
		enter(activity, " " + address() + " ", "ixnelix");
		Intent next = waitForStarted(activity, 20000);
		assertEquals(EntryPointGame.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(address(), new Preferences(activity).getIxnelixSettings()._ipAddress);
	}

	@Test
	public void anEmptyFieldSavesNothing() {
		PreferencesActivity activity = open();
		// With the directory left empty, the missing_settings toast appears at once and nothing is
		// stored.
		enter(activity, "127.0.0.1:1", "");
		assertEquals(activity.getString(R.string.missing_settings), toastText());
		assertEquals("", new Preferences(activity).getIxnelixSettings()._ipAddress);
	}

	@Test
	public void anAddressWhereNothingListensIsIncorrectAndCancelCloses() throws Exception {
		PreferencesActivity activity = open();
		// No server is started in this test, so this address gets no answer and the settings are
		// reported incorrect.
		enter(activity, "127.0.0.1:" + closedPort(), "ixnelix");
		waitForToast(activity, R.string.incorrect_settings);
		assertEquals("", new Preferences(activity).getIxnelixSettings()._ipAddress);
		// The failure leaves the screen open; it is the Cancel button that finishes it.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.buttonCancel).performClick();
		assertTrue(activity.isFinishing());
	}
}
