/*
 * Reports whether the FFmpeg binary load succeeded, or why it failed.
 */
package cn.bellelio.deerhome.util;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String msg);
}
