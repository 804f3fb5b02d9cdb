/*
 * Drives the article and post detail screen and its comment screen against the test backend
 * server, signing in a fresh phone number in each test. Setup data is created through the same
 * ApiServer calls the app uses. postWithComments publishes a post with n numbered comments.
 * Results are read back through that API or, for reports, by reflection into the server's store.
 * The helpers open screens with the id and type extras, read comment rows by adapter position, and
 * press the send and menu buttons. They idle the looper after each click so that dialogs and
 * started activities can be found.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static cn.bellelio.deerhome.view.ArticleDetailActivity.COMMENT_TYPE_ARTICLE;
import static cn.bellelio.deerhome.view.ArticleDetailActivity.COMMENT_TYPE_POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.ApiServer;
import cn.bellelio.deerhome.entity.Favorite;
import cn.bellelio.deerhome.entity.MyComment;
import cn.bellelio.deerhome.entity.Post;
import cn.bellelio.deerhome.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading an article or a post, its comments and menu (job 11), and writing a comment or reply (job 12). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Test
    public void articleAndPostOpenWithTheirTextAndPagedComments() throws Exception {
        String me = signIn(newPhone()).getName();
        ArticleDetailActivity article = open(1, COMMENT_TYPE_ARTICLE);
        // waitFor polls because the article arrives from the server asynchronously.
        waitFor("the article", () -> "站立训练入门".equals(article.articleTitle.getText().toString()));
        assertEquals("知识详情", text(article, R.id.tv_title));
        assertEquals("康复知识", article.tvArticleType.getText().toString());
        String html = shadowOf(article.webContent).getLastLoadDataWithBaseURL().data;
        // The body reaches the WebView through loadDataWithBaseURL. The check is that the loaded
        // HTML carries the text and a full-width attribute, and the HTML is printed as the failure
        // message.
        assertTrue(html, html.contains("每天靠墙站立三组") && html.contains("width=\"100%\""));

        // With 12 comments the newest, 加油12, is the first row, and not all 12 arrive with the
        // first load, so the rest must be fetched on scroll.
        ArticleDetailActivity detail = open(postWithComments(12), COMMENT_TYPE_POST);
        waitFor("the post and its first page of comments", () -> "加油12".equals(row(detail, 0))
                && "分享走路".equals(detail.articleTitle.getText().toString()));
        assertEquals("帖子详情", text(detail, R.id.tv_title));
        assertEquals(me, detail.tvPostName.getText().toString());
        assertTrue(shadowOf(detail.webContent).getLastLoadDataWithBaseURL().data.contains("第一次独立走了五步"));
        // scrolling to the end loads the rest, after the last comment shown
        RecyclerView rv = detail.findViewById(R.id.rv_content);
        // Scrolling near the end of what is loaded triggers the next page. Until it comes,
        // comments holds fewer than 12.
        rv.scrollToPosition(10);
        waitFor("the second page", () -> detail.comments.size() == 12);
        rv.scrollToPosition(12);
        // The oldest, 加油1, ends at row 11, so the later page is appended after the first rather
        // than replacing it.
        waitFor("the last comment", () -> "加油1".equals(row(detail, 11)));
    }

    @Test
    public void commentAndReplyShowAtTheTopWhenTheCommentScreenCloses() throws Exception {
        signIn(newPhone());
        Map<String, Object> profile = new HashMap<>();
        profile.put("community_name", "小鹿妈妈");
        // The community name is set through the API before the screen opens. The comment rows and
        // the reply title below show it.
        api().saveUserInfo("", StringUtil.getToken(), profile).execute();
        ArticleDetailActivity detail = open(postWithComments(11), COMMENT_TYPE_POST);
        RecyclerView rv = detail.findViewById(R.id.rv_content);
        waitFor("the first page", () -> "加油11".equals(row(detail, 0)));
        rv.scrollToPosition(10);
        waitFor("all comments", () -> detail.comments.size() == 11);
        rv.scrollToPosition(11);
        // Moves the main looper's clock one second forward so that delayed tasks posted after the
        // scroll run before the comment screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PostCommentActivity write = write(detail);
        assertEquals("发表评论", text(write, R.id.tv_title));
        send(write, "讲得很清楚");
        // detail.comments is the screen's own list. Row 0 is checked only after scrolling back,
        // because rows off screen have no view holder.
        waitFor("the comments again", () -> "讲得很清楚".equals(detail.comments.get(0).getContent()));
        rv.scrollToPosition(0);
        idle();
        assertEquals("讲得很清楚", row(detail, 0));
        assertEquals("小鹿妈妈", row(detail, 0, R.id.tv_comment_name));
        // the list starts again from the newest page and still loads the rest
        rv.scrollToPosition(10);
        // The 11 old comments plus the new one make 12 once the later page is loaded again.
        waitFor("the rest again", () -> detail.comments.size() == 12);

        rv.scrollToPosition(0);
        idle();
        // Adapter position 1 is the first comment row, the one just written by 小鹿妈妈.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_respond).performClick();
        idle();
        PostCommentActivity reply = next(detail, PostCommentActivity.class);
        assertEquals("回复小鹿妈妈", text(reply, R.id.tv_title));
        // Choosing the anonymous option makes the reply row show 匿名 instead of the community name.
        reply.findViewById(R.id.rb_no_name).performClick();
        send(reply, "谢谢分享");
        // A reply shows as @name：text and goes to the top, above the comment it answers.
        waitFor("the reply on top", () -> "@小鹿妈妈：谢谢分享".equals(row(detail, 0)));
        assertEquals("匿名", row(detail, 0, R.id.tv_comment_name));
        assertEquals("讲得很清楚", row(detail, 1));
        // the comment button writes a comment again, not another reply
        assertEquals("发表评论", text(write(detail), R.id.tv_title));
    }

    @Test
    public void menuFavoursReportsAndDeletesOnlyOwnPosts() throws Exception {
        signIn(newPhone());
        ArticleDetailActivity article = open(2, COMMENT_TYPE_ARTICLE);
        waitFor("the article", () -> article.articleTitle.getText().length() > 0);
        // Each call to menu() opens the share dialog anew, so the favour label is read again after
        // the first click.
        menu(article).findViewById(R.id.tv_favor).performClick();
        waitFor("the favour", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // favorites() reads the user's stars from the server, so this checks what was stored, not
        // only the toast.
        assertEquals(1, favorites().size());
        assertEquals(2, favorites().get(0).getObject().getId());
        TextView unfavor = menu(article).findViewById(R.id.tv_favor);
        assertEquals("取消收藏", unfavor.getText().toString());
        unfavor.performClick();
        waitFor("the unfavour", () -> "已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorites().isEmpty());
        // copy the link; share to WeChat does nothing here (the served SDK finds no WeChat)
        menu(article).findViewById(R.id.tv_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server address followed by the share path and the article id.
        assertEquals(server().url() + "share/article?id=2", clipboard.getText().toString());
        menu(article).findViewById(R.id.tv_share_wx).performClick();
        idle();
        // The check for the WeChat share is that no activity gets started.
        assertNull(shadowOf(article).getNextStartedActivity());

        // someone else's post: no delete, and a report with its reason is kept
        ArticleDetailActivity other = open(13, COMMENT_TYPE_POST);
        waitFor("the post", () -> other.articleTitle.getText().length() > 0);
        View menu = menu(other);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_delete).getVisibility());
        menu.findViewById(R.id.tv_report).performClick();
        idle();
        // The report dialog is a DialogFragment tagged report. Its reasons list loads
        // asynchronously, hence the wait for row 1.
        View report = ((DialogFragment) other.getFragmentManager().findFragmentByTag("report")).getView();
        RecyclerView reasons = report.findViewById(R.id.rv_content);
        waitFor("the reasons", () -> reasons.findViewHolderForAdapterPosition(1) != null);
        // Clicking adapter position 1 is stored as reason_id 2, as asserted below.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("与事实不符");
        report.findViewById(R.id.tv_report).performClick();
        waitFor("the report", () -> "已举报".equals(ShadowToast.getTextOfLatestToast()));
        // The store is a list, so its last entry is the report just sent.
        JsonObject kept = reports().get(reports().size() - 1);
        assertEquals(13, kept.get("post_id").getAsInt());
        assertEquals(2, kept.get("reason_id").getAsInt());
        assertEquals("与事实不符", kept.get("content").getAsString());

        // my own post: delete, and it leaves my posts and the post list
        int post = postWithComments(0);
        ArticleDetailActivity mine = open(post, COMMENT_TYPE_POST);
        waitFor("my post", () -> mine.articleTitle.getText().length() > 0);
        View delete = menu(mine).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor("the delete", () -> mine.isFinishing());
        assertEquals("帖子已删除", ShadowToast.getTextOfLatestToast());
        // After deletion, the user's post count is 0 and the newest post in the list (after_id 0)
        // is some other post.
        assertEquals(0, api().getUserPost("", StringUtil.getToken(), 0, 1).execute().body().getData().getCount());
        Map<String, Object> newest = new HashMap<>();
        newest.put("after_id", 0);
        assertNotEquals(post, api().getPostList("", StringUtil.getToken(), newest).execute().body().getData().getList().get(0).getId());
    }

    /** A post that comes without its author (the screen checks for that) still shows its title and text. */
    @Test
    public void postWithoutItsAuthorStillShows() throws Exception {
        signIn(newPhone());
        ArticleDetailActivity detail = open(13, COMMENT_TYPE_POST);
        waitFor("the post", () -> detail.articleTitle.getText().length() > 0);
        // shoePostDetail is called directly with a Post parsed from JSON that has only a title and
        // content, so the Post has no author.
        detail.shoePostDetail(new Gson().fromJson("{\"title\":\"无作者的帖子\",\"content\":\"<p>正文</p>\"}", Post.class));
        assertEquals("无作者的帖子", detail.articleTitle.getText().toString());
        assertTrue(shadowOf(detail.webContent).getLastLoadDataWithBaseURL().data.contains("正文"));
    }

    @Test
    public void missingPostShowsTheServerMessageAndAnEndedSessionOpensLogin() throws Exception {
        signIn(newPhone());
        // The server does not have this id. It answers with an error whose message the screen
        // shows as a toast.
        open(999999, COMMENT_TYPE_POST);
        waitFor("the server's message", () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Logging out on the server directly leaves the app unaware of it. The next load is then
        // answered as an ended session, and the screen finishes and starts LoginActivity.
        api().userLogout("", StringUtil.getToken()).execute();
        ArticleDetailActivity detail = open(1, COMMENT_TYPE_ARTICLE);
        waitFor("the login screen", () -> detail.isFinishing());
        next(detail, LoginActivity.class);
    }

    @Test
    public void refusedCommentKeepsTheScreenAndAnEmptyOneIsNotSent() throws Exception {
        signIn(newPhone());
        // The comment screen is started straight from an intent, for a post that does not exist,
        // so the send is refused.
        PostCommentActivity refused = start(PostCommentActivity.class, target(999999, COMMENT_TYPE_POST));
        send(refused, "你好");
        waitFor("the failure toast", () -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        PostCommentActivity write = start(PostCommentActivity.class, target(4, COMMENT_TYPE_ARTICLE));
        // With empty text the screen stays open. The later check that exactly one comment was
        // stored shows nothing was sent.
        send(write, "");
        assertFalse(write.isFinishing());
        send(write, "收藏了");
        waitFor("the comment screen to close", () -> write.isFinishing());
        // Reads the user's comments back from the server. A single entry means the empty send
        // posted nothing.
        List<MyComment> mine = api().getUserCommit("", StringUtil.getToken(), 0, 1).execute().body().getData().getList();
        assertEquals(1, mine.size());
        assertEquals("收藏了", mine.get(0).getContent());
    }

    private static ArticleDetailActivity open(int id, int type) {
        return start(ArticleDetailActivity.class, target(id, type));
    }

    private static Intent target(int id, int type) {
        // article_id and article_type are the extras that both the detail screen and the comment
        // screen read.
        return new Intent().putExtra("article_id", id).putExtra("article_type", type);
    }

    /** The text of the i-th comment row on screen (null while it is not laid out). */
    private static String row(ArticleDetailActivity detail, int i) {
        return row(detail, i, R.id.comment_content);
    }

    private static String row(ArticleDetailActivity detail, int i, int view) {
        // Comment rows start at adapter position 1, hence i + 1. findViewHolderForAdapterPosition
        // gives null for rows that are not laid out, so callers scroll or wait first.
        RecyclerView.ViewHolder holder = ((RecyclerView) detail.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(i + 1);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(view)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static PostCommentActivity write(ArticleDetailActivity detail) {
        // Idling after the click lets the activity start be recorded before next() takes it.
        detail.findViewById(R.id.btn_send_comment).performClick();
        idle();
        return next(detail, PostCommentActivity.class);
    }

    private static void send(PostCommentActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        // The title bar action sends. idle runs the click's main-thread work, but the network
        // answer still needs waitFor in the caller.
        screen.findViewById(R.id.tv_action).performClick();
        idle();
    }

    private static ApiServer api() {
        return Api.getApiServer();
    }

    /** A post by the signed-in user (published as the publish screen does) with comments 加油1..n; its id. */
    private static int postWithComments(int n) throws Exception {
        // The same parameters the publish screen sends. is_anonymous 0 keeps the author's name on
        // the post, which the first test checks.
        Map<String, Object> params = new HashMap<>();
        params.put("cat_id", 1);
        params.put("title", "分享走路");
        params.put("content", "<p>今天第一次独立走了五步</p>");
        params.put("is_anonymous", 0);
        api().postPublish("", StringUtil.getToken(), params).execute();
        // The newest of the user's posts is the one just published.
        int post = api().getUserPost("", StringUtil.getToken(), 0, 1).execute().body().getData().getList().get(0).getId();
        // The same map is reused for the comments, with content replaced on each round.
        params.clear();
        params.put("post_id", post);
        params.put("is_anonymous", 0);
        for (int i = 1; i <= n; i++) {
            params.put("content", "加油" + i);
            api().commentPost("", StringUtil.getToken(), params).execute();
        }
        return post;
    }

    /** Opens the share menu. */
    private static View menu(ArticleDetailActivity detail) {
        detail.findViewById(R.id.tv_action).performClick();
        idle();
        // The share menu is a DialogFragment tagged share. Its view holds the favour, copy, share,
        // report and delete entries.
        return ((DialogFragment) detail.getFragmentManager().findFragmentByTag("share")).getView();
    }

    private static List<Favorite> favorites() throws Exception {
        return api().getUserStar("", StringUtil.getToken(), 0, 1).execute().body().getData().getList();
    }

    /** The reports the server kept (it has no call that reads them back). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> reports() throws Exception {
        // Reads BackendServer's private db field and then that object's reports list by
        // reflection, so these field names must match the server class.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(server());
        Field reports = store.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<JsonObject>) reports.get(store);
    }
}
