/*
 * Shows a paged list of posts, filtered by a category chosen from a row of tags, and opens post
 * detail or the publish screen. The presenter does the fetching and answers through three
 * callbacks: bindPostInfo replaces the list with a first page, bindMorePostInfo appends the next
 * page, and refreshInfo replaces it after a pull refresh. catId picks the category, lastId is the
 * id of the last post shown and serves as the cursor for the next page, and postCount is the
 * server's total, which decides when paging stops. onCreate must build the presenter before
 * onCreateView asks it for categories and the first page.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.ArticalAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.PostListContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.model.PostListModel;
import cn.bellelio.deerhome.presenter.PostListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends BaseFragment implements PostListContract.PostListViewContract, BaseRefreshListener, View.OnClickListener {
    private PullToRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvContent;
    private List<MultiItemEntity> mData = new ArrayList<>();
    private ArticalAdapter mAdapter;
    private PostListPresenter mPresenter;
    private PostListModel mModel;

    private TagFlowLayout rgOptions;
    private TagAdapter mOptionsAdapter;
    private List<Cat> cats = new ArrayList<>();
    private Cat selectCat;
    /**
     * 0 matches the first "全部" entry that showCats inserts, which is also the tag selected by
     * default.
     */
    private int catId = 0;
    /**
     * Cursor for paging: the id of the last post received, or 0 to ask for the first page.
     */
    private int lastId = 0;
    /**
     * Total post count from the latest response; load-more stops once mData holds this many.
     */
    private int postCount = 0;

    private ImageView goPublish;
    private int selectIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist here, because onCreateView calls it through getCats and
        // initData.
        mModel = new PostListModel(getContext());
        mPresenter = new PostListPresenter(this, mModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater);
        initRefreshLayout();
        // Categories and the first page are requested together; the first page uses catId 0 before
        // any tag is clicked.
        getCats();
        initData();

        return mRootView;
    }

    private void initView(final LayoutInflater inflater) {
        rvContent = mRootView.findViewById(R.id.rv_post);
        // A layout manager already set on the RecyclerView is kept; a vertical one is added only
        // when none exists.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new ArticalAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on mData holding only PostList.ListBean items, which holds
                // because every add comes from info.getList().
                PostList.ListBean post = (PostList.ListBean) mData.get(position);
                goPostDetail(post.getId());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs after Constant.LOAD_MORE_DELAY on the RecyclerView's queue. With 20 posts
                // shown and postCount 20, it ends paging; with 10 of 20, it fetches the page after
                // lastId.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.size() >=postCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            getData();
                        }
                    }
                },Constant.LOAD_MORE_DELAY);

            }
        },rvContent);
        rvContent.setAdapter(mAdapter);
        goPublish = mRootView.findViewById(R.id.iv_go_publish);
        goPublish.setOnClickListener(this);
        rgOptions = mRootView.findViewById(R.id.rg_options);
        // The adapter wraps the same cats list object that showCats fills, so notifyDataChanged
        // there makes the tags appear.
        mOptionsAdapter = new TagAdapter(cats) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) inflater.inflate(R.layout.knowledge_cat, null);
                Cat cat = (Cat) o;
                tv.setText(cat.getName());
                return tv;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // The background marks the selected tag; unSelected puts the normal background
                // back.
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
                // Switching category resets the cursor through initData, so the new category
                // starts at its first page and bindPostInfo replaces the old list.
                selectCat = cats.get(position);
                catId = selectCat.getId();
                mOptionsAdapter.setSelectedList(position);
                Log.i("000","选择："+selectCat.getId()+"__"+selectCat.getName());
                initData();
                return true;
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.refresh_view);
        // The layout only handles pull-down refresh; paging comes from the adapter's load-more
        // listener.
        mSwipeRefreshLayout.setCanLoadMore(false);
        mSwipeRefreshLayout.setRefreshListener(this);
    }

    private void getCats() {
        mPresenter.getCats();
    }

    private void initData(){
        // A reset to 0 makes getData fetch the first page instead of continuing after the previous
        // list.
        lastId = 0;
        getData();
    }

    private void getData() {
        mPresenter.getPostList(catId,lastId,0);
    }

    private  void refreshData(){
        mPresenter.getPostList(catId,0,1);
    }



    @Override
    public int getMrootView() {
        return R.layout.fragment_post_list;
    }

    @Override
    public void bindPostInfo(PostList info) {
        // The first page replaces whatever was shown, for example the posts of the previously
        // selected category.
        mData.clear();
        mData.addAll(info.getList());
        postCount = info.getCount();
        getLastId(info);
        mAdapter.notifyDataSetChanged();
        // A new first page (e.g. another category) may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void bindMorePostInfo(PostList info) {
        // The next page is appended, for example 10 shown plus 10 new gives 20, and lastId moves
        // to the last of the new items.
        mData.addAll(info.getList());
        postCount = info.getCount();
        getLastId(info);
        // Tells the adapter this page is done, so it can fire the load-more listener again when
        // scrolled to the end.
        mAdapter.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshInfo(PostList info) {
        this.postCount = info.getCount();
        mData.clear();
        mData.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
        // Turns back on the load-more that refresh() switched off before the request.
        mAdapter.setEnableLoadMore(true);
    }

    private void goPostDetail(int postId) {
        Intent intent = new Intent(getActivity(),ArticleDetailActivity.class);
        intent.putExtra("article_id",postId);
        intent.putExtra("article_type",2);
        startActivity(intent);
    }

    private void getLastId(PostList info) {
        int size = info.getList().size();
        // An empty page leaves lastId unchanged, so a later request repeats the same cursor.
        if (size > 0) {
            lastId = info.getList().get(size -1).getId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_go_publish:
                goPublish();
                break;
                default:
                    break;
        }
    }

    private void goPublish(){
        Intent intent = new Intent(getActivity(),PublishPostActivity.class);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // After 500 ms on a Handler for the calling thread, it asks for the first page with lastId
        // 0. It also turns off load-more until refreshInfo turns it back on, and ends the pull
        // animation without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mAdapter.setEnableLoadMore(false);
                mSwipeRefreshLayout.finishRefresh();
            }
        }, 500);

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void showCats(List<Cat> cats) {
        // Only the first delivery fills the list, so later calls cannot add the "全部" entry twice.
        if (this.cats.size() == 0){
            this.cats.clear();
            // The "全部" entry is given id 0 to match the initial catId, and index 0 is selected so
            // it shows as chosen.
            this.cats.add(new Cat(0, "全部"));
            this.cats.addAll(cats);
            mOptionsAdapter.setSelectedList(0);//默认选择全部
            mOptionsAdapter.notifyDataChanged();
        }

    }

}
