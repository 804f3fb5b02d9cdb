/*
 * Checks that a video the server has not converted yet is asked about again later through the main
 * looper, so no wait happens on the main thread itself. The test subscribes to the default
 * EventBus for the VideoMessageInfo that VideoUtil posts. It asks once and waits until the first
 * answer has been handled. It then uploads the file, so that the next ask reports the video as
 * converted. Robolectric's paused main looper lets the test see whether the retry was queued as a
 * delayed task or slept through.
 */
package cn.bellelio.deerhome.util;

import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import cn.bellelio.deerhome.entity.VideoMessageInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilTest {

    /**
     * Set on the main thread by the subscriber below. It stays null until a converted video
     * arrives, which is what the final wait polls for.
     */
    private VideoMessageInfo converted;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(VideoMessageInfo video) {
        converted = video;
    }

    /** While the server still converts, the next ask comes two seconds later, without holding up the main thread. */
    @Test
    public void unfinishedConversionIsAskedAgainLater() throws Exception {
        signIn(newPhone());
        // Registering before the request means the eventual post cannot be missed. The unregister
        // at the end stops the default bus from holding on to this test instance.
        EventBus.getDefault().register(this);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The main looper's clock at the moment of asking. Any advance in this clock means the
        // main thread slept or the clock was idled forward.
        long asked = SystemClock.uptimeMillis();
        VideoUtil.getVideoInfo("video-bucket/later.mp4");
        // until the answer "not converted yet" is handled: a later task is waiting, or the clock moved
        long end = System.currentTimeMillis() + 10_000;
        // Sleeping between idles gives the background request time to answer. The ten-second
        // wall-clock bound ends the loop if no answer ever comes.
        while (main.getNextScheduledTaskTime().toMillis() <= asked && SystemClock.uptimeMillis() == asked
                && System.currentTimeMillis() < end) {
            Thread.sleep(15);
            main.idle();
        }
        assertEquals("the main thread was held", asked, SystemClock.uptimeMillis());

        // Putting the file at the asked path on the test server is what lets the next ask report
        // the video as converted.
        HttpURLConnection put = (HttpURLConnection) new URL(server().url() + "video-bucket/later.mp4").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        assertEquals(200, put.getResponseCode());
        // Advancing the looper by two seconds runs the retry that was queued.
        main.idleFor(Duration.ofSeconds(2));
        waitFor("the converted video", () -> converted != null);
        assertEquals(1, converted.getConvert());
        EventBus.getDefault().unregister(this);
    }
}
