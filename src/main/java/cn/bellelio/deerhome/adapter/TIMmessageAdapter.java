/*
 * Renders an instant-messaging conversation with two row layouts: one for the other party's
 * messages and one for the user's own. For each row, convert runs the TIMMessage's elements
 * through a set of private extractors. Each extractor returns the last matching text, image or
 * custom-payload field, or null or empty when there is none. Custom elements carry JSON whose type
 * field marks an image, a video, a video call, a notice, an inquiry start or an inquiry close.
 * convert hides a row when every extractor comes up empty, then applies the matching blocks in a
 * fixed order, so a later match overwrites the time label and visibilities set by an earlier one.
 */
package cn.bellelio.deerhome.adapter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.CustomMessage;
import cn.bellelio.deerhome.entity.InquiryMessage;
import cn.bellelio.deerhome.entity.VideoChatInfo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.DateUtil;
import cn.bellelio.deerhome.util.ScreenUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

public class TIMmessageAdapter extends BaseMultiItemQuickAdapter<InquiryMessage, BaseViewHolder> {

    /**
     * Item-type keys registered in the constructor: 0 selects the layout for the other party's
     * messages, and 1 selects the layout for the user's own, which is also the only one that gets
     * an avatar.
     */
    public static final int MESSAGE_FOR_OTHER = 0;
    public static final int MESSAGE_FOR_ME = 1;
    /**
     * Read once when the adapter is built, so a later change to the stored head image does not
     * show in rows bound by this instance.
     */
    private String mAvatar = SettingManager.getInstance().getUserInfo().getHead();
    /**
     * Null until setVideoChatlistener is called; click handlers check it at tap time, so it can be
     * set after rows are bound.
     */
    private VideoChatListener videoChatlistener;
    /**
     * Loaded once when the adapter is created; this one drawable instance is shared by every
     * video-call row.
     */
    private Drawable icVideoChat=ContextCompat.getDrawable(Deerhome.mContext,R.drawable.ic_video_chat);

    /**
     * Each InquiryMessage's getItemType() must return one of these two keys for the multi-type
     * adapter to pick a layout.
     */
    public TIMmessageAdapter(List<InquiryMessage> data) {
        super(data);
        this.addItemType(MESSAGE_FOR_OTHER, R.layout.item_inquiry_message_other);
        this.addItemType(MESSAGE_FOR_ME, R.layout.item_inquiry_message_me);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InquiryMessage item) {
        helper.getAdapterPosition();
        // ll_item is toggled to hide the whole row, and content_view to hide the bubble while
        // tv_chat_hit shows a notice text instead of a time.
        View llItem = helper.itemView.findViewById(R.id.ll_item);
        TextView tvTime= (TextView) helper.itemView.findViewById(R.id.tv_chat_hit);
        View contenView = helper.itemView.findViewById(R.id.content_view);
        SimpleDraweeView userAvatar = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_user_avatar);
        View chatText=helper.itemView.findViewById(R.id.ll_chat_text);
        TextView tvText=(TextView)helper.itemView.findViewById(R.id.tv_message_text);
        SimpleDraweeView ivPicture=(SimpleDraweeView) helper.itemView.findViewById(R.id.message_picture);
        View videoinfo=helper.itemView.findViewById(R.id.video_view);
        SimpleDraweeView ivVideoCover=(SimpleDraweeView)helper.itemView.findViewById(R.id.video_cover);


        //判断消息体内是否有能显示的消息，如果没有，则隐藏item
        if (getVideoChatInfo(item.getMessageContent()) != null ||
                getVideoInfo(item.getMessageContent()) != null ||
                getCustomImage(item.getMessageContent()) != null ||
                getMessageImage(item.getMessageContent()) != null ||
                !getMessageText(item.getMessageContent()).isEmpty() ||
                getInquiryOverInfo(item.getMessageContent()) != null ||
                getHitInfo(item.getMessageContent()) != null ||
                getInquiryStartInfo(item.getMessageContent())!=null) {
            // At least one extractor found something, so the row is shown; a message whose custom
            // type matches none of the six handled strings, and that has no text or image, falls
            // to the GONE branch.
            llItem.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the empty row takes no space; when the view is
            // recycled for a displayable message, the branch above makes it visible again.
            llItem.setVisibility(View.GONE);
        }
        // Rows for the other party never set an avatar here, so they keep whatever their layout or
        // a previous binding left.
        if (item.getItemType()==MESSAGE_FOR_ME){
            userAvatar.setImageURI(StringUtil.getHostImageUrl(mAvatar));
        }

        //开始问诊
        if (getInquiryStartInfo(item.getMessageContent())!=null) {
            // Start, notice and close rows show only text in tv_chat_hit and hide the bubble; the
            // start text is never null at this point because its extractor supplies a default.
            tvTime.setText(getInquiryStartInfo(item.getMessageContent()));
            contenView.setVisibility(View.GONE);
        }

