/*
 * Drives the consultation screens end to end under Robolectric against the test server reached
 * through Api and TestSupport. Every test signs in a patient and creates orders either through the
 * screens or directly through the API helpers. It then steps through booking, payment, WeChat's
 * answer, the chat, the rating and the order lists. The helpers at the bottom pair each click with
 * a looper idle, wait until RecyclerView rows are bound, read texts out of view trees, and fetch
 * the server's stored order as JSON so tests can check what was saved. Orders use type ids 2 and
 * 3, which the tests expect to price at 99.0 and 29.0.
 */
package cn.bellelio.deerhome.view;

import static cn.bellelio.deerhome.TestSupport.denyLastRequest;
import static cn.bellelio.deerhome.TestSupport.idle;
import static cn.bellelio.deerhome.TestSupport.next;
import static cn.bellelio.deerhome.TestSupport.patientId;
import static cn.bellelio.deerhome.TestSupport.scrollThrough;
import static cn.bellelio.deerhome.TestSupport.server;
import static cn.bellelio.deerhome.TestSupport.signInWithPatient;
import static cn.bellelio.deerhome.TestSupport.start;
import static cn.bellelio.deerhome.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.entity.CustomMessage;
import cn.bellelio.deerhome.util.StringUtil;
import cn.bellelio.deerhome.wxapi.WXPayEntryActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-25: book a consultation, pay it, WeChat's answer, the chat, the rating and the order history. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Test
    public void bookingAVideoConsultationCreatesAnOrderAndOpensPayment() throws Exception {
        signInWithPatient();
        InquirySelectActivity select = start(InquirySelectActivity.class, new Intent());
        // The second order type row leads to the video booking form, whose title the next assert
        // checks.
        click(row(select.findViewById(R.id.rv_order_type), 1));
        OrderAddActivity add = next(select, OrderAddActivity.class);
        assertEquals("预约视频问诊", text(add, R.id.tv_title));
        // The form loads the patient, the free times and the video slots asynchronously, so the
        // test polls the activity's own fields before using the time picker.
        waitFor("the patient and the free times", () -> "王小明".equals(text(add, R.id.tv_patient))
                && !add.times.isEmpty() && !add.videos.isEmpty());

        click(add, R.id.tv_order_time);
        // Confirming the picker without changing it keeps its preset choice, which is then checked
        // against the yyyy-MM-dd HH:mm shape, e.g. "2030-01-01 10:00".
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String time = text(add, R.id.tv_order_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // the camera, cancelled, uploads nothing
        click(row(add.findViewById(R.id.case_videos), 0).findViewById(R.id.iv_video));
        // Each tap opens a DialogFragment found by its tag: "video" offers camera or gallery, then
        // "video_type" lists the slots to fill.
        click(dialog(add, "video").findViewById(R.id.tv_video_take));
        click(row(dialog(add, "video_type").findViewById(R.id.rv_video_type), 0).findViewById(R.id.iv_video));
        // Robolectric does not run the started camera activity, so its cancelled result, with no
        // data, is fed back by hand.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The result is handled on the main looper, so it must be idled before the fragment
        // manager is inspected.
        idle();
        assertNull(add.getFragmentManager().findFragmentByTag("update"));

        click(row(add.findViewById(R.id.case_videos), 0).findViewById(R.id.iv_video));
        click(dialog(add, "video").findViewById(R.id.tv_video_gallery));
        click(row(dialog(add, "video_type").findViewById(R.id.rv_video_type), 0).findViewById(R.id.iv_video));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picked file is the 4-byte file written by file().
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.mp4"))));
        int patient = patientId();
        // Both the screen's list and the server's case card must show the upload; the card is
        // queried again on each poll.
        waitFor("the video on the case card", () -> add.patientVideos.size() == 2 && videosOnCard(patient) == 1);

        click(add, R.id.tv_action);
        // On success the form finishes itself and starts the payment screen.
        waitFor("payment", () -> add.isFinishing());
        OrderPayActivity pay = next(add, OrderPayActivity.class);
        waitFor("the order's price", () -> "99.0元".equals(text(pay, R.id.tv_final_price)));
        // The payment screen's intent carries the new order's id, used to read the server's copy
        // and compare the chosen time and the "created" status.
        JsonObject order = kept(pay.getIntent().getIntExtra("order_id", 0));
        assertEquals(time, order.get("order_time").getAsString());
        assertEquals("created", order.get("status").getAsString());
    }

    @Test
    public void aVipFreeUsePaysByTheFreePathAndLeadsToTheChat() throws Exception {
        signInWithPatient();
        int id = order(2);
        OrderPayActivity pay = pay(id);
        // vip_hit shows the remaining free uses; a newly signed-in patient has "1".
        waitFor("the free use", () -> "1".equals(text(pay, R.id.vip_hit)));
        // Ticking the VIP box brings the price to 0.0, so paying takes the free path instead of
        // WeChat.
        click(pay, R.id.cb_pay_vip);
        waitFor("the VIP price", () -> "0.0元".equals(text(pay, R.id.tv_final_price)));
        click(pay, R.id.tv_to_pay);
        waitFor("the success screen", () -> pay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        OrderPaySuccessActivity success = next(pay, OrderPaySuccessActivity.class);
        // The success screen's button opens the chat, where "签到" means the order is paid and not
        // yet signed in.
        click(success, R.id.pay_do);
        InquiryActivity chat = next(success, InquiryActivity.class);
        waitFor("the paid order", () -> "签到".equals(text(chat, R.id.tv_video_status_do)));
        assertEquals("payed", kept(id).get("status").getAsString());
    }

    @Test
    public void withTheFreeUseSpentACouponThatCoversThePricePaysByTheFreePath() throws Exception {
        signInWithPatient();
        // paidOrder spends the one free use, so the next order shows "0" uses left, full price and
        // a disabled VIP box.
        paidOrder(2);
        // The "DEERHOME" coupon covers the whole price, shown below as "免费问诊券" and 0.0.
        Api.getApiServer().addCoupon("", token(), "DEERHOME").execute();
        int id = order(2);
        OrderPayActivity pay = pay(id);
        waitFor("no free use left", () -> "0".equals(text(pay, R.id.vip_hit)) && "99.0元".equals(text(pay, R.id.tv_final_price)));
        assertFalse(pay.findViewById(R.id.cb_pay_vip).isEnabled());
        click(pay, R.id.tv_coupon);
        CouponInfoActivity coupons = next(pay, CouponInfoActivity.class);
        click(row(coupons.findViewById(R.id.rv_content), 0).findViewById(R.id.go_use));
        // The coupon screen ends with result code 99; Robolectric does not pass results between
        // activities, so the test hands it to the payment screen itself.
        assertEquals(99, shadowOf(coupons).getResultCode());
        shadowOf(pay).receiveResult(coupons.getIntent(), 99, shadowOf(coupons).getResultIntent());
        waitFor("the coupon's price", () -> "0.0元".equals(text(pay, R.id.tv_final_price)));
        assertEquals("免费问诊券", text(pay, R.id.tv_coupon));
        click(pay, R.id.tv_to_pay);
        waitFor("the success screen", () -> pay.isFinishing());
        next(pay, OrderPaySuccessActivity.class);
        assertEquals(1, kept(id).get("is_payed").getAsInt());
    }

    @Test
    public void aCouponChosenWithTheFreeUseTickedKeepsTheFreePriceThatIsPaid() throws Exception {
        signInWithPatient();
        // SAVE20 takes 20 off: 99 - 20 = 79, as the next test shows.
        Api.getApiServer().addCoupon("", token(), "SAVE20").execute();
        int id = order(2);
        OrderPayActivity pay = pay(id);
        waitFor("the free use", () -> "1".equals(text(pay, R.id.vip_hit)));
        click(pay, R.id.cb_pay_vip);
        waitFor("the VIP price", () -> "0.0元".equals(text(pay, R.id.tv_final_price)));
        useCoupon(pay);
        // The expected price is the one already shown, so the test waits on the server going quiet
        // rather than on a text change, then checks the 0.0 stayed.
        waitFor("the coupon's price", () -> server().quiet(200));
        assertEquals("0.0元", text(pay, R.id.tv_final_price));
        click(pay, R.id.tv_to_pay);
        waitFor("the success screen", () -> pay.isFinishing());
        assertEquals("payed", kept(id).get("status").getAsString());
    }

    @Test
    public void withACouponGoingBackToWeChatKeepsTheCouponsPrice() throws Exception {
        signInWithPatient();
        Api.getApiServer().addCoupon("", token(), "SAVE20").execute();
        OrderPayActivity pay = pay(order(2));
        waitFor("the free use", () -> "1".equals(text(pay, R.id.vip_hit)));
        useCoupon(pay);
        // 99.0 less the 20 yuan coupon gives 79.0.
        waitFor("the coupon's price", () -> "79.0元".equals(text(pay, R.id.tv_final_price)));
        click(pay, R.id.rb_ali_pay);
        // Switching to Alipay and back to WeChat makes the screen recompute the price, which must
        // still include the coupon.
        click(pay, R.id.rb_wx_pay);
        waitFor("the answers", () -> server().quiet(200));
        assertEquals("79.0元", text(pay, R.id.tv_final_price));
        // and so after the free use was ticked
        click(pay, R.id.cb_pay_vip);
        waitFor("the VIP price", () -> "0.0元".equals(text(pay, R.id.tv_final_price)));
        // Choosing WeChat again after the VIP tick brings back 79.0 instead of 0.0, and the coupon
        // label must still name the 20 yuan voucher.
        click(pay, R.id.rb_wx_pay);
        waitFor("the coupon's price again", () -> "79.0元".equals(text(pay, R.id.tv_final_price)));
        waitFor("the answers", () -> server().quiet(200));
        assertEquals("79.0元 20元代金券", text(pay, R.id.tv_final_price) + " " + text(pay, R.id.tv_coupon));
    }

    @Test
    public void weChatAnswersWithAnErrorOnlyShowAToast() throws Exception {
        signInWithPatient();
        OrderPayActivity pay = pay(order(2));
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, new Intent());
        PayResp resp = new PayResp();
        // A non-zero errCode is a failed payment in WeChat's response.
        resp.errCode = -1;
        wx.onResp(resp);
        idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // The payment screen must not move on to the success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void chatSendsTextAndPicturesShowsTheDoctorSignsInAndOpensTheVideoCall() throws Exception {
        signInWithPatient();
        int id = paidOrder(2);
        // Granting storage and camera up front lets the picture button start the picker without a
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        InquiryActivity chat = chat(id);
        assertEquals("签到", text(chat, R.id.tv_video_status_do));

        ((TextView) chat.findViewById(R.id.et_chat)).setText("孩子最近能站五分钟了");
        click(chat, R.id.tv_chat_send);
        waitFor("the text in the list", () -> find(chat.rvChatContent, "孩子最近能站五分钟了") != null);

        click(chat, R.id.tv_get_image);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.jpg"))));
        // Two messages: the typed text and the picture.
        waitFor("the picture in the list", () -> chat.messages.size() == 2);
        // The picture goes out as a custom element whose bytes are CustomMessage JSON; its data
        // path is a URL on the server.
        TIMCustomElem sent = (TIMCustomElem) chat.messages.get(1).getMessageContent().getElement(0);
        CustomMessage picture = StringUtil.jsonToObject(StringUtil.byteToString(sent.getData()), CustomMessage.class);
        assertEquals("IMAGE", picture.getType());
        try (InputStream in = new URL(picture.getData().getPath()).openStream()) {
            // Reading up to 16 bytes returns 4, the size of the file written by file(), so the
            // uploaded content is reachable.
            assertEquals(4, in.read(new byte[16]));
        }

        TIMTextElem hello = new TIMTextElem();
        hello.setText("请在预约时间准备好");
        // deliver() hands the element in as a message from "doctor_1".
        deliver(hello);
        waitFor("the doctor's message", () -> find(chat.rvChatContent, "请在预约时间准备好") != null);

        click(chat, R.id.tv_video_status_do);
        // Signing in changes the button text and sets is_sign_in on the server's order.
        waitFor("the sign-in", () -> "已签到".equals(text(chat, R.id.tv_video_status_do)));
        assertEquals(1, kept(id).get("is_sign_in").getAsInt());

        TIMCustomElem call = new TIMCustomElem();
        // A VIDEO_CHAT custom message makes the chat start VideoChatActivity, which shows the
        // channel name from the JSON.
        call.setData("{\"type\":\"VIDEO_CHAT\",\"data\":{\"channelName\":\"order_room\",\"uid\":7}}".getBytes("UTF-8"));
        deliver(call);
        waitFor("the call", () -> shadowOf(chat).peekNextStartedActivity() != null);
        VideoChatActivity video = next(chat, VideoChatActivity.class);
        assertEquals("order_room", text(video, R.id.tv_chat_channel));

        // the conversation is kept: opened again, it shows what was said
        InquiryActivity again = chat(id);
        // Four messages were exchanged: the text, the picture, the doctor's text and the call.
        waitFor("the history", () -> again.messages.size() == 4);
        assertNotNull(find(again.rvChatContent, "孩子最近能站五分钟了"));
    }

    @Test
    public void aClosedChatNoLongerTakesTheDoctorsMessages() throws Exception {
        signInWithPatient();
        int id = paidOrder(2);
        // A first chat for the same order is fully set up, waits for its conversation, and is then
        // destroyed so that it would have registered for messages before closing.
        ActivityController<InquiryActivity> closed = Robolectric.buildActivity(InquiryActivity.class, new Intent().putExtra("order_id", id)).setup();
        waitFor("the conversation", () -> field(closed.get().mPresenter, "conversation") != null);
        closed.pause().stop().destroy();
        InquiryActivity chat = chat(id);
        TIMCustomElem call = new TIMCustomElem();
        call.setData("{\"type\":\"VIDEO_CHAT\",\"data\":{\"channelName\":\"order_room\",\"uid\":7}}".getBytes("UTF-8"));
        deliver(call);
        // next() takes the one start made by the live chat; the assert below would then see a
        // second start if the destroyed screen had also answered the call.
        waitFor("the call", () -> shadowOf(chat).peekNextStartedActivity() != null);
        next(chat, VideoChatActivity.class);
        assertNull("the closed screen opened the call too", shadowOf(chat).peekNextStartedActivity());
    }

    @Test
    public void aTextRowReusedFromTheCallRowShowsNoCallIcon() throws Exception {
        signInWithPatient();
        InquiryActivity chat = chat(paidOrder(2));
        TIMCustomElem call = new TIMCustomElem();
        call.setData("{\"type\":\"VIDEO_CHAT\",\"data\":{\"channelName\":\"order_room\",\"uid\":7}}".getBytes("UTF-8"));
        deliver(call);
        // Twelve texts push the call row out of view, so scrolling back must rebind rows from
        // recycled holders.
        for (int i = 1; i <= 12; i++) {
            String said = "第" + i + "条";
            TIMTextElem text = new TIMTextElem();
            text.setText(said);
            deliver(text);
            waitFor(said, () -> find(chat.rvChatContent, said) != null);
        }
        // scrolled up and down again, the rows are bound anew from recycled ones
        for (int step : new int[] {-200, 200}) {
            // Fifteen steps of 200 pixels each way, with every visible row checked after each
            // step.
            for (int i = 0; i < 15; i++) {
                chat.rvChatContent.scrollBy(0, step);
                for (int c = 0; c < chat.rvChatContent.getChildCount(); c++) {
                    TextView said = chat.rvChatContent.getChildAt(c).findViewById(R.id.tv_message_text);
                    // The call row itself carries the icon; any other shown message text must have
                    // no left drawable, which is index 0 of getCompoundDrawables.
                    if (said != null && said.isShown() && !"视频通话".equals(said.getText().toString())) {
                        assertNull(said.getText().toString(), said.getCompoundDrawables()[0]);
                    }
                }
            }
        }
    }

    @Test
    public void aChatWithoutItsOrderOrConversationIgnoresTapsSendingAndRefreshing() throws Exception {
        signInWithPatient();
        // No order_id extra, so the chat has neither an order nor a conversation.
        InquiryActivity chat = start(InquiryActivity.class, new Intent());
        click(chat.tvPatientInfo);
        click(chat.tvCaseInfo);
        ((TextView) chat.findViewById(R.id.et_chat)).setText("医生您好");
        click(chat, R.id.tv_chat_send);
        chat.refresh();
        // Idling for a second lets delayed work run before the asserts: nothing is started and no
        // message is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertTrue(chat.messages.isEmpty());
    }

    @Test
    public void aDeniedPictureRequestIsNotAskedAgain() throws Exception {
        signInWithPatient();
        InquiryActivity chat = chat(paidOrder(2));
        click(chat, R.id.tv_get_image);
        // denyLastRequest returns the denied request; it still being the last one requested shows
        // no second request followed the denial.
        ShadowActivity.PermissionsRequest asked = denyLastRequest(chat);
        assertSame(asked, shadowOf(chat).getLastRequestedPermission());
    }

    @Test
    public void aRatingWithThreeScoresIsStored() throws Exception {
        signInWithPatient();
        int id = paidOrder(3);
        OrderRateActivity rate = start(OrderRateActivity.class, new Intent().putExtra("order_id", id));
        // Rows are zero-based and scores one-based: positions 4, 2 and 3 become field_1 5, field_2
        // 3 and field_3 4 in the stored JSON.
        click(row(rate.findViewById(R.id.rv_rate_1), 4));
        click(row(rate.findViewById(R.id.rv_rate_2), 2));
        click(row(rate.findViewById(R.id.rv_rate_3), 3));
        ((TextView) rate.findViewById(R.id.et_rate_content)).setText("医生很耐心");
        click(rate, R.id.tv_action);
        waitFor("the answer", () -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"field_1\":5,\"field_2\":3,\"field_3\":4,\"content\":\"医生很耐心\"}", kept(id).get("rate").toString());
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheHistoryListsTheOrdersWithTheirStates() throws Exception {
        signInWithPatient();
        int unpaid = order(3);
        OrderPayActivity pay = pay(unpaid);
        // Type 3 is priced at 29.0.
        waitFor("the order's price", () -> "29.0元".equals(text(pay, R.id.tv_final_price)));
        click(pay, R.id.rb_ali_pay);
        click(pay, R.id.tv_to_pay);
        // Alipay answers with the failure toast here, and the order must stay "created" with no
        // success screen started.
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("created", kept(unpaid).get("status").getAsString());

        paidOrder(2);
        UserOrderHistoryActivity history = start(UserOrderHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.rv_content);
        // The list shows the newest order first: the paid video order made later is row 0, the
        // unpaid order row 1.
        assertEquals("视频问诊 已支付 未开始", texts(row(list, 0), R.id.tv_order_type, R.id.tv_pay_status, R.id.tv_order_status));
        assertEquals("图文咨询 待支付 立即支付", texts(row(list, 1), R.id.tv_order_type, R.id.tv_pay_status, R.id.tv_order_status));
        // An unpaid row's status reads "立即支付" and opens payment for that order's id.
        click(row(list, 1).findViewById(R.id.tv_order_status));
        assertEquals(unpaid, next(history, OrderPayActivity.class).getIntent().getIntExtra("order_id", 0));

        // the booking screen's list opens the chat for a paid order and payment for an unpaid one
        InquirySelectActivity select = start(InquirySelectActivity.class, new Intent());
        list = select.findViewById(R.id.rv_content);
        // On the booking screen rows 1 and 2 carry the paid and the unpaid order.
        assertEquals("已支付 未支付", texts(row(list, 1), R.id.tv_order_status) + " " + texts(row(list, 2), R.id.tv_order_status));
        click(row(list, 1).findViewById(R.id.ll_order));
        next(select, InquiryActivity.class);
        click(row(list, 2).findViewById(R.id.ll_order));
        next(select, OrderPayActivity.class);
    }

    @Test
    public void anOrderPaidSinceTheListOpenedNoLongerOpensPaymentFromItsRow() throws Exception {
        signInWithPatient();
        int id = order(2);
        UserOrderHistoryActivity history = start(UserOrderHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.rv_content);
        assertEquals("立即支付", texts(row(list, 0), R.id.tv_order_status));
        // Paid through the API behind the open list, so only refresh() can show the new state.
        payWithFreeUse(id);
        history.refresh();
        waitFor("the paid order", () -> "未开始".equals(texts(row(list, 0), R.id.tv_order_status)));
        click(row(list, 0).findViewById(R.id.tv_order_status));
        // After the refresh the row reads "未开始", and tapping it must start nothing.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void bothOrderListsPageThroughTheWholeHistoryAlsoAfterARefresh() throws Exception {
        signInWithPatient();
        // 21 orders need three pages of the 10 rows a page holds, as the reset check below shows.
        for (int i = 0; i < 21; i++) {
            order(3);
        }
        UserOrderHistoryActivity history = start(UserOrderHistoryActivity.class, new Intent());
        scrollThrough(history.findViewById(R.id.rv_content), 21);
        InquirySelectActivity select = start(InquirySelectActivity.class, new Intent());
        RecyclerView list = select.findViewById(R.id.rv_content);
        scrollThrough(list, 21);
        select.refresh();
        // refresh() drops back to the first page of 10 before the list is paged through again.
        waitFor("the first page again", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        scrollThrough(list, 21);
    }

    // ---------------------------------------------------------------- helpers of this class


    private OrderPayActivity pay(int id) {
        // Opens the payment screen for an order id.
        return start(OrderPayActivity.class, new Intent().putExtra("order_id", id));
    }

    /**
     * Returns only once the presenter's private conversation field is set, read by reflection.
     */
    private InquiryActivity chat(int id) {
        InquiryActivity chat = start(InquiryActivity.class, new Intent().putExtra("order_id", id));
        // nothing on the screen tells that the IM login has opened the conversation
        waitFor("the conversation", () -> field(chat.mPresenter, "conversation") != null);
        return chat;
    }

    /** Chooses the first of the user's coupons on the payment screen. */
    private static void useCoupon(OrderPayActivity pay) {
        click(pay, R.id.tv_coupon);
        CouponInfoActivity coupons = next(pay, CouponInfoActivity.class);
        click(row(coupons.findViewById(R.id.rv_content), 0).findViewById(R.id.go_use));
        // 99 is the result code the coupon screen sets when a coupon is chosen.
        shadowOf(pay).receiveResult(coupons.getIntent(), 99, shadowOf(coupons).getResultIntent());
    }

    /**
     * Creates an order straight through the API for the signed-in patient, with a fixed time and
     * an empty phone, and returns its server id.
     */
    private static int order(int type) throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("type_id", type);
        form.put("order_time", "2030-01-01 10:00");
        form.put("patient_id", patientId());
        form.put("phone", "");
        return Api.getApiServer().submitOrder("", token(), form).execute().body().getData().getId();
    }

    private static int videosOnCard(int patient) {
        try {
            // Asks the server each time, so a waitFor condition sees new uploads; the IOException
            // is rethrown unchecked.
            return Api.getApiServer().getPatientCaseCard("", token(), patient).execute().body().getData().getVideo().size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order paid with the new user's VIP free use. */
    private static int paidOrder(int type) throws Exception {
        return payWithFreeUse(order(type));
    }

    /**
     * Pays through the free path with vip set to 1, asserts the answer's code is 10000, and
     * returns the same id so calls can be nested as in paidOrder.
     */
    private static int payWithFreeUse(int id) throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("id", id);
        form.put("vip", 1);
        assertEquals(10000, Api.getApiServer().goOrderFreePay("", token(), form).execute().body().getCode());
        return id;
    }

    private static JsonObject kept(int orderId) {
        // Parses the server's raw stored order, whose fields such as status, is_payed, is_sign_in
        // and rate the tests read.
        return new JsonParser().parse(server().order(orderId)).getAsJsonObject();
    }

    /** A message from the doctor, through the IM stand-in. */
    private static void deliver(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().deliver("doctor_1", message);
    }

    private static File file(String name) throws Exception {
        // Writes four bytes, 1 to 4, into the app's cache directory, overwriting any earlier file
        // of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        return file;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the field must be declared directly on the owner's class.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static String token() {
        return StringUtil.getToken();
    }

    private static void click(View view) {
        // Idling after the click runs the work the click posted before the caller asserts.
        view.performClick();
        idle();
    }

    /** The row at this adapter position, once the list has its data and has laid it out. */
    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolling first gets the position laid out; findViewHolderForAdapterPosition returns
        // null for rows that are not.
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()
                && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialog(Activity activity, String tag) {
        // Idle first so a DialogFragment shown by the last click has been committed and can be
        // found by its tag.
        idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so views inside the content area are found by id.
        return texts(activity.getWindow().getDecorView(), id);
    }

    private static String texts(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces, e.g. three ids giving "视频问诊 已支付 未开始".
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The shown view under root whose text is this one. */
    private static View find(View root, String text) {
        // A depth-first search that returns the first match; hidden views with the same text are
        // skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
