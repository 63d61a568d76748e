// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) game listener: the results,
// login and logout that NaNoSDK hands from the plug-in to the game.
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.verify.VerifyToken;

public interface NaNoSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(VerifyToken token);

    void onLogout();
}
