/*
 * Runs a TextScroll through a fixed series of updates and one present call, and checks its
 * position and its drawing arguments against values worked out by hand.
 */
package com.ixnelix.application.screens.animation;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;

import com.velrelor.framework.Graphics;
import com.velrelor.framework.Pixmap;

import org.junit.Test;

public class TextScrollTest {

	@Test
	public void movesAtItsVelocityAndJumpsBackPastTheResetDistance() {
		// The asserts show what the arguments mean: x starts at 720, y is 80, the speed is -400
		// per unit of time, the size is 74 and the reset distance is 2000.
		TextScroll scroll = new TextScroll("Loading", 0xFFCD004B, -400, 74, 720, 80, 2000);
		scroll.update(1f);
		assertEquals(320, scroll.getX());
		// 320 - 400 * 4 = -1280. That is exactly 2000 below the start, which is not yet past the
		// reset distance.
		scroll.update(4f);
		assertEquals(-1280, scroll.getX());
		// -1280 - 40 = -1320 goes past 720 - 2000, so x jumps back to its start value of 720.
		scroll.update(0.1f);
		assertEquals(720, scroll.getX());
		assertEquals(80, scroll.getY());

		scroll.update(1f);
		// setText puts x back at the start, after the previous update left it at 320. It also sets
		// a longer reset distance of 4400.
		scroll.setText("Error", 4400);
		assertEquals(720, scroll.getX());
		// 720 - 400 * 5 = -1280 is well short of 720 - 4400 = -3680, so no jump happens under the
		// new distance.
		scroll.update(5f);
		assertEquals(-1280, scroll.getX());
	}

	@Test
	public void drawsItsTextWithItsSizeAndColor() {
		TextScroll scroll = new TextScroll("Loading", 0xFFCD004B, -400, 74, 720, 80, 2000);
		// These slots hold the x, y, size and color that drawText receives.
		int[] drawn = new int[4];
		// Only drawText records anything. The other Graphics methods do nothing, and the screen
		// reports 720 by 1280.
		scroll.present(new Graphics() {
			public void drawText(int x, int y, int size, Typeface font, int color, String text) {
				drawn[0] = x;
				drawn[1] = y;
				drawn[2] = size;
				drawn[3] = color;
			}
			public Pixmap newPixmap(String filename, PixmapFormat format) { return null; }
			public void clear(int color) { }
			public void drawPixel(int x, int y, int color) { }
			public void drawLine(int x, int y, int x2, int y2, int color) { }
			public void drawRect(int x, int y, int width, int height, int color) { }
			public void drawPixmap(Pixmap pixmap, int x, int y, int srX, int srcY, int srcW, int srcH) { }
			public void drawPixmap(Pixmap pixmap, int x, int y) { }
			public int getWidth() { return 720; }
			public int getHeight() { return 1280; }
		}, 0f);
		assertEquals(720, drawn[0]);
		assertEquals(80, drawn[1]);
		assertEquals(74, drawn[2]);
		assertEquals(0xFFCD004B, drawn[3]);
	}
}
