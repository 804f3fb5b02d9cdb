/*
 * Binds video entries to tiles that show a cover, a play icon and a name, and reports any cover
 * tap to one registered listener. Items whose type is 0 are drawn as a blank tile with only a
 * background drawable; every other type shows the poster and name.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CaseVideoAdapter extends BaseQuickAdapter<PostCardVideo,BaseViewHolder> {
    private ClickVideoListener listener;
    public CaseVideoAdapter(@LayoutRes int layoutResId, @Nullable List<PostCardVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PostCardVideo item) {
        // The layout position is taken when the row is bound and passed to the listener with the
        // item on a tap.
        final int position=helper.getLayoutPosition();
        SimpleDraweeView videoCover=helper.itemView.findViewById(R.id.iv_video);
        TextView videoName=helper.itemView.findViewById(R.id.tv_video_name);
        ImageView ivPlay=helper.itemView.findViewById(R.id.iv_train_play);
        // The type 0 branch clears the image, play icon and name so a recycled tile does not show
        // a previous video.
        if (item.getType()==0) {
            videoCover.setBackgroundResource(R.drawable.ic_add_video);
            videoCover.setImageURI("");
            ivPlay.setVisibility(View.GONE);
            videoName.setText("");
        }else {
            videoCover.setImageURI(StringUtil.getHostImageUrl(item.getPoster()));
            ivPlay.setVisibility(View.VISIBLE);
            videoName.setText(item.getName());
        }
        // The listener is looked up at tap time and is not required; if none is set, taps do
        // nothing.
        videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.clickVideo(item,position);
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; null turns off tap callbacks.
     */
    public void setClickVideoListener(ClickVideoListener listener){
        this.listener=listener;
    }
    public interface ClickVideoListener{
        void clickVideo(PostCardVideo item, int position);
    }
}
