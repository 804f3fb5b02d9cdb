// Stand-in for Fresco 1.x (its served AARs need Android-only native code): the size of a loaded picture.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
