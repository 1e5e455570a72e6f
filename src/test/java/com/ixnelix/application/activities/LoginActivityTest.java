/*
 * Drives the login screen against a print server that each test starts and configures beforehand.
 * Each test launches LoginActivity with a Printer extra and fills its username, password and
 * domain fields. A good login hands a Session to PullPrintActivity and stores the password and
 * domain. Empty fields, a refusal, an unknown printer and an unreachable server each get their own
 * toast, and an empty domain list falls back to a single default entry.
 */
package com.ixnelix.application.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.Session;
import com.ixnelix.embedded.common.ConfigData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in at a printer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Before
	public void configure() throws Exception {
		startServerAndConfigure();
	}

	/**
	 * The id is fixed at PRN-1 and only the address varies. The address decides whether the server
	 * recognises the printer, as the printer_does_not_exist case below shows.
	 */
	private LoginActivity open(String printerIp) {
		Printer printer = new Printer();
		printer._id = "PRN-1";
		printer._ip = printerIp;
		return launch(LoginActivity.class, new Intent().putExtra("Printer", printer)).get();
	}

	/**
	 * The domain is chosen by spinner position, not by name. In the configured list, position 1 is
	 * "LAB", as the first test asserts.
	 */
	private static void logIn(LoginActivity activity, String username, String password, int domain) {
		((EditText)activity.findViewById(R.id.editTextUsername)).setText(username);
		((EditText)activity.findViewById(R.id.editTextPassword)).setText(password);
		((Spinner)activity.findViewById(R.id.spinnerDomainList)).setSelection(domain);
		activity.findViewById(R.id.buttonLogIn).performClick();
	}

	@Test
	public void goodCredentialsAreSavedAndOpenPullPrint() {
		LoginActivity activity = open("127.0.0.2");
		Spinner domains = (Spinner)activity.findViewById(R.id.spinnerDomainList);
		assertEquals(2, domains.getCount());
		assertEquals("LAB", domains.getItemAtPosition(1));
		// The username is padded with spaces, yet the server reports the session's user as "bob",
		// so the name reaches it trimmed.
		logIn(activity, " bob ", "hunter2", 1);
		Intent next = waitForStarted(activity, 20000);
		assertEquals(PullPrintActivity.class.getName(), next.getComponent().getClassName());
		Session session = (Session)next.getSerializableExtra("Session");
		assertEquals("bob", server.sessionUser(session.getSessionId()));
		// The password and domain chosen on the screen are both kept in Preferences after the
		// login succeeds.
		assertEquals("hunter2", new Preferences(activity).getIxnelixCredentials()._password);
		assertEquals("LAB", new Preferences(activity).getIxnelixCredentials()._domain);
		// The login screen finishes itself once it has started the pull print screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusalsAndEmptyFieldsAreReported() throws Exception {
		LoginActivity activity = open("127.0.0.2");
		// An empty password is reported at once, so the toast is read without any wait.
		logIn(activity, "alice", "", 0);
		assertEquals(activity.getString(R.string.fields_empty), toastText());

		logIn(activity, "alice", "wrong", 0);
		waitForToast(activity, R.string.access_denied);
		// A refused login stores nothing: the saved username stays empty.
		assertEquals("", new Preferences(activity).getIxnelixCredentials()._username);

		activity = open("127.0.0.99");
		logIn(activity, "alice", "secret", 0);
		waitForToast(activity, R.string.printer_does_not_exist);

		activity = open("127.0.0.2");
		// The app is pointed at a port with nothing listening while the screen stays open, so the
		// next login cannot connect and shows communication_error.
		configure("127.0.0.1:" + closedPort());
		logIn(activity, "alice", "secret", 0);
		waitForToast(activity, R.string.communication_error);
		// After a communication error the screen stays open for another try.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noDomainsGivesDefaultAndClearEmptiesTheFields() {
		// The domain list is cleared before launch, so the screen toasts domain_list_empty and
		// offers "DEFAULT" as its one entry.
		ConfigData.instance().setDomainList(null);
		LoginActivity activity = open("127.0.0.2");
		assertEquals(activity.getString(R.string.domain_list_empty), toastText());
		Spinner domains = (Spinner)activity.findViewById(R.id.spinnerDomainList);
		assertEquals(1, domains.getCount());
		assertEquals("DEFAULT", domains.getItemAtPosition(0));

		EditText username = (EditText)activity.findViewById(R.id.editTextUsername);
		EditText password = (EditText)activity.findViewById(R.id.editTextPassword);
		username.setText("alice");
		password.setText("secret");
		// Clear empties both text fields.
		activity.findViewById(R.id.buttonClear).performClick();
		assertEquals("", username.getText().toString());
		assertEquals("", password.getText().toString());
	}
}
