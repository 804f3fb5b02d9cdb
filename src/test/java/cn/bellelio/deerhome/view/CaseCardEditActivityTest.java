/*
 * Tests the case card editor for a signed-in patient: checking options, entering experience text
 * and adding videos, then saving and reopening to see the stored values. The static helpers open,
 * footer, option and savedCard are shared with other tests. open waits for both the six-row
 * template and the footer's video list, since these load separately. footer and option scroll
 * their row into view before reading its holder. Video capture and picking reuse helpers from
 * HistoryActivityTest.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.denyLastRequest;
import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.patientId;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static cn.bellelio.deerhome.view.HistoryActivityTest.addVideo;
import static cn.bellelio.deerhome.view.HistoryActivityTest.chooseVideo;
import static cn.bellelio.deerhome.view.HistoryActivityTest.record;
import static cn.bellelio.deerhome.view.HistoryActivityTest.row;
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
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.TestSupport;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.util.StringUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaseCardEditActivityTest {

    /** Rows: 基本情况, 诊断, 病程, 运动能力, 行走, then the footer with the text and the videos. */
    static CaseCardEditActivity open() throws Exception {
        CaseCardEditActivity card = start(CaseCardEditActivity.class, new Intent().putExtra("patient_id", patientId()));
        RecyclerView rv = card.findViewById(R.id.rv_content);
        // Six rows means the five option rows plus the footer.
        waitFor("the template", () -> rv.getAdapter().getItemCount() == 6);
        RecyclerView videos = footer(card).findViewById(R.id.case_videos);
        // The video list fills only after the video types and the card have arrived, so a
        // non-empty adapter marks the screen as fully loaded.
        waitFor("the video types and the card", () -> videos.getAdapter().getItemCount() > 0);
        return card;
    }

    /** The footer with the experience text and the videos, scrolled into view. */
    static View footer(CaseCardEditActivity card) {
        RecyclerView rv = card.findViewById(R.id.rv_content);
        // RecyclerView binds only visible rows, so the scroll and the idle are needed before the
        // holder at position 5 exists.
        rv.scrollToPosition(5);
        idle();
        return rv.findViewHolderForAdapterPosition(5).itemView;
    }

    /** The option at index tag of the option row at position. */
    static ViewGroup option(CaseCardEditActivity card, int position, int tag) {
        RecyclerView rv = card.findViewById(R.id.rv_content);
        rv.scrollToPosition(position);
        idle();
        ViewGroup tags = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rg_options);
        // Each option is a child of rg_options whose first child is the CheckBox that the tests
        // read. The tests click the option group itself.
        return (ViewGroup) tags.getChildAt(tag);
    }

    static CaseCardInfo savedCard() throws Exception {
        // Reads the card back from the server, independently of the screen.
        return Api.getApiServer().getPatientCaseCard("", StringUtil.getToken(), patientId()).execute().body().getData();
    }

    @Test
    public void savesCheckedOptionsTextAndAVideoAndShowsThemAgain() throws Exception {
        signInWithPatient();
        CaseCardEditActivity card = open();
        assertEquals("基本情况", row(card.findViewById(R.id.rv_content), 0, R.id.tv_case_card_option_head));
        assertEquals("脑瘫", ((CheckBox) option(card, 1, 0).getChildAt(0)).getText().toString());
        option(card, 1, 0).performClick(); // 脑瘫
        idle();
        option(card, 4, 1).performClick(); // 辅助行走
        idle();
        ((EditText) footer(card).findViewById(R.id.et_experience)).setText("在医院做过三个月康复");
        addVideo(card, footer(card).findViewById(R.id.case_videos));
        card.findViewById(R.id.tv_action).performClick();
        waitFor("the card to be saved", card::isFinishing);

        CaseCardInfo saved = savedCard();
        // The saved value list holds the ids of the two checked options, here 1 and 8, in row
        // order.
        assertEquals(Arrays.asList(1, 8), saved.getValue());
        assertEquals("在医院做过三个月康复", saved.getExperience());
        assertEquals(1, saved.getVideo().size());

        CaseCardEditActivity again = open();
        assertTrue(((CheckBox) option(again, 1, 0).getChildAt(0)).isChecked());
        assertFalse(((CheckBox) option(again, 1, 1).getChildAt(0)).isChecked());
        assertTrue(((CheckBox) option(again, 4, 1).getChildAt(0)).isChecked());
        assertEquals("在医院做过三个月康复", ((EditText) footer(again).findViewById(R.id.et_experience)).getText().toString());
        RecyclerView videos = footer(again).findViewById(R.id.case_videos);
        // One saved video gives two items, the same count as after recording one video on a new
        // card.
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("站立", row(videos, 0, R.id.tv_video_name));
    }

    @Test
    public void savingWithoutAVideoIsRefused() throws Exception {
        signInWithPatient();
        CaseCardEditActivity card = open();
        option(card, 1, 0).performClick();
        idle();
        ((EditText) footer(card).findViewById(R.id.et_experience)).setText("没有视频");
        card.findViewById(R.id.tv_action).performClick();
        idle();
        // The toast and the still-empty saved value show that the check happened before anything
        // was sent.
        assertEquals("视频信息不可为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        assertTrue(savedCard().getValue().isEmpty());
    }

    /** A denied request is not asked again. */
    @Test
    public void deniedPermissionsAreNotAskedAgain() throws Exception {
        signInWithPatient();
        CaseCardEditActivity card = open();
        // Tapping the first video slot asks for the screen's PERMISSIONS before anything else
        // happens.
        TestSupport.row(footer(card).findViewById(R.id.case_videos), 0).findViewById(R.id.iv_video).performClick();
        idle();
        assertArrayEquals(CaseCardEditActivity.PERMISSIONS, shadowOf(card).getLastRequestedPermission().requestedPermissions);
        // After the denial the same request object is still the last one, so no second request was
        // made, and no video dialog was opened.
        ShadowActivity.PermissionsRequest asked = denyLastRequest(card);
        assertSame(asked, shadowOf(card).getLastRequestedPermission());
        assertNull(card.getFragmentManager().findFragmentByTag("video"));
    }

    /** A cancelled camera uploads nothing; a recorded video is uploaded from the file the camera wrote. */
    @Test
    public void recordingAddsTheVideoAndACancelledOneNothing() throws Exception {
        signInWithPatient();
        CaseCardEditActivity card = open();
        RecyclerView videos = footer(card).findViewById(R.id.case_videos);
        // The first recording is cancelled and adds nothing. The second one succeeds.
        record(card, chooseVideo(card, videos, R.id.tv_video_take), false);
        record(card, chooseVideo(card, videos, R.id.tv_video_take), true);
        waitFor("the recorded video", () -> videos.getAdapter().getItemCount() == 2);
        assertEquals("站立", row(videos, 0, R.id.tv_video_name));
        // There is no toast at all, so neither the cancel nor the upload reported a failure.
        assertNull(ShadowToast.getLatestToast());
    }

    /** A picked video that the gallery gives without a file path is not uploaded, with a message. */
    @Test
    public void pickedVideoWithoutAFileFails() throws Exception {
        signInWithPatient();
        CaseCardEditActivity card = open();
        RecyclerView videos = footer(card).findViewById(R.id.case_videos);
        Intent pick = chooseVideo(card, videos, R.id.tv_video_gallery);
        File file = new File(card.getCacheDir(), "walk.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // A FileProvider content uri rather than a file uri is what the gallery returns in this
        // case.
        Uri document = FileProvider.getUriForFile(card, "cn.bellelio.deerhome.fileprovider", file);
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        waitFor("the message", () -> "视频上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        // Still one item, as before any video was added.
        assertEquals(1, videos.getAdapter().getItemCount());
    }
}
