/*
 * Shows the user's comments in a paged list with pull-down refresh, and an empty view when there
 * are none. initData asks the presenter for comments after afterId: the first call, from onCreate,
 * uses 0, and later calls from load-more use the id of the last loaded comment. Refresh asks again
 * with afterId 0 and flag 1. showCimmitView replaces the list and turns load-more on, and
 * showMoreCommit appends a page. commitCount, the total from the last response, stops paging once
 * that many comments are loaded.
 */
package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MyCommitAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.MyCommitContract;
import cn.bellelio.deerhome.entity.MyComment;
import cn.bellelio.deerhome.entity.MyCommentInfo;
import cn.bellelio.deerhome.model.MyCommitModel;
import cn.bellelio.deerhome.presenter.MyCommitPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCommitActivity extends BaseActivity<MyCommitModel, MyCommitPresenter> implements
        BaseRefreshListener, MyCommitContract.MyCommitViewContract {

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private MyCommitAdapter mAdapter;
    private int afterId = 0;
    /**
     * Stays 0 in this class, so initData always sends flag 0; refreshData sends 1 directly.
     */
    private int isRefresh = 0;
    private int commitCount = 0;
    private List<MyComment> comments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCommitModel model = new MyCommitModel(this);
        MyCommitPresenter presenter = new MyCommitPresenter(this,model);
        initMVP(model,presenter);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("我的评论");
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MyCommitAdapter(R.layout.item_my_commit,comments);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with a commitCount of 12 and 12 loaded, paging ends; with 10
                        // loaded, initData requests the page after the last id.
                        if (comments.size() >= commitCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            initData();
                        }
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        // The empty view shows while the list has no comments.
        mAdapter.setEmptyView(R.layout.empty_view);
        rvContent.setAdapter(mAdapter);
        // The pull layout only refreshes, and paging is left to the adapter.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void initData() {
        mPresenter.getMyCommitInfo(afterId,isRefresh);
    }
    /**
     * Always restarts from id 0 with flag 1, whatever afterId holds.
     */
    private void refreshData() {
        mPresenter.getMyCommitInfo(0,1);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_commit;
    }
    @OnClick(R.id.ib_close)
    public void goBack() {
        finish();
    }

    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more stays off until showCimmitView turns it on again, and the indicator
                // closes without waiting for the response.
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();

            }
        },500);
    }

    /**
     * Left empty; initView turns off the pull layout's load-more.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void showCimmitView(MyCommentInfo commentInfo) {
        commitCount = commentInfo.getCount();
        comments.clear();
        comments.addAll(commentInfo.getList());
        getAfterId();
        mAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMoreCommit(MyCommentInfo commentInfo) {
        // loadMoreComplete lets the adapter ask again, and the count check in the listener ends
        // paging.
        mAdapter.loadMoreComplete();
        commitCount = commentInfo.getCount();
        comments.addAll(commentInfo.getList());
        getAfterId();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A last comment id of 37 makes the next request start after 37; an empty list keeps the old
     * afterId.
     */
    private void getAfterId() {
        int commentsSize = comments.size();
        if (commentsSize > 0) {
            afterId = comments.get(commentsSize -1).getId();
        }
    }
}
