package com.ixnelix.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import com.ixnelix.application.activities.EntryPointGame;

import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.IxnelixSettings;
import com.ixnelix.embedded.ws.Credentials;
import com.ixnelix.embedded.ws.WebService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import printserver.PrintServer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's activities as the host does and waits on the main looper for what they do.
 */
public abstract class AppTest {
	static {
		// The trust store the test JVM is given must exist before anything first reads it.
		try {
			PrintServer.makeKeyStore(PrintServer.KEY_STORE);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final List<ActivityController<?>> _started = new ArrayList<>();
	protected PrintServer server;

	/** Starts the stand-in print server with its data file's state and saves its address as the settings. */
	protected PrintServer startServer() throws Exception {
		server = PrintServer.start(0, PrintServer.DATA);
		saveSettings(address());
		return server;
	}

	/** Also what the splash screen would have fetched into ConfigData. */
	protected PrintServer startServerAndConfigure() throws Exception {
		startServer();
		configure(address());
		ConfigData.instance().setPrinterList(WebService.instance().getPrinterList(null));
		ConfigData.instance().setDomainList(WebService.instance().getDomainList());
		return server;
	}

	/** Points the client at a server address, as the splash screen does from the settings. */
	public static void configure(String address) {
		IxnelixSettings settings = new IxnelixSettings();
		settings._ipAddress = address;
		settings._virtualDirectory = "ixnelix";
		ConfigData.instance().setIxnelixSettings(settings);
	}

	/** A port on this machine where nothing listens. */
	protected static int closedPort() throws java.io.IOException {
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	protected static void saveCredentials(String username, String password, String domain) {
		context().getSharedPreferences("IxnelixCredentials", Context.MODE_PRIVATE).edit()
				.putString("USERNAME", username).putString("PASSWORD", password).putString("DOMAIN", domain).commit();
	}

	protected String address() {
		return "127.0.0.1:" + server.port();
	}

	protected static void saveSettings(String address) {
		context().getSharedPreferences("IxnelixSettings", Context.MODE_PRIVATE).edit()
				.putString("IP_ADDRESS", address).putString("VIRTUAL_DIRECTORY", "ixnelix").commit();
	}

	protected static final byte[] FILE = "%PDF-1.4 shared".getBytes();

	/** What another app sends: a stream (the host's content resolver serves its bytes) or text. */
	protected static Intent shareFile() {
		Uri uri = Uri.parse("content://documents/files/report.pdf");
		shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(FILE));
		return new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
	}

	protected static Intent shareText(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	/** The text of the last CustomToast shown. */
	protected static String toastText() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		return toast == null ? null : ((android.widget.TextView)toast.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Waits until the last CustomToast shown says that string. */
	protected static void waitForToast(Context context, int message) {
		String text = context.getString(message);
		waitFor(text, 20000, () -> text.equals(toastText()));
	}

	/** The host's part: Robolectric's MediaPlayer needs to be told what each track is. */
	protected ActivityController<EntryPointGame> launchGame() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return start(Robolectric.buildActivity(EntryPointGame.class));
	}

	protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		return start(Robolectric.buildActivity(type, intent));
	}

	private <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
		_started.add(controller);
		return controller.setup();
	}

	/** Idles the main looper until the condition holds, failing after the timeout. */
	public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Shows a tab of a tab activity and returns the view with that id once the tab's fragment shows it. */
	protected static <T extends View> T showTab(Activity activity, int tab, int viewId) {
		((FragmentTabHost)activity.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		waitFor("tab " + tab, 5000, () -> activity.findViewById(viewId) != null);
		return activity.findViewById(viewId);
	}

	protected static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Logs in at a printer as the app does and returns the session id. */
	protected static String logIn(String printerIp, String username, String password, String domain) {
		Credentials credentials = new Credentials();
		credentials._directory = new Credentials.Directory();
		credentials._directory._username = username;
		credentials._directory._password = password;
		credentials._directory._domain = domain;
		return WebService.instance().authentication(printerIp, credentials)._sessionId;
	}

	/** Waits for the activity to start another one and returns the intent it used. */
	public static Intent waitForStarted(Activity activity, long timeoutMillis) {
		Intent[] started = new Intent[1];
		waitFor("an activity started from " + activity.getClass().getSimpleName(), timeoutMillis,
				() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Pauses what is still running, which stops the game's render loop. */
	@After
	public void stopActivities() {
		if (server != null)
			server.stop();
		for (ActivityController<?> controller : _started) {
			try {
				controller.pause();
			} catch (RuntimeException e) {
				// already paused
			}
		}
	}
}
