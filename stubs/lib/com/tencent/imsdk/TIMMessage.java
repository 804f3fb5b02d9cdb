// Stand-in for the Tencent IM SDK message (replaces com.tencent.imsdk): elements plus side, time and read flag.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private List<TIMElem> elements = new ArrayList<>();
    boolean self;
    boolean read;
    long timestamp;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public boolean isSelf() {
        return self;
    }

    // seconds
    public long timestamp() {
        return timestamp;
    }

    // read by ext.message.TIMMessageExt
    public boolean isRead() {
        return read;
    }
}
