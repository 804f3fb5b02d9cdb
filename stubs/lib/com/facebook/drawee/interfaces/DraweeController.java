// Stand-in for Fresco 1.x (its served AARs need Android-only native code): what SimpleDraweeView.setController takes.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
