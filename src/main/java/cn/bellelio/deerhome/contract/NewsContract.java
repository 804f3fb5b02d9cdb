/*
 * Loads the message list and the article messages in pages, and marks a message as read.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.entity.MessageInfo;

import retrofit2.Call;

public interface NewsContract {
    interface NewsModelContract {
        //获取消息列表
        Call<NetworkResponse<MessageInfo>> getMessageList(int afterId, int isRefresh);

        //获取文章消息
        Call<NetworkResponse<MessageArticleInfo>> getMessageArticleList(int afterId, int isRefresh);

        //设置消息状态为已读
        Call<NetworkResponse> setNewsIsRead(int messageId);
    }

    /**
     * MessageInfo has three callbacks, article messages have one, and marking as read has none, so
     * no callback carries a success flag.
     */
    interface NewsViewContract {
        void showMessageInfo(MessageInfo info);

        void showArticleInfo(MessageArticleInfo info);

        void showMoreMessageInfo(MessageInfo info);

        void showRefreshMessageInfo(MessageInfo info);
    }

    /**
     * getMesageInfo and getMessageArticleInfo pass the same afterId and isRefresh pair as their
     * model calls.
     */
    interface NewsPresenterContract {
        void getMesageInfo(int afterId, int isRefresh);

        void getMessageArticleInfo(int afterId, int isRefresh);

        void setNewsIsRead(int messageId);
    }
}
