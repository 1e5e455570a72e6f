/*
 * Drawing surface that loads images as Pixmaps and draws into itself with int colors: it clears,
 * plots pixels, lines, rectangles, pixmaps and text, and reports its width and height.
 */
package com.velrelor.framework;

import android.graphics.Typeface;

public interface Graphics {
	/**
	 * Pixel layouts an image can be loaded in; newPixmap takes one and Pixmap.getFormat reports it
	 * back.
	 */
	public static enum PixmapFormat{ARGB8888, ARGB4444, RGB565}
	
	public Pixmap newPixmap(String filename, PixmapFormat format);
	
	public void clear(int color);
	
	public void drawPixel(int x, int y, int color);
	
	public void drawLine(int x, int y, int x2, int y2, int color);

	public void drawRect(int x, int y, int width, int height, int color);

    /**
     * Copies the srcW by srcH region starting at srcX, srcY onto x, y.
     */
    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcW, int srcH);
	void drawPixmap(Pixmap pixmap, int x, int y);
	
	public int getWidth();
	
	public int getHeight();

	void drawText(int x, int y, int size, Typeface font, int color, String text);

}
