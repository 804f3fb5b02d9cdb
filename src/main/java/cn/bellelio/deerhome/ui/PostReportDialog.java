/*
 * Bottom sheet for reporting a post: the user picks one reason from a list loaded from the server
 * and may add free text. onCreateView styles the window, and initView builds the list and its
 * adapter. initData then requests the reasons asynchronously, and bindReason refills the shared
 * list when they arrive. Tapping a list item records its id in the adapter, and submit passes that
 * id and the typed text to PostReportClickListener before closing.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.PostReportAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文字描述：帖子举报理由以及描述
 * <p>
 * <p>
 */

public class PostReportDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Only showReporDialog sets this, and the list's LinearLayoutManager is built from it, so the
     * dialog is meant to be shown through that method.
     */
    private Context context;

    private View rootView;
    private EditText etReportContent;//补充内容
    private RecyclerView rvContent; //内容列表
    private TextView tvReport; //提交

    /**
     * The adapter holds this same list, and bindReason refills it in place so the two stay in
     * step.
     */
    private List<Cat> cats = new ArrayList<>();
    private PostReportAdapter mAdapter;

    private PostReportClickListener listener;

    /**
     * Both request headers are read once, when the fragment object is built, and reused for the
     * reasons request.
     */
    private String userAgent = PhoneUtil.getPhoneBaseInfo();
    private String token = StringUtil.getToken();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.post_report_dialog, null);

        initView();

        // initData has to come after initView, because its response handler uses mAdapter, which
        // initView creates.
        initData();

        return rootView;
    }

    private void initView() {
        rvContent = (RecyclerView) rootView.findViewById(R.id.rv_content);

        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }

        mAdapter = new PostReportAdapter(R.layout.item_report_reason, cats);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check stops get(position) from running on an empty list; the adapter
                // keeps the chosen reason's id, not its position.
                if (cats.size() > 0) {
                    mAdapter.setReson(cats.get(position).getId());
                }
            }
        });

        rvContent.setAdapter(mAdapter);

        tvReport = (TextView) rootView.findViewById(R.id.tv_report);

        tvReport.setOnClickListener(this);

        etReportContent = (EditText) rootView.findViewById(R.id.et_report_content);
    }

    private void initData() {

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so bindReason can update the adapter directly.
        Api.getApiServer().getPostReportReason(userAgent, token).enqueue(new Callback<NetworkResponse<List<Cat>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<Cat>>> call, Response<NetworkResponse<List<Cat>>> response) {

                // Only a body with code 10000 is bound; any other code, a missing body or a
                // network failure leaves the list as it was.
                if (response.body() != null && response.body().getCode() == 10000) {
                    bindReason(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<Cat>>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Replaces every current reason with the server's list and redraws the whole list.
     */
    private void bindReason(List<Cat> resons) {
        cats.clear();
        cats.addAll(resons);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    /**
     * Stores the context before show so that initView can build the layout manager; the fragment
     * tag is "report".
     */
    public void showReporDialog(FragmentManager fragmentManager, Context context) {
        this.context = context;
        show(fragmentManager, "report");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                if (listener != null) {
                    String content = etReportContent.getText().toString();
                    // The id is whatever the adapter last stored through setReson when a list item
                    // was tapped.
                    int id = mAdapter.getReson();
                    listener.goReport(id, content);
                }
                // Submit closes the dialog even when no listener is set.
                dismiss();
                break;


            // Other clicks leave the dialog open here; an outside tap still closes it.
            default:
                break;
        }
    }


    public interface PostReportClickListener {
        void goReport(int id, String msg);
    }

    public void setPostReportListener(PostReportClickListener listener) {
        this.listener = listener;
    }
}
