package com.ixnelix.application;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.activities.EntryPointGame;
import com.ixnelix.application.activities.PreferencesActivity;
import com.ixnelix.application.fragments.pullPrint.PullPrintTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, with Robolectric as the host, and prints each screen it
 * reaches. Not part of the tests: run it with the README's start command. Given -Dserver=host:port
 * (the stand-in print server), it enters that address on the preferences screen and follows the
 * app to the printer tabs, printing the printers listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = launchGame().get();
		System.out.println("Started " + screen.getClass().getSimpleName());
		String server = System.getProperty("server");
		while (true) {
			Intent next = waitForStarted(screen, 30000);
			screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
			System.out.println("Reached " + screen.getClass().getSimpleName());
			if (screen instanceof PreferencesActivity && server != null) {
				((EditText)screen.findViewById(R.id.editTextIpAddress)).setText(server);
				((EditText)screen.findViewById(R.id.editTextVirtualDirectory)).setText("ixnelix");
				screen.findViewById(R.id.buttonOk).performClick();
			} else if (screen instanceof PullPrintTabActivity) {
				ListView printers = (ListView)screen.findViewById(R.id.listViewPrinters);
				for (int i = 0; printers.getAdapter() != null && i < printers.getAdapter().getCount(); i++) {
					View row = printers.getAdapter().getView(i, null, printers);
					System.out.println("  printer: " + ((TextView)row.findViewById(R.id.textViewName)).getText());
				}
				return;
			} else if (!(screen instanceof EntryPointGame)) {
				return;
			}
		}
	}
}
