/*
 * Exercises the user tab of the main screen and the screens it leads to (profile, patient,
 * coupons, membership, own posts, messages, about and logout) under Robolectric against the test
 * server. Each test signs in through TestSupport and builds the main screen with mainOn, which
 * keeps its controller in the main field; tabView, fragment, open and leaveAndReturn all act on
 * that one activity. Views are found by their text with find and row, and every tap drains the
 * looper through idle. A screen started by another is either taken with next or only inspected
 * with opened, and back hands a finished screen's result to its opener by hand. Server state is
 * read directly through Api calls unwrapped by data.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.denyLastRequest;
import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.scrollThrough;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.BuildConfig;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.ApiServer;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.util.StringUtil;

import com.contrarywind.view.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class UserAreaTest {

    /**
     * Controller of the main screen built by the latest mainOn call. mainOn, directly or through
     * userTab, must run before any tab helper, otherwise those helpers dereference null.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void profileEditSavesNameAndRegionAndTheTabShowsIt() throws Exception {
        String phone = newPhone();
        userTabWithoutPatient(phone);
        UserInfoActivity edit = open(R.id.tv_user_info, UserInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("  小鹿妈妈 ");
        // a user who skipped the first-login screen has no region yet: the screen asks for one
        tap(edit.findViewById(R.id.tv_action));
        // Without a region the save only shows a toast: the screen stays open and the stored user
        // record does not contain the new name.
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing() || server().user(phone).contains("小鹿妈妈"));
        tap(edit.findViewById(R.id.rl_county));
        LocationSetActivity location = next(edit, LocationSetActivity.class);
        // Province, city and district are tapped in turn, moving the location list down one level
        // each time; row waits until each level's row appears.
        for (String place : new String[]{"北京市", "市辖区", "朝阳区"}) {
            tap(row(location.findViewById(R.id.rv_content), place));
        }
        // Robolectric does not pass results between activities on its own, so back carries the
        // location screen's result into the edit screen.
        back(edit, location);
        assertEquals("北京市 市辖区 朝阳区", text(edit.findViewById(R.id.tv_county)));
        // without a connection the save says so and the screen stays
        offline(() -> {
            tap(edit.findViewById(R.id.tv_action));
            waitFor("the failure message", () -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(edit.isFinishing());
        tap(edit.findViewById(R.id.tv_action));
        waitFor("the profile to be saved", edit::isFinishing);
        // The stored record holds the trimmed name and the chosen district id. The pattern also
        // requires name to come before county_id in the JSON.
        assertTrue(server().user(phone).matches(".*\"name\":\"小鹿妈妈\".*\"county_id\":112.*"));
        // The main screen is cycled as a returning user would cycle it, and afterwards the tab
        // must show the saved name.
        leaveAndReturn();
        assertEquals("小鹿妈妈", text(tabView(R.id.vip_info)));
    }

    @Test
    public void newPatientIsSentOnlyWithAllFourFieldsThenStoredAndShown() throws Exception {
        userTabWithoutPatient(newPhone());
        PatientInfoEditActivity edit = open(R.id.ll_patient_info, PatientInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_patient_name)).setText("李小雨");
        tap(edit.findViewById(R.id.tv_sex));
        // Confirms the sex dialog without changing it; the stored sex later reads 1.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // a child born after 2020: March 2022
        tap(edit.findViewById(R.id.tv_birthday));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheel values are indices: 2022 - 1950 = 72 selects 2022 on a year wheel that starts at
        // 1950, and 2 selects the third month, March. The counter starts at 0, so the first
        // WheelView found gets the year, and any later wheel keeps its position.
        turn(picker, new int[]{2022 - 1950, 2}, new int[1]);
        tap(find(picker, "确定"));
        // Name, sex and birthday are set but no avatar, so the save is refused and the server
        // holds no patient.
        tap(edit.findViewById(R.id.tv_action));
        assertEquals("请完善患者信息", ShadowToast.getTextOfLatestToast());
        assertTrue(patients().isEmpty());

        // With the permissions granted beforehand, the avatar tap opens the picture chooser tagged
        // "picture" instead of a permission request.
        shadowOf(edit.getApplication()).grantPermissions(PatientInfoEditActivity.PERMISSIONS);
        tap(edit.findViewById(R.id.patient_avatar));
        tap(((DialogFragment) edit.getFragmentManager().findFragmentByTag("picture")).getView().findViewById(R.id.tv_gallery));
        // The gallery intent is answered by hand with an 8x8 PNG written to the cache directory.
        // The screen then uploads it, and the stored head points into the image bucket.
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        File file = new File(edit.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the uploaded avatar", () -> ((ImageView) edit.findViewById(R.id.patient_avatar)).getDrawable() != null);
        // a cleared name is missing too
        ((EditText) edit.findViewById(R.id.et_patient_name)).setText(" ");
        // Clearing the old toasts means the assertion below can only pass on a new toast, not on
        // the earlier one with the same text.
        ShadowToast.reset();
        tap(edit.findViewById(R.id.tv_action));
        assertEquals("请完善患者信息", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_patient_name)).setText("李小雨");
        tap(edit.findViewById(R.id.tv_action));
        waitFor("the patient to be saved", edit::isFinishing);
        PatientInfo stored = patients().get(0);
        // The birthday is stored to the month, matching the two wheels that were turned.
        assertEquals("李小雨 1 2022-03", stored.getName() + " " + stored.getSex() + " " + stored.getBirthday());
        assertTrue(stored.getHead().contains("image-bucket/"));
        leaveAndReturn();
        // The edit screen's result only reaches the main screen through back. After one more
        // return cycle, the tab has to show the patient.
        back(main.get(), edit);
        // later the tab still holds the new patient
        leaveAndReturn();
        assertEquals("李小雨 男", text(tabView(R.id.patient_info)));
        tap(tabView(R.id.ll_health_info));
        // The health-info row opens the case card editor with the stored patient's id, which
        // proves the tab holds that patient.
        assertEquals(stored.getId(), opened(main.get(), CaseCardEditActivity.class).getIntExtra("patient_id", 0));
    }

    @Test
    public void aCouponCodeAddsItsCouponAndAnUnknownCodeShowsTheServersMessage() throws Exception {
        signInWithPatient();
        userTab();
        CouponInfoActivity coupons = open(R.id.coupon_info, CouponInfoActivity.class);
        View list = coupons.findViewById(R.id.rv_content);
        // The lowercase code is accepted, and its coupon row shows the amount as a separate text
        // view.
        addCoupon(coupons, "save20");
        assertNotNull(find(row(list, "20元代金券"), "20"));
        addCoupon(coupons, "NOPE");
        // An unknown code produces a toast that carries the server's own message text.
        waitFor("the server's message", () -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        addCoupon(coupons, "DEERHOME");
        // Opened from the tab, the use button on the consultation coupon starts the inquiry
        // selection screen.
        tap(find(row(list, "免费问诊券"), "去使用"));
        opened(coupons, InquirySelectActivity.class);
    }

    @Test
    public void inPickingModeTheChosenCouponGoesBackToThePayment() throws Exception {
        signInWithPatient();
        CouponInfo added = data(Api.getApiServer().addCoupon("", StringUtil.getToken(), "SAVE20"));
        // The screen is started with flags 99 and finishes with result code 99, so the flags value
        // comes back as the result code. The id and name of the chosen coupon ride in the result
        // intent.
        CouponInfoActivity coupons = start(CouponInfoActivity.class, new Intent().setFlags(99));
        tap(find(row(coupons.findViewById(R.id.rv_content), "20元代金券"), "去使用"));
        assertEquals(99, shadowOf(coupons).getResultCode());
        assertEquals(added.getId(), shadowOf(coupons).getResultIntent().getIntExtra("coupon_id", 0));
        assertEquals("20元代金券", shadowOf(coupons).getResultIntent().getStringExtra("coupon_name"));
    }

    @Test
    public void vipFromTheUserTabListsTheServersLevels() throws Exception {
        signInWithPatient();
        userTab();
        // A user signed in with a patient shows the trial membership level on the tab.
        assertEquals("体验会员", text(tabView(R.id.vip_level)));
        View levels = open(R.id.ll_vip_info, VipInfoAvtvity.class).findViewById(R.id.rv_vip_level);
        // Each row of the levels list pairs a level name with its price or benefit text taken from
        // the server.
        assertNotNull(find(row(levels, "年度会员"), "365元/年"));
        assertNotNull(find(row(levels, "月度会员"), "每月1次免费图文咨询"));
    }

    @Test
    public void myPostsCommentsAndFavouritesListWhatTheUserMadeEarlier() throws Exception {
        signInWithPatient();
        ApiServer api = Api.getApiServer();
        String token = StringUtil.getToken();
        // Twenty-one posts, plus twenty-one comments on article 1, push the oldest post and the
        // oldest comment beyond the first pages of their lists.
        for (int i = 1; i <= 21; i++) {
            api.postPublish("", token, form("cat_id", 1, "title", "帖子" + i, "content", "<p>第" + i + "篇</p>")).execute();
            data(api.commentArticle("", token, form("article_id", 1, "content", "很有用的文章" + i)));
        }
        // Favours articles 1 to 12, then every post that getUserPost returns with both paging
        // arguments 0, and finally post 13.
        for (int id = 1; id <= 12; id++) {
            api.favorArticle("", token, id).execute();
        }
        for (PostList.ListBean post : data(api.getUserPost("", token, 0, 0)).getList()) {
            api.favorPost("", token, post.getId()).execute();
        }
        api.favorPost("", token, 13).execute();

        userTab();
        UserCommunityActivity community = open(R.id.tv_community_info, UserCommunityActivity.class);
        tap(community.findViewById(R.id.tv_my_post));
        MyPostActivity posts = next(community, MyPostActivity.class);
        RecyclerView list = posts.findViewById(R.id.rv_content);
        // Waiting for the newest post first makes sure the first page is loaded before paging
        // starts.
        row(list, "帖子21");
        // the first post is on the third page
        tap(pageTo(list, "帖子1"));
        // A post opens the detail screen with article_type 2, whereas the article helper expects
        // type 1 for articles.
        assertEquals(2, opened(posts, ArticleDetailActivity.class).getIntExtra("article_type", 0));

        tap(community.findViewById(R.id.tv_my_commit));
        RecyclerView comments = next(community, MyCommitActivity.class).findViewById(R.id.rv_content);
        // A comment row also shows the title of the article it was written on, which is article 1.
        assertNotNull(find(pageTo(comments, "很有用的文章1"), "站立训练入门"));

        tap(community.findViewById(R.id.tv_my_star));
        UserFavoriteActivity favourites = next(community, UserFavoriteActivity.class);
        // The inner article view of the favourite row for post 13 is what opens it, with id 13 and
        // type 2.
        tap(row(favourites.findViewById(R.id.rv_content), "坚持站立训练三个月的变化").findViewById(R.id.ll_search_article));
        Intent detail = opened(favourites, ArticleDetailActivity.class);
        assertEquals(13, detail.getIntExtra("article_id", 0));
        assertEquals(2, detail.getIntExtra("article_type", 0));
        // the first favourite, article 1, is on the third page
        pageTo(favourites.findViewById(R.id.rv_content), "站立训练入门");
    }

    @Test
    public void aboutShowsTheVersionAndLogoutAsksForLoginAgainAfterARestart() throws Exception {
        signInWithPatient();
        userTab();
        AboutAppActivity about = open(R.id.app_info, AboutAppActivity.class);
        // The version line is a fixed prefix followed by BuildConfig.VERSION_NAME.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(about.findViewById(R.id.tv_app_version)));
        leaveAndReturn();
        // The settings row logs out: the main screen finishes and the login screen follows.
        tap(tabView(R.id.tv_setting));
        waitFor("the logout", main.get()::isFinishing);
        next(main.get(), LoginActivity.class);
        // A fresh splash also goes to login, which shows the stored login was removed.
        StartActivity splash = start(StartActivity.class);
        waitFor("the splash to move on", splash::isFinishing);
        next(splash, LoginActivity.class);
    }

    @Test
    public void aMessageTapMarksItReadAndOpensItsScreen() throws Exception {
        signInWithPatient();
        mainOn(R.id.rb_news, NewsFragment.class);
        View message = row(news(), "康复知识推荐");
        // An unread message shows its tip view.
        assertEquals(View.VISIBLE, message.findViewById(R.id.message_tip).getVisibility());
        tap(message);
        article(main.get(), 1);
        // row searches again on every poll, so it finds the row as it is rebound after the read
        // state changes.
        waitFor("the row to show it read", () -> row(news(), "康复知识推荐").findViewById(R.id.message_tip).getVisibility() == View.GONE);
        waitFor("the server to keep it read", () -> data(Api.getApiServer().getMessageList("", StringUtil.getToken(), 0, 0))
                .getList().stream().anyMatch(m -> m.getTitle().equals("康复知识推荐") && m.getIs_read() == 1));
    }

    @Test
    public void aFeaturedArticleOpensAndIsMarkedRead() throws Exception {
        signInWithPatient();
        mainOn(R.id.rb_news, NewsFragment.class);
        // the header shows the newest featured article
        tap(((ViewGroup) row(news(), "饮食与康复")).getChildAt(0));
        // Tapping the header opens the featured article list, and a row in that list opens its
        // article with type 1.
        MessageArticleListActivity featured = next(main.get(), MessageArticleListActivity.class);
        tap(row(featured.findViewById(R.id.rv_content), "如何提高平衡能力"));
        article(featured, 2);
        waitFor("the server to keep it read", () -> data(Api.getApiServer().getMessageArticleList("", StringUtil.getToken(), 0, 0))
                .getList().stream().anyMatch(m -> m.getArticle().getId() == 2 && m.getIs_read() == 1));
    }

    @Test
    public void longMessageAndCouponListsPageToTheirEndAlsoAfterARefresh() throws Exception {
        LoginInfo user = signInWithPatient();
        data(Api.getApiServer().addCoupon("", StringUtil.getToken(), "SAVE20"));
        data(Api.getApiServer().addCoupon("", StringUtil.getToken(), "DEERHOME"));
        // 22 coupons, 33 featured articles and 33 messages
        server().repeatRows(user.getUid(), 10);
        scrollThrough(start(CouponInfoActivity.class).findViewById(R.id.rv_content), 22);
        MessageArticleListActivity featured = start(MessageArticleListActivity.class);
        RecyclerView articles = featured.findViewById(R.id.rv_content);
        scrollThrough(articles, 33);
        // a pull to refresh starts again from the first page
        featured.refresh();
        // Right after the refresh the adapter holds only the first page of ten rows, and the test
        // scrolls through all 33 again from there.
        waitFor("the first page again", () -> articles.getAdapter().getItemCount() == 10);
        scrollThrough(articles, 33);
        mainOn(R.id.rb_news, NewsFragment.class);
        scrollThrough((RecyclerView) news(), 33);
    }

    @Test
    public void aRefusedAvatarPermissionIsNotAskedForAgain() throws Exception {
        signInWithPatient();
        Activity profile = start(UserInfoActivity.class);
        Activity patient = start(PatientInfoEditActivity.class, new Intent().putExtra("patient_id", 0));
        for (Activity screen : new Activity[]{profile, patient}) {
            tap(screen.findViewById(screen == profile ? R.id.user_avatar : R.id.patient_avatar));
            // After the denial, the last permission request is still the one that was refused, and
            // no picture chooser was shown.
            ShadowActivity.PermissionsRequest asked = denyLastRequest(screen);
            assertSame(asked, shadowOf(screen).getLastRequestedPermission());
            assertNull(screen.getFragmentManager().findFragmentByTag("picture"));
        }
    }

    // ---- helpers

    /** Runs the steps while the app's server cannot be reached. */
    static void offline(Runnable steps) throws ReflectiveOperationException {
        // The Api's cached server is read through reflection so that it can be put back
        // afterwards.
        Field api = Api.class.getDeclaredField("apiServer");
        api.setAccessible(true);
        Object connected = api.get(null);
        String host = System.getProperty("deerhome.server");
        // Port 1 on the loopback address refuses connections. Clearing the cached instance keeps
        // calls from going through the connected one while the steps run.
        System.setProperty("deerhome.server", "http://127.0.0.1:1/");
        api.set(null, null);
        try {
            steps.run();
        } finally {
            // The finally block restores both the instance and the property, even when a step's
            // assertion throws.
            api.set(null, connected);
            System.setProperty("deerhome.server", host);
        }
    }

    /** Turns the picker's wheels, in their order, to these items. */
    static void turn(View root, int[] items, int[] next) {
        // next is a one-element counter shared through the recursion, so wheels receive items in
        // depth-first view order. Extra wheels keep their position and extra items are ignored.
        if (root instanceof WheelView && next[0] < items.length) {
            ((WheelView) root).setCurrentItem(items[next[0]++]);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            turn(((ViewGroup) root).getChildAt(i), items, next);
        }
    }

    /** Scrolls to the end of the list, as a user pages on, until a row shows this text. */
    static View pageTo(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // Each poll scrolls to the current last row, which makes the list load its next page;
        // polling stops once some row shows the text.
        waitFor("a later page showing " + text, () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return find(rv, text) != null;
        });
        return row(rv, text);
    }

    View news() {
        // The message list inside the news tab; this needs mainOn to have chosen the news tab
        // first.
        return fragment(NewsFragment.class).getView().findViewById(R.id.rv_content);
    }

    static void article(Activity from, int id) {
        // Takes the last started screen and requires the article detail for this id with
        // article_type 1, the type that messages and featured articles use.
        Intent detail = opened(from, ArticleDetailActivity.class);
        assertEquals(id, detail.getIntExtra("article_id", 0));
        assertEquals(1, detail.getIntExtra("article_type", 0));
    }

    static List<PatientInfo> patients() {
        // Patients the server holds for the signed-in user, read directly rather than through any
        // screen.
        return data(Api.getApiServer().getAllPatientInfo("", StringUtil.getToken()));
    }

    /** What the server answers to a call made through the app's Api. */
    static <T> T data(Call<NetworkResponse<T>> call) {
        try {
            // Unwraps the NetworkResponse body. An IOException is rethrown unchecked so that data
            // can be used inside waitFor lambdas.
            return call.execute().body().getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Builds a map from alternating key and value arguments: form("cat_id", 1, "title", "x") gives
     * {cat_id=1, title=x}. Keys must be Strings, a repeated key keeps its last value, and an odd
     * count fails on the last key.
     */
    static Map<String, Object> form(Object... pairs) {
        Map<String, Object> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put((String) pairs[i], pairs[i + 1]);
        }
        return form;
    }

    static void addCoupon(CouponInfoActivity coupons, String code) {
        ((EditText) coupons.findViewById(R.id.et_coupon_code)).setText(code);
        // The callers then wait for a list row or a toast to see the server's answer.
        tap(coupons.findViewById(R.id.tv_add));
    }

    void userTab() {
        mainOn(R.id.rb_user, UserFragment.class);
    }

    /** A new user without patient is sent to the first-login screen, then goes to the user tab. */
    void userTabWithoutPatient(String phone) throws IOException {
        signIn(phone);
        userTab();
        // peek leaves the intent in the queue, so opened can still take it and check it.
        waitFor("the first-login screen", () -> shadowOf(main.get()).peekNextStartedActivity() != null);
        opened(main.get(), CompleteUserInfoActivity.class);
    }

    /** The main screen with this tab chosen. */
    void mainOn(int tab, Class<? extends Fragment> type) {
        // Each call builds a new main activity through create, start and resume and replaces the
        // previous controller.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(tab));
        waitFor("the tab", () -> fragment(type) != null && fragment(type).getView() != null);
    }

    Fragment fragment(Class<? extends Fragment> type) {
        // The first attached fragment of this class in the main screen's support manager, or null
        // if there is none.
        return main.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    View tabView(int id) {
        return fragment(UserFragment.class).getView().findViewById(id);
    }

    /** Taps a row of the user tab and starts the screen it opens. */
    <T extends Activity> T open(int id, Class<T> screen) {
        tap(tabView(id));
        return next(main.get(), screen);
    }

    void leaveAndReturn() {
        // Runs pause, stop, restart, start and resume in the order Android uses when a user comes
        // back to the screen, then drains the looper.
        main.pause().stop().restart().start().resume();
        idle();
    }

    static void tap(View view) {
        // performClick calls the click listener directly, and idle then runs whatever work it
        // posted.
        view.performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Checks which screen was started last (without starting it). */
    static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // start. If nothing was started, the call fails with a NullPointerException rather than an
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View find(View root, String text) {
        // A depth-first search for the first TextView whose whole text equals the string; buttons
        // also match because they extend TextView.
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows this text, once it shows. */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        View[] row = new View[1];
        waitFor("a row showing " + text, () -> {
            // Returns the direct child of the list rather than the matching text view, so callers
            // can tap the whole row. Only rows that are currently laid out are searched.
            for (int i = 0; i < rv.getChildCount() && row[0] == null; i++) {
                row[0] = find(rv.getChildAt(i), text) != null ? rv.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Hands the result of a finished screen back to the screen that opened it. */
    static void back(Activity to, Activity from) {
        waitFor("the screen to close", from::isFinishing);
        // The result is passed under the opener's original intent, because receiveResult matches
        // it against the request that the opener made.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }
}
