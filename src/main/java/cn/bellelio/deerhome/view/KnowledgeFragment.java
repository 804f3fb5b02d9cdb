/*
 * Shows a search box above two swipeable tabs, a knowledge list and a community post list, held in
 * a ViewPager. A MagicIndicator tab strip is kept in step with the pager. The model and presenter
 * are built in onCreate. onCreateView then fills the tab titles and pages and wires up the views.
 * Searching, by tapping the search text or with the keyboard action, opens SearchActivity with the
 * typed word and then empties the box.
 */
package cn.bellelio.deerhome.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MFragmentAdapter;
import cn.bellelio.deerhome.base.BaseFragment;
import cn.bellelio.deerhome.contract.KnowledgeFragmentContract;
import cn.bellelio.deerhome.model.KnowledgeFragmentModel;
import cn.bellelio.deerhome.presenter.KnowledgeFragmentPresenter;
import cn.bellelio.deerhome.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class KnowledgeFragment extends BaseFragment<KnowledgeFragmentModel, KnowledgeFragmentPresenter> implements View.OnClickListener, KnowledgeFragmentContract.KnowledgeFragmentViewContract {
    private TextView tvSearch;
    private List<String> mSearchTypes = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager mContent;
    /**
     * Each page is placed at the same index as its title in mSearchTypes, so the two lists must
     * stay the same length and order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private EditText etSearch;
    private KnowledgeFragmentPresenter mPresenter;
    private KnowledgeFragmentModel mModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new KnowledgeFragmentModel(getActivity());
        mPresenter = new KnowledgeFragmentPresenter(this, mModel);
    }

    /**
     * initView looks views up in mRootView, so it has to run after super.onCreateView, which this
     * code relies on to fill that field.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView(inflater);
        return mRootView;
    }

    @Override
    public int getMrootView() {
        return R.layout.fragment_knowledge;
    }

    /**
     * The size checks keep a second onCreateView, for a fragment whose view is rebuilt, from
     * adding duplicate titles and pages.
     */
    private void initData() {
        if (mSearchTypes.size() == 0) {
            mSearchTypes.add("知识");
            mSearchTypes.add("社区");

        }
        if (fragments.size() == 0) {
            fragments.add(new KnowledgeListFragment());
            fragments.add(new PostListFragment());
        }
    }

    private void initView(LayoutInflater inflater) {
        etSearch = (EditText) mRootView.findViewById(R.id.et_search);
        tvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        magicIndicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        mContent = (ViewPager) mRootView.findViewById(R.id.vp_content);
        // The pages are nested in this fragment, so they go through the child fragment manager
        // rather than the activity's.
        MFragmentAdapter mFragmentAdapter = new MFragmentAdapter(getChildFragmentManager(), fragments);
        mContent.setAdapter(mFragmentAdapter);
        //知识部分设置导航文字
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mSearchTypes, which initData fills with two titles.
                return mSearchTypes == null ? 0 : mSearchTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.section_title));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorAccent));
                colorTransitionPagerTitleView.setText(mSearchTypes.get(position));
                colorTransitionPagerTitleView.setTextSize(16);
                // Each title takes half the screen width, so the two tabs together span the full
                // width.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth() / 2);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContent.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                indicator.setLineHeight(4);
                return indicator;
            }


        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the tab strip to the pager, so swiping moves the indicator and the title clicks
        // above move the pager.
        ViewPagerHelper.bind(magicIndicator, mContent);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The event is handled on the send or done actions, or on a hardware Enter key
                // press (key down only); the event can be null for soft-keyboard actions, so it is
                // checked first.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    goSearch();
                    handled = true;
                }
                // Returning false for other actions lets the system carry out its default
                // behaviour for them.
                return handled;
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Only the search text is registered with this listener; other ids fall through unhandled.
        switch (view.getId()) {
            case R.id.tv_search:
                goSearch();
                break;
        }

    }

    /**
     * The word is sent even when the box is empty, and the box is cleared only after the search
     * screen has been started.
     */
    private void goSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("search_word", etSearch.getText().toString());
        startActivity(intent);
        etSearch.setText("");
    }
}
