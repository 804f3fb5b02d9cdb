/*
 * Serves a news screen that mixes plain messages and message articles, plus marking a message
 * read. Every method first re-reads the token from StringUtil so the request carries the latest
 * stored value.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.NewsContract;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.entity.MessageInfo;
import cn.bellelio.deerhome.util.StringUtil;

import retrofit2.Call;

public class NewsModel extends BaseModel implements NewsContract.NewsModelContract {

    public NewsModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<MessageInfo>> getMessageList(int afterId, int isRefresh) {
        token = StringUtil.getToken();
        return Api.getApiServer().getMessageList( userAgent,token, afterId,  isRefresh);
    }

    @Override
    public Call<NetworkResponse<MessageArticleInfo>> getMessageArticleList(int afterId, int isRefresh) {
        token = StringUtil.getToken();
        // This is the same getMessageArticleList endpoint MessageArticleListModel uses, but with
        // the token refreshed first.
        return Api.getApiServer().getMessageArticleList(userAgent,token, afterId,  isRefresh);
    }

    @Override
    public Call<NetworkResponse> setNewsIsRead(int id) {
        token = StringUtil.getToken();
        // It targets setMessageRead, the plain-message endpoint, not setMessageArticleRead.
        return Api.getApiServer().setMessageRead(userAgent,token,id);
    }
}
