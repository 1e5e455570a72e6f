/*
 * Launches once per display qualifier string and checks the size class AndroidGame picks, the
 * graphics size and the loaded splash image's size. The expected values show the short side in dp
 * choosing the class: 240 gives MDPI, 241 up to 720 give XHDPI, 721 up to 1080 give XXHDPI and
 * 1081 or more give WQXGA, with width and height swapped to follow orientation, as in 320 by 240
 * for landscape MDPI.
 */
package com.ixnelix.application;

import static org.junit.Assert.assertEquals;

import com.ixnelix.application.activities.EntryPointGame;
import com.ixnelix.application.common.Assets;
import com.ixnelix.application.screens.SplashScreen;
import com.velrelor.framework.impl.Constants.ScreenSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * AndroidGame's choice of frame buffer from the display, and InitScreen's splash image for it:
 * each splash image is as large as the frame buffer it is chosen for.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest extends AppTest {

	@Test
	public void theShortSideChoosesTheSizeAndTheSplash() throws Exception {
		// Settings where nothing listens end each launch's fetch at once.
		saveSettings("127.0.0.1:" + closedPort());
		check("w240dp-h320dp-port-mdpi", ScreenSize.MDPI, 240, 320);
		check("w241dp-h400dp-port-mdpi", ScreenSize.XHDPI, 720, 1280);
		check("w720dp-h1280dp-port-mdpi", ScreenSize.XHDPI, 720, 1280);
		check("w1080dp-h1920dp-port-mdpi", ScreenSize.XXHDPI, 1080, 1920);
		check("w1081dp-h1920dp-port-mdpi", ScreenSize.WQXGA, 1600, 2560);
		check("w320dp-h240dp-land-mdpi", ScreenSize.MDPI, 320, 240);
		check("w1280dp-h721dp-land-mdpi", ScreenSize.XXHDPI, 1920, 1080);
		check("w2560dp-h1600dp-land-mdpi", ScreenSize.WQXGA, 2560, 1600);
	}

	private void check(String qualifiers, ScreenSize size, int width, int height) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// Clearing the cached splash means the size checked below comes from this launch's own
		// load.
		Assets._splash = null;
		ActivityController<EntryPointGame> controller = launchGame();
		EntryPointGame game = controller.get();
		// Once SplashScreen is current, InitScreen has already chosen and loaded the splash.
		waitFor("the splash screen", 10000, () -> game.getCurrentScreen() instanceof SplashScreen);
		// Pausing stops the render loop before the next launch reuses the static Assets.
		controller.pause();
		assertEquals(qualifiers, size, game.getScreenSize());
		assertEquals(qualifiers, width, game.getGraphics().getWidth());
		assertEquals(qualifiers, height, game.getGraphics().getHeight());
		assertEquals(qualifiers, width, Assets._splash.getWidth());
		assertEquals(qualifiers, height, Assets._splash.getHeight());
	}
}
