// Stand-in for the Aliyun OSS SDK server error (replaces com.alibaba.sdk.android.oss); the stand-in reports failures as ClientException.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private String errorCode;

    public ServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
