// Stand-in for the Aliyun OSS SDK put result (replaces com.alibaba.sdk.android.oss.model).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
