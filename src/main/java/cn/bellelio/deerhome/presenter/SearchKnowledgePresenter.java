/*
 * Runs an asynchronous article search for the knowledge search fragment and sends each successful
 * page to one of two view methods. search builds the call through the model, and Retrofit later
 * calls onResponse or onFailure. The presenter holds no state of its own, so which view method
 * fires depends only on the lastId and refresh values captured when search was called. create and
 * destroy are empty, so no setup order is needed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.SearchKnowledgeContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.model.SearchKnowledgeModel;
import cn.bellelio.deerhome.view.SearchKnowledgeFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchKnowledgePresenter extends BasePresenter<SearchKnowledgeFragment, SearchKnowledgeModel>
        implements SearchKnowledgeContract.SearchKnowledgePresenterContract {


    public SearchKnowledgePresenter(SearchKnowledgeFragment view, SearchKnowledgeModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void search(String word, String type, int lastId, final int refresh) {

        // The type sent to the model is always the literal "article".
        mModel.search(word, "article", lastId, refresh).enqueue(new Callback<NetworkResponse<SearchComplex>>() {
            @Override
            public void onResponse(Call<NetworkResponse<SearchComplex>> call, Response<NetworkResponse<SearchComplex>> response) {
                // Only a non-null body whose code equals 10000 reaches the view; any other code,
                // or a null body, ends here with no view call.
                if (response.body() != null && response.body().getCode() == 10000) {
                    SearchComplex data = response.body().getData();
                    // Example: lastId 0 and refresh 0 go to bindSearchResult, and lastId 25 with
                    // refresh 0 goes to bindMoreData. refresh 1 goes to bindSearchResult whatever
                    // lastId is. A negative lastId with refresh 0, or refresh 2, calls neither
                    // method.
                    if (lastId == 0 && refresh == 0) {
                        mView.bindSearchResult(data);
                    } else if (lastId > 0 && refresh == 0) {
                        mView.bindMoreData(data);
                    } else if (refresh == 1) {
                        mView.bindSearchResult(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<SearchComplex>> call, Throwable t) {
                t.printStackTrace();
                // A failure that is not an ApiException only prints its stack trace, and the view
                // is not told.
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
