/*
 * Draws onto the game's off-screen frame buffer: every call goes through one Canvas bound to that
 * bitmap and shares one Paint and two scratch Rects, so draw calls must come from one thread at a
 * time. newPixmap decodes an asset into an AndroidPixmap, and getWidth and getHeight report the
 * frame buffer's size, not the surface's.
 */
package com.velrelor.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.velrelor.framework.Graphics;
import com.velrelor.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer and loads pixmaps from the assets.
 */
public class AndroidGraphics implements Graphics {

    private AssetManager _assets;
    private Bitmap _frameBuffer;
    private Canvas _canvas;
    private Paint _paint = new Paint();
    private Rect _srcRect = new Rect();
    private Rect _dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        _assets = assets;
        _frameBuffer = frameBuffer;
        _canvas = new Canvas(frameBuffer);
    }

    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        Config config;
        // Maps the framework format to a Bitmap config; any other value, null included, falls back
        // to ARGB_8888.
        if(format == PixmapFormat.RGB565)
            config = Config.RGB_565;
        else if(format == PixmapFormat.ARGB4444)
            config = Config.ARGB_4444;
        else
            config = Config.ARGB_8888;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;

        InputStream in = null;
        try {
            in = _assets.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null rather than throwing when the data is not a decodable
            // image.
            if(bitmap == null)
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
            return new AndroidPixmap(bitmap, format);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        } finally {
            // The finally block closes the stream on success and failure alike; a close error is
            // ignored because the result is already settled by then.
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void clear(int color) {
        // Keeps only the RGB bytes: 0xFF336699 gives red 0x33, green 0x66 and blue 0x99, and the
        // alpha byte is dropped.
        _canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

    public void drawPixel(int x, int y, int color) {
        _paint.setColor(color);
        _canvas.drawPoint(x, y, _paint);
    }

    public void drawLine(int x, int y, int x2, int y2, int color) {
        _paint.setColor(color);
        _canvas.drawLine(x, y, x2, y2, _paint);
    }

    public void drawRect(int x, int y, int width, int height, int color) {
        _paint.setColor(color);
        _paint.setStyle(Paint.Style.FILL);
        _canvas.drawRect(x, y, x + width - 1, y + height - 1, _paint);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The source and destination use the same width and height, so the region is copied
        // without scaling; srcX 32 and srcWidth 16 give source edges 32 and 47.
        _srcRect.set(srcX, srcY, srcX + srcWidth - 1, srcY + srcHeight - 1);
        _dstRect.set(x, y, x + srcWidth - 1, y + srcHeight - 1);
        // The cast means only pixmaps made by newPixmap can be drawn; _bitmap is reached through
        // package access.
        _canvas.drawBitmap(((AndroidPixmap)pixmap)._bitmap, _srcRect, _dstRect, null);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y) {
        _canvas.drawBitmap(((AndroidPixmap)pixmap)._bitmap, x, y, null);
    }

    public void drawText(int x, int y, int size, Typeface font, int color, String text) {
        // Typeface, size and colour are set on each call because the other draw methods change the
        // shared Paint.
        _paint.setTypeface(font);
        _paint.setTextSize(size);
        _paint.setColor(color);
        _canvas.drawText(text, x, y, _paint);
    }

    public int getWidth() {
        return _frameBuffer.getWidth();
    }

    public int getHeight() {
        return _frameBuffer.getHeight();
    }
}
