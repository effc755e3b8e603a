package com.app.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view. A drag down while that view is at its top pulls a refresh header out;
 * let go past the threshold and OnRefreshListener.onRefresh is called, and the header says so
 * until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The header moves half as far as the finger. */
    private static final int FRICTION = 2;

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final int mThreshold;
    private final int mTouchSlop;
    private float mDownY;
    private int mPull;
    private boolean mPulling;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        // A list does not count a row of no height as visible; one pixel keeps it at the top.
        mHeader.setMinimumHeight(1);
        mHeaderText = new TextView(context);
        mHeaderText.setVisibility(GONE);
        mHeader.addView(mHeaderText);
        mRefreshableView = createRefreshableView(context, mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view and puts the refresh header in it. */
    protected abstract T createRefreshableView(Context context, View header);

    /** Whether the wrapped view is scrolled to its top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Hides the header again after a refresh. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPull = 0;
        mHeaderText.setVisibility(GONE);
        mHeader.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mPull = (int) Math.max(0, (event.getY() - mDownY) / FRICTION);
            showHeader(mPull, mPull >= mThreshold ? "松开刷新" : "下拉刷新");
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            if (mPull >= mThreshold && mOnRefreshListener != null) {
                mRefreshing = true;
                showHeader(0, "正在刷新...");
                mOnRefreshListener.onRefresh(this);
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }

    private void showHeader(int pull, String text) {
        mHeaderText.setText(text);
        mHeaderText.setVisibility(VISIBLE);
        mHeader.setPadding(0, pull, 0, 0);
    }
}
