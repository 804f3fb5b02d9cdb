/*
 * Groups the interfaces for a keyword search narrowed by a type string. The presenter and the
 * model take the same four arguments, and the view receives either a first result set or further
 * data.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.SearchComplex;

import retrofit2.Call;

public interface SearchComplexContract {

    interface SearchComplexModelContract{
        Call<NetworkResponse<SearchComplex>> search(String keyword,String type,int afterId,int isRefresh);
    }

    interface SearchComplexViewContract{

        void bindSearchResult(SearchComplex searchData);

        void bindMoreData(SearchComplex searchData);

    }

    interface SearchComplexPresenterContract{
        void search(String keyword,String type,int afterId,int isRefresh);
    }
}
