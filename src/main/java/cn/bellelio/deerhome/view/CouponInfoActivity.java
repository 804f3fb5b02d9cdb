/*
 * Shows the user's coupons in a paged list, lets them redeem a typed code, and hands a chosen
 * coupon either back to the caller or on to InquirySelectActivity. Pages are requested from the
 * presenter through getMyCouponInfo with an after-id cursor. They come back through
 * showMyCouponInfo, which replaces the list, or addMoreCouponInfo, which appends to it, and both
 * move the cursor to the last coupon's id. Redeeming a code calls the presenter's addCouponInfo,
 * and its answer reloads from the start with cursor 0 and refresh flag 1.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CouponInfoAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.CouponInfoContract;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.MyCouponInfo;
import cn.bellelio.deerhome.model.CouponInfoModel;
import cn.bellelio.deerhome.presenter.CouponInfoPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponInfoActivity extends BaseActivity<CouponInfoModel, CouponInfoPresenter> implements CouponInfoContract.CouponInfoViewContact, CouponInfoAdapter.UserCouponListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_coupon_code)
    EditText etCode;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    private CouponInfoAdapter mAdapter;

    /**
     * Paging cursor holding the id of the last coupon now in couponInfos, sent as the after-id of
     * the next load-more request; stays 0 until a page with items arrives.
     */
    private int afterId = 0;
    /**
     * Refresh flag passed by initData; this class never changes it from 0, while refreshData
     * passes 1 directly.
     */
    private int isRefresh = 0;
    /**
     * Total coupon count reported with each page; load-more stops once couponInfos holds at least
     * this many.
     */
    private int coupoCount = 0;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place and then
     * announced with notifyDataSetChanged.
     */
    private List<CouponInfo> couponInfos = new ArrayList<>();
    /**
     * Last text of the code field, kept by the watcher; null until the user types.
     */
    private String code;

    private boolean isFromInquiry = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CouponInfoModel model=new CouponInfoModel(this);
        CouponInfoPresenter presenter=new CouponInfoPresenter(this,model);
        initMVP(model,presenter);

        // A launching intent whose flags equal exactly 99 selects the inquiry path, which changes
        // what goUserCoupon does with a picked coupon.
        if (99==(getIntent().getFlags())){
            isFromInquiry=true;
        }else {
            isFromInquiry=false;
        }
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("我的优惠券");

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code=editable.toString();
            }
        });

        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new CouponInfoAdapter(R.layout.item_coupon_info, couponInfos);
        mAdapter.setUserCouponListener(this);
        // When the list is scrolled to its end this waits LOAD_MORE_DELAY, then either ends paging
        // (for example 20 of 20 loaded) or requests the page after afterId.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (couponInfos.size() >= coupoCount) {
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
    }

    private void initData() {
        mPresenter.getMyCouponInfo(afterId, isRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_info;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    /**
     * Hides the keyboard first and redeems only a non-empty code; the field is then cleared, which
     * the watcher turns into an empty code, so a second tap sends nothing.
     */
    @OnClick(R.id.tv_add)
    public void addCoupon(){
        closeKeyBoard();
        if (code!=null && !code.isEmpty()){
            mPresenter.addCouponInfo(code);
            etCode.setText("");
        }
    }

    /**
     * Replaces the whole list with a first page, so a just-redeemed coupon shows without
     * duplicates, and resets the cursor to that page's last id.
     */
    @Override
    public void showMyCouponInfo(MyCouponInfo myCouponInfo) {
        coupoCount = myCouponInfo.getCount();
        couponInfos.clear();
        couponInfos.addAll(myCouponInfo.getList());
        getLastCouponId();
        mAdapter.notifyDataSetChanged();
        // A new first page (e.g. after adding a coupon) may page again after an earlier loadMoreEnd.
        mAdapter.loadMoreComplete();
    }

    /**
     * Appends a further page and advances afterId; the total is refreshed too, so the end test in
     * the load-more listener uses the latest count.
     */
    @Override
    public void addMoreCouponInfo(MyCouponInfo myCouponInfo) {
        mAdapter.loadMoreComplete();
        coupoCount = myCouponInfo.getCount();
        couponInfos.addAll(myCouponInfo.getList());
        getLastCouponId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCouponInfo(CouponInfo couponInfo) {
        refreshData();
    }

    private void refreshData() {
        //第一个参数是after_id
        //第二个参数为isRefresh，为1时表示正在下拉刷新
        mPresenter.getMyCouponInfo(0, 1);
    }

    /**
     * An empty list leaves afterId unchanged, so an empty page keeps the previous cursor.
     */
    private void getLastCouponId() {
        int size = couponInfos.size();
        if (size > 0) {
            afterId = couponInfos.get(size - 1).getId();
        }
    }



    /**
     * On the inquiry path the coupon name and id go back with result code 99; otherwise a new
     * InquirySelectActivity gets the same extras. Either way this screen closes.
     */
    @Override
    public void goUserCoupon(int couponId, String name) {
        if (isFromInquiry){
            Intent in=new Intent();
            in.putExtra("coupon_name",name);
            in.putExtra("coupon_id",couponId);
            setResult(99,in);
        }else {
            Intent in = new Intent(this, InquirySelectActivity.class);
            in.putExtra("coupon_name", name);
            in.putExtra("coupon_id", couponId);
            startActivity(in);
        }
        finish();
    }

    /**
     * Uses the add button's window token, which hides the soft keyboard for the whole window,
     * including the code field.
     */
    public void closeKeyBoard(){
        InputMethodManager imm = (InputMethodManager) Deerhome.mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvAdd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
