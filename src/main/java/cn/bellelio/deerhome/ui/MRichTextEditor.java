package cn.bellelio.deerhome.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Post body editor: a vertical list of text boxes with pictures and videos between them. A picture
 * or video goes in below the text box last edited, with a new text box after it.
 */
public class MRichTextEditor extends ScrollView {

    private LinearLayout allLayout;
    private EditText lastFocusEdit;

    public MRichTextEditor(Context context) {
        this(context, null);
    }

    public MRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("请输入帖子内容");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEditText(String hint) {
        final EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setBackground(null);
        editText.setTextSize(15);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = editText;
                }
            }
        });
        return editText;
    }

    /**
     * imagePath is what is shown (a picked picture's local path, or a video's poster key on the OSS
     * host); dataSrc is the uploaded picture's url or the video's path.
     */
    public void insertImage(boolean isVideo, String imagePath, String dataSrc) {
        EditData data = new EditData();
        data.dataType = isVideo ? "video" : "image";
        data.imagePath = imagePath;
        data.dataSrc = dataSrc;

        SimpleDraweeView image = new SimpleDraweeView(getContext());
        image.setTag(data);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setImageURI(isVideo ? StringUtil.getHostImageUrl(imagePath) : imagePath);

        int index = allLayout.indexOfChild(lastFocusEdit) + 1;
        allLayout.addView(image, index);
        EditText next = createEditText("");
        allLayout.addView(next, index + 1);
        lastFocusEdit = next;
    }

    /**
     * The text boxes and the inserted pictures/videos, in order.
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                EditData data = new EditData();
                data.dataType = "text";
                data.inputStr = ((EditText) child).getText().toString();
                dataList.add(data);
            } else if (child.getTag() instanceof EditData) {
                dataList.add((EditData) child.getTag());
            }
        }
        return dataList;
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
        /**
         * "text", "image" or "video".
         */
        public String dataType;
        public String dataSrc;
    }
}
