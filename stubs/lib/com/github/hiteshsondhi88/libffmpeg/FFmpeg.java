package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

// Stand-in for FFmpegAndroid's FFmpeg (the library's Android ffmpeg binaries can't run here): there is no ffmpeg,
// so loadBinary reports failure through its handler (onStart, onFailure, onFinish), and so does execute
// (onStart, onFailure(message), onFinish). Nothing is converted.
public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        handler.onFailure();
        handler.onFinish();
    }

    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        handler.onStart();
        handler.onFailure("ffmpeg is not available on this device");
        handler.onFinish();
    }
}
