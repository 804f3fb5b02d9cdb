/*
 * Shows the inquiry types a user can book, above that user's paged order history, with
 * pull-to-refresh. onCreate builds the header list, the MVP pair and the main list, then asks the
 * presenter for types and the first page. The presenter answers through showInquiryTypes,
 * showOrderHistory and showMoreOrderHistory. These fill the lists that the two adapters share with
 * this activity. Tapping a type opens OrderAddActivity. Tapping an order opens payment or the
 * inquiry screen, depending on its pay type and status.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.InquirySelectAdapter;
import cn.bellelio.deerhome.adapter.OrderHistoryAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.InquirySelectContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.InquiryType;
import cn.bellelio.deerhome.entity.InquiryTypes;
import cn.bellelio.deerhome.entity.OrderHistoryInfo;
import cn.bellelio.deerhome.model.InquirySelectModel;
import cn.bellelio.deerhome.presenter.InquirySelectPresenter;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InquirySelectActivity extends BaseActivity<InquirySelectModel, InquirySelectPresenter> implements InquirySelectContract.InquirySelectViewContract, OrderHistoryAdapter.OnClickOrderListener, BaseRefreshListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;
    private OrderHistoryAdapter historyAdapter;
    private InquirySelectAdapter typeAdapter;

    /**
     * Owned here but also handed to historyAdapter, which renders this same list. Updates
     * therefore change the list in place and then call notifyDataSetChanged, instead of assigning
     * a new list.
     */
    private List<InquiryOrder> orders = new ArrayList<>();
    /**
     * Paging cursor: the id of the last order currently held, passed to the presenter to fetch the
     * page after it. It starts at 0.
     */
    private int lastId = 0;
    /**
     * Total number of orders reported by the last response; paging stops once orders holds at
     * least this many.
     */
    private int orderCount = 0;
    private String inquityTipe = "";
    private List<InquiryType> types = new ArrayList<>();
    private LayoutInflater mInflater;
    private View headView;
    private RecyclerView rvOrderType;
    public static final int INQUIRY_TYPE_PLAN = 1;
    /**
     * 视频问诊
     */
    public static final int INQUIRY_TYPE_VIDEO = 2;
    /**
     * 文本问诊
     */
    public static final int INQUIRY_TYPE_TEXT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "inquiry_list";
        mInflater = getLayoutInflater();
        // The header must exist before initView, because initView attaches headView to
        // historyAdapter.
        initHeadview(mInflater);
        InquirySelectModel model = new InquirySelectModel(this);
        InquirySelectPresenter presenter = new InquirySelectPresenter(this, model);
        // initMVP has to run before initData, since initData calls mPresenter.
        initMVP(model, presenter);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("预约问诊");
        // A layout manager is only created if the layout file did not already supply one.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        historyAdapter = new OrderHistoryAdapter(R.layout.item_order_history, orders);
        historyAdapter.addHeaderView(headView);
        historyAdapter.setOnclickOrder(this);
        // Paging is driven by the adapter rather than the refresh layout. After
        // Constant.LOAD_MORE_DELAY it either ends paging or asks for the page after lastId.
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with 20 orders loaded and orderCount 20, loadMoreEnd is
                        // shown; with 10 of 20 loaded, the next page is requested.
                        if (orders.size() >= orderCount) {
                            historyAdapter.loadMoreEnd();
                        } else {
                            mPresenter.getOrderHistory(lastId, 0);
                        }
                    }
                }, Constant.LOAD_MORE_DELAY);


            }
        }, rvContent);
        rvContent.setAdapter(historyAdapter);
        // The refresh layout's own load-more is off, so its loadMore callback never fires and the
        // adapter alone handles paging.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);

    }

    private void initHeadview(LayoutInflater inflater) {
        headView = inflater.inflate(R.layout.head_inquiry_select, null);
        rvOrderType = (RecyclerView) headView.findViewById(R.id.rv_order_type);
        if (rvOrderType.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvOrderType.setLayoutManager(layoutManager);
        }
        typeAdapter = new InquirySelectAdapter(R.layout.item_imquiry_select, types);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // typeAdapter has no header, so position indexes types directly.
                goAddOrder(types.get(position));

            }
        });
        rvOrderType.setAdapter(typeAdapter);

    }

    private void initData() {
        mPresenter.getInquiryTypes();
        mPresenter.getOrderHistory(lastId, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inquiry_select;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    /**
     * Replaces the whole type list. The list is shared with typeAdapter, so it is cleared and
     * refilled rather than reassigned.
     */
    @Override
    public void showInquiryTypes(InquiryTypes inquiryTypes) {
        types.clear();
        types.addAll(inquiryTypes.getList());
        typeAdapter.notifyDataSetChanged();
        inquityTipe = inquiryTypes.getTip();
    }

    /**
     * Replaces the loaded orders with a fresh first page and switches load-more back on, which
     * refresh turns off while it runs.
     */
    @Override
    public void showOrderHistory(OrderHistoryInfo info) {
        orderCount = info.getCount();
        orders.clear();
        orders.addAll(info.getList());
        getLastId();
        historyAdapter.notifyDataSetChanged();
        historyAdapter.setEnableLoadMore(true);
    }

    /**
     * Appends a following page and closes the adapter's loading footer before the list grows.
     */
    @Override
    public void showMoreOrderHistory(OrderHistoryInfo info) {
        historyAdapter.loadMoreComplete();
        orderCount = info.getCount();
        orders.addAll(info.getList());
        getLastId();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Advances the cursor to the last order's id; on an empty list lastId keeps its previous
     * value.
     */
    private void getLastId() {
        int size = orders.size();
        if (size > 0) {
            lastId = orders.get(size - 1).getId();
        }
    }

    /**
     * 跳转到填写订单界面
     */
    private void goAddOrder(InquiryType type) {
        Intent intent = new Intent(this, OrderAddActivity.class);
        intent.putExtra("order_type", type.getId());
        intent.putExtra("inquiry_tip", type.getIntro());
        startActivity(intent);
    }

    /**
     * 跳转到订单支付界面
     */
    private void goOrderPay(int orderId) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * 跳转到问诊界面
     */
    private void goInquiry(int orderId) {
        Intent intent = new Intent(this, InquiryActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * Passes 0 as the cursor so the history restarts from the first page.
     */
    private void refreshData() {
        mPresenter.getOrderHistory(0, 1);
    }

    /**
     * Routes by payment state. Pay type 0 with status "created" opens payment. Pay type 1 with
     * "inquiring", "finished" or "payed" opens the inquiry. Any other combination does nothing.
     */
    @Override
    public void goOrderInfo(int orderId, int payType, String status) {
        //未完成支付的状态
        if (payType == 0 && StringUtil.isEquals("created", status)) {
            goOrderPay(orderId);
        } else if (payType == 1 && (StringUtil.isEquals("inquiring", status) || StringUtil.isEquals("finished", status) || StringUtil.isEquals("payed", status))) {
            goInquiry(orderId);
        }
    }


    /**
     * Runs after a 500 ms delay. finishRefresh is called as soon as the request is issued, not
     * when its answer arrives.
     */
    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                historyAdapter.setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
                refreshData();
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    /**
     * Never called, because load-more on the refresh layout is disabled in initView.
     */
    @Override
    public void loadMore() {

    }
}
