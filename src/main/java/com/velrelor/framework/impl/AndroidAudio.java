/*
 * Loads game audio from the APK's assets. newSound decodes a file into the one shared SoundPool
 * and wraps the returned id, while newMusic opens an asset descriptor and gives it to a fresh
 * AndroidMusic. Both turn an IOException into an unchecked RuntimeException naming the file, so a
 * missing asset throws rather than returning null.
 */
package com.velrelor.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velrelor.framework.Audio;
import com.velrelor.framework.Music;
import com.velrelor.framework.Sound;

import java.io.IOException;

/**
 * Sounds go through one SoundPool; each music track gets its own MediaPlayer.
 */
public class AndroidAudio implements Audio {

    private AssetManager _assets;
    private SoundPool _soundPool;

    public AndroidAudio(Activity activity) {
        // Makes the hardware volume keys adjust the music stream, the stream the SoundPool below
        // plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        _assets = activity.getAssets();
        // At most 20 sounds can play at once; the last argument is the sample-rate quality, with 0
        // as the default.
        _soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Music newMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = _assets.openFd(filename);
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'");
        }
    }

    public Sound newSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = _assets.openFd(filename);
            int soundId = _soundPool.load(assetDescriptor, 0);
            return new AndroidSound(_soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'");
        }
    }
}