        //   提示-系统消息
        if (getHitInfo(item.getMessageContent()) != null) {
            // Notice text comes from the custom element's description, not from its JSON payload.
            tvTime.setText(getHitInfo(item.getMessageContent()));
            contenView.setVisibility(View.GONE);
        }

        //   结束问诊
        if (getInquiryOverInfo(item.getMessageContent()) != null) {
            tvTime.setText(getInquiryOverInfo(item.getMessageContent()));
            contenView.setVisibility(View.GONE);
        }

        //   文字
        if (!getMessageText(item.getMessageContent()).isEmpty()) {
            // timestamp() is in seconds and is multiplied by 1000 to get the milliseconds DateUtil
            // expects.
            tvTime.setText(DateUtil.getMessageTime(item.getMessageContent().timestamp() * 1000));
            Log.i("000","消息时间——————"+item.getMessageContent().timestamp());
            // Each content branch sets all three content views (text, picture, video), so a
            // recycled row shows no stale content from another message type.
            contenView.setVisibility(View.VISIBLE);
            chatText.setVisibility(View.VISIBLE);
            tvText.setText(getMessageText(item.getMessageContent()));
            // A row recycled from a video-call message drops that message's icon.
            tvText.setCompoundDrawables(null,null,null,null);
            ivPicture.setVisibility(View.GONE);
            videoinfo.setVisibility(View.GONE);
        }

        //   图片1——系统
        if (getMessageImage(item.getMessageContent())!= null) {
            tvTime.setText(DateUtil.getMessageTime(item.getMessageContent().timestamp() * 1000));
            contenView.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            // getMessageImage returns the first entry of the last Image element's image list.
            TIMImage timimage=getMessageImage(item.getMessageContent());
            // The cast applies to the width before the division, so the ratio is a float: an
            // 800×600 image gives 800/600 ≈ 1.33, and the view's height follows its width at that
            // ratio.
            ivPicture.setAspectRatio((float) timimage.getWidth()/timimage.getHeight());
            ivPicture.setImageURI(timimage.getUrl());
            chatText.setVisibility(View.GONE);
            videoinfo.setVisibility(View.GONE);
        }

