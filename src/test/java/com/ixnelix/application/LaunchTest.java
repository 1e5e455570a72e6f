/*
 * Launches EntryPointGame under Robolectric and checks where it goes. With no saved settings it
 * finishes into PreferencesActivity; with the test print server it loads printers and domains into
 * ConfigData and starts PullPrintTabActivity; with an address where nothing listens, the splash
 * shows the communication error and waits for a touch or a shake. Fields the screens keep private
 * are read by reflection.
 */
package com.ixnelix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixnelix.application.activities.EntryPointGame;
import com.ixnelix.application.activities.PreferencesActivity;
import com.ixnelix.application.common.Assets;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.fragments.pullPrint.PullPrintTabActivity;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.application.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher through the render loop, InitScreen and SplashScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	@Test
	public void withoutSettingsThePreferencesOpen() {
		// This test saves no settings, so the launch has no server address.
		EntryPointGame game = launchGame().get();
		Intent next = waitForStarted(game, 10000);
		assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void withTheServerThePrinterTabsOpenWithItsPrintersAndDomains() throws Exception {
		startServer();
		// Clears lists left in the ConfigData singleton, so the assertions below see only what
		// this launch fetched.
		ConfigData.instance().setPrinterList(null);
		ConfigData.instance().setDomainList(null);
		EntryPointGame game = launchGame().get();
		Intent next = waitForStarted(game, 20000);
		assertEquals(PullPrintTabActivity.class.getName(), next.getComponent().getClassName());
		List<String> names = new ArrayList<>();
		for (Printer printer : ConfigData.instance().getPrinterList())
			names.add(printer._name);
		assertEquals(Arrays.asList("Front desk", "Second floor", "Lab plotter"), names);
		assertEquals(Arrays.asList("OFFICE", "LAB"), ConfigData.instance().getDomainList());
	}

	@Test
	public void unreachableServerShowsTheErrorAndATouchRetries() throws Exception {
		// The port was free a moment ago, so the fetch to it is refused.
		int port = closedPort();
		saveSettings("127.0.0.1:" + port);
		EntryPointGame game = launchGame().get();
		String error = game.getString(R.string.communication_error);
		waitFor("the communication error", 20000, () -> error.equals(scrollText(game)));
		assertFalse(game.isFinishing());

		// A listener opened on the same port shows whether the retry connects; the 50 ms accept
		// timeout keeps each poll short, so waitFor can idle the looper between tries.
		try (ServerSocket server = new ServerSocket(port)) {
			server.setSoTimeout(50);
			touch(game);
			waitFor("a new fetch", 20000, () -> {
				try (Socket fetch = server.accept()) {
					return true;
				} catch (java.io.IOException timedOut) {
					return false;
				}
			});
		}
	}

	@Test
	public void inRetryStateAShakeThenFaceDownPlaysTheMusic() throws Exception {
		RuntimeEnvironment.setQualifiers("land");
		SensorManager sensorManager = (SensorManager)context().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensorManager = Shadows.shadowOf(sensorManager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before launch so that the game finds it when registering its
		// listener.
		shadowSensorManager.addSensor(accelerometer);
		saveSettings("127.0.0.1:" + closedPort());
		ActivityController<EntryPointGame> controller = launchGame();
		EntryPointGame game = controller.get();
		assertTrue(game.isLandscape());
		String error = game.getString(R.string.communication_error);
		waitFor("the communication error", 20000, () -> error.equals(scrollText(game)));

		shadowSensorManager.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 30}).build());
		waitFor("the shake", 5000, () -> (Boolean)field(game.getCurrentScreen(), "_isShaken"));
		assertFalse(Assets._music.isPlaying());
		shadowSensorManager.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, -9.8f}).build());
		waitFor("the music", 5000, () -> Assets._music.isPlaying());

		// Running the lifecycle through destroy must remove the accelerometer listener, which the
		// next line checks.
		controller.pause().stop().destroy();
		assertEquals(List.of(), shadowSensorManager.getListeners());
	}

	private static void touch(EntryPointGame game) {
		android.view.View view = game.getWindow().getDecorView().findViewById(android.R.id.content);
		// Takes the first child of the content view as the game's view, so dispatchTouchEvent
		// reaches its touch listener.
		view = ((android.view.ViewGroup)view).getChildAt(0);
		long now = android.os.SystemClock.uptimeMillis();
		// A down and an up at 10,10 make one tap, which should start a new fetch.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** The text SplashScreen's scroll shows; neither class has a getter for it. */
	private static String scrollText(EntryPointGame game) {
		Object screen = game.getCurrentScreen();
		// Returns null while the current screen is not the splash, so waitFor keeps polling.
		return screen instanceof SplashScreen ? (String)field(field(screen, "_textScroll"), "_text") : null;
	}

	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			// setAccessible allows reading private fields; getDeclaredField looks only at the
			// object's own class, not its superclasses.
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
