/*
 * Shows the user's order history as a paged list with pull-to-refresh. The presenter fetches by an
 * afterId cursor: showOrder replaces the list and showMoreOrder appends to it. Both record the
 * server's total count and move afterId to the id of the last loaded order, which the next
 * load-more request sends. Paging is driven by the adapter's load-more, the refresh layout only
 * reloads from id 0, and a pay tap opens OrderPayActivity with the order id.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.OrderAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.UserOrderHIistoryContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.UserOrderHistory;
import cn.bellelio.deerhome.model.UserOrderHistoryModel;
import cn.bellelio.deerhome.presenter.UserOrderHistoryPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserOrderHistoryActivity extends BaseActivity<UserOrderHistoryModel, UserOrderHistoryPresenter> implements UserOrderHIistoryContract.UserOrderHistoryViewContract, BaseRefreshListener, OrderAdapter.OnClickPayListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private OrderAdapter mAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter sees new
     * contents after notifyDataSetChanged.
     */
    private List<InquiryOrder> orders = new ArrayList<>();
    /**
     * Id of the last loaded order, sent as the paging cursor. 0 starts from the top.
     */
    private int afterId = 0;
    /**
     * Second argument of getOrderHistory from initData, which this file leaves at 0. refreshData
     * passes 1 instead.
     */
    private int isRefresh = 0;
    /**
     * Total reported by the server. Load-more stops once the loaded list reaches it.
     */
    private int orderCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserOrderHistoryModel userOrderHistoryModel = new UserOrderHistoryModel(this);
        UserOrderHistoryPresenter userOrderHistoryPresenter = new UserOrderHistoryPresenter(this, userOrderHistoryModel);
        initMVP(userOrderHistoryModel, userOrderHistoryPresenter);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("我的订单");
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(manager);
        }
        mAdapter = new OrderAdapter(R.layout.item_my_order, orders);
        mAdapter.setPayListener(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with a total of 25 and 20 loaded, the next page after afterId is
                // requested after LOAD_MORE_DELAY. With 25 loaded, loadMoreEnd shows the end of
                // the list.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (orders.size() >= orderCount) {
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

        // The layout's own load-more is off, so paging happens only through the adapter.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
    }

    private void initData() {
        mPresenter.getOrderHistory(afterId, isRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_order_history;
    }

    @OnClick(R.id.go_back)
    public void goBack() {
        finish();
    }

    private void refreshData() {
        mPresenter.getOrderHistory(0, 1);
    }

    @Override
    public void refresh() {
        // After 500 ms this disables the adapter's load-more so it cannot fire during the reload,
        // requests from id 0 with flag 1, and ends the spinner without waiting for the reply.
        // showOrder turns load-more back on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void showOrder(UserOrderHistory orderHistory) {
        orderCount = orderHistory.getCount();
        orders.clear();
        orders.addAll(orderHistory.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showMoreOrder(UserOrderHistory orderHistory) {
        // The adapter's loading footer is closed before the new page is appended.
        mAdapter.loadMoreComplete();
        orderCount = orderHistory.getCount();
        orders.addAll(orderHistory.getList());
        getLastId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goPayOrder(int orderId) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void getLastId() {
        int size = orders.size();
        // An empty list leaves afterId unchanged, so an empty page keeps the previous cursor.
        if (size > 0) {
            afterId = orders.get(size - 1).getId();
        }
    }
}
