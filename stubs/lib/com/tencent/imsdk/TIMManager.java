// Stand-in for the Tencent IM SDK manager (replaces com.tencent.imsdk): one process, messages kept in memory per signed-in user and peer.
// deliver(peer, msg) is the hook through which the backend replacement or a test sends a message from the doctor.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, List<TIMMessage>> store = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig userConfig;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context, TIMSdkConfig config) {
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        final boolean ok = identifier != null && !identifier.isEmpty() && userSig != null && !userSig.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loginUser = identifier;
                    callBack.onSuccess();
                } else {
                    callBack.onError(6017, "identifier or userSig is empty");
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = "";
                callBack.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    /**
     * Delivers msg as sent by peer (the doctor) to the user: stores it in the peer's conversation
     * and hands it to every message listener on the main thread.
     */
    public void deliver(String peer, TIMMessage msg) {
        msg.self = false;
        msg.read = false;
        if (msg.timestamp == 0) {
            msg.timestamp = System.currentTimeMillis() / 1000;
        }
        store(peer, msg);
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : listeners) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    void store(String peer, TIMMessage msg) {
        synchronized (store) {
            List<TIMMessage> list = store.get(loginUser + "/" + peer);
            if (list == null) {
                list = new ArrayList<>();
                store.put(loginUser + "/" + peer, list);
            }
            list.add(msg);
        }
    }

    // oldest first, a copy
    List<TIMMessage> history(String peer) {
        synchronized (store) {
            List<TIMMessage> list = store.get(loginUser + "/" + peer);
            return list == null ? new ArrayList<TIMMessage>() : new ArrayList<>(list);
        }
    }
}
