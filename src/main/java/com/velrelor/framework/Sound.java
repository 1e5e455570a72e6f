/*
 * Sound handle played at a given volume per call; dispose releases it.
 */
package com.velrelor.framework;

public interface Sound {
	
	public void play(float volume);

	public void dispose();
}
