/*
 * Watches each touch as it is dispatched without consuming it, so the child view still scrolls
 * normally while a pull is tracked. ACTION_DOWN records whether each end may be pulled, given the
 * mode and the subclass checks. ACTION_MOVE picks the header or the footer from the sign of the
 * drag and updates its label. ACTION_UP either starts a refresh and calls the listener, or hides
 * the layout again. mRefreshing blocks all tracking until onRefreshComplete clears it, and the
 * labels can be changed through a LoadingLayoutProxy.
 */
package com.evsaro.commonlibrary.jhlibrary.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that can be pulled past its start to refresh and past its end to load more. A pull
 * longer than PULL_DP shows the release label; letting go there shows the refreshing label and
 * calls OnRefreshListener2 until onRefreshComplete. Subclasses place the two loading layouts and
 * say when the view sits at its start or its end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The pull distance in dp that arms a release; dispatchTouchEvent multiplies it by the density
     * at the moment it compares.
     */
    private static final int PULL_DP = 60;

    /**
     * PULL_FROM_START allows only the header, PULL_FROM_END only the footer, and BOTH allows both;
     * the default is PULL_FROM_START.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Created by the subclass in createRefreshableView and added as the only child at full size;
     * the subclass decides where the two loading layouts go.
     */
    protected final T mRefreshableView;
    protected final LoadingLayout mHeaderLayout;
    protected final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    /**
     * Set on each ACTION_DOWN and kept for the whole gesture, so a view that scrolls to an end
     * mid-drag does not arm a pull until the next press.
     */
    private boolean mReadyStart, mReadyEnd;
    /**
     * The y of the press; every move measures its drag against this point.
     */
    private float mDownY;
    /**
     * The layout shown by the current gesture, or null when no pull is in progress.
     */
    private LoadingLayout mPulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both layouts are built before createRefreshableView runs, so a subclass can place them
        // in its own constructor, which runs after this one.
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载...");
        // Called from this constructor before the subclass's own field initializers have run, so
        // an override must not rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The labels of the start layout, the end layout or both.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Each call returns a new proxy that holds only the layouts asked for; passing false for
        // both gives a proxy whose setters change nothing.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.layouts.add(mFooterLayout);
        }
        return proxy;
    }

    public void onRefreshComplete() {
        // Clears the flag first, so the next ACTION_DOWN is tracked again; both layouts are hidden
        // whichever one was refreshing.
        mRefreshing = false;
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a refresh runs, touches are passed on untracked, so no second pull can begin.
        if (!mRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    // Under PULL_FROM_END the start is never armed; under BOTH each end is checked
                    // on its own.
                    mReadyStart = mMode != Mode.PULL_FROM_END && isReadyForPullStart();
                    mReadyEnd = mMode != Mode.PULL_FROM_START && isReadyForPullEnd();
                    mPulled = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive dy means the finger moved down from the press point.
                    float dy = ev.getY() - mDownY;
                    // A downward drag picks the header only if the start was armed, and an upward
                    // drag the footer only if the end was armed; anything else picks null.
                    LoadingLayout pulled = dy > 0 && mReadyStart ? mHeaderLayout : (dy < 0 && mReadyEnd ? mFooterLayout : null);
                    // Hides the layout shown earlier when the drag crosses back over the press
                    // point; under BOTH, pulling down and then up past the start swaps header for
                    // footer.
                    if (pulled != mPulled && mPulled != null) {
                        mPulled.hide();
                    }
                    mPulled = pulled;
                    if (pulled != null) {
                        // With density 3 the threshold is 180 px; a 200 px drag shows the release
                        // label, and dropping back to 150 px shows the pull label again.
                        pulled.showPull(Math.abs(dy) > PULL_DP * getResources().getDisplayMetrics().density);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // released was set by the last showPull, so letting go counts only if the drag
                    // was past the threshold at its last move.
                    if (mPulled != null && mPulled.released) {
                        // Set before the listener runs, so the listener may call onRefreshComplete
                        // at once and clear it again.
                        mRefreshing = true;
                        mPulled.showRefreshing();
                        if (mOnRefreshListener != null) {
                            if (mPulled == mHeaderLayout) {
                                mOnRefreshListener.onPullDownToRefresh(this);
                            } else {
                                mOnRefreshListener.onPullUpToRefresh(this);
                            }
                        }
                    } else if (mPulled != null) {
                        mPulled.hide();
                    }
                    mPulled = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mPulled != null) {
                        mPulled.hide();
                    }
                    mPulled = null;
                    break;
            }
        }
        // Always passes the event on, so the wrapped view keeps receiving it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The labels shown while pulling, ready to release and refreshing, with the last-updated
     * line under them. Hidden while idle.
     */
    public static class LoadingLayout extends LinearLayout {
        private final TextView label;
        private final TextView lastUpdated;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;
        /**
         * Written by showPull, cleared by hide and read by the outer view on ACTION_UP;
         * showRefreshing leaves it as it is.
         */
        boolean released;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 12 dp of vertical padding, converted by truncating the density product.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            label = new TextView(context);
            lastUpdated = new TextView(context);
            // The last-updated line stays hidden until a proxy sets a non-empty text.
            lastUpdated.setVisibility(GONE);
            addView(label);
            addView(lastUpdated);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            // Starts hidden; the outer view makes it visible only during a pull or a refresh.
            setVisibility(GONE);
        }

        void showPull(boolean release) {
            // true means the drag has passed the threshold and a release would start a refresh.
            released = release;
            label.setText(release ? releaseLabel : pullLabel);
            setVisibility(VISIBLE);
        }

        void showRefreshing() {
            label.setText(refreshingLabel);
            setVisibility(VISIBLE);
        }

        void hide() {
            released = false;
            setVisibility(GONE);
        }
    }

    public static class LoadingLayoutProxy {
        /**
         * Holds the layouts chosen by getLoadingLayoutProxy; every setter loops over all of them.
         */
        private final List<LoadingLayout> layouts = new ArrayList<>();

        public void setLastUpdatedLabel(CharSequence text) {
            for (LoadingLayout layout : layouts) {
                layout.lastUpdated.setText(text);
                // A null or empty text hides the line; otherwise the text is set and shown at
                // once.
                layout.lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
            }
        }

        public void setPullLabel(CharSequence text) {
            for (LoadingLayout layout : layouts) {
                // Only stored; the text appears the next time showPull runs, not on a layout
                // already showing.
                layout.pullLabel = text;
            }
        }

        public void setReleaseLabel(CharSequence text) {
            for (LoadingLayout layout : layouts) {
                layout.releaseLabel = text;
            }
        }

        public void setRefreshingLabel(CharSequence text) {
            for (LoadingLayout layout : layouts) {
                layout.refreshingLabel = text;
            }
        }
    }
}
