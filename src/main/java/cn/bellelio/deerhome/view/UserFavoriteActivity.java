/*
 * Shows favorites in a paged vertical list. The presenter is asked for a page starting after
 * afterId, and results come back through showFavoriteInfo, which replaces the list, or
 * showMoreFavorite, which appends to it. Both callbacks record the reported total and move afterId
 * to the id of the last loaded item. The adapter's load-more listener compares the loaded size
 * with that total and either ends paging or asks for the next page. Pull-to-refresh requests the
 * first page again, and a tap on an item opens the detail screen with a type code for article or
 * post.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.FavoriteAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.UserFavoriteContract;
import cn.bellelio.deerhome.entity.Favorite;
import cn.bellelio.deerhome.entity.FavoriteInfo;
import cn.bellelio.deerhome.model.UserFavoriteModel;
import cn.bellelio.deerhome.presenter.UserFavoritePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteActivity extends BaseActivity<UserFavoriteModel, UserFavoritePresenter> implements UserFavoriteContract.UserFavoriteViewContract, BaseRefreshListener, FavoriteAdapter.OnClickFavoriteListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;

    private FavoriteAdapter mAdapter;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<Favorite> favorites = new ArrayList<>();
    /**
     * Cursor for the next page: the id of the last loaded favorite, or 0 before any load; initData
     * passes it to the presenter together with isRefresh.
     */
    private int afterId = 0;
    private int isRefresh = 0;
    /**
     * Total reported by the server. Paging stops once favorites holds at least this many; for
     * example, 20 loaded of 20 ends it.
     */
    private int favoriteCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model and presenter must reach initMVP before initData runs, because initData calls
        // mPresenter.
        UserFavoriteModel model = new UserFavoriteModel(this);
        UserFavoritePresenter presenter = new UserFavoritePresenter(this, model);
        initMVP(model, presenter);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("我的收藏");
        // A layout manager is installed only if the layout did not already set one.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new FavoriteAdapter(R.layout.item_search, favorites);
        mAdapter.setOnclickFavoriteListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With favoriteCount still 0, any list size passes this check and paging
                        // ends at once.
                        if (favorites.size() >= favoriteCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            initData();
                        }
                    }
                }, Constant.LOAD_MORE_DELAY);
            }
        }, rvContent);
        mAdapter.setEmptyView(R.layout.empty_view);
        rvContent.setAdapter(mAdapter);
        // Paging is done by the adapter's load-more, so the pull layout handles only
        // pull-to-refresh.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void initData() {
        mPresenter.getUserFavorite(afterId, isRefresh);
    }

    private void refreshData(){
        // Asks for the first page (after id 0) with refresh flag 1 and leaves the afterId field
        // alone; a callback later moves it to the last loaded item.
        mPresenter.getUserFavorite(0, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_favorite;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load more is turned off so a bottom scroll cannot request a page during the
                // refresh; showFavoriteInfo turns it back on.
                mAdapter.setEnableLoadMore(false);
                refreshData(); //刷新数据
                // finishRefresh is called as soon as refreshData returns.
                refreshLayout.finishRefresh();
            }
        },500);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onClickArticle(int id) {
        // Type 1 marks an article; onClickPost opens the same screen with type 2.
        Intent intent = new Intent(UserFavoriteActivity.this, ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("article_type",1);
        startActivity(intent);
    }

    @Override
    public void onClickPost(int id) {
        Intent intent = new Intent(UserFavoriteActivity.this, ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("article_type",2);
        startActivity(intent);
    }

    @Override
    public void showFavoriteInfo(FavoriteInfo favoriteInfo) {
        favoriteCount = favoriteInfo.getCount();
        // The contents are cleared and refilled because the adapter keeps a reference to this list
        // object.
        favorites.clear();
        favorites.addAll(favoriteInfo.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMoreFavorite(FavoriteInfo favoriteInfo) {
        // Closes the adapter's loading footer before the new page is added.
        mAdapter.loadMoreComplete();
        favoriteCount = favoriteInfo.getCount();
        favorites.addAll(favoriteInfo.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
    }

    private void getLastId(){
        int size = favorites.size();
        // An empty list leaves afterId unchanged, so the previous cursor is kept.
        if (size > 0){
            afterId = favorites.get(size-1).getId();
        }
    }
}
