/*
 * Reads the current display's width in pixels from the context's resources.
 */
package lv.meldenia.util;

import android.content.Context;

public class DeviceUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
