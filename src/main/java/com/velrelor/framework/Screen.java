/*
 * Base for each game screen: keeps the owning Game for subclasses and declares per-frame update
 * and present plus pause, resume and dispose hooks.
 */
package com.velrelor.framework;

public abstract class Screen {
	protected final Game _game;
	
	public Screen(Game game){
		_game=game;
	}
	
	public abstract void update(float deltaTime);
	
	public abstract void present(float deltaTime);
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();
}
