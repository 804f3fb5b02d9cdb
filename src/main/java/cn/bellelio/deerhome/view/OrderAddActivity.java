/*
 * Builds the screen where a user fills in and submits a new order for a patient, and manages the
 * patient's case-card videos on the same screen. On start it loads three things at once: the
 * patient list (the first patient becomes the default, and that patient's case card is then
 * fetched), the video type templates and the bookable time slots; the presenter answers through
 * showVideoChatTime, initVideoType and fitPatientCard. Uploaded videos come back as EventBus
 * events while the screen is started, are added to the front of patientVideos and are pushed to
 * the case card. Submitting posts the order and, on success, hands the new order id to the payment
 * screen.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CaseVideoAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.OrderAddContract;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.CaseVideo;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoChatTime;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.model.OrderAddModel;
import cn.bellelio.deerhome.presenter.OrderAddPresenter;
import cn.bellelio.deerhome.ui.LoadingDialog;
import cn.bellelio.deerhome.ui.ToastDialog;
import cn.bellelio.deerhome.ui.VideoAddDialog;
import cn.bellelio.deerhome.ui.VideoHandleDialog;
import cn.bellelio.deerhome.ui.VideoTypeSelectDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * order add
 */

public class OrderAddActivity extends BaseActivity<OrderAddModel, OrderAddPresenter> implements OrderAddContract.OrderAddViewContract, CaseVideoAdapter.ClickVideoListener, VideoTypeSelectDialog.OnClickVideoTypeLisenter, VideoAddDialog.DialogListener, VideoHandleDialog.OnHandleVideoListener {
    /**
     * Case card of the current patient, replaced by fitPatientCard and sent back with the video
     * list on every upload in onMessageEvent.
     */
    private CaseCardInfo patientCaseCardinfo = new CaseCardInfo();
    private PatientInfo mPatient;

