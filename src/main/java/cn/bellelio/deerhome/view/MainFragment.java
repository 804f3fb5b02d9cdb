/*
 * Shows the home screen as a pull-to-refresh list. A header holds an image banner and four
 * shortcut buttons, and the list below has a training entry, a case entry and a growing run of
 * articles. onCreate builds the model and presenter, and onCreateView inflates the header, wires
 * the adapter and asks the presenter for the home data, which comes back through showInfo.
 * Scrolling to the end calls getMore with afterId, built from the type and id of the last loaded
 * article, and showMore appends the result. Header buttons route by view id, while banner pages
 * and list sections route by their tag string to a web page or a native screen.
 */
package cn.bellelio.deerhome.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MainAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.MainContract;
import cn.bellelio.deerhome.entity.MainFragmentInfo;
import cn.bellelio.deerhome.entity.Train;
import cn.bellelio.deerhome.model.MainFragmentModel;
import cn.bellelio.deerhome.presenter.MainFragmentPresenter;
import cn.bellelio.deerhome.ui.CallTellDialog;
import cn.bellelio.deerhome.util.StringUtil;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements MainContract.MainViewContract, View.OnClickListener,
        MainAdapter.OnClickSectionListener, CallTellDialog.CallListener, BaseRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private RecyclerView rvContent;
    private ConvenientBanner mBanner;
    private MainFragmentPresenter mPresenter;
    private MainFragmentModel mModel;
    private MainAdapter mAdapter;
    /**
     * Backing list of the adapter, in the order train entry, case entry, then articles; the header
     * view sits above it and is not part of this list.
     */
    private List<MultiItemEntity> mInfos = new ArrayList<>();
    /**
     * Holds only the articles, kept apart from mInfos so getLastId can take the last article
     * without stepping over the train and case entries.
     */
    private List<MainFragmentInfo.ArticleBean> articles = new ArrayList<>();
    private View headView;
    private TextView tvContact;
    private TextView tvCace;
    private TextView tvInquiry;
    private TextView tvVip;
    private CallTellDialog callTellDialog;
    /**
     * Paging cursor sent to getMore, in the form type:id of the last article (type T and id 7 give
     * "T:7"); it stays empty until articles arrive.
     */
    private String afterId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model takes the activity context, and the presenter keeps this fragment as the view
        // it reports back to.
        mModel = new MainFragmentModel(getActivity());
        mPresenter = new MainFragmentPresenter(this,mModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The header must exist before initView adds it to the adapter, and the data request comes
        // last so showInfo finds every view ready.
        initHeadView(inflater);
        initView();
        mPresenter.getInfo();
        return mRootView;
    }
    /**
     * Turns off the pull layout's own load-more so it only offers pull-down refresh, since paging
     * runs through the adapter; the header is inflated without a parent so the adapter can attach
     * it.
     */
    private void initHeadView(LayoutInflater inflater) {
        refreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(this);
        headView = inflater.inflate(R.layout.head_main_fragment,null);
        mBanner = (ConvenientBanner) headView.findViewById(R.id.main_banner);
        tvCace = (TextView) headView.findViewById(R.id.tv_case);
        tvInquiry = (TextView) headView.findViewById(R.id.tv_inquiry);
        tvVip = (TextView) headView.findViewById(R.id.tv_vip);
        tvContact = (TextView) headView.findViewById(R.id.tv_contact);
        tvCace.setOnClickListener(this);
        tvInquiry.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }
    private void initView() {
        rvContent = (RecyclerView) mRootView.findViewById(R.id.rv_main);
        // A layout manager already set, for example from the layout XML, is kept; a vertical one
        // is added only when none exists.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new MainAdapter(mInfos);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request waits Constant.LOAD_MORE_DELAY and reads afterId only when it runs,
                // so it uses the cursor left by the latest page.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getMore(afterId);
                    }
                },Constant.LOAD_MORE_DELAY);
            }
        },rvContent);
        mAdapter.setOnClickSection(this);
        mAdapter.addHeaderView(headView);
        rvContent.setAdapter(mAdapter);
        // One dialog instance serves every call, and its callback returns to callPhone.
        callTellDialog = new CallTellDialog();
        callTellDialog.setCallPhoneListener(this);
    }
    @Override
    public int getMrootView() {
        return R.layout.fragment_main;
    }

    /**
     * 展示主页面数据
     * @param info
     */
    @Override
    public void showInfo(MainFragmentInfo info) {
        // Each banner page gets a LocalImageHolderView, which loads the image and tags the view
        // with its action for onClick.
        mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, info.getBanner())
                .setPageIndicator(new int[]{R.drawable.ic_no_foucs,R.drawable.ic_foucs})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        List<MainFragmentInfo.ButtonBean> buttons = info.getButton();
        for (MainFragmentInfo.ButtonBean buttonBean : buttons) {
            if (buttonBean.getType() != null && StringUtil.isEquals("inquiry",buttonBean.getType())) {
                tvInquiry.setText(buttonBean.getText());
                tvInquiry.setTag(buttonBean.getType());
                continue;
            }
            if (buttonBean.getAction().contains("//case")) {
                tvCace.setText(buttonBean.getText());
                tvCace.setTag(buttonBean.getAction());
                continue;
            }
            if (buttonBean.getAction().contains("//vip")) {
                tvVip.setText(buttonBean.getText());
                tvVip.setTag(buttonBean.getAction());
                continue;
            }
            if (buttonBean.getAction().contains("tel://")) {
                tvContact.setText(buttonBean.getText());
                tvContact.setTag(buttonBean.getAction());
                continue;
            }
        }
        // The list is filled only on the first load; a later showInfo from refresh updates the
        // banner and buttons but keeps the list, because it is no longer empty.
        if (mInfos.size() == 0) {
            mInfos.add(new Train(info.getTrain()));
            if (info.getCaseX() == null) {
                // An empty CaseBean holds the case slot in place when the response has no case.
                mInfos.add(new MainFragmentInfo.CaseBean());
            } else {
                mInfos.add(info.getCaseX());
            }
            mInfos.addAll(info.getArticle());
            articles.clear();
            articles.addAll(info.getArticle());
            getLastId();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMore(List<MainFragmentInfo.ArticleBean> articles) {
        // An empty page ends paging through loadMoreEnd; a non-empty one lets the adapter ask for
        // the next page.
        if (articles.size() > 0) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
        mInfos.addAll(articles);
        this.articles.addAll(articles);
        // afterId moves to the new last article; after an empty page it keeps its old value.
        getLastId();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goCompleteUserInfo() {
        Intent intent = new Intent(getActivity(),CompleteUserInfoActivity.class);
        startActivity(intent);
        // The current activity is finished once the completion screen starts, so back does not
        // return here.
        getActivity().finish();
    }

    /**
     * Leaves afterId unchanged when there are no articles.
     */
    private void getLastId() {
        int arSize = articles.size();
        if (arSize > 0) {
            afterId = articles.get(arSize -1).getType() + ":" + articles.get(arSize -1).getId();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the switch because the contact button and banner pages need it.
        // Banner pages have no case id, so they fall to default: a tag containing "http" opens a
        // web page, one containing "deerhome" opens a native screen, and anything else does
        // nothing.
        String action = (String) v.getTag();
        switch (v.getId()) {
            case R.id.tv_case:
                goHistory();
                break;
            case R.id.tv_inquiry:
                goSelectInquiry();
                break;
            case R.id.tv_vip:
                goVipInfo();
                break;
            case R.id.tv_contact:
                showTell(action);
                break;
            default:
                if (action.contains("http")) {
                    goHttp(action);
                } else if (action.contains("deerhome")) {
                    goNative(action);
                }
                break;
        }
    }

    /**
     * 跳转到病例
     */
    @Override
    public void goHistory() {
        Intent intent = new Intent(getActivity(),HistoryActivity.class);
        // The cast requires the fragment to sit in MainActivity, which supplies the patient id
        // passed as patient_id.
        MainActivity activity = (MainActivity) getActivity();
        int myPatientId = activity.getMyPatientId();
        intent.putExtra("patient_id",myPatientId);
        startActivity(intent);
    }

    /**
     * 跳转到医助
     */
    private void goSelectInquiry() {
        Intent intent = new Intent(getActivity(),InquirySelectActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到VIP介绍页面
     */
    private void goVipInfo() {
        Intent intent = new Intent(getActivity(),VipInfoAvtvity.class);
        startActivity(intent);
    }

    private void showTell(String action) {
        // No number yet: the home data has not arrived or carries no phone button.
        if (action == null) return;
        String number = action.replace("tel://","");
        if (callTellDialog != null) {
            callTellDialog.showCallDialog(getActivity().getFragmentManager(),number);
        }

    }

    /**
     * Section views carry their action as tag and follow the same http/deerhome routing as banner
     * pages; other strings are ignored.
     */
    @Override
    public void onClickSection(View v) {
        String action = (String) v.getTag();
        if (action.contains("http")) {
            goHttp(action);
        } else if (action.contains("deerhome")) {
            goNative(action);
        }
    }

    @Override
    public void onClickAriticle(int id) {
        // article_type 1 marks an article; onClickPost and the post link use 2 for the same detail
        // screen.
        Intent intent = new Intent(getActivity(),ArticleDetailActivity.class);
        intent.putExtra("article_id",id);
        intent.putExtra("article_type",1);
        startActivity(intent);
    }

    @Override
    public void onClickPost(int id) {
        Intent intent = new Intent(getActivity(),ArticleDetailActivity.class);
        intent.putExtra("article_id",id);
        intent.putExtra("article_type",2);
        startActivity(intent);
    }

    @Override
    public void onClickTrain(int id) {
        // An id of 0 asks MainActivity to move focus to index 2 instead of opening a training
        // detail.
        if (id == 0) {
            ((MainActivity)getActivity()).goFoucs(2);
        } else {
            Intent intent = new Intent(getActivity(),DrillDetailActivity.class);
            MainActivity activity = (MainActivity) getActivity();
            int patientId = activity.getMyPatientId();
            intent.putExtra("patient_id",patientId);
            intent.putExtra("action_id",id);
            startActivity(intent);
        }
    }

    @Override
    public void goFoucs(int foucs) {
        MainActivity activity = (MainActivity) getActivity();
        activity.goFoucs(foucs);
    }
    /**
     * 打电话
     * @param phoneNum
     */
    @Override
    public void callPhone(String phoneNum) {
        // A null or empty number is ignored. ACTION_DIAL opens the dialer with the number filled
        // in and does not place the call itself.
        if (phoneNum == null || phoneNum.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // After 500 ms the home data is requested again and the pull indicator closes at once,
        // without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getInfo();
                refreshLayout.finishRefresh();
            }
        },500);
    }

    /**
     * Left empty; initHeadView turns off the pull layout's load-more, and paging goes through the
     * adapter's listener.
     */
    @Override
    public void loadMore() {

    }

    /**
     * The whole action string is passed as web_url.
     */
    private void goHttp(String action) {
        Intent intent = new Intent(getActivity(),WebActivity.class);
        intent.putExtra("web_url",action);
        startActivity(intent);
    }
    private void goNative(String action){
        if (action.contains("deerhome://history?id=")) {
            Intent intent = new Intent(getActivity(), HistoryDetailActivity.class);
            int caseId = Integer.parseInt(action.replace("deerhome://history?id=", ""));
            intent.putExtra("history_id",caseId);
            startActivity(intent);
        } else if (action.contains("deerhome://post?id=")) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            int postId = Integer.parseInt(action.replace("deerhome://post?id=", ""));
            intent.putExtra("article_id",postId);
            intent.putExtra("article_type",2);
            startActivity(intent);
        } else if (action.contains("deerhome://article?id=")) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            int articleId = Integer.parseInt(action.replace("deerhome://article?id=", ""));
            intent.putExtra("article_id",articleId);
            intent.putExtra("article_type",1);
            startActivity(intent);
        } else if (action.contains("deerhome://train?action_id=")) {
            Intent intent = new Intent(getActivity(),DrillDetailActivity.class);
            MainActivity activity = (MainActivity) getActivity();
            int myPatientId = activity.getMyPatientId();
            int actionId = Integer.parseInt(action.replace("deerhome://train?action_id=", ""));
            intent.putExtra("patient_id",myPatientId);
            intent.putExtra("action_id",actionId);
            startActivity(intent);
        } else if (action.contains("deerhome://order?id=")) {
            action.replace("deerhome://order?id=", "");
        } else if (action.contains("deerhome://vip")) {
            goVipInfo();
        }
    }


    /**
     * Inner class so each banner view can use the fragment as its click listener. bannerPicture is
     * set in createView, so UpdateUI must follow createView on the same holder.
     */
    public class LocalImageHolderView implements Holder<MainFragmentInfo.BannerBean> {
        private SimpleDraweeView bannerPicture;
        @Override
        public View createView(Context context) {
            bannerPicture = new SimpleDraweeView(context);
            bannerPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerPicture.setOnClickListener(MainFragment.this);
            return bannerPicture;
        }

        @Override
        public void UpdateUI(Context context, int position, MainFragmentInfo.BannerBean data) {
            // StringUtil.getHostImageUrl turns the head path into the image address, and the
            // action tag is what onClick routes by.
            bannerPicture.setImageURI(Uri.parse(StringUtil.getHostImageUrl(data.getHead())));
            bannerPicture.setTag(data.getAction());
        }
    }

}
