// Stand-in for the Tencent IM SDK image of an image element (replaces com.tencent.imsdk).
package com.tencent.imsdk;

public class TIMImage {
    private String url;
    private long width;
    private long height;

    public TIMImage(String url, long width, long height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