    @BindView(R.id.case_videos)
    RecyclerView rvCaseVideo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_demand)
    TextView tvDemand;
    @BindView(R.id.ll_order_time)
    View orderTime;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvSubmit;

    private CaseVideoAdapter videoAdapter;
    /**
     * Video type templates from the server, shown by the type dialog when adding a video.
     */
    List<CaseVideo> videos = new ArrayList<>();
    /**
     * Backing list of the video adapter, so changes to it need notifyDataSetChanged. Its last
     * entry is the type-0 "add" placeholder.
     */
    List<PostCardVideo> patientVideos = new ArrayList<>();

    /**
     * Holds the camera output file set in takeVideo until the capture result arrives, or the last
     * picked gallery URI.
     */
    private Uri originalUri;

    private LoadingDialog loadingDialog;
    private VideoTypeSelectDialog videoTypeSelectDialog;
    private VideoAddDialog videoAddDialog;
    /**
     * Type chosen in the type dialog; onMessageEvent reads its id and name, so it must be set
     * before any upload finishes.
     */
    private CaseVideo selectVideoType;
    private VideoHandleDialog videoHandleDialog;
    /**
     * 1 is a rehabilitation plan, 2 a video consultation, 3 a text consultation; it sets the title
     * and decides whether submitOrder needs a time.
     */
    private int orderType = 0;
    private String inquiryTip = "";
    private ToastDialog toastDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderAddModel model = new OrderAddModel(this);
        OrderAddPresenter presenter = new OrderAddPresenter(this, model);
        initMVP(model, presenter);
        // Without the extra, orderType stays 0, which matches no title case and needs no order
        // time.
        orderType = getIntent().getIntExtra("order_type", 0);
        inquiryTip = getIntent().getStringExtra("inquiry_tip");
        initView();
        initData();
    }

    private void initView() {
        // Type 3 has no appointment time, so its time row and divider are hidden.
        switch (orderType) {
            case 1:
                tvTitle.setText("制定康复方案");
                break;
            case 2:
                tvTitle.setText("预约视频问诊");
                break;
            case 3:
                tvTitle.setText("预约图文问诊");
                orderTime.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
        }
        tvSubmit.setText("提交");
        // A layout manager is only added if the layout did not already supply one.
        if (rvCaseVideo.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCaseVideo.setLayoutManager(layoutManager);
        }
        videoAdapter = new CaseVideoAdapter(R.layout.item_case_post_video, patientVideos);
        videoAdapter.setClickVideoListener(this);
        rvCaseVideo.setAdapter(videoAdapter);
        videoTypeSelectDialog = new VideoTypeSelectDialog();
        videoTypeSelectDialog.setClickTypeLisenter(this);
        videoAddDialog = new VideoAddDialog();
        videoAddDialog.setDialogListener(this);
        loadingDialog = new LoadingDialog();
        videoHandleDialog = new VideoHandleDialog();
        videoHandleDialog.setHandleVideoListener(this);
        toastDialog = new ToastDialog();

        tvDemand.setText(inquiryTip);
    }

    private void initData() {
        getPatientInfo();
        // These requests run without waiting for one another; their results arrive later through
        // the view contract callbacks.
        mPresenter.getCaseCardVideo();
        mPresenter.getVideoChatTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_order;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.txt_select)
    public void selectTime() {
        // pvInquiryTime is only built when times is non-empty, so this check also stops a show
        // call on an unbuilt picker.
        if (times.size() > 0) {
            pvInquiryTime.show();
        } else {
            toastDialog.showToastDialog(getFragmentManager(), "很抱歉，预约已满！");
        }
    }

    @OnClick(R.id.ll_patient)
    public void goSelectPatient() {
        Intent intent = new Intent(this, PatientInfoEditActivity.class);
        Bundle bundle = new Bundle();
        // The tag holds the selected patient id; with no tag the edit screen gets id 0.
        if (tvPatient.getTag() == null) {
            bundle.putInt("patient_id", 0);
        } else {
            bundle.putInt("patient_id", (int) tvPatient.getTag());
        }
        bundle.putSerializable("patient_info", mPatient);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constant.SELECT_PATIENT);
    }

    @OnClick(R.id.ll_case)
    public void goEditCase() {
        // A tag of 0 is left by a failed patient load, so it is handled the same way as having no
        // patient.
        if (tvCase.getTag() == null || (int) tvCase.getTag() == 0) {
            showToast("请选择问诊患者");
        } else {
            Intent intent = new Intent(this, CaseCardEditActivity.class);
            intent.putExtra("patient_id", (int) tvCase.getTag());
            startActivity(intent);
        }

    }

    @OnClick(R.id.tv_action)
    public void submitOrder() {
        // A patient with id 0 counts as no patient, and no request is sent.
        if (mPatient == null || mPatient.getId() == 0) {
            showToast("请添加患者信息！");
            return;
        }
        String manufacturer = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", orderType);
        // Only types 1 and 2 need a time; for type 3 no order_time key is put in the map.
        if (orderType == 2||orderType==1) {
            if(StringUtil.isEmporty(tvOrderTime.getText().toString())){
                showToast("请填写预约时间");
                return;
            } else {
                map.put("order_time", tvOrderTime.getText().toString());
            }

        }
        map.put("patient_id", mPatient.getId());
        map.put("phone", etPhone.getText().toString().trim());

        Api.getApiServer().submitOrder(manufacturer, token, map).enqueue(new Callback<NetworkResponse<InquiryOrder>>() {
            @Override
            public void onResponse(Call<NetworkResponse<InquiryOrder>> call, Response<NetworkResponse<InquiryOrder>> response) {
                // 10000 is the only code taken as success; other codes and an empty body leave the
                // screen as it is.
                if (response.body() != null && response.body().getCode() == 10000) {
                    goPayOrder(response.body().getData().getId());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<InquiryOrder>> call, Throwable t) {
                t.printStackTrace();
                // Only ApiException failures reach the user: an expired token opens the login
                // dialog, other ones show their message. Other errors are only printed.
                if (t instanceof ApiException) {

                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {

                        unLoginDialog(false);
                    } else {
                        showToast(mApiException.getMessage());
                    }
                }
            }
        });

    }

    private OptionsPickerView pvInquiryTime;
    /**
     * Time slots as returned by the server; the picker lists below are rebuilt from them.
     */
    List<VideoChatTime> times = new ArrayList<>();
    List<String> dayTime = new ArrayList<>();
    /**
     * Indexed in step with dayTime: entry i lists the hours bookable on day i.
     */
    List<List<String>> housTime = new ArrayList<List<String>>();//每一天对应的可预约时段

    /**
     * Rebuilds both picker lists from times, clearing them first so repeated loads do not stack
     * days.
     */
    private void initTimeData() {
        dayTime.clear();
        housTime.clear();
        if (times.size() > 0) {

            for (VideoChatTime chatTime : times) {
                dayTime.add(chatTime.getDate());
                List<String> h = new ArrayList<>();
                for (String s : chatTime.getHours()) {
                    h.add(s);
                }
                housTime.add(h);
            }

            // The picker is only created when at least one day is bookable.
            initTimePick();
        } else {
            //预约已满
            dayTime.add("00");
            List<String> h = new ArrayList<>();
            h.add("00:00");
            housTime.add(h);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The patient screen's answer is recognised by its result code, not its request code; it
        // sets the patient name and id on both rows the same way getPatientInfo does.
        if (resultCode == Constant.SELECT_PATIENT) {
            if (data != null) {
                mPatient = (PatientInfo) data.getExtras().get("patient_info");
                tvPatient.setText(mPatient.getName());
                tvPatient.setTag(mPatient.getId());
                tvCase.setText(mPatient.getName() + "的康复病历");
                tvCase.setTag(mPatient.getId());
            }
        }
        // Request 4 is a picked video, request 7 a camera recording (only when one was recorded).
        // Both upload with type 2, and the finished upload comes back through onMessageEvent.
        if (requestCode == Constant.GET_VIDEO) {
            Log.i("000", "返回视频");
            // A gallery result with no data or no URI is ignored and starts no upload.
            if (data != null && data.getData() != null) {
                originalUri = data.getData();
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO, StringUtil.getRealPathFromURI(originalUri));
                showUpdate();
            }


        } else if (requestCode == Constant.VIDEO_TAKE && resultCode == RESULT_OK) {
            Log.i("000", "返回拍摄");
            // The camera wrote to the file chosen in takeVideo, so its path comes from the stored
            // originalUri rather than from data.
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO, originalUri.getPath());
            showUpdate();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so upload events are only delivered while the screen
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoMessageInfo video) {
        // Events for videos not yet converted or without a source address are ignored, and the
        // loading dialog stays open.
        if (video.getConvert() == 1 && !video.getSrc().isEmpty()) {
            dissmissUpdate();
            PostCardVideo postCardVideo = new PostCardVideo(selectVideoType.getId(), selectVideoType.getName(), video.getPath(), video.getPoster(), video.getSrc());
            // New videos go to the front so the add placeholder stays last.
            patientVideos.add(0, postCardVideo);
            videoAdapter.notifyDataSetChanged();
            List<PostCardVideo> videos = videoAdapter.getData();
            List<PostCardVideo> postVideos = new ArrayList<>();
            // The last item is the placeholder and is left out of the upload. For example [new
            // video, placeholder] has size 2 and posts one video; a list of only the placeholder
            // posts nothing.
            if (videos.size() >= 2) {
                for (int i = 0; i < videos.size() - 1; i++) {
                    postVideos.add(videos.get(i));
                }
                mPresenter.updateCaseCard(patientCaseCardinfo, postVideos);
            } else {
                showToast("视频信息不可为空！");
            }
        }

    }


    /**
     * Builds a two-level picker in which the second wheel lists the hours of the day chosen in the
     * first.
     */
    private void initTimePick() {
        pvInquiryTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = dayTime.get(options1) + " " + housTime.get(options1).get(option2);
                tvOrderTime.setText(tx);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(times.size() > 0 ? "预约时间选择" : "很抱歉，预约已满！")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//取消按钮文字颜色
                .setContentTextSize(18)
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .setDividerColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//设置分割线的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        // Passing both lists links each day to its own hour list, which is why housTime has to
        // stay indexed in step with dayTime.
        pvInquiryTime.setPicker(dayTime, housTime);
    }

    private void getPatientInfo() {

        String manufacturer = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Api.getApiServer().getAllPatientInfo(manufacturer, token).enqueue(new Callback<NetworkResponse<List<PatientInfo>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<PatientInfo>>> call, Response<NetworkResponse<List<PatientInfo>>> response) {
                // An empty list, a non-10000 code or an empty body leaves no patient selected.
                if (response.body() != null && response.body().getCode() == 10000) {
                    //获取患者信息列表
                    if (response.body().getData().size() > 0) {
                        // The first patient in the list becomes the default, and their case card
                        // is then requested; it returns through fitPatientCard.
                        mPatient = response.body().getData().get(0);
                        tvPatient.setText(mPatient.getName());
                        tvPatient.setTag(mPatient.getId());
                        tvCase.setText(mPatient.getName() + "的康复病历");
                        tvCase.setTag(mPatient.getId());
                        mPresenter.getPatientCaseCard(mPatient.getId());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<PatientInfo>>> call, Throwable t) {
                t.printStackTrace();
                showToast("网络异常！");
                // Setting the tags to 0 makes goEditCase ask for a patient instead of opening the
                // editor.
                tvPatient.setTag(0);
                tvCase.setTag(0);
            }
        });
    }

    private void goPayOrder(int orderId) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        // The form is closed so going back from payment does not return to a submitted order.
        finish();
    }

    @Override
    public void clickVideo(PostCardVideo video, int position) {
        // Type 0 marks the add placeholder, and adding a video needs a patient with a non-zero id.
        // Any other item opens the handling dialog with its position.
        if (video.getType() == 0) {
            if (mPatient == null || mPatient.getId() == 0) {
                showToast("请添加患者信息");
                return;
            }
            if (videoAddDialog != null) {

                videoAddDialog.show(getFragmentManager(), "video");
            }
        } else {
            if (videoHandleDialog != null) {
                videoHandleDialog.showHandleVideoDialog(getFragmentManager(), video, position);
            }
        }
    }

    @Override
    public void getMyVideo() {
        if (videoTypeSelectDialog != null) {
            // The last argument is the source passed back to onClickType: 2 picks from the
            // gallery, 1 records with the camera.
            videoTypeSelectDialog.showVideoTypeDialog(this, videos, getFragmentManager(), 2);
        }
    }

    @Override
    public void takeMyVideo() {
        if (videoTypeSelectDialog != null) {
            videoTypeSelectDialog.showVideoTypeDialog(this, videos, getFragmentManager(), 1);
        }
    }

    @Override
    public void playVideo(PostCardVideo video) {
        String videoUrl = StringUtil.getVideoUrl(video.getSrc());
        String videoName = video.getName();
        // Only a non-null address opens the player; the local path is sent as an empty string.
        if (videoUrl != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url", videoUrl);
            intent.putExtra("video_play_type_path", "");
            intent.putExtra("video_name", videoName);
            startActivity(intent);
        }
    }

    @Override
    public void deleteVideo(int position) {
        // The item is only removed here; no case-card update is sent for the deletion.
        videoAdapter.remove(position);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickType(CaseVideo type, int source) {
        // Stored before starting capture or picking so onMessageEvent can tag the uploaded video
        // with this type; any other source value only stores the type.
        selectVideoType = type;
        switch (source) {
            case 1:
                takeVideo();//1：拍摄、2：选择
                break;
            case 2:
                getVideo();
                break;
        }
    }

    @Override
    public void playVideoType(String videoUrl, String videoName) {
        if (videoUrl != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url", videoUrl);
            intent.putExtra("video_play_type_path", "");
            intent.putExtra("video_name", videoName);
            startActivity(intent);
        }

    }

    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The recording goes to a random-named file in the external cache, and its URI is kept for
        // onActivityResult.
        File tmpFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(2));
        originalUri = Uri.fromFile(tmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
        startActivityForResult(intent, Constant.VIDEO_TAKE);
    }

    private void getVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, Constant.GET_VIDEO);
    }

    private void showUpdate() {
        if (loadingDialog != null) {
            loadingDialog.show(getFragmentManager(), "update");
        }
    }

    private void dissmissUpdate() {
        // Only dismisses when the dialog is showing, so an event arriving without an open dialog
        // does no harm.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showVideoChatTime(List<VideoChatTime> times) {
        // Copied into the field list, not kept as the given reference, before the picker data is
        // rebuilt.
        this.times.clear();
        this.times.addAll(times);
        initTimeData();
    }

    @Override
    public void initVideoType(CaseCardVideoInfo videoInfo) {
        // The placeholder is only added to an empty list, so it is not added twice when
        // fitPatientCard has already added one.
        if (patientVideos.size() == 0) {
            patientVideos.add(new PostCardVideo(0, null, null, null, null));
            videoAdapter.notifyDataSetChanged();
        }
        this.videos.clear();
        this.videos.addAll(videoInfo.getList());
    }

    @Override
    public void fitPatientCard(CaseCardInfo cardInfo) {
        patientCaseCardinfo = cardInfo;
        // Replaces the whole list with the card's videos and appends the add placeholder at the
        // end, where onMessageEvent expects it.
        patientVideos.clear();
        patientVideos.addAll(initDisplayVideos(cardInfo.getVideo()));
        patientVideos.add(new PostCardVideo(0, null, null, null, null));
        videoAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateCaseCard(boolean ok) {
        if (ok) {
            Log.i("000", "视频操作成功！");
        }
    }

    /**
     * Flattens each case-card video, its template name and its nested video data into one adapter
     * item; an empty input gives an empty list.
     */
    private List<PostCardVideo> initDisplayVideos(List<CaseCardVideo> videos) {
        List<PostCardVideo> displayVideos = new ArrayList<>();


        for (CaseCardVideo video : videos) {
            PostCardVideo disPlayVideo = new PostCardVideo();
            disPlayVideo.setType(video.getType());
            disPlayVideo.setName(video.getTemplate().getName());
            disPlayVideo.setPath(video.getPath());
            disPlayVideo.setPoster(video.getVideo().getPoster());
            disPlayVideo.setSrc(video.getVideo().getSrc());
            disPlayVideo.setConvert(video.getVideo().getConvert());
            displayVideos.add(disPlayVideo);
        }

        return displayVideos;
    }

}
