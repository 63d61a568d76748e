// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) activity callback: the game
// activity's lifecycle as NaNoSDK hands it to the plug-in.
package com.lanrinex.nanobox;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
