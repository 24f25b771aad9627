package com.jalvedex.util;

import android.content.res.Resources;

public final class DisplayUtil {
    /** The dialog's edge and close image's side: 32dp in pixels. */
    public static int getEdgeSize() {
        // At density 1.5: 32 × 1.5 + 0.5 = 48.5, truncated to 48.
        return (int) (32 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
