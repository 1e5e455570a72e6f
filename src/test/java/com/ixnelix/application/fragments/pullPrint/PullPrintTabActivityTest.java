/*
 * Opens the printer tabs against the configured server and checks each way of choosing a printer.
 * The search tab filters three printers by address, model or name, the recent tab lists printers
 * saved in Preferences, and the scan tab starts a QR scan and handles its result. A chosen printer
 * is remembered as recent and leads to LoginActivity, or straight to PullPrintActivity with a
 * Session when the saved credentials are accepted. One test destroys the screen while saved
 * credentials are being tried and checks that nothing is started.
 */
package com.ixnelix.application.fragments.pullPrint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.activities.LoginActivity;
import com.ixnelix.application.activities.PullPrintActivity;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.PrinterList;
import com.ixnelix.application.common.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Choosing a printer on the tabs, then login or pull print for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullPrintTabActivityTest extends AppTest {
	/**
	 * Opened fresh before each test, on tab 0 until a test switches tabs.
	 */
	private PullPrintTabActivity _activity;

	@Before
	public void open() throws Exception {
		startServerAndConfigure();
		_activity = launch(PullPrintTabActivity.class, new Intent()).get();
	}

	private ListView showTab(int tab) {
		return showTab(_activity, tab, R.id.listViewPrinters);
	}

	private static String printerAt(ListView list, int position) {
		return ((Printer)list.getItemAtPosition(position))._name;
	}

	/**
	 * Waits for the Intent the tabs screen starts next, with a limit of 20000.
	 */
	private Intent started() {
		return waitForStarted(_activity, 20000);
	}

	@Test
	public void searchListsAndFiltersThePrintersAndATapRemembersOne() {
		ListView list = showTab(0);
		assertEquals(3, list.getAdapter().getCount());
		EditText filter = (EditText)_activity.findViewById(R.id.editTextFilter);
		// Filtering by address leaves one printer, Second floor.
		filter.setText("127.0.0.3");
		waitFor("the filter by IP", 5000, () -> list.getAdapter().getCount() == 1);
		assertEquals("Second floor", printerAt(list, 0));
		// Upper-case "PLOT" still matches the model, so the model filter ignores case.
		filter.setText("PLOT");
		waitFor("the filter by model", 5000, () -> list.getAdapter().getCount() == 1 && printerAt(list, 0).equals("Lab plotter"));
		filter.setText("desk");
		waitFor("the filter by name", 5000, () -> list.getAdapter().getCount() == 1 && printerAt(list, 0).equals("Front desk"));

		// The tapped printer, PRN-1, is sent as the Printer extra to the login screen and becomes
		// the first recent printer.
		tap(list, 0);
		Intent next = started();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("PRN-1", ((Printer)next.getSerializableExtra("Printer"))._id);
		assertEquals("PRN-1", new Preferences(_activity).getRecentPrinterList().get(0)._id);
	}

	@Test
	public void recentListsTheSavedPrintersAndATapGoesOn() {
		// A printer built by hand and stored as recent is enough for the recent tab to list it.
		Printer printer = new Printer();
		printer._id = "PRN-3";
		printer._name = "Lab plotter";
		printer._ip = "127.0.0.4";
		printer._model = "Plot 9";
		PrinterList recent = new PrinterList();
		recent.add(printer);
		new Preferences(_activity).setRecentPrinterList(recent);
		// With credentials saved, tapping a recent printer logs in directly instead of showing the
		// login screen.
		saveCredentials("alice", "secret", "OFFICE");

		ListView list = showTab(1);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		Intent next = started();
		assertEquals(PullPrintActivity.class.getName(), next.getComponent().getClassName());
		Session session = (Session)next.getSerializableExtra("Session");
		assertEquals("PRN-3", session.getPrinter()._id);
		// The server knows the session the pull print screen receives, and the tabs screen
		// finishes after starting it.
		assertNotNull(server.sessionUser(session.getSessionId()));
		assertTrue(_activity.isFinishing());
	}

	@Test
	public void refusedSavedCredentialsLeadToTheLogin() {
		// A saved but wrong password is refused, and the tap falls back to LoginActivity.
		saveCredentials("alice", "wrong", "OFFICE");
		tap(showTab(0), 1);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aScreenClosedWhileTheSavedCredentialsAreTriedStartsNothing() throws Exception {
		saveCredentials("alice", "secret", "OFFICE");
		ActivityController<PullPrintTabActivity> controller = launch(PullPrintTabActivity.class, new Intent());
		// A second tabs screen is used here, tapping its first search result, so its lifecycle can
		// be ended by this controller.
		tap(showTab(controller.get(), 0, R.id.listViewPrinters), 0);
		controller.pause().stop().destroy();
		// AsyncTask's serial executor runs this once the login has been tried and its result posted.
		CountDownLatch tried = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(tried::countDown);
		// Waits up to 20 seconds for the latch, the test's limit for the login attempt.
		assertTrue(tried.await(20, TimeUnit.SECONDS));
		// Idling the main looper delivers the posted login result, which must start nothing on the
		// destroyed screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	private Intent scan() {
		// The scan button lives on tab 2, and showTab returns it by id.
		showTab(_activity, 2, R.id.buttonScan).performClick();
		Intent scan = shadowOf(_activity).getNextStartedActivityForResult().intent;
		// The host records the scan among the started activities too: take it off, so started() waits for what follows.
		assertEquals(scan, shadowOf(_activity).getNextStartedActivity());
		// The scan is requested through ZXing's scan action in QR code mode.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		return scan;
	}

	@Test
	public void aScannedPrinterIdIsRememberedAndGoesOn() {
		Intent scan = scan();
		// The lower-case code "prn-2" matches the configured PRN-2, which is stored as a recent
		// printer under its configured id.
		shadowOf(_activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "prn-2"));
		// The toast starts with printer_identified; the rest of its text is not checked.
		assertTrue(toastText().startsWith(_activity.getString(R.string.printer_identified)));
		assertEquals("PRN-2", new Preferences(_activity).getRecentPrinterList().get(0)._id);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void unknownCodesAndFailedScansAreReportedAndCancelledOnesAreNot() {
		Intent scan = scan();
		// An id the server does not list gives qr_code_not_found_for_printer, and no recent list
		// is stored.
		shadowOf(_activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PRN-9"));
		assertEquals(_activity.getString(R.string.qr_code_not_found_for_printer), toastText());
		assertNull(new Preferences(_activity).getRecentPrinterList());

		// A result code that is neither OK nor canceled is reported as a scanning error.
		shadowOf(_activity).receiveResult(scan(), Activity.RESULT_FIRST_USER, null);
		assertEquals(_activity.getString(R.string.scanning_error), toastText());

		// The toast record is cleared so that the null check sees only what the cancelled scan
		// does.
		org.robolectric.shadows.ShadowToast.reset();
		shadowOf(_activity).receiveResult(scan(), Activity.RESULT_CANCELED, null);
		assertNull(toastText());
	}
}
