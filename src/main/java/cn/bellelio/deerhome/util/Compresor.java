/*
 * Wraps the FFmpeg Android library so callers can load its binary and run a command string, with
 * results reported through InitListener and CompressListener in place of the library's handler
 * classes. A load failure reaches the listener as the same onLoadFail message whether the handler
 * reports it or FFmpegNotSupportedException is thrown. Run failures reach onExecFail, including
 * the case where another command is still running.
 */
package cn.bellelio.deerhome.util;

import android.app.Activity;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class Compresor {
    public Activity activity;
    public FFmpeg fFmpeg;

    public Compresor(Activity activity){
        this.activity = activity;
        // getInstance obtains the library's FFmpeg object for this context, and both loading and
        // execution go through it.
        fFmpeg = FFmpeg.getInstance(activity);
    }

    /**
     * On an unsupported device the listener receives onLoadFail.
     */
    public  void loadBinary(final InitListener listener){
        try {
            fFmpeg.loadBinary(new LoadBinaryResponseHandler(){
                @Override
                public void onStart() {
                    super.onStart();
                    Log.i("000","-----------loadBinary()_____开始");
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    listener.onLoadFail("不兼容该设备‘’‘");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    listener.onLoadSuccess();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Log.i("000","----------loadBinary()_____结束");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            listener.onLoadFail("不兼容该设备‘’‘");
        }

    }

    public  void execCommand(String cmd, final CompressListener listener){
        try {
            // Splitting on single spaces breaks any argument that contains a space, such as a file
            // path, into several arguments, and two spaces in a row yield an empty argument; "-i
            // a.mp4 b.mp4" becomes three elements.
            String [] cmds = cmd.split(" ");
            fFmpeg.execute(cmds,new ExecuteBinaryResponseHandler(){
                @Override
                public void onStart() {
                    super.onStart();
                    Log.i("000","----------执行压缩命令_____开始");
                }

                @Override
                public void onProgress(String message) {
                    // Progress lines are forwarded as raw FFmpeg output, without parsing.
                    listener.onExecProgress(message);
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    listener.onExecFail(message);
                }
                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    listener.onExecSuccess(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Log.i("000","----------执行压缩命令_____结束");
                }
            });



        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            listener.onExecFail(e.getMessage());
        }
    }
}
