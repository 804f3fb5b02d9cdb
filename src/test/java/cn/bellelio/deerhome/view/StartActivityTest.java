/*
 * Drives the splash screen in three account states: nobody stored, a stored user with a patient,
 * and a stored user whose session the server has already ended. Each test prepares the state
 * through TestSupport, starts the splash, waits until it finishes and hands the expected next
 * screen class to next.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartAsksForLogin() {
        StartActivity splash = start(StartActivity.class);
        waitFor("the splash to move on", () -> splash.isFinishing());
        next(splash, LoginActivity.class);
    }

    @Test
    public void storedUserGoesStraightToTheMainScreen() throws Exception {
        signInWithPatient();
        StartActivity splash = start(StartActivity.class);
        waitFor("the splash to move on", () -> splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        // The main screen counts as settled only when it has started no further screen and has at
        // least one fragment attached.
        waitFor("the home feed", () -> shadowOf(main).getNextStartedActivity() == null && main.getSupportFragmentManager().getFragments().size() > 0);
    }

    /** launch answers uid 0 for a session the server no longer knows. */
    @Test
    public void storedUserWithAnEndedSessionIsAskedToLogIn() throws Exception {
        signIn(newPhone());
        // The session is ended only on the server through the Api, so the splash meets a stored
        // login that the server no longer accepts.
        Api.getApiServer().userLogout("", StringUtil.getToken()).execute();
        StartActivity splash = start(StartActivity.class);
        waitFor("the splash to move on", () -> splash.isFinishing());
        next(splash, LoginActivity.class);
    }
}
