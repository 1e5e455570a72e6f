/*
 * Callback receiving the entered PIN code when OK is pressed.
 */
package com.ixnelix.application.custom;

public interface IPinCodeListener
{
	void onClickPinCodeOk(String pinCode);
}
