// Stand-in for the Tencent IM SDK callback with a value (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
