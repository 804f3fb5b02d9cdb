package cn.bellelio.deerhome.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.VideoMessageInfo;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoUtil {

    /**
     * Returns the duration in milliseconds as a double, or 0 when the video cannot be loaded or
     * prepared. The player is released on every path.
     */
    public static double getVideoDuration(String videoPath){
        MediaPlayer mediaPlayer = new MediaPlayer();
        double duration = 0;
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("000","视频 duration: "+ duration);
        mediaPlayer.release();
        return duration;
    }


    /**
     * Polls the conversion status. convert 0 asks again 2 s later, without holding up the main
     * thread the callback runs on.
     * convert 1 posts the result. Other values or codes post nothing. A network failure posts an
     * empty VideoMessageInfo.
     */
    public static void getVideoInfo(final String path) {
        String userAgent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Api.getApiServer().getVideoInfo(userAgent,token,path).enqueue(new Callback<NetworkResponse<VideoMessageInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<VideoMessageInfo>> call, Response<NetworkResponse<VideoMessageInfo>> response) {
                if (response.body()!=null && response.body().getCode() == 10000){
                    VideoMessageInfo videoInfo = response.body().getData();
                    if (videoInfo.getConvert()==0){
                        //未完成，延迟后再次去请求
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VideoUtil.getVideoInfo(path);
                            }
                        }, 2000);
                    }else if (videoInfo.getConvert() == 1){
                        // 结束
                        EventBus.getDefault().post(videoInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<VideoMessageInfo>> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new VideoMessageInfo());
            }
        });
    }


    public static float getFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()){
            return 0f;
        }
        long size = file.length();
        // Converts bytes to MiB, e.g. 5,242,880 bytes gives 5.0. A missing file gives 0.
        return size/1024f/1024f;
    }
}
