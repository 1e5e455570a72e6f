/*
 * Gives screens access to input, files, graphics and audio, lets them switch the active Screen,
 * and reports screen size and orientation.
 */
package com.velrelor.framework;

import com.velrelor.framework.impl.Constants;

public interface Game {
	public Input getInput();
	
	public FileIO getFileIO();
	
	public Graphics getGraphics();
	
	public Audio getAudio();
	
	public void setScreen(Screen sc);
	
	public Screen getCurrentScreen();

	public Screen getStartScreen();

	Constants.ScreenSize getScreenSize();

	boolean isLandscape();
}
