/*
 * Follows the protocol link from login into the web screen and checks the loaded address, the
 * title and the four actions of its menu under Robolectric. The shadow WebView loads nothing, so
 * the title is delivered by calling the chrome client directly. The menu helper opens the action
 * dialog again for each item.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.view.ArticleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import cn.bellelio.deerhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void protocolLinkOpensTheWebPageWithItsTitleAndMenu() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_protocol).performClick();
        idle();
        WebActivity web = next(login, WebActivity.class);
        WebView page = web.findViewById(R.id.web);
        // The protocol link's address; the copy action and the browser intent must both give it
        // back exactly.
        String url = "https://www.sample-host.example/document/10";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the page tells its title (Robolectric's WebView loads nothing itself)
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "用户协议");
        assertEquals("用户协议", text(web, R.id.tv_title));

        menu(web, R.id.tv_copy_url);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        menu(web, R.id.tv_refresh);
        // Refresh calls reload on the WebView, which the shadow counts once, rather than loading
        // the address anew.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        menu(web, R.id.tv_open_web);
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
        // the served WeChat SDK answers that WeChat is not installed: nothing opens
        menu(web, R.id.tv_share_wx);
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /**
     * Each item is reached by tapping the action button, which shows the dialog tagged open_web,
     * and then tapping the item inside that dialog's view. idle runs the posted work after each of
     * the two taps.
     */
    private static void menu(WebActivity web, int item) {
        web.findViewById(R.id.tv_action).performClick();
        idle();
        View menu = ((DialogFragment) web.getFragmentManager().findFragmentByTag("open_web")).getView();
        menu.findViewById(item).performClick();
        idle();
    }
}
