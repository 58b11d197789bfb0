/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout), which Maven Central
 * does not serve. Refresh and load-more are started only from code (startRefresh, startLoadMore);
 * there is no pull gesture and no header or footer is drawn. Only the members the app calls.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    /** Class names of the header and footer views; kept only, as none is drawn. */
    private static String defaultHeader;
    private static String defaultFooter;

    private RefreshListenerAdapter refreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean floatRefresh;
    private boolean enableOverScroll = true;
    private boolean enableRefresh = true;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    public static void setDefaultFooter(String className) {
        defaultFooter = className;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /**
     * The listener is called from a post, so one set right after this call (as the app does) still
     * gets it. Ignored while a refresh is running.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        post(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    /** As startRefresh, for load-more. */
    public void startLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        post(() -> {
            if (refreshListener != null) {
                refreshListener.onLoadMore(this);
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }
}
