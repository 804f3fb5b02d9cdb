/*
 * Loads post categories and pages of posts for a post-list fragment through asynchronous Retrofit
 * calls taken from the model. getPostList uses its lastId and isRefresh to route each successful
 * page to a first-load, append or refresh method on the fragment. getCats hands the category list
 * to showCats. Only replies whose body has code 10000 reach the fragment.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.PostListContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.model.PostListModel;
import cn.bellelio.deerhome.view.PostListFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostListPresenter extends BasePresenter<PostListFragment,PostListModel> implements PostListContract.PostListPresenterContract {

    public PostListPresenter(PostListFragment mView, PostListModel mModel) {
        super(mView, mModel);
    }
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void getPostList(final int catId,final int lastId, final int isRefresh) {
        mModel.getPostList(catId,lastId,isRefresh).enqueue(new Callback<NetworkResponse<PostList>>() {
            @Override
            public void onResponse(Call<NetworkResponse<PostList>> call, Response<NetworkResponse<PostList>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        // lastId 0 with isRefresh 0 binds the first page, and lastId 40 with
                        // isRefresh 0 appends. lastId 0 with isRefresh 1 refreshes. Refresh here
                        // also requires lastId 0, so lastId 40 with isRefresh 1 matches no branch
                        // and the page is dropped.
                        if (lastId == 0 && isRefresh ==0) {
                            mView.bindPostInfo(response.body().getData());
                        }else if (lastId > 0 && isRefresh ==0) {
                            mView.bindMorePostInfo(response.body().getData());
                        }
                        else if (lastId == 0 && isRefresh ==1) {
                            mView.refreshInfo(response.body().getData());
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<NetworkResponse<PostList>> call, Throwable t) {
                // This generic toast appears on every failure, before the ApiException checks. A
                // non-expired ApiException therefore gives two toasts in a row, and an expired
                // token gives a toast plus the login dialog. No stack trace is printed on this
                // path.
                mView.showToast("网络异常！");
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

    @Override
    public void getCats() {
        // The category list from getData goes to showCats as received, without checks for empty or
        // null.
        mModel.getCats().enqueue(new Callback<NetworkResponse<List<Cat>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<Cat>>> call, Response<NetworkResponse<List<Cat>>> response) {
                if(response.body()!=null){
                    if(response.body().getCode() == 10000){
                        mView.showCats(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<Cat>>> call, Throwable t) {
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
