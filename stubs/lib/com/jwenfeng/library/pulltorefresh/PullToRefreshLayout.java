// Stand-in for jwenfeng PullToRefreshLayout 1.2.x (JCenter only, not served here): a FrameLayout around one
// scrolling child. Dragging down at the child's top calls refresh(); dragging up at its end calls loadMore().
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    // A pull counts once the finger has moved this far (60dp).
    private final int mTriggerDistance;
    private BaseRefreshListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** Ends the refresh started by a pull; until then no new pull is taken. */
    public void finishRefresh() {
        mRefreshing = false;
    }

    /** 1: pull down with the child at its top, -1: pull up with the child at its end, 0: none. */
    private int pullDirection(float dy) {
        View content = getChildAt(0);
        if (mListener == null || content == null || mRefreshing) {
            return 0;
        }
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mCanLoadMore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return pullDirection(ev.getY() - mDownY) != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (content != null && pullDirection(dy) != 0) {
                    content.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                int direction = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= mTriggerDistance
                        ? pullDirection(dy) : 0;
                if (direction == 1) {
                    mRefreshing = true;
                    mListener.refresh();
                } else if (direction == -1) {
                    mListener.loadMore();
                }
                break;
        }
        return true;
    }
}
