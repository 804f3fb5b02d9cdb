// Stand-in for the Tencent IM SDK init config (replaces com.tencent.imsdk); nothing here is used locally.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        return this;
    }
}
