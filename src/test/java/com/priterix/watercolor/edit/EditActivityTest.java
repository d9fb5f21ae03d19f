/*
 * Runs the editor screen end to end under Robolectric against the local filter server that
 * TestSupport starts: loading styles, applying and caching them, intensity, hiding controls, the
 * watermark, purchases, the store prompt, sharing and closing. Each test launches its own editor
 * and then polls with waitFor, because styles, thumbnails and filtered previews arrive from
 * background threads. The server is started once for the class and again after each test, so a
 * test that stops it does not leave the next one without it. tearDown also resets Glide and the
 * remote config defaults, which would otherwise carry over between tests.
 */
package com.priterix.watercolor.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.priterix.watercolor.R;
import com.priterix.watercolor.TestSupport;
import com.priterix.watercolor.inapp.InAppActivity;
import com.priterix.watercolor.share.ShareActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditActivityTest {
    /**
     * Set by launch(). Each test calls a launch helper first, so these fields hold the views of
     * that test's editor.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity activity;
    private RecyclerView list;
    private ImageView preview;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {

        // Glide keeps a single instance across tests, and tearing it down lets the next editor
        // build a fresh one.
        Glide.tearDown();
        // In this class only storePromptOnRowNineUntilAccepted sets defaults, and clearing them
        // keeps its prompt settings out of later tests.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
        // startServer reuses the remembered port, so after a test stops the server, the next
        // test's app finds it again at the same address.
        TestSupport.startServer();
    }

    private void launch() throws Exception {
        controller = TestSupport.launchEditor();
        activity = controller.get();
        list = activity.findViewById(R.id.effect_list);
        preview = activity.findViewById(R.id.effect_image);
    }

    private void launchWithStyles() throws Exception {
        launch();
        // Styles load asynchronously, and a bound first row shows that the list has been filled.
        assertTrue(TestSupport.waitFor(() -> row(0) != null));
    }

    /**
     * Returns null while the position has no bound holder, for example before the adapter has data
     * or while the row is scrolled away. Callers poll on that.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void tapRow(final int position) throws Exception {
        // Scrolling only requests a layout, so the click waits until the target row is bound and
        // really reaches it.
        list.scrollToPosition(position);
        assertTrue(TestSupport.waitFor(() -> row(position) != null));
        TestSupport.click(row(position));
    }

    private Drawable applyStyle(int position) throws Exception {
        // Keeping the previous drawable means success needs a new image, so applying a style works
        // even while a preview is already shown. A tap that never yields a new drawable fails
        // after waitFor's timeout.
        final Drawable before = preview.getDrawable();
        tapRow(position);
        assertTrue(TestSupport.waitFor(() -> preview.getDrawable() != null && preview.getDrawable() != before));
        assertEquals(View.VISIBLE, preview.getVisibility());
        return preview.getDrawable();
    }

    @Test
    public void showsPhotoAndStylesWithThumbnailsAndLocks() throws Exception {
        launchWithStyles();
        // Twelve styles are expected from the server started in startServer.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(TestSupport.waitFor(() -> ((ImageView) row(0).findViewById(R.id.item_thumbnail)).getDrawable() != null));
        assertTrue(TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.original_image)).getDrawable() != null));
        assertTrue(TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.blur_image_bg)).getDrawable() != null));
        // No style has been chosen yet, so the filtered preview stays hidden while the original
        // and the blurred background show.
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.item_lock_icon).getVisibility());
        // Row 0 is free and row 3 is locked, a split that
        // lockedStyleOpensStylePurchaseWithoutSelecting and InAppActivityTest also rely on.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.item_lock_icon).getVisibility());
    }

    @Test
    public void serverDownShowsNoStylesUntilRefresh() throws Exception {
        // The server is stopped before launch, so the first style request fails.
        TestSupport.stopServer();
        launch();
        assertTrue(TestSupport.waitFor(() -> "No styles available".equals(TestSupport.snackbarText(activity))));

        TestSupport.startServer();
        // The snackbar's action triggers the retry, and the server is up again first so that the
        // retry can succeed.
        TestSupport.click(activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12));
    }

    @Test
    public void appliesStyleRefiltersUsesCacheAndReportsFailure() throws Exception {
        launchWithStyles();
        applyStyle(0);
        // Applying a second style must replace the first preview and move the selector to the row
        // that was tapped.
        applyStyle(1);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_selector).getVisibility());

        TestSupport.stopServer();
        // With the server down, style 0 still yields a new preview, so it must come from what the
        // first request kept. Style 2 was never fetched, so it fails with the error snackbar.
        applyStyle(0);
        tapRow(2);
        assertTrue(TestSupport.waitFor(() -> "Something went wrong".equals(TestSupport.snackbarText(activity))));
    }

    @Test
    public void intensityBarSetsPreviewAlpha() throws Exception {
        launchWithStyles();
        applyStyle(0);
        // A freshly applied style shows at full opacity.
        assertEquals(1f, preview.getAlpha(), 0.001f);

        ((SeekBar) activity.findViewById(R.id.intensity_seekbar)).setProgress(51);
        // setProgress calls the bar's change listener as a drag would, and progress 51 must give
        // alpha 0.2 (51 / 255).
        assertEquals(0.2f, preview.getAlpha(), 0.001f);
    }

    @Test
    public void tapOnPreviewHidesAndShowsControls() throws Exception {
        launchWithStyles();
        applyStyle(0);
        // The first tap on the preview hides the style list and the intensity bar, and the second
        // tap brings them back.
        TestSupport.click(preview);
        // No frames are drawn here, so the fades are driven by hand before the final visibility is
        // checked.
        finishFades();
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.intensity_view).getVisibility());

        TestSupport.click(preview);
        finishFades();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.intensity_view).getVisibility());
    }

    /**
     * Runs the list's and the intensity bar's fades to their end, as drawing the screen would.
     */
    private void finishFades() {
        for (int id : new int[]{R.id.effect_list, R.id.intensity_view}) {
            Animation fade = activity.findViewById(id).getAnimation();
            long now = AnimationUtils.currentAnimationTimeMillis();
            // The first call at the current time starts the fade. The second call, one second
            // later, is taken as past the fade's end, which fires its end callback.
            fade.getTransformation(now, new Transformation());
            fade.getTransformation(now + 1000, new Transformation());
        }
        // Runs the work that the end callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watermarkShowsAnimatesAndOpensWatermarkPurchase() throws Exception {
        launch();
        final ImageView watermark = activity.findViewById(R.id.watermark);
        // The watermark appears after launch without waiting for the style list.
        assertTrue(TestSupport.waitFor(() -> watermark.getVisibility() == View.VISIBLE));
        Drawable first = watermark.getDrawable();
        // Eleven seconds of clock, with frames stepped through the paused choreographer, is enough
        // for the animation to swap the drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotSame(first, watermark.getDrawable());

        TestSupport.click(watermark);
        // The watermark opens purchase type 1, while a locked style opens type 0.
        assertPurchaseScreenOpened(1);

        // Once the editor is gone, the cycle under way ends and none follows it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The drawable is sampled only after the running cycle has had time to end, so that
        // cycle's last frame is not read as a new one.
        Drawable last = watermark.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertSame(last, watermark.getDrawable());
    }

    @Test
    public void lockedStyleOpensStylePurchaseWithoutSelecting() throws Exception {
        launchWithStyles();
        tapRow(3);
        assertPurchaseScreenOpened(0);
        // Neither the selector nor the progress indicator shows, so tapping a locked row starts no
        // filtering.
        assertEquals(View.GONE, row(3).findViewById(R.id.item_selector).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    private void assertPurchaseScreenOpened(int type) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppActivity.class.getName(), started.intent.getComponent().getClassName());
        // The editor uses request code 1 for both kinds of purchase.
        assertEquals(1, started.requestCode);
        assertEquals(type, started.intent.getIntExtra("purchase_type", -1));
    }

    @Test
    public void storePromptOnRowNineUntilAccepted() throws Exception {
        Map<String, Object> remote = new HashMap<>();
        remote.put("filter_prompt_android", 1L);
        remote.put("title_prompt_android", "Enjoying it?");
        remote.put("description_prompt_android", "Rate us in the store");
        // Defaults stand in as the remote values the editor reads, since nothing is fetched, and
        // tearDown clears them afterwards.
        FirebaseRemoteConfig.getInstance().setDefaults(remote);
        launchWithStyles();

        tapRow(9);
        // The latest dialog shown in this test's runtime is read, so the prompt must come from
        // this tap.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying it?", shadowOf(prompt).getTitle().toString());
        // Declining leaves the prompt armed, which the second tap on row 9 shows.
        TestSupport.click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));

        tapRow(9);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.priterix.watercolor", store.getDataString());
        // Accepting opens the store entry for the app's package and stores 0 under the promptnow
        // key.
        assertEquals(0, activity.getSharedPreferences("com.priterix.watercolor", Context.MODE_PRIVATE)
                .getInt("com.priterix.watercolor.promptnow", -1));

        applyStyle(9);
        // The same dialog object is still the latest, so no new prompt appeared, and applyStyle
        // confirms the tap now filters instead.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareNeedsAStyleThenWritesItWithTheWatermark() throws Exception {
        launchWithStyles();
        TestSupport.click(activity.findViewById(R.id.share_button));
        // Without a chosen style, share only shows this hint and starts nothing.
        assertEquals("Choose a style first", TestSupport.snackbarText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        applyStyle(2);
        TestSupport.click(activity.findViewById(R.id.share_button));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Row position 2 is sent as style 3, so this extra counts styles from 1.
        assertEquals(3, share.getIntExtra("selected_style", -1));
        BufferedImage image = ImageIO.read(new File(share.getStringExtra("resized_image")));
        // The shared image keeps the 800 px width of the photo that was launched.
        assertEquals(800, image.getWidth());
        // The photo's bottom-right is yellow; style 3 inverts it to blue, and the watermark covers
        // the corner in light grey.
        assertClose(0x0000FF, image.getRGB(790, 500));
        // The pixel at (795, 595) is 5 px in from the bottom-right corner of the 800x600 image.
        assertClose(0xE0E0E0, image.getRGB(795, 595));
    }

    private static void assertClose(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 40 to allow for
        // JPEG changes, and ignores alpha. For example, expected 0x0000FF passes against 0x0A08F0,
        // whose bytes are 10, 8 and 15 off.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 40);
        }
    }

    @Test
    public void closeGoesBackToStart() throws Exception {
        launch();
        TestSupport.click(activity.findViewById(R.id.close_button));
        // Going back is checked only as the editor finishing. No started activity is asserted.
        assertTrue(activity.isFinishing());
    }
}
