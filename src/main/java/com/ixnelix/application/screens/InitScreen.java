/*
 * Loads the shared assets the splash screen needs and then hands control to SplashScreen. The
 * constructor records the orientation and screen size once. The first update uses them to pick a
 * splash image, then loads that image, a typeface and one of two music tracks into static Assets
 * fields. It then switches the game to a new SplashScreen, which reads those fields.
 */
package com.ixnelix.application.screens;

import android.app.Activity;
import android.graphics.Typeface;

import com.velrelor.framework.Game;
import com.velrelor.framework.Graphics;
import com.velrelor.framework.Screen;
import com.velrelor.framework.impl.Constants;
import com.ixnelix.application.common.Assets;

import java.util.Random;

/**
 * Used to define which splash screen image to use. (Portrait or Landscape)
 */
public class InitScreen extends Screen {
	private Game _game;
	private boolean _isLandscape;
	private Constants.ScreenSize _screenSize;

	/**
	 * Constructor
	 * 
	 * @param game
	 */
	public InitScreen(Game game) {
		super(game);

		_game = game;
		_isLandscape = _game.isLandscape();
		_screenSize = _game.getScreenSize();
	}

	/**
	 * Load assets and switch to splash screen.
	 */
	@Override
	public void update(float deltaTime) {
		// Load assets
		String fileName = "";

		// Each size branch picks the landscape or portrait file from the orientation captured in
		// the constructor, so a rotation after construction does not change the choice.
		if (_screenSize == Constants.ScreenSize.WQXGA) {
			if (_isLandscape) {
				fileName = "images/splash_landscape_wqxga.png";
			} else {
				fileName = "images/splash_portrait_wqxga.png"; 
			}
		}
		
		else if (_screenSize == Constants.ScreenSize.XXHDPI) {
			if (_isLandscape) {
				fileName = "images/splash_landscape_xxhdpi.png";
			} else {
				fileName = "images/splash_portrait_xxhdpi.png"; 
			}
		} 

		else if (_screenSize == Constants.ScreenSize.MDPI) {
			if (_isLandscape) {
				fileName = "images/splash_landscape_mdpi.png";
			} else {
				fileName = "images/splash_portrait_mdpi.png"; 
			}
		} 
		
		else {
			// 'XHDPI' and all other sizes use the XHDPI images.
			if (_isLandscape) {
				fileName = "images/splash_landscape_xhdpi.png";
			} else {
				fileName = "images/splash_portrait_xhdpi.png"; 
			}
		}

		// RGB565 keeps no alpha channel and uses two bytes per pixel.
		Assets._splash = _game.getGraphics().newPixmap(fileName, Graphics.PixmapFormat.RGB565);
		Assets._typeface = Typeface
				.createFromAsset(((Activity)_game)
						.getAssets(), "fonts/Gibson-Light.ttf");
		
		Random random = new Random();
		String musicFile = "";
		
		// Randomly pick a music file to play.
		if (random.nextBoolean() == true) {
			musicFile = "sounds/tiger_mission.ogg"; 
		}
		else {
			musicFile = "sounds/torchlight.ogg"; 
		}
		
		Assets._music = _game.getAudio().newMusic(musicFile);
		// The new screen is set only after every Assets field is filled, because SplashScreen
		// draws Assets._splash and draws its text with Assets._typeface.
		_game.setScreen(new SplashScreen(_game));
		// System.gc only asks the runtime to collect garbage after the loading work; it does not
		// guarantee a collection.
		System.gc();
	}

	/**
	 * All loading happens in update, which replaces this screen, so present and the lifecycle
	 * hooks have nothing to do.
	 */
	@Override
	public void present(float deltaTime) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
