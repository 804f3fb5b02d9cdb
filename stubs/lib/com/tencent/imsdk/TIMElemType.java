// Stand-in for the Tencent IM SDK element type (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Custom
}
