/*
 * Static slots for a splash Pixmap, a Typeface and Music; they stay null until assigned.
 */
package com.ixnelix.application.common;

import android.graphics.Typeface;

import com.velrelor.framework.Music;
import com.velrelor.framework.Pixmap;

public class Assets {
	public static Pixmap _splash;
	public static Typeface _typeface;
	
	public static Music _music;
}
