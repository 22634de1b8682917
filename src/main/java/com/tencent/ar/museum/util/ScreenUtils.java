package com.tencent.ar.museum.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
public final class ScreenUtils {

    /**
     * Rounds to the nearest pixel, so 0.5dp at density 3 gives 2.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
