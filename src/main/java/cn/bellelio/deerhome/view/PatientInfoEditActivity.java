/*
 * Creates a new patient record or edits an existing one. initData reads patient_id and, when it is
 * nonzero, a serialized PatientInfo from the launching intent. initView must run after it because
 * the text watcher and the prefill step both use mPatientInfo. The text watcher, the sex and date
 * pickers and the Avatar event each write straight into mPatientInfo. The avatar image comes from
 * the gallery or camera once permissions are held, and its file path is passed to
 * OssUtil.uploadData. Save runs only when infoComplete passes. It then calls savePatientInfo or
 * addPatient, and on success hands the record back through setResult and finishes.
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
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.Sex;
import cn.bellelio.deerhome.ui.PictureAddDialog;
import cn.bellelio.deerhome.util.OssUtil;
import cn.bellelio.deerhome.util.PermissionsChecker;
import cn.bellelio.deerhome.util.PhoneUtil;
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
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PictureAddDialog calls back into getGallery or takePicture through the DialogListener interface.
 */
public class PatientInfoEditActivity extends BaseActivity implements PictureAddDialog.DialogListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvSave;
    @BindView(R.id.et_patient_name)
    EditText etPatientName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.patient_avatar)
    SimpleDraweeView patientAvatar;

    /**
     * Working copy of the record; every field edit lands here and it is what gets sent and
     * returned.
     */
    private PatientInfo mPatientInfo;
    private TimePickerView pvTime;
    private OptionsPickerView pvSex;
    private PictureAddDialog pictureAddDialog;
    /**
     * Filled once in initSexPick; a picker row index is an index into this list.
     */
    private ArrayList<Sex> sexItem = new ArrayList<>();

    /**
     * Read once in initData and later used by saveBaseInfo to choose between the update call and
     * the create call.
     */
    private int patientId;//0：新建患者，非0：更新已有患者
    /**
     * All three permissions must be held before the avatar dialog opens; they are checked again
     * after the permission request returns.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private PermissionsChecker permissionsChecker;

    /**
     * Target file in the external cache; the camera writes into it, and the capture result reads
     * it back on N and later.
     */
    private File imageFile;
    /**
     * URI of the last picked or captured image; onMessageEvent shows this local image in the
     * avatar view.
     */
    private Uri originalUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        permissionsChecker = new PermissionsChecker(this);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        pictureAddDialog = new PictureAddDialog();
        pictureAddDialog.setDialogListener(this);
        tvTitle.setText("患者信息");
        tvSave.setText("保存");
        initDatePick();
        initSexPick();
        // Keeps mPatientInfo's name in step with every edit, including the programmatic setText in
        // the prefill below.
        etPatientName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A field emptied to "" counts as missing in infoComplete.
                mPatientInfo.setName(editable.toString().trim());

            }
        });
        // Only an existing record (nonzero id) is prefilled; a new one starts with empty views and
        // unset fields.
        if (mPatientInfo.getId() != 0) {
            etPatientName.setText(mPatientInfo.getName());
            tvSex.setText(StringUtil.getSexName(mPatientInfo.getSex()));
            tvBirthday.setText(mPatientInfo.getBirthday());
            patientAvatar.setImageURI(StringUtil.getHostImageUrl(mPatientInfo.getHead()));

        }
    }

    private void initData() {
        // The launching intent must carry extras even for a new patient, because getExtras() is
        // dereferenced directly.
        patientId = getIntent().getExtras().getInt("patient_id", 0);
        if (patientId != 0) {
            mPatientInfo = (PatientInfo) getIntent().getExtras().getSerializable("patient_info");
        } else {
            mPatientInfo = new PatientInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_info_edit;
    }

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
     * Delivered on the main thread, and only between onStart and onStop. The head value set here
     * is what infoComplete requires to be non-null, while the preview comes from the local
     * originalUri and not from the remote URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Avatar avatar) {
        String url = avatar.getHead();
        mPatientInfo.setHead(StringUtil.getDataSrc(url));
        patientAvatar.setImageURI(originalUri);
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_action)
    public void saveBaseInfo() {
        if (infoComplete()){
            if (patientId != 0) {
                updatePatientInfo(mPatientInfo);
            } else {
                createPatientInfo(mPatientInfo);
            }
        }else {
            showToast("请完善患者信息");
        }
    }

    @OnClick(R.id.tv_birthday)
    public void showDateDialog() {
        // The birthday view is passed in so onTimeSelect receives it as v and can write the chosen
        // date into it.
        pvTime.show(tvBirthday);
    }

    @OnClick(R.id.tv_sex)
    public void showSeXDialog() {
        pvSex.show();
    }

    @OnClick(R.id.patient_avatar)
    public void getPatientAvatar() {
        // lacksPermissions is true if any one permission is missing; the request result handler
        // re-enters this method once all are granted.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getPermissions();
        } else {
            if (pictureAddDialog != null) {
                pictureAddDialog.show(getFragmentManager(), "picture");
            }
        }
    }

    @Override
    public void getGallery() {
        // On N and later the pick intent carries a FileProvider output URI with grant flags and
        // uses request code GET_IMAGE_N; earlier versions send a plain pick.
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

    @Override
    public void takePicture() {
        // Each call makes a new file name. Any file already present is deleted and an empty one is
        // created, and an exception here is only printed, so the capture still starts.
        imageFile = new File(getExternalCacheDir(), StringUtil.getRundomFileName(1));
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From N, a content URI from FileProvider is required, because file URIs may not be handed
        // to other apps there. Below N, the file URI's path is the real file path used at upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            originalUri = FileProvider.getUriForFile(this, "cn.bellelio.deerhome.fileprovider", imageFile);
        } else {
            originalUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
        startActivityForResult(intent, Constant.IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 is the gallery below N and resolves its path locally. Code 11 is the gallery from
        // N and uses StringUtil. Code 2 is the camera, read only when a shot was taken.
        if (requestCode == Constant.GET_IMAGE) {
            Log.i("000", "相机返回");
            // A cancelled pick returns no data, so the null checks stand in for a resultCode test
            // in both gallery branches.
            if (data != null && data.getData() != null) {
                originalUri = data.getData();
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, getRealPathFromURI(originalUri));

            }

        } else if (requestCode == Constant.GET_IMAGE_N) {
            if (data != null && data.getData() != null) {
                originalUri = data.getData();
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, StringUtil.getRealPathFromURI(originalUri));

            }


        } else if (requestCode == Constant.IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // On N and later, originalUri is a content URI whose path is not a file path, so the
            // upload uses imageFile directly.
            Log.i("000", "--------" + originalUri.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (imageFile.exists()) {
                    OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, imageFile.getPath());
                }
            } else {
                OssUtil.uploadData(Constant.OSS_PUT_TYPE_IMAGE, originalUri.getPath());
            }
        }
    }

    /**
     * With no cursor, or no row or DATA column, the URI's own path is returned. Otherwise the DATA
     * column of the first row is read, and only then is the cursor closed.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            // The result of moveToFirst is ignored; the getCount check below is what covers an
            // empty cursor.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getCount() > 0 && idx != -1 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }

    private void initDatePick() {
        // Starts the wheels at today; endDate is also now, so a future birthday cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        // 起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based: (1950, 0, 1) is 1 January 1950. The selectable birthday
        // runs from then to today.
        startDate.set(1950, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, which is always tvBirthday.
                TextView tvDate = (TextView) v;
                tvDate.setText(StringUtil.getTime(date));
                // The displayed text comes from getTime and the stored value from getBirthdy, so
                // the two strings can differ in format.
                mPatientInfo.setBirthday(StringUtil.getBirthdy(date));
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确定按钮文字
                .setSubmitColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//取消按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    private void initSexPick() {
        // Ids 1 and 2 leave 0 as "unset", which infoComplete rejects.
        sexItem.add(new Sex(1, "男"));
        sexItem.add(new Sex(2, "女"));
        pvSex = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = sexItem.get(options1).getSexType();
                tvSex.setText(tx);
                mPatientInfo.setSex(sexItem.get(options1).getSexId());
            }
        })
                .setTitleText("性别选择")//标题文字
                .setSubmitColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))//取消按钮文字颜色
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent))
                .setContentTextSize(21)
                .build();
        pvSex.setPicker(sexItem);
    }

    /**
     * Needs a non-empty name, a non-null birthday and head, and a nonzero sex. For a new patient,
     * this means the date picker, the sex picker and an avatar event must all have set their
     * values.
     */
    private boolean infoComplete(){
        boolean isComplete = false;
        if(mPatientInfo.getName()!=null&&!mPatientInfo.getName().isEmpty()&&mPatientInfo.getBirthday()!=null
                &&mPatientInfo.getSex()!=0&&mPatientInfo.getHead()!=null){
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * Sends the id plus the four edited fields. On code 10000 it returns the local mPatientInfo,
     * not the server copy; any other code or a null body leaves the screen open with no message.
     */
    private void updatePatientInfo(PatientInfo patientInfo) {
        String uerAgent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Map<String, Object> parameters = new HashMap<>();
        if (patientId == 0) {
            parameters.put("id", 0);
        } else {
            parameters.put("id", patientInfo.getId());

        }
        parameters.put("name", patientInfo.getName());
        parameters.put("sex", patientInfo.getSex());
        parameters.put("birthday", patientInfo.getBirthday());
        parameters.put("head", patientInfo.getHead());
        Api.getApiServer().savePatientInfo(uerAgent, token, parameters).enqueue(new Callback<NetworkResponse<PatientInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<PatientInfo>> call, Response<NetworkResponse<PatientInfo>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        notifyPatientInfoChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<PatientInfo>> call, Throwable t) {
                t.printStackTrace();
                // Only an ApiException reaches the user: an expired token opens the login dialog
                // and anything else shows its message. Other throwables are only printed.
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

    /**
     * Sends the fields without an id. On code 10000, mPatientInfo is replaced by the response
     * data, so the caller receives the server's record.
     */
    private void createPatientInfo(PatientInfo patientInfo) {
        String uerAgent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", patientInfo.getName());
        parameters.put("sex", patientInfo.getSex());
        parameters.put("birthday", patientInfo.getBirthday());
        parameters.put("head", patientInfo.getHead());
        Api.getApiServer().addPatient(uerAgent, token, parameters).enqueue(new Callback<NetworkResponse<PatientInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<PatientInfo>> call, Response<NetworkResponse<PatientInfo>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        // A successful response with a null data payload would make mPatientInfo
                        // null before it is returned.
                        mPatientInfo = response.body().getData();
                        notifyPatientInfoChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<PatientInfo>> call, Throwable t) {
                t.printStackTrace();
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
    /**
     * The result code is Constant.SELECT_PATIENT, not RESULT_OK, so the caller has to test for
     * that code.
     */
    private void notifyPatientInfoChanged() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("patient_info", mPatientInfo);
        intent.putExtras(bundle);
        setResult(Constant.SELECT_PATIENT, intent);
        finish();
    }


    private void getPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, Constant.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs the avatar click path only once all permissions are held, which opens the
        // dialog; a refusal ends it.
        if (!permissionsChecker.lacksPermissions(PERMISSIONS)) {
            getPatientAvatar();
        }
    }
}
