/*
 * Shows a paged message list with a header row that previews the newest article message and opens
 * the article list when tapped. initData requests the first page of messages and the article
 * summary; the presenter answers through showMessageInfo, showMoreMessageInfo or
 * showRefreshMessageInfo and through showArticleInfo. The message callbacks share the messages
 * list, the afterId cursor and the newsCout total, which together decide whether load-more
 * requests another page. A tapped message is routed by its action string either to a native screen
 * or to a web view.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MessageAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.NewsContract;
import cn.bellelio.deerhome.entity.Message;
import cn.bellelio.deerhome.entity.MessageArticle;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.entity.MessageInfo;
import cn.bellelio.deerhome.model.NewsModel;
import cn.bellelio.deerhome.presenter.NewsPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: NewsFragment
 * @Description:消息
 */

public class NewsFragment extends BaseFragment implements NewsContract.NewsViewContract, BaseRefreshListener ,BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    public static final String NEWS_ACTION = "";
    public static final String NEWS_ACTION_INQUORY = "";

    private PullToRefreshLayout refreshLayout;
    private TextView tvTitle;
    private ImageView ivBack;

    private RecyclerView rvContent;

    private MessageAdapter mAdapter;

    private View headView;
    private View emptyView;

    private ImageView ivMessageTip;
    private TextView tvMessageTime;
    private TextView tvArticleContent;

    /**
     * Taken from the host activity in onCreate and used by initHeadView; a fragment's onCreate
     * runs before onCreateView, so it is set in time.
     */
    private LayoutInflater mInflater;

    private NewsModel mModel;
    private NewsPresenter mPresenter;

    private List<Message> messages = new ArrayList<>();

    /**
     * Cursor for paging: the id of the last loaded message, or 0 before any page has arrived.
     */
    private int afterId = 0;
    /**
     * Sent with the first and the load-more requests; nothing here changes it, so it stays 0,
     * while refresh sends 1.
     */
    private int isRefrsh = 0;
    /**
     * Total message count from the server, compared with messages.size() to end paging.
     */
    private int newsCout = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getActivity().getLayoutInflater();

        mModel = new NewsModel(getActivity());
        mPresenter = new NewsPresenter(this, mModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call comes first because initView looks up its views in mRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        emptyView = inflater.inflate(R.layout.empty_view,null);
        initView();
        initData();
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_news;
    }

    private void initView() {

        // The header has to exist before addHeaderView uses it below.
        initHeadView();

        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        // The pull layout only refreshes; paging is left to the adapter's load-more listener.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);

        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        rvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);

        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("\u6d88\u606f");
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MessageAdapter(R.layout.item_mesage_news, messages);

        // The header takes the first adapter row, so message rows sit one header count below their
        // list index (see onItemClick).
        mAdapter.addHeaderView(headView);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(this);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: newsCout 30 with 20 loaded asks for the page after afterId;
                        // once 30 are loaded, loadMoreEnd shows the end footer.
                        if (messages.size() >= newsCout) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mPresenter.getMesageInfo(afterId, isRefrsh);
                        }
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        rvContent.setAdapter(mAdapter);
    }

    private void initHeadView() {
        // Clicks on the header go to onClick, which opens the article list.
        headView = mInflater.inflate(R.layout.head_mesage, null);
        headView.setOnClickListener(this);
        ivMessageTip = (ImageView) headView.findViewById(R.id.iv_is_read);
        tvMessageTime = (TextView) headView.findViewById(R.id.message_time);
        tvArticleContent = (TextView) headView.findViewById(R.id.message_content);
    }
    private void initData() {
        mPresenter.getMesageInfo(afterId, isRefrsh);
        // The article summary is requested once, with 0 and 0, apart from message paging.
        mPresenter.getMessageArticleInfo(0, 0);
    }

    @Override
    public void showMessageInfo(MessageInfo messageInfo) {
        newsCout = messageInfo.getCount();
        // Each message callback updates the header's unread indicator from the has_unread_article
        // flag: 1 shows it, any other value hides it.
        if (messageInfo.getHas_unread_article() == 1) {
            ivMessageTip.setVisibility(View.VISIBLE);
        } else {
            ivMessageTip.setVisibility(View.GONE);
        }
        messages.clear();
        messages.addAll(messageInfo.getList());
        getLastNewId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreMessageInfo(MessageInfo messageInfo) {
        // Ends the adapter's loading state before appending, so the next scroll to the bottom can
        // request again.
        mAdapter.loadMoreComplete();
        newsCout = messageInfo.getCount();
        if (messageInfo.getHas_unread_article() == 1) {
            ivMessageTip.setVisibility(View.VISIBLE);
        } else {
            ivMessageTip.setVisibility(View.GONE);
        }
        messages.addAll(messageInfo.getList());
        getLastNewId();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refresh results replace the list as showMessageInfo does and also turn paging back on, since
     * refresh turned it off.
     */
    @Override
    public void showRefreshMessageInfo(MessageInfo messageInfo) {
        newsCout = messageInfo.getCount();
        if (messageInfo.getHas_unread_article() == 1) {
            ivMessageTip.setVisibility(View.VISIBLE);
        } else {
            ivMessageTip.setVisibility(View.GONE);
        }
        messages.clear();
        messages.addAll(messageInfo.getList());
        getLastNewId();
        mAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * Moves the cursor to the last message's id; an empty list leaves the previous value.
     */
    private void getLastNewId() {
        int size = messages.size();
        if (size > 0) {
            afterId = messages.get(size - 1).getId();
        }
    }

    @Override
    public void showArticleInfo(MessageArticleInfo articleInfo) {
        // With no article messages the header row is removed from the adapter.
        if (articleInfo.getCount() == 0) {
            mAdapter.removeHeaderView(headView);
        } else {
            // Only the first entry is previewed; when it carries no article, a fixed label is
            // shown instead of a title.
            if (((MessageArticle) articleInfo.getList().get(0)).getArticle() != null) {
                tvArticleContent.setText(((MessageArticle) articleInfo.getList().get(0)).getArticle().getTitle());
            } else {
                tvArticleContent.setText("精选文章");
            }
            tvMessageTime.setText(((MessageArticle) articleInfo.getList().get(0)).getCreated_at());
        }
    }

    @Override
    public void refresh() {
        // Paging stays off until showRefreshMessageInfo turns it back on.
        mAdapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After half a second the first page is requested again from cursor 0 with the
                // flag 1, and the pull indicator is stopped as soon as the request is sent,
                // without waiting for the result.
                mPresenter.getMesageInfo(0, 1);
                refreshLayout.finishRefresh();
            }
        },500);

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes the message list itself, so getItem reads the tapped message
        // without adjusting for the header.
        Message message = mAdapter.getItem(position);
        String action = message.getAction();
        // Actions containing "deerhome" open native screens and other actions containing "http"
        // open the web view; any other action opens nothing, but the message can still be marked
        // read below.
        if (action.contains("deerhome")) {
            goNative(action);
        } else if (action.contains("http")) {
            goHttp(action);
        }
        // An unread message is reported to the server once, then marked read locally, and only its
        // row (after the header) is redrawn.
        if (message.getIs_read() == 0) {
            mPresenter.setNewsIsRead(message.getId());
            message.setIs_read(1);
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
        }
    }

    //精选文章列表
    @Override
    public void onClick(View view) {
        // Opens the article list with no extras.
        Intent intent = new Intent(getActivity(), MessageArticleListActivity.class);
        startActivity(intent);
    }

    private void goHttp(String url) {
        // The whole action string is passed as the page address under "web_url".
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
    private void goNative(String action) {
        if (action.contains("deerhome://history?id=")) {
            Intent intent = new Intent(getActivity(), HistoryDetailActivity.class);
            int historyId = Integer.parseInt(action.replace("deerhome://history?id=", ""));
            intent.putExtra("history_id", historyId);
            startActivity(intent);
        } else if (action.contains("deerhome://post?id=")) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            int id = Integer.parseInt(action.replace("deerhome://post?id=", ""));
            intent.putExtra("article_id", id);
            intent.putExtra("article_type",2);
            startActivity(intent);
        }else if (action.contains("deerhome://article?id=")) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            int id = Integer.parseInt(action.replace("deerhome://article?id=", ""));
            intent.putExtra("article_id", id);
            intent.putExtra("article_type",1);
            startActivity(intent);
        } else if (action.contains("deerhome://train?action_id=")) {
            Intent intent = new Intent(getActivity(), DrillDetailActivity.class);
            // The cast requires the host activity to be MainActivity, which provides the patient
            // id sent along with the action id.
            MainActivity activity = (MainActivity) getActivity();
            int patientId = activity.getMyPatientId();
            int id = Integer.parseInt(action.replace("deerhome://train?action_id=", ""));
            intent.putExtra("patient_id", patientId);
            intent.putExtra("action_id", id);
            startActivity(intent);
        } else if (action.contains("deerhome://order?id=")) {
            // Order and rate actions both pass order_id but open different screens.
            String str = action.replace("deerhome://order?id=", "");
            Intent intent = new Intent(getActivity(), InquiryActivity.class);
            intent.putExtra("order_id",Integer.parseInt(str));
            startActivity(intent);
        } else if (action.contains("deerhome://rate?id=")) {
            String str = action.replace("deerhome://rate?id=", "");
            Intent intent = new Intent(getActivity(), OrderRateActivity.class);
            intent.putExtra("order_id",Integer.parseInt(str));
            startActivity(intent);
        }
    }
}
