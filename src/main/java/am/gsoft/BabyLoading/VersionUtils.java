/*
 * Tells whether the device runs an API level above 14, that is 15 or later.
 */
package am.gsoft.BabyLoading;

import android.os.Build;

public class VersionUtils {

    public static boolean isAfter14() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
