/*
 * Runs a post search for the current keyword, lists the results in pages and opens the detail
 * screen when an item is tapped. The first keyword is read from SearchActivity when the view is
 * built; later ones arrive as SearchRecord events and restart paging from cursor 0.
 * SearchPostPresenter reports back through bindSearchResult, which swaps in a fresh list, and
 * bindMoreData, which adds a page. Both keep searchCount and lastId current, so the adapter's
 * load-more callback knows whether to fetch again and from where. A pull-down refresh re-runs the
 * search from cursor 0 with refresh flag 1.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MSearchAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.SearchPostContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.entity.SearchRecord;
import cn.bellelio.deerhome.model.SearchPostModel;
import cn.bellelio.deerhome.presenter.SearchPostPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索帖子
 */

public class SearchPostFragment extends BaseFragment<SearchPostModel, SearchPostPresenter> implements SearchPostContract.SearchPostViewContract, MSearchAdapter.OnClickSearArticleListener, BaseRefreshListener {
    private MSearchAdapter mAdapter;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView rvContent;
    /**
     * Same list instance the adapter displays; it is changed in place, never replaced.
     */
    private List<SearchComplex.ListBean> mSearchResult = new ArrayList<>();
    private SearchPostPresenter mPresenter;
    private SearchPostModel mModel;

    /**
     * Id of the last item held, used as the next page's start; 0 requests the first page.
     */
    private int lastId = 0;
    private int isRefresh = 0;
    /**
     * Total result count from the latest response, the limit for paging.
     */
    private int searchCount = 0;
    private String keyword = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events are received for the fragment's whole
        // lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        mModel = new SearchPostModel(getContext());
        mPresenter = new SearchPostPresenter(this, mModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is needed by initView, so the base class call must come first.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        getSearchText();
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_search_post;
    }

    private void initView() {
        rvContent = (RecyclerView) mRootView.findViewById(R.id.rv_post);
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MSearchAdapter(R.layout.item_search, mSearchResult);
        mAdapter.setOnclickSearchInfo(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with searchCount 12 and 12 items held, paging ends with loadMoreEnd;
                // with 10 held, getData requests the items after the tenth item's id.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchResult.size() >= searchCount) {//数据全部加载完毕
                            mAdapter.loadMoreEnd();
                        } else {
                            getData();
                        }
                    }
                }, Constant.LOAD_MORE_DELAY);
            }
        }, rvContent);
        rvContent.setAdapter(mAdapter);

        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        // Bottom paging belongs to the adapter, so the pull layout only handles refresh.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void getSearchText() {
        // Requires SearchActivity as the host; any other activity makes this cast throw.
        SearchActivity searchView = (SearchActivity) getActivity();
        keyword = searchView.searchWord;
        getData();
    }
    //搜索控制
    @Override
    public void bindSearchResult(SearchComplex data) {
        Log.i("000", "" + data.getCount());
        searchCount = data.getCount();
        // A fresh result set replaces everything, so old items cannot mix with new ones.
        mSearchResult.clear();
        mSearchResult.addAll(data.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
        //启用加载更多
        mAdapter.setEnableLoadMore(true);
        // A new keyword's first page may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void bindMoreData(SearchComplex data) {
        searchCount = data.getCount();
        mSearchResult.addAll(data.getList());
        getLastId();
        // Marks this page as done so the footer can request the next one.
        mAdapter.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchRecord event) {
        // An empty keyword is ignored and the previous results stay.
        if (!event.getText().isEmpty()) {
            keyword = event.getText();
            Log.i("000", "帖子收到：___" + keyword);
            if (!keyword.isEmpty()) {
                // A new keyword must page from its start, not from the old keyword's last id.
                lastId = 0;
                getData();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //第一次进入：下拉刷新数据
    private void getData() {
        // The refresh field is passed as it is; only refreshData sends 1.
        mPresenter.search(keyword, null, lastId, isRefresh);
    }

    //刷新数据：改变isRefresh=1
    private void refreshData() {
        // lastId is not touched here; the bound response sets it.
        mPresenter.search(keyword, null, 0, 1);
    }

    //获取到最后一个index值
    private void getLastId() {
        // With an empty list lastId keeps its previous value.
        int length = mSearchResult.size();
        if (length > 0) {
            lastId = mSearchResult.get(length - 1).getId();
        }
    }

    //点击公告：跳到详情 1：文章  2：帖子
    @Override
    public void onClickArticle(int id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("article_type", 1);
        startActivity(intent);
    }

    @Override
    public void onClickPost(int id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("article_type", 2);
        startActivity(intent);
    }


    //刷新数据
    @Override
    public void refresh() {
        //网络请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the adapter paging while the list is reloaded; bindSearchResult enables it
                // again.
                mAdapter.setEnableLoadMore(false);
                //刷新数据
                refreshData();
                // Ends the spinner right after the request is sent rather than when its data is
                // bound.
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    @Override
    public void loadMore() {

    }
}
