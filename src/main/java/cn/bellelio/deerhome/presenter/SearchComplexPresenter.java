/*
 * Runs a keyword search for a search-result fragment and routes each successful page to
 * bindSearchResult or bindMoreData, according to the call's lastId and refresh values. Only a body
 * with code 10000 reaches the fragment. Failures print the trace and show an ApiException as a
 * login dialog or a toast.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.SearchComplexContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.model.SearchComplexModel;
import cn.bellelio.deerhome.view.SearchComplexFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchComplexPresenter extends BasePresenter<SearchComplexFragment,SearchComplexModel> implements SearchComplexContract.SearchComplexPresenterContract {
    public SearchComplexPresenter(SearchComplexFragment mView, SearchComplexModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void search(String word, String type, int lastId, final int refresh) {
        // lastId is read inside the callback without being declared final. That compiles only
        // because the method never reassigns it.
        mModel.search(word,"",lastId,refresh).enqueue(new Callback<NetworkResponse<SearchComplex>>() {
            @Override
            public void onResponse(Call<NetworkResponse<SearchComplex>> call, Response<NetworkResponse<SearchComplex>> response) {
                if(response.body()!=null){
                    if(response.body().getCode() == 10000){
                        SearchComplex searchComplex = response.body().getData();
                        // lastId 0 with refresh 0, and any call with refresh 1, both go to
                        // bindSearchResult, so a refresh replaces results just as a new search
                        // does. lastId 30 with refresh 0 appends through bindMoreData. A negative
                        // lastId with refresh 0, or refresh 2, matches no branch and is ignored.
                        if (lastId == 0 && refresh==0) {
                            mView.bindSearchResult(searchComplex);
                        }
                        else if (lastId > 0 && refresh==0) {
                            mView.bindMoreData(searchComplex);
                        }
                        else if(refresh==1){
                            mView.bindSearchResult(searchComplex);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<SearchComplex>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }
}
