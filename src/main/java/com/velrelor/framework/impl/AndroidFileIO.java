/*
 * Gives the framework streams for read-only assets packed in the APK and for read-write files
 * under the context's private files directory; the caller owns each returned stream and must close
 * it.
 */
package com.velrelor.framework.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.velrelor.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the APK; files live in the app's private files folder.
 */
public class AndroidFileIO implements FileIO {

    private AssetManager _assets;
    private File _filesDir;

    public AndroidFileIO(Context context) {
        _assets = context.getAssets();
        _filesDir = context.getFilesDir();
    }

    public InputStream readAsset(String filename) throws IOException {
        return _assets.open(filename);
    }

    public InputStream readFile(String filename) throws IOException {
        return new FileInputStream(new File(_filesDir, filename));
    }

    public OutputStream writeFile(String filename) throws IOException {
        // Without append mode, FileOutputStream creates a missing file and overwrites an existing
        // one from the start.
        return new FileOutputStream(new File(_filesDir, filename));
    }
}
