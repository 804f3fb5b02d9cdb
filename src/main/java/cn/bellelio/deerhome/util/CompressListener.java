package cn.bellelio.deerhome.util;

/**
 * Callbacks for one execCommand run; msg is the FFmpeg output text, passed through unchanged.
 */
public interface CompressListener {
    void onExecSuccess(String msg);

    void onExecFail(String msg);

    void onExecProgress(String msg);
}
