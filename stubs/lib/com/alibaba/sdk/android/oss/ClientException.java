// Stand-in for the Aliyun OSS SDK local error (replaces com.alibaba.sdk.android.oss).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
