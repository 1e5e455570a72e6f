/*
 * Wraps one sound loaded into a shared SoundPool, playing it by its ID and unloading it on
 * dispose.
 */
package com.velrelor.framework.impl;

import android.media.SoundPool;

import com.velrelor.framework.Sound;

public class AndroidSound implements Sound {

    private int _soundId;
    private SoundPool _soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {

        this._soundId = soundId;
        this._soundPool = soundPool;
    }

    public void play(float volume) {

        // Same volume on both channels, priority 0, no loop, normal playback rate.
        _soundPool.play(_soundId, volume, volume, 0, 0, 1);
    }

    public void dispose() {

        _soundPool.unload(_soundId);
    }
}
