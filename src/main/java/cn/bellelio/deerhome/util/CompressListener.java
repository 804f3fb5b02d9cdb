package cn.bellelio.deerhome.util;

/**
 * Callbacks for one execCommand run; msg is the FFmpeg output text, passed through unchanged, or
 * for a run that could not start, the reason.
 */
public interface CompressListener {
    void onExecSuccess(String msg);

    void onExecFail(String msg);

    void onExecProgress(String msg);
}
