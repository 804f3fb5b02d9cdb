/*
 * Lets the user search tags by a typed term and returns the chosen one to the caller. The text
 * watcher keeps the current term, the add button sends it to the tag API through Retrofit, and a
 * successful non-empty answer replaces the list. Tapping a row ends the screen with that Cat as
 * its result.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CatSelectAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlagActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.et_coupon_code)
    EditText etCode;

    private CatSelectAdapter mAdapter;
    /**
     * Current search term, updated on every edit; starts empty, so search() does nothing before
     * the user types.
     */
    private String searChString = "";

    /**
     * The adapter holds this same list, so each successful search replaces its contents in place.
     */
    private List<Cat> cats = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTitle.setText("添加标签");

        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }

        mAdapter = new CatSelectAdapter(R.layout.item_county, cats);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes cats directly, since no header is added to this adapter.
                goSelectTag(cats.get(position));
            }
        });

        rvContent.setAdapter(mAdapter);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field clears the search term too, so search() then sends nothing.
                searChString = editable.toString();
            }
        });

    }


    /**
     * 选择标签后退出
     */
    private void goSelectTag(Cat cat) {
        // The Cat travels as a Serializable extra under "tag" with result code Constant.GET_TAG,
        // so the caller must read it back the same way.
        Intent in = new Intent();
        //设置要回传的值
        Bundle b = new Bundle();
        b.putSerializable("tag", cat);
        in.putExtras(b);
        setResult(Constant.GET_TAG, in);
        finish();
    }

    private void getTags(String searChString) {
        // Each request carries the phone info string from PhoneUtil and the stored token along
        // with the term.
        String imei = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Call<NetworkResponse<List<Cat>>> tags = Api.getApiServer().getTag(imei, token, searChString);
        // enqueue runs the call in the background, and Retrofit on Android delivers the callback
        // on the main thread, so the list can be updated there.
        tags.enqueue(new Callback<NetworkResponse<List<Cat>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<Cat>>> call, Response<NetworkResponse<List<Cat>>> response) {
                if (response.body() != null) {
                    // Only code 10000 with at least one tag updates the list; an empty result or
                    // any other code leaves the previous results on screen.
                    if (response.body().getCode() == 10000) {
                        if (response.body().getData().size() > 0) {
                            showSearchInfo(response.body().getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<Cat>>> call, Throwable t) {
                // A network failure is only logged, and the list is left as it was.
                t.printStackTrace();
            }
        });
    }

    private void showSearchInfo(List<Cat> tags) {
        cats.clear();
        cats.addAll(tags);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag;
    }

    @OnClick(R.id.iv_back)
    public void goBack(){
        finish();
    }

    @OnClick(R.id.tv_add)
    public void search(){
        if (searChString!=null && !searChString.isEmpty()){
            getTags(searChString);
        }
    }
}
