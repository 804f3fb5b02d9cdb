/*
 * Robolectric tests of LoginActivity's phone-and-SMS-code login against the test server, whose
 * issued SMS and captcha codes the tests read through TestSupport.server(). Each test types into
 * fields with type, presses buttons with click (which idles the main looper), and checks which
 * screen a finished login starts, what SettingManager stores, or which toast a refusal shows.
 * logIn bundles a whole login for a phone that already has an SMS code on the server, and returns
 * the finishing screen so the caller can inspect what it started.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void newNumberLogsInWithTheServersCodeAndLandsOnTheProfileScreen() {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        // tv_get_image_code asks for the SMS code; the countdown becoming visible shows the
        // request went through.
        click(login, R.id.tv_get_image_code);
        waitFor("the countdown", () -> login.findViewById(R.id.ll_timer_hit).getVisibility() == View.VISIBLE);
        // The code typed is the one the server recorded for this phone.
        type(login, R.id.et_vcode, server().smsCode(phone));
        click(login, R.id.tv_login);
        waitFor("the login", login::isFinishing);
        // A new number lands on the profile-completion screen; the server now has the user and the
        // stored user info marks it as registered, while the two upload tokens arrive later and so
        // are awaited.
        next(login, CompleteUserInfoActivity.class);
        assertNotNull(server().user(phone));
        assertEquals(1, SettingManager.getInstance().getUserInfo().getIs_register());
        waitFor("both upload tokens", () -> SettingManager.getInstance().getOSSImageToken() != null
                && SettingManager.getInstance().getOSSVideoToken() != null);
    }

    /** An account with a patient goes to the main screen; after an expired session the screen only closes. */
    @Test
    public void accountWithAPatientGoesToMainAndAReloginOnlyCloses() throws Exception {
        String phone = newPhone();
        signIn(phone);
        Map<String, Object> patient = new HashMap<>();
        patient.put("name", "李华");
        patient.put("sex", 1);
        patient.put("birthday", "2016-03");
        patient.put("head", "seed/avatar.png");
        Api.getApiServer().addPatient("", StringUtil.getToken(), patient).execute();

        // With a plain intent a login by a patient owner starts MainActivity; with is_login set to
        // false the screen finishes after login without starting anything.
        LoginActivity login = logIn(new Intent(), phone);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        LoginActivity relogin = logIn(new Intent().putExtra("is_login", false), phone);
        assertNull(shadowOf(relogin).getNextStartedActivity());
    }

    /** A wrong code shows the server's message and stays; an empty number is asked for again. */
    @Test
    public void wrongCodeOrEmptyNumberShowsTheMessageAndStays() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_get_image_code);
        // Asking for a code while the phone field is still empty shows the number message.
        waitFor("the number message", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_image_code);
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        // Types a six-digit code that surely differs from the real one: 111111 if the server's
        // code is 000000, otherwise 000000.
        type(login, R.id.et_vcode, server().smsCode(phone).equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitFor("the code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login leaves the screen open, starts nothing and stores no user info.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SettingManager.getInstance().getUserInfo());
    }

    /** A second code request within a minute (the app opened again) needs the captcha's code. */
    @Test
    public void secondCodeRequestShowsTheCaptchaAndItsCodePasses() {
        String phone = newPhone();
        LoginActivity first = start(LoginActivity.class);
        type(first, R.id.et_phone, phone);
        click(first, R.id.tv_get_image_code);
        waitFor("the SMS code", () -> server().smsCode(phone) != null);

        // A second LoginActivity for the same phone, after the first screen's request put a code
        // on the server, is answered with the image captcha panel instead of a direct send.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_image_code);
        View panel = login.findViewById(R.id.image_code_dialog);
        waitFor("the image code panel", () -> panel.getVisibility() == View.VISIBLE);
        ImageView captcha = login.findViewById(R.id.view_image);
        waitFor("the captcha picture", () -> captcha.getDrawable() != null);
        // The captcha code typed is the one the server holds for this phone; after a good send the
        // panel hides, the countdown shows and the server no longer holds that captcha code.
        type(login, R.id.et_image_code, server().imageCode(phone));
        click(login, R.id.send_image_code);
        waitFor("the countdown", () -> login.findViewById(R.id.ll_timer_hit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(server().imageCode(phone));
    }

    /**
     * Needs an SMS code already on the server for the phone, from signIn or an earlier request,
     * since server().smsCode is typed as is.
     */
    private static LoginActivity logIn(Intent intent, String phone) {
        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_vcode, server().smsCode(phone));
        click(login, R.id.tv_login);
        waitFor("the login", login::isFinishing);
        return login;
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle lets work posted to the main looper by the click run before the caller checks its
        // effects.
        idle();
    }
}
