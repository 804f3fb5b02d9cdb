package com.github.hiteshsondhi88.libffmpeg;

// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler (the library can't run here): callbacks of loadBinary.
public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onFailure() {
    }

    public void onSuccess() {
    }

    public void onFinish() {
    }
}
