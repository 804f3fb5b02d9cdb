/*
 * Shows the patient's training list under an HTML tip header and lets each row open its detail
 * screen or check in for today. Loading takes two steps: initData asks the presenter for the
 * patient, and its answer in initPatient stores the id and, if non-zero, requests the list, which
 * arrives in showTrains. Check-ins go through the presenter's addTrainLog and come back in
 * showAddLog, which updates the matching rows in place.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.TrainAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.contract.DrillFragmentContract;
import cn.bellelio.deerhome.entity.TrainInfo;
import cn.bellelio.deerhome.entity.TrainInfoList;
import cn.bellelio.deerhome.model.DrillFragmentModel;
import cn.bellelio.deerhome.presenter.DrillFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class DrillFragment extends BaseFragment implements DrillFragmentContract.DrillFragmentViewContract, TrainAdapter.ClickTrainInfoListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvContent;

    private TrainAdapter mAdapter;
    private View headView;
    private View emptyView;

    private TextView tvTrainTip;

    /**
     * Built in onCreate, before onCreateView uses the presenter to load data.
     */
    private DrillFragmentModel model;
    private DrillFragmentPresenter presenter;

    /**
     * Rows for the adapter; refilled in place because the adapter holds this same list.
     */
    private List<TrainInfo> trains = new ArrayList<>();

    /**
     * Stays 0 until initPatient runs; goTrainDetail passes it as it is, and DrillDetailActivity
     * makes no request for a 0 id.
     */
    private int patientId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new DrillFragmentModel(getActivity());
        presenter = new DrillFragmentPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout named by getMrootView into mRootView, which the
        // lookups in initView rely on.
        super.onCreateView(inflater, container, savedInstanceState);
        // The empty and header views are inflated before initView because it hands both to the
        // adapter.
        emptyView = inflater.inflate(R.layout.empty_view, null);

        initHeadView(inflater);
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        rvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);

        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("我的训练");

        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new TrainAdapter(R.layout.item_train_list, trains);
        mAdapter.setClickTrainListener(this);

        mAdapter.setEmptyView(emptyView);
        mAdapter.addHeaderView(headView);
        rvContent.setAdapter(mAdapter);
    }

    private void initHeadView(LayoutInflater inflater) {
        headView = inflater.inflate(R.layout.head_my_train, null);
        tvTrainTip = (TextView) headView.findViewById(R.id.train_tip);
    }

    private void initData() {
        presenter.getPatient();
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_drill;
    }


    @Override
    public void goTrainDetail(int trainId) {
        Intent in = new Intent(getActivity(), DrillDetailActivity.class);
        in.putExtra("patient_id", patientId);
        in.putExtra("action_id", trainId);
        startActivity(in);
    }

    @Override
    public void completeTrain(int trainId) {
        //签到
        if (patientId != 0 && trainId != 0) {
            presenter.addTrainLog(patientId, trainId);
        }
    }

    @Override
    public void showTrains(TrainInfoList trainInfoList) {
        // A null or empty tip leaves the header text as it was. From Android N the legacy mode
        // flag is passed; older versions use the one-argument form.
        if (trainInfoList.getContent() != null && !trainInfoList.getContent().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTrainTip.setText(Html.fromHtml(trainInfoList.getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvTrainTip.setText(Html.fromHtml(trainInfoList.getContent()));
            }
        }
        trains.clear();
        // A null action list leaves the rows empty after the clear.
        if (trainInfoList.getAction() != null) {
            trains.addAll(trainInfoList.getAction());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPatient(int patientId) {
        this.patientId = patientId;
        //获取列表
        if (this.patientId != 0) {
            presenter.getTrainList(this.patientId);
        }
    }


    @Override
    public void showAddLog(boolean isAdd, int trainId) {
        //刷新签到状态
        if (isAdd) {
            // Marks each row whose action id matches as checked in today and adds one to its day
            // count without reloading the list; a failed check-in changes nothing.
            for (int i = 0; i < trains.size(); i++) {
                if (trains.get(i).getAction().getId() == trainId) {
                    trains.get(i).setIs_loged_today(1);
                    trains.get(i).setDays(trains.get(i).getDays() + 1);
                    //第一个是HeadView，所以要加此偏移量
                    mAdapter.notifyItemChanged(i + 1);
                }
            }
        }
    }

}
