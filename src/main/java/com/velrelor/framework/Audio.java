/*
 * Creates Sound and Music handles, each from a file name.
 */
package com.velrelor.framework;

public interface Audio {
	public Sound newSound(String filename);
	
	public Music newMusic(String filename);
}
