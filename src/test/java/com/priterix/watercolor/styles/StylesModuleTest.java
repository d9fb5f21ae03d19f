/*
 * Runs one StylesModule style job against a local HttpServer on a free loopback port. `handle`
 * answers job creation with job 7 and reports progress 50 until more than 1.5 s have passed since
 * creation, then 100. It fails the first download of result 7_1 with 503. The listener stores
 * either the result file or the error code in one AtomicReference, and the test requires a file
 * holding exactly RESULT.
 */
package com.priterix.watercolor.styles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.priterix.watercolor.TestSupport;
import com.priterix.watercolor.di.AppModule;
import com.priterix.watercolor.edit.listener.StyleListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A style job against a filter server that needs time: the job finishes after a second and a
 * half, and the first download of its result fails.
 */
@RunWith(RobolectricTestRunner.class)
public class StylesModuleTest {
    /**
     * Not a real JPEG; comparing raw bytes checks that the download reaches the file unchanged.
     */
    private static final byte[] RESULT = "painted photo".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Set when the job is created; the progress answers are measured from it.
     */
    private long jobStart;
    private final AtomicInteger downloads = new AtomicInteger();

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from reaching this stopped server.
        server.stop(0);
        System.clearProperty("watercolor.server");
    }

    @Test
    public void slowJobWithAFailedFirstDownloadStillDeliversTheResult() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // Must be set before `AppModule.serverUrl()` reads it, or the module would target another
        // server.
        System.setProperty("watercolor.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppModule module = new AppModule(AppModule.serverUrl());
        FilterApi api = module.provideApiService(module.provideHttpClient(), module.provideGson());
        File session = Files.createTempDirectory("session").toFile();
        File photo = TestSupport.writeJpeg(new File(session, "photo.jpg"), 40, 30);

        // Callbacks may come from another thread; the value is a File on success or an Integer
        // error code.
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new StylesModule(api, new File(session, "styles")).loadStyle(photo,
                new Gson().fromJson("{\"id\":1}", Style.class), new StyleListener() {
                    @Override public void onProcessingStarted() {
                    }

                    @Override public void onStyleProgress(int percent) {
                    }

                    @Override public void onStyleReady(File resultFile) {
                        outcome.set(resultFile);
                    }

                    @Override public void onStyleError(int code) {
                        outcome.set(code);
                    }
                });

        // Fails if waitFor reports that no callback arrived.
        assertTrue(TestSupport.waitFor(() -> outcome.get() != null));
        // On failure, the message shows the error code that arrived instead.
        assertTrue("error " + outcome.get(), outcome.get() instanceof File);
        assertArrayEquals(RESULT, Files.readAllBytes(((File) outcome.get()).toPath()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if (path.equals("/filterjobs.json")) {
            jobStart = System.currentTimeMillis();
            body = "{\"id\":7,\"progress\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/filterjobs/7.json")) {
            // For example, a poll 1.2 s after creation gets 50 and one at 1.6 s gets 100.
            boolean done = System.currentTimeMillis() - jobStart > 1500;
            body = ("{\"progress\":" + (done ? 100 : 50) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/resources/filterjobs/7_1_res.jpg") && downloads.incrementAndGet() > 1) {
            body = RESULT;
        } else {
            // Any unknown path, and the first result download, get a 503 with no body.
            code = 503;
            body = new byte[0];
        }
        exchange.getRequestBody().close();
        // For HttpExchange, a length of -1 means the response has no body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
