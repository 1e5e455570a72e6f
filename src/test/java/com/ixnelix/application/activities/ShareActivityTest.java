/*
 * Launches ShareActivity with a shared file or a text link. It then checks either the
 * DirectPrintTabActivity intent that ShareActivity starts, with its MIME type, file name or URL
 * and the server's queues, or the message the screen shows before closing itself. That message
 * covers missing settings, a missing password, a server without queues, and a link that is not a
 * supported image.
 */
package com.ixnelix.application.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.R;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.application.fragments.directPrint.DirectPrintTabActivity;
import com.ixnelix.embedded.common.ConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import printserver.PrintServer;

/**
 * A shared file or Dropbox image link, checked and handed to the queue tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTest {
	private ShareActivity share(Intent intent) {
		return launch(ShareActivity.class, intent).get();
	}

	/**
	 * The message is shown in the screen's own text view rather than as a toast. The helper then
	 * waits for the screen to finish by itself.
	 */
	private static void waitForMessageAndClose(ShareActivity activity, int message) {
		String text = activity.getString(message);
		waitFor(text, 20000, () -> text.equals(((TextView)activity.findViewById(R.id.textViewMessage)).getText().toString()));
		waitFor("the screen to close", 10000, activity::isFinishing);
	}

	@Test
	public void aSharedFileIsReadAndTheQueuesAreHandedOn() throws Exception {
		startServer();
		saveCredentials("alice", "secret", "OFFICE");
		ShareActivity activity = share(shareFile());
		Intent next = waitForStarted(activity, 20000);
		assertEquals(DirectPrintTabActivity.class.getName(), next.getComponent().getClassName());
		// The shared file's MIME type and name travel as extras, and no URL is set for a file.
		assertEquals("application/pdf", next.getStringExtra("MimeType"));
		assertEquals("report.pdf", next.getStringExtra("Filename"));
		assertNull(next.getStringExtra("URL"));
		QueueList queues = (QueueList)next.getSerializableExtra("QueueList");
		// The queue list from the server is handed on whole: two queues, the second named Photos.
		assertEquals(2, queues.size());
		assertEquals("Photos", queues.get(1)._queueName);
		// The file's bytes are read into ConfigData, where the upload later finds them.
		assertArrayEquals(FILE, ConfigData.instance().getBinaryData());
	}

	@Test
	public void aDropboxImageLinkKeepsItsUrlAndOtherTextIsRefused() throws Exception {
		startServer();
		saveCredentials("alice", "secret", "OFFICE");
		String link = "https://www.dropbox.com/s/abc/Photo.JPG";
		Intent next = waitForStarted(share(shareText(link)), 20000);
		// An image link on Dropbox is passed on as the URL extra, with no file name and no bytes
		// read.
		assertEquals(link, next.getStringExtra("URL"));
		assertNull(next.getStringExtra("Filename"));
		assertNull(ConfigData.instance().getBinaryData());

		// A link on another host and a Dropbox link to a text file are both refused as
		// unsupported.
		waitForMessageAndClose(share(shareText("https://example.com/s/abc/photo.jpg")), R.string.mime_type_not_supported);
		waitForMessageAndClose(share(shareText("https://www.dropbox.com/s/abc/notes.txt")), R.string.mime_type_not_supported);
	}

	@Test
	public void missingSettingsOrCredentialsOrQueuesAreReported() throws Exception {
		// No server has been set up yet, so there are no settings and the share is refused as
		// unconfigured.
		waitForMessageAndClose(share(shareFile()), R.string.application_unconfigured);

		startServer();
		// An empty password counts as not authenticated.
		saveCredentials("alice", "", "OFFICE");
		waitForMessageAndClose(share(shareFile()), R.string.user_not_authenticated);

		// The server is restarted with a copy of its data file that has every line starting with
		// "queue|" removed, so it lists no queues.
		server.stop();
		File noQueues = File.createTempFile("print-server", ".txt");
		noQueues.deleteOnExit();
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(PrintServer.DATA.toPath()))
			if (!line.startsWith("queue|"))
				lines.add(line);
		Files.write(noQueues.toPath(), lines);
		server = PrintServer.start(0, noQueues);
		// The new server has its own address, so the settings and credentials are saved again.
		saveSettings(address());
		saveCredentials("alice", "secret", "OFFICE");
		ShareActivity activity = share(shareFile());
		waitForMessageAndClose(activity, R.string.no_suitable_queue);
		// With no suitable queue, no other screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
