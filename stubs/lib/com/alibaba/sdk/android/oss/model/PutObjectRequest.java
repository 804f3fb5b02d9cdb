// Stand-in for the Aliyun OSS SDK put request (replaces com.alibaba.sdk.android.oss.model): a file to store under bucket/key.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    private String bucketName;
    private String objectKey;
    private String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
