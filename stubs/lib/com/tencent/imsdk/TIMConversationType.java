// Stand-in for the Tencent IM SDK conversation type (replaces com.tencent.imsdk); only one-to-one chats.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
