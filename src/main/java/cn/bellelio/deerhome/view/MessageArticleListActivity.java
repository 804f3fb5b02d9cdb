/*
 * Lists article messages with pull-down refresh and paging, and opens an article when one is
 * tapped. onCreate requests the first page with afterId 0 and isRefrsh 0. The adapter's load-more
 * then asks for the page after the id of the last item, until the list holds as many items as the
 * count in the last response. Refresh asks for afterId 0 with flag 1, and refreshMessageArticle
 * replaces the list. Tapping an unread item marks it read through the presenter and in the local
 * list before the detail opens.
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
import cn.bellelio.deerhome.adapter.MessageArticleAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.MessageArticleListContract;
import cn.bellelio.deerhome.entity.MessageArticle;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.model.MessageArticleListModel;
import cn.bellelio.deerhome.presenter.MessageArticleListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageArticleListActivity extends BaseActivity<MessageArticleListModel,MessageArticleListPresenter>
        implements MessageArticleListContract.MessageArticleListViewContract,BaseRefreshListener,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;
    private MessageArticleAdapter mAdapter;
    private List<MessageArticle> messageAritcles = new ArrayList<>();
    /**
     * Id of the last loaded message, sent as the paging cursor; 0 requests from the start.
     */
    private int afterId = 0;
    /**
     * Stays 0 in this class; refresh passes 1 directly instead.
     */
    private int isRefrsh = 0;
    /**
     * Total reported by the last response; paging stops once the list holds this many.
     */
    private int articleCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageArticleListModel model = new MessageArticleListModel(this);
        MessageArticleListPresenter presenter = new MessageArticleListPresenter(this,model);
        initMVP(model,presenter);
        initView();
        initData();
    }

    private void initView() {
        // The pull layout only refreshes, and paging uses the adapter's load-more.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
        tvTitle.setText("小鹿在家");
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MessageArticleAdapter(R.layout.item_mesage_news,messageAritcles);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with a count of 25 and 25 loaded, paging ends; with 20 loaded,
                        // the page after afterId is requested.
                        if (messageAritcles.size() >= articleCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mPresenter.getMessageArticle(afterId,isRefrsh);
                        }
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        rvContent.setAdapter(mAdapter);
    }

    private void initData() {
        mPresenter.getMessageArticle(afterId,isRefrsh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_article;
    }

    @OnClick(R.id.ib_close)
    public void goBack() {
        finish();
    }

    @Override
    public void refresh() {
        // Load-more is turned off while the refresh is pending, until refreshMessageArticle turns
        // it on again.
        mAdapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // afterId 0 with flag 1 reloads from the start, and the indicator closes right
                // away rather than on the response.
                mPresenter.getMessageArticle(0,1);
                refreshLayout.finishRefresh();
            }
        },500);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageArticle messageArticle = messageAritcles.get(position);
        // Only unread items (is_read 0) are reported. The local flag is then set to 1 and the row
        // redrawn, so it shows as read without a reload.
        if (messageArticle.getIs_read() == 0) {
            mPresenter.setMessageRead(messageArticle.getArticle().getId());
            messageArticle.setIs_read(1);
            mAdapter.notifyItemChanged(position);
        }
        int articleId = messageArticle.getArticle().getId();
        Intent intent = new Intent(this,ArticleDetailActivity.class);
        intent.putExtra("article_id",articleId);
        intent.putExtra("article_type",1);
        startActivity(intent);
    }

    @Override
    public void showMessageArticle(MessageArticleInfo articleInfo) {
        // Replaces the list with the first page and records the total.
        articleCount = articleInfo.getCount();
        messageAritcles.clear();
        messageAritcles.addAll(articleInfo.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreMessageArticle(MessageArticleInfo articleInfo) {
        // loadMoreComplete lets the adapter ask again, and the count check in the listener decides
        // when paging ends.
        mAdapter.loadMoreComplete();
        articleCount = articleInfo.getCount();
        messageAritcles.addAll(articleInfo.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshMessageArticle(MessageArticleInfo articleInfo) {
        articleCount = articleInfo.getCount();
        messageAritcles.clear();
        messageAritcles.addAll(articleInfo.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
        // Load-more comes back only now, when the list holds the fresh first page and afterId
        // points at its end.
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * An empty list keeps the previous afterId.
     */
    private void getLastId() {
        int maSize = messageAritcles.size();
        if (maSize > 0) {
            afterId = messageAritcles.get(maSize -1).getId();
        }
    }
}
