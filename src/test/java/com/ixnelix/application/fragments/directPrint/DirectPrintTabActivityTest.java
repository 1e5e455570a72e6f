/*
 * Each test shares a file or link through ShareActivity, opens DirectPrintTabActivity with the
 * intent it hands on, picks a queue on the search tab or the recent tab, and presses Select.
 * Results come from the upload dialog's message, the screen finishing, the recent queues in
 * Preferences, and the ticket names the server lists for a new session of alice's. The tests also
 * cover queue filtering, removal from the recent list, a send refused for another user, and a
 * screen destroyed while the upload's follow-up is still pending.
 */
package com.ixnelix.application.fragments.directPrint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.activities.ShareActivity;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Queue;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.embedded.soap.GetBySessionIdMsg;
import com.ixnelix.embedded.soap.Ticket;
import com.ixnelix.embedded.ws.WebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A queue chosen on the tabs receives what was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectPrintTabActivityTest extends AppTest {
	/**
	 * Reassigned by each share() call, so the helpers act on the latest tabs screen.
	 */
	private DirectPrintTabActivity _activity;

	@Before
	public void configure() throws Exception {
		startServerAndConfigure();
		saveCredentials("alice", "secret", "OFFICE");
	}

	/** Shares as another app would and opens the tabs with what ShareActivity hands on. */
	private ActivityController<DirectPrintTabActivity> share(Intent share) {
		// The tabs are launched with the very Intent ShareActivity started, so they get the same
		// file, URL and queue extras.
		Intent tabs = waitForStarted(launch(ShareActivity.class, share).get(), 20000);
		ActivityController<DirectPrintTabActivity> controller = launch(DirectPrintTabActivity.class, tabs);
		_activity = controller.get();
		// The controller is returned so a test can drive the screen's lifecycle itself.
		return controller;
	}

	private ListView showTab(int tab) {
		return showTab(_activity, tab, R.id.listViewQueues);
	}

	private static String queueAt(ListView list, int position) {
		return ((Queue)list.getItemAtPosition(position))._queueId;
	}

	/**
	 * The result is read from the latest dialog's message view, not from a toast, and polled until
	 * it matches.
	 */
	private void waitForDialog(int message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = _activity.getString(message);
		waitFor(text, 20000, () -> text.equals(((TextView)dialog.findViewById(R.id.textViewMessage)).getText().toString()));
	}

	private void waitForDialogAndClose(int message) {
		waitForDialog(message);
		waitFor("the screen to close", 10000, _activity::isFinishing);
	}

	private List<String> ticketNames() {
		// A fresh login at the printer gives a session for alice, and the tickets listed for it
		// show whether the upload arrived.
		GetBySessionIdMsg msg = WebService.instance().getBySessionId(logIn("127.0.0.2", "alice", "secret", "OFFICE"), 1000);
		List<String> names = new ArrayList<>();
		for (Object ticket : msg._ticketList)
			names.add(((Ticket)ticket)._name);
		return names;
	}

	@Test
	public void searchFiltersTheQueuesAndSelectUploadsTheFile() {
		share(shareFile());
		ListView list = showTab(0);
		assertEquals(2, list.getAdapter().getCount());
		EditText filter = (EditText)_activity.findViewById(R.id.editTextFilter);
		// Lower-case "second" matches a printer name and upper-case "PHOTOS" matches the queue
		// named Photos, so the filter ignores case. It also matches on the printer's address.
		filter.setText("second");
		waitFor("the filter by printer name", 5000, () -> list.getAdapter().getCount() == 1 && queueAt(list, 0).equals("Q-2"));
		filter.setText("127.0.0.2");
		waitFor("the filter by IP", 5000, () -> list.getAdapter().getCount() == 1 && queueAt(list, 0).equals("Q-1"));
		filter.setText("PHOTOS");
		waitFor("the filter by queue name", 5000, () -> list.getAdapter().getCount() == 1 && queueAt(list, 0).equals("Q-2"));

		tap(list, 0);
		_activity.findViewById(R.id.buttonSelect).performClick();
		waitForDialogAndClose(R.string.upload_complete);
		// The chosen queue is put first in the recent queue list.
		assertEquals("Q-2", new Preferences(_activity).getRecentQueueList().get(0)._queueId);
		assertTrue(ticketNames().contains("report.pdf"));
	}

	@Test
	public void aLinkIsHandedToTheServerAndARefusedSendIsAnError() {
		// The uploaded link shows up at the server as a ticket named after the link's last part,
		// Photo.JPG.
		share(shareText("https://www.dropbox.com/s/abc/Photo.JPG"));
		ListView list = showTab(0);
		tap(list, 0);
		_activity.findViewById(R.id.buttonSelect).performClick();
		waitForDialogAndClose(R.string.upload_complete);
		assertTrue(ticketNames().contains("Photo.JPG"));

		// With mallory's credentials saved, the send to the second queue is refused and the dialog
		// reports upload_error.
		saveCredentials("mallory", "secret", "OFFICE");
		share(shareFile());
		tap(showTab(0), 1);
		_activity.findViewById(R.id.buttonSelect).performClick();
		waitForDialogAndClose(R.string.upload_error);
	}

	@Test
	public void aScreenClosedBeforeTheDelayAfterTheSendEndsIsLeftAlone() {
		ActivityController<DirectPrintTabActivity> controller = share(shareFile());
		tap(showTab(0), 0);
		_activity.findViewById(R.id.buttonSelect).performClick();
		waitForDialog(R.string.upload_complete);
		// The screen is torn down while the upload_complete dialog is showing, before the
		// follow-up work has run.
		controller.pause().stop().destroy();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler for uncaught exceptions is replaced with one that records them, and
		// is restored in the finally block. Any crash from work that runs after the destroy
		// therefore shows up as a failed equality check below.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			// The wait only lets time pass: it ends 4000 ms ahead, inside the 5000 limit given to
			// waitFor.
			long end = System.currentTimeMillis() + 4000;
			waitFor("the end of the delay", 5000, () -> System.currentTimeMillis() > end);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), crashes);
	}

	@Test
	public void recentListsTheSavedQueuesSelectSendsAndRemoveDrops() {
		QueueList recent = new QueueList();
		// Two recent queues on one printer are stored before sharing, so the recent tab has
		// entries to show.
		for (String id : new String[] {"Q-1", "Q-2"}) {
			Queue queue = new Queue();
			queue._queueId = id;
			queue._queueName = "Queue " + id;
			queue._printerName = "Printer";
			queue._printerIp = "127.0.0.2";
			recent.add(queue);
		}
		// Any launched activity supplies the Context for Preferences before the tabs exist.
		new Preferences(launch(Activity.class, new Intent()).get()).setRecentQueueList(recent);
		share(shareFile());
		ListView list = showTab(1);
		assertEquals(2, list.getAdapter().getCount());

		tap(list, 0);
		// Remove drops the tapped Q-1 from Preferences and from the list, leaving Q-2 first and a
		// count of one.
		_activity.findViewById(R.id.buttonRemove).performClick();
		assertEquals("Q-2", new Preferences(_activity).getRecentQueueList().get(0)._queueId);
		assertEquals(1, new Preferences(_activity).getRecentQueueList().size());
		assertEquals(1, list.getAdapter().getCount());

		// A queue on the recent tab uploads the same way as one found by search.
		tap(list, 0);
		_activity.findViewById(R.id.buttonSelect).performClick();
		waitForDialogAndClose(R.string.upload_complete);
		assertTrue(ticketNames().contains("report.pdf"));

		// The previous screen has closed after its upload, so a new one is opened from its Intent.
		// Removing the last recent queue leaves no stored list, which reads back as null.
		_activity = launch(DirectPrintTabActivity.class, _activity.getIntent()).get();
		list = showTab(1);
		tap(list, 0);
		_activity.findViewById(R.id.buttonRemove).performClick();
		assertNull(new Preferences(_activity).getRecentQueueList());
	}
}
