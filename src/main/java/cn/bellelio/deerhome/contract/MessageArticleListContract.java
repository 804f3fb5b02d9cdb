/*
 * Lists article messages in pages and marks one as read by messageId. Marking a message returns a
 * bare NetworkResponse and has no view callback.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.MessageArticleInfo;

import retrofit2.Call;

public interface MessageArticleListContract {
    interface MessageArticleListModelContract {
        //获取文章消息
        Call<NetworkResponse<MessageArticleInfo>> getMessageArticle(int afterId, int isRefresh);

        //设置文章消息为已读
        Call<NetworkResponse> setMessageRead(int messageId);
    }

    /**
     * All three callbacks take the same MessageArticleInfo type, so one getMessageArticle call
     * must feed each of them.
     */
    interface MessageArticleListViewContract {
        void refreshMessageArticle(MessageArticleInfo info);

        void showMessageArticle(MessageArticleInfo info);

        void showMoreMessageArticle(MessageArticleInfo info);
    }

    interface MessageArticleListPresenterContract {
        //获取文章消息
        void getMessageArticle(int afterId, int isRefresh);

        //设置文章消息为已读
        void setMessageRead(int messageId);
    }
}
