/*
 * Feeds the search screen its two lists: past search records read from local storage, and popular
 * search terms fetched from the server. The two methods are independent and share no state.
 * getSearchRecord answers synchronously on the calling thread. getSearchHots enqueues a Retrofit
 * call and answers later through the callback, so the screen may receive the records before the
 * hot terms.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.SearchContract;
import cn.bellelio.deerhome.greendao.DaoUtil;
import cn.bellelio.deerhome.model.SearchModel;
import cn.bellelio.deerhome.view.SearchActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPresrnter extends BasePresenter<SearchActivity, SearchModel>
        implements SearchContract.SearchPresenterContract {

    public SearchPresrnter(SearchActivity view, SearchModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getSearchRecord() {
        // Reads every stored record through DaoUtil and passes the list straight to the view, with
        // no network call and no filtering.
        mView.showRecord(DaoUtil.getAllSearchRecord());
    }

    @Override
    public void getSearchHots() {
        mModel.getSearchHots().enqueue(new Callback<NetworkResponse<List<String>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<String>>> call, Response<NetworkResponse<List<String>>> response) {
                // The hot-term list is shown only for a non-null body with code 10000; any other
                // outcome leaves the view untouched.
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showHots(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<String>>> call, Throwable t) {
                t.printStackTrace();
                // Errors other than ApiException are only printed, so a dropped connection shows
                // no hot terms and no message.
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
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
