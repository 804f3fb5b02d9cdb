/*
 * Shows the combined search results as a list that loads more pages as it scrolls and supports
 * pull-to-refresh. When its view is built it takes the keyword from the host SearchActivity's
 * searchWord and asks for the first page. Later keywords arrive as SearchRecord events on the
 * EventBus default bus; the fragment registers in onCreate and unregisters in onDestroy. The
 * presenter answers through bindSearchResult, which replaces the list, or bindMoreData, which
 * appends to it. lastId (the id of the last item shown) is sent with each request, and searchCount
 * (the total) tells the list when to stop loading more.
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
import cn.bellelio.deerhome.contract.SearchComplexContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.entity.SearchRecord;
import cn.bellelio.deerhome.model.SearchComplexModel;
import cn.bellelio.deerhome.presenter.SearchComplexPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchComplexFragment extends BaseFragment<SearchComplexModel, SearchComplexPresenter> implements SearchComplexContract.SearchComplexViewContract, MSearchAdapter.OnClickSearArticleListener, BaseRefreshListener {
    private SearchComplexModel model;
    private RecyclerView rvContent;
    private MSearchAdapter mAdapter;
    private List<SearchComplex.ListBean> searchResult = new ArrayList<>();
    private SearchComplexPresenter mPresenter;
    /**
     * Zero is sent for a first page; otherwise it holds the id of the last item shown.
     */
    private int lastId = 0;
    /**
     * getData always sends this value, which stays 0; only refreshData sends 1.
     */
    private int isRefresh = 0;
    private PullToRefreshLayout refreshLayout;
    /**
     * The total from the latest response; load-more stops once the list holds this many items.
     */
    private int searchCount = 0;
    private String keyword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.i("000", "注册监听");
        model = new SearchComplexModel(getContext());
        mPresenter = new SearchComplexPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        getSearchText();
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_search_complex;
    }

    private void initView() {
        rvContent = (RecyclerView) mRootView.findViewById(R.id.rv_complex);
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MSearchAdapter(R.layout.item_search, searchResult);
        mAdapter.setOnclickSearchInfo(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the delay, paging stops when the list already holds the total, e.g. 20
                // shown of a count of 20 calls loadMoreEnd; otherwise the next page is requested
                // from lastId.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchResult.size() >= searchCount) {
                            //数据全部加载完毕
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
        // The refresh layout's own load-more is off because the adapter handles paging.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void getSearchText() {
        // Assumes the host is a SearchActivity; any other host fails this cast.
        SearchActivity activity = (SearchActivity) getActivity();
        keyword = activity.searchWord;
        getData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.i("000", "注销监听");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchRecord searchRecord) {
        //处理事件
        if (!searchRecord.getText().isEmpty()) {
            keyword = searchRecord.getText();
            Log.i("000", "综合收到：___" + keyword);
            if (!keyword.isEmpty()) {
                // A new keyword restarts paging from the first page.
                lastId = 0;
                getData();
            }
        }
    }

    private void getData() {
        mPresenter.search(keyword, null, lastId, isRefresh);
    }

    private void refreshData() {
        mPresenter.search(keyword, null, 0, 1);
    }

    @Override
    public void bindSearchResult(SearchComplex searchResult) {
        Log.i("000", searchResult.getCount() + "");
        searchCount = searchResult.getCount();
        // The list is replaced in place, since the adapter holds this same list object.
        this.searchResult.clear();
        this.searchResult.addAll(searchResult.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
        // Refresh turns load-more off; it is turned back on once the replaced results arrive.
        mAdapter.setEnableLoadMore(true);
        // A new keyword's first page may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void bindMoreData(SearchComplex searchResult) {
        searchCount = searchResult.getCount();
        // Appends the next page; searchCount is read again in case the total changed.
        this.searchResult.addAll(searchResult.getList());
        getLastId();
        mAdapter.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    private void getLastId() {
        // An empty page leaves lastId at its old value.
        int size = searchResult.size();
        if (size > 0) {
            lastId = searchResult.get(size - 1).getId();
        }
    }

    @Override
    public void onClickArticle(int id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        // Type 1 marks an article and type 2 a post; both open the same detail screen.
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

    @Override
    public void refresh() {
        // Runs after 500 ms on the calling thread's looper. Load-more is off while the request is
        // out, and the spinner is closed as soon as the request is sent rather than when results
        // return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    /**
     * Empty because setCanLoadMore(false) keeps the refresh layout from calling it.
     */
    @Override
    public void loadMore() {

    }
}
