package com.velrelor.framework;

import java.util.List;

/**
 * Touch events since the last call and the accelerometer's readings.
 */
public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
	}

	public float getAccel();

	public float getAccelX();

	public float getAccelY();

	public float getAccelZ();

	public List<TouchEvent> getTouchEvents();
}
