// Stand-in for Fresco 1.x (its served AARs need Android-only native code): the entry point. SimpleDraweeView loads
// each picture itself, so there is no pipeline to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /** Nothing to set up; may be called any number of times. */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
