/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout), which Maven Central
 * does not serve. Refresh and load-more are started only from code (startRefresh, startLoadMore);
 * there is no pull gesture and no header or footer is drawn. Only the members the app calls.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
