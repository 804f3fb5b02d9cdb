/*
 * Tests the push receiver by broadcasting notification-click intents to it, and checks that the
 * push registration id reaches the server when a user logs in with an SMS code. The click helper
 * wraps a JSON content string in a push message and sends it with the notification-clicked kind,
 * so the receiver handles it like a delivered push. Each test then reads the application's queue
 * of started activities: links under the app's own scheme open screens, web addresses open the web
 * screen, and unknown paths open nothing.
 */
package cn.bellelio.deerhome.xiaomi;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.view.ArticleDetailActivity;
import cn.bellelio.deerhome.view.DrillDetailActivity;
import cn.bellelio.deerhome.view.LoginActivity;
import cn.bellelio.deerhome.view.WebActivity;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushReceiverTest {

    /**
     * A receiver has no activity of its own, so the screens it starts are read from this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationIdReachesTheServerAtLogin() {
        // The id is already stored in settings before any login, as the assertion message
        // requires.
        String regId = SettingManager.getInstance().getRegid();
        assertNotNull("the app registers for push at start", regId);

        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("is_login", true));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_image_code).performClick();
        // The test server records the SMS code it sent for the phone, so the test can type it
        // back.
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_vcode)).setText(server().smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // The user record on the server must carry the same reg_id that was read from settings.
        waitFor("the registration id on the server",
                () -> server().user(phone) != null && server().user(phone).contains("\"reg_id\":\"" + regId + "\""));
    }

    @Test
    public void notificationOpensTheScreenItNames() {
        click("{\"action\":\"deerhome://article?id=5\"}");
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // An article link opens the detail screen with the id from the link and article_type 1.
        assertEquals(5, article.getIntExtra("article_id", 0));
        assertEquals(1, article.getIntExtra("article_type", 0));

        click("{\"action\":\"https://www.sample-host.example/document/10\"}");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sample-host.example/document/10", web.getStringExtra("web_url"));

        click("{\"action\":\"deerhome://nowhere\"}");
        // An unknown path under the app's scheme starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void trainingNotificationOpensNothingOverTheTrainingInFront() throws Exception {
        signInWithPatient();
        start(DrillDetailActivity.class, new Intent().putExtra("action_id", 1));
        // Clearing what starting the training screen queued means any later start can only come
        // from the push.
        shadowOf(app).clearNextStartedActivities();

        click("{\"action\":\"deerhome://train?action_id=2&patient_id=1\"}");
        // While a training screen is in front, a training push for another action starts no
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The extras match what the push library sends: its action, the notification-clicked kind and
     * the message. setClass aims the broadcast at the app's receiver explicitly.
     */
    private void click(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setClass(app, XiaoMiPushReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        idle();
    }
}
