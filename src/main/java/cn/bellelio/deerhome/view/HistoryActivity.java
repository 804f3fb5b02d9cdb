/*
 * Shows a scrollable, paged list of rehabilitation history records, with pull-to-refresh and a
 * drop-down menu for adding new records. onCreate wires the model and presenter, builds the views,
 * then requests the first page. The presenter's results come back through bindHistory,
 * bindMoreHistory and refreshHistory. These fill the shared history list and update afterId and
 * historyCount. Scrolling to the end requests the next page with afterId as the cursor until the
 * list reaches historyCount. A pull-down, or a return from AddHistoryActivity carrying flags 1,
 * reloads from id 0.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.HistoryAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.HistoryContract;
import cn.bellelio.deerhome.entity.HistoryInfo;
import cn.bellelio.deerhome.entity.MenuType;
import cn.bellelio.deerhome.model.HistoryModel;
import cn.bellelio.deerhome.presenter.HistoryPresenter;
import cn.bellelio.deerhome.ui.MenuPop;
import cn.bellelio.deerhome.util.ScreenUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 康复病历
 *
 */
public class HistoryActivity extends BaseActivity<HistoryModel, HistoryPresenter> implements HistoryContract.HistoryViewContract, BaseRefreshListener,MenuPop.AddTypeListener {


