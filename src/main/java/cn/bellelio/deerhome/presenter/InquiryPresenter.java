/*
 * Runs an inquiry chat screen. It fetches IM credentials from the server, starts and logs in to
 * the IM SDK, opens a one-to-one conversation with the given peer, and then sends, receives and
 * pages chat messages for the view. Control flows from getTIMinfo to initTIm, then through the
 * login callback to getConversation and getHistoryMessage. Until login succeeds, conversation and
 * conversationExt stay null, so sending and paging return early. Live messages are scanned for
 * custom JSON control types that start the inquiry, end it or ask for a video chat. Order details
 * and signing go through separate server calls on the model.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.InquiryContract;
import cn.bellelio.deerhome.entity.CustomMessage;
import cn.bellelio.deerhome.entity.CustomMessageData;
import cn.bellelio.deerhome.entity.InquiryMessage;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.TIMinfo;
import cn.bellelio.deerhome.entity.VideoChatInfo;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.model.InquiryModel;
import cn.bellelio.deerhome.util.StringUtil;
import cn.bellelio.deerhome.view.InquiryActivity;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InquiryPresenter extends BasePresenter<InquiryActivity, InquiryModel> implements
        InquiryContract.InquiryPresenterContract {
    /**
     * Upper bound on messages per history page; getHistoryMessage passes it to the SDK unchanged.
     */
    private int chatHistoryCount = 16;//获取历史消息条数
    /**
     * Set only in initTIm, so it stays null when the credential request fails, which is why
     * destroy checks it.
     */
    private TIMManager timManager;
    /**
     * Kept in a field so destroy can remove the same listener instance that initTIm registered.
     */
    private TIMMessageListener messageListener;
    /**
     * Assigned by getConversation after a successful login; sendMessage treats null as not ready
     * and returns.
     */
    private TIMConversation conversation;
    /**
     * Wraps conversation for history paging and is set at the same moment; getHistoryMessage
     * returns early while it is null.
     */
    private TIMConversationExt conversationExt;
    /**
     * Paging anchor: null means no anchor yet, and each non-empty history page moves it to that
     * page's final message.
     */
    private TIMMessage lastMessage = null;//拉取历史消息的起始消息

    public InquiryPresenter(InquiryActivity mView, InquiryModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        // The IM manager is shared, so a closed chat screen stops taking its messages.
        if (timManager != null) {
            timManager.removeMessageListener(messageListener);
        }
    }

    @Override
    public void getTIMinfo(final String peer) {
        mModel.getTIMinfo().enqueue(new Callback<NetworkResponse<TIMinfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<TIMinfo>> call, Response<NetworkResponse<TIMinfo>> response) {
                // Only a parsed body with code 10000 starts the IM setup; any other reply is
                // dropped without telling the view.
                if (response.body() != null && response.body().getCode() == 10000) {
                    //初始化登录腾讯聊天
                    initTIm(response.body().getData(), peer);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<TIMinfo>> call, Throwable t) {
                t.printStackTrace();
                // Same failure pattern as the other server calls: an expired token opens the login
                // dialog, other ApiExceptions show their message, and any other failure is only
                // printed.
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The SDK is initialised before the message listener and user config are attached, and both
     * are in place before login starts.
     */
    private void initTIm(TIMinfo tiMinfo, final String peer) {
        int timAppid = tiMinfo.getSdkAppID();
        timManager = TIMManager.getInstance();
        TIMSdkConfig config = new TIMSdkConfig(timAppid)
                .enableCrashReport(false)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG);
        timManager.init(Deerhome.mContext, config);
        messageListener = initMessageListener();
        timManager.addMessageListener(messageListener);
        timManager.setUserConfig(setTimUserConfig());

        // A login error is logged and shown. No conversation is opened, so sending and history
        // paging do nothing.
        TIMManager.getInstance().login(tiMinfo.getIdentifier(), tiMinfo.getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.i("000", "登录错误. code: " + code + " errmsg: " + desc);
                mView.showToast("聊天登录失败");
            }

            @Override
            public void onSuccess() {
                Log.i("000", "登录成功");
                // Only a successful login opens the conversation, and that in turn fetches the
                // first history page.
                getConversation(peer);
            }
        });
    }

    // 腾讯IM登出
    private void logout() {
        // Both outcomes are only logged; the view is not told.
        timManager.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.i("000", "退出登录失败. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i("000", "退出登录成功");
            }
        });
    }

    //获取单聊会话并拉取历史消息
    private void getConversation(String peer) {
        // C2C gives a one-to-one conversation keyed by the peer identifier; the extension wrapper
        // built next is what history paging calls.
        conversation = timManager.getConversation(TIMConversationType.C2C, peer);
        conversationExt = new TIMConversationExt(conversation);
        // lastMessage is still null here, so this first fetch runs with no anchor.
        getHistoryMessage();
    }

    //发送消息
    @Override
    public void sendMessage(int type, Object content) {
        // `content` must match `type`: a String for 1, a VideoMessageInfo for 2, an image path
        // String for 3. Any other pairing throws ClassCastException. Until login has opened the
        // conversation nothing is sent.
        if (conversation == null) {
            return;
        }
        // A type other than 1, 2 or 3 matches no case and reaches sendMessage with a message that
        // has no elements.
        TIMMessage msg = new TIMMessage();
        switch (type) {
            //所有需要添加的自定义消息都可以直接写在这里
            case 1://文字
                TIMTextElem textElem = new TIMTextElem();
                String text = (String) content;
                textElem.setText(text);
                //将elem添加到消息
                if (msg.addElement(textElem) != 0) {
                    Log.i("000", "addElement failed");
                    return;
                }
                break;
            case 2://视频
                // Video content becomes a CustomMessage of type VIDEO, is serialised to JSON and
                // stored as the custom element's bytes, with a short description attached.
                VideoMessageInfo videoInfo = (VideoMessageInfo) content;
                CustomMessageData customMessageData = new CustomMessageData();
                customMessageData.setVideoMessageInfo(videoInfo);
                CustomMessage customMessage = new CustomMessage();
                customMessage.setType("VIDEO");
                customMessage.setData(customMessageData);
                TIMCustomElem elem = new TIMCustomElem();
                String customData = StringUtil.ArryToJSon(customMessage);
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                elem.setData(customData.getBytes());
                elem.setDesc("小视频");
                if (msg.addElement(elem) != 0) {
                    Log.i("000", "添加自定义视频失败!");
                    return;
                }
                break;
            case 3://图片
                String path = (String) content;
                // The path is rewritten by StringUtil.getDataSrc and stored as a string in a
                // custom IMAGE message; no image element is attached.
                path = StringUtil.getDataSrc(path);
                Log.i("000", path);
                CustomMessageData imageData = new CustomMessageData();
                imageData.setImageInfo(path);
                CustomMessage customImageMessage = new CustomMessage();
                customImageMessage.setType("IMAGE");
                customImageMessage.setData(imageData);
                TIMCustomElem imageElem = new TIMCustomElem();
                String data = StringUtil.ArryToJSon(customImageMessage);
                imageElem.setData(data.getBytes());
                imageElem.setDesc("图片");
                if (msg.addElement(imageElem) != 0) {
                    Log.i("000", "添加自定义图片失败！");
                    return;
                }
                break;
        }

        // The view receives the message only after the send succeeds, tagged 1 as the user's own;
        // on error nothing is added.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.i("000", "发送消息失败. code: " + code + " errmsg: " + desc);
                // Code 20012 is the muted case and shows a toast; every other error code is only
                // logged.
                if (code == 20012) {//被禁言
                    mView.showToast("您已被禁言");
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                mView.addMessage(new InquiryMessage(msg, 1));
                Log.i("000", "发送消息成功");
            }
        });
    }

    /**
     * 获取订单信息
     */
    @Override
    public void getOrderInfo(int orderId) {
        // Order info reaches the view only for a parsed reply with code 10000; failures follow the
        // same ApiException handling as getTIMinfo.
        mModel.getOrderInfo(orderId).enqueue(new Callback<NetworkResponse<InquiryOrder>>() {
            @Override
            public void onResponse(Call<NetworkResponse<InquiryOrder>> call, Response<NetworkResponse<InquiryOrder>> response) {
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showOrderInfo(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<InquiryOrder>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void orderSign(int orderId) {
        // The reply carries no data, so a success code only tells the view to show the sign
        // result.
        mModel.orderSign(orderId).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showSignResult();
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    //    ------------------------初始化监听器方法：
    //设置TIM用户配置监听器
    private TIMUserConfig setTimUserConfig() {
        //初始化TIMUserConfig配置类，用来设置TIM用户配置
        TIMUserConfig userConfig = new TIMUserConfig()
                //设置用户状态变化的监听器
                .setUserStatusListener(initUserStatusListener())
                //设置连接状态事件监听器，链接状态改变后回调给用户
                .setConnectionListener(initConnListener())
                //设置刷新会话监听器
                .setRefreshListener(initRefreshListener());
        // Wrapping the base config turns on local message storage and read receipts; the wrapped
        // object is what initTIm passes to setUserConfig.
        return new TIMUserConfigMsgExt(userConfig)
                //开启消息存储
                .enableStorage(true)
                //设置是否开启已读回执
                .enableReadReceipt(true);
    }


    /**
     * 设置用户在线状态改变的回调事件，被踢下线或者用户sig过期时触发
     */
    private TIMUserStatusListener initUserStatusListener() {
        // Both events are only logged; neither logs out nor informs the view.
        return new TIMUserStatusListener() {

            //被踢下线
            @Override
            public void onForceOffline() {
                Log.i("000", "onForceOffline___同时登录被踢下线");
            }

            //UserSig过期
            @Override
            public void onUserSigExpired() {
                Log.i("000", "onUserSigExpired___用户签名过期");
            }
        };
    }

    /**
     * 回调事件，主要回调链接状态改变
     */
    private TIMConnListener initConnListener() {
        // Connection changes are only logged and never reach the view.
        return new TIMConnListener() {

            @Override
            public void onConnected() {
                Log.i("000", "连接正常");
            }

            @Override
            public void onDisconnected(int i, String s) {
                Log.i("000", "未连接");
            }

            @Override
            public void onWifiNeedAuth(String s) {
                Log.i("000", "WifiNeedAuth");
            }
        };
    }

    /**
     * 设置新消息监听器。接收新消息的回调。
     */
    private TIMMessageListener initMessageListener() {
        return new TIMMessageListener() {

            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                Log.i("000", "新消息——————————");
                // Each message first goes through the three control checks, then is shown only if
                // unread: own messages with flag 1 and the other party's with flag 0. A control
                // message that is unread is added to the list as well. These checks run only for
                // live messages, never for history pages.
                for (TIMMessage message : msgs) {
                    //判断是否开始问诊
                    isBegin(message);
                    //视频聊天
                    isVideoChat(message);
                    //判断是否结束问诊
                    isOver(message);
                    TIMMessageExt msgExt = new TIMMessageExt(message);
                    // Messages already marked read in the batch are skipped, so they are neither
                    // shown nor acted on by the control checks.
                    if (!msgExt.isRead()) {
                        if (message.isSelf()) {
                            Log.i("000", "新消息————自己发出！");
                            mView.addMessage(new InquiryMessage(message, 1));
                        } else {
                            Log.i("000", "新消息______医生发出！");
                            mView.addMessage(new InquiryMessage(message, 0));
                        }
                    }
                }
                return true;
            }
        };
    }

    //获取历史消息
    public void getHistoryMessage() {
        // Example: the first call with a null anchor returns up to 16 messages, and `lastMessage`
        // becomes the final element. The next call continues from that element. An empty page
        // leaves the anchor unchanged, so a repeat call asks for the same range, and the view
        // still receives an empty list. Until login has opened the conversation nothing is fetched.
        if (conversationExt == null) {
            return;
        }
        conversationExt.getMessage(chatHistoryCount, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                Log.i("000", "获取聊天记录失败：" + i + "_" + s);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                Log.i("000", "获取聊天记录成功：" + timMessages.size());
                if (timMessages.size() > 0) {
                    lastMessage = timMessages.get(timMessages.size() - 1);
                }
                // Messages keep the SDK's order and use the same own/other flags as live messages,
                // and the whole page goes to the view in one call.
                List<InquiryMessage> messages = new ArrayList<>();
                for (TIMMessage msg : timMessages) {
                    //记录指针,用于上拉加载更多
                    lastMessage = msg;
                    //判断消息发出人
                    if (msg.isSelf()) {
                        Log.i("000", "历史____自己发出！");
                        messages.add(new InquiryMessage(msg, 1));
                    } else {
                        Log.i("000", "隶属————医生发出！");
                        messages.add(new InquiryMessage(msg, 0));
                    }
                }
                mView.addHistoryMessage(messages);
            }
        });
    }

    /**
     * 历史消息拉完时会回调的监听器，回调后，可以调用getMessage接口再去拉消息
     */
    private TIMRefreshListener initRefreshListener() {
        // The refresh signal fetches history again from the current anchor, so paging continues
        // after the last loaded page rather than starting over.
        return new TIMRefreshListener() {

            @Override
            public void onRefresh() {
                //重新拉取历史消息
                getHistoryMessage();
                Log.i("000", "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                // Conversation-list refreshes are only logged.
                Log.i("000", "onRefreshConversation____" + conversations.size());
            }
        };
    }

    //    视频聊天
    private void isVideoChat(TIMMessage message) {
        // Every custom element is parsed as CustomMessage JSON; if several carry VIDEO_CHAT, the
        // last one's info wins, and text or other element types are skipped.
        TIMMessageExt msgExt = new TIMMessageExt(message);
        VideoChatInfo videoChatInfo = null;
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            //自定义元素，可存储json
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                Log.i("000", "判断视频聊天——————" + StringUtil.byteToString(customElem.getData()));
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 自定义消息内容：" + jsonString);
                CustomMessage msg = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("VIDEO_CHAT", msg.getType())) {//视频聊天
                    videoChatInfo = msg.getData().getVideoChatInfo();
                }
            }
        }
        // The view is prompted only for an unread message, so a request that is already read does
        // not prompt it again.
        if (!msgExt.isRead() && videoChatInfo != null) {
            mView.hitVideoChat(videoChatInfo);
        }
    }

    private void isBegin(TIMMessage message) {
        // Any custom element typed INQUIRY_START sets the flag. The view is told at most once per
        // message, however many such elements it holds, and only if the message is unread.
        boolean isBegin = false;
        TIMMessageExt msgExt = new TIMMessageExt(message);
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            //自定义元素，可存储json
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                Log.i("000", "判断开始提示____" + StringUtil.byteToString(customElem.getData()));
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 自定义消息内容：" + jsonString);
                CustomMessage msg = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("INQUIRY_START", msg.getType())) {//开始
                    isBegin = true;
                }
            }
        }
        if (!msgExt.isRead() && isBegin) {
            mView.hitChatStart();
        }
    }

    private void isOver(TIMMessage message) {
        // Works like isBegin but matches INQUIRY_CLOSE, so one message with both start and close
        // elements triggers both view calls, start first, as ordered in the listener.
        boolean isOver = false;
        TIMMessageExt msgExt = new TIMMessageExt(message);
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            //自定义元素，可存储json
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                Log.i("000", "判断结束提示____" + StringUtil.byteToString(customElem.getData()));
                String jsonString = StringUtil.byteToString(customElem.getData());
                Log.i("000", " 自定义消息内容：" + jsonString);
                CustomMessage msg = StringUtil.jsonToObject(jsonString, CustomMessage.class);
                if (StringUtil.isEquals("INQUIRY_CLOSE", msg.getType())) {//结束
                    isOver = true;
                }
            }
        }
        if (!msgExt.isRead() && isOver) {
            mView.hitChatOver();
        }
    }

}
