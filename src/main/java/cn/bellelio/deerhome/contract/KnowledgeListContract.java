/*
 * Loads knowledge categories and the article list for a category. getKnowledgeList passes catId,
 * afterId and isRefresh to the model's getKnowLedgeList.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.KnowledgeList;

import java.util.List;

import retrofit2.Call;

public interface KnowledgeListContract {
    interface KnowledgeListModelContract {
        //获取科普的分类
        Call<NetworkResponse<List<Cat>>> getCats();

        //获取文章
        Call<NetworkResponse<KnowledgeList>> getKnowLedgeList(int catId, int afterId, int isRefresh);
    }

    /**
     * Three of these callbacks take the same KnowledgeList type, so only the method called tells
     * the view to bind, refresh or append.
     */
    interface KnowledgeListViewContract {
        void bindKnowledgeInfo(KnowledgeList knowledgeList);

        void refreshInfo(KnowledgeList knowledgeList);

        void showCats(List<Cat> cats);

        void bindMoreKnowledgeInfo(KnowledgeList knowledgeList);
    }

    interface KnowledgeListPresenterContract {
        void getCats();

        void getKnowledgeList(int catId, int afterId, int isRefresh);
    }
}
