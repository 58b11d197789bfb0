/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout), which Maven Central
 * does not serve. Refresh and load-more are started only from code (startRefresh, startLoadMore);
 * there is no pull gesture and no header or footer is drawn. Only the members the app calls.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.View;

/** Only its class name is used, as the default footer. */
public class LoadingView extends View {
    public LoadingView(Context context) {
        super(context);
    }
}
