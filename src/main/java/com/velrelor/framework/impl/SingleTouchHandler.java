/*
 * onTouch runs on the UI thread, turns each MotionEvent into a TouchEvent in the buffer and
 * records the latest scaled position and pressed state; the game loop takes the buffered events
 * with getTouchEvents. Each access holds this object's lock because the two sides run on different
 * threads.
 */
package com.velrelor.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.velrelor.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the first pointer only, in frame-buffer coordinates. Events collect on the UI thread
 * until the game loop takes them with getTouchEvents.
 */
public class SingleTouchHandler implements TouchHandler {

    private boolean _isTouched;
    private int _touchX;
    private int _touchY;
    private List<TouchEvent> _touchEventsBuffer = new ArrayList<TouchEvent>();
    private List<TouchEvent> _touchEvents = new ArrayList<TouchEvent>();
    private float _scaleX;
    private float _scaleY;

    public SingleTouchHandler(View view, float scaleX, float scaleY) {
        view.setOnTouchListener(this);
        _scaleX = scaleX;
        _scaleY = scaleY;
    }

    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            TouchEvent touchEvent = new TouchEvent();
            // An action with no case here leaves type at its default 0, the value of TOUCH_DOWN.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent.type = TouchEvent.TOUCH_DOWN;
                    _isTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                    _isTouched = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                // A cancel is reported as a release, so the game never sees a touch left down.
                case MotionEvent.ACTION_UP:
                    touchEvent.type = TouchEvent.TOUCH_UP;
                    _isTouched = false;
                    break;
            }
            // Scales view pixels to frame-buffer pixels, so x 540 with scale 0.5 gives 270; the
            // position is kept here, not in the event.
            _touchX = (int)(event.getX() * _scaleX);
            _touchY = (int)(event.getY() * _scaleY);
            _touchEventsBuffer.add(touchEvent);
            return true;
        }
    }

    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Only pointer 0 can be down; the X and Y getters ignore the pointer and return the
            // last position.
            return pointer == 0 && _isTouched;
        }
    }

    public int getTouchX(int pointer) {
        synchronized (this) {
            return _touchX;
        }
    }

    public int getTouchY(int pointer) {
        synchronized (this) {
            return _touchY;
        }
    }

    /**
     * Returns the events since the previous call; the list is reused by the next call.
     */
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            // The events are copied into a second list, so the UI thread can keep adding to the
            // buffer while the caller iterates the returned list.
            _touchEvents.clear();
            _touchEvents.addAll(_touchEventsBuffer);
            _touchEventsBuffer.clear();
            return _touchEvents;
        }
    }
}
