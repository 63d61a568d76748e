// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) VerifyToken: the login answer
// the plug-in hands to the game (user id, token for the game server, extra JSON).
package com.lanrinex.nanobox.verify;

public class VerifyToken {
    private String userId;
    private String accessToken;
    private String extraData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
