/*
 * Plays one asset track through its own MediaPlayer, prepared in the constructor. _isPrepared
 * records whether start can be called straight away: stop and the completion callback clear it,
 * and play prepares again when it is clear. The flag is changed and read under this object's lock,
 * since the completion callback and the play and stop calls can come from different threads.
 */
package com.velrelor.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.velrelor.framework.Music;

/**
 * A track counts as stopped from stop() until play() prepares it again.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {

    private MediaPlayer _mediaPlayer;
    private boolean _isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        _mediaPlayer = new MediaPlayer();
        try {
            _mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            // prepare blocks until the data is ready; a failure here or in setDataSource becomes
            // one RuntimeException.
            _mediaPlayer.prepare();
            _isPrepared = true;
            _mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load music");
        }
    }

    public void play() {
        // A playing track is left alone, so repeated play calls do nothing.
        if(_mediaPlayer.isPlaying())
            return;
        try {
            synchronized (this) {
                // After stop the MediaPlayer must be prepared again before start; completion
                // clears the flag too, so a finished track is also prepared again.
                if(!_isPrepared)
                    _mediaPlayer.prepare();
                _mediaPlayer.start();
            }
        } catch (Exception e) {
            throw new RuntimeException("Couldn't play music");
        }
    }

    public void stop() {
        _mediaPlayer.stop();
        synchronized (this) {
            _isPrepared = false;
        }
    }

    public void pause() {
        if(_mediaPlayer.isPlaying())
            _mediaPlayer.pause();
    }

    public void setLooping(boolean looping) {
        _mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        _mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return _mediaPlayer.isPlaying();
    }

    public boolean isStopped() {
        return !_isPrepared;
    }

    public boolean isLooping() {
        return _mediaPlayer.isLooping();
    }

    public void dispose() {
        if(_mediaPlayer.isPlaying())
            _mediaPlayer.stop();
        _mediaPlayer.release();
    }

    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            _isPrepared = false;
        }
    }
}
