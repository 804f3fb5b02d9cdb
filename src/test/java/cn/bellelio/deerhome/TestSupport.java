package cn.bellelio.deerhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the job tests share: the backend replacement, waiting for the app's network answers, a
 * signed-in user, and following the screens the app opens.
 */
public final class TestSupport {

    private static int phones;

    private TestSupport() {
    }

    public static BackendServer server() {
        return TestDeerhome.server;
    }

    /** Runs what the main looper has; network answers arrive there from OkHttp's threads. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // the app's clock moves on with the real one, so its delayed tasks come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone number no earlier test has used, so each test starts as a new user. */
    public static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000);
    }

    /** Signs a user in as LoginPresenter does and stores what it stores. */
    public static LoginInfo signIn(String phone) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Api.getApiServer().getLoginCode("", params).execute();
        params.put("code", server().smsCode(phone));
        LoginInfo info = Api.getApiServer().userLogin("", params).execute().body().getData();
        SettingManager.getInstance().saveUserInfo(info);
        String token = "token=" + info.getToken();
        SettingManager.getInstance().saveOSSImageToken(Api.getApiServer().getSts("", token, "image").execute().body().getData());
        SettingManager.getInstance().saveOSSVideoToken(Api.getApiServer().getSts("", token, "video").execute().body().getData());
        return info;
    }

    /** A new user with one patient, as after the first-login profile screen. */
    public static LoginInfo signInWithPatient() throws IOException {
        LoginInfo info = signIn(newPhone());
        Map<String, Object> params = new HashMap<>();
        params.put("name", "王小明");
        params.put("sex", 1);
        params.put("birthday", "2015-06");
        params.put("head", "seed/avatar.png");
        PatientInfo patient = Api.getApiServer().addPatient("", StringUtil.getToken(), params).execute().body().getData();
        assertNotNull(patient);
        return info;
    }

    /** The signed-in user's first patient, the one the main screen takes as the current one. */
    public static int patientId() throws IOException {
        return Api.getApiServer().getAllPatientInfo("", StringUtil.getToken()).execute().body().getData().get(0).getId();
    }

    /** The row at this adapter position, scrolled into view once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the list's end, again and again, as a user pages on, until it holds this many rows of data. */
    public static void scrollThrough(RecyclerView list, int rows) {
        waitFor(rows + " rows", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows;
        });
    }

    /** Answers the screen's last permission request with every permission denied; returns that request. */
    public static ShadowActivity.PermissionsRequest denyLastRequest(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();
        return asked;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** The screen that from started last, started for real. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        return start(screen, intent);
    }
}
