/*
 * Base activity for a game. On creation it picks one of four fixed resolutions from the display
 * size and builds an RGB_565 frame buffer of that size. It then creates the render view, graphics,
 * file, audio and input services before asking the subclass for its start screen. The graphics and
 * the render view share the one frame buffer bitmap, and input receives the buffer-to-display
 * scale. Lifecycle callbacks pass resume and pause on to the current screen and the render view,
 * and setScreen swaps screens.
 */
package com.velrelor.framework.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velrelor.framework.Audio;
import com.velrelor.framework.FileIO;
import com.velrelor.framework.Game;
import com.velrelor.framework.Graphics;
import com.velrelor.framework.Input;
import com.velrelor.framework.Screen;

public abstract class AndroidGame extends Activity implements Game {

    private AndroidFastRenderView _renderView;
    private Graphics _graphics;
    private Audio _audio;
    private AndroidInput _input;
    private FileIO _fileIO;
    private Screen _screen;

    // Variables set according to screen size
    private boolean _isLandscape;
    private int _width;
    private int _height;
    private Constants.ScreenSize _screenSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which comes at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The real display dimensions in the current orientation.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();

        _isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Pick one of a fixed set of game resolutions according to the actual screen size;
        // the frame buffer is then scaled to the real display.
        if(_isLandscape) {
            // The width and height are switched since the resolution constants are in portrait mode
            if(displayHeight > Constants.XXHDPI_PORTRAIT_WIDTH) {
                // Landscape tests the short side, displayHeight, against the same portrait widths,
                // so a display falls in the same category in either orientation.
                _width = Constants.WQXGA_PORTRAIT_WIDTH;
                _height = Constants.WQXGA_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.WQXGA;
            }
            else if(displayHeight > Constants.XHDPI_PORTRAIT_WIDTH) {
                _width = Constants.XXHDPI_PORTRAIT_WIDTH;
                _height = Constants.XXHDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.XXHDPI;
            }
            else if(displayHeight <= Constants.MDPI_PORTRAIT_WIDTH) {
                _width = Constants.MDPI_PORTRAIT_WIDTH;
                _height = Constants.MDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.MDPI;
            }
            // Anything above the MDPI width and up to the XHDPI width goes to the XHDPI category
            else {
                _width = Constants.XHDPI_PORTRAIT_WIDTH;
                _height = Constants.XHDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.XHDPI;
            }
        }
        else {
            // In portrait the width is the short side. A 1080-wide display is not above 1080 but
            // is above 720, so it gets XXHDPI at 1080 by 1920; one 240 or narrower gets MDPI.
            if(displayWidth > Constants.XXHDPI_PORTRAIT_WIDTH) {
                _width = Constants.WQXGA_PORTRAIT_WIDTH;
                _height = Constants.WQXGA_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.WQXGA;
            }
            else if(displayWidth > Constants.XHDPI_PORTRAIT_WIDTH) {
                _width = Constants.XXHDPI_PORTRAIT_WIDTH;
                _height = Constants.XXHDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.XXHDPI;
            }
            else if(displayWidth <= Constants.MDPI_PORTRAIT_WIDTH) {
                _width = Constants.MDPI_PORTRAIT_WIDTH;
                _height = Constants.MDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.MDPI;
            }
            // Anything above the MDPI width and up to the XHDPI width goes to the XHDPI category
            else {
                _width = Constants.XHDPI_PORTRAIT_WIDTH;
                _height = Constants.XHDPI_PORTRAIT_HEIGHT;
                _screenSize = Constants.ScreenSize.XHDPI;
            }
        }

        // In landscape the portrait constants are swapped, so a landscape XXHDPI buffer is 1920 by
        // 1080.
        int frameBufferWidth = _isLandscape ? _height : _width;
        int frameBufferHeight = _isLandscape ? _width : _height;

        Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth,
                frameBufferHeight, Bitmap.Config.RGB_565);

        // Ratios of buffer size to real display size, handed to the input. Example: a 1080 by 2340
        // portrait display with an XXHDPI buffer gives scaleX 1.0 and scaleY 1920/2340, about
        // 0.82.
        float scaleX = (float)frameBufferWidth / displayWidth;
        float scaleY = (float)frameBufferHeight / displayHeight;

        // Set the proper orientation according to the display
        if(_isLandscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The render view and the graphics hold the same bitmap instance.
        _renderView = new AndroidFastRenderView(this, frameBuffer);
        _graphics = new AndroidGraphics(getAssets(), frameBuffer);
        _fileIO = new AndroidFileIO(this);
        _audio = new AndroidAudio(this);
        _input = new AndroidInput(this, _renderView, scaleX, scaleY);
        // The start screen is requested only after every service field is set, so the getters
        // already return them while it is created.
        _screen = getStartScreen();

        setContentView(_renderView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume runs the screen and then the view; onPause runs the view and then the screen, the
        // reverse order.
        _screen.resume();
        _renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        _renderView.pause();
        _screen.pause();
        // Force the activity to finish when the screen is not displayed
        finish();
        // Because finish() was just called, isFinishing() is true here, so the current screen is
        // disposed on every pause.
        if(this.isFinishing())
            _screen.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The input is unregistered only here, not on pause.
        _input.unregister();
    }

    public Input getInput() {
        return _input;
    }

    public FileIO getFileIO() {
        return _fileIO;
    }

    public Graphics getGraphics() {
        return _graphics;
    }

    public Audio getAudio() {
        return _audio;
    }

    public void setScreen(Screen screen) {
        // A null screen is rejected before the current screen is touched, so the old one stays in
        // place.
        if(screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        // The old screen is paused and disposed before the new one resumes. The new one gets one
        // update with a zero time step before it becomes current.
        this._screen.pause();
        this._screen.dispose();
        screen.resume();
        screen.update(0);
        this._screen = screen;
    }

    public Screen getCurrentScreen() {
        return _screen;
    }

    @Override
    public Constants.ScreenSize getScreenSize() {
        return _screenSize;
    }

    @Override
    public boolean isLandscape() {
        return _isLandscape;
    }
}
