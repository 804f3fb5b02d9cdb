/*
 * Builds the Retrofit calls behind an article or post detail page: loading the detail, paging its
 * comments, favoring and unfavoring, and reporting or deleting a post. Most calls use the user
 * agent and token held by BaseModel. getPostDetail instead reads both fresh from PhoneUtil and
 * StringUtil.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.ArticelDetailContract;
import cn.bellelio.deerhome.entity.Article;
import cn.bellelio.deerhome.entity.ArticleCommentInfo;
import cn.bellelio.deerhome.entity.Post;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ArticleDetailModel extends BaseModel implements ArticelDetailContract.ArticalDetailModelContract {
    public ArticleDetailModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<Article>> getArticleDetail(int articleId) {
        return Api.getApiServer().getArticleDetail(userAgent, token, articleId);
    }

    @Override
    public Call<NetworkResponse<Post>> getPostDetail(int postId) {
        // These locals shadow the inherited fields, so this request carries a freshly read token.
        // The inherited token field itself is left unchanged.
        String use_Agent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        return Api.getApiServer().getPostDetail(use_Agent, token, postId);
    }

    @Override
    public Call<NetworkResponse<ArticleCommentInfo>> getComments(int type, int articleId, int commentId, int isNew) {
        // Type 1 selects article comments and type 2 selects post comments, with articleId then
        // serving as the post id. commentId and isNew pass through unchanged.
        if (type == 1) {
            return Api.getApiServer().getArticleComment(userAgent, token, articleId, commentId, isNew);
        } else if (type == 2) {
            return Api.getApiServer().getPostComment(userAgent, token, articleId, commentId, isNew);
        } else {
            // Any other type, for example 0, yields null instead of a Call, so the caller must
            // check before enqueuing.
            return null;
        }
    }

    @Override
    public Call<NetworkResponse> favorAriticle(int id) {
        return Api.getApiServer().favorArticle(userAgent, token, id);
    }

    @Override
    public Call<NetworkResponse> favorPost(int id) {
        return Api.getApiServer().favorPost(userAgent, token, id);
    }

    @Override
    public Call<NetworkResponse> unFavorArticle(int id) {
        return Api.getApiServer().unFavorAriticle(userAgent, token, id);
    }

    @Override
    public Call<NetworkResponse> unFavorPost(int id) {
        return Api.getApiServer().unFavorPost(userAgent, token, id);
    }

    @Override
    public Call<NetworkResponse> reportPost(int id, int reason_id, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason_id", reason_id);
        // Content is optional: null or "" leaves the key out of the form, while id and reason_id
        // are always sent.
        if (content != null && !content.isEmpty()) {
            map.put("content", content);
        }
        return Api.getApiServer().reportPost(userAgent, token, map);
    }

    @Override
    public Call<NetworkResponse> deletePost(int id) {
        return Api.getApiServer().deletePost(userAgent, token, id);
    }
}
