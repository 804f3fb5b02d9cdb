/*
 * Loads a paged list of posts through the presenter, shows them in a vertical RecyclerView and
 * opens a detail screen when one is tapped. Requests go out through initData or refreshData, and
 * the presenter answers with showPostifo, which replaces the list, or showMorePost, which appends
 * to it. Both callbacks store the server's total count and move the afterId cursor to the last
 * loaded post, and the adapter's load-more listener compares the two to decide whether to ask for
 * another page.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.ArticalAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.MyPostContract;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.model.MyPostModel;
import cn.bellelio.deerhome.presenter.MyPostPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MyPostActivity
 * @Description:我的帖子
 */

public class MyPostActivity extends BaseActivity<MyPostModel, MyPostPresenter> implements MyPostContract.MyPostViewContract, BaseRefreshListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;

    private ArticalAdapter mAdapter;
    private List<MultiItemEntity> mData = new ArrayList<>();
    /**
     * Cursor sent with each page request: the id of the last loaded post, or 0 before any page has
     * arrived.
     */
    private int afterId = 0;
    /**
     * Flag sent with the first and the load-more requests; nothing here changes it, so it stays 0,
     * while refreshData sends 1.
     */
    private int isRefresh = 0;
    /**
     * Total post count reported by the server; load-more stops once mData holds at least this many
     * entries.
     */
    private int postCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPostModel model = new MyPostModel(this);
        MyPostPresenter presenter = new MyPostPresenter(this,model);
        // The model and presenter are handed to the base class before initData, which calls
        // mPresenter.
        initMVP(model,presenter);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("\u6211\u7684\u5e16\u5b50");
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new ArticalAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because mData is only filled from PostList lists in showPostifo
                // and showMorePost.
                PostList.ListBean post = (PostList.ListBean) mData.get(position);
                goPostDetail(post.getId());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with postCount 25 and 20 posts loaded, the next page is
                        // requested after afterId; with 25 loaded, loadMoreEnd shows the
                        // end-of-list footer instead.
                        if (mData.size() >= postCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            initData();
                        }
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        mAdapter.setEmptyView(R.layout.empty_view);

        rvContent.setAdapter(mAdapter);
        // The pull layout only handles pull-to-refresh; paging at the bottom is done by the
        // adapter's load-more listener.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void initData() {
        mPresenter.getMyPost(afterId,isRefresh);
    }

    private void refreshData(){
        // Refresh ignores the current cursor and asks again from 0 with the flag set to 1.
        mPresenter.getMyPost(0,1);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_post;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    private void goPostDetail(int postId){
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("article_id",postId);
        intent.putExtra("article_type",2);
        startActivity(intent);
    }

    /**
     * If the list is empty, afterId keeps its previous value.
     */
    private void getAfterId(){
        int size = mData.size();
        if (size>0){
            PostList.ListBean post = (PostList.ListBean) mData.get(size - 1);
            afterId = post.getId();
        }
    }
    @Override
    public void showPostifo(PostList postList) {
        postCount = postList.getCount();
        mData.clear();
        mData.addAll(postList.getList());
        getAfterId();
        mAdapter.notifyDataSetChanged();
        // Turns paging back on; refresh turns it off before reloading.
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMorePost(PostList postList) {
        // Clears the adapter's loading state, so reaching the bottom again can start the next page
        // request.
        mAdapter.loadMoreComplete();
        postCount = postList.getCount();
        mData.addAll(postList.getList());
        getAfterId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Paging is turned off while the list reloads and is turned back on in
                // showPostifo.
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();
            }
        },500);
    }

    @Override
    public void loadMore() {

    }
}
