/*
 * Checks the training detail screen: a patient is signed in, the screen opens on action 1, and the
 * test signs in for today, switches to the other training and back, opens its video and returns to
 * the main screen. The first row of the RecyclerView holds the description, the day count, the
 * sign-in button and a nested month calendar, reached through today(). What the server stored is
 * read back through DrillFragmentTest.serverLog.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.patientId;
import static cn.bellelio.deerhome.TestSupport.row;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a training's detail with its sign-in calendar, other trainings and video. */
@RunWith(RobolectricTestRunner.class)
public class DrillDetailActivityTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Today's cell in the month calendar: blanks before day 1 fill the first week. */
    private static View today(DrillDetailActivity drill) {
        RecyclerView days = row(drill.findViewById(R.id.rv_content), 0).findViewById(R.id.rv_date);
        // Day 1 sits after getFirstDayOfMonth() - 1 blank cells, and today is day-of-month - 1
        // cells after it; e.g. with 3 and the 10th: 3 - 1 + 10 - 1 = 11.
        int position = DateUtil.getFirstDayOfMonth() - 1 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        return row(days, position);
    }

    @Test
    public void signInMarksTodayOnceAndOtherTrainingsAndVideoOpen() throws Exception {
        signInWithPatient();
        int patient = patientId();
        DrillDetailActivity drill = start(DrillDetailActivity.class,
                new Intent().putExtra("patient_id", patient).putExtra("action_id", 1));
        waitFor("the detail", () -> "靠墙站立".equals(text(drill, R.id.tv_title)));
        View head = row(drill.findViewById(R.id.rv_content), 0);
        assertEquals("背部贴墙站直，双脚与肩同宽，保持平衡。", text(head, R.id.train_sum));
        assertEquals("每日3组，每组5分钟。已坚持", text(head, R.id.tv_train_time));
        assertEquals("0", text(head, R.id.tv_days));
        // Before signing in, today shows its background but no marker.
        assertEquals(View.GONE, today(drill).findViewById(R.id.maker).getVisibility());
        assertEquals(View.VISIBLE, today(drill).findViewById(R.id.today_background).getVisibility());

        head.findViewById(R.id.add_log).performClick();
        waitFor("the day counted", () -> "1".equals(text(head, R.id.tv_days)));
        assertEquals(View.VISIBLE, today(drill).findViewById(R.id.maker).getVisibility());
        assertFalse(head.findViewById(R.id.add_log).isEnabled());
        // The server's log for this patient and action holds exactly today's date.
        assertEquals(Collections.singletonList(DateUtil.getTodayInfo()), DrillFragmentTest.serverLog(patient, 1));

        // the code's own guard, behind the disabled button
        head.findViewById(R.id.add_log).performClick();
        idle();
        assertEquals("今天的训练已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DrillFragmentTest.serverLog(patient, 1).size());
        assertEquals("1", text(head, R.id.tv_days));

        RecyclerView list = drill.findViewById(R.id.rv_content);
        // Two entries: the header and one other training.
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals("15次", text(row(list, 1), R.id.tv_drill_time));
        // Switching trainings rebinds the same header view, so the count resets to 0 and the
        // button is enabled again.
        row(list, 1).findViewById(R.id.ll_train).performClick();
        waitFor("the other training", () -> "踮脚尖".equals(text(drill, R.id.tv_title)));
        assertEquals("0", text(head, R.id.tv_days));
        assertTrue(head.findViewById(R.id.add_log).isEnabled());
        assertEquals(View.GONE, today(drill).findViewById(R.id.maker).getVisibility());
        assertEquals("靠墙站立", text(row(list, 1), R.id.tv_drill_name));

        head.findViewById(R.id.iv_train_cover).performClick();
        VideoPlayerActivity player = next(drill, VideoPlayerActivity.class);
        // The video URL is built from the server's address and the second action's file.
        assertEquals(server().url() + "seed/action2.mp4", player.getIntent().getStringExtra("video_play_type_url"));
        assertEquals("踮脚尖", text(player, R.id.tv_title));

        // back to the signed one: the server's log marks today and the button stays off
        row(list, 1).findViewById(R.id.ll_train).performClick();
        waitFor("the signed training again", () -> "1".equals(text(head, R.id.tv_days)));
        assertEquals(View.VISIBLE, today(drill).findViewById(R.id.maker).getVisibility());
        assertFalse(head.findViewById(R.id.add_log).isEnabled());

        head.findViewById(R.id.tv_drill_title).performClick();
        // Tapping the title opens MainActivity with focus_item 2.
        assertEquals(2, next(drill, MainActivity.class).getIntent().getIntExtra("focus_item", 0));
    }
}
