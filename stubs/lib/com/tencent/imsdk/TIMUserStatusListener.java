// Stand-in for the Tencent IM SDK user status listener (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
