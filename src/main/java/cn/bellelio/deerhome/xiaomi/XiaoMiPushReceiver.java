package cn.bellelio.deerhome.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.entity.XMPushMessage;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;
import cn.bellelio.deerhome.view.ArticleDetailActivity;
import cn.bellelio.deerhome.view.DrillDetailActivity;
import cn.bellelio.deerhome.view.HistoryActivity;
import cn.bellelio.deerhome.view.HistoryDetailActivity;
import cn.bellelio.deerhome.view.InquiryActivity;
import cn.bellelio.deerhome.view.InquirySelectActivity;
import cn.bellelio.deerhome.view.MainActivity;
import cn.bellelio.deerhome.view.OrderRateActivity;
import cn.bellelio.deerhome.view.VipInfoAvtvity;
import cn.bellelio.deerhome.view.WebActivity;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is kept, so a message
        // with both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }


    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }


        // The content is parsed as JSON into an XMPushMessage, and its action string alone decides
        // where the click leads.
        XMPushMessage xmPushMessage = StringUtil.jsonToObject(mMessage, XMPushMessage.class);
        Log.i("000", "action：" + xmPushMessage.getAction());
        goAction(xmPushMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }


    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short, so each position falls back to null instead of
        // throwing IndexOutOfBoundsException.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        Log.i("000", "小米code:__" + message.getResultCode());

        if ("register".equals(command)) {
            // Only a result code of 0 updates state; for any other code, the logged value above is
            // all that happens.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.i("000", "regID:___" + mRegId);
                // This is the one place the id is saved through SettingManager;
                // onReceiveRegisterResult only keeps it in mRegId.
                SettingManager.getInstance().saveRegid(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // The first and second arguments go to mStartTime and mEndTime together, and only
                // when both were read from the same command.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;

            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("000", "xiaomi——————code:" + message.getResultCode());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.i("000", "小米推送注册成功！");
            }
        }

    }


    private void goAction(String action) {
        if (action.startsWith("deerhome://")) {
            goNative(action);
        } else if (action.contains("http") || action.contains("https")) {
            // A web link is not opened while Deerhome.mflg is "web", the same tag WebActivity
            // assigns to its flag.
            if (!StringUtil.isEquals("web", Deerhome.mflg)) {
                goHttp(action);
            }
        }
    }

    private void goHttp(String action) {
        Log.i("000", "________________________");
        Intent intent = new Intent(Deerhome.mContext, WebActivity.class);
        // WebActivity reads this extra as the page it loads and shares.
        intent.putExtra("web_url", action);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a context that is not an
        // Activity, and every launch in this class sets it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Deerhome.mContext.startActivity(intent);
    }

    private void goNative(String action) {

        Log.i("000", "_______________goNative");
        // Routes are tested with contains, in this order, and the first matching pattern wins; for
        // example, history?id= is checked before history_all.
        if (action.contains("deerhome://history?id=")) {
            if (!StringUtil.isEquals("history", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, HistoryDetailActivity.class);
                int id = Integer.parseInt(action.replace("deerhome://history?id=", ""));
                intent.putExtra("history_id", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://post?id=")) {
            if (!StringUtil.isEquals("article_detail", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, ArticleDetailActivity.class);
                int id = Integer.parseInt(action.replace("deerhome://post?id=", ""));
                intent.putExtra("article_id", id);
                // Post routes pass article_type 2 and article routes pass 1; both open
                // ArticleDetailActivity and share the "article_detail" tag.
                intent.putExtra("article_type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://article?id=")) {
            if (!StringUtil.isEquals("article_detail", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, ArticleDetailActivity.class);
                int id = Integer.parseInt(action.replace("deerhome://article?id=", ""));
                intent.putExtra("article_id", id);
                intent.putExtra("article_type", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://train?action_id=")) {
            if (!StringUtil.isEquals("train_detail", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, DrillDetailActivity.class);
                // Both ids are taken from the same action by key name through
                // StringUtil.getTrainId, rather than by the prefix stripping the other routes use.
                int id = StringUtil.getTrainId(action, "action_id");
                int pId = StringUtil.getTrainId(action, "patient_id");
                intent.putExtra("patient_id", pId);
                intent.putExtra("action_id", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://order?id=")) {
            if (!StringUtil.isEquals("order_inquiry", Deerhome.mflg)) {
                // The order and rate routes both parse the stripped id as an int and pass it as
                // "order_id", to InquiryActivity and OrderRateActivity respectively.
                String id_ = action.replace("deerhome://order?id=", "");
                Intent intent = new Intent(Deerhome.mContext, InquiryActivity.class);
                intent.putExtra("order_id", Integer.parseInt(id_));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://rate?id=")) {
            if (!StringUtil.isEquals("rate", Deerhome.mflg)) {
                String id_ = action.replace("deerhome://rate?id=", "");
                Intent intent = new Intent(Deerhome.mContext, OrderRateActivity.class);
                intent.putExtra("order_id", Integer.parseInt(id_));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://inquiry")) {
            if (!StringUtil.isEquals("inquiry_list", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, InquirySelectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }
        } else if (action.contains("deerhome://vip")) {
            if (!StringUtil.isEquals("vip", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, VipInfoAvtvity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }

        } else if (action.contains("deerhome://message_all")) {
            // This is the only route without a Deerhome.mflg check: it always starts MainActivity
            // with focus_item set to 3.
            Intent intent = new Intent(Deerhome.mContext, MainActivity.class);
            intent.putExtra("focus_item", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Deerhome.mContext.startActivity(intent);
        } else if (action.contains("deerhome://history_all")) {
            if (!StringUtil.isEquals("history_all", Deerhome.mflg)) {
                Intent intent = new Intent(Deerhome.mContext, HistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Deerhome.mContext.startActivity(intent);
            }

        }
    }


}
