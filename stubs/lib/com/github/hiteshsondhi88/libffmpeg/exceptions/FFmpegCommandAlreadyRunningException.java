package com.github.hiteshsondhi88.libffmpeg.exceptions;

// Stand-in for FFmpegAndroid's exception (the library can't run here): declared by FFmpeg.execute.
public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
