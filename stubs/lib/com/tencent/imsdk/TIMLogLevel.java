// Stand-in for the Tencent IM SDK log level (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public enum TIMLogLevel {
    DEBUG
}
