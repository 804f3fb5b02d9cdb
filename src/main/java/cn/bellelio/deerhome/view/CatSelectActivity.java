/*
 * Shows the cats supplied by the presenter and returns the tapped one to the calling screen.
 * initView binds the adapter to the cats list, initData asks the presenter, and showCats refills
 * that list in place before notifying the adapter. A tap places the chosen Cat as a Serializable
 * extra under "cat", sets result code GET_CAT and closes the screen.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CatSelectAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.CatSelectContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.model.CatSelectModel;
import cn.bellelio.deerhome.presenter.CatSelectPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CatSelectActivity extends BaseActivity<CatSelectModel, CatSelectPresenter>
        implements CatSelectContract.CatSelectViewContract {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Refilled in place by showCats rather than replaced, so the adapter keeps showing this same
     * list.
     */
    List<Cat> cats =new ArrayList<>();
    private CatSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatSelectModel model =new CatSelectModel(this);
        CatSelectPresenter presenter =new CatSelectPresenter(this,model);
        initMVP(model,presenter);

        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("版块选择");

        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        adapter =new CatSelectAdapter(R.layout.item_county,cats);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the tapped item up in cats by the adapter position.
                getSelectCat(cats.get(position));
            }
        });
        rvContent.setAdapter(adapter);
    }

    private void initData() {
        mPresenter.getCats();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cat_select;
    }

    @Override
    public void showCats(List<Cat> cats) {
        this.cats.clear();
        this.cats.addAll(cats);
        adapter.notifyDataSetChanged();
    }

    /**
     * The result code is GET_CAT rather than RESULT_OK, so the caller has to test for that value
     * to read the "cat" extra.
     */
    private void getSelectCat(Cat cat){
        Intent intent =new Intent();
        Bundle bundle =new Bundle();
        bundle.putSerializable("cat",cat);
        intent.putExtras(bundle);
        this.setResult(Constant.GET_CAT,intent);
        finish();
    }

    /**
     * Closes without setting a result, so the caller receives the default cancelled code.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }
}
