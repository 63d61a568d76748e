/*
 * Scans a single file through MediaScannerConnection and reports back when done. The constructor
 * connects, onMediaScannerConnected starts the scan once the service is bound, and onScanCompleted
 * disconnects before calling the ScanListener. scanFile is issued only from the connected callback
 * because the connection cannot scan before it is bound.
 */
package com.lorlator.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private ScanListener callback;
    private File file;
    private MediaScannerConnection connection;

    public MediaScanner(Context context, File file, ScanListener callback) {
        this.callback = callback;
        this.file = file;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
        callback.onScanDone();
    }
}
