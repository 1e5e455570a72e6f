/*
 * Moves one line of text at a fixed speed, redraws it on each frame and snaps it back to its start
 * after a set distance. update advances the position from the frame time, and present draws the
 * text with the shared Assets typeface. setText restarts the scroll with new text and a new
 * distance.
 */
package com.ixnelix.application.screens.animation;

import com.velrelor.framework.Graphics;
import com.ixnelix.application.common.Assets;

public class TextScroll {
	private String _text;
	private int _color;
	private float _velocity;
	private int _textSize;
	private float _resetMovementX;
	private float _totalMovementX;
	private float _startPosX;
	private float _startPosY;
	private float _x;
	private float _y;
	
	/**
	 * Constructor
	 * @param text
	 * @param color
	 * @param velocity
	 * @param textSize
	 * @param startPosX
	 * @param startPosY
	 * @param resetMovementX
	 */
	public TextScroll(String text, int color, int velocity, int textSize, int startPosX, int startPosY, int resetMovementX) {
		_text = text;
		_color = color;
		_velocity = velocity;
		_textSize = textSize;
		_startPosX = startPosX;
		_startPosY = startPosY;
		_resetMovementX = resetMovementX;
		_x = _startPosX;
		_y = _startPosY;
		_totalMovementX = 0;
	}
	
	/** 
	 * @return X position.
	 */
	public int getX() {
		return (int)_x;
	}
	
	/**
	 * @return Y position.
	 */
	public int getY() {
		return (int)_y;
	}
	
	/**
	 * @param text
	 * @param resetMovementX
	 */
	public void setText(String text, int resetMovementX) {
		_text = text;
		_x = _startPosX;
		_y = _startPosY;
		_resetMovementX = resetMovementX;
		_totalMovementX = 0;
	}
	
	/**
	 * @param color
	 */
	public void setColor(int color) {
		_color = color;
	}
	
	/**
	 * @param deltaTime
	 */
	public void update(float deltaTime) {
		float offset = _velocity * deltaTime;
		// Travel is counted as an absolute distance, so the reset works for either sign of
		// velocity; for example, -400 * 0.016 moves the text 6.4 pixels left and adds 6.4 to the
		// total.
		_totalMovementX += Math.abs(offset);
		_x += offset;
		
		// The check uses strictly greater, so a zero reset distance snaps the text back on any
		// frame that moves it.
		if (_totalMovementX > _resetMovementX) {
			_totalMovementX = 0;
			_x = _startPosX;
		}
	}
	
	/**
	 * @param g
	 * @param deltaTime
	 */
	public void present(Graphics g, float deltaTime) {
		g.drawText((int)_x, (int)_y, _textSize, Assets._typeface, _color, _text);
	}
}
