/*
 * Robolectric tests of the training tab that MainActivity shows when started with focus_item 2,
 * run against the test server after TestSupport's sign-in helpers. Each test opens the tab with
 * drillTab, reads the tab's RecyclerView through its BaseQuickAdapter data and row views, clicks
 * row controls, and checks the screen against what Api.getApiServer() returns when called directly
 * with the same token. drillTab also sets the field main, which the first test reads afterwards to
 * see which activity a row click started, so the tab must be opened before those checks.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.patientId;
import static cn.bellelio.deerhome.TestSupport.row;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.util.DateUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the drill tab. */
@RunWith(RobolectricTestRunner.class)
public class DrillFragmentTest {

    /**
     * Set only by drillTab and read afterwards to inspect the activities the tab starts.
     */
    private MainActivity main;

    /** The drill tab as MainActivity opens it with focus_item 2, and its list. */
    private RecyclerView drillTab() {
        main = start(MainActivity.class, new Intent().putExtra("focus_item", 2));
        // Only the top-level fragments are searched; if none is a DrillFragment the test fails at
        // once with an AssertionError rather than later on a null list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DrillFragment) return f.getView().findViewById(R.id.rv_content);
        }
        throw new AssertionError("no drill tab");
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the day log of one patient's training action straight from the server, bypassing the
     * UI; the token comes from the signed-in session, so a sign-in must come first.
     */
    static List<String> serverLog(int patient, int action) throws Exception {
        return Api.getApiServer().getTrainDeatail("", StringUtil.getToken(), patient, action).execute().body().getData().getLog();
    }

    @Test
    public void doneCountsTheDayAndTheServerKeepsIt() throws Exception {
        signInWithPatient();
        int patient = patientId();
        RecyclerView list = drillTab();
        List<?> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        // The adapter holds three trainings but the list shows four rows: position 0 is the tip
        // row, so data index i is at row i+1, which is why the first training is read at row 1 and
        // the third at row 3.
        waitFor("the trainings", () -> rows.size() == 3);
        assertEquals("请按照康复方案每日训练，完成后点击打卡。", text(row(list, 0), R.id.train_tip).trim());
        View first = row(list, 1);
        assertEquals("靠墙站立", text(first, R.id.tv_train_name));
        assertEquals("每天3组，每组5分钟", text(first, R.id.tv_train_time));
        assertEquals("0", text(first, R.id.tv_days));
        assertEquals("仰卧抬腿", text(row(list, 3), R.id.tv_train_name));

        // Checking in on the first training moves its day count from 0 to 1 and disables only that
        // button; the server's log for action 1 then holds exactly one entry, today's date as
        // DateUtil formats it.
        row(list, 1).findViewById(R.id.complete_train).performClick();
        waitFor("the day counted", () -> "1".equals(text(row(list, 1), R.id.tv_days)));
        assertFalse(row(list, 1).findViewById(R.id.complete_train).isEnabled());
        assertTrue(row(list, 2).findViewById(R.id.complete_train).isEnabled());
        assertEquals(Collections.singletonList(DateUtil.getTodayInfo()), serverLog(patient, 1));

        // The info area of the second training opens DrillDetailActivity; getIntExtra's default of
        // 0 makes a missing extra fail the comparison instead of passing by chance.
        row(list, 2).findViewById(R.id.ll_train_info).performClick();
        idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DrillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(patient, detail.getIntExtra("patient_id", 0));
        assertEquals(2, detail.getIntExtra("action_id", 0));
    }

    /** Rows follow the server's day state; a day signed elsewhere meanwhile is refused with the server's message. */
    @Test
    public void aDaySignedElsewhereIsShownOrRefused() throws Exception {
        signInWithPatient();
        int patient = patientId();
        // Action 1 is signed for today on the server before the tab opens, so the tab must load it
        // as already done: count 1 and a disabled button.
        Api.getApiServer().trainAddLog("", StringUtil.getToken(), patient, 1).execute();
        RecyclerView list = drillTab();
        waitFor("the trainings", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        assertEquals("1", text(row(list, 1), R.id.tv_days));
        assertFalse(row(list, 1).findViewById(R.id.complete_train).isEnabled());

        // Action 2 is signed on the server after the list has loaded, so its row still looks open;
        // the click reaches the server, which refuses, and the test expects that toast, an
        // unchanged count of 0 and still one log entry.
        Api.getApiServer().trainAddLog("", StringUtil.getToken(), patient, 2).execute();
        row(list, 2).findViewById(R.id.complete_train).performClick();
        waitFor("the refusal", () -> "今天已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(row(list, 2), R.id.tv_days));
        assertEquals(1, serverLog(patient, 2).size());
    }

    @Test
    public void aUserWithoutPatientSeesAnEmptyListWithoutError() throws Exception {
        // A fresh phone number gives an account with no patient.
        signIn(newPhone());
        RecyclerView list = drillTab();
        // When nothing loads there is no event to wait on, so the test waits a fixed 1.5 seconds
        // of wall time before checking that nothing arrived.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the app to settle", () -> System.currentTimeMillis() > end);
        assertEquals(0, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        ArrayList<View> empty = new ArrayList<>();
        // With no data the only row at position 0 is the empty view, which must show the empty
        // text exactly once; a null latest toast means no error message was shown.
        row(list, 0).findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
