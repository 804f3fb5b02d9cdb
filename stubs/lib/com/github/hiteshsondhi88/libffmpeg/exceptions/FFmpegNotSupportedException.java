package com.github.hiteshsondhi88.libffmpeg.exceptions;

// Stand-in for FFmpegAndroid's exception (the library can't run here): declared by FFmpeg.loadBinary.
public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
