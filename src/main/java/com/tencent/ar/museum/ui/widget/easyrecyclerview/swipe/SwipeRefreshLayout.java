/*
 * Adds nothing to the support library's SwipeRefreshLayout; each constructor hands its arguments
 * to the matching superclass constructor.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of EasyRecyclerView and the discovery page.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
