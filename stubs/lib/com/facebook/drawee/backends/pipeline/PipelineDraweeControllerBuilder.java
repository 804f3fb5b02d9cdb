// Stand-in for Fresco 1.x (its served AARs need Android-only native code): builds a controller that names a picture
// and the listener told of its size once SimpleDraweeView.setController has loaded it.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private ControllerListener mListener;

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        mListener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public DraweeController build() {
        return new Controller(mUri, mListener);
    }

    public static class Controller implements DraweeController {
        public final Uri uri;
        public final ControllerListener listener;

        Controller(Uri uri, ControllerListener listener) {
            this.uri = uri;
            this.listener = listener;
        }
    }
}
