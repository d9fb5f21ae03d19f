package com.priterix.watercolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priterix.watercolor.edit.EditActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import filterserver.FilterServer;

/**
 * Shared by the tests: the filter server stand-in on loopback, test photos, and waiting for the
 * app's background work.
 */
public final class TestSupport {
    private static HttpServer server;
    private static int port;

    private TestSupport() {
    }

    /**
     * Starts the filter server stand-in, on the port it had before if it ran already, and points
     * the app at it. Call before the app starts, e.g. from @BeforeClass.
     */
    public static void startServer() throws IOException {
        if (server == null) {
            server = FilterServer.start(port);
            port = server.getAddress().getPort();
        }
        System.setProperty("watercolor.server", "http://127.0.0.1:" + port + "/");
    }

    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    /**
     * Opens the editor as the start screen does, with an 800x600 photo in the session folder.
     */
    public static ActivityController<EditActivity> launchEditor() throws Exception {
        // Frames run only as the test moves the clock, or the watermark's endless animation never
        // lets the looper go idle.
        ShadowChoreographer.setPaused(true);
        resetLibraryState();
        File session = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "session");
        File photo = writeJpeg(new File(session, "tmp_photo.jpg"), 800, 600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("input_image", photo.getAbsolutePath());
        return Robolectric.buildActivity(EditActivity.class, intent).setup();
    }

    public static File writeJpeg(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setPaint(new GradientPaint(0, 0, Color.BLUE, width, height, Color.YELLOW));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Runs the main looper a frame at a time until the condition holds, giving background threads
     * time between frames; false after about ten seconds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Clicks and runs the next frame, so that the click handler's re-enabling post, held back
     * until the layout pass, runs and the next click counts too.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The support library keeps state in statics that outlive a test's app: the last shown
     * snackbar, which would hold back the next one, and FileProvider's roots, which name the
     * folders of the test that first used it. Forget both before a test starts its screen.
     */
    public static void resetLibraryState() throws Exception {
        forget("android.support.design.widget.SnackbarManager", "snackbarManager", null);
        forget("android.support.v4.content.FileProvider", "sCache", new HashMap<>());
    }

    private static void forget(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView text = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
