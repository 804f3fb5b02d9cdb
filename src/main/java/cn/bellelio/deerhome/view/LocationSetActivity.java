/*
 * Lets the user pick an address from one list in three drill-down levels: province, city,
 * district. Each tap appends the chosen CountyInfo to userLocation and reloads the list with that
 * entry's id as parent. The back button pops the last choice and reloads the level above. While a
 * level is shown, the size of userLocation equals locationType, so the third tap completes a
 * three-entry path, which is returned to the caller before the screen closes.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CountyAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.LocationSetContract;
import cn.bellelio.deerhome.entity.CountyInfo;
import cn.bellelio.deerhome.model.LocationSetModel;
import cn.bellelio.deerhome.presenter.LocationSetPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:设置个人地址
 */
public class LocationSetActivity extends BaseActivity<LocationSetModel, LocationSetPresenter> implements LocationSetContract.LocationSetViewContract {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    View headView;
    CountyAdapter mAdapter;
    LayoutInflater mInflater;

    List<CountyInfo> countyInfos = new ArrayList<>();
    int locationType = 0;//0:location省 1：location市 2：location区
    /**
     * Path chosen so far, ordered from province down; its last entry is the parent of the level
     * currently shown.
     */
    List<CountyInfo> userLocation = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationSetModel mModel = new LocationSetModel(this);
        LocationSetPresenter mPresenter = new LocationSetPresenter(this,mModel);
        // headView is inflated before initView because initView adds it to the adapter as a
        // header.
        initMVP(mModel,mPresenter);
        mInflater = getLayoutInflater();
        headView = mInflater.inflate(R.layout.line_space_wid,null);
        initData();
        initView();
    }

    private void initView(){
        tvTitle.setText("我的地址");
        if(rvContent.getLayoutManager() == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new CountyAdapter(R.layout.item_county,countyInfos);
        mAdapter.addHeaderView(headView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is appended before locationType advances, so getParentId in initData
                // sees it as the new parent.
                userLocation.add((CountyInfo) adapter.getData().get(position));
                if(locationType == 0){
                    locationType = 1;
                    initData();
                }else if(locationType == 1){
                    locationType = 2;
                    initData();
                }else if(locationType == 2){
                    // At the district level this tap is the third choice, so the path is complete.
                    retureUserInfo();
                }
            }
        });
        rvContent.setAdapter(mAdapter);
    }

    private void initData(){
        mPresenter.getLocationInfo(getParentId());
    }

    @OnClick(R.id.tv_back)
    public void goback(){
        // At the province level back leaves the screen; at deeper levels it steps up one level
        // instead. For example, from the city list the path [province] becomes empty and provinces
        // reload with parent 0.
        switch (locationType){
            case 0:finish();break;
            case 1:resetData();break;
            case 2:resetData();break;
        }
    }

    private int getParentId(){
        int parentId;
        // An empty path means the top level, which is requested with parent id 0.
        if(userLocation.size() == 0){
            parentId = 0;
        }else{
            int index = userLocation.size()-1;
            parentId = userLocation.get(index).getId();
        }
        return parentId;
    }

    private void setLocationType(){
        if(locationType == 1){
            locationType = 0;
        }else if(locationType == 2){
            locationType = 1;
        }
    }

    private void resetUserLocation(){
        if(userLocation.size() > 0){
            int size = userLocation.size();
            userLocation.remove(size -1);
        }
    }

    private void resetData(){
        setLocationType();
        // The level is lowered and the last choice removed before initData runs, so getParentId
        // reads the parent one level up.
        resetUserLocation();
        initData();
    }

    private void retureUserInfo(){
        // Three entries exist here, since this runs only after the third choice.
        Log.i("000",userLocation.get(0).getName()+"_"+ userLocation.get(1).getName()+"_"+ userLocation.get(2).getName());
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_county", (Serializable) userLocation);
        bundle.putSerializable("user_address",addressToString());
        data.putExtras(bundle);
        // The caller receives the path under "user_county", its names as one string under
        // "user_address", and result code Constant.GET_COUNTY.
        setResult(Constant.GET_COUNTY,data);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_set;
    }

    @Override
    public void showLocationData(List<CountyInfo> data) {
        // Refills the same list object in place because mAdapter was built on countyInfos.
        countyInfos.clear();
        countyInfos.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private String addressToString(){
        // Names are joined with single spaces and no trailing separator; for example, three
        // entries give "A B C".
        StringBuffer address = new StringBuffer();
        for (int i=0;i<userLocation.size();i++){
            if(i == userLocation.size() -1){
                address.append(userLocation.get(i).getName());
            }else{
                address.append(userLocation.get(i).getName()+" ");
            }
        }
        return address.toString();
    }

}
