/*
 * Lets the user score an order on three criteria, optionally add text, and then posts the review.
 * initData fills three lists with the scores 1 to 5. initView puts each list in a horizontal
 * RecyclerView whose adapter remembers the tapped position. submitRate maps each remembered
 * position back to a score and sends the scores with the order id. The lists and adapters are
 * shared between these steps, so initData must run before initView.
 */
package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.OrderRateAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTile;
    @BindView(R.id.tv_action)
    TextView tvSubmit;
    @BindView(R.id.rv_rate_1)
    RecyclerView rvRate1;
    @BindView(R.id.rv_rate_2)
    RecyclerView rvRate2;
    @BindView(R.id.rv_rate_3)
    RecyclerView rvRate3;
    @BindView(R.id.et_rate_content)
    EditText etRateContent;

    private OrderRateAdapter orderRateAdapter1;

    private OrderRateAdapter orderRateAdapter2;

    private OrderRateAdapter orderRateAdapter3;

    /**
     * Backing data for the first row. After initData it holds 1 to 5, so position p stands for
     * score p + 1; the other two lists are the same.
     */
    private List<Integer> rate1 = new ArrayList<>();

    private List<Integer> rate2 = new ArrayList<>();

    private List<Integer> rate3 = new ArrayList<>();

    private int orderId = 0;

    /**
     * The three selected scores are written only by submitRate, which overwrites their starting
     * value of 1 before they are sent.
     */
    private int rate1Select = 1;

    private int rate2Select = 1;

    private int rate3Select = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "rate";
        initData();
        initView();
    }

    private void initData() {
        // 0 is the fallback when no order_id extra was sent, and submitRate then sends nothing.
        orderId = getIntent().getIntExtra("order_id", 0);
        // i runs from 1 to 5, so each list becomes [1, 2, 3, 4, 5].
        for (int i = 1; i < 6; i++) {
            rate1.add(i);
            rate2.add(i);
            rate3.add(i);
        }
    }

    private void initView() {
        tvTile.setText("评价");
        tvSubmit.setText("提交");
        // A horizontal layout manager is added only when the layout did not already supply one;
        // the same check is repeated for the other two rows.
        if (rvRate1.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvRate1.setLayoutManager(linearLayoutManager);
        }
        orderRateAdapter1 = new OrderRateAdapter(R.layout.item_order_rate, rate1);
        // A tap only records the position in its adapter; the score is read from it at submit
        // time.
        orderRateAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderRateAdapter1.setSelectPosition(position);
            }
        });
        rvRate1.setAdapter(orderRateAdapter1);
        if (rvRate2.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvRate2.setLayoutManager(linearLayoutManager);
        }
        orderRateAdapter2 = new OrderRateAdapter(R.layout.item_order_rate, rate2);
        orderRateAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderRateAdapter2.setSelectPosition(position);
            }
        });
        rvRate2.setAdapter(orderRateAdapter2);
        if (rvRate3.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvRate3.setLayoutManager(linearLayoutManager);
        }
        orderRateAdapter3 = new OrderRateAdapter(R.layout.item_order_rate, rate3);
        orderRateAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderRateAdapter3.setSelectPosition(position);
            }
        });
        rvRate3.setAdapter(orderRateAdapter3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_rate;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_action)
    public void submitRate() {
        // Each selected position indexes its own list. For example, position 3 in the first row
        // gives score 4.
        rate1Select = rate1.get(orderRateAdapter1.getSelectPosition());
        rate2Select = rate2.get(orderRateAdapter2.getSelectPosition());
        rate3Select = rate3.get(orderRateAdapter3.getSelectPosition());

        // Without an order id a tap does nothing: it sends no request and shows no message.
        if (orderId != 0) {
            String userAgent = PhoneUtil.getPhoneBaseInfo();
            String token = StringUtil.getToken();
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("order_id", orderId);
            parameters.put("field_1", rate1Select);
            parameters.put("field_2", rate2Select);
            parameters.put("field_3", rate3Select);
            // The text is sent only when it is non-empty after trimming, so whitespace-only input
            // leaves out the content key entirely.
            String content = etRateContent.getText().toString().trim();
            if (!content.isEmpty()) {
                parameters.put("content", content);
            }

            // The request runs asynchronously. The screen stays open after success, and only a
            // toast reports the result.
            Api.getApiServer().orderRate(userAgent, token, parameters)
                    .enqueue(new Callback<NetworkResponse>() {
                        @Override
                        public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                            // Only code 10000 counts as success; any other code, or no body
                            // (a non-2xx answer), shows nothing.
                            if (response.body() != null && response.body().getCode() == 10000) {
                                showToast("评价成功！");
                            }
                        }

                        @Override
                        public void onFailure(Call<NetworkResponse> call, Throwable t) {
                            // Failures that are not an ApiException are only printed. An
                            // ApiException with an expired token calls unLoginDialog(false); any
                            // other ApiException shows its message.
                            t.printStackTrace();
                            if (t instanceof ApiException) {
                                ApiException mApie = (ApiException) t;
                                if (mApie.isTokenExpried()) {
                                    unLoginDialog(false);
                                } else {
                                    showToast(mApie.getMessage());
                                }
                            }
                        }
                    });
        }
    }
}
