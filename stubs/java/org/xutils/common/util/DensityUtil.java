/*
 * Stand-in for xUtils3's org.xutils.common.util.DensityUtil: dp to pixels with the screen density
 * of x.app() (or of the system display before Ext.init).
 */
package org.xutils.common.util;

import android.content.res.Resources;

import org.xutils.x;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        Resources res = x.app() != null ? x.app().getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }
}
