/*
 * Runs OssUtil uploads against the backend replacement and watches the EventBus for how each one
 * ends. An Avatar carries the stored file's address, and a VideoMessageInfo with convert 0 marks a
 * failure. Each test first signs in a new user, which stores the STS tokens OssUtil uses. Helpers
 * write cache files and backdate the stored image token. The listener is registered before and
 * removed after each test, so one test's events are not counted in the next.
 */
package cn.bellelio.deerhome.util;

import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.Avatar;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.StsInfo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.manager.SettingManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OssUtilTest {

    /** What OssUtil posts when an upload ends. */
    public static class Uploads {
        /**
         * Filled by the main-thread subscribers; waitFor idles the main looper, so the events land
         * here while the test waits.
         */
        final List<Object> ends = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(Avatar picture) {
            ends.add(picture);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(VideoMessageInfo failure) {
            ends.add(failure);
        }
    }

    private final Uploads uploads = new Uploads();

    @Before
    public void listen() {
        EventBus.getDefault().register(uploads);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(uploads);
    }

    @Test
    public void pictureIsStoredWhereTheServerServesItBack() throws Exception {
        LoginInfo user = signIn(newPhone());
        byte[] picture = "picture bytes".getBytes();
        OssUtil.uploadData(1, file("picture.jpg", picture));
        waitFor("the upload", () -> !uploads.ends.isEmpty());
        String url = ((Avatar) uploads.ends.get(0)).getHead();
        // Expects the server's base URL, then image-bucket/image, the user's uid and an
        // eight-word-character name keeping the .jpg extension, for example
        // image-bucket/image/<uid>/ab12cd34.jpg.
        assertTrue(url, url.matches(server().url() + "image-bucket/image/" + user.getUid() + "/\\w{8}\\.jpg"));
        // Fetching that address must return the exact bytes uploaded, which shows the server
        // stored them there.
        assertArrayEquals(picture, get(url));
    }

    /**
     * A token near its end is renewed before the put; a file that is not there, or a token that
     * cannot be renewed because the session has ended, ends in an empty VideoMessageInfo.
     */
    @Test
    public void expiringTokenIsRenewedAndAMissingFileOrAnEndedSessionFails() throws Exception {
        signIn(newPhone());
        expireToken();
        OssUtil.uploadData(1, file("picture.jpg", "picture bytes".getBytes()));
        waitFor("the upload", () -> !uploads.ends.isEmpty());
        assertTrue(uploads.ends.get(0) instanceof Avatar);
        // A changed expiration shows the token was renewed and saved before the upload went on.
        assertNotEquals("2000-01-01T00:00:00Z", SettingManager.getInstance().getOSSImageToken().getExpiration());

        uploads.ends.clear();
        // This file is never written, so the upload has nothing to send.
        OssUtil.uploadData(1, new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath());
        waitFor("the failed upload", () -> !uploads.ends.isEmpty());
        assertEquals(0, ((VideoMessageInfo) uploads.ends.get(0)).getConvert());

        uploads.ends.clear();
        expireToken();
        // Logging out after backdating the token means the renewal that the expired token forces
        // finds no session.
        Api.getApiServer().userLogout("", StringUtil.getToken()).execute();
        OssUtil.uploadData(1, file("picture.jpg", "picture bytes".getBytes()));
        waitFor("the upload without a token", () -> !uploads.ends.isEmpty());
        assertEquals(0, ((VideoMessageInfo) uploads.ends.get(0)).getConvert());
    }

    private static void expireToken() {
        // Round-trips the saved token through a Gson tree, so only the Expiration property is
        // replaced with a long-past time and every other field stays as issued.
        JsonObject token = new Gson().toJsonTree(SettingManager.getInstance().getOSSImageToken()).getAsJsonObject();
        token.addProperty("Expiration", "2000-01-01T00:00:00Z");
        SettingManager.getInstance().saveOSSImageToken(new Gson().fromJson(token, StsInfo.class));
    }

    /**
     * Overwrites any earlier file of that name in the cache folder and returns the path in the
     * form OssUtil takes.
     */
    private static String file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    private static byte[] get(String url) throws Exception {
        // A plain URL read outside the app's HTTP client, so the check sees exactly what the
        // server serves.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
