/*
 * Uploads a local image or video file to Aliyun OSS using temporary STS credentials stored in
 * SettingManager, and reports the outcome over EventBus. uploadData first asks ossTokenIsExpired
 * whether the stored expiry is near. If it is, getOSSToken fetches the image token,
 * getVideoOssToken then fetches the video token, initOssUtile rebuilds both clients, and
 * uploadData runs again. Otherwise the file goes into the bucket and under the path prefix of the
 * matching token, and on success an Avatar or Video carrying the object's URL is posted. The two
 * providers and two clients are static state shared by every upload.
 */
package cn.bellelio.deerhome.util;

import android.util.Log;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.StsInfo;
import cn.bellelio.deerhome.entity.Video;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.manager.SettingManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OssUtil {

    //初始化OSSClient
    private static OSSCredentialProvider imageProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
             // The SDK calls this whenever it needs signing credentials, and each call reads the
             // stored image STS token afresh; if any read throws, the stack trace is printed and
             // null is handed back to the SDK.
             OSSFederationToken ossFederationToken = null;
            try {
                StsInfo mOSSToken = SettingManager.getInstance().getOSSImageToken();
                String ak = mOSSToken.getAccessKeyId();
                String sk = mOSSToken.getAccessKeySecret();
                String token = mOSSToken.getSecurityToken();
                String expiration = mOSSToken.getExpiration();
                ossFederationToken = new OSSFederationToken(ak,sk,token,expiration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ossFederationToken;
        }
    };
    private static OSSCredentialProvider videoProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            // Works like the image provider but reads the video STS token, so the two clients sign
            // with separate credentials.
            OSSFederationToken ossFederationToken = null;
            try {
                StsInfo mOSSToken = SettingManager.getInstance().getOSSVideoToken();
                String ak = mOSSToken.getAccessKeyId();
                String sk = mOSSToken.getAccessKeySecret();
                String token = mOSSToken.getSecurityToken();
                String expiration = mOSSToken.getExpiration();
                ossFederationToken = new OSSFederationToken(ak,sk,token,expiration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ossFederationToken;
        }
    };
    /**
     * Both clients are built when the class is first loaded, from the application context, the OSS
     * host and their own provider; initOssUtile replaces them after a token refresh.
     */
    private static OSS picOSS = new OSSClient(Deerhome.mContext,Api.host(StringUtil.getOSSHost()),imageProvider);
    private static OSS videoOSS = new OSSClient(Deerhome.mContext,Api.host(StringUtil.getOSSHost()),videoProvider);

    //上传数据
    public static void uploadData(final int type, String dataPath) {
        // Near expiry nothing is uploaded in this call: the refresh chain calls uploadData again
        // with the same type and path once both new tokens are saved.
        if (ossTokenIsExpired()){
            Log.i("000","oosToken过期-----");
            //获取token
            getOSSToken(type,dataPath);
        }else {
            Log.i("000","oosToken正常-----");
            OSS oss = null;
            String objectKey = "";
            String bucketName = "";
            switch (type){
                case Constant.OSS_PUT_TYPE_IMAGE:
                    bucketName = SettingManager.getInstance().getOSSImageToken().getBucket();
                    oss = picOSS;
                    String path = SettingManager.getInstance().getOSSImageToken().getPath();
                    // The object key is the token's path prefix plus an eight-character random
                    // name ending in .jpg; the video branch appends .mp4 instead.
                    objectKey = path + StringUtil.getRundomFileName(1);
                    break;
                case Constant.OSS_PUT_TYPE_VIDEO:
                    bucketName = SettingManager.getInstance().getOSSVideoToken().getBucket();
                    oss = videoOSS;
                    objectKey = SettingManager.getInstance().getOSSVideoToken().getPath() + StringUtil.getRundomFileName(2);
                    break;
            }
            // Final copies let the anonymous callback read the bucket, key and client after the
            // asynchronous put has finished.
            final String finalObjectKey = objectKey;
            final OSS finalOss = oss;
            final String finalBucketName = bucketName;
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, dataPath);

            // The put runs asynchronously, so uploadData returns at once and listeners learn the
            // result only through the EventBus posts in the callbacks below.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.i("000", serviceException.getErrorCode());
                        Log.i("000",serviceException.getMessage());
                    }
                    // An empty VideoMessageInfo is the failure signal for image and video uploads
                    // alike, sent after whichever exception was present has been logged.
                    EventBus.getDefault().post(new VideoMessageInfo());
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.i("000","uploadPic:_成功");
                    // The result URL is built only once the server has accepted the object.
                    // Builds the object's public URL from bucket and key.
                    String url = finalOss.presignPublicObjectURL(finalBucketName,finalObjectKey);
                    Log.i("000","图片__"+url);
                    // Image uploads end with the Avatar event. Video uploads also strip the known
                    // bucket host with getDataSrc and start VideoUtil.getVideoInfo, which re-polls
                    // every two seconds while the server reports convert 0.
                    switch (type){
                        case Constant.OSS_PUT_TYPE_IMAGE:
                            EventBus.getDefault().post(new Avatar(url));
                            Log.i("000","图片__"+url);
                            break;
                        case Constant.OSS_PUT_TYPE_VIDEO:
                            EventBus.getDefault().post(new Video(url));
                            //视频上传完毕之后调用接口判断视频信息
                            VideoUtil.getVideoInfo(StringUtil.getDataSrc(url));
                            Log.i("000","视频__"+url);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Returns true when the stored image token expires within 200 seconds or has already expired;
     * only the image token's expiration is read, and getOSSToken refreshes both tokens together.
     */
    public static boolean ossTokenIsExpired() {
        boolean isExpired = false;
        //获取token 到期时间
        String xmlTime = SettingManager.getInstance().getOSSImageToken().getExpiration();
        Log.i("000","到期时间-------------" + xmlTime);
        Date expiredTData = DateUtil.xmlTimeToData(xmlTime);
        //获取时间
        Date now = new Date();
        // The parsed expiry is shifted by 28800000 ms, and both times are cut to whole seconds
        // before subtracting. Example: if the shifted expiry lies 150 s after now, s is 150, which
        // is at most 200, so the token counts as expired; at 600 s it does not.
        long f = (expiredTData.getTime() + 28800000) / 1000;
        long n = now.getTime() / 1000;
        long s = f-n;
        // Logs the remaining time in whole minutes, rounded toward zero.
        Log.i("000","到期时间-------------" + s/60);
        // 判断是否过期
        if (s<=200){
            //到期
            isExpired = true;
        }
        return isExpired;
    }

    /**
     * Refresh order: the image token is fetched and saved first, the video token only after that,
     * and the upload is retried only when both are saved. A failed call or a code other than 10000
     * ends the chain as a failed upload: the upload is never sent and an empty VideoMessageInfo is
     * posted.
     */
    private static void getOSSToken(final int type, final String dataPath) {
        // Computed once and passed on, so the video request uses the same user agent and token
        // string as the image request.
        final String userAgent = PhoneUtil.getPhoneBaseInfo();
        final String token = StringUtil.getToken();
        Api.getApiServer().getSts(userAgent,token,"image").enqueue(new Callback<NetworkResponse<StsInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<StsInfo>> call, Response<NetworkResponse<StsInfo>> response) {
                // Only a body with code 10000 counts as success; Retrofit gives a null body for
                // non-2xx HTTP responses, which lands in the failure branch.
                if (response.body()!=null && response.body().getCode() == 10000){
                    StsInfo stsInfo = response.body().getData();
                    // The token must be saved before the chain goes on, because the providers and
                    // ossTokenIsExpired read it from SettingManager, not from this response.
                    SettingManager.getInstance().saveOSSImageToken(stsInfo);
                    getVideoOssToken(userAgent,token,type,dataPath);
                } else {
                    EventBus.getDefault().post(new VideoMessageInfo());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<StsInfo>> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new VideoMessageInfo());
            }
        });
    }

    private static void getVideoOssToken(String userAgent, String token, final int type, final String dataPath) {
        Api.getApiServer().getSts(userAgent,token,"video").enqueue(new Callback<NetworkResponse<StsInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<StsInfo>> call, Response<NetworkResponse<StsInfo>> response) {
                if (response.body()!=null && response.body().getCode() == 10000){
                    StsInfo stsInfo = response.body().getData();
                    SettingManager.getInstance().saveOSSVideoToken(stsInfo);
                    //重新配置OssUtil
                    initOssUtile();
                    //上传数据
                    uploadData(type,dataPath);
                } else {
                    EventBus.getDefault().post(new VideoMessageInfo());
                }
            }
            @Override
            public void onFailure(Call<NetworkResponse<StsInfo>> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new VideoMessageInfo());
            }
        });
    }

    /**
     * Replaces both static providers and both clients; like the originals, each new provider reads
     * SettingManager on every token request.
     */
    private static void initOssUtile() {
        imageProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken ossFederationToken = null;
                try {
                    StsInfo mOSSToken = SettingManager.getInstance().getOSSImageToken();
                    String ak = mOSSToken.getAccessKeyId();
                    String sk = mOSSToken.getAccessKeySecret();
                    String token = mOSSToken.getSecurityToken();
                    String expiration = mOSSToken.getExpiration();
                    ossFederationToken = new OSSFederationToken(ak,sk,token,expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ossFederationToken;
            }
        };
        videoProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken ossFederationToken = null;
                try {
                    StsInfo mOSSToken = SettingManager.getInstance().getOSSVideoToken();
                    String ak = mOSSToken.getAccessKeyId();
                    String sk = mOSSToken.getAccessKeySecret();
                    String token = mOSSToken.getSecurityToken();
                    String expiration = mOSSToken.getExpiration();
                    ossFederationToken = new OSSFederationToken(ak,sk,token,expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ossFederationToken;
            }
        };
        picOSS = new OSSClient(Deerhome.mContext,Api.host(StringUtil.getOSSHost()),imageProvider);
        videoOSS = new OSSClient(Deerhome.mContext,Api.host(StringUtil.getOSSHost()),videoProvider);

    }
}
