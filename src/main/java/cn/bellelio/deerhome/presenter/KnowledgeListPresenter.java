/*
 * Loads the knowledge article list and the category list from KnowledgeListModel and passes the
 * results to KnowledgeListFragment. Each request is enqueued asynchronously. Only a response body
 * whose code is 10000 reaches the view; a null body or any other code is ignored. For articles,
 * the lastId and isRefresh sent with the request also decide which view method gets the data. A
 * failure that is an ApiException opens the login dialog when the token has expired and shows a
 * toast otherwise.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.KnowledgeListContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.model.KnowledgeListModel;
import cn.bellelio.deerhome.view.KnowledgeListFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeListPresenter extends BasePresenter<KnowledgeListFragment, KnowledgeListModel> implements
        KnowledgeListContract.KnowledgeListPresenterContract {

    public KnowledgeListPresenter(KnowledgeListFragment mView, KnowledgeListModel mModel) {
        super(mView, mModel);
    }

    /**
     * Both lifecycle hooks are empty, so the presenter keeps no state between calls.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getKnowledgeList(int catId, int lastId, final int isRefresh) {

        // The callback reads lastId and isRefresh when the response arrives, so the values from
        // this call decide how its result is shown.
        mModel.getKnowLedgeList(catId, lastId, isRefresh).enqueue(new Callback<NetworkResponse<KnowledgeList>>() {
            @Override
            public void onResponse(Call<NetworkResponse<KnowledgeList>> call, Response<NetworkResponse<KnowledgeList>> response) {

                if (response.body() != null && response.body().getCode() == 10000) {

                    // Worked cases: lastId 0 with isRefresh 0 binds a first page. lastId 25 with
                    // isRefresh 0 appends through bindMoreKnowledgeInfo. isRefresh 1 calls
                    // refreshInfo whatever lastId is. A negative lastId with isRefresh 0, or an
                    // isRefresh other than 0 or 1, matches no branch.
                    if (isRefresh == 0 && lastId == 0) {
                        Log.i("000", "qinqiu");
                        mView.bindKnowledgeInfo(response.body().getData());

                    } else if (isRefresh == 0 && lastId > 0) {

                        mView.bindMoreKnowledgeInfo(response.body().getData());

                    } else if (isRefresh == 1) {

                        mView.refreshInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<KnowledgeList>> call, Throwable t) {

                t.printStackTrace();

                // Any other throwable, such as a network error, is only printed and the view is
                // not told.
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


    @Override
    public void getCats() {

        mModel.getCats().enqueue(new Callback<NetworkResponse<List<Cat>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<Cat>>> call, Response<NetworkResponse<List<Cat>>> response) {

                if (response.body() != null && response.body().getCode() == 10000) {
                    // The list goes to showCats exactly as the body carries it; it is not checked
                    // for null or emptiness here.
                    mView.showCats(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<Cat>>> call, Throwable t) {
                t.printStackTrace();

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
