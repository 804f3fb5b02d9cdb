/*
 * Loads a paged history list through the model's Retrofit call and passes each successful page,
 * marked by code 10000, to one of three view methods chosen from the afterId and refresh
 * arguments. A failure that is an ApiException either opens the login dialog, when the token has
 * expired, or shows its message as a toast; any other failure is only printed. The create and
 * destroy hooks do nothing.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.HistoryContract;
import cn.bellelio.deerhome.entity.HistoryInfo;
import cn.bellelio.deerhome.model.HistoryModel;
import cn.bellelio.deerhome.view.HistoryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryPresenter extends BasePresenter<HistoryActivity, HistoryModel> implements HistoryContract.HistoryPresenterContract {

    public HistoryPresenter(HistoryActivity mView, HistoryModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getHistory(final int afterId, final int refresh) {
        mModel.getHistorys(afterId, refresh).enqueue(new Callback<NetworkResponse<HistoryInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<HistoryInfo>> call, Response<NetworkResponse<HistoryInfo>> response) {
                // A reply with no parsed body, as Retrofit gives for an error status, ends here
                // and the view is not told.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 10000) {//成功
                    // Example: afterId 0 with refresh 0 binds a first page; refresh 1 refreshes
                    // whatever afterId is; afterId 12 with refresh 0 appends. A pair that matches
                    // no branch, such as afterId 0 with refresh 2, updates nothing.
                    if (afterId == 0 && refresh == 0) {//首次加载
                        mView.bindHistory(response.body().getData());
                    } else if (refresh == 1) {//下拉刷新
                        mView.refreshHistory(response.body().getData());
                    } else if (afterId != 0 && refresh == 0) {//上拉加载更多
                        mView.bindMoreHistory(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<HistoryInfo>> call, Throwable t) {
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
