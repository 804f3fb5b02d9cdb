/*
 * Shows keyword search results in a paged vertical list and opens the detail screen for a tapped
 * result. The keyword comes first from the hosting SearchActivity and later from SearchRecord
 * events on the EventBus, and each new keyword searches from cursor 0. SearchKnowledgePresenter
 * answers through bindSearchResult, which replaces the list, or bindMoreData, which appends to it.
 * Both record the total count and the last item's id, which the adapter's load-more callback uses
 * to decide whether to fetch again and from where. Pull-to-refresh searches from cursor 0 with the
 * refresh flag set.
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
import cn.bellelio.deerhome.contract.SearchKnowledgeContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.entity.SearchRecord;
import cn.bellelio.deerhome.model.SearchKnowledgeModel;
import cn.bellelio.deerhome.presenter.SearchKnowledgePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索：知识界面
 *
 */

public class SearchKnowledgeFragment extends BaseFragment<SearchKnowledgeModel, SearchKnowledgePresenter> implements SearchKnowledgeContract.SearchKnowledgeViewContract, MSearchAdapter.OnClickSearArticleListener,BaseRefreshListener {

    private MSearchAdapter mAdapter;
    private PullToRefreshLayout refreshLayout;

    /**
     * Backing list handed to mAdapter, so every change to it must be followed by a notify call.
     */
    private List<SearchComplex.ListBean> mSearchResult=new ArrayList<>();
    private SearchKnowledgePresenter mPresenter;
    private SearchKnowledgeModel mModel;

    private RecyclerView rvContent;
    /**
     * Paging cursor: the id of the last loaded item, sent as the start of the next request; 0
     * means start from the top.
     */
    private int lastId=0;
    /**
     * Refresh flag sent by getData; refreshData sends 1 directly instead.
     */
    private int isRefresh=0;
    /**
     * Total hit count from the last response; load more stops once the list holds at least this
     * many items.
     */
    private int searchCount=0;

    private String keyword="";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so keyword events keep arriving while the
        // view is destroyed and recreated.
        EventBus.getDefault().register(this);
        Log.i("000","知识注册监听");
        mModel=new SearchKnowledgeModel(getContext());
        mPresenter=new SearchKnowledgePresenter(this,mModel);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call comes first because initView and the return value both read mRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        getSearchText();
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_search_knowledge;
    }

    private void initView(){
        rvContent= (RecyclerView) mRootView.findViewById(R.id.rv_knowledge);
        if (rvContent.getLayoutManager()==null){
            LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter=new MSearchAdapter(R.layout.item_search,mSearchResult);
        mAdapter.setOnclickSearchInfo(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs after Constant.LOAD_MORE_DELAY. Example: with searchCount 25 and
                // 20 items held, getData asks for the page after the 20th item's id; once 25 are
                // held, loadMoreEnd shows the end footer instead.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchResult.size()>=searchCount){//数据全部加载完毕
                            mAdapter.loadMoreEnd();
                        }else {
                            getData();
                        }
                    }
                }, Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        rvContent.setAdapter(mAdapter);

        // The pull layout's own load-more is off; paging is driven only by the adapter's footer.
        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }
    private void getSearchText(){
        // The cast requires this fragment to be hosted by SearchActivity.
        SearchActivity searchView= (SearchActivity) getActivity();
        keyword=searchView.searchWord;
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchRecord event){
        // Blank keywords are ignored, leaving the current results and cursor unchanged.
        if (!event.getText().isEmpty()){
            keyword=event.getText();
            Log.i("000","知识收到：___"+keyword);
            if (!keyword.isEmpty()){
                // Resetting the cursor makes the new keyword start at its first result instead of
                // after the old keyword's last id.
                lastId=0;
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

    //首次加载数据
    @Override
    public void bindSearchResult(SearchComplex data) {
        //列表数据加载
        Log.i("000",data.getCount()+"");
        searchCount=data.getCount();
        // Clearing first keeps items from an earlier keyword out of the new result set.
        mSearchResult.clear();
        mSearchResult.addAll(data.getList());
        //获取这次加载中最后的一个ID;
        getLastId();
        mAdapter.notifyDataSetChanged();
        //启用加载更多
        mAdapter.setEnableLoadMore(true);
        // A new keyword's first page may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void bindMoreData(SearchComplex data) {
        searchCount=data.getCount();
        mSearchResult.addAll(data.getList());
        getLastId();
        // Completing the load lets the footer fire onLoadMoreRequested again for the next page.
        mAdapter.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    //第一次进入：下拉刷新数据
    private void getData(){
        // Sends the current keyword and cursor; the second argument is null here.
        mPresenter.search(keyword,null,lastId,isRefresh);
    }
    //刷新数据：改变isRefresh=1
    private void refreshData(){
        // Asks from cursor 0 without touching lastId; the cursor is updated when the response is
        // bound.
        mPresenter.search(keyword,null,0,1);
    }

    //获取到最后一个index值
    private void getLastId(){
        // An empty list leaves lastId as it was, e.g. a new keyword with no hits keeps the 0 set
        // by onMessageEvent.
        int length =mSearchResult.size();
        if (length>0){
            lastId=mSearchResult.get(length-1).getId();
        }
    }

    @Override
    public void onClickArticle(int id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id",id);
        // Type 1 marks the id as an article; onClickPost sends 2 for a post.
        intent.putExtra("article_type",1);
        startActivity(intent);
    }

    @Override
    public void onClickPost(int id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id",id);
        intent.putExtra("article_type",2);
        startActivity(intent);
    }


    //刷新数据
    @Override
    public void refresh() {
        //网络请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load more is switched off while the list is reloaded; bindSearchResult turns it
                // back on.
                mAdapter.setEnableLoadMore(false);
                //刷新数据
                refreshData();
                // The refresh indicator closes right after the request is issued, not when its
                // results are bound.
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    /**
     * Left empty because the pull layout's load-more is disabled in initView.
     */
    @Override
    public void loadMore() {

    }
}
