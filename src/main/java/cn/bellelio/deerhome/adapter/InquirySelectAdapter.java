/*
 * Shows each InquiryType as a row with an icon chosen by its id, its name, its summary and its
 * price. The id is matched against constants declared on InquirySelectActivity, so the icon
 * mapping follows whatever values those constants hold.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.InquiryType;
import cn.bellelio.deerhome.view.InquirySelectActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InquirySelectAdapter extends BaseQuickAdapter<InquiryType,BaseViewHolder> {


    public InquirySelectAdapter(@LayoutRes int layoutResId, @Nullable List<InquiryType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryType item) {
        // The four views are looked up on every bind. Every one of them is then written, so no
        // state carries over from a recycled row.
        ImageView ivTypeIcon=(ImageView)helper.itemView.findViewById(R.id.iv_type);
        TextView tvInquiry=(TextView)helper.itemView.findViewById(R.id.inquiry_name);
        TextView tvInquiryDes=(TextView)helper.itemView.findViewById(R.id.inquiry_des);
        TextView tvInquiryPrice=(TextView)helper.itemView.findViewById(R.id.tv_price);

        // Only ids 1 to 3 have an icon. Any other id clears the image of a recycled row.
        switch (item.getId()){
            case InquirySelectActivity.INQUIRY_TYPE_PLAN:
                ivTypeIcon.setImageResource(R.drawable.ic_inquiry_type_plan);
                break;
            case InquirySelectActivity.INQUIRY_TYPE_VIDEO:
                ivTypeIcon.setImageResource(R.drawable.ic_inquiry_type_video);
                break;
            case InquirySelectActivity.INQUIRY_TYPE_TEXT:
                ivTypeIcon.setImageResource(R.drawable.ic_inquiry_type_txt);
                break;
            default:
                ivTypeIcon.setImageDrawable(null);
                break;
        }

        tvInquiry.setText(item.getName());
        tvInquiryDes.setText(item.getSummary());
        // The price is divided by 100 as a float and joined to a fixed unit suffix. 1999 shows as
        // 19.99 and 100 shows as 1.0, because float-to-string keeps at least one decimal digit.
        tvInquiryPrice.setText(item.getPrice()/100.0f+"元/次");
    }
}
