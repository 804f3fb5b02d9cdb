/*
 * Declares the controls a video view drives: show, hide or query them, anchor them to a View, and
 * bind an Android MediaController.MediaPlayerControl.
 */
package cn.bellelio.deerhome.bilibili.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void show();

    void show(int timeOut);

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void showOnce(View view);

    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl);
}
