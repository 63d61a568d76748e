// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) user plug-in base: the user
// calls a channel plug-in implements and the game calls through the framework.
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

public abstract class NaNoUserAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(UserExtraData userExtraData);
}
