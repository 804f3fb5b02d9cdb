/*
 * Runs the search screen: a text field above either a panel of hot-search tags and saved history,
 * or a three-page result pager. onCreate builds the model and presenter before initView and
 * initData, since initData may call the presenter at once. initData either fills the field from
 * the intent's "search_word" extra, or asks the presenter for hot words and history; those arrive
 * through showHots and showRecord. goSearch saves the query through DaoUtil, switches to the
 * results, and posts the SearchRecord on EventBus's default bus for subscribed result pages.
 * changeLayout picks the panel from the field's trimmed text.
 */
package cn.bellelio.deerhome.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MFragmentAdapter;
import cn.bellelio.deerhome.adapter.SearchRecordAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.SearchContract;
import cn.bellelio.deerhome.entity.SearchRecord;
import cn.bellelio.deerhome.entity.SearchRecordSection;
import cn.bellelio.deerhome.greendao.DaoUtil;
import cn.bellelio.deerhome.model.SearchModel;
import cn.bellelio.deerhome.presenter.SearchPresrnter;
import cn.bellelio.deerhome.util.ScreenUtil;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity<SearchModel, SearchPresrnter> implements SearchContract.SearchViewContract {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_result)
    View searchResult;
    @BindView(R.id.rv_search_record)
    RecyclerView rvSearchRecord;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private List<String> searchType = new ArrayList<>();
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private List<Fragment> fragments = new ArrayList<>();
    private TagAdapter mTagAdapter;
    private TagFlowLayout mFlowLayout;
    private List<String> searchHots = new ArrayList<>();
    private List<SearchRecordSection> searchRecords = new ArrayList<>();
    /**
     * Public because SearchComplexFragment reads it as its first keyword when its view is built;
     * goSearch stores the untrimmed text.
     */
    public String searchWord = "";
    private View headView;
    private SearchRecordAdapter mAdapter;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        // Inflated with no parent, because it is attached later as the record adapter's header
        // instead of into a layout.
        headView = inflater.inflate(R.layout.search_record_head, null);
        mModel = new SearchModel(this);
        // The model and presenter must exist before initData runs, since the else branch there
        // calls the presenter.
        mPresenter = new SearchPresrnter(this, mModel);
        initMVP(mModel, mPresenter);
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    private void initView() {
        mFlowLayout = (TagFlowLayout) headView.findViewById(R.id.flow_layout);
        // The adapter wraps the searchHots list itself, so showHots only needs to fill that list
        // and notify.
        mTagAdapter = new TagAdapter<String>(searchHots) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_search_hot, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag click puts its word in the field and runs the same path as the search
                // button.
                String search = searchHots.get(position);
                showToast(search);
                etSearch.setText(search);
                goSearch();
                return true;
            }
        });
        // A layout manager is created only when the layout XML did not already set one.
        if (rvSearchRecord.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSearchRecord.setLayoutManager(layoutManager);
        }
        // The two layout ids are the row layout for a record and the layout for a section heading.
        mAdapter = new SearchRecordAdapter(R.layout.item_search_recorde, R.layout.item_search_record_head, searchRecords);
        mAdapter.setRecordClickListener(new SearchRecordAdapter.RecordClickListener() {
            @Override
            public void clickClear() {
                // Clearing deletes every stored record and also empties the list, heading
                // included, so nothing is left to show.
                DaoUtil.deleteAllSearchRecord();
                searchRecords.clear();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void clickRecord(String search_text) {
                etSearch.setText(search_text);
                goSearch();
            }
        });
        // The hot-tag panel sits above the history rows as a list header and scrolls with them.
        mAdapter.addHeaderView(headView);
        rvSearchRecord.setAdapter(mAdapter);
        // Results start hidden; changeLayout shows them once the field holds text.
        searchResult.setVisibility(View.INVISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, including down to only spaces, goes back to the history
                // panel. Typing text does not switch panels until a search runs.
                if (editable.toString().trim().length() == 0) {
                    changeLayout();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Search runs on the keyboard's send or done action, or on an Enter key press;
                // Enter is caught on ACTION_DOWN only, so one press does not search twice.
                // Returning false lets other actions take their default behavior.
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    goSearch();
                    handled = true;
                }
                return handled;
            }
        });
        // These size guards add pages and titles only while the lists are empty, so rerunning
        // initView does not duplicate them.
        if (fragments.size() == 0) {
            fragments.add(new SearchComplexFragment());
            fragments.add(new SearchPostFragment());
            fragments.add(new SearchKnowledgeFragment());
        }
        // The page order must match the title order in searchType, because a title's click selects
        // the page at the same index.
        vpContent.setAdapter(new MFragmentAdapter(getSupportFragmentManager(), fragments));
        vpContent.setCurrentItem(0);
        if (searchType.size() == 0) {
            searchType.add("综合");
            searchType.add("社区");
            searchType.add("知识");
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count comes from searchType, so it is three here.
                return searchType == null ? 0 : searchType.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorAccent));
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.section_title));
                colorTransitionPagerTitleView.setText(searchType.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                // Each title takes a third of the screen width, which fits exactly three tabs.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth() / 3);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vpContent.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                linePagerIndicator.setLineHeight(4);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager, so swiping pages moves the tab highlight.
        ViewPagerHelper.bind(magicIndicator, vpContent);
    }

    private void initData() {
        // A non-empty extra skips loading hots and history and opens straight on the results for
        // that word.
        searchWord = getIntent().getStringExtra("search_word");
        if (searchWord != null && !searchWord.isEmpty()) {
            etSearch.setText(searchWord);
            // Setting the text already fires afterTextChanged, but that only acts on empty text,
            // so this call is what shows the results.
            changeLayout();
        } else {
            mPresenter.getSearchHots();
            mPresenter.getSearchRecord();

        }
    }

    @OnClick(R.id.btn_search)
    public void goSearch() {
        searchWord = etSearch.getText().toString();
        // Blank or whitespace-only input does nothing: nothing is saved, the layout stays, and no
        // event is posted.
        if (searchWord.trim().length() > 0) {
            closeKeyBoard();
            SearchRecord searchRecord = new SearchRecord();
            searchRecord.setText(searchWord);
            searchRecord.setCreatTime(System.currentTimeMillis());
            searchRecord.setLastModifyTime(System.currentTimeMillis());
            // Every search is saved, even one that repeats an earlier word.
            DaoUtil.saveSearchRecord(searchRecord);
            changeLayout();
            // The record object itself is the event; subscribers take the new keyword from its
            // text.
            EventBus.getDefault().post(searchRecord);
            Log.i("000", "发送事件");
        }
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) Deerhome.mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showHots(List<String> hots) {
        // Hot words are appended, not swapped in, so each call adds to whatever is already shown.
        searchHots.addAll(hots);
        mTagAdapter.notifyDataChanged();
    }

    @Override
    public void showRecord(List<SearchRecord> searchRecord) {
        // A heading section goes first, then one row per stored record, all appended to the
        // current list.
        searchRecords.add(new SearchRecordSection(true, "搜索历史"));
        for (SearchRecord record : searchRecord) {
            searchRecords.add(new SearchRecordSection(record));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void changeLayout() {
        // Results are visible only when the field has text, and the record list only when it is
        // empty or blank; the current-visibility checks make repeated calls do nothing.
        if (searchResult.getVisibility() != View.VISIBLE && !etSearch.getText().toString().trim().isEmpty()) {
            searchResult.setVisibility(View.VISIBLE);
        } else if (searchResult.getVisibility() == View.VISIBLE && etSearch.getText().toString().trim().isEmpty()) {
            searchResult.setVisibility(View.INVISIBLE);
        }
        if (rvSearchRecord.getVisibility() == View.VISIBLE && !etSearch.getText().toString().trim().isEmpty()) {
            rvSearchRecord.setVisibility(View.INVISIBLE);
        } else if (rvSearchRecord.getVisibility() == View.INVISIBLE && etSearch.getText().toString().trim().isEmpty()) {
            rvSearchRecord.setVisibility(View.VISIBLE);
        }
    }
}
