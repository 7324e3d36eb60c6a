/*
 * Static helpers for one runtime permission: one asks the system to prompt for it, with the answer
 * arriving in the activity's onRequestPermissionsResult under requestCode, and the other reports
 * whether it is already granted.
 */
package am.gsoft.BabyLoading;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class GrandPermission {

    public static void requestPermissionGranted(Activity activity, final int requestCode, String permissionName)
    {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
    }

    public static boolean isPermissionGranted(Activity activity, String permissionName)
    {
        return (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permissionName) == PackageManager.PERMISSION_GRANTED);
    }

}
