/*
 * Robolectric tests of MainActivity's bottom tabs, the home feed in MainFragment, and the article
 * and post pages of KnowledgeFragment, each checked against the test server's own answers. tab
 * opens the screen on a tab and sets the field main; view finds a fragment's view at the top level
 * or one level of child fragments; drag and frames simulate a finger and drawing so pagers and
 * pull-to-refresh move; more, pageTo and first page a BaseQuickAdapter list by scrolling to its
 * end. Expected data is fetched directly through Api.getApiServer() with the session token, so
 * each test signs in before using these helpers, and tap reads main to see which activity was
 * started.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.row;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.entity.MainFragmentInfo.ArticleBean;
import cn.bellelio.deerhome.entity.MainFragmentInfo.CaseBean;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.entity.Train;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the home feed, and the knowledge tab's articles and posts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set by tab; view and tap read it, so tab must run first in each test.
     */
    private MainActivity main;

    /** Opens the main screen on that tab and returns the view of its (tab or page) fragment of that type. */
    private View tab(int focus, Class<? extends Fragment> type) {
        main = start(MainActivity.class, new Intent().putExtra("focus_item", focus));
        return view(type);
    }

    private View view(Class<? extends Fragment> type) {
        // Top-level fragments are checked first, then each one's direct children, and the first of
        // the type wins; fragments nested deeper are not found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return child.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger moved by dx, dy over the view, in steps, as a user drags. */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // x starts half of dx before the centre so the drag is centred horizontally: a
        // 400-pixel-wide view dragged by -320 starts at 360 and ends at 40; y starts a quarter of
        // the way down.
        float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each a tenth of the way, then the up at 1100 ms, give the touch
        // handling a steady drag of known length.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The drag only starts scrolls; frames runs them on.
        frames(view);
    }

    /** Draws the window for half a second, as the screen would, so scroll animations run to their end. */
    private static void frames(View view) {
        View decor = view.getRootView();
        // The bitmap matches the root view's size, so the window must already be laid out;
        // Bitmap.createBitmap fails on a width or height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // Thirty 16 ms steps move the main looper's clock on by 480 ms, with a draw after each
            // so animations that advance while drawing keep going.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /** Scrolls to the last row until the list holds that many rows, then once more, and lets any answer come. */
    private static void pageTo(RecyclerView list, int count) {
        while (rows(list).size() < count) more(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        long end = System.currentTimeMillis() + 1500;
        waitFor("the app to settle", () -> System.currentTimeMillis() > end);
        assertEquals(count, rows(list).size());
    }

    private static void more(RecyclerView list) {
        int before = rows(list).size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The next page is expected once the last row is shown; the wait ends as soon as the data
        // grows by any amount.
        waitFor("the next page", () -> rows(list).size() > before);
    }

    /** The position in the home data of its first article or post row, loading pages until one comes. */
    private static int first(RecyclerView list, String type) {
        // Data index 0 is the training and 1 the case, so articles and posts start at 2; when i
        // reaches the loaded size more fetches the next page before index i is read, and if the
        // feed ends without that type more's wait fails.
        for (int i = 2; ; i++) {
            if (i == rows(list).size()) more(list);
            if (type.equals(((ArticleBean) rows(list).get(i)).getType())) return i;
        }
    }

    /** Taps the view and returns the screen it opened, checking which one. */
    private Intent tap(View view, Class<?> screen) {
        view.performClick();
        idle();
        // Throws NullPointerException if the view started no activity, since
        // getNextStartedActivity then gives null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Map<String, Object> cat(int cat) {
        Map<String, Object> params = new HashMap<>();
        // A category of 0 or less leaves the map empty, which these tests use to mean all
        // categories.
        if (cat > 0) params.put("cat_id", cat);
        return params;
    }

    private static KnowledgeList articles(int cat) throws IOException {
        return Api.getApiServer().getKnowledgeList("", StringUtil.getToken(), cat(cat)).execute().body().getData();
    }

    private static PostList posts(int cat) throws IOException {
        return Api.getApiServer().getPostList("", StringUtil.getToken(), cat(cat)).execute().body().getData();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int id(Object row) {
        // Any row that is not a post is cast as an article, so other row types fail with
        // ClassCastException.
        return row instanceof PostList.ListBean ? ((PostList.ListBean) row).getId() : ((KnowledgeList.ListBean) row).getId();
    }

    /** Taps a category chip and waits for the server's first page of articles or posts in it. */
    private static void choose(View page, int chip, boolean posts, int cat) throws Exception {
        ViewGroup chips = page.findViewById(R.id.rg_options);
        // Waits for more than one chip; these tests pair chip 0 with category 0, meaning all.
        waitFor("the category chips", () -> chips.getChildCount() > 1);
        chips.getChildAt(chip).performClick();
        List<Integer> ids = new ArrayList<>();
        // The expected ids are the server's first page for that category, fetched after the tap;
        // the list must show exactly those ids in that order.
        for (Object row : posts ? posts(cat).getList() : articles(cat).getList()) {
            ids.add(id(row));
        }
        RecyclerView list = page.findViewById(posts ? R.id.rv_post : R.id.rv_knowledge);
        waitFor("the list " + ids, () -> {
            List<Integer> shown = new ArrayList<>();
            for (Object row : rows(list)) shown.add(id(row));
            return shown.equals(ids);
        });
    }

    /** The knowledge tab's page (0 articles, 1 posts), chosen by its title. */
    private View knowledge(int page) throws Exception {
        signInWithPatient();
        View tab = tab(1, KnowledgeFragment.class);
        // The title views sit two containers deep inside magic_indicator; the child at index page
        // is the one tapped.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.magic_indicator)).getChildAt(0)).getChildAt(0);
        titles.getChildAt(page).performClick();
        idle();
        assertEquals(page, ((ViewPager) tab.findViewById(R.id.vp_content)).getCurrentItem());
        return view(page == 0 ? KnowledgeListFragment.class : PostListFragment.class);
    }

    /** The first row opens the detail screen with its id and type. */
    private void opensFirstRow(RecyclerView list, int type) {
        Intent detail = tap(row(list, 0), ArticleDetailActivity.class);
        // The detail intent must carry the id of data index 0 and the given type, 1 for articles
        // and 2 for posts.
        assertEquals(id(rows(list).get(0)), detail.getIntExtra("article_id", 0));
        assertEquals(type, detail.getIntExtra("article_type", 0));
    }

    @Test
    public void tabsFollowFocusTapsAndSwipes() throws Exception {
        signInWithPatient();
        tab(1, KnowledgeFragment.class);
        ViewPager pager = main.findViewById(R.id.main_page);
        RadioGroup bar = main.findViewById(R.id.bottom_bar);
        // focus_item 1 puts the pager on page 1 and checks the matching radio button.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.rb_knowledge, bar.getCheckedRadioButtonId());
        // Tapping rb_news moves the pager to page 3; frames lets the page change finish.
        main.findViewById(R.id.rb_news).performClick();
        frames(pager);
        assertEquals(3, pager.getCurrentItem());
        // Dragging left by 80% of the width moves one page on, to 4, and the bottom bar follows to
        // rb_user.
        drag(pager, -pager.getWidth() * 0.8f, 0);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(R.id.rb_user, bar.getCheckedRadioButtonId());
        // The current patient id is loaded separately and only later becomes positive.
        waitFor("the user's patient as the current one", () -> main.getMyPatientId() > 0);
    }

    @Test
    public void homeFeedShowsTheServersDataPagesToTheEndAndRefreshes() throws Exception {
        signInWithPatient();
        View home = tab(0, MainFragment.class);
        RecyclerView list = home.findViewById(R.id.rv_main);
        waitFor("the home data", () -> rows(list).size() > 0);
        // The banner's pager is main_banner's first child and holds the server's two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.main_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("会员服务", text(home, R.id.tv_vip));
        // Data index 0 is a Train shown at row 1, whose first training's text is the first drill
        // name.
        assertEquals(((Train) rows(list).get(0)).getTrainBeanList().get(0).getText(),
                text(row(list, 1), R.id.tv_drill_name1));
        assertEquals("康复方案", text(row(list, 2), R.id.tv_case_name));

        // training, case, then every article and post once
        int feed = articles(0).getCount() + posts(0).getCount();
        pageTo(list, 2 + feed);
        Set<String> seen = new HashSet<>();
        for (Object row : rows(list).subList(2, 2 + feed)) seen.add(((ArticleBean) row).getType() + ((ArticleBean) row).getId());
        assertEquals(feed, seen.size());

        // A refresh gives the banner a new adapter instance, which the wait detects by identity
        // against the one kept here.
        Object shown = banner.getAdapter();
        list.scrollToPosition(0);
        idle();
        drag(home.findViewById(R.id.refresh_view), 0, 600);
        waitFor("the banner again", () -> banner.getAdapter() != shown);
    }

    @Test
    public void homeRowsAndButtonsOpenTheirScreens() throws Exception {
        signInWithPatient();
        View home;
        synchronized (server()) { // the home data is still on its way: the contact button has no number yet
            home = tab(0, MainFragment.class);
            home.findViewById(R.id.tv_contact).performClick();
            idle();
            assertNull(main.getFragmentManager().findFragmentByTag("call_phone"));
        }
        RecyclerView list = home.findViewById(R.id.rv_main);
        List<?> rows = rows(list);
        // rows is taken once before the data arrives, and the wait reads its size, so the adapter
        // is expected to fill that same list in place.
        waitFor("the home data and the current patient", () -> rows.size() > 0 && main.getMyPatientId() > 0);
        int patient = main.getMyPatientId();

        tap(home.findViewById(R.id.tv_inquiry), InquirySelectActivity.class);
        tap(home.findViewById(R.id.tv_vip), VipInfoAvtvity.class);
        // The case button passes the current patient to HistoryActivity.
        assertEquals(patient, tap(home.findViewById(R.id.tv_case), HistoryActivity.class).getIntExtra("patient_id", 0));
        home.findViewById(R.id.tv_contact).performClick();
        idle();
        // Once the data is in, contact opens the call dialog with the server's number, and its
        // call button starts an intent with a tel: Uri of that number.
        View call = ((DialogFragment) main.getFragmentManager().findFragmentByTag("call_phone")).getView();
        assertEquals("4001234567", text(call, R.id.tv_phone_num));
        call.findViewById(R.id.tv_call_tall).performClick();
        idle();
        assertEquals("tel:4001234567", shadowOf(main).getNextStartedActivity().getDataString());

        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_banner)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Each banner page's tag is its action: one starting with http opens WebActivity with
            // that URL, any other opens ArticleDetailActivity with article id 1.
            String action = (String) banner.getChildAt(i).getTag();
            if (action.startsWith("http")) {
                assertEquals(action, tap(banner.getChildAt(i), WebActivity.class).getStringExtra("web_url"));
            } else {
                assertEquals(1, tap(banner.getChildAt(i), ArticleDetailActivity.class).getIntExtra("article_id", 0));
            }
        }

        // pic_1 on the training row opens the first training's detail for the current patient.
        Intent drill = tap(row(list, 1).findViewById(R.id.pic_1), DrillDetailActivity.class);
        assertEquals(((Train) rows.get(0)).getTrainBeanList().get(0).getId(), drill.getIntExtra("action_id", 0));
        assertEquals(patient, drill.getIntExtra("patient_id", 0));
        Intent history = tap(row(list, 2).findViewById(R.id.ll_case_info), HistoryDetailActivity.class);
        assertEquals(((CaseBean) rows.get(1)).getAction(), "deerhome://history?id=" + history.getIntExtra("history_id", 0));
        for (String type : new String[] {"post", "article"}) {
            int i = first(list, type);
            // Data index i is shown at list position i+1, as the training (index 0) is at row 1
            // and the case (index 1) at row 2; posts open with type 2 and articles with type 1.
            Intent read = tap(row(list, i + 1).findViewById(R.id.ll_main_article), ArticleDetailActivity.class);
            assertEquals(((ArticleBean) rows.get(i)).getId(), read.getIntExtra("article_id", 0));
            assertEquals(type.equals("post") ? 2 : 1, read.getIntExtra("article_type", 0));
        }
        // ll_train switches the main pager to page 2, the training tab.
        row(list, 1).findViewById(R.id.ll_train).performClick();
        idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_page)).getCurrentItem());
    }

    @Test
    public void aUserWithoutAPatientIsSentToCompleteTheProfile() throws Exception {
        signIn(newPhone());
        tab(0, MainFragment.class);
        // For a user with no patient, the main screen finishes, starts CompleteUserInfoActivity
        // and shows the completion message.
        waitFor("the profile screen", () -> main.isFinishing());
        assertEquals(CompleteUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先完善资料", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articlesByCategoryPageToTheCountOpenAndMayBeEmpty() throws Exception {
        View page = knowledge(0);
        RecyclerView list = page.findViewById(R.id.rv_knowledge);
        // Chip 1 is category 1, and every row loaded must carry that category's name.
        choose(page, 1, false, 1);
        for (Object row : rows(list)) assertEquals("康复知识", ((KnowledgeList.ListBean) row).getCat().getName());
        // Paging must stop exactly at the server's count for category 1.
        pageTo(list, articles(1).getCount());

        // back to all after that category's last page: paging goes on to the server's count
        choose(page, 0, false, 0);
        pageTo(list, articles(0).getCount());
        opensFirstRow(list, 1);

        // a category without articles: an empty list and no error
        choose(page, 4, false, 4);
        // With no articles in category 4 the list has no child views at all, and no toast is
        // shown.
        assertEquals(0, list.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsByCategoryRefreshAndOpen() throws Exception {
        View page = knowledge(1);
        RecyclerView list = page.findViewById(R.id.rv_post);
        choose(page, 2, true, 2);
        // Chip 2 is post category 2, whose name the first row shows; it then opens with type 2.
        assertEquals("求助问答", text(row(list, 0), R.id.tv_knowledge_type));
        opensFirstRow(list, 2);

        // a post published meanwhile shows after a pull
        Map<String, Object> post = cat(2);
        post.put("title", "刚发的帖子");
        post.put("content", "<p>内容</p>");
        Api.getApiServer().postPublish("", StringUtil.getToken(), post).execute();
        // The new post is on the server but not in the list until the pull-down drag refreshes it,
        // after which it is the first row.
        drag(page.findViewById(R.id.refresh_view), 0, 600);
        waitFor("the new post", () -> "刚发的帖子".equals(((PostList.ListBean) rows(list).get(0)).getTitle()));

        // iv_go_publish opens PublishPostActivity.
        tap(page.findViewById(R.id.iv_go_publish), PublishPostActivity.class);
    }
}
