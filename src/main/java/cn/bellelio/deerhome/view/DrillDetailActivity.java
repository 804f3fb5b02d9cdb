/*
 * Shows one training action for a patient: a header with video cover, description, daily dose,
 * days kept up and a month calendar of check-ins, above a two-column grid of other actions. The
 * patient and action ids come from the intent, and when both are non-zero the presenter's
 * getTrainDetail is called; its answer in showTrainDetail fills the header and the grid. Check-in
 * goes through the presenter's addTrainLog, and its answer in showAddLog updates the calendar,
 * count and button locally. Tapping another action in the grid swaps actionId and reloads this
 * same screen in place.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.DateAdapter;
import cn.bellelio.deerhome.adapter.TrainOtherAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.DrillDetailContract;
import cn.bellelio.deerhome.entity.TrainDetail;
import cn.bellelio.deerhome.entity.TrainInfo;
import cn.bellelio.deerhome.model.DrillDetailModel;
import cn.bellelio.deerhome.presenter.DrillDetailPresenter;
import cn.bellelio.deerhome.util.DateUtil;
import cn.bellelio.deerhome.util.ScreenUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DrillDetailActivity extends BaseActivity<DrillDetailModel, DrillDetailPresenter> implements DrillDetailContract.DrillDetailViewContract, View.OnClickListener,  TrainOtherAdapter.OnClickTrainListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * These header views are looked up inside headView rather than bound by ButterKnife, because
     * the header is inflated separately and handed to the adapter.
     */
    private RecyclerView rvDate;

    private SimpleDraweeView ivVideoCover;
    private TextView tvSum;
    private TextView tvTarinTime;
    private TextView tvDays;
    private TextView tvMoreTrain;

    private TrainOtherAdapter mAdapter;
    private DateAdapter dateAdapter;

    private LayoutInflater mInflater;

    private View headView;

    /**
     * Other actions shown in the grid; cleared and refilled in place since the adapter holds this
     * same list.
     */
    private List<TrainInfo> trains = new ArrayList<>();
    /**
     * Calendar cells: leading zeros for blank days before the 1st, then 1 through the month's last
     * day.
     */
    private List<Integer> monthDays = new ArrayList<>();
    private int patientId = 0;
    private int actionId = 0;
    /**
     * Check-in dates as strings from the detail response; addLog compares them with
     * DateUtil.getTodayInfo(), so both must use the same format.
     */
    private List<String> log = new ArrayList<>();

    private TextView tvAddLog;

    /**
     * Days-kept count shown in tvDays; raised by one locally after a successful check-in instead
     * of reloading.
     */
    private int days = 0;

    /**
     * Null until showTrainDetail has run, which keeps playVideo from starting before details
     * arrive.
     */
    private String videoUrl = null;
    private String videoCover = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "train_detail";
        DrillDetailModel model = new DrillDetailModel(this);
        DrillDetailPresenter presenter = new DrillDetailPresenter(this, model);
        initMVP(model, presenter);
        mInflater = getLayoutInflater();
        // Must run before initView, because initHeadView sizes the calendar from monthDays.size().
        getMonthDays();
        initView();
        initData();
    }

    private void initView() {
        initHeadView();

        if (rvContent.getLayoutManager() == null) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            //不设置的话防止删除后空闲出来的位置仍然出现在原处，导致布局混乱
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new TrainOtherAdapter(R.layout.item_other_train, trains);

        mAdapter.addHeaderView(headView);

        mAdapter.setHeaderAndEmpty(true);

        mAdapter.setOnClickTrain(this);

        rvContent.setAdapter(mAdapter);
    }

    private void initHeadView() {
        headView = mInflater.inflate(R.layout.train_headview, null);
        rvDate = (RecyclerView) headView.findViewById(R.id.rv_date);

        // The calendar has seven columns, so more than 35 cells needs a sixth row and the taller
        // 300dp height. For example 3 blank cells plus 31 days gives 34 cells and 250dp, while 6
        // blanks plus 31 days gives 37 cells and 300dp.
        if (monthDays.size() > 35) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpTopx(this, 300));
            rvDate.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpTopx(this, 250));
            rvDate.setLayoutParams(layoutParams);
        }
        if (rvDate.getLayoutManager() == null) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
            //不设置的话防止删除后空闲出来的位置仍然出现在原处，导致布局混乱
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rvDate.setLayoutManager(layoutManager);
        }
        dateAdapter = new DateAdapter(R.layout.custom_day, monthDays);
        rvDate.setAdapter(dateAdapter);

        ivVideoCover = (SimpleDraweeView) headView.findViewById(R.id.iv_train_cover);
        tvSum = (TextView) headView.findViewById(R.id.train_sum);
        tvTarinTime = (TextView) headView.findViewById(R.id.tv_train_time);
        tvDays = (TextView) headView.findViewById(R.id.tv_days);
        tvMoreTrain = (TextView) headView.findViewById(R.id.tv_drill_title);
        tvAddLog = (TextView) headView.findViewById(R.id.add_log);

        // The cover, the add-log button and the title link live in the header, so their clicks
        // reach this activity's onClick rather than the adapter.
        tvAddLog.setOnClickListener(this);
        ivVideoCover.setOnClickListener(this);
        tvMoreTrain.setOnClickListener(this);
    }

    private void initData() {
        //网络请求
        patientId = getIntent().getIntExtra("patient_id", 0);
        actionId = getIntent().getIntExtra("action_id", 0);
        // A missing extra reads as 0; then no request is made and the header stays unfilled.
        if (patientId != 0 && actionId != 0) {
            mPresenter.getTrainDetail(patientId, actionId);
        }
    }

    private void getMonthDays() {
        monthDays.clear();
        int maxDay = DateUtil.getCurrentMonthLastDay();
        int i = 0;
        // Adds getFirstDayOfMonth() minus one blank cells before day 1; a value of 4 gives three
        // zeros.
        for (i = 0; i < DateUtil.getFirstDayOfMonth() - 1; i++) {
            monthDays.add(0);
        }
        for (i = 0; i < maxDay; i++) {
            monthDays.add(i + 1);
        }

        Log.i("000", "日历的天数");
        for (Integer j : monthDays) {
            Log.i("000", "" + j);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_drill_detail;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        if (videoUrl != null) {
            Intent in = new Intent(this, VideoPlayerActivity.class);
            in.putExtra("video_play_type_url", videoUrl);
            in.putExtra("video_play_type_path", "");
            // The current title, which showTrainDetail sets to the action name, names the video in
            // the player.
            in.putExtra("video_name", tvTitle.getText().toString());
            startActivity(in);
        }
    }

    /**
     * 签到
     */
    private void addLog() {
        // The local log is checked first, so a second check-in on the same day only shows a toast
        // and sends no request.
        if (log.contains(DateUtil.getTodayInfo())) {
            showToast("今天的训练已完成");
        } else {
            if (patientId != 0 && actionId != 0) {
                mPresenter.addTrainLog(patientId, actionId);
            }
        }
    }

    /**
     * 跳转到MainActivity，并跳转到训练列表
     */
    private void goMoreTrain() {
        Intent in = new Intent(this, MainActivity.class);
        in.putExtra("focus_item", 2);
        startActivity(in);
    }

    @Override
    public void showTrainDetail(TrainDetail trainDetail) {
        tvTitle.setText(trainDetail.getAction().getName());
        tvSum.setText(trainDetail.getAction().getSummary());
        // With times 3 and times2 10 the text reads 每日3<unit>，每<unit>10<unit2>。已坚持, and the day
        // count follows in tvDays.
        String time = "每日" + trainDetail.getTimes() + trainDetail.getAction().getUnit()
                + "，每" + trainDetail.getAction().getUnit() + trainDetail.getTimes2()
                + trainDetail.getAction().getUnit2() + "。" + "已坚持";
        tvTarinTime.setText(time);
        days = trainDetail.getDays();
        tvDays.setText(days + "");

        // The cover and video paths from the action are both turned into full URLs by StringUtil
        // before use.
        videoCover = StringUtil.getHostImageUrl(trainDetail.getAction().getHead());
        ivVideoCover.setImageURI(Uri.parse(videoCover));
        videoUrl = StringUtil.getVideoUrl(trainDetail.getAction().getVideo().getSrc());

        //设置日历数据
        log.clear();
        log.addAll(trainDetail.getLog());
        dateAdapter.setOnSignedSuccess(log);
        dateAdapter.notifyDataSetChanged();

        //是否可继续签到
        tvAddLog.setEnabled(trainDetail.getIs_loged_today() != 1);

        //更新列表
        trains.clear();
        // A null list of other actions leaves the grid empty rather than failing.
        if (trainDetail.getOther() != null) {
            trains.addAll(trainDetail.getOther());
        }
        mAdapter.notifyDataSetChanged();

        //切换训练后回到列表顶部
        rvContent.scrollToPosition(0);
    }

    @Override
    public void showAddLog(boolean isAdd) {
        // A failed check-in changes nothing. On success today's date is added, so the calendar and
        // the addLog check both see it at once.
        if (isAdd) {
            log.add(DateUtil.getTodayInfo());
            dateAdapter.setOnSignedSuccess(log);
            dateAdapter.notifyDataSetChanged();
            days = days + 1;
            tvDays.setText(days + "");
            tvAddLog.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_train_play:
                playVideo();
                break;
            case R.id.iv_train_cover:
                playVideo();
                break;
            case R.id.tv_drill_title:
                goMoreTrain();
                break;
            case R.id.add_log:
                addLog();
                break;
        }
    }

    @Override
    public void clickTrain(int id) {
        // Keeps patientId and reuses this screen for the tapped action; showTrainDetail then
        // replaces all header data and the grid.
        actionId = id;
        if (patientId != 0 && actionId != 0) {
            mPresenter.getTrainDetail(patientId, actionId);
        }
    }
}
