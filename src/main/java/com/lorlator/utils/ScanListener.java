/*
 * Callback fired by MediaScanner after its file is scanned and the connection is closed.
 */
package com.lorlator.utils;

public interface ScanListener {
    void onScanDone();
}
