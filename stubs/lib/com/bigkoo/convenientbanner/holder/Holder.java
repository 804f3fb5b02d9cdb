package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

// Stand-in for ConvenientBanner's Holder (the library is not served): makes one page's view and binds its item.
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
