/*
 * Collects an account holder's and a patient's details on one screen, keeping them in two mutable
 * records, mUserInfo and mPatientInfo, which text watchers, pickers and result callbacks fill in
 * as the user works. Images chosen from the gallery or camera are passed to OssUtil.uploadData. An
 * Avatar event received on the main thread supplies the head value, and imageFlag routes it to one
 * record or the other. Saving goes through the presenter: a complete user record is saved first
 * and the shoeSaveMessage callback chains the patient add, while showSaveResult ends the flow by
 * returning to MainActivity. The EventBus subscription is live only between onStart and onStop.
 */
package cn.bellelio.deerhome.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.CompleteUserInfoContract;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.CountyInfo;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.Sex;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.CompleteUserInfoModel;
import cn.bellelio.deerhome.presenter.CompleteUserInfoPresenter;
import cn.bellelio.deerhome.ui.PictureAddDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.StringUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen where the patient's name, sex and birthday are entered, along with the account holder's
 * name, nickname, county and avatars. Saving sends mUserInfo when it is complete, and mPatientInfo.
 */
public class CompleteUserInfoActivity extends BaseActivity<CompleteUserInfoModel,
    CompleteUserInfoPresenter> implements CompleteUserInfoContract.CompleteUserInfoViewContract,
    PictureAddDialog.DialogListener {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_action)
  TextView tvSave;
  @BindView(R.id.et_user_name)
  EditText etUserName;
  @BindView(R.id.et_nick_name)
  EditText etNickName;
  @BindView(R.id.et_patient_name)
  EditText etPatientName;
  @BindView(R.id.tv_county)
  TextView tvCounty;
  @BindView(R.id.tv_sex)
  TextView tvSex;
  @BindView(R.id.tv_birthday)
  TextView tvBirthday;
  @BindView(R.id.user_avatar)
  SimpleDraweeView userAvatar;
  @BindView(R.id.patient_avatar)
  SimpleDraweeView patientAvatar;

  private PictureAddDialog pictureAddDialog;
  private PermissionsChecker permissionsChecker;
  private OptionsPickerView pvSex;
  private TimePickerView pvTime;

  /**
   * Requested together; when permissionsChecker reports them lacking, either avatar tap asks for
   * all three instead of opening the picture dialog.
   */
  static final String[] PERMISSIONS = new String[]{
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA };

  /**
   * Which avatar the next image belongs to: 1 for the user, 2 for the patient, 0 before either
   * avatar is tapped. It is set on the tap and read again when the Avatar event and the permission
   * result arrive, so it must survive the round trip to the picker or camera.
   */
  private int imageFlag = 0;
  private UserInfo mUserInfo;
  private PatientInfo mPatientInfo;
  /**
   * Uri of the most recent image, set by takePicture or from a gallery result; the Avatar handler
   * shows it in whichever avatar view imageFlag selects.
   */
  private Uri originalUri;
  private ArrayList<Sex> sexItem = new ArrayList<>();
  /**
   * Cache file made for a camera shot, and on N and later also for a gallery pick; on N and later
   * the capture result uploads from this file's path rather than from originalUri.
   */
  private File imageFile;

  @Override public int getLayoutId() {
    return R.layout.activity_complete_userinfo;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CompleteUserInfoModel model = new CompleteUserInfoModel(this);
    CompleteUserInfoPresenter presenter = new CompleteUserInfoPresenter(this, model);
    initMVP(model, presenter);
    permissionsChecker = new PermissionsChecker(this);
    // initView runs before initData, yet its watchers and picker listeners only fire on later user
    // input, by which time initData has created both records.
    initView();
    initData();
  }

  private void initView() {
    pictureAddDialog = new PictureAddDialog();
    pictureAddDialog.setDialogListener(this);
    tvTitle.setText("添加患者");
    tvSave.setText("保存");
    initDatePick();
    initSexPick();
    etUserName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Each edit overwrites the name with the trimmed text, so a field emptied after typing holds
      // an empty string rather than null.
      @Override public void afterTextChanged(Editable editable) {
        mUserInfo.setName(editable.toString().trim());
      }
    });
    etNickName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        mUserInfo.setCommunity_name(editable.toString().trim());
      }
    });
    etPatientName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        mPatientInfo.setName(editable.toString().trim());
      }
    });
  }

  /**
   * The birthday wheel spans 1950-01-01 to today, since Calendar months are zero-based (0 is
   * January, 11 is December). It opens on today.
   */
  private void initDatePick() {
    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    startDate.set(1950, 0, 1);
    Calendar endDate = Calendar.getInstance();
    pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {
        // v is the view given to pvTime.show, which showDateDialog passes as tvBirthday, so the
        // cast relies on that caller.
        TextView tvDate = (TextView) v;
        tvDate.setText(StringUtil.getTime(date));
        // The label text and the stored birthday come from two different StringUtil formatters, so
        // they need not match in format.
        mPatientInfo.setBirthday(StringUtil.getBirthdy(date));
      }
    }).setCancelText("取消")
        .setSubmitText("确定")
        .setSubmitColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
        .setCancelColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
        .setContentTextSize(18)
        .setTitleSize(20)
        .setTitleText("")
        .setType(new boolean[]{ true, true, true, false, false, false })
        .setLabel("年", "月", "日", "", "", "")
        .isCenterLabel(false)
        .setDividerType(WheelView.DividerType.WRAP)
        .setDividerColor(ContextCompat.getColor(Deerhome.mContext,
            R.color.colorAccent)).setDate(selectedDate)
        .setRangDate(startDate, endDate)
        .setDecorView(null)
        .build();
  }

  private void initSexPick() {
    // Items are appended without clearing, so the list holds two entries only because initSexPick
    // runs once, from initView.
    sexItem.add(new Sex(1, "男"));
    sexItem.add(new Sex(2, "女"));
    pvSex = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // options1 is the wheel position: index 0 is the Sex built with 1 and index 1 the Sex
        // built with 2, so a pick stores a non-zero id.
        String sexType = sexItem.get(options1).getSexType();
        tvSex.setText(sexType);
        mPatientInfo.setSex(sexItem.get(options1).getSexId());
      }
    }).setTitleText("性别选择")
        .setSubmitColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
        .setCancelColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
        .setDividerType(WheelView.DividerType.WRAP)
        .setDividerColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
        .setContentTextSize(21)
        .build();
    pvSex.setPicker(sexItem);
  }

  private void initData() {
    LoginInfo loginInfo = SettingManager.getInstance().getUserInfo();
    mUserInfo = new UserInfo();
    // Only uid is always copied; the login name is copied only when non-empty, so a blank login
    // name leaves mUserInfo's name null until the user types one.
    mUserInfo.setUid(loginInfo.getUid());
    if (loginInfo.getName() != null && !loginInfo.getName().isEmpty()) {
      mUserInfo.setName(loginInfo.getName());
    }
    mPatientInfo = new PatientInfo();
  }

  @Override protected void onStart() {
    super.onStart();
    // Because registration spans onStart to onStop, an Avatar event posted while the activity is
    // stopped is not delivered to onMessageEvent.
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.iv_back) public void goBack() {
    // Starts MainActivity and finishes, exactly as goMain does, rather than just popping this
    // screen.
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Complete user fields are saved first; shoeSaveMessage then adds a complete patient.
   */
  @OnClick(R.id.tv_action) public void saveBaseInfo() {
    // The branches are exclusive: the patient is sent here only when the user record is
    // incomplete. Example: name, nickname, county and avatar set plus a full patient gives
    // saveUserInfo now and addPatient later from shoeSaveMessage.
    if (userInfoComplete()) {
      mPresenter.saveUserInfo(mUserInfo);
    } else if (patientInfoComplete()) {
      mPresenter.addPatient(mPatientInfo);
    } else {
      showToast("请完善患者信息");
    }
  }

  @OnClick(R.id.user_avatar) public void getUserAvatar() {
    // Set before the permission check so onRequestPermissionsResult knows which handler to re-run
    // after a grant.
    imageFlag = 1;
    if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
      getPermissions();
    } else if (pictureAddDialog != null) {
      pictureAddDialog.show(getFragmentManager(), "picture");
    }
  }

  @OnClick(R.id.patient_avatar) public void getPatientAvatar() {
    imageFlag = 2;
    if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
      getPermissions();
    } else if (pictureAddDialog != null) {
      pictureAddDialog.show(getFragmentManager(), "picture");
    }
  }

  @OnClick(R.id.tv_county) public void goSetLocation() {
    Intent intent = new Intent(this, LocationSetActivity.class);
    // The chosen county comes back in onActivityResult under Constant.GET_COUNTY.
    startActivityForResult(intent, Constant.GET_COUNTY);
  }

  @OnClick(R.id.tv_birthday) public void showDateDialog() {
    pvTime.show(tvBirthday);
  }

  @OnClick(R.id.tv_sex) public void showSeXDialog() {
    pvSex.show();
  }

  @Override public void getGallery() {
    // On N and later the pick intent also carries a FileProvider Uri for a fresh cache file as
    // EXTRA_OUTPUT, with read and write grants; on both paths the result is read from
    // data.getData() in onActivityResult.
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
      Intent mIntent = new Intent(Intent.ACTION_PICK);
      mIntent.setType("image/*");
      startActivityForResult(mIntent, Constant.GET_IMAGE);
    }
  }

  @Override public void takePicture() {
    // The file is deleted and recreated empty so the camera writes into a known, existing path; a
    // failure here is only printed and the capture still starts.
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

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(Avatar avatar) {
    String url = avatar.getHead();
    // imageFlag 0 matches neither branch, so the event is dropped. The view shows the local
    // originalUri, while the record stores the event's head value passed through
    // StringUtil.getDataSrc.
    if (imageFlag == 1) {
      mUserInfo.setHead(StringUtil.getDataSrc(url));
      userAvatar.setImageURI(originalUri);
    } else if (imageFlag == 2) {
      mPatientInfo.setHead(StringUtil.getDataSrc(url));
      patientAvatar.setImageURI(originalUri);
    }
  }

  /**
   * Complete means the name is non-empty, the birthday non-null and a sex has been picked
   * (non-zero).
   */
  private boolean patientInfoComplete() {
    boolean patientInfoComplete = false;
    if (mPatientInfo.getName() != null && !mPatientInfo.getName().isEmpty()
        && mPatientInfo.getBirthday() != null
        && mPatientInfo.getSex() != 0) {
      patientInfoComplete = true;
    }
    return patientInfoComplete;
  }

  private boolean userInfoComplete() {
    boolean userInfoComplete = false;
    // Only null is checked here, unlike the patient check, so empty strings count as filled.
    // County is set only by a GET_COUNTY result with a non-empty list, and head only by an Avatar
    // event while imageFlag is 1.
    if (mUserInfo.getName() != null && mUserInfo.getCommunity_name() != null
        && mUserInfo.getCounty() != null && mUserInfo.getHead() != null) {
      userInfoComplete = true;
    }
    return userInfoComplete;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The two pick codes upload whenever data carries a Uri; resultCode is not consulted for them.
    if (requestCode == Constant.GET_IMAGE) {
      if (data != null && data.getData() != null) {
        originalUri = data.getData();
        OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, StringUtil.getRealPathFromURI(originalUri));
      }
    } else if (requestCode == Constant.GET_IMAGE_N) {
      if (data != null && data.getData() != null) {
        originalUri = data.getData();
        OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, StringUtil.getRealPathFromURI(originalUri));
      }
    } else if (requestCode == Constant.IMAGE_CAPTURE && resultCode == RESULT_OK) {
      Log.i("000", "--------" + originalUri.getPath());
      // For a capture, data is not read: the photo lands in the EXTRA_OUTPUT file. On N and later
      // originalUri is a content Uri whose path is not a file path, so imageFile's path is
      // uploaded; earlier, originalUri came from Uri.fromFile and its path is the file path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (imageFile.exists()) {
          OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, imageFile.getPath());
        }
      } else {
        OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, originalUri.getPath());
      }
    } else if (requestCode == Constant.GET_COUNTY && data != null) {
      // user_county holds the CountyInfo list and user_address the text to show; an empty list
      // leaves both the record and the label unchanged.
      List<CountyInfo> userLocation = (List<CountyInfo>) data.getExtras().get("user_county");
      String county = data.getExtras().getString("user_address");
      if (userLocation.size() > 0) {
        mUserInfo.setCounty(userLocation);
        tvCounty.setText(county);
      }
    }
  }

  /**
   * Reads the DATA column of the first row. When the resolver returns no cursor, no row or no DATA
   * column, it falls back to the Uri's own path.
   */
  private String getRealPathFromURI(Uri contentURI) {
    String result;
    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
    if (cursor == null) {
      result = contentURI.getPath();
    } else {
      // On an empty cursor moveToFirst fails, so getCount is checked before getString reads the
      // row.
      cursor.moveToFirst();
      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
      result = cursor.getCount() > 0 && idx != -1 ? cursor.getString(idx) : contentURI.getPath();
      cursor.close();
    }
    return result;
  }

  /**
   * Presenter callback after saveUserInfo. On failure it does nothing, not even a toast; on
   * success it adds the patient when complete, otherwise it returns to MainActivity at once.
   */
  @Override public void shoeSaveMessage(boolean isOk, String message) {
    if (isOk) {
      showToast(message);
      if (patientInfoComplete()) {
        mPresenter.addPatient(mPatientInfo);
      } else {
        goMain();
      }
    }
  }

  /**
   * Presenter callback after addPatient, reached from both save paths.
   */
  @Override public void showSaveResult(boolean isOk, String message) {
    if (isOk) {
      goMain();
    } else {
      showToast(message);
    }
  }

  @OnClick(R.id.tv_go_back) public void goMain() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  private void getPermissions() {
    ActivityCompat.requestPermissions(this, PERMISSIONS, Constant.PERMISSION_REQUEST_CODE);
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Retry only when every permission was granted, otherwise a denial would re-request forever
    if (grantResults.length == 0) {
      return;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return;
      }
    }
    // Re-runs the tapped avatar's handler, which checks permissions again and opens the picture
    // dialog when none are lacking.
    if (imageFlag == 1) {
      getUserAvatar();
    } else if (imageFlag == 2) {
      getPatientAvatar();
    }
  }
}
