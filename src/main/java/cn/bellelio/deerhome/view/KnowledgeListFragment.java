/*
 * Shows a pageable article list filtered by category: a row of category tags on top and a
 * RecyclerView below, both filled by the presenter calling back into the view-contract methods.
 * The first load and every tag tap request page one with lastId 0. Scrolling to the end asks for
 * the next page, using the id of the last item received as a cursor. Pulling down reloads page one
 * with flag 1. All three paths share mData, knowledgeCount and lastId, and each bind method
 * rewrites them so the next load-more knows where to continue and when to stop.
 */
package cn.bellelio.deerhome.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.ArticalAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.KnowledgeListContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.model.KnowledgeListModel;
import cn.bellelio.deerhome.presenter.KnowledgeListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeListFragment extends BaseFragment implements KnowledgeListContract.KnowledgeListViewContract, BaseRefreshListener {

    private KnowledgeListModel mModel;
    private KnowledgeListPresenter mPresenter;
    private TagAdapter mOptionsAdapter;
    private ArticalAdapter mAdapter;
    private RecyclerView mContent;
    private PullToRefreshLayout refreshLayout;
    private List<MultiItemEntity> mData = new ArrayList<>();
    private List<Cat> cats = new ArrayList<>();
    private Cat selectCat;//选择的版块
    private TagFlowLayout rgOptions;//版块选择

    /**
     * Category id sent with every request; 0 is the id of the "全部" tag that showCats puts first.
     */
    private int catId=0;
    /**
     * Paging cursor: the id of the last item of the most recent page, reset to 0 before a first
     * page is fetched.
     */
    private int lastId=0;
    private int isRefresh = 0;//是否下拉刷新数据
    /**
     * Total reported with each response; load more stops once mData holds at least this many
     * items.
     */
    private int knowledgeCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new KnowledgeListModel(getActivity());
        mPresenter = new KnowledgeListPresenter(this,mModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView runs before the two requests so that mAdapter and mOptionsAdapter already exist
        // when the presenter calls showCats or a bind method.
        initView(inflater);
        getCats();
        initData();
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_knowledge_list;
    }

    private void getCats(){
        mPresenter.getCats();
    }

    private void initData(){
        // Starting from 0 requests the first page instead of continuing after the previous
        // category's last item.
        lastId = 0;
        Log.i("000","版块————"+catId);
        getData();
    }

    private void getData(){
        mPresenter.getKnowledgeList(catId,lastId,isRefresh);
    }

    private void initView(final LayoutInflater inflater) {
        mContent = (RecyclerView) mRootView.findViewById(R.id.rv_knowledge);
        if(mContent.getLayoutManager() == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mContent.setLayoutManager(layoutManager);
        }

        mAdapter = new ArticalAdapter(mData);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs after Constant.LOAD_MORE_DELAY and reads knowledgeCount as set by
                // the latest response. For example, with 20 items shown and a count of 20 the
                // footer ends; with a count of 35 the next page after lastId is fetched.
                mContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.size() >= knowledgeCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            getData();
                        }
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },mContent);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every element of mData comes from info.getList() in the bind methods, so the
                // cast matches what was added.
                KnowledgeList.ListBean article = (KnowledgeList.ListBean) mData.get(position);
                goArticleDetail(article.getId());
            }
        });
        mContent.setAdapter(mAdapter);
        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        // Only pull-down refresh is used from this layout; paging at the bottom is handled by the
        // adapter's load-more listener, which is why loadMore below is empty.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);

        rgOptions = (TagFlowLayout) mRootView.findViewById(R.id.rg_options);

        mOptionsAdapter=new TagAdapter<Cat>(cats) {
            @Override
            public View getView(FlowLayout parent, int position, Cat cat) {
                TextView tv= (TextView) inflater.inflate(R.layout.knowledge_cat, null);
                tv.setText(cat.getName());
                return tv;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                view.setBackgroundResource(R.drawable.circle_button_press_bg);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackgroundResource(R.drawable.circle_button_nomal_bg);
            }
        };

        rgOptions.setAdapter(mOptionsAdapter);

        rgOptions.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectCat = cats.get(position);
                catId = selectCat.getId();
                // Marks only the tapped tag as selected, so onSelected and unSelected swap the two
                // backgrounds.
                mOptionsAdapter.setSelectedList(position);
                Log.i("000","选择："+selectCat.getId()+"__"+selectCat.getName());
                // The tap is consumed after a fresh first page for the new category is requested.
                initData();
                return true;
            }
        });
    }

    private void refreshData(){
        // Always asks for the first page (cursor 0) with flag 1, while getData passes lastId and
        // isRefresh instead.
        mPresenter.getKnowledgeList(catId,0,1);
    }

    @Override
    public void bindKnowledgeInfo(KnowledgeList info) {
        // Replaces the list rather than appending, since a first page follows the initial load or
        // a category change.
        knowledgeCount = info.getCount();
        mData.clear();
        mData.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
        // A new first page (e.g. another category) may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void bindMoreKnowledgeInfo(KnowledgeList info) {
        // Clears the adapter's loading state so the next scroll to the bottom can trigger another
        // request.
        mAdapter.loadMoreComplete();
        knowledgeCount = info.getCount();
        mData.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshInfo(KnowledgeList info) {
        knowledgeCount = info.getCount();
        mData.clear();
        mData.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
        // Turns paging back on after refresh switched it off while the reload was pending.
        mAdapter.setEnableLoadMore(true);
    }

    private void getLastId(KnowledgeList info){
        // An empty page leaves lastId unchanged; otherwise the last element's id becomes the
        // cursor. For example, a page ending with id 812 makes the next request continue after
        // 812.
        int size = info.getList().size();
        if(size > 0){
            lastId = info.getList().get(size -1).getId();
        }
    }

    private void goArticleDetail(int articleId){
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id",articleId);
        intent.putExtra("article_type",ArticleDetailActivity.COMMENT_TYPE_ARTICLE);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        Handler handler = new Handler();
        // After a 500 ms delay, paging is disabled so a load-more request cannot interleave with
        // the reload. The spinner is then closed right after the request is issued, not when its
        // data arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();
            }
        },500);
    }

    @Override
    public void loadMore() {}

    @Override
    public void showCats(List<Cat> cats) {
        // Only the first call fills the list, so repeated category responses do not duplicate
        // tags. The added "全部" tag with id 0 goes first and is preselected to match the initial
        // catId of 0.
        if(this.cats.size() == 0){
            this.cats.clear();
            this.cats.add(new Cat(0,"全部"));
            this.cats.addAll(cats);
            mOptionsAdapter.setSelectedList(0);
            mOptionsAdapter.notifyDataChanged();
        }

    }
}
