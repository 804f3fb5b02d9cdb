/*
 * Hosts the app's five main tabs in a ViewPager and keeps the bottom RadioGroup, the page shown,
 * the tab text colors and the status-bar color in step. The shared index foucs tracks the current
 * tab. Picking a radio button moves the pager, swiping the pager checks the matching button, and
 * both paths end by recoloring the status bar from foucs. On creation it also starts an
 * asynchronous lookup of the patient list and keeps the first entry, which callers can read
 * through the getters or replace through changePatientInfo.
 */
package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MFragmentAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.bottom_bar)
    RadioGroup bottomBar;
    @BindView(R.id.rb_main)
    RadioButton rbMain;
    @BindView(R.id.rb_drill)
    RadioButton rbDrill;
    @BindView(R.id.rb_news)
    RadioButton rbNews;
    @BindView(R.id.rb_user)
    RadioButton rbUser;
    @BindView(R.id.rb_knowledge)
    RadioButton rbKnowledge;
    @BindView(R.id.main_page)
    ViewPager vpMain;

    /**
     * The order sets each tab's page index: 0 main, 1 knowledge, 2 drill, 3 news, 4 user. The
     * switch statements below depend on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the current tab, 0 to 4; its starting value comes from the "focus_item" intent
     * extra.
     */
    private int foucs = 0;
    /**
     * Stays 0, with patientInfo null, until the patient request succeeds with a non-empty list.
     */
    private int patientId = 0;
    private PatientInfo patientInfo;
    /**
     * Resolved through Deerhome.mContext rather than this activity, whose context is not yet
     * attached while fields are initialized.
     */
    private int colorSelect = ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent);
    private int colorUnSelect = ContextCompat.getColor(Deerhome.mContext, R.color.color_a);

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        PhoneUtil.StatusBarLightMode(this);
        // Both steps use the bound views, so they must follow super.onCreate. Because initData
        // runs first, the bar's listener fires before the pager has its adapter.
        initData();
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initData() {
        getPatientId();
        // An extra outside 0 to 4 leaves no radio button checked in the chain below.
        foucs = getIntent().getIntExtra("focus_item", 0);
        fragments.add(new MainFragment());
        fragments.add(new KnowledgeFragment());
        fragments.add(new DrillFragment());
        fragments.add(new NewsFragment());
        fragments.add(new UserFragment());
        // The listener is set before check so that the check below also applies the tab colors.
        // For example, focus_item 2 checks rb_drill, which runs onCheckedChanged and colors the
        // drill label.
        bottomBar.setOnCheckedChangeListener(this);
        if (foucs == 0) {
            bottomBar.check(R.id.rb_main);
        } else if (foucs == 1) {
            bottomBar.check(R.id.rb_knowledge);
        } else if (foucs == 2) {
            bottomBar.check(R.id.rb_drill);
        } else if (foucs == 3) {
            bottomBar.check(R.id.rb_news);
        } else if (foucs == 4) {
            bottomBar.check(R.id.rb_user);
        }
    }

    private void initView() {
        setStateBarCorlor();
        vpMain.setAdapter(new MFragmentAdapter(getSupportFragmentManager(), fragments));
        // The pager gets its adapter only here, so this call, not the one made during the earlier
        // check, is what shows the starting page.
        vpMain.setCurrentItem(foucs);
        vpMain.addOnPageChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each case moves the pager, records the index and gives only the chosen label
        // colorSelect.
        switch (i) {
            case R.id.rb_main:
                vpMain.setCurrentItem(0);
                rbMain.setTextColor(colorSelect);
                rbDrill.setTextColor(colorUnSelect);
                rbNews.setTextColor(colorUnSelect);
                rbKnowledge.setTextColor(colorUnSelect);
                rbUser.setTextColor(colorUnSelect);
                foucs = 0;
                break;
            case R.id.rb_knowledge:
                vpMain.setCurrentItem(1);
                foucs = 1;
                rbMain.setTextColor(colorUnSelect);
                rbDrill.setTextColor(colorUnSelect);
                rbNews.setTextColor(colorUnSelect);
                rbKnowledge.setTextColor(colorSelect);
                rbUser.setTextColor(colorUnSelect);
                break;
            case R.id.rb_drill:
                vpMain.setCurrentItem(2);
                foucs = 2;
                rbMain.setTextColor(colorUnSelect);
                rbDrill.setTextColor(colorSelect);
                rbNews.setTextColor(colorUnSelect);
                rbKnowledge.setTextColor(colorUnSelect);
                rbUser.setTextColor(colorUnSelect);
                break;
            case R.id.rb_news:
                vpMain.setCurrentItem(3);
                foucs = 3;
                rbMain.setTextColor(colorUnSelect);
                rbDrill.setTextColor(colorUnSelect);
                rbNews.setTextColor(colorSelect);
                rbKnowledge.setTextColor(colorUnSelect);
                rbUser.setTextColor(colorUnSelect);
                break;
            case R.id.rb_user:
                vpMain.setCurrentItem(4);
                foucs = 4;
                rbMain.setTextColor(colorUnSelect);
                rbDrill.setTextColor(colorUnSelect);
                rbNews.setTextColor(colorUnSelect);
                rbKnowledge.setTextColor(colorUnSelect);
                rbUser.setTextColor(colorSelect);
                break;
        }
        setStateBarCorlor();
    }

    public void getPatientId() {
        String phode = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        // The request is enqueued, so the result arrives later on the callback; meanwhile the
        // getters return the defaults.
        Api.getApiServer().getAllPatientInfo(phode, token).enqueue(new retrofit2.Callback<NetworkResponse<List<PatientInfo>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<PatientInfo>>> call, Response<NetworkResponse<List<PatientInfo>>> response) {
                if(response.body()!=null) {
                    // Only a response code of 10000 with data is used. The first patient in the
                    // list becomes the current one and any others are ignored.
                    if (response.body().getCode() == 10000 && response.body().getData() != null) {
                        List<PatientInfo> data = response.body().getData();
                        if (data.size() > 0) {
                            patientInfo = response.body().getData().get(0);
                            patientId = patientInfo.getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<PatientInfo>>> call, Throwable t) {
                // A failed request leaves the previous patient values in place.
                t.printStackTrace();
            }
        });
    }

    public int getMyPatientId() {
        return patientId;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    /**
     * The argument must not be null, since its id is read at once.
     */
    public void changePatientInfo(PatientInfo patientInfo) {
        this.patientInfo = patientInfo;
        patientId = patientInfo.getId();
    }

    /**
     * When the page changes, setting the pager triggers onPageSelected, which checks the matching
     * button and resets the status-bar color.
     */
    public void goFoucs(int num) {
        foucs = num;
        vpMain.setCurrentItem(foucs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        foucs = position;
        setStateBarCorlor();
        switch (position) {
            case 0:
                bottomBar.check(R.id.rb_main);
                break;
            case 1:
                bottomBar.check(R.id.rb_knowledge);
                break;
            case 2:
                bottomBar.check(R.id.rb_drill);
                break;
            case 3:
                bottomBar.check(R.id.rb_news);
                break;
            case 4:
                bottomBar.check(R.id.rb_user);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setStateBarCorlor() {
        //设置状态栏的颜色
        switch (foucs) {
            case 0:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent), true);
                break;
            case 4:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent), true);
                break;
            default:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(Deerhome.mContext, R.color.toolbar), true);
                break;
        }
    }

}
