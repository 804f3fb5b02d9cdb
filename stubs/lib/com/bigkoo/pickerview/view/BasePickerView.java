package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

// Stand-in for Android-PickerView's picker base (the library is not served): a plain Dialog with a bar
// (cancel button, title, confirm button) above a row of WheelViews. Confirm calls returnData() and closes the
// dialog; cancel only closes it. A test finds the shown dialog, moves a WheelView with setCurrentItem and
// clicks the button that shows the confirm text.
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout mWheels;
    protected View clickView;
    private final Dialog mDialog;

    public BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(context, pickerOptions.textContentCancel, pickerOptions.textColorCancel);
        Button submit = button(context, pickerOptions.textContentConfirm, pickerOptions.textColorConfirm);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(pickerOptions.textContentTitle);
        if (pickerOptions.textSizeTitle > 0) title.setTextSize(pickerOptions.textSizeTitle);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        mWheels = new LinearLayout(context);
        mWheels.setGravity(Gravity.CENTER);
        root.addView(mWheels);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
    }

    private Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        if (color != 0) button.setTextColor(color);
        if (mPickerOptions.textSizeSubmitCancel > 0) button.setTextSize(mPickerOptions.textSizeSubmitCancel);
        return button;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(mPickerOptions.context);
        wheel.setWrapSelectorWheel(false);
        if (mPickerOptions.textSizeContent > 0) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        mWheels.addView(wheel);
        return wheel;
    }

    // v is handed back to the listener on confirm.
    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        onShow();
        mDialog.show();
    }

    // Brings the wheels up to date before the dialog shows.
    protected abstract void onShow();

    // Tells the app's listener what the wheels show.
    public abstract void returnData();
}
