/*
 * Edits a patient's case card on one screen: a vertical list of selectable option sections built
 * from a template, and a footer with a row of video thumbnails and a free-text experience field.
 * On creation the presenter is asked for the template and the video types, and, when a nonzero
 * patient_id extra is present, for the patient's saved card; the contract callbacks initCaseCard,
 * initVideoType and fitPatientCard then refill the lists the two adapters display. Adding a video
 * goes permission check, add dialog, type dialog, camera or gallery, then an OSS upload whose
 * outcome arrives as an EventBus VideoMessageInfo while the activity is started. Saving posts the
 * selected options, the experience text and every video except the trailing placeholder.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CaseCardOpsitionAdapter;
import cn.bellelio.deerhome.adapter.CaseVideoAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.CaseCardEditContract;
import cn.bellelio.deerhome.entity.CaseCardDemo;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardOption;
import cn.bellelio.deerhome.entity.CaseCardSection;
import cn.bellelio.deerhome.entity.CaseCardVideo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.CaseVideo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.model.CaseCardEditModel;
import cn.bellelio.deerhome.presenter.CaseCardEditPresenter;
import cn.bellelio.deerhome.ui.LoadingDialog;
import cn.bellelio.deerhome.ui.VideoAddDialog;
import cn.bellelio.deerhome.ui.VideoHandleDialog;
import cn.bellelio.deerhome.ui.VideoSizeDialog;
import cn.bellelio.deerhome.ui.VideoTypeSelectDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.StringUtil;
import cn.bellelio.deerhome.util.VideoUtil;

import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for its own video adapter and for each dialog; every dialog is created once in
 * initView and given this activity as its callback.
 */
