/*
 * A screen for writing and publishing a post: title, rich content of text, images and videos, a
 * category, tags and an anonymous flag. Adding media runs as a chain of steps. It checks
 * permissions, opens the system picker, reads the file path in onActivityResult and starts an
 * OssUtil upload. The upload result then arrives on EventBus, Avatar for images and
 * VideoMessageInfo for videos, and is inserted into the editor. Category and tags come back as
 * activity results from CatSelectActivity and FlagActivity. publishPost validates with isComplete,
 * then postPublish builds the request parameters and sends them.
 */
package cn.bellelio.deerhome.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.TagSeLectAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.ui.LoadingDialog;
import cn.bellelio.deerhome.ui.MRichTextEditor;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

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

public class PublishPostActivity extends BaseActivity{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvSave;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    private TagSeLectAdapter mAdapter;
    /**
     * Shared with TagSeLectAdapter, so tags appended from GET_TAG results show in the horizontal
     * row.
     */
    private List<Cat> tags = new ArrayList<>();

    @BindView(R.id.et_post_title)
    EditText etPostTitle;
    @BindView(R.id.et_new_content)
    MRichTextEditor mContent;
    @BindView(R.id.tv_post_cat)
    TextView tvPostCat;
    @BindView(R.id.cb_no_name)
    CheckBox cbNoName;

    /**
     * 0 means no category chosen yet; isComplete refuses to publish while it stays 0.
     */
    private int postCatId = 0;
    private int isNoName = 0;

    private LoadingDialog loadingDialog;

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Permission request codes; onRequestPermissionsResult uses them to know whether to retry
     * adding a picture or a video.
     */
    private static final int PERMISSION_TYPE_IMAGE = 102;
    private static final int PERMISSION_TYPE_VIDEO = 103;
    private PermissionsChecker permissionsChecker;

    /**
     * On Android N and later, a file in the external cache whose FileProvider URI is passed to the
     * picker as EXTRA_OUTPUT.
     */
    private File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        permissionsChecker = new PermissionsChecker(this);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTitle.setText("发表帖子");
        tvSave.setText("发布");
        mContent.setPadding(9, 15, 9, 15);
        if (rvTag.getLayoutManager() == null) {
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTag.setLayoutManager(layoutManager);
        }
        mAdapter = new TagSeLectAdapter(R.layout.item_tag, tags);
        rvTag.setAdapter(mAdapter);

