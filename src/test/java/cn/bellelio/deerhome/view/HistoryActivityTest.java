/*
 * Robolectric tests of the patient history screens: the paged list in HistoryActivity, its "+"
 * popup menu, AddHistoryActivity with its gallery and camera videos, and the detail screens an
 * entry opens. Static helpers drive the UI as a user would: menu opens the popup, chooseVideo
 * walks the add tile and two dialogs up to the intent the screen starts, addVideo and record
 * answer that intent as the gallery or camera would, and addEntry chains these into a sent entry
 * whose result is handed back to HistoryActivity. Activity results are delivered by hand through
 * Robolectric's receiveResult, so each answer must follow the chooseVideo call on the same screen
 * that produced its intent. Server state is set up and checked through Api.getApiServer() with the
 * signed-in token.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.denyLastRequest;
import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.patientId;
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

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.TestSupport;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.MenuType;
import cn.bellelio.deerhome.util.StringUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** As the home screen opens it: with the current patient. */
    static HistoryActivity openHistory() throws Exception {
        // patientId() is read from the signed-in session, so signInWithPatient must come first.
        return start(HistoryActivity.class, new Intent().putExtra("patient_id", patientId()));
    }

    /**
     * Unlike TestSupport.row, returns the text of one TextView in the row; fails with
     * ClassCastException if that view is not a TextView.
     */
    static String row(RecyclerView rv, int position, int id) {
        return ((TextView) TestSupport.row(rv, position).findViewById(id)).getText().toString();
    }

    /** Opens the "+" menu and gives its list. */
    static RecyclerView menu(HistoryActivity history) {
        history.findViewById(R.id.tv_action).performClick();
        idle();
        // The popup is outside the activity's view tree, so it is found as the application's
        // latest popup window; this relies on the click just made being the last popup shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(R.id.rv_menu_content);
    }

    /** The add tile, then "从相册选择" or "拍摄" (source), then the first video type; gives what the screen started. */
    static Intent chooseVideo(Activity screen, RecyclerView videos, int source) {
        // Storage and camera permissions are granted before the click, unlike
        // addingAsksForCameraAndStorageAndNeedsAVideo, which clicks without them and sees a
        // permission request instead of the source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The add tile is the adapter's last item; findViewHolderForAdapterPosition returns null
        // until a holder is bound there, hence the wait.
        waitFor("the add tile", () -> videos.findViewHolderForAdapterPosition(videos.getAdapter().getItemCount() - 1) != null);
        videos.findViewHolderForAdapterPosition(videos.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_video).performClick();
        idle();
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("video")).getView()
                .findViewById(source).performClick();
        idle();
        // Choosing the source shows a second dialog tagged "video_type", and the first type in its
        // list is taken.
        RecyclerView types = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("video_type")).getView()
                .findViewById(R.id.rv_video_type);
        waitFor("the video types", () -> types.findViewHolderForAdapterPosition(0) != null);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video).performClick();
        idle();
        // getNextStartedActivityForResult takes the started intent off Robolectric's queue, so
        // each call gives the next one: the gallery pick or the camera capture the screen asked
        // for.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Adds a video as a user does: the add tile, "从相册选择", the first video type, then a file from the gallery. */
    static void addVideo(Activity screen, RecyclerView videos) throws Exception {
        Intent pick = chooseVideo(screen, videos, R.id.tv_video_gallery);
        // Counted after choosing but before the answer, so the wait below sees exactly one new
        // tile: for example 1 (only the add tile) must become 2.
        int before = videos.getAdapter().getItemCount();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small file with fixed bytes is written to the screen's cache dir and its file Uri
        // handed back as the gallery's OK answer.
        File file = new File(screen.getCacheDir(), "walk.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The tile count rises by one once the screen has taken in the chosen file; the wait label
        // names this as the uploaded video.
        waitFor("the uploaded video", () -> videos.getAdapter().getItemCount() == before + 1);
    }

    /** "+" → the menu entry → text and one video → 发布; the screen's answer goes back to the list. */
    static void addEntry(HistoryActivity history, int menuEntry, String text) throws Exception {
        // menuEntry is a position in the popup's list; this class uses 0 for the milestone and 1
        // for the progress note.
        menu(history).findViewHolderForAdapterPosition(menuEntry).itemView.performClick();
        idle();
        // next gives the AddHistoryActivity that history started.
        AddHistoryActivity add = next(history, AddHistoryActivity.class);
        ((EditText) add.findViewById(R.id.et_experience)).setText(text);
        addVideo(add, add.findViewById(R.id.rv_videos));
        // tv_action is the send button; once the entry is accepted the add screen finishes, which
        // is what the wait below watches.
        add.findViewById(R.id.tv_action).performClick();
        waitFor("the entry to be sent", add::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the add
        // screen's result code and intent are delivered to history by hand; callers then wait for
        // the list to reload.
        shadowOf(history).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void listsThePlansPageByPageAndOpensAPlan() throws Exception {
        signInWithPatient();
        // every new patient brings two plan entries: five more patients make twelve, more than a page
        for (int i = 0; i < 5; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", "患者" + i);
            params.put("sex", 1);
            params.put("birthday", "2016-01");
            params.put("head", "seed/avatar.png");
            // The response is not checked; a failed call would show later as a wrong row count.
            Api.getApiServer().addPatient("", StringUtil.getToken(), params).execute();
        }
        HistoryActivity history = openHistory();
        RecyclerView rv = history.findViewById(R.id.rv_content);
        // A page holds ten rows, so of the twelve entries the first load stops at 10, with the
        // newest plan on top.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("康复方案", row(rv, 0, R.id.tv_history_type));
        assertEquals("第二阶段康复方案：下肢力量", row(rv, 0, R.id.tv_history_summary));
        // Scrolling to the last row of the first page asks for the next page, which brings the
        // other two: 12 in all, with the oldest plan at position 11.
        rv.scrollToPosition(9);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("第一阶段康复方案：站立与平衡", row(rv, 11, R.id.tv_history_summary));
        // paging leaves the "+" menu as it was
        assertEquals(2, menu(history).getAdapter().getItemCount());

        // Opening that oldest plan shows its title, its HTML in the WebView and a visible begin
        // button.
        rv.findViewHolderForAdapterPosition(11).itemView.performClick();
        HistoryDetailActivity detail = next(history, HistoryDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        waitFor("the plan", () -> "康复方案".equals(title.getText().toString()));
        // The HTML is read from the WebView shadow's last loadDataWithBaseURL call and passed as
        // the assertion message so a failure shows the page.
        String page = shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("目标：独立站立五分钟。"));
        View begin = detail.findViewById(R.id.tv_begin_train);
        assertEquals(View.VISIBLE, begin.getVisibility());
        begin.performClick();
        idle();
        // The begin button starts MainActivity with the training tab's radio button checked.
        assertTrue(((RadioButton) next(detail, MainActivity.class).findViewById(R.id.rb_drill)).isChecked());
    }

    @Test
    public void addsAMilestoneAndAProgressNoteWithVideos() throws Exception {
        signInWithPatient();
        HistoryActivity history = openHistory();
        RecyclerView rv = history.findViewById(R.id.rv_content);
        // A new patient starts with two plan entries.
        waitFor("the plans", () -> rv.getAdapter().getItemCount() == 2);
        String[][] entries = {{"里程碑", "第一次独立走了五步"}, {"病情进展", "站立更稳了"}};
        for (int i = 0; i < entries.length; i++) {
            String[] entry = entries[i];
            addEntry(history, i, entry[1]);
            // Each new entry goes on top: after the first the list has 3 rows, after the second 4,
            // and row 0 is the entry just added.
            int rows = 3 + i;
            waitFor("the reloaded list", () -> rv.getAdapter().getItemCount() == rows);
            assertEquals(entry[0], row(rv, 0, R.id.tv_history_type));
            assertEquals(entry[1], row(rv, 0, R.id.tv_history_summary));
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            AddHistoryDetailActivity detail = next(history, AddHistoryDetailActivity.class);
            TextView des = detail.findViewById(R.id.tv_des);
            waitFor("the entry", () -> entry[1].equals(des.getText().toString()));
            assertEquals(entry[0], ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView videos = detail.findViewById(R.id.case_videos);
            assertEquals(1, videos.getAdapter().getItemCount());
            // The single video carries the name of the first video type, which addVideo chose.
            assertEquals("站立", row(videos, 0, R.id.tv_video_name));
        }
    }

    @Test
    public void addingAsksForCameraAndStorageAndNeedsAVideo() throws Exception {
        signInWithPatient();
        // Opened directly with a milestone MenuType, the screen starts with only the add tile.
        AddHistoryActivity add = start(AddHistoryActivity.class,
                new Intent().putExtra("history_type", new MenuType("添加里程碑事件", HistoryActivity.HISTORY_ADD_MILESTONE)));
        RecyclerView videos = add.findViewById(R.id.rv_videos);
        waitFor("the add tile", () -> videos.getAdapter().getItemCount() == 1);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video).performClick();
        idle();
        // With no permissions granted, clicking the tile requests exactly
        // AddHistoryActivity.PERMISSIONS.
        assertArrayEquals(AddHistoryActivity.PERMISSIONS, shadowOf(add).getLastRequestedPermission().requestedPermissions);
        // a denial is not asked again
        ShadowActivity.PermissionsRequest asked = denyLastRequest(add);
        // Getting the same request object back shows the denial led to no new request, and no
        // source dialog tagged "video" opened.
        assertSame(asked, shadowOf(add).getLastRequestedPermission());
        assertNull(add.getFragmentManager().findFragmentByTag("video"));

        ((EditText) add.findViewById(R.id.et_experience)).setText("没有视频");
        // Sending text without a video shows the message and keeps the screen open; the server's
        // history count stays at the two plan entries a new patient starts with, so nothing was
        // posted.
        add.findViewById(R.id.tv_action).performClick();
        idle();
        assertEquals("请添加视频信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, Api.getApiServer().getTreatHistory("", StringUtil.getToken(), 0, 1).execute().body().getData().getCount());
    }

    /** A cancelled camera adds nothing and leaves no loading box; a recorded video is added. */
    @Test
    public void recordingAddsTheVideoAndACancelledOneNothing() throws Exception {
        signInWithPatient();
        AddHistoryActivity add = start(AddHistoryActivity.class,
                new Intent().putExtra("history_type", new MenuType("添加病情进展", HistoryActivity.HISTORY_ADD_PROGRESS)));
        RecyclerView videos = add.findViewById(R.id.rv_videos);
        // The first camera run is cancelled: no dialog tagged "update" remains and the list still
        // holds only the add tile.
        record(add, chooseVideo(add, videos, R.id.tv_video_take), false);
        assertNull(add.getFragmentManager().findFragmentByTag("update"));
        assertEquals(1, videos.getAdapter().getItemCount());

        // The second run writes the file and answers OK; the recorded video becomes a second tile
        // at row 0, ahead of the add tile, named after the first video type.
        record(add, chooseVideo(add, videos, R.id.tv_video_take), true);
        waitFor("the recorded video", () -> videos.getAdapter().getItemCount() == 2);
        assertEquals("站立", row(videos, 0, R.id.tv_video_name));
    }

    /** The camera app's answer to take: a video written where the screen asked for it, or a cancel. */
    static void record(Activity screen, Intent take, boolean ok) throws Exception {
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, take.getAction());
        if (ok) {
            // The capture intent carries the output Uri; the file is written in the screen's
            // external cache dir under that Uri's last path segment, which assumes the screen
            // pointed the Uri there.
            Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(screen.getExternalCacheDir(), out.getLastPathSegment()).toPath(),
                    new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // No data intent is returned in either case, so a recorded video can only be found through
        // the file written above.
        shadowOf(screen).receiveResult(take, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }
}
