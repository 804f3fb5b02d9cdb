// Stand-in for the Aliyun OSS SDK credential provider (replaces com.alibaba.sdk.android.oss.common.auth).
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken() throws ClientException;
}