        loadingDialog = new LoadingDialog();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_post;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so upload results posted while the screen is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Avatar image) {
        String url = image.getHead();
        if (url != null) {
            // The preview path comes from originalUri, the most recent picker result, and the
            // uploaded URL becomes the data source. A null URL inserts nothing and shows no toast.
            insertImage(false,getRealPathFromURI(originalUri),url);
            showToast("上传图片成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoMessageInfo video) {
        // Only a converted video (convert 1) with a non-empty src is inserted; this is also the
        // only place the loading dialog shown for a video upload is closed.
        if (video.getConvert() == 1 && !video.getSrc().isEmpty()) {
            dissmissUpdate();
            insertImage(true,video.getPoster(),video.getPath());
        }
    }


    @OnClick(R.id.iv_back)
    public void goBack(){
        finish();
    }

    @OnClick(R.id.tv_action)
    public void publishPost(){
        if (isComplete()){
            postPublish();
        }
    }

    @OnClick(R.id.ll_select_cat)
    public void selectCat(){
        Intent intent = new Intent(this,CatSelectActivity.class);
        startActivityForResult(intent,Constant.GET_CAT);
    }

    @OnClick(R.id.ll_add_picture)
    public void addPicture(){
        // If any of the three permissions is missing, all are requested and the picker opens later
        // from onRequestPermissionsResult.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)){
            getPermissions(PERMISSION_TYPE_IMAGE);
        }else {
            getGallery();
        }
    }

    @OnClick(R.id.ll_add_video)
    public void addVideo() {
        if (permissionsChecker.lacksPermissions(PERMISSIONS)){
            getPermissions(PERMISSION_TYPE_VIDEO);
        }else {
            getVideo();
        }
    }

    @OnClick(R.id.ll_add_tag)
    public void addTag(){
        Intent intent = new Intent(this,FlagActivity.class);
        startActivityForResult(intent,Constant.GET_TAG);
    }



    //调取图库功能
    public void getGallery() {
        // On N and later, the pick intent carries a FileProvider output URI with read and write
        // grants under request code GET_IMAGE_N; earlier versions use a plain pick with GET_IMAGE.
        // onActivityResult treats both codes the same.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            final Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");//选择图片
            imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(1));
            Uri uri = FileProvider.getUriForFile(PublishPostActivity.this,"cn.bellelio.deerhome.fileprovider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, Constant.GET_IMAGE_N);
        }else{
            Intent mIntent = new Intent(Intent.ACTION_PICK);
            mIntent.setType("image/*");
            startActivityForResult(mIntent, Constant.GET_IMAGE);
        }



    }

    public void getVideo(){
        // Same split by Android version as getGallery, but both branches use the single request
        // code GET_VIDEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");//选择视频
            imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(2));
            Uri uri = FileProvider.getUriForFile(PublishPostActivity.this,"cn.bellelio.deerhome.fileprovider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, Constant.GET_VIDEO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");//选择视频
            startActivityForResult(intent, Constant.GET_VIDEO);
        }
    }



    private Uri originalUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.GET_IMAGE || requestCode==Constant.GET_IMAGE_N) {
            Log.i("000","相册返回");
            // A cancelled pick returns no data or no URI, and nothing is uploaded.
            if (data != null && data.getData() != null) {
                // Saved so the Avatar event handler can find the local file of the image being
                // uploaded.
                originalUri = data.getData();
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE,getRealPathFromURI(originalUri));
            }

        }else if (requestCode == Constant.GET_VIDEO){
            Log.i("000","返回视频");
            if (data != null && data.getData() != null) {
            originalUri = data.getData();
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_VIDEO,getRealPathFromURI(originalUri));
            // For videos a loading dialog stays up until the matching VideoMessageInfo event
            // closes it; images get no dialog.
            showUpdate();
            }
        }else if (requestCode == Constant.GET_CAT) {
            if (data != null) {
                Cat cat = (Cat) data.getSerializableExtra("cat");
                // The id is what isComplete checks and what postPublish sends as cat_id; the name
                // is only shown.
                postCatId = cat.getId();
                tvPostCat.setText(cat.getName());
                Log.i("000","选择————"+cat.getName());
            }
        }else if (requestCode == Constant.GET_TAG){
            if (data != null){
                Cat cat = (Cat) data.getSerializableExtra("tag");
                // Each returned tag is appended with no duplicate check, so picking the same tag
                // twice lists it twice.
                tags.add(cat);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void insertImage(boolean isVideo, String imagePath,String dataSrc) {
        mContent.insertImage(isVideo,imagePath,dataSrc);
    }

    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        // With no cursor, or a cursor without rows or without a DATA column, falls back to the
        // URI's own path. Otherwise it reads the DATA column of the first row.
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = idx >= 0 && cursor.getCount() > 0 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }


    /**
     * 验证数据是否完整
     */
    private boolean isComplete(){
        // Checks run in order title, category, content, and only the first failure is toasted. For
        // example, a filled title with postCatId 0 shows "请选择帖子版块" and returns false.
        boolean b = false;
        if (etPostTitle.getText() == null || etPostTitle.getText().toString().isEmpty()){
            showToast("请输入帖子标题");
        }else if (postCatId == 0){
            showToast("请选择帖子版块");
        }else if (getEditData().isEmpty()){
            showToast("请输入帖子内容");
        }else {
            b = true;
        }

        return b;
    }

    /**
     * Builds the post body as HTML. Non-empty text becomes <p> holding the text HTML-escaped, and
     * each image or video becomes <p><img> with data-type and data-src. Empty text and images
     * without a path are skipped.
     */
    private String getEditData() {
        List<MRichTextEditor.EditData> editList = mContent.buildEditData();
        StringBuffer content = new StringBuffer();
        for (MRichTextEditor.EditData itemData : editList) {
            if (StringUtil.isEquals("text",itemData.dataType) && (itemData.inputStr != null && !itemData.inputStr.isEmpty())) {
                content.append("<p>").append(TextUtils.htmlEncode(itemData.inputStr)).append("</p>");
            } else if (StringUtil.isEquals("image",itemData.dataType) && itemData.imagePath != null ) {
                // Image src is the uploaded picture's url through StringUtil.getDataSrc, video src
                // the poster on the OSS host.
                content.append("<p><img src=\"").append(StringUtil.getDataSrc(itemData.dataSrc)).append("\"").append(" data-type=\"")
                        .append(itemData.dataType).append("\"").append(" data-src=\"").append(itemData.dataSrc).append("\"").append("/></p>");
            }else if (StringUtil.isEquals("video",itemData.dataType) && itemData.dataType != null){
                content.append("<p><img src=\"").append(StringUtil.getHostImageUrl(itemData.imagePath)).append("\"").append(" data-type=\"")
                        .append(itemData.dataType).append("\"").append(" data-src=\"").append(itemData.dataSrc).append("\"").append("/></p>");
            }
        }
        Log.i("000",content.toString());
        return content.toString();
    }


    private void postPublish(){
        String use_Agent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Map<String,Object> parameters = new HashMap<>();
        // getEditData is built again here from the editor's current state rather than reused from
        // the check in isComplete.
        parameters.put("title",etPostTitle.getText().toString());
        parameters.put("cat_id",postCatId);
        parameters.put("content",getEditData());
        isNoName = cbNoName.isChecked() ? 1 : 0;
        // is_anonymous is sent only as 1 when the box is checked; otherwise the key is left out.
        if (isNoName == 1){
            parameters.put("is_anonymous",isNoName);
        }
        // Tags are sent by name as one JSON-encoded string, and only when at least one tag was
        // added.
        if (tags.size() != 0){
            List<String> tag = new ArrayList<>();
            for (Cat cat: tags) {
                tag.add(cat.getName());
            }
            parameters.put("tag", StringUtil.ArryToJSon(tag));
        }

        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so toasts and finish can be called directly.
        Api.getApiServer().postPublish(use_Agent,token,parameters).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body() != null) {
                    // Only code 10000 closes the screen. Any other code, or an empty body, leaves
                    // the screen open with no message.
                    if (response.body().getCode() == 10000) {
                        showToast("发帖成功");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                showToast("网络异常！");
            }
        });
    }



    private void showUpdate(){
        if (loadingDialog != null) {
            loadingDialog.show(getFragmentManager(), "update");
        }
    }

    private void dissmissUpdate(){
        // Dismisses only when visible, so an event that arrives with no dialog showing does
        // nothing here.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    private void getPermissions(int code){
        // The request code carries the media type, so the result callback can tell which action to
        // repeat.
        ActivityCompat.requestPermissions(PublishPostActivity.this, PERMISSIONS,code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the original action only once all permissions are held, so a denial does not
        // ask again.
        if (!permissionsChecker.lacksPermissions(PERMISSIONS)) {
            if(requestCode==PERMISSION_TYPE_IMAGE){
                addPicture();
            }else if (requestCode == PERMISSION_TYPE_VIDEO){
                addVideo();
            }
        }
    }
}
