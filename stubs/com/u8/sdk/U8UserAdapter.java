// Host framework stand-in: the user plug-in base, whose methods the game calls.
package com.u8.sdk;

public abstract class U8UserAdapter {
    public abstract boolean isSupportMethod(String method);
    public void login() {}
    public void switchLogin() {}
    public void logout() {}
    public void submitExtraData(UserExtraData extraData) {}
    public void exit() {}
}
