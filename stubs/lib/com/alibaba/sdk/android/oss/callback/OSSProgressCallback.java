// Stand-in for the Aliyun OSS SDK progress callback (replaces com.alibaba.sdk.android.oss.callback).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
