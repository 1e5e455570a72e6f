/*
 * Loaded image handle that reports its pixel format and size; dispose releases it.
 */
package com.velrelor.framework;

public interface Pixmap {
	public Graphics.PixmapFormat getFormat();
	
	public int getWidth();
	
	public int getHeight();
	
	public void dispose();
}