        //   图片2——自定义消息
        if (getCustomImage(item.getMessageContent())!= null) {
            tvTime.setText(DateUtil.getMessageTime(item.getMessageContent().timestamp() * 1000));
            contenView.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            // Custom images get a fixed width of 146 dp converted to pixels; setControllerListener
            // derives the height once the image has loaded.
            setControllerListener(ivPicture,getCustomImage(item.getMessageContent()), ScreenUtil.dpTopx(Deerhome.mContext,146));
            chatText.setVisibility(View.GONE);
            videoinfo.setVisibility(View.GONE);
        }
        //   视频
        if (getVideoInfo(item.getMessageContent())!= null) {
            final VideoMessageInfo videoInfo=getVideoInfo(item.getMessageContent());
            tvTime.setText(DateUtil.getMessageTime(item.getMessageContent().timestamp() * 1000));
            contenView.setVisibility(View.VISIBLE);
            videoinfo.setVisibility(View.VISIBLE);
            // Poster and source paths are turned into full URLs by StringUtil.getHostImageUrl.
            ivVideoCover.setImageURI(StringUtil.getHostImageUrl(videoInfo.getPoster()));
            // The source URL rides on the cover's tag, so the click handler reads the URL of
            // whichever message is currently bound to this recycled view.
            ivVideoCover.setTag(StringUtil.getHostImageUrl(videoInfo.getSrc()));
            // A fresh click listener replaces the previous one on every bind; taps do nothing
            // until a VideoChatListener has been set.
            ivVideoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoChatlistener!=null){
                        videoChatlistener.getVideoInfo(view.getTag().toString());
                        Log.i("000",view.getTag().toString());
                    }
                }
            });
            chatText.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            Log.i("000","视频封面__"+StringUtil.getHostImageUrl(videoInfo.getPoster()));
        }
        //   视频聊天
        if (getVideoChatInfo(item.getMessageContent()) != null) {
            tvTime.setText(DateUtil.getMessageTime(item.getMessageContent().timestamp() * 1000));
            contenView.setVisibility(View.VISIBLE);
            chatText.setVisibility(View.VISIBLE);
            // Video-call rows show a fixed label; nothing from VideoChatInfo is displayed.
            tvText.setText("视频通话");
            tvText.setCompoundDrawablePadding(ScreenUtil.dpTopx(Deerhome.mContext,10));
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // first or the icon has zero size; here they are its minimum width and height.
            icVideoChat.setBounds(0,0,icVideoChat.getMinimumWidth(),icVideoChat.getMinimumHeight());
            tvText.setCompoundDrawables(icVideoChat,null,null,null);
            ivPicture.setVisibility(View.GONE);
            videoinfo.setVisibility(View.GONE);
        }

    }


    /**
     * Joins the trimmed text of every Text element with no separator, so " hi " and "there" give
     * "hithere"; with no text it returns the empty string rather than null, which lets convert
     * call isEmpty() directly.
     */
    private String getMessageText(TIMMessage msg) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) elem;
                text.append(textElem.getText().trim());
            }
        }
        return text.toString();
    }

    /**
     * Returns the first image of the last Image element's list, or null when the message has no
     * Image element; every element's type is logged along the way.
     */
    private TIMImage getMessageImage(final TIMMessage msg) {
        TIMImage image = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            Log.i("000", "elem type: " + elemType.name());
            if (elemType == TIMElemType.Image) {
                TIMImageElem imageElem = (TIMImageElem) elem;
                image = imageElem.getImageList().get(0);
            }
        }
        return image;
    }

    /**
     * Each Custom element's bytes are decoded to a JSON string and parsed into CustomMessage; this
     * returns the full URL of the path from the last payload typed IMAGE, or null if there is
     * none.
     */
    private String getCustomImage(final TIMMessage msg) {
        String imageUrl = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String josnString = StringUtil.byteToString(customElem.getData());
                Log.i("000","判断自定义图片发送——————"+josnString);
                CustomMessage message = StringUtil.jsonToObject(josnString, CustomMessage.class);
                if (StringUtil.isEquals("IMAGE", message.getType())) {
                    imageUrl=StringUtil.getHostImageUrl(message.getData().getPath());
                }
            }
        }
        return imageUrl;
    }

    /**
     * Same scan as getCustomImage, keyed on type VIDEO, returning the video info of the last
     * matching payload.
     */
    private VideoMessageInfo getVideoInfo(final TIMMessage msg) {
        VideoMessageInfo videoMessageInfo = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String josnString = StringUtil.byteToString(customElem.getData());
                Log.i("000","展示判断视频信息——————"+josnString);
                CustomMessage message = StringUtil.jsonToObject(josnString, CustomMessage.class);
                if (StringUtil.isEquals("VIDEO", message.getType())) {
                    videoMessageInfo= message.getData().getVideoMessageInfo();
                }
            }
        }
        return videoMessageInfo;
    }

    /**
     * Keyed on VIDEO_CHAT; convert only checks whether the result is null, because it shows a
     * fixed label.
     */
    private VideoChatInfo getVideoChatInfo(TIMMessage msg){
        VideoChatInfo videoChatInfo=null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 展示判断——————自定义消息内容---" + "视频聊天：" + jsonString);
                CustomMessage message = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("VIDEO_CHAT", message.getType())) {
                    videoChatInfo = message.getData().getVideoChatInfo();
                }
            }
        }
        return videoChatInfo;
    }

    /**
     * For NOTICE payloads the displayed text is the element's description; a null description
     * makes the notice count as absent both for the visibility check and for display.
     */
    private String getHitInfo(final TIMMessage msg){
        String hitInfo=null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 展示判断——————自定义消息内容----" + "提示：" + jsonString);
                CustomMessage message = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("NOTICE", message.getType())) {
                    hitInfo = customElem.getDesc();
                }
            }
        }
        return hitInfo;
    }

    /**
     * Works like getHitInfo, but for INQUIRY_CLOSE payloads.
     */
    private String getInquiryOverInfo(final TIMMessage msg){
        String overInfo=null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 展示判断——————自定义消息内容----" + "问诊结束：" + jsonString);
                CustomMessage message = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("INQUIRY_CLOSE", message.getType())) {
                    overInfo=customElem.getDesc();
                }
            }
        }
        return overInfo;
    }

    /**
     * Unlike the notice and close extractors, an INQUIRY_START element always yields text, because
     * a null or empty description is replaced by the default label.
     */
    private String getInquiryStartInfo(final TIMMessage msg) {
        String startInfo=null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String jsonString = StringUtil.byteToString(customElem.getData());
                CustomMessage message = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("INQUIRY_START",message.getType())){
                    startInfo=customElem.getDesc();
                    if (startInfo==null||startInfo.isEmpty()){
                        startInfo="问诊开始";
                    }
                }
            }
        }
        return startInfo;
    }


    /**
     * Implemented by the adapter's owner; receives the full source URL of a tapped video message.
     */
    public interface VideoChatListener{
        void getVideoInfo(String src);
    }

    public void setVideoChatlistener(VideoChatListener listener){
        this.videoChatlistener=listener;
    }

    /**
     * Loads imagePath into the view and, when the final image arrives, fixes the width at
     * imageWidth and scales the height by the image's aspect ratio. For example, imageWidth 438
     * with an 800×600 image gives 438×600/800 = 328.5, truncated to 328. The layout params are
     * fetched before loading and modified in place. Intermediate images are only logged, and a
     * failure only prints its stack trace, leaving the size unchanged.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imagePath, final int imageWidth) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info there is no size to derive, so the current layout is kept.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.width = imageWidth;
                layoutParams.height = (int) ((float)(imageWidth * height) / width);
                simpleDraweeView.setLayoutParams(layoutParams);
            }
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        // The listener has to be on the controller before setController, so the final-image
        // callback reaches it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build();
        simpleDraweeView.setController(controller);
    }
}
