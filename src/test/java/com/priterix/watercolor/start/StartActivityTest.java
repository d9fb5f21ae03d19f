/*
 * Robolectric tests that start StartActivity through the app's launcher intent and drive its
 * Camera and Import buttons. The helpers `installHandler`, `pickFromGallery` and `takePhoto`
 * register fake handler activities so the activity's implicit intents resolve. They then hand a
 * result back with `receiveResult`, as a gallery or camera app would.
 * `assertEditorOpenedWith1000By750` checks where each successful flow ends: it reads the next
 * started intent, requires EditActivity, and opens the `input_image` file from the external cache
 * `session` folder. Both sources are 4:3 (1600x1200 picked, 2000x1500 shot), and both must arrive
 * as 1000x750.
 */
package com.priterix.watercolor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.R;
import com.priterix.watercolor.TestSupport;
import com.priterix.watercolor.edit.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetLibraryState();
        // The intent comes from the manifest, so the assertion below checks that StartActivity is
        // the launcher entry; if the package had no launcher, `launch` would be null and setUp
        // would fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priterix.watercolor");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume, so its views exist before
        // any test clicks them.
        controller = Robolectric.buildActivity(StartActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void launcherOpensStartScreenWithItsButtons() {
        assertTrue(activity.getApplication() instanceof NeuralEffectsApplication);
        assertEquals("Camera", ((Button) activity.findViewById(R.id.button_camera)).getText().toString());
        assertEquals("Import", ((Button) activity.findViewById(R.id.button_import)).getText().toString());
    }

    @Test
    public void importOpensEditorWithThePickResizedIntoTheSession() throws Exception {
        // 1600x1200 keeps the 4:3 ratio of the expected 1000x750 result.
        File picked = TestSupport.writeJpeg(new File(Files.createTempDirectory("pick").toFile(), "p.jpg"), 1600, 1200);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Lets the activity's own ContentResolver open this content URI and read the JPEG written
        // above.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));

        pickFromGallery(uri);

        assertEditorOpenedWith1000By750();
    }

    @Test
    public void importWithoutPermissionAsksAndShowsErrorWhenDenied() {
        TestSupport.click(activity.findViewById(R.id.button_import));
        // Nothing in setUp grants storage permission, so tapping Import must first request it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Plays the user's denial by calling the callback directly with the presenter's request
        // code.
        activity.onRequestPermissionsResult(StartPresenterImpl.PERMISSION_REQUEST_WRITE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("No permission to read images", TestSupport.snackbarText(activity));
    }

    @Test
    public void unreadablePickShowsSelectImageError() throws Exception {
        // The file does not exist in the cache folder, so opening the picked URI fails.
        pickFromGallery(Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg")));

        assertEquals("The selected image could not be read", TestSupport.snackbarText(activity));
        // After a failed read, no editor may be started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraShotOpensEditorResized() throws Exception {
        Intent camera = takePhoto();
        // No data intent: the camera delivers through the EXTRA_OUTPUT URI, not through the
        // result.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        assertEditorOpenedWith1000By750();
    }

    @Test
    public void cameraShotSurvivesTheScreenBeingRecreatedMeanwhile() throws Exception {
        Intent camera = takePhoto();
        // The activity is rebuilt between launching the camera and receiving its result, so the
        // new instance must still find the shot written to the earlier output URI.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        assertEditorOpenedWith1000By750();
    }

    /**
     * Taps Camera and writes a 2000x1500 shot where the camera intent asks for it.
     */
    private Intent takePhoto() throws Exception {
        // No data type, because a capture intent carries only the output extra.
        installHandler(MediaStore.ACTION_IMAGE_CAPTURE, null);

        TestSupport.click(activity.findViewById(R.id.button_camera));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        File shot = TestSupport.writeJpeg(new File(Files.createTempDirectory("shot").toFile(), "s.jpg"), 2000, 1500);
        // Writes through the app's own resolver, so the content URI the activity handed out must
        // accept writes.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        return camera;
    }

    private void pickFromGallery(Uri uri) throws Exception {
        // Granting first skips the permission request, so the tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installHandler(Intent.ACTION_GET_CONTENT, "image/*");
        TestSupport.click(activity.findViewById(R.id.button_import));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picked image travels as the result intent's data URI.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void installHandler(String action, String type) throws Exception {
        ComponentName handler = new ComponentName("org.example.handler", "org.example.handler.Main");
        IntentFilter filter = new IntentFilter(action);
        if (type != null) {
            filter.addDataType(type);
        }
        // Android adds CATEGORY_DEFAULT to implicit intents passed to startActivity, so without it
        // this filter would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The component only has to exist in the shadow package manager; no such activity runs.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private void assertEditorOpenedWith1000By750() throws Exception {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        File input = new File(editor.getStringExtra("input_image"));
        // The editor input must sit in `session` directly under the external cache folder.
        assertEquals(new File(activity.getExternalCacheDir(), "session"), input.getParentFile());
        BufferedImage image = ImageIO.read(input);
        assertEquals(1000, image.getWidth());
        assertEquals(750, image.getHeight());
    }
}
