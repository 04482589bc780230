package com.elvero.communityfirst.base.utils;

import android.content.Context;

public class GraphicsUtils {

    /**
     * Density-independent pixels to pixels for the context's display, e.g. 50 dp is 100 px at
     * density 2.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
