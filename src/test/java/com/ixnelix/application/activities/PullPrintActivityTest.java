/*
 * Logs alice in at the configured printer and opens the held-jobs screen with the resulting
 * Session. Tests then check how the three held jobs are shown and what each button and menu item
 * does at the print server. Taps, PIN dialog fields and menu clicks drive release, PIN release,
 * select all, delete, navigation and log out. Each outcome is read back from the server's recorded
 * releases and the jobs it still holds. The private icon lookup is reached by reflection and
 * checked against a table of file names.
 */
package com.ixnelix.application.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.Session;
import com.ixnelix.application.fragments.pullPrint.PullPrintTabActivity;
import com.ixnelix.embedded.soap.Ticket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The held jobs of a session, released, PIN-released and deleted at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PullPrintActivityTest extends AppTest {
	/**
	 * Set up afresh before each test, so no screen state carries from one test to the next.
	 */
	private PullPrintActivity _activity;
	private ListView _list;

	@Before
	public void open() throws Exception {
		startServerAndConfigure();
		saveCredentials("alice", "secret", "OFFICE");
		Printer printer = configuredPrinter();
		// The session is created directly at the server with the same credentials that were saved,
		// so the screen opens already logged in.
		String sessionId = logIn(printer._ip, "alice", "secret", "OFFICE");
		_activity = launch(PullPrintActivity.class, new Intent().putExtra("Session", new Session(printer, sessionId))).get();
		_list = (ListView)_activity.findViewById(R.id.listViewTickets);
		// Setup waits until the list has an adapter, so each test starts with the held jobs
		// loaded.
		waitFor("the held jobs", 20000, () -> _list.getAdapter() != null);
	}

	private static Printer configuredPrinter() {
		// The first configured printer is the one logged in at; its id PRN-1 prefixes every
		// release the server records in these tests.
		return com.ixnelix.embedded.common.ConfigData.instance().getPrinterList().get(0);
	}

	private Ticket ticket(int position) {
		return (Ticket)_list.getItemAtPosition(position);
	}

	private void tap(int position) {
		tap(_list, position);
	}

	/**
	 * Lists the ids of the jobs the server still holds for alice, in the server's order, for
	 * comparison with fixed lists.
	 */
	private List<String> held() {
		List<String> ids = new ArrayList<>();
		server.heldJobs("alice").forEach(job -> ids.add(job.id()));
		return ids;
	}

	/**
	 * The toast record is reset after each wait, so a later wait for the same message cannot be
	 * satisfied by the earlier toast.
	 */
	private void waitForToast(int message) {
		waitForToast(_activity, message);
		org.robolectric.shadows.ShadowToast.reset();
	}

	private static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheHeldJobsWithTheirIconAndDetails() {
		assertEquals(3, _list.getAdapter().getCount());
		View row = _list.getAdapter().getView(0, null, _list);
		assertEquals("Quarterly report.pdf", text(row, R.id.textViewName));
		assertEquals("Pages: 12", text(row, R.id.textViewPages));
		assertEquals("Size: A4", text(row, R.id.textViewSize));
		assertEquals("Color: Yes", text(row, R.id.textViewColor));
		assertEquals("Duplex: Yes", text(row, R.id.textViewDuplex));
		// The icon is identified by the drawable resource it was created from: pdf for the PDF
		// job.
		assertEquals(R.drawable.pdf, shadowOf(((ImageView)row.findViewById(R.id.imageViewDocument)).getDrawable()).getCreatedFromResId());
		assertEquals("Color: No", text(_list.getAdapter().getView(1, null, _list), R.id.textViewColor));
	}

	@Test
	public void printReleasesTheSelectedJobsAndKeepsThemOnlyWhenRetained() {
		// A tap sets the ticket's _isChecked flag, and the print action releases the checked
		// tickets.
		tap(0);
		assertTrue(ticket(0)._isChecked);
		_activity.findViewById(R.id.buttonPrint).performClick();
		waitForToast(R.string.print_jobs_sent_successfully);
		assertEquals(List.of("PRN-1: JOB-1 Quarterly report.pdf"), server.releases());
		// Without retain, the released job leaves the server and the list: three held jobs become
		// two.
		assertEquals(List.of("JOB-2", "JOB-3"), held());
		assertEquals(2, _list.getAdapter().getCount());

		((ToggleButton)_activity.findViewById(R.id.buttonRetain)).setChecked(true);
		// With retain on, position 1 is now JOB-3. It is released but stays held and listed, so
		// the count stays at two and a second release is recorded.
		tap(1);
		shadowOf(_activity).clickMenuItem(R.id.action_print);
		waitForToast(R.string.print_jobs_sent_successfully);
		assertEquals("PRN-1: JOB-3 Holiday photo.jpg", server.releases().get(1));
		assertEquals(List.of("JOB-2", "JOB-3"), held());
		assertEquals(2, _list.getAdapter().getCount());
	}

	private void enterPin(String pin) {
		// The PIN prompt is taken as the latest dialog, and its OK button submits the typed code.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText)dialog.findViewById(R.id.editTextPinCode)).setText(pin);
		dialog.findViewById(R.id.buttonOk).performClick();
	}

	@Test
	public void aJobThatRequiresAPinPrintsOnlyOnceThePinIsAccepted() {
		// Position 1 is JOB-2, the job that asks for a PIN, as the release recorded below shows.
		tap(1);
		_activity.findViewById(R.id.buttonPrint).performClick();
		enterPin("0000");
		// A rejected PIN releases nothing. Print then opens the dialog again, which enterPin
		// asserts is showing.
		waitForToast(R.string.pin_code_failed);
		assertTrue(server.releases().isEmpty());

		_activity.findViewById(R.id.buttonPrint).performClick();
		enterPin("1234");
		waitForToast(R.string.print_jobs_sent_successfully);
		assertEquals(List.of("PRN-1: JOB-2 Salary sheet.xlsx"), server.releases());
	}

	@Test
	public void selectAllUnselectAllAndDelete() {
		shadowOf(_activity).clickMenuItem(R.id.action_select_all);
		assertTrue(ticket(0)._isChecked && ticket(1)._isChecked && ticket(2)._isChecked);
		shadowOf(_activity).clickMenuItem(R.id.action_unselect_all);
		assertFalse(ticket(0)._isChecked || ticket(1)._isChecked || ticket(2)._isChecked);

		// Position 2 is JOB-3. Deleting it leaves JOB-1 and JOB-2 at the server and records no
		// release.
		tap(2);
		shadowOf(_activity).clickMenuItem(R.id.action_delete);
		// The list and the server are polled separately, because the deletion completes in the
		// background.
		waitFor("the deletion", 20000, () -> _list.getAdapter().getCount() == 2);
		waitFor("the deletion at the server", 20000, () -> held().equals(List.of("JOB-1", "JOB-2")));
		assertTrue(server.releases().isEmpty());
	}

	@Test
	public void printersAndBackReturnToTheTabs() {
		shadowOf(_activity).clickMenuItem(R.id.action_printers);
		// The Printers item starts the printer tabs and finishes this screen.
		assertEquals(PullPrintTabActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(_activity.isFinishing());

		// A second screen is launched from the same Intent because the first one is finishing;
		// Back on it also leads to the tabs.
		PullPrintActivity again = launch(PullPrintActivity.class, _activity.getIntent()).get();
		again.onBackPressed();
		assertEquals(PullPrintTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutClearsTheCredentialsAndCloseEnds() {
		// Log out finishes the screen and clears the saved username.
		shadowOf(_activity).clickMenuItem(R.id.action_log_out);
		assertTrue(_activity.isFinishing());
		assertEquals("", new Preferences(_activity).getIxnelixCredentials()._username);

		PullPrintActivity again = launch(PullPrintActivity.class, _activity.getIntent()).get();
		shadowOf(again).clickMenuItem(R.id.action_close_application);
		assertTrue(again.isFinishing());
	}

	/** The icon rule, file name by file name. */
	@Test
	public void theIconFollowsTheFileNamesExtension() throws Exception {
		Method icon = PullPrintActivity.class.getDeclaredMethod("getDocumentIcon", String.class);
		icon.setAccessible(true);
		// The match ignores case, and the text after a ';' is dropped, so "Report.PDF;2" gets the
		// pdf icon. A name with no extension, one starting with a dot, an unknown extension or
		// null falls back to the file icon.
		String[] names = {"Report.PDF;2", "a.docx", "b.DOC", "c.jpeg", "d.tif", "e.xlsx", "f.xsn", "g.txt", "noextension", ".txt", "h.zip", "i.123", null};
		int[] icons = {R.drawable.pdf, R.drawable.doc, R.drawable.doc, R.drawable.jpg, R.drawable.tiff, R.drawable.xls, R.drawable.xsn,
				R.drawable.txt, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file};
		// Each file name doubles as the assertion message, so a failing case names itself.
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], icons[i], shadowOf((android.graphics.drawable.Drawable)icon.invoke(_activity, names[i])).getCreatedFromResId());
	}
}
