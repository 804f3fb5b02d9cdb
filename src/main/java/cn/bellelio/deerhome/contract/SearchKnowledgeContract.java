/*
 * Uses the same search signatures and SearchComplex result as SearchComplexContract, but under
 * separate interface types. This keeps implementations of this contract independent of the other
 * search contracts.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.SearchComplex;

import retrofit2.Call;

public interface SearchKnowledgeContract {

    interface SearchKnowledgeModelContract{

        Call<NetworkResponse<SearchComplex>> search(String keyword, String type, int afterId, int isRefresh);

    }

    interface SearchKnowledgePresenterContract{

        void search(String keyword,String type,int afterId,int isRefresh);

    }

    interface SearchKnowledgeViewContract{

        void bindSearchResult(SearchComplex searchData);

        void bindMoreData(SearchComplex moreData);

    }
}
