/*
 * Wraps a decoded Bitmap with the format newPixmap was asked for; _bitmap is package-visible so
 * AndroidGraphics can draw it, and after dispose recycles the bitmap the pixmap must not be drawn.
 */
package com.velrelor.framework.impl;

import android.graphics.Bitmap;

import com.velrelor.framework.Graphics.PixmapFormat;
import com.velrelor.framework.Pixmap;

public class AndroidPixmap implements Pixmap {

    Bitmap _bitmap;
    private PixmapFormat _format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        _bitmap = bitmap;
        _format = format;
    }

    public PixmapFormat getFormat() {
        return _format;
    }

    public int getWidth() {
        return _bitmap.getWidth();
    }

    public int getHeight() {
        return _bitmap.getHeight();
    }

    public void dispose() {
        _bitmap.recycle();
    }
}
