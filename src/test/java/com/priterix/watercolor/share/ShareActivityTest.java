/*
 * Tests the share screen opened as the editor opens it, with a 300x200 watercolor_1.jpg in the
 * session cache folder and style 4. Saving is checked with the storage permission granted, where
 * the file is copied into the public pictures folder and a media scan is broadcast, and with the
 * permission denied, where an error shows. Sharing is checked through the chooser intent it starts
 * and through an app that no activity resolves. The save and share actions are expected to log an
 * analytics event carrying the style number.
 */
package com.priterix.watercolor.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.priterix.watercolor.R;
import com.priterix.watercolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private File image;
    private ShareActivity activity;

    /**
     * Opens the share screen as the editor does, with an image in the session folder.
     */
    @Before
    public void setUp() throws Exception {
        // Runs before the screen is built, so FileProvider resolves paths against this test's
        // cache folder.
        TestSupport.resetLibraryState();
        File session = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "session");
        image = TestSupport.writeJpeg(new File(session, "watercolor_1.jpg"), 300, 200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("resized_image", image.getAbsolutePath())
                .putExtra("selected_style", 4);
        activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void saveCopiesIntoPicturesScansAndLogs() throws Exception {
        // The permission is granted before the click, so the save runs without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.click(activity.findViewById(R.id.save_button));

        // The save result is polled for, since the snackbar may follow background work.
        assertTrue(TestSupport.waitFor(() -> "Image saved".equals(TestSupport.snackbarText(activity))));
        // The file keeps its name inside a Watercolor folder under the public pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Watercolor/watercolor_1.jpg");
        // Equal bytes show that the file is copied, not encoded again.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, and it must be the scan request for the saved
        // file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertLogged("item_id=Save");
    }

    @Test
    public void saveWithPermissionDeniedShowsSaveError() throws Exception {
        TestSupport.click(activity.findViewById(R.id.save_button));
        // Without the permission, the click records a request for it. The denial is then passed in
        // by hand with request code 1, because the request is only recorded here and never
        // answered.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The image could not be saved", TestSupport.snackbarText(activity));
    }

    @Test
    public void shareOpensChooserWithContentUriAndUpGoesBack() {
        TestSupport.click(activity.findViewById(R.id.share_button));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream uri comes from the app's FileProvider, which maps the session folder to the
        // session path segment.
        assertEquals("content://com.priterix.watercolor.fileprovider/session/watercolor_1.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertLogged("item_id=Shared");

        // The home item is what the toolbar's up arrow sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledShowsShareError() {
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which the screen reports in a snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.click(activity.findViewById(R.id.whatsapp_button));

        assertEquals("The image could not be shared: the app is not installed", TestSupport.snackbarText(activity));
        // The analytics event is logged even though the share failed.
        assertLogged("item_id=SharedWhatsapp");
    }

    private static void assertLogged(String analyticsParam) {
        // An event matches only if its log line holds both the item id and item_name=4, the style
        // passed in setUp.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(analyticsParam) && item.msg.contains("item_name=4")) {
                return;
            }
        }
        throw new AssertionError("no analytics event with " + analyticsParam);
    }
}
