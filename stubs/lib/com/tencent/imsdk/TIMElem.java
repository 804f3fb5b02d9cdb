// Stand-in for the Tencent IM SDK message element base class (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
