/*
 * Robolectric tests that drive the post-publishing screen from start to finish. Each test signs
 * in, starts activities through TestSupport helpers and fills in the form. It then checks the
 * result through the app's own models and the detail screen's web view. Android does not run the
 * sub-screens (category picker, tag screen, gallery) under the test runner, so the tests stand in
 * for them. They tap a row on the sub-screen, or write a file into the cache, and feed the result
 * intent back to the caller with shadowOf(...).receiveResult. Permissions are granted before every
 * test, and one test revokes them to check the denial path.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.denyLastRequest;
import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.model.MyPostModel;
import cn.bellelio.deerhome.model.SearchPostModel;
import cn.bellelio.deerhome.ui.MRichTextEditor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishPostActivityTest {

    /**
     * Granting before each test means the picture and video buttons go straight to the gallery
     * intent; the denial test revokes and re-grants on its own.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishPostActivity.PERMISSIONS);
    }

    /**
     * Full path: publish from the post list with a category, a tag and a picture, then find the
     * post after a pull-to-refresh, in the user's own posts and in search, and open it to see the
     * text around an image whose bytes match the upload.
     */
    @Test
    public void postWithPictureAndTagIsListedFoundAndShownWithItsPicture() throws Exception {
        signInWithPatient();
        String title = "康复日记" + newPhone();
        // The focus_item extra of 1 asks MainActivity for that tab; postList then looks for the
        // PostListFragment inside a KnowledgeFragment, and stays null until that fragment has a
        // view.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("focus_item", 1));
        waitFor("the post list", () -> postList(main) != null && list(main).getChildCount() > 0);
        click(postList(main).getView().findViewById(R.id.iv_go_publish));
        PublishPostActivity publish = next(main, PublishPostActivity.class);

        pickCategory(publish, "生活分享");
        click(publish.findViewById(R.id.img_add_tag));
        FlagActivity flag = next(publish, FlagActivity.class);
        ((EditText) flag.findViewById(R.id.et_coupon_code)).setText("站立");
        click(flag.findViewById(R.id.tv_add));
        // The tag typed on the flag screen appears as a row there, and tapping that row returns it
        // to the publish screen.
        pickRow(publish, flag, "站立");
        waitFor("the tag", () -> row((RecyclerView) publish.findViewById(R.id.rv_tag), "站立") != null);

        ((EditText) publish.findViewById(R.id.et_post_title)).setText(title);
        // The editor's first child holds one view per block; before anything is inserted, child 0
        // is the only text field.
        LinearLayout body = body(publish);
        ((EditText) body.getChildAt(0)).setText("第一段");
        byte[] png = png();
        pick(publish, R.id.img_add_picture, "pick.png", png);
        // The second paragraph and the send must wait for the upload, or the post could go out
        // without the picture's server address.
        waitFor("the uploaded picture", () -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) body.getChildAt(2)).setText("第二段");
        click(publish.findViewById(R.id.tv_action));
        waitFor("the post to be sent", publish::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

        // Absent before the refresh, so finding it afterwards shows that the pull itself loaded
        // it.
        assertNull(row(list(main), title));
        pull(postList(main).getView().findViewById(R.id.refresh_view));
        waitFor("the new post in the list", () -> row(list(main), title) != null);
        // Page 0 with size 1 returns a single item, so the test expects the newest post to come
        // first, both here and in search.
        assertEquals(title, new MyPostModel(main).getMyPost(0, 1).execute().body().getData().getList().get(0).getTitle());
        assertEquals(title, new SearchPostModel(main).search(title, "post", 0, 1).execute().body().getData().getList().get(0).getTitle());

        row(list(main), title).performClick();
        idle();
        String html = shown(next(main, ArticleDetailActivity.class));
        // (?s) lets .* cross line breaks, so this checks only the order: first paragraph, image,
        // second paragraph.
        assertTrue(html, html.matches("(?s).*第一段.*<img[^>]*>.*第二段.*"));
        // Downloading the image's src must give back exactly the PNG bytes that were picked.
        assertArrayEquals(png, get(imgSrc(html)));
    }

    /** A title, a category and some content are asked for before anything is sent. */
    @Test
    public void incompletePostShowsWhatIsMissingAndSendsNothing() throws Exception {
        signIn(newPhone());
        PublishPostActivity publish = start(PublishPostActivity.class);
        // Each tap reports only the first missing field, in the order title, category, content;
        // the screen must stay open until all three are there.
        click(publish.findViewById(R.id.tv_action));
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_post_title)).setText("只有标题");
        click(publish.findViewById(R.id.tv_action));
        assertEquals("请选择帖子版块", ShadowToast.getTextOfLatestToast());
        pickCategory(publish, "求助问答");
        click(publish.findViewById(R.id.tv_action));
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) body(publish).getChildAt(0)).setText("补上内容");
        click(publish.findViewById(R.id.tv_action));
        waitFor("the post to be sent", publish::isFinishing);
        // only the complete post reached the server
        assertEquals(1, new MyPostModel(publish).getMyPost(0, 1).execute().body().getData().getCount());
    }

    /** The video is polled until converted, shown by its poster, and the post keeps it (here anonymous). */
    @Test
    public void videoPostShowsItsPosterAndCanBeAnonymous() throws Exception {
        signInWithPatient();
        PublishPostActivity publish = start(PublishPostActivity.class);
        pick(publish, R.id.img_add_video, "pick.mp4", "a short video".getBytes());
        LinearLayout body = body(publish);
        // Three children means text field, video, text field; the video is added only once the
        // conversion polling finishes.
        waitFor("the converted video", () -> body.getChildCount() == 3);
        assertEquals("video", ((MRichTextEditor.EditData) body.getChildAt(1).getTag()).dataType);
        waitFor("the poster", () -> ((ImageView) body.getChildAt(1)).getDrawable() != null);

        ((EditText) publish.findViewById(R.id.et_post_title)).setText("视频帖");
        pickCategory(publish, "康复交流");
        // The server shows an anonymous author with the community name 匿名.
        click(publish.findViewById(R.id.cb_no_name));
        click(publish.findViewById(R.id.tv_action));
        waitFor("the post to be sent", publish::isFinishing);

        PostList.ListBean post = new MyPostModel(publish).getMyPost(0, 1).execute().body().getData().getList().get(0);
        assertEquals("匿名", post.getUser().getCommunity_name());
        ArticleDetailActivity detail = start(ArticleDetailActivity.class,
                new Intent().putExtra("article_id", post.getId()).putExtra("article_type", 2));
        // The poster's URL must serve a non-empty image.
        assertTrue(get(imgSrc(shown(detail))).length > 0);
    }

    /** Readers see the body as it was typed, markup characters included. */
    @Test
    public void typedMarkupShowsToReadersAsTyped() throws Exception {
        signIn(newPhone());
        PublishPostActivity publish = start(PublishPostActivity.class);
        ((EditText) publish.findViewById(R.id.et_post_title)).setText("写法");
        pickCategory(publish, "康复交流");
        // Holds <b>, & and < so that any unescaped passage through HTML would change what Jsoup
        // reads back as text.
        String typed = "用<b>加粗</b>标出 & 步数<10";
        ((EditText) body(publish).getChildAt(0)).setText(typed);
        click(publish.findViewById(R.id.tv_action));
        waitFor("the post to be sent", publish::isFinishing);

        int id = new MyPostModel(publish).getMyPost(0, 1).execute().body().getData().getList().get(0).getId();
        ArticleDetailActivity detail = start(ArticleDetailActivity.class,
                new Intent().putExtra("article_id", id).putExtra("article_type", 2));
        assertEquals(typed, Jsoup.parse(shown(detail)).body().text());
    }

    /** A denial is not asked again; once granted, a picture from a provider without file paths breaks nothing. */
    @Test
    public void deniedPictureIsNotAskedAgainAndAPathlessPickKeepsTheScreen() throws Exception {
        signIn(newPhone());
        // Denied before the screen starts, so the first tap must ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PublishPostActivity.PERMISSIONS);
        PublishPostActivity publish = start(PublishPostActivity.class);
        click(publish.findViewById(R.id.img_add_picture));
        ShadowActivity.PermissionsRequest asked = denyLastRequest(publish);
        // The same request object stays the last one asked, so the denial did not trigger a second
        // request.
        assertSame(asked, shadowOf(publish).getLastRequestedPermission());
        shadowOf(publish).getNextStartedActivity(); // the one permission dialog

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishPostActivity.PERMISSIONS);
        click(publish.findViewById(R.id.img_add_picture));
        Intent request = shadowOf(publish).getNextStartedActivity();
        File file = new File(publish.getCacheDir(), "cloud.png");
        Files.write(file.toPath(), png());
        Uri cloud = FileProvider.getUriForFile(publish, "cn.bellelio.deerhome.fileprovider", file); // no _data column
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, new Intent().setData(cloud));
        idle();
        assertFalse(publish.isFinishing());
        // One child means nothing was inserted and the lone text field is untouched.
        assertEquals(1, body(publish).getChildCount());
    }

    private static LinearLayout body(PublishPostActivity publish) {
        return (LinearLayout) ((MRichTextEditor) publish.findViewById(R.id.et_new_content)).getChildAt(0);
    }

    /**
     * idle runs the work the click posted, so assertions see its effects.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Opens the category screen, taps the named row and checks that the label now shows it.
     */
    private static void pickCategory(PublishPostActivity publish, String name) {
        click(publish.findViewById(R.id.tv_post_cat));
        pickRow(publish, next(publish, CatSelectActivity.class), name);
        assertEquals(name, ((TextView) publish.findViewById(R.id.tv_post_cat)).getText().toString());
    }

    /** Taps the row holding text on the sub-screen and hands its result back. */
    private static void pickRow(Activity caller, Activity sub, String text) {
        RecyclerView rows = sub.findViewById(R.id.rv_content);
        waitFor("a row " + text, () -> row(rows, text) != null);
        click(row(rows, text));
        assertTrue(sub.isFinishing());
        // The runner does not deliver sub-screen results by itself; the sub-screen's own start
        // intent, result code and result intent are handed to the caller.
        shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        idle();
    }

    /** What the gallery gives back: a file:// Uri of a file in the app's cache. */
    private static void pick(PublishPostActivity publish, int button, String name, byte[] bytes) throws Exception {
        click(publish.findViewById(button));
        Intent request = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File file = new File(publish.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static PostListFragment postList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KnowledgeFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof PostListFragment && c.getView() != null) return (PostListFragment) c;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main) {
        return postList(main).getView().findViewById(R.id.rv_post);
    }

    /**
     * Scans only the rows that are laid out as children, so a row scrolled off screen is not
     * found; the first match wins.
     */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (holds(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search that matches on substring, so a row whose text merely contains the text
     * also counts.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View layout) {
        // The drag moves from y 20 to y 500, 480 pixels down, in 50 ms steps, enough to trigger
        // the refresh layout.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 500, 0));
    }

    /** The HTML the detail screen's web view shows. */
    private static String shown(ArticleDetailActivity detail) {
        WebView web = detail.webContent;
        // Waits until the web view has been given HTML through loadDataWithBaseURL and returns the
        // last HTML it got.
        waitFor("the post in the detail screen", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String imgSrc(String html) {
        // Only an http or https src is taken; group 1 is the first such address, and the assertion
        // fails with the HTML as the message if there is none.
        Matcher m = Pattern.compile("<img[^>]* src=\"(http[^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 6×4 RGB image with untouched pixels; its encoded bytes are compared with the download
        // later.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
