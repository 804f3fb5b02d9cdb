/*
 * Robolectric tests of the search screen: its hot words, its search history, its three result tabs
 * (mixed, posts, knowledge) and paging in the lists. Posts are created directly through
 * Api.postPublish with the signed-in token instead of through the UI. Each SearchActivity is built
 * with an ActivityController and kept in screens, so that @After can tear it down. Before the
 * tests type, they wait for the server to go quiet, so that the tabs' first empty searches are not
 * mistaken for the results. Titles are read from each tab's adapter data, not from its views, so
 * pages that are not on screen can still be checked.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MSearchAdapter;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String ARTICLE = "如何提高平衡能力"; // the only seed article that holds 闭眼

    // search screens are destroyed after each test, so their tabs leave EventBus
    private final List<ActivityController<SearchActivity>> screens = new ArrayList<>();

    /**
     * Every screen still in the list goes through pause, stop and destroy; leaveAndOpen removes
     * the screen it closes, so none is destroyed twice.
     */
    @After
    public void leaveScreens() {
        for (ActivityController<SearchActivity> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void searchFromTheKnowledgeTabListsArticleAndPostInTheirTabs() throws Exception {
        signInWithPatient();
        String post = "闭眼站立打卡" + newPhone();
        publish(post);
        MainActivity main = start(MainActivity.class, new Intent().putExtra("focus_item", 1));
        // tab throws AssertionError if MainActivity has no KnowledgeFragment.
        tab(main.getSupportFragmentManager().getFragments(), KnowledgeFragment.class).getView()
                .findViewById(R.id.tv_search).performClick();
        // The screen is built from the intent the search button fired, and open checks that the
        // intent targets SearchActivity.
        SearchActivity search = open(shadowOf(main).getNextStartedActivity());

        waitFor("the hot words", () -> texts(search.findViewById(R.id.flow_layout)).size() == 4);
        // The order of these four also fixes index 3 as 护理, which the history test relies on.
        assertEquals(Arrays.asList("站立训练", "行走", "康复方案", "护理"), texts(search.findViewById(R.id.flow_layout)));
        // the tabs' first (empty) searches land before the user types, as they would for a person
        waitFor("the screen's first searches", () -> server().quiet(200));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("闭眼");
        // Sends the action from the field's IME options, as pressing the keyboard's action key
        // would.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        waitFor("both in the mixed tab", () -> titles(search, SearchComplexFragment.class).containsAll(Arrays.asList(post, ARTICLE)));
        waitFor("the post in the post tab", () -> titles(search, SearchPostFragment.class).contains(post));
        // The post tab holds posts only, so the seed article must not appear there.
        assertFalse(titles(search, SearchPostFragment.class).contains(ARTICLE));

        ((ViewPager) search.findViewById(R.id.vp_content)).setCurrentItem(2);
        waitFor("the article in the knowledge tab", () -> titles(search, SearchKnowledgeFragment.class).equals(Arrays.asList(ARTICLE)));
        rows(search, SearchKnowledgeFragment.class).get(0).findViewById(R.id.ll_search_article).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The knowledge row opens the detail screen with the article's id 2 and type 1.
        assertEquals(2, detail.getIntExtra("article_id", 0));
        assertEquals(1, detail.getIntExtra("article_type", 0));
    }

    @Test
    public void historyKeepsSearchedWordsUntilCleared() throws Exception {
        signInWithPatient();
        SearchActivity search = open("");
        waitFor("the hot words", () -> texts(search.findViewById(R.id.flow_layout)).size() == 4);
        // With no history, only the section title row appears.
        assertEquals(Arrays.asList("搜索历史"), historyTexts(search));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("行走");
        click(search, R.id.btn_search);
        box.setText("");
        // Clearing the box brings the hot words and the history back.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rv_search_record).getVisibility());
        ((ViewGroup) search.findViewById(R.id.flow_layout)).getChildAt(3).performClick(); // 护理
        assertEquals("护理", box.getText().toString());
        box.setText("");
        box.setText("行走");
        // 行走 is searched a second time; the history later holds it only once.
        click(search, R.id.btn_search); // the same word again keeps one record

        SearchActivity again = leaveAndOpen(search);
        waitFor("the history", () -> historyTexts(again).size() == 3);
        // the tabs' first (empty) searches land before the tap, as they would for a person
        waitFor("the screen's first searches", () -> server().quiet(200));
        // Three rows after reopening: the section title, then the two distinct words in this
        // asserted order.
        assertEquals(Arrays.asList("搜索历史", "护理", "行走"), historyTexts(again));
        // Tapping a record fills the box and searches that word.
        recordRow(again, "护理").performClick();
        EditText againBox = again.findViewById(R.id.et_search);
        assertEquals("护理", againBox.getText().toString());
        waitFor("the results of the tapped word", () -> titles(again, SearchComplexFragment.class).contains("居家护理小贴士"));

        againBox.setText("");
        idle();
        click(again, R.id.tv_clear_record);
        // After clearing, even the section title row is gone.
        assertEquals(Arrays.asList(), historyTexts(again));
        SearchActivity third = leaveAndOpen(again);
        waitFor("the hot words", () -> texts(third.findViewById(R.id.flow_layout)).size() == 4);
        assertEquals(Arrays.asList("搜索历史"), historyTexts(third));
    }

    @Test
    public void emptyBoxSearchesNothingAndAnUnmatchedWordEmptiesEveryTab() throws Exception {
        signInWithPatient();
        // A search_word extra opens the results directly, without the hot words.
        SearchActivity search = open("行走"); // from the knowledge tab with a word: straight to results
        waitFor("the results", () -> titles(search, SearchComplexFragment.class).contains("行走姿势纠正")
                && titles(search, SearchPostFragment.class).contains("请问行走训练多久能见效？"));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("");
        click(search, R.id.btn_search);
        // An empty search hides the results with INVISIBLE and is not stored in the history.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());

        box.setText("没有这个词" + newPhone());
        click(search, R.id.btn_search);
        waitFor("empty lists", () -> titles(search, SearchComplexFragment.class).isEmpty()
                && titles(search, SearchPostFragment.class).isEmpty());
        ((ViewPager) search.findViewById(R.id.vp_content)).setCurrentItem(2);
        // The knowledge page may have no view until the pager has created it, so the test waits
        // for that before reading its list.
        waitFor("the knowledge tab", () -> tab(search.getSupportFragmentManager().getFragments(), SearchKnowledgeFragment.class).getView() != null);
        idle();
        assertEquals(Arrays.asList(), titles(search, SearchKnowledgeFragment.class));
        List<String> history = historyTexts(leaveAndOpen(search));
        assertTrue(history.contains(box.getText().toString()));
        assertFalse("the blank search was not kept", history.contains(""));
    }

    @Test
    public void resultsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        signInWithPatient();
        String word = "翻页" + newPhone();
        // Eleven posts: one more than the page size of 10 checked below, so exactly one row
        // arrives on page 2.
        for (int i = 1; i <= 11; i++) {
            publish(word + " 第" + i + "帖");
        }
        SearchActivity search = open(word);
        for (Class<? extends Fragment> tab : Arrays.asList(SearchComplexFragment.class, SearchPostFragment.class)) {
            RecyclerView list = list(search, tab);
            waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
            // Showing the last row of page 1 asks for page 2.
            list.scrollToPosition(9);
            waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);
            list.scrollToPosition(10);
            idle();
            // The last row is the first post published, so the lists are newest first.
            assertEquals(word + " 第1帖", titles(search, tab).get(titles(search, tab).size() - 1));
        }
        // a new word after both lists ended pages again
        String next = "翻页" + newPhone();
        for (int i = 1; i <= 11; i++) {
            publish(next + " 第" + i + "帖");
        }
        EditText box = search.findViewById(R.id.et_search);
        box.setText(next);
        click(search, R.id.btn_search);
        for (Class<? extends Fragment> tab : Arrays.asList(SearchComplexFragment.class, SearchPostFragment.class)) {
            // the lists still show their ends, so the first page's last rows ask for the second
            waitFor("the new word's second page", () -> titles(search, tab).contains(next + " 第1帖"));
        }
    }

    // ---- helpers

    private void publish(String title) throws Exception {
        // Publishes in category 1 with the title wrapped in a paragraph; code 10000 is the success
        // the test expects.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("cat_id", 1);
        params.put("content", "<p>" + title + "</p>");
        assertEquals(10000, Api.getApiServer().postPublish("", StringUtil.getToken(), params).execute().body().getCode());
    }

    private SearchActivity open(String word) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_word", word));
    }

    private SearchActivity open(Intent intent) {
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept so the screen can be
        // destroyed later.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    private SearchActivity leaveAndOpen(SearchActivity search) {
        // Assumes the given screen is the last one opened, since the last controller is the one
        // torn down.
        search.finish();
        screens.remove(screens.size() - 1).pause().stop().destroy();
        return open("");
    }

    private static void click(SearchActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the first fragment of the given type, or fails the test.
     */
    private static <T extends Fragment> T tab(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(SearchActivity search, Class<? extends Fragment> type) {
        View page = tab(search.getSupportFragmentManager().getFragments(), type).getView();
        // The list ids are tried in this order, because each tab's page holds one of them.
        for (int id : new int[] {R.id.rv_complex, R.id.rv_post, R.id.rv_knowledge}) {
            if (page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no list");
    }

    /** The result rows the tab shows. */
    private static List<View> rows(SearchActivity search, Class<? extends Fragment> type) {
        RecyclerView list = list(search, type);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The titles the tab's list holds (an off-screen page may not be laid out yet). */
    private static List<String> titles(SearchActivity search, Class<? extends Fragment> type) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, which assumes every tab uses MSearchAdapter, and includes rows
        // that are not laid out.
        for (SearchComplex.ListBean row : ((MSearchAdapter) list(search, type).getAdapter()).getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** The history list below the hot words: section title and saved words, as shown. */
    private static List<String> historyTexts(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rv_search_record);
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) { // row 0 holds the hot words
            View row = list.getChildAt(i);
            // The section title row has tv_title and record rows have tv_record; the first found
            // is the one read.
            View text = row.findViewById(R.id.tv_title) != null ? row.findViewById(R.id.tv_title) : row.findViewById(R.id.tv_record);
            shown.add(((TextView) text).getText().toString());
        }
        return shown;
    }

    private static View recordRow(SearchActivity search, String word) {
        RecyclerView list = search.findViewById(R.id.rv_search_record);
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView record = list.getChildAt(i).findViewById(R.id.tv_record);
            // Exact match, returning the record's TextView, which is the view that handles the
            // tap.
            if (record != null && word.contentEquals(record.getText())) {
                return record;
            }
        }
        throw new AssertionError("no record " + word);
    }

    /**
     * Collects every TextView's text depth-first, in child order.
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }
}
