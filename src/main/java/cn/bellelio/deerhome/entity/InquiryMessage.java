/*
 * Wraps a TIMMessage with an int location so that messages can sit in a multi-type adapter list.
 * That list picks each row's layout from getItemType.
 */
package cn.bellelio.deerhome.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.TIMMessage;

public class InquiryMessage implements MultiItemEntity {


    private TIMMessage messageContent;
    private int messageType;
    // also used as the adapter item type
    private int location;

    public InquiryMessage(TIMMessage messageContent,int location) {
        this.messageContent = messageContent;
        this.location =location;
    }

    public TIMMessage getMessageContent() {
        return messageContent;
    }

    public int getLocation() {
        return location;
    }

    public void setMessageContent(TIMMessage messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Changing this after the row is bound also changes the item type the adapter reads for it.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public int getItemType() {
        return location;
    }
}
