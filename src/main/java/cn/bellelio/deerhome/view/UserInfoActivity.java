/*
 * Lets the user edit their profile (name, community name, county list and avatar) and save it.
 * initData loads a LoginInfo from SettingManager, and the text watchers, the location-screen
 * result and the Avatar EventBus event all write their changes into that one object. An avatar is
 * picked from the gallery or taken with the camera, uploaded through OssUtil, and its stored path
 * arrives later as an Avatar event while the activity is started. Saving copies the object into a
 * UserInfo for the presenter, and a successful reply to shoeSaveMessage persists it and closes the
 * screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.UserInfoContract;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.CountyInfo;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.UserInfoModel;
import cn.bellelio.deerhome.presenter.UserInfoPresenter;
import cn.bellelio.deerhome.ui.PictureAddDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity<UserInfoModel, UserInfoPresenter> implements UserInfoContract.UserInfoViewContract, PictureAddDialog.DialogListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Storage read and write plus camera. getUserAvatar needs all three before it shows the
     * picker, and onRequestPermissionsResult checks the same array again.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @BindView(R.id.user_avatar)
    SimpleDraweeView userAvatar;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.tv_county)
    TextView tvCounty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvSave;
    /**
     * Created once in initView and reused for every avatar tap. It calls back into getGallery or
     * takePicture through DialogListener.
     */
    private PictureAddDialog pictureAddDialog;
    private PermissionsChecker permissionsChecker;
    /**
     * Uri of the picked or captured image. takePicture sets it before the camera starts and the
     * gallery branches set it on return; it is shown in the avatar view once an Avatar event
     * arrives.
     */
    private Uri originalUri;
    /**
     * The profile being edited. Every edit writes into this object, and saving reads from it.
     */
    private LoginInfo userInfo;
    /**
     * Target file in the external cache directory for the camera path and the N-and-above gallery
     * path. The camera result uploads it only if it exists.
     */
    private File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsChecker = new PermissionsChecker(this);

        UserInfoModel userModel = new UserInfoModel(this);
        UserInfoPresenter userPresenter = new UserInfoPresenter(this, userModel);
        initMVP(userModel, userPresenter);
        // initData must run before initView, because initView reads userInfo to fill the fields
        // and would fail on null.
        initData();
        initView();
    }

    private void initView() {
        pictureAddDialog = new PictureAddDialog();
        pictureAddDialog.setDialogListener(this);
        tvTitle.setText("个人信息");
        tvSave.setText("保存");

        etUserName.setText(userInfo.getName());
        etNickName.setText(userInfo.getCommunity_name());
        // addressToString joins the county names with single spaces, so names A, B, C become "A B
        // C".
        tvCounty.setText(addressToString());
        userAvatar.setImageURI(StringUtil.getHostImageUrl(userInfo.getHead()));

        // These watchers are added after the initial setText calls, so filling the fields does not
        // write back. Later edits store the trimmed text in userInfo on every change.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                userInfo.setName(editable.toString().trim());
            }
        });

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                userInfo.setCommunity_name(editable.toString().trim());
            }
        });
    }

    private void initData() {
        userInfo = SettingManager.getInstance().getUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @OnClick(R.id.go_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.user_avatar)
    public void getUserAvatar() {
        // When any permission is missing, this only requests them. onRequestPermissionsResult
        // calls this method again once all are granted.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getPermissions();
        } else if (pictureAddDialog != null) {
            pictureAddDialog.show(getFragmentManager(), "picture");
        }
    }

    @OnClick(R.id.rl_county)
    public void goSetLocation() {
        Intent intent = new Intent(this, LocationSetActivity.class);
        // The result comes back in onActivityResult's GET_COUNTY branch through the "user_county"
        // and "user_address" extras.
        startActivityForResult(intent, Constant.GET_COUNTY);
    }

    @OnClick(R.id.tv_action)
    public void saveBaseInfo() {
        // The presenter answers through shoeSaveMessage.
        if (infoComplete()) {
            mPresenter.saveUserInfo(loginToUserInfo());
        } else {
            showToast("请完善个人信息");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the started period, so an Avatar event posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates a view. It stores getDataSrc of the uploaded head
     * url in userInfo, but it shows the local originalUri rather than loading the remote url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Avatar avatar) {
        String url = avatar.getHead();
        userInfo.setHead(StringUtil.getDataSrc(url));
        userAvatar.setImageURI(originalUri);
    }

    /**
     * Copies six fields of the edited LoginInfo into a new UserInfo for the presenter. The local
     * variable shadows the field, so the field is reached through this.userInfo.
     */
    private UserInfo loginToUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(this.userInfo.getUid());
        userInfo.setName(this.userInfo.getName());
        userInfo.setCommunity_name(this.userInfo.getCommunity_name());
        userInfo.setCounty(this.userInfo.getCounty());
        userInfo.setCreated_at(this.userInfo.getCreated_at());
        userInfo.setHead(this.userInfo.getHead());
        return userInfo;
    }

    /**
     * All four fields must be non-null, and the region list must not be empty.
     */
    private boolean infoComplete() {
        boolean isComplete = false;
        if (userInfo.getName() != null && userInfo.getCommunity_name() != null && userInfo.getCounty() != null && !userInfo.getCounty().isEmpty() && userInfo.getHead() != null) {
            isComplete = true;
        }
        return isComplete;
    }

    private String addressToString() {
        StringBuffer address = new StringBuffer();
        List<CountyInfo> countyInfos = userInfo.getCounty();
        for (int i = 0; i < countyInfos.size(); i++) {
            // The last name is appended without a trailing space, so the result has separators
            // only between names, and an empty list gives "".
            if (i == countyInfos.size() - 1) {
                address.append(countyInfos.get(i).getName());
            } else {
                address.append(countyInfos.get(i).getName() + " ");
            }
        }
        return address.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the gallery below N, 11 is the gallery on N and above, 2 is the
        // camera (only a shot that was taken), 3 is the location screen.
        if (requestCode == Constant.GET_IMAGE) {
            Log.i("000", "相机返回");
            // A cancelled pick returns no data. Nothing is uploaded, and originalUri keeps its
            // earlier value.
            if ((data == null || data.getData() == null)) {
                return;
            }
            originalUri = data.getData();
            // The upload takes a file-system path, so the content Uri is first resolved to a real
            // path.
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, StringUtil.getRealPathFromURI(originalUri));

        } else if (requestCode == Constant.GET_IMAGE_N) {
            if ((data == null || data.getData() == null)) {
                return;
            }
            originalUri = data.getData();
            OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, StringUtil.getRealPathFromURI(originalUri));

        } else if (requestCode == Constant.IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Log.i("000", "--------" + originalUri.getPath());
            // On N and above originalUri is a FileProvider content Uri, whose path is not a file
            // path, so the upload uses imageFile's own path. Below N it is a file Uri, whose
            // getPath is the file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (imageFile.exists()) {
                    OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, imageFile.getPath());
                }
            } else {
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, originalUri.getPath());
            }

        } else if (requestCode == Constant.GET_COUNTY) {
            if (data == null) {
                return;
            }
            List<CountyInfo> userLocation = (List<CountyInfo>) data.getExtras().get("user_county");
            String county = data.getExtras().getString("user_address");
            // Only a non-empty list replaces the county and the label. An empty one keeps the
            // previous selection.
            if (userLocation.size() > 0) {
                userInfo.setCounty(userLocation);
                tvCounty.setText(county);
            }
        }
    }

    @Override
    public void shoeSaveMessage(boolean isOk, String message) {
        if (isOk) {
            // On success the edited LoginInfo, with its new name, county and head, is stored
            // through SettingManager before the screen closes.
            SettingManager.getInstance().saveUserInfo(userInfo);
            finish();
        } else {
            showToast(message);
        }
    }

    @Override
    public void getGallery() {
        // On N and above a FileProvider Uri with read and write grants is attached as the output.
        // The result is still read from data.getData() in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(1));
            Uri uri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, Constant.GET_IMAGE_N);
        } else {
            Intent mIntent = new Intent(Intent.ACTION_PICK, null);
            mIntent.setType("image/*");
            startActivityForResult(mIntent, Constant.GET_IMAGE);
        }
    }

    @Override
    public void takePicture() {
        // Each call makes a fresh file name. Any existing file is deleted and an empty one is
        // created as the camera's target, and a failure here is only printed while the flow
        // continues.
        imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(1));

        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            originalUri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", imageFile);
        } else {
            originalUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
        startActivityForResult(intent, Constant.IMAGE_CAPTURE);
    }

    private void getPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, Constant.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs the avatar flow only once all permissions are held; a refusal ends it.
        if (!permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getUserAvatar();
        }
    }
}
