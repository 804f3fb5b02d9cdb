/*
 * Runs the chat screen for one consultation order. onCreate wires the model and presenter, then
 * builds the message list with a header and an empty hint. initData reads the order id from the
 * intent and asks the presenter for the order. showOrderInfo fills the header and picks which
 * bottom panels appear from the order's type and status strings. Later taps rely on the cached
 * inquiryOrder and on view tags set at that point. Between onStart and onStop, bus events turn
 * uploaded pictures and videos into sent messages. Picking media runs through a permission check,
 * a system picker, onActivityResult and an OssUtil upload.
 */
package cn.bellelio.deerhome.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.TIMmessageAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.InquiryContract;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.InquiryMessage;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.VideoChatInfo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.model.InquiryModel;
import cn.bellelio.deerhome.presenter.InquiryPresenter;
import cn.bellelio.deerhome.ui.LoadingDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.StringUtil;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays four roles: presenter-facing view, the adapter's video listener, click handler for the two
 * header texts, and pull-to-refresh listener.
 */
public class InquiryActivity extends BaseActivity<InquiryModel,InquiryPresenter>
        implements InquiryContract.InquiryViewContract, TIMmessageAdapter.VideoChatListener,View.OnClickListener
        ,BaseRefreshListener{


    @BindView(R.id.refresh_view)
    PullToRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_chat_content)
    RecyclerView rvChatContent;//聊天列表
    @BindView(R.id.et_chat)
    EditText etChat;//输入框
    @BindView(R.id.iv_add_more)
    ImageView ivAddMore;//更多图标
    @BindView(R.id.tv_chat_send)
    TextView tvSend;//发送文字按钮
    @BindView(R.id.ll_add_more)
    View addMore;//添加图片、视频等的面板
    @BindView(R.id.ll_send_view)
    View sendView;//发送信息按钮组合
    @BindView(R.id.ll_video_status)
    View videoStatusView;//视频咨询状态显示
    @BindView(R.id.tv_video_status_hit)
    TextView tvVideoStatusHit;//视频咨询提示文字
    @BindView(R.id.tv_video_status_do)
    TextView tvVideoStatusDo;//视频咨询处理按钮，包含签到和查看
    @BindView(R.id.tv_finish_hit)
    TextView tvFinishHit;//结束提示文字
    @BindView(R.id.tv_to_video)
    TextView tvToVideo;//前往另一种方式咨询的按钮
    @BindView(R.id.ll_image_finish)
    View imageFinishView;//图文咨询结束显示的布局组合
    @BindView(R.id.ll_text_see_report)
    View textAreas;//文字档案提示文本
    /**
     * The same list instance is handed to the adapter, so changes here must be followed by a
     * notify call; replacing the list would leave the adapter on the old one.
     */
    List<InquiryMessage> messages = new ArrayList<>();
    TextView tvHitText;//已开始、已结束时的提示文字
    TextView tvPatientInfo;//获取患者信息
    TextView tvCaseInfo;//获取健康档案
    TextView tvOrderTime;//视频咨询的预约时间
    View headView;//聊天的头部信息
    View hitView;//没有消息时显示的布局
    View orderTimeView;//视频咨询的预约时间布局
    LayoutInflater inflater;
    TIMmessageAdapter mAdapter;
    /**
     * Holds the order type id from showOrderInfo and stays 0 until then; compared against
     * InquirySelectActivity constants to choose panels.
     */
    private int inquiryType = 0;//问诊类型

    /**
     * Type codes passed as the first argument of mPresenter.sendMessage.
     */
    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int MESSAGE_TYPE_VIDEO = 2;
    public static final int MESSAGE_TYPE_IMAGE = 3;
    /**
     * Stored as the tag of tvVideoStatusDo and read back in goVideoDo to choose between signing in
     * and opening the history.
     */
    public static final int VIDEO_DO_SIGN = 10;//视频咨询签到
    public static final int VIDEO_DO_SEE_PRECEPT = 11;//查看处方
    /**
     * Null until showOrderInfo runs; goVideoDo, goHistoryList and goPatientInfo read the patient
     * from it.
     */
    private InquiryOrder inquiryOrder;//问诊记录
    /**
     * 0 means no order id was passed, and initData then fetches nothing.
     */
    private int orderId = 0;//订单编号
    /**
     * A value of 1 makes goBack open MainActivity before finishing.
     */
    private int fromMain = 0;//来自首页
    /**
     * Conversation identifier taken from the order and handed to getTIMinfo.
     */
    private String peer = null;

    private LoadingDialog loadingDialog;

    /**
     * Check permissions
     */
    private PermissionsChecker permissionsChecker;
    /**
     * Requested together; a picker opens only when none of the three is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Request codes that come back in onRequestPermissionsResult so the right picker is reopened.
     */
    private static final int PERMISSION_TYPE_IMAGE = 102;
    private static final int PERMISSION_TYPE_VIDEO = 103;
    /**
     * On API 24 and above, a new file in the external cache dir whose FileProvider URI is passed
     * as EXTRA_OUTPUT; both pickers reuse this field.
     */
    private File imageFile;
    /**
     * Content URI of the last item returned by a picker.
     */
    private Uri originalUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inquiry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        flag = "order_inquiry";
        InquiryModel model = new InquiryModel(this);
        InquiryPresenter presenter = new InquiryPresenter(this,model);
        // Must run before initData, which calls mPresenter.
        initMVP(model,presenter);
        permissionsChecker = new PermissionsChecker(this);
        // Set before initView because initHitView and initHeadView inflate through it.
        inflater = getLayoutInflater();
        initView();
        initData();
    }

    private void initView(){
        initRefreshLayout();
        initHitView();
        initHeadView();
        tvTitle.setText("问诊");
        addMore.setVisibility(View.GONE);
        // A layout manager is installed only when the layout did not already supply one.
        if (rvChatContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvChatContent.setLayoutManager(layoutManager);
        }
        mAdapter = new TIMmessageAdapter(messages);
        mAdapter.addHeaderView(headView);
        mAdapter.setEmptyView(hitView);
        // Keeps the header at row 0 with the empty hint below it while the list is empty;
        // addMessage's row arithmetic depends on this.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setVideoChatlistener(this);
        rvChatContent.setAdapter(mAdapter);
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, even a space, swaps the add-more icon for the send button; an
                // empty box swaps them back.
                if (editable.toString().length() > 0) {
                    ivAddMore.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    ivAddMore.setVisibility(View.VISIBLE);
                }
            }
        });
        // Created once and reused by showUpdate and dissmissUpdate.
        loadingDialog = new LoadingDialog();
    }

    private void initRefreshLayout(){
        // Only pull-down refresh is used; loadMore is left empty.
        mSwipeRefreshLayout.setCanLoadMore(false);
        mSwipeRefreshLayout.setRefreshListener(this);
    }

    private void initHitView() {
        // Inflated without a parent because the adapter attaches it as its empty view.
        hitView = inflater.inflate(R.layout.inquiry_hit_view, null);
        tvHitText = hitView.findViewById(R.id.tv_inquiry_hit);
    }

    /**
     * 初始化聊天信息头部
     * 包含患者信息、预约时间、健康档案
     */
    private void initHeadView() {
        // Inflated without a parent because the adapter attaches it as the header row.
        headView = inflater.inflate(R.layout.head_inquiry, null);
        orderTimeView = headView.findViewById(R.id.ll_order_time);
        tvOrderTime = headView.findViewById(R.id.order_time);
        tvPatientInfo = headView.findViewById(R.id.tv_patient);
        tvCaseInfo = headView.findViewById(R.id.tv_case);
        // Both clicks go to onClick, which reads the patient id from the tag.
        tvPatientInfo.setOnClickListener(this);
        tvCaseInfo.setOnClickListener(this);
    }

    /**
     * 获取问诊数据
     */
    private void initData() {
        orderId = getIntent().getIntExtra("order_id", 0);
        fromMain = getIntent().getIntExtra("from_main", 0);
        // Without an order id nothing loads, so the screen keeps the empty hint and the default
        // title.
        if (orderId != 0)
            mPresenter.getOrderInfo(orderId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans start to stop, so events posted while the screen is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources once the activity is gone.
        mPresenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoMessageInfo videoInfo) {

        // Only events with convert equal to 1 are handled; for other values the loading dialog
        // stays up and nothing is sent.
        if (videoInfo.getConvert() == 1) {
            dissmissUpdate();
            mPresenter.sendMessage(MESSAGE_TYPE_VIDEO, videoInfo);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Avatar image){
        String url=image.getHead();
        Log.i("000","返回图片地址！");
        // The head field of the event is sent as an image message URL.
        mPresenter.sendMessage(MESSAGE_TYPE_IMAGE,url);
    }

    /**
     * 返回上一级
     */
    @OnClick(R.id.iv_back)
    public void goBack() {
        // Starts MainActivity first so another screen remains after this one finishes.
        if(fromMain==1){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 发送文字消息
     */
    @OnClick(R.id.tv_chat_send)
    public void sendMessage() {
        // Sends the text as typed; clearing the box then fires afterTextChanged, which hides send
        // and shows add-more again.
        mPresenter.sendMessage(MESSAGE_TYPE_TEXT, etChat.getText().toString());
        etChat.setText("");
    }

    /**
     * 显示“添加更多”
     */
    @OnClick(R.id.iv_add_more)
    public void showAddMore(){
        // The panel is hidden again as soon as one of its options is chosen.
        addMore.setVisibility(View.VISIBLE);
    }

    /**
     * 选择发送图片
     */
    @OnClick(R.id.ll_chose_image)
    public void getimage(){
        addMore.setVisibility(View.GONE);
        // If any permission is missing, the request is made and this method is re-entered from
        // onRequestPermissionsResult once all are held.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getPermissions(PERMISSION_TYPE_IMAGE);
        }else{
            // Below API 24 a plain pick is used; from 24 on, a FileProvider URI with read and
            // write grants is attached as EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent mIntent = new Intent(Intent.ACTION_PICK);
                mIntent.setType("image/*");
                startActivityForResult(mIntent, Constant.GET_IMAGE);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(1));
                Uri uri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses its own request code, which onActivityResult handles exactly like
                // GET_IMAGE.
                startActivityForResult(intent, Constant.GET_IMAGE_N);
            }
        }
    }

    /**
     * 选择发送视频
     */
    @OnClick(R.id.ll_chose_movie)
    public void getVideo(){
        addMore.setVisibility(View.GONE);
        if (permissionsChecker.lacksPermissions(PERMISSIONS)){
            getPermissions(PERMISSION_TYPE_VIDEO);
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent mIntent = new Intent(Intent.ACTION_PICK);
                mIntent.setType("video/*");
                startActivityForResult(mIntent, Constant.GET_VIDEO);
            }else{
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                // The same field imageFile is reused for the video target.
                imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(2));
                Uri uri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Unlike images, video uses GET_VIDEO on both API paths.
                startActivityForResult(intent, Constant.GET_VIDEO);
            }
        }
    }

    /**
     * 前往视频问诊
     */
    @OnClick(R.id.tv_to_video)
    public void goVideo() {
        // Opens the selection screen with no extras; goText does the same.
        Intent intent = new Intent(this, InquirySelectActivity.class);
        startActivity(intent);
    }

    /**
     * 前往图文问诊
     */
    @OnClick(R.id.tv_to_text)
    public void goText() {
        Intent intent = new Intent(this, InquirySelectActivity.class);
        startActivity(intent);
    }

    /**
     * 视频签到和查看处方
     */
    @OnClick(R.id.tv_video_status_do)
    public void goVideoDo() {
        // The tag is one of the two codes set in initVideoInquiryView; any other value does
        // nothing.
        int flag=(int)tvVideoStatusDo.getTag();
        if(flag==VIDEO_DO_SIGN){
            mPresenter.orderSign(orderId);
        }else if(flag==VIDEO_DO_SEE_PRECEPT){
            Intent intent=new Intent(this, HistoryActivity.class);
            // Opens the history for this order's patient.
            intent.putExtra("patient_id",inquiryOrder.getPatient().getId());
            startActivity(intent);
        }
    }

    /**
     * 查看图文档案
     */
    @OnClick(R.id.tv_text_see_report)
    public void goHistoryList() {
        // Same target as the precept branch of goVideoDo.
        Intent intent=new Intent(this, HistoryActivity.class);
        intent.putExtra("patient_id",inquiryOrder.getPatient().getId());
        startActivity(intent);
    }

    @Override
    public void addMessage(InquiryMessage message) {
        messages.add(message);
        // The adapter has a header row at position 0, so the message at list index size-1 is
        // adapter row size. For example, with 3 messages the new one sits at index 2 but appears
        // as row 3. The first message takes the empty hint's row; each later one is a new row.
        if (messages.size() == 1) {
            mAdapter.notifyItemChanged(messages.size());
        } else {
            mAdapter.notifyItemInserted(messages.size());
        }
        // Scrolls to the adapter row of the newest message, offset by one for the header.
        rvChatContent.scrollToPosition(messages.size());
    }

    @Override
    public void addHistoryMessage(List<InquiryMessage> historyMessage) {
        // Each item is inserted at index 0, so the batch lands in reverse order: history [a, b, c]
        // puts c, b, a at the top, ahead of the messages already there.
        for (InquiryMessage message : historyMessage) {
            messages.add(0, message);
        }
        // A full refresh is used because every existing row shifts down.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化问诊
     * @param orderInfo 问诊记录
     */
    @Override
    public void showOrderInfo(InquiryOrder orderInfo) {
        // Cached for later taps that need the patient or order.
        inquiryOrder=orderInfo;
        PatientInfo patient = inquiryOrder.getPatient();
        String patientInfo = patient.getName() + " " + StringUtil.getSexName(patient.getSex());
        tvPatientInfo.setText(patientInfo);
        // The tag carries the patient id into onClick; before this line tags are null and taps are
        // ignored.
        tvPatientInfo.setTag(patient.getId());
        tvCaseInfo.setText(patient.getName() + "的健康档案");
        tvCaseInfo.setTag(patient.getId());
        inquiryType=orderInfo.getType().getId();
        tvTitle.setText(orderInfo.getType().getName());
        // Asks for the chat session before the panels are set.
        initTIMinfo(orderInfo);
        // Text consultations have no booking time; other types show it above the chat.
        if(inquiryType==InquirySelectActivity.INQUIRY_TYPE_TEXT){
            orderTimeView.setVisibility(View.GONE);
            textAreas.setVisibility(View.GONE);
            initImageInquiryView(orderInfo);
        }else{
            orderTimeView.setVisibility(View.VISIBLE);
            tvOrderTime.setText(orderInfo.getOrder_time());
            textAreas.setVisibility(View.GONE);
            initVideoInquiryView(orderInfo);
        }
    }

    @Override
    public void showSignResult() {
        // Keeps the cached order in step with the server and disables the button so the user
        // cannot sign in twice.
        inquiryOrder.setIs_sign_in(1);
        tvVideoStatusDo.setText("已签到");
        tvVideoStatusDo.setEnabled(false);
    }

    @Override
    public void hitVideoChat(VideoChatInfo videoChatInfo) {

        Intent intent = new Intent(this, VideoChatActivity.class);
        Bundle bundle = new Bundle();
        // The chat info goes to VideoChatActivity as a serializable extra.
        bundle.putSerializable("video_chat_info", videoChatInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void hitChatStart() {
        sendView.setVisibility(View.VISIBLE);
        // Stops any running animation on the status panel before hiding it.
        videoStatusView.clearAnimation();
        videoStatusView.setVisibility(View.GONE);
    }

    @Override
    public void hitChatOver() {
        // The input bar always goes; only the three known types then change panels.
        sendView.setVisibility(View.GONE);
        if(inquiryType==InquirySelectActivity.INQUIRY_TYPE_PLAN){
            videoStatusView.setVisibility(View.VISIBLE);
            tvVideoStatusDo.setVisibility(View.GONE);
            tvVideoStatusHit.setVisibility(View.VISIBLE);
            // Plan consultations show a waiting notice without the action button.
            tvVideoStatusHit.setText("专家正在制作评估报告和康复方案，请您耐心等待。康复方案制作完成后，我们会通知您");
        }else if(inquiryType==InquirySelectActivity.INQUIRY_TYPE_VIDEO){
            videoStatusView.setVisibility(View.GONE);
            imageFinishView.setVisibility(View.VISIBLE);
            // Finished video consultations offer a switch to a text consultation through
            // tvToVideo.
            tvFinishHit.setText("您的问诊已结束，您还可以");
            tvToVideo.setText("图文咨询");
        }else if(inquiryType==InquirySelectActivity.INQUIRY_TYPE_TEXT){
            imageFinishView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化图文问诊插入消息部分
     * @param order
     */
    private void showTextInquiryHit(InquiryOrder order){
        // Hides all three bottom panels, then sets the hint by status; the archive link shows only
        // for finished orders.
        String orderStatus= order.getStatus();
        sendView.setVisibility(View.GONE);
        imageFinishView.setVisibility(View.GONE);
        videoStatusView.setVisibility(View.GONE);
        if(StringUtil.isEquals("inquiring",orderStatus)){
            tvHitText.setText("专家正在制作评估报告和康复方案，请您耐心等待。康复方案制作完成后，我们会通知您。");
            textAreas.setVisibility(View.GONE);
        }else if(StringUtil.isEquals("finished",orderStatus)){
            tvHitText.setText("专家已经制作好评估报告和康复方案，您可以在“康复病历”中查看。");
            textAreas.setVisibility(View.VISIBLE);
        }
    }

    private void initImageInquiryView(InquiryOrder orderInfo) {
        // Statuses other than inquiring and finished leave the input bar and finish panel
        // unchanged.
        String status = orderInfo.getStatus();
        videoStatusView.setVisibility(View.GONE);
        if (StringUtil.isEquals("inquiring", status)) {
            tvHitText.setText("您的问诊已开始");
            sendView.setVisibility(View.VISIBLE);
            imageFinishView.setVisibility(View.GONE);
        } else if (StringUtil.isEquals("finished", status)) {
            sendView.setVisibility(View.GONE);
            imageFinishView.setVisibility(View.VISIBLE);
        }

    }

    private void initTIMinfo(InquiryOrder orderInfo) {
        peer = orderInfo.getIdentifier();
        // No chat lookup is made when the identifier is null or empty.
        if ((peer != null) && (!peer.isEmpty())) {
            mPresenter.getTIMinfo(peer);
        }
    }

    /**
     * 初始化视频问诊插入消息部分
     * @param orderInfo 问诊记录
     */
    private void initVideoInquiryView(InquiryOrder orderInfo) {
        // Panels follow status first, then inquiry_status. For example, payed and queue with
        // is_sign_in 0 shows an enabled sign-in button tagged VIDEO_DO_SIGN. Payed with is_sign_in
        // 1 shows a disabled "signed" button with no tag, so goVideoDo is not reached.
        String status = orderInfo.getStatus();
        String inquirySatus = orderInfo.getInquiry_status();
        int isSign = orderInfo.getIs_sign_in();
        if (StringUtil.isEquals("payed", status)) {
            tvHitText.setText("您的问诊还未开始");
            sendView.setVisibility(View.GONE);
            imageFinishView.setVisibility(View.GONE);
            if (StringUtil.isEquals("queue", inquirySatus)) {
                videoStatusView.setVisibility(View.VISIBLE);
                tvVideoStatusHit.setText("您的问诊还未开始，您可以点击“签到”按钮来通知医生您已做好准备。签到后，医生会优先安排您的问诊");
                if (isSign == 0) {
                    tvVideoStatusDo.setText("签到");
                    tvVideoStatusDo.setTag(VIDEO_DO_SIGN);
                    tvVideoStatusDo.setEnabled(true);
                } else if (isSign == 1) {
                    tvVideoStatusDo.setText("已签到");
                    tvVideoStatusDo.setEnabled(false);
                }

            } else {
                videoStatusView.setVisibility(View.GONE);
            }
        } else if (StringUtil.isEquals("inquiring", status)) {
            tvHitText.setText("您的问诊已开始");
            imageFinishView.setVisibility(View.GONE);
            // Inquiring with inquiring opens the input bar; inquiring with making shows the
            // waiting notice instead.
            if (StringUtil.isEquals("inquiring", inquirySatus)) {
                sendView.setVisibility(View.VISIBLE);
                videoStatusView.setVisibility(View.GONE);
            } else if (StringUtil.isEquals("making", inquirySatus)) {
                sendView.setVisibility(View.GONE);
                videoStatusView.setVisibility(View.VISIBLE);
                tvVideoStatusHit.setText("专家正在制作评估报告和康复方案，请您耐心等待。康复方案制作完成后，我们会通知您");
                tvVideoStatusDo.setVisibility(View.GONE);
            }

        } else if (StringUtil.isEquals("finished", status)) {
            sendView.setVisibility(View.GONE);
            tvHitText.setText("您的问诊已结束");
            if (inquiryType == InquirySelectActivity.INQUIRY_TYPE_PLAN) {
                imageFinishView.setVisibility(View.GONE);
                videoStatusView.setVisibility(View.VISIBLE);
                tvVideoStatusHit.setText("专家已经制作好评估报告和康复方案，您可以在“康复病历”中查看");
                tvVideoStatusDo.setText("查看");
                tvVideoStatusDo.setTag(VIDEO_DO_SEE_PRECEPT);
                tvVideoStatusDo.setVisibility(View.VISIBLE);
            } else if (inquiryType == InquirySelectActivity.INQUIRY_TYPE_VIDEO) {
                videoStatusView.setVisibility(View.GONE);
                imageFinishView.setVisibility(View.VISIBLE);
                tvFinishHit.setText("您的问诊已结束，您还可以");
                tvToVideo.setText("图文咨询");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both image request codes are handled the same way. The content URI is turned into a file
        // path and uploaded, with no loading dialog.
        if (requestCode == Constant.GET_IMAGE||requestCode==Constant.GET_IMAGE_N) {
            if (data != null) {
                if (data.getData() != null) {
                    originalUri = data.getData();
                    String imagePath = StringUtil.getRealPathFromURI(originalUri);
                    OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE,imagePath);
                }
            }
        }  else if (requestCode == Constant.GET_VIDEO) {

            if (data != null) {
                if (data.getData() != null) {
                    originalUri = data.getData();
                    OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO, StringUtil.getRealPathFromURI(originalUri));
                    // The dialog stays up until a VideoMessageInfo with convert 1 arrives on the
                    // bus.
                    showUpdate();
                }
            }
        }
    }

    /**
     * Type 2 passes a local path and type 1 a remote URL; the other extra is set to empty so the
     * player always gets both keys.
     */
    private void goPlayVideo(int type,String info){
        Intent intent=new Intent(this,VideoPlayerActivity.class);
        if(type==2){
            intent.putExtra("video_play_type_path",info);
            intent.putExtra("video_play_type_url","");
        }else if(type==1){
            intent.putExtra("video_play_type_url",info);
            intent.putExtra("video_play_type_path","");
        }
        startActivity(intent);
    }

    @Override
    public void getVideoInfo(String videoUrl) {
        // Called with a URL, so the player gets type 1.
        goPlayVideo(1,videoUrl);
    }

    @Override
    public void onClick(View view){
        // The tags hold the patient id set in showOrderInfo. Until the order has been shown they
        // are empty and a tap does nothing.
        if (view.getTag() == null) {
            return;
        }
        switch(view.getId()){
            case R.id.tv_patient:goPatientInfo((int)view.getTag());break;
            case R.id.tv_case:goCaseInfo((int)view.getTag());break;
            default:break;
        }
    }

    private void goPatientInfo(int patientId){
        Intent intent=new Intent(this, PatientInfoEditActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("patient_id",patientId);
        // Sends the full patient object along with its id.
        bundle.putSerializable("patient_info",inquiryOrder.getPatient());
        intent.putExtras(bundle);
        // Request code 6 matches neither branch of onActivityResult.
        startActivityForResult(intent,6);
    }

    private void goCaseInfo(int patientId){
        Intent intent=new Intent(this,CaseCardEditActivity.class);
        intent.putExtra("patient_id",patientId);
        startActivity(intent);
    }

    private void showUpdate() {
        // Shown under the tag "update" through the platform fragment manager.
        if (loadingDialog != null) {
            loadingDialog.show(getFragmentManager(), "update");
        }

    }

    private void dissmissUpdate() {
        if (loadingDialog != null) {
            // Dismisses only when the dialog is actually on screen.
            if (loadingDialog.isVisible())
                loadingDialog.dismiss();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // The Handler is created on the main thread, so the runnable runs there after 500 ms. The
        // indicator closes as soon as history is requested, not when it arrives.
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
    public void loadMore(){

    }

    private void refreshData() {
        mPresenter.getHistoryMessage();
    }

    /**
     * 获取读写权限
     */
    private void getPermissions(int code) {
        // All three permissions are requested whichever picker asked; the code tells
        // onRequestPermissionsResult which picker to resume.
        ActivityCompat.requestPermissions(this, PERMISSIONS, code);
    }

    /**
     * The picker method is re-entered only when all the permissions are now held; after a denial
     * nothing is asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current grant state rather than grantResults.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            return;
        }
        if (requestCode == PERMISSION_TYPE_IMAGE) {
            getimage();
        } else if (requestCode == PERMISSION_TYPE_VIDEO) {
            getVideo();
        }
    }
}
