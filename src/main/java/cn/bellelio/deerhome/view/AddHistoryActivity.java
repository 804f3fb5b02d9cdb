/*
 * Lets the user build and publish a case history of the kind given by the "history_type" extra,
 * made of uploaded videos and a text note. Tapping the trailing add tile checks permissions, shows
 * VideoAddDialog, then VideoTypeSelectDialog, whose choice launches camera capture or the gallery
 * picker. onActivityResult uploads the file through OssUtil and shows a loading dialog. A
 * VideoMessageInfo posted on EventBus then adds the finished video to the list. Publishing needs
 * the patient id from the presenter and at least one uploaded video, and on success returns result
 * 99 to the caller.
 */
package cn.bellelio.deerhome.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CaseVideoAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.AddHistoryContract;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.CaseVideo;
import cn.bellelio.deerhome.entity.MenuType;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.model.AddHistoryModel;
import cn.bellelio.deerhome.presenter.AddHistoryPresenter;
import cn.bellelio.deerhome.ui.LoadingDialog;
import cn.bellelio.deerhome.ui.VideoAddDialog;
import cn.bellelio.deerhome.ui.VideoTypeSelectDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddHistoryActivity extends BaseActivity<AddHistoryModel, AddHistoryPresenter> implements CaseVideoAdapter.ClickVideoListener, VideoAddDialog.DialogListener, AddHistoryContract.AddHistoryViewContract, VideoTypeSelectDialog.OnClickVideoTypeLisenter {
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    @BindView(R.id.tv_demand)
    TextView tvDemand;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvPublish;
    @BindView(R.id.et_experience)
    EditText etDes;

    private CaseVideoAdapter videoAdapter;
    /**
     * Uploaded videos plus one placeholder tile of type 0, which initVideoType appends; new
     * uploads are inserted at index 0, so the placeholder stays last.
     */
    private List<PostCardVideo> patientVideos = new ArrayList<>();
    /**
     * Video templates offered by the type dialog; initVideoType replaces the whole list.
     */
    private List<CaseVideo> videos = new ArrayList<>();   //病例数据
    private VideoAddDialog videoAddDialog;
    private VideoTypeSelectDialog videoTypeSelectDialog;
    private LoadingDialog loadingDialog;
    private Uri originalUri;
    private File videoFile;

    /**
     * Set by onClickType before capture or picking starts; onMessageEvent labels the new entry
     * with its id and name.
     */
    private CaseVideo selectVideoType;
    private PermissionsChecker permissionsChecker;
    private MenuType menuType;
    /**
     * Stays 0 until bindPaientInfo supplies the patient id; updateHistory will not publish while
     * it is 0.
     */
    private int parientId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddHistoryModel model = new AddHistoryModel(this);
        AddHistoryPresenter presenter = new AddHistoryPresenter(this, model);
        // initData calls mPresenter, so model and presenter are wired first.
        initMVP(model, presenter);
        permissionsChecker = new PermissionsChecker(this);
        initView();
        initData();
    }


    private void initView() {
        // A layout manager is only created here when the layout did not already supply one.
        if (rvVideos.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvVideos.setLayoutManager(linearLayoutManager);
        }
        // The adapter shares the patientVideos list, so callers change the list and then call
        // notifyDataSetChanged.
        videoAdapter = new CaseVideoAdapter(R.layout.item_case_post_video, patientVideos);
        videoAdapter.setClickVideoListener(this);
        rvVideos.setAdapter(videoAdapter);

        videoTypeSelectDialog = new VideoTypeSelectDialog();
        videoTypeSelectDialog.setClickTypeLisenter(this);
        videoAddDialog = new VideoAddDialog();
        videoAddDialog.setDialogListener(this);

        loadingDialog = new LoadingDialog();
    }

    private void initData() {
        // menuType is read without a null check: its title heads the screen and its type is sent
        // on publish.
        menuType = (MenuType) getIntent().getSerializableExtra("history_type");
        tvTitle.setText(menuType.getTitle());
        tvPublish.setText("发布");
        // getCaseCardVideo answers through initVideoType and getParientInfo through
        // bindPaientInfo.
        mPresenter.getCaseCardVideo();
        mPresenter.getParientInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means upload events reach
        // onMessageEvent only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_history;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_action)
    public void updateHistory() {
        // A size below 2 means the list holds only the placeholder tile, with no uploaded video.
        if (parientId == 0 || patientVideos.size() < 2) {
            showToast("请添加视频信息！");
        } else {
            List<PostCardVideo> videos = new ArrayList<>();
            // Copies every entry except the last, the placeholder: with two uploads the size is 3,
            // so indices 0 and 1 are sent.
            for (int i = 0; i < (patientVideos.size() - 1); i++) {
                videos.add(patientVideos.get(i));
            }
            mPresenter.addHistory(menuType.getType(), parientId, etDes.getText().toString(), videos);
        }
    }

    /**
     * 事件响应方法
     * 接收消息
     *
     * @param video
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoMessageInfo video) {
        // Only results with convert 1 and a non-empty src are added; any other event leaves the
        // loading dialog showing.
        if (video.getConvert() == 1 && !video.getSrc().isEmpty()) {
            missUpdate();
            PostCardVideo postCardVideo = new PostCardVideo(selectVideoType.getId(), selectVideoType.getName(), video.getPath(), video.getPoster(), video.getSrc());
            // Inserting at the front keeps the add tile at the end of the row.
            patientVideos.add(0, postCardVideo);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickVideo(PostCardVideo video, int position) {
        // Type 0 marks the placeholder tile, which starts adding; every other entry is played.
        if (video.getType() == 0) {
            addHistotyVideo();
        } else {
            String videoUrl = StringUtil.getVideoUrl(video.getSrc());
            playVideo(videoUrl, video.getName());
        }
    }

    private void addHistotyVideo() {
        // When permissions are missing, they are requested, and onRequestPermissionsResult calls
        // this method again once all of them are granted.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getPermissions();
        } else {
            if (null != videoAddDialog) {
                videoAddDialog.show(getFragmentManager(), "video");
            }
        }
    }

    private void playVideo(String videoUrl, String videoName) {
        if (null != videoUrl) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url", videoUrl);
            intent.putExtra("video_play_type_path", "");
            intent.putExtra("video_name", videoName);
            startActivity(intent);
        }
    }

    @Override
    public void onClickType(CaseVideo type, int source) {
        selectVideoType = type;
        // Source 1 comes from takeMyVideo and starts a camera capture; source 2 comes from
        // getMyVideo and opens the picker. Other values do nothing.
        switch (source) {
            case 1:
                takeVideo();
                break;
            case 2:
                getVideo();
                break;
        }
    }

    @Override
    public void playVideoType(String url, String name) {
        playVideo(url, name);
    }

    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The capture app writes into a file in the external cache. videoFile keeps that
        // location so the request 7 result can upload it; on N and above the app is handed a
        // FileProvider Uri for it, as a file Uri may not leave the app there.
        videoFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(2));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            originalUri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", videoFile);
        } else {
            originalUri = Uri.fromFile(videoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
        startActivityForResult(intent, Constant.VIDEO_TAKE);
    }

    private void getVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, Constant.GET_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is not checked against resultCode; only a result that carries a Uri is
        // turned into a file path and uploaded.
        if (requestCode == Constant.GET_VIDEO) {
            Log.i("000", "返回视频");
            if (data != null && null != data.getData()) {
                originalUri = data.getData();
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO, StringUtil.getRealPathFromURI(originalUri));
                // The loading dialog stays up until onMessageEvent dismisses it.
                showUpdate();
            }
        } else if (requestCode == Constant.VIDEO_TAKE && resultCode == RESULT_OK) {
            Log.i("000", "返回拍摄");
            // Uses the file stored by takeVideo, because the capture result is not read from
            // data. A cancelled capture uploads nothing.
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO, videoFile.getPath());
            showUpdate();
        }
    }

    private void showUpdate() {
        if (null != loadingDialog) {
            loadingDialog.show(getFragmentManager(), "update");
        }
    }

    private void missUpdate() {
        // Dismissing only a visible dialog avoids acting on one that was never shown.
        if (null != loadingDialog && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initVideoType(CaseCardVideoInfo videoInfo) {
        // The tip is rendered as HTML.
        tvDemand.setText(Html.fromHtml(videoInfo.getTip()));
        // This is the placeholder add tile: type 0 with every other field null.
        patientVideos.add(new PostCardVideo(0, null, null, null, null));
        videoAdapter.notifyDataSetChanged();
        videos.clear();
        videos.addAll(videoInfo.getList());
    }

    @Override
    public void addHistory(boolean isOk) {
        if (isOk) {
            Intent intent = new Intent();
            // The caller receives result code 99 with intent flags 1 and can refresh on that.
            intent.setFlags(1);
            setResult(99, intent);
            finish();
        } else {
            showToast("网络异常！");
        }
    }

    @Override
    public void bindPaientInfo(int parientId) {
        this.parientId = parientId;
    }

    @Override
    public void getMyVideo() {
        if (null != videoTypeSelectDialog) {
            // Source 2 routes the chosen type to getVideo through onClickType.
            videoTypeSelectDialog.showVideoTypeDialog(this, videos, getFragmentManager(), 2);
        }
    }

    @Override
    public void takeMyVideo() {
        if (null != videoTypeSelectDialog) {
            videoTypeSelectDialog.showVideoTypeDialog(this, videos, getFragmentManager(), 1);
        }
    }

    /**
     * All three permissions must be held before the add dialog opens.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private void getPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, Constant.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs again only when all are granted; a denial is not asked again.
        if (!permissionsChecker.lacksPermissions(PERMISSIONS)) {
            addHistotyVideo();
        }
    }

}