    @BindView(R.id.rv_content)
    RecyclerView rvContent; //病历列表
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshLayout; //下拉刷新
    HistoryAdapter mAdapter;
    /**
     * The adapter is built over this same list object, so clearing or appending here and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    List<HistoryInfo.ListBean> history = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAdd;

    private MenuPop selectMenu;
    /**
     * Paging cursor: getLastId sets it to the id of the last item in the most recent response.
     */
    private int afterId = 0;// 最后条目id
    /**
     * Total count from the latest response; load-more stops once history.size() reaches it.
     */
    private int historyCount = 0;
    /**
     * Stays 0 in the shown code for first-load and paging requests, while refreshData passes 1
     * instead.
     */
    private int refresh = 0; //是否更新
    private List<MenuType> menuTypes = new ArrayList<>();
    /**
     * Stays 0 when the intent has no "patient_id" extra, which hides the add button.
     */
    private int patientId=0;
    public static final int HISTORY_ADD_MILESTONE = 1;
    public static final int HISTORY_ADD_PROGRESS = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "history_all";
        HistoryModel model = new HistoryModel(this);
        HistoryPresenter presenter = new HistoryPresenter(this, model);
        initMVP(model, presenter);
        patientId=getIntent().getIntExtra("patient_id",0);
        // initView must run before initData, because initData calls selectMenu.setData and
        // selectMenu is only created in initView; reversing them would throw a
        // NullPointerException.
        initView();
        initData();
    }

    private void initData() {
        // The first call sends afterId 0.
        mPresenter.getHistory(afterId,refresh);
        menuTypes.add(new MenuType("添加里程碑事件", HISTORY_ADD_MILESTONE));
        menuTypes.add(new MenuType("添加病情进展", HISTORY_ADD_PROGRESS));
        selectMenu.setData(menuTypes);
    }

    private void initView() {
        tvTitle.setText("康复病历");

        if(patientId==0){
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            tvAdd.setVisibility(View.INVISIBLE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
            // The add button shows an icon-font glyph taken from the add_more string resource.
            Typeface typeface = Typeface.createFromAsset(Deerhome.mContext.getAssets(), "icofont/iconfont.ttf");
            tvAdd.setTypeface(typeface);
            tvAdd.setText(getResources().getString(R.string.add_more));
            tvAdd.setTextSize(20);
        }

        // The popup width is 130 dp converted to pixels for the current screen.
        selectMenu=new MenuPop(this, ScreenUtil.dpTopx(Deerhome.mContext,130));
        selectMenu.setTypeListener(this);
        // A layout manager is created only if the layout has not already set one.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new HistoryAdapter(R.layout.item_history, history);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int historyId=history.get(position).getId();
                // Records of type "progress" or "milestone" open AddHistoryDetailActivity; every
                // other type opens the read-only HistoryDetailActivity.
                if(StringUtil.isEquals("progress",history.get(position).getType())||StringUtil.isEquals("milestone",history.get(position).getType())){
                    goHistoryDetail(true,historyId);
                }else {
                    goHistoryDetail(false,historyId);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with historyCount 25 and 20 items loaded, the next page is
                        // requested after the 20th item's id; at 25 items the adapter is told
                        // there is no more data.
                        if (history.size() >= historyCount) {
                            //数据全部加载完毕
                            mAdapter.loadMoreEnd();
                        } else {
                            // the next page only; initData would add the menu entries again
                            mPresenter.getHistory(afterId,refresh);

                        }
                    }
                }, Constant.LOAD_MORE_DELAY);
            }
        }, rvContent);
        mAdapter.setEmptyView(R.layout.empty_view);

        rvContent.setAdapter(mAdapter);
        // The refresh layout's own load-more is turned off because paging is driven by the
        // adapter, which is why loadMore below is empty.
        refreshLayout.setCanLoadMore(false);//只刷新，无法加载
        refreshLayout.setRefreshListener(this);

    }

    //添加
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the request code is ADD_CASE, a result intent exists and its flags
        // equal exactly 1; a return with no result intent changes nothing.
        if (requestCode==Constant.ADD_CASE&&data!=null&&data.getFlags()==1){
            refreshData();
            Log.i("000","刷新！");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hisory;
    }

    //返回
    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    //添加康复病历
    @OnClick(R.id.tv_action)
    public void addHistory() {
        selectMenu.showAsDropDown(tvAdd);
    }

    /**
     * 历史病历详情
     * @param isAdd 是否添加；true：添加病情进展
     * @param id 病历id
     */
    private void goHistoryDetail(boolean isAdd,int id) {
        if(isAdd){
            Intent intent=new Intent(this,AddHistoryDetailActivity.class);
            intent.putExtra("history_id",id);
            startActivity(intent);
        }else {
            Intent intent=new Intent(this,HistoryDetailActivity.class);
            intent.putExtra("history_id",id);
            startActivity(intent);
        }

    }

    //绑定历史病历
    @Override
    public void bindHistory(HistoryInfo info) {
        historyCount = info.getCount();
        // Replaces the whole list with the first page instead of appending.
        history.clear();
        history.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
    }

    //绑定更多的列表
    @Override
    public void bindMoreHistory(HistoryInfo info) {
        historyCount = info.getCount();
        // Order against addAll does not matter because getLastId reads the response, not the
        // history list.
        getLastId(info);
        history.addAll(info.getList());
        // Ends the adapter's loading state so the next scroll to the end can trigger another
        // request.
        mAdapter.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    //刷新历史病历列表
    @Override
    public void refreshHistory(HistoryInfo info) {
        historyCount = info.getCount();
        history.clear();
        history.addAll(info.getList());
        getLastId(info);
        mAdapter.notifyDataSetChanged();
        // Turns adapter paging back on after refresh() disabled it for the reload.
        mAdapter.setEnableLoadMore(true);
    }

    //设置最后item的id
    private void getLastId(HistoryInfo info) {
        int size = info.getList().size();
        // An empty page leaves afterId unchanged, so the cursor never moves back to 0 here.
        if (size > 0) {
            afterId = info.getList().get(size - 1).getId();
        }
    }

    //刷新回调
    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Paging is disabled so a scroll-triggered request cannot interleave with the
                // reload; finishRefresh hides the spinner as soon as the request is sent, not when
                // data arrives.
                mAdapter.setEnableLoadMore(false);
                refreshData();
                refreshLayout.finishRefresh();
            }
        }, 500);

    }

    private void refreshData() {
        // Restarts from cursor 0 with the refresh flag set to 1.
        mPresenter.getHistory(0, 1);
    }

    //加载
    @Override
    public void loadMore() {//未启用 加载更多

    }

    //选择类型
    @Override
    public void onClickType(MenuType menuType) {
        Intent intent=new Intent(HistoryActivity.this, AddHistoryActivity.class);
        Bundle bundle=new Bundle();
        // The chosen MenuType is passed as a Serializable extra, and the ADD_CASE request code
        // ties the result back to onActivityResult.
        bundle.putSerializable("history_type",menuType);
        intent.putExtras(bundle);
        startActivityForResult(intent,Constant.ADD_CASE);
    }


}
