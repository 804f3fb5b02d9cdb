// Stand-in for the Aliyun OSS SDK client (replaces com.alibaba.sdk.android.oss): a put is an HTTP PUT of the
// file to <endpoint><bucket>/<key>, where the backend replacement stores it and serves it back by GET.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;

public class OSSClient implements OSS {
    private String endpoint;
    private OSSCredentialProvider provider;

    // context may be null: the app builds its clients in a static initializer
    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
        this.provider = provider;
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        URI uri = URI.create(endpoint);
        String host = uri.getHost();
        if (host.matches("[0-9.]+") || host.contains(":")) {
            return endpoint + bucketName + "/" + objectKey;
        }
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        return uri.getScheme() + "://" + bucketName + "." + host + port + "/" + objectKey;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is only checked for null and never sent with the request, while
                    // the SDK client signs each request with these credentials.
                    if (provider.getFederationToken() == null) {
                        throw new ClientException("no federation token");
                    }
                    File file = new File(request.getUploadFilePath());
                    if (!file.isFile() || file.length() == 0) {
                        throw new ClientException("file missing or empty: " + file);
                    }
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    put(endpoint + request.getBucketName() + "/" + request.getObjectKey(), bytes);
                } catch (ClientException e) {
                    // Every failure, including a non-2xx answer from the server, arrives as a
                    // ClientException with a null ServiceException, while the SDK reports server
                    // error answers as a ServiceException.
                    callback.onFailure(request, e, null);
                    return;
                } catch (Exception e) {
                    callback.onFailure(request, new ClientException(e.toString(), e), null);
                    return;
                }
                callback.onSuccess(request, new PutObjectResult());
            }
        }).start();
    }

    private static void put(String url, byte[] bytes) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new ClientException("PUT " + url + " answered " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
