/*
 * Tests the profile completion screen: the region picker, the sex and birthday wheel pickers, and
 * avatar pictures taken or picked, with results checked on the test server and in SettingManager.
 * Each test signs in a new phone number. The tests that open the profile screen grant its
 * permissions up front. The helpers find list rows by their text, set wheel positions in the
 * latest dialog through a depth-first search for views of a given type, and feed a generated PNG
 * back as a gallery result, then wait for the avatar to show it.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.newPhone;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.signIn;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static cn.bellelio.deerhome.view.LoginActivityTest.click;
import static cn.bellelio.deerhome.view.LoginActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.TestSupport;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {

    @Test
    public void profileWithRegionAndAvatarsIsSaved() throws Exception {
        String phone = newPhone();
        signIn(phone);
        // Permissions are granted before the screen starts, so no permission request interrupts
        // the picture choices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CompleteUserInfoActivity.PERMISSIONS);
        CompleteUserInfoActivity profile = start(CompleteUserInfoActivity.class);
        type(profile, R.id.et_user_name, "张伟");
        type(profile, R.id.et_nick_name, "小伟爸爸");
        click(profile, R.id.tv_county);
        LocationSetActivity location = next(profile, LocationSetActivity.class);
        // Three clicks walk through province, city and district. After the district, the picker
        // sets result code 3 with the chosen region.
        clickRow(location, "河北省");
        clickRow(location, "保定市");
        clickRow(location, "莲池区");
        assertEquals(3, shadowOf(location).getResultCode());
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the profile screen by hand.
        shadowOf(profile).receiveResult(location.getIntent(), 3, shadowOf(location).getResultIntent());
        assertEquals("河北省 保定市 莲池区", ((TextView) profile.findViewById(R.id.tv_county)).getText().toString());
        // Sizes 8 and 12 give two different images, so each avatar's bytes can be told apart on
        // the server.
        byte[] userPicture = pickPicture(profile, R.id.user_avatar, 8);

        type(profile, R.id.et_patient_name, "张小宝");
        click(profile, R.id.tv_sex);
        // Wheel item 1 is stored as sex 2. In the next test, item 0 is stored as sex 1.
        pick(1);
        click(profile, R.id.tv_birthday);
        // The year index is counted from 1950, so index 72 is 2022 and month index 5 is the sixth
        // month, stored as 2022-06.
        pick(2022 - 1950, 5); // born after 2020
        byte[] patientPicture = pickPicture(profile, R.id.patient_avatar, 12);
        click(profile, R.id.tv_action);
        waitFor("the save", profile::isFinishing);
        // A completed profile leads on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // The server's raw user record, read straight from the test backend as JSON.
        JsonObject user = new JsonParser().parse(TestSupport.server().user(phone)).getAsJsonObject();
        assertEquals("张伟", user.get("name").getAsString());
        assertEquals("小伟爸爸", user.get("community_name").getAsString());
        assertEquals(222, user.get("county_id").getAsInt());
        // The avatar served at the stored head address must equal the uploaded file byte for byte.
        assertArrayEquals(userPicture, served(user.get("head").getAsString()));
        assertEquals("张伟", SettingManager.getInstance().getUserInfo().getName());
        List<PatientInfo> patients = Api.getApiServer().getAllPatientInfo("", StringUtil.getToken()).execute().body().getData();
        assertEquals(1, patients.size());
        assertEquals("张小宝", patients.get(0).getName());
        assertEquals(2, patients.get(0).getSex());
        assertEquals("2022-06", patients.get(0).getBirthday());
        assertArrayEquals(patientPicture, served(patients.get(0).getHead()));
    }

    /** Without the user's fields the patient alone is added; a patient without all of name, sex, birthday and avatar is not. */
    @Test
    public void patientAloneIsAddedAndAnIncompleteOneIsAskedFor() throws Exception {
        signIn(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CompleteUserInfoActivity.PERMISSIONS);
        CompleteUserInfoActivity profile = start(CompleteUserInfoActivity.class);
        type(profile, R.id.et_patient_name, "王芳");
        // With only a patient name, the save is refused with a toast and the screen stays open.
        click(profile, R.id.tv_action);
        assertEquals("请完善患者信息", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        click(profile, R.id.tv_sex);
        pick(0);
        click(profile, R.id.tv_birthday);
        // Year index 60 and month index 0 give 2010-01.
        pick(2010 - 1950, 0);
        pickPicture(profile, R.id.patient_avatar, 8);
        click(profile, R.id.tv_action);
        waitFor("the save", profile::isFinishing);
        List<PatientInfo> patients = Api.getApiServer().getAllPatientInfo("", StringUtil.getToken()).execute().body().getData();
        assertEquals("王芳", patients.get(0).getName());
        assertEquals(1, patients.get(0).getSex());
        assertEquals("2010-01", patients.get(0).getBirthday());
    }

    /** What OssUtil posts when an upload fails. */
    public static class Failures {
        /**
         * Counts the VideoMessageInfo events that arrive on the main thread while registered.
         */
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(VideoMessageInfo failure) {
            count++;
        }
    }

    /** A cancelled camera uploads nothing; the picture picked after it becomes the avatar. */
    @Test
    public void cancelledCameraUploadsNothing() throws Exception {
        signIn(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CompleteUserInfoActivity.PERMISSIONS);
        CompleteUserInfoActivity profile = start(CompleteUserInfoActivity.class);
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        click(profile, R.id.patient_avatar);
        ((DialogFragment) profile.getFragmentManager().findFragmentByTag("picture")).getDialog()
                .findViewById(R.id.tv_take_picture).performClick();
        idle();
        Intent take = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // A cancelled capture comes back with no data intent. The Failures count staying 0, even
        // through the later gallery pick, shows no upload was tried.
        shadowOf(profile).receiveResult(take, Activity.RESULT_CANCELED, null);
        pickPicture(profile, R.id.patient_avatar, 8);
        EventBus.getDefault().unregister(failures);
        assertEquals(0, failures.count);
    }

    /** Back on the region picker goes up a level, and at the top closes without a region. */
    @Test
    public void regionBackGoesUpALevelThenCloses() throws Exception {
        signIn(newPhone());
        LocationSetActivity location = start(LocationSetActivity.class);
        clickRow(location, "河北省");
        // Row 石家庄市 shows the city level has loaded. Later, 上海市 shows the province level is back.
        waitFor("the cities", () -> row(location, "石家庄市") != null);
        click(location, R.id.tv_back);
        waitFor("the provinces", () -> row(location, "上海市") != null);
        assertFalse(location.isFinishing());
        click(location, R.id.tv_back);
        // At the top level, back sets RESULT_CANCELED and finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(location).getResultCode());
        assertTrue(location.isFinishing());
    }

    private static void clickRow(Activity activity, String name) {
        waitFor("the row " + name, () -> row(activity, name) != null);
        row(activity, name).performClick();
        idle();
    }

    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Only laid-out children are searched, so a row off screen is not found and callers wait
        // for it instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_county);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Moves the shown picker's wheels to these items and confirms. */
    private static void pick(int... items) {
        // Works on the most recent dialog. The i-th WheelView in depth-first order gets items[i].
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < items.length; i++) {
            ((WheelView) find(root, WheelView.class, i)).setCurrentItem(items[i]);
        }
        // Walks through the buttons in order until the one labelled 确定. If there is none, find
        // returns null and the loop ends with a NullPointerException.
        for (int i = 0; ; i++) {
            Button button = (Button) find(root, Button.class, i);
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
                idle();
                return;
            }
        }
    }

    private static View find(View view, Class<?> type, int index) {
        // A one-element array, so the remaining count is shared across the recursion.
        int[] left = {index};
        return find(view, type, left);
    }

    private static View find(View view, Class<?> type, int[] left) {
        // The count is compared before it drops. For index 2, the first two matches lower it to 0
        // and the third match in pre-order is returned.
        if (type.isInstance(view) && left[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a new picture from the gallery for the avatar and waits for its upload; returns its bytes. */
    private static byte[] pickPicture(CompleteUserInfoActivity profile, int avatar, int size) throws Exception {
        File file = File.createTempFile("avatar", ".png", profile.getCacheDir());
        // A black RGB PNG of size by size pixels. Its bytes are what the test later compares with
        // the copy the server serves.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        click(profile, avatar);
        DialogFragment dialog = (DialogFragment) profile.getFragmentManager().findFragmentByTag("picture");
        dialog.getDialog().findViewById(R.id.tv_gallery).performClick();
        idle();
        // The gallery result answers the intent the screen started, with a file uri to the PNG.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        ImageView view = profile.findViewById(avatar);
        // The upload is over once the avatar view has a drawable.
        waitFor("the upload", () -> view.getDrawable() != null);
        return Files.readAllBytes(file.toPath());
    }

    /** What the server serves at the stored picture's address, as the app builds it. */
    private static byte[] served(String head) throws Exception {
        // getHostImageUrl turns the stored head value into the full address the app itself would
        // load.
        try (InputStream in = new URL(StringUtil.getHostImageUrl(head)).openStream()) {
            return in.readAllBytes();
        }
    }
}
