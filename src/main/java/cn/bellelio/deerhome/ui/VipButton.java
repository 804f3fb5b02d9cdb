package cn.bellelio.deerhome.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * One benefit line of a VIP level; the VIP list sets its text. It only shows text and takes no taps.
 */
public class VipButton extends Button {

    public VipButton(Context context) {
        this(context, null);
    }

    public VipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setClickable(false);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setMinHeight(0);
        setMinimumHeight(0);
        setPadding(0, 4, 0, 4);
        setTextSize(13);
        setTextColor(Color.parseColor("#666666"));
    }
}
