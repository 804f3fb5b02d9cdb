/*
 * Matches SearchKnowledgeContract method for method. The model returns a Retrofit call carrying a
 * SearchComplex, the presenter takes the same keyword, type, afterId and isRefresh, and the view
 * gets a first or a further result.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.SearchComplex;

import retrofit2.Call;

public interface SearchPostContract {

    interface SearchPostModelContract{

        Call<NetworkResponse<SearchComplex>> search(String keyword, String type, int afterId, int isRefresh);

    }

    interface SearchPostPresenterContract{

        void search(String keyword,String type,int afterId,int isRefresh);

    }

    interface SearchPostViewContract{

        void bindSearchResult(SearchComplex searchData);

        void bindMoreData(SearchComplex moreData);

    }
}
