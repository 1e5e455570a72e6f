/*
 * Puts accelerometer readings and single-pointer touches behind the Input interface. Each getter
 * forwards either to an AccelerometerHandler built from the context or to a SingleTouchHandler,
 * which registers itself as the view's touch listener with the given scale factors.
 */
package com.velrelor.framework.impl;

import android.content.Context;
import android.view.View;

import com.velrelor.framework.Input;

import java.util.List;

public class AndroidInput implements Input {

    private AccelerometerHandler _accelHandler;
    private TouchHandler _touchHandler;

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        _accelHandler = new AccelerometerHandler(context);
        _touchHandler = new SingleTouchHandler(view, scaleX, scaleY);
    }

    public float getAccel() {
        return _accelHandler.getAccel();
    }

    public float getAccelX() {
        return _accelHandler.getAccelX();
    }

    public float getAccelY() {
        return _accelHandler.getAccelY();
    }

    public float getAccelZ() {
        return _accelHandler.getAccelZ();
    }

    /**
     * Only the accelerometer needs unregistering; the touch listener stays on the view.
     */
    public void unregister() {
        _accelHandler.unregister();
    }

    public List<TouchEvent> getTouchEvents() {
        return _touchHandler.getTouchEvents();
    }
}
