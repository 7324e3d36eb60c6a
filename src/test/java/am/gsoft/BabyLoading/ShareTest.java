/*
 * Tests the share action. With write permission, a tap draws the screen into Pic_Baby.jpg and
 * hands it to a chooser with the person's name, and destroying the activity removes the file.
 * Without the permission, the tap only requests it, and the chooser appears only after a granted
 * result.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics lets the screen be drawn into a real bitmap and compressed to JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    private static void tapShare(MainActivity activity) {
        ArrayList<View> buttons = new ArrayList<>();
        // Searches the whole window for views showing the text Share and taps the first one. The
        // call throws if there is none.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Share", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** The shared JPEG, after checking that the chooser sends it with the person's name. */
    private static File shared(MainActivity activity) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals("Ann", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("BabyLoading", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Pic_Baby.jpg", file.getName());
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG file begins with the bytes FF D8, so these reads check the format, not just
            // the file name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        return file;
    }

    @Test
    public void shareWritesTheScreenAsJpegAndDeletesItOnDestroy() throws Exception {
        Saved.person("Ann", 50, 280);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapShare(controller.get());
        File file = shared(controller.get());
        // Runs the lifecycle through destroy, which is where the shared file is expected to be
        // deleted.
        controller.pause().stop().destroy();
        assertFalse(file.exists());
    }

    @Test
    public void shareAsksForThePermissionFirst() throws Exception {
        Saved.person("Ann", 50, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reading alone is not enough: the picture is written to external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapShare(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action. Nothing
        // else was started, so no chooser opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A denied result opens no chooser, and a granted one for the same request runs the share
        // and yields a non-empty file.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shared(activity).length() > 0);
    }
}
