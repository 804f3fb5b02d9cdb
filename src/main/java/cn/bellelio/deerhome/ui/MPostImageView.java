/*
 * ImageView that also carries two strings, dataSrc and imgSrc, which callers set and read; the
 * view itself never loads or shows them. The three constructors pass straight through, so the view
 * can be built from code or from XML.
 */
package cn.bellelio.deerhome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MPostImageView extends ImageView {

    private String dataSrc;
    private String imgSrc;

    public MPostImageView(Context context) {
        super(context);
    }

    public MPostImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPostImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }
}
