package com.velrelor.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the game loop on its own thread: the current screen updates and presents into the frame
 * buffer, which is then scaled onto the surface whenever the surface can be locked.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {

    private AndroidGame _game;
    private Bitmap _frameBuffer;
    private Thread _renderThread;
    private SurfaceHolder _holder;
    private volatile boolean _running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        _game = game;
        _frameBuffer = frameBuffer;
        _holder = getHolder();
    }

    public void resume() {
        _running = true;
        _renderThread = new Thread(this);
        _renderThread.start();
    }

    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();

        while(_running) {
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            _game.getCurrentScreen().update(deltaTime);
            _game.getCurrentScreen().present(deltaTime);

            Canvas canvas = _holder.lockCanvas();
            if(canvas != null) {
                canvas.getClipBounds(dstRect);
                canvas.drawBitmap(_frameBuffer, null, dstRect, null);
                _holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void pause() {
        _running = false;
        while(true) {
            try {
                _renderThread.join();
                break;
            } catch (InterruptedException e) {
                // Retry until the render thread has ended.
            }
        }
    }
}