public class CaseCardEditActivity extends BaseActivity<CaseCardEditModel, CaseCardEditPresenter>
        implements CaseVideoAdapter.ClickVideoListener, CaseCardEditContract.CaseCardEditViewContract,
        VideoTypeSelectDialog.OnClickVideoTypeLisenter, VideoAddDialog.DialogListener,VideoHandleDialog.OnHandleVideoListener,VideoSizeDialog.OnClickDialogListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvSave;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private TextView tvDemand;
    private RecyclerView rvVideos;
    private EditText etExperience;

    private LayoutInflater mInflater;
    private View footView;

    private CaseCardOpsitionAdapter opsitionAdapter;
    private CaseVideoAdapter videoAdapter;
    private VideoHandleDialog videoHandleDialog;
    private VideoTypeSelectDialog videoTypeSelectDialog;
    private VideoAddDialog videoAddDialog;
    private VideoSizeDialog videoSizeDialog;

    private CaseVideo selectVideoType;
    /**
     * Flat list behind opsitionAdapter: each option group contributes one header section followed
     * by one section per item, rebuilt in initCaseCard.
     */
    List<CaseCardSection> options =new ArrayList<>();
    /**
     * Selected option values given to opsitionAdapter at construction; fitPatientCard replaces
     * this reference and so also passes the new list through setSelectItems.
     */
    List<Integer> patientSelectInfos =new ArrayList<>();

    /**
     * Stays 0 when no patient_id extra is passed; then no saved card is loaded and the save sends
     * id 0.
     */
    private int patientId =0;
    private CaseCardInfo patientCaseCardinfo =new CaseCardInfo(); //当前用户的案列卡
    List<CaseVideo> videos =new ArrayList<>();                   //案列视频种类
    /**
     * Backs videoAdapter; its last element is a type-0 placeholder that starts the add flow when
     * tapped and is left out when saving.
     */
    List<PostCardVideo> patientVideos =new ArrayList<>();        //当前用户的视频
    /**
     * Uri of the video being recorded or picked, set by takeVideo or by the picker result.
     */
    private  Uri originalUri;
    /**
     * File path of the recording target created in takeVideo.
     */
    private  String inputVideoPath;
    /**
     * Starts empty and is only assigned in compressVideo; doCompeserDialog and uploaVideo read it.
     */
    private  String outputVideoPath = "";
    private  String dir;

    private PermissionsChecker permissionsChecker;        //权限检测
    private LoadingDialog loadingDialog;

    /**
     * All three must be held before the add-video dialog opens.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * initMVP must run before initData because initData calls mPresenter; initView runs first so
     * the adapters and footer views exist before the presenter's callbacks update them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaseCardEditModel model =new CaseCardEditModel(this);
        CaseCardEditPresenter presenter = new CaseCardEditPresenter(this,model);
        initMVP(model,presenter);
        permissionsChecker = new PermissionsChecker(this);
        mInflater = this.getLayoutInflater();

        initView();
        initData();
    }

    private void initData() {
        mPresenter.getCaseCardDemo();
        mPresenter.getCaseCardVideo();
        // Read after the template requests are issued; only a nonzero id loads the patient's saved
        // card.
        patientId =this.getIntent().getIntExtra("patient_id",0);
        if (patientId !=0) {
            mPresenter.getPatientCaseCard(patientId);
        }
    }

    private void initView() {
        tvTitle.setText("病历卡");
        tvSave.setText("保存");

        // The footer must exist before opsitionAdapter is built, since it is attached as the
        // adapter's footer right after.
        initFootView();
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        // Receives the options and patientSelectInfos lists; initCaseCard refills options in place
        // and then notifies the adapter.
        opsitionAdapter = new CaseCardOpsitionAdapter(R.layout.item_casecard_opsition,R.layout.item_casecard_opsition_head,options,this,patientSelectInfos);
        opsitionAdapter.addFooterView(footView);
        rvContent.setAdapter( opsitionAdapter);
        videoTypeSelectDialog =new VideoTypeSelectDialog();
        videoTypeSelectDialog.setClickTypeLisenter(this);
        videoAddDialog =new VideoAddDialog();
        videoAddDialog.setDialogListener(this);
        loadingDialog =new LoadingDialog();
        videoHandleDialog =new VideoHandleDialog();
        videoHandleDialog.setHandleVideoListener(this);
        videoSizeDialog =new VideoSizeDialog();
        videoSizeDialog.setClickDialogListener(this);
    }

    private void initFootView() {
        footView = mInflater.inflate(R.layout.foot_casecard, null);
        etExperience=(EditText)footView.findViewById(R.id.et_experience);
        rvVideos =(RecyclerView)footView.findViewById(R.id.case_videos);
        tvDemand=(TextView)footView.findViewById(R.id.tv_demand);

        if (rvVideos.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Horizontal thumbnail row nested inside the vertical content list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvVideos.setLayoutManager(layoutManager);
        }
        // Shows patientVideos; the code here changes that list and then calls
        // notifyDataSetChanged.
        videoAdapter =new CaseVideoAdapter(R.layout.item_case_post_video,patientVideos);
        videoAdapter.setClickVideoListener(this);
        rvVideos.setAdapter(videoAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_casecard;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    /**
     * Saves only if at least one real video exists: with the placeholder last, a size of 1 means
     * none, and e.g. three items post the first two. The id comes from patientId and the values
     * from the adapter's current selection, written onto the card object fitPatientCard stored.
     */
    @OnClick(R.id.tv_action)
    public void updateCaseCard() {

        patientCaseCardinfo.setId(patientId);
        patientCaseCardinfo.setValue(opsitionAdapter.getSelectItems());

        // This local list shadows the field of video types with the same name.
        List<PostCardVideo> videos = videoAdapter.getData();
        List<PostCardVideo> postVideos = new ArrayList<>();

        if(videos.size()>=2){
            // the last item is the "add video" placeholder
            for(int i=0;i<videos.size()-1;i++){
                postVideos.add(videos.get(i));
            }

            patientCaseCardinfo.setExperience(etExperience.getText().toString());
            mPresenter.updateCaseCard(patientCaseCardinfo, postVideos);
        }else{
            showToast("视频信息不可为空！");
        }
    }

    /**
     * Type 0 marks the placeholder and starts the add flow; any other item opens videoHandleDialog
     * with that item and its position.
     */
    @Override
    public void clickVideo(PostCardVideo video, int position) {
        if(video.getType()==0){
            getCaseCardVideo();
        }else{
            if(videoHandleDialog!=null){
                videoHandleDialog.showHandleVideoDialog(getFragmentManager(),video,position);
            }
        }
    }

    /**
     * If any permission is missing, a request is made instead, and onRequestPermissionsResult
     * calls back here once all are granted.
     */
    private void  getCaseCardVideo(){
        if(permissionsChecker.lacksPermissions(PERMISSIONS)){
            getPermissions();
        }else{
            if(videoAddDialog!=null){
                videoAddDialog.show(getFragmentManager(),"video");
            }
        }
    }

    /**
     * The placeholder is added only to an empty list; in either order with fitPatientCard exactly
     * one placeholder remains, since fitPatientCard clears the list before appending its own. The
     * types are kept for the type selection dialog.
     */
    @Override
    public void initVideoType(CaseCardVideoInfo videoInfo) {
        tvDemand.setText(Html.fromHtml(videoInfo.getTip()));
        if(patientVideos.size()==0){
            patientVideos.add(new PostCardVideo(0,null,null,null,null));
            videoAdapter.notifyDataSetChanged();
        }
        videos.clear();
        videos.addAll(videoInfo.getList());
    }

    /**
     * Flattens the template: e.g. two groups with 3 and 2 items give 7 sections, each group name
     * as a header section ahead of its items.
     */
    @Override
    public void initCaseCard(CaseCardDemo demo) {
        options.clear();

        List<CaseCardOption> optionType = demo.getList();
        for(CaseCardOption mOption:optionType){
            options.add(new CaseCardSection(true,mOption.getName()));
            for(CaseCardOption.ItemsBeanX itemsBeanX: mOption.getItems()){
               options.add(new CaseCardSection(itemsBeanX));
            }
        }
        opsitionAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the loaded card so a later save reuses it, pushes its selected values to the option
     * adapter, and rebuilds the video row from the saved videos plus a trailing placeholder.
     */
    @Override
    public void fitPatientCard(CaseCardInfo cardInfo) {

        patientCaseCardinfo =cardInfo;
        patientSelectInfos =cardInfo.getValue();
        opsitionAdapter.setSelectItems(patientSelectInfos);
        opsitionAdapter.notifyDataSetChanged();

        patientVideos.clear();
        patientVideos.addAll(initDisplayVideos(cardInfo.getVideo()));
        patientVideos.add(new PostCardVideo(0,null,null,null,null));
        videoAdapter.notifyDataSetChanged();
        etExperience.setText(cardInfo.getExperience());
    }

    /**
     * Outcome of the save request: success closes the screen, failure keeps the edits and shows a
     * toast.
     */
    @Override
    public void updateCaseCard(boolean ok) {
        if(ok){
            finish();
        }else{
            showToast("请认真填写资料!");
        }
    }

    /**
     * Remembers the chosen type so onMessageEvent can tag the uploaded video with its id and name;
     * source 1 records with the camera, 2 opens the gallery, any other value only stores the type.
     */
    @Override
    public void onClickType(CaseVideo type, int source) {
        selectVideoType =type;
        switch (source){
            case 1:
                takeVideo();
                break;
            case 2:
                getVideo();
                break;
        }
    }

    /**
     * Opens the player with the remote url and an empty local path; a null url does nothing.
     */
    @Override
    public void playVideoType(String videoUrl,String videoName) {
        if(videoUrl!= null){
            Intent intent =new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url",videoUrl);
            intent.putExtra("video_play_type_path","");
            intent.putExtra("video_name",videoName);
            startActivity(intent);
        }
    }


    /**
     * Creates a fresh empty file in the external cache as the camera's output, replacing any file
     * of that name. From Android N on the camera app gets a FileProvider content Uri, because file
     * Uris may not be shared with other apps there; older versions get a plain file Uri.
     */
    private void takeVideo(){
        File videoFile =new File(getExternalCacheDir(), StringUtil.getRundomFileName(2));
        try{
            if(videoFile.exists()){
                videoFile.delete();
            }
            videoFile.createNewFile();
        }catch (Exception e){
            e.printStackTrace();
        }
        inputVideoPath =videoFile.getPath();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            originalUri= FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", videoFile);
        }else{
            originalUri= Uri.fromFile(videoFile);
        }
        Intent intent =new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,originalUri);
        startActivityForResult(intent,Constant.VIDEO_TAKE);
    }

    /**
     * Lets the user pick any video; the chosen Uri comes back under GET_VIDEO.
     */
    private void getVideo(){
        Intent intent =new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent,Constant.GET_VIDEO);
    }

    /**
     * Both branches start an OSS upload and show the loading dialog; the outcome arrives later
     * through onMessageEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==Constant.GET_VIDEO){
            Log.i("000","返回视频");
            if(data!=null && data.getData()!=null){
                originalUri=data.getData();
                Log.i("000","处理压缩");
                // The picked content Uri is turned into a file path by StringUtil before upload.
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO,StringUtil.getRealPathFromURI(originalUri));
                showUpdate();
            }
        }else if(requestCode==Constant.VIDEO_TAKE && resultCode==RESULT_OK){
            Log.i("000","返回拍摄");
            // Uses the file made in takeVideo, so it is only set once a recording was started from
            // this activity. On N and above originalUri's path is not a file path. A cancelled
            // recording uploads nothing.
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO,inputVideoPath);
            showUpdate();
        }
    }

    /**
     * Registration spans onStart to onStop, so upload events posted while the activity is stopped
     * are not delivered here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, where the adapter update must happen. A converted result (convert
     * 1, non-empty src) becomes a new item tagged with selectVideoType and inserted at index 0,
     * keeping the placeholder last; a null src or path closes the loading dialog with an error
     * toast; any other event, e.g. convert 0 with both set, leaves the dialog open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoMessageInfo video) {
        if(video.getConvert()==1 && video.getSrc()!=null && !video.getSrc().isEmpty()){
            dissmissUpdate();
            PostCardVideo postCardVideo =new PostCardVideo(selectVideoType.getId(),selectVideoType.getName(),video.getPath(),video.getPoster(),video.getSrc());
            patientVideos.add(0,postCardVideo);
            videoAdapter.notifyDataSetChanged();
        }else if(video.getSrc()==null || video.getPath()==null){
            dissmissUpdate();
            showToast("视频上传失败！");
        }
    }

    /**
     * Source 2 here and 1 in takeMyVideo match the gallery and camera cases of onClickType.
     */
    @Override
    public void getMyVideo() {

        if(videoTypeSelectDialog!=null){
            videoTypeSelectDialog.showVideoTypeDialog(this,videos,getFragmentManager(),2);
        }
    }

    @Override
    public void takeMyVideo() {
        if(videoTypeSelectDialog!=null){
            videoTypeSelectDialog.showVideoTypeDialog(this,videos,getFragmentManager(),1);
        }
    }

    private void showUpdate(){
        if(loadingDialog!=null){
            loadingDialog.show(getFragmentManager(),"update");
        }
    }

    /**
     * Dismisses only a visible dialog, so a second event after the first dismissal does nothing.
     */
    private void dissmissUpdate(){
        if(loadingDialog!=null)
        {
            if(loadingDialog.isVisible()){
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds the playable url from the stored src through StringUtil; a null result opens nothing.
     */
    @Override
    public void playVideo(PostCardVideo video) {

        String videoUrl = StringUtil.getVideoUrl(video.getSrc());
        String videoName = video.getName();
        if(videoUrl!= null){
            Intent intent =new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url",videoUrl);
            intent.putExtra("video_play_type_path","");
            intent.putExtra("video_name",videoName);
            startActivity(intent);
        }
    }

    /**
     * The position is the one clickVideo passed to the handle dialog.
     */
    @Override
    public void deleteVideo(int position) {

        videoAdapter.remove(position);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Copies each saved video's type, template name, path and its video's poster, src and convert
     * flag into a PostCardVideo, in the same order.
     */
    private List<PostCardVideo> initDisplayVideos(List<CaseCardVideo> videos){
        List<PostCardVideo> displayVideos =new ArrayList<>();
        for(CaseCardVideo video:videos){
            PostCardVideo disPlayVideo =new PostCardVideo();
            disPlayVideo.setType(video.getType());
            disPlayVideo.setName(video.getTemplate().getName());
            disPlayVideo.setPath(video.getPath());
            disPlayVideo.setPoster(video.getVideo().getPoster());
            disPlayVideo.setSrc(video.getVideo().getSrc());
            disPlayVideo.setConvert(video.getVideo().getConvert());
            displayVideos.add(disPlayVideo);
        }
        return  displayVideos;
    }

    /**
     * Compresses the video at originalUri with SiliCompressor into the folder holding
     * inputVideoPath and stores the output path; a URISyntaxException returns null and leaves
     * outputVideoPath as it was.
     */
    private  String compressVideo (){
        Log.i("000","目录 ---------------" + inputVideoPath);
        String dir =new File(inputVideoPath).getParent();
        try {
            String outputPath = SiliCompressor.with(this).compressVideo(originalUri, dir);
            this.outputVideoPath = outputPath;
            Log.i("000","压缩后文件路径 ---------------" + outputPath);
            return this.outputVideoPath;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The size is truncated before comparing: e.g. 5.7 becomes 5 and shows the size dialog first,
     * while 4.9 becomes 4 and uploads at once.
     */
    public void doCompeserDialog() {
        float size =VideoUtil.getFileSize(outputVideoPath);
        if((int)size>=5){
            if(videoSizeDialog!=null){
                videoSizeDialog.showVideoSizeDialog(getFragmentManager(),size);
            }
        }else{
            uploaVideo();
        }
    }

    /**
     * Only a confirmation uploads; declining leaves the file unsent.
     */
    @Override
    public void clickDo(boolean isOk) {
        if(isOk){
            uploaVideo();
        }
    }

    /**
     * The loading dialog stays up until onMessageEvent reports the upload outcome.
     */
    private  void uploaVideo(){
        OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO,outputVideoPath);
        showUpdate();
    }

    private void getPermissions(){
        ActivityCompat.requestPermissions(this, PERMISSIONS, Constant.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks the current state, not grantResults, so any request code that ends with all
        // permissions held reopens the add flow.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the add dialog only when everything is granted now; a denial is not asked again.
        if(!permissionsChecker.lacksPermissions(PERMISSIONS)){
            getCaseCardVideo();
        }
    }
}
