// Replacement of the pull-to-refresh library (handmark): a small own version with the members the
// app calls, not the library's code. A drag past the start of the content asks the listener for
// onPullDownToRefresh, a drag past its end for onPullUpToRefresh, as the mode allows; a label shows
// until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The labels shown while refreshing. */
    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            showLabels();
        }
    }

    private final T mRefreshableView;
    private final TextView mStartLabel;
    private final TextView mEndLabel;
    private final LoadingLayoutProxy mLoadingLayoutProxy = new LoadingLayoutProxy();
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private CharSequence mLastUpdatedLabel;
    private Mode mRefreshing; // the end being refreshed, null when idle
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mStartLabel = createLabel(context);
        mEndLabel = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mEndLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        return label;
    }

    /** The scrolling view; the start label goes into it as its first (header) row. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected TextView getStartLabel() {
        return mStartLabel;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public boolean isRefreshing() {
        return mRefreshing != null;
    }

    public void onRefreshComplete() {
        mRefreshing = null;
        showLabels();
    }

    private void showLabels() {
        CharSequence text = mLastUpdatedLabel != null ? "正在载入…\n" + mLastUpdatedLabel : "正在载入…";
        mStartLabel.setText(text);
        mEndLabel.setText(text);
        mStartLabel.setVisibility(mRefreshing == Mode.PULL_FROM_START ? View.VISIBLE : View.GONE);
        mEndLabel.setVisibility(mRefreshing == Mode.PULL_FROM_END ? View.VISIBLE : View.GONE);
    }

    /** Watches each drag on its way to the list: a drag beyond the list's start or end starts a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mRefreshing == null && mOnRefreshListener != null) {
            float dy = event.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mRefreshing = Mode.PULL_FROM_START;
                showLabels();
                mOnRefreshListener.onPullDownToRefresh(this);
            } else if (-dy > slop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mRefreshing = Mode.PULL_FROM_END;
                showLabels();
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
