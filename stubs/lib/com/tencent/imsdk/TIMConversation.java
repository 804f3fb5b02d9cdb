// Stand-in for the Tencent IM SDK C2C conversation (replaces com.tencent.imsdk): sends into and pages the local history.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        msg.self = true;
        msg.read = true;
        msg.timestamp = System.currentTimeMillis() / 1000;
        TIMManager.getInstance().store(peer, msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
            }
        });
    }

    // Up to count messages older than lastMsg (or the newest when null), newest first.
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> history = TIMManager.getInstance().history(peer);
        int end = lastMsg == null ? history.size() : history.indexOf(lastMsg);
        final List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(history.get(i));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }
}
