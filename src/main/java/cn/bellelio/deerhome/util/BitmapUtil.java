/*
 * Grabs a single frame from a video, from a remote URL or a local file, for use as a thumbnail.
 * Both methods use a MediaMetadataRetriever in the same way and return null instead of throwing
 * when the source cannot be opened or decoded.
 */
package cn.bellelio.deerhome.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Bitmap 获取工具类
 */
public class BitmapUtil {

    /**
     * 网络视频截取一帧
     * @param videoUrl 视频地址
     * @return 截取一帧的图像
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any RuntimeException from an unreachable or undecodable source is logged and swallowed,
        // leaving bitmap null; the finally block releases the retriever on both paths.
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 本地视频截取一帧
     * @param localPath 视频本地地址
     * @return 截取一帧的图像
     */
    public static Bitmap getLocalVideoBitmap(String localPath) {
        Bitmap bitmap = null;
        //根据文件路径获取缩略图
        File file = new File(localPath);
        // A missing file skips the retriever entirely and returns null.
        if(file.exists()){
            //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
            //的接口，用于从输入的媒体文件中取得帧和元数据；
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                retriever.setDataSource(localPath);
                //获得第一帧图片
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


}
