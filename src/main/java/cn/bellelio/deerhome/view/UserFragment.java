/*
 * Profile tab. It finds its views in the inflated root, sends every tappable view to one click
 * handler, and fills the header from SettingManager's user info and the patient info held by
 * MainActivity. initData runs on view creation, on each onStart and on pull-to-refresh, so the
 * screen reads these sources again each time. The health-record row carries the current patient id
 * as its view tag, which the click handler reads back. A patient returned from the edit screen
 * arrives in onActivityResult, is passed to MainActivity and updates the same rows and tag, while
 * the setting row logs out through the API and returns to the login screen.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.Vip;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFragment extends BaseFragment implements View.OnClickListener, BaseRefreshListener {

    private SimpleDraweeView mUserAvatar;
    private TextView tvVipFlag;
    private TextView tvInquiry;
    private TextView tvUserInfo;

    private View vipInfo;
    private TextView tvVipLevel;

    private View patientInfo;
    private TextView tvPatientInfo;
    private View healthInfo;
    private TextView tvHealthInfo;
    private TextView tvOrderInfo;
    private TextView tvCommunityInfo;
    private View couponInfo;
    private TextView tvCouponCount;
    private TextView tvAbotApp;
    private TextView tvSetting;

    /**
     * Set by initData from SettingManager and may be null; in that case the avatar and name are
     * left as they are and the VIP level is cleared.
     */
    private LoginInfo userInfo;

    /**
     * Never null once initData has run: an empty PatientInfo is created when MainActivity has no
     * patient, so goPatentInfo can still read an id.
     */
    private PatientInfo mPatientInfo;


    private PullToRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView and initData both use mRootView, so they run after the base call and before the
        // view is returned.
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        //用户信息
        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        // Only pull-to-refresh is used here; this screen has no paging.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
        mUserAvatar = (SimpleDraweeView) mRootView.findViewById(R.id.user_avatar);
        tvVipFlag = (TextView) mRootView.findViewById(R.id.vip_info);
        tvInquiry = (TextView) mRootView.findViewById(R.id.tv_my_inquiry);
        tvUserInfo = (TextView) mRootView.findViewById(R.id.tv_user_info);
        //VIP信息
        vipInfo = mRootView.findViewById(R.id.ll_vip_info);
        tvVipLevel = (TextView) mRootView.findViewById(R.id.vip_level);
        //问诊人信息
        patientInfo = mRootView.findViewById(R.id.ll_patient_info);
        tvPatientInfo = (TextView) mRootView.findViewById(R.id.patient_info);
        healthInfo = mRootView.findViewById(R.id.ll_health_info);
        tvHealthInfo = (TextView) mRootView.findViewById(R.id.health_info);
        tvOrderInfo = (TextView) mRootView.findViewById(R.id.tv_order_info);
        tvCommunityInfo = (TextView) mRootView.findViewById(R.id.tv_community_info);

        //我的优惠券
        couponInfo = mRootView.findViewById(R.id.coupon_info);
        tvCouponCount = (TextView) mRootView.findViewById(R.id.coupon_count);

        //关于app
        tvAbotApp = (TextView) mRootView.findViewById(R.id.app_info);
        tvSetting = (TextView) mRootView.findViewById(R.id.tv_setting);
        // Every tappable view shares this fragment as its listener; onClick tells them apart by
        // view id.
        mUserAvatar.setOnClickListener(this);
        tvInquiry.setOnClickListener(this);
        tvUserInfo.setOnClickListener(this);
        vipInfo.setOnClickListener(this);
        patientInfo.setOnClickListener(this);
        healthInfo.setOnClickListener(this);
        tvOrderInfo.setOnClickListener(this);
        tvCommunityInfo.setOnClickListener(this);
        couponInfo.setOnClickListener(this);
        tvAbotApp.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
    }

    private void initData() {
        userInfo = SettingManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mUserAvatar.setImageURI(StringUtil.getHostImageUrl(userInfo.getHead()));
        }
        //patientInfo in Main Activity
        MainActivity activity = (MainActivity) getActivity();
        if (activity.getMyPatientId() != 0) {
            mPatientInfo = activity.getPatientInfo();
            tvPatientInfo.setText(mPatientInfo.getName() + " " + StringUtil.getSexName(mPatientInfo.getSex()));
            tvHealthInfo.setText(mPatientInfo.getName() + "的健康档案");
            // The tag is the patient id, which onClick reads back and passes to goCaseCard.
            healthInfo.setTag(mPatientInfo.getId());
        } else {
            mPatientInfo = new PatientInfo();
            // Tag 0 makes goCaseCard show a toast instead of opening the record editor.
            healthInfo.setTag(0);
        }
        // Starts empty so the VIP label is cleared when there is no user or no VIP.
        String vipName = "";
        if (userInfo != null && userInfo.getVip() != null) {
            Vip vip = userInfo.getVip();
            vipName = vip.getName();
        }
        tvVipLevel.setText(vipName);
        if (userInfo != null) {
            tvVipFlag.setText(userInfo.getName());
        }
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_user;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on each start, so changes made in screens opened from here appear on return.
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_avatar:
            // The avatar and the info text both open the user info screen.
            case R.id.tv_user_info:
                goUserInfo();
                break;
            case R.id.ll_patient_info:
                goPatentInfo();
                break;
            case R.id.tv_my_inquiry:
                goSelectInquiry();
                break;
            case R.id.ll_vip_info:
                goVipInfo();
                break;
            case R.id.ll_health_info:
                // Unboxes the Integer set by initData or onActivityResult; the value is 0 when
                // there is no patient.
                int tag = (int) view.getTag();
                goCaseCard(tag);
                break;
            case R.id.tv_order_info:
                goOrderInfo();
                break;
            case R.id.tv_community_info:
                goCommunity();
                break;
            case R.id.coupon_info:
                goCouponInfo();
                break;
            case R.id.app_info:
                goAboutApp();
                break;
            case R.id.tv_setting:
                // The setting row runs the logout flow.
                loginOut();
                break;
            default:
                break;
        }
    }

    private void goUserInfo() {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    private void goPatentInfo() {
        Intent intent = new Intent(getActivity(), PatientInfoEditActivity.class);
        Bundle bundle = new Bundle();
        // Sends both the id and the whole object; the id is 0 for the empty PatientInfo.
        bundle.putInt("patient_id", mPatientInfo.getId());
        bundle.putSerializable("patient_info", mPatientInfo);
        intent.putExtras(bundle);
        // onActivityResult takes the returned patient when the result code equals SELECT_PATIENT.
        startActivityForResult(intent, Constant.SELECT_PATIENT);
    }

    private void goInquiry(int orderId) {
        Intent intent = new Intent(getActivity(), InquiryActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void goCaseCard(int patientId) {
        if (patientId != 0) {
            Intent intent = new Intent(getActivity(), CaseCardEditActivity.class);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        } else {
            showToast("请先添加患者信息！");
        }
    }

    private void goVipInfo() {
        Intent intent = new Intent(getActivity(), VipInfoAvtvity.class);
        startActivity(intent);
    }

    private void goCouponInfo() {
        Intent intent = new Intent(getActivity(), CouponInfoActivity.class);
        startActivity(intent);
    }

    private void goCommunity() {
        Intent intent = new Intent(getActivity(), UserCommunityActivity.class);
        startActivity(intent);
    }

    private void goOrderInfo() {
        Intent intent = new Intent(getActivity(), UserOrderHistoryActivity.class);
        startActivity(intent);
    }

    private void goAboutApp() {
        Intent intent = new Intent(getActivity(), AboutAppActivity.class);
        startActivity(intent);
    }

    private void goSelectInquiry() {
        Intent intent = new Intent(getActivity(), InquirySelectActivity.class);
        startActivity(intent);
    }
    private void loginOut(){
        String userAgent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        // Sends the device info string and the stored token. enqueue runs the call in the
        // background and delivers the callbacks on the main thread.
        Api.getApiServer().userLogout(userAgent,token).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                // Exits only when there is a body with code 10000; any other response keeps the
                // user on this screen.
                if (response.body() != null && response.body().getCode() == 10000){
                    exit();
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                // A network failure still leads to exit, unlike a response with a different code.
                t.printStackTrace();
                exit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs data, and its extras must hold a PatientInfo under patient_info.
        if (resultCode == Constant.SELECT_PATIENT && data != null) {
            mPatientInfo = (PatientInfo) data.getExtras().getSerializable("patient_info");
            MainActivity activity = (MainActivity) getActivity();
            // Keeps MainActivity's copy in step so that later initData calls show the new patient.
            activity.changePatientInfo(mPatientInfo);
            tvPatientInfo.setText(mPatientInfo.getName() + " " + StringUtil.getSexName(mPatientInfo.getSex()));
            tvHealthInfo.setText(mPatientInfo.getName() + "的健康档案");
            healthInfo.setTag(mPatientInfo.getId());
        }
    }

    public void exit() {
        Intent intent = new Intent();
        // CLEAR_TOP removes activities above LoginActivity if it is already on the stack; the
        // exitApp extra is passed for LoginActivity to read.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getActivity(), LoginActivity.class);
        intent.putExtra("exitApp", true);
        startActivity(intent);
        // The host activity is finished as well, so going back does not return to it.
        getActivity().finish();
    }

    @Override
    public void refresh() {
        // Waits 500 ms on the main thread's Handler, reloads the header and patient rows, then
        // stops the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                refreshLayout.finishRefresh();
            }
        },500);
    }

    @Override
    public void loadMore() {

    }
}
