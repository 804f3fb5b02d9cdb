/*
 * Lists message articles page by page and marks a single one as read. Both calls use the BaseModel
 * userAgent and token without refreshing the token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.MessageArticleListContract;
import cn.bellelio.deerhome.entity.MessageArticleInfo;

import retrofit2.Call;

public class MessageArticleListModel extends BaseModel implements MessageArticleListContract.MessageArticleListModelContract {


    public MessageArticleListModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<MessageArticleInfo>> getMessageArticle(int afterId, int isRefresh) {
        return Api.getApiServer().getMessageArticleList(userAgent,token, afterId,  isRefresh);
    }

    @Override
    public Call<NetworkResponse> setMessageRead(int id) {
        // This calls setMessageArticleRead with the item id. NewsModel marks plain messages
        // through a different endpoint, setMessageRead.
        return Api.getApiServer().setMessageArticleRead(userAgent,token,id);
    }
}
