// Stand-in for the Tencent IM SDK image element (replaces com.tencent.imsdk); add images to getImageList().
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private List<TIMImage> images = new ArrayList<>();

    public List<TIMImage> getImageList() {
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
