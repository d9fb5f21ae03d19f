// Stand-in for the style-filter HTTP server, which the app cannot reach here.
// It paints the uploaded photo with a simple image operation per style
// (grayscale, sepia, blur, ...); this is not the real server's painting.
// Run: java stubs/server/filterserver/FilterServer.java [port]   (default 3000)
package filterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class FilterServer {

    /** One catalog entry: id is position + 1. */
    static final class Style {
        final String name;
        final boolean locked;
        final UnaryOperator<BufferedImage> op;

        Style(String name, boolean locked, UnaryOperator<BufferedImage> op) {
            this.name = name;
            this.locked = locked;
            this.op = op;
        }
    }

    static final Style[] STYLES = {
        new Style("Grayscale", false, img -> map(img, p -> { int l = lum(p); return rgb(l, l, l); })),
        new Style("Sepia", false, img -> map(img, p -> rgb(
                (int) (.393 * r(p) + .769 * g(p) + .189 * b(p)),
                (int) (.349 * r(p) + .686 * g(p) + .168 * b(p)),
                (int) (.272 * r(p) + .534 * g(p) + .131 * b(p))))),
        new Style("Invert", false, img -> map(img, p -> 0xFFFFFF ^ p)),
        new Style("Posterize", true, img -> map(img, p -> rgb(r(p) / 64 * 85, g(p) / 64 * 85, b(p) / 64 * 85))),
        new Style("Edges", false, img -> convolve(img, new float[] {-1, -1, -1, -1, 8, -1, -1, -1, -1}, 3, 0)),
        new Style("Blur", true, img -> convolve(img, box(5), 5, 0)),
        new Style("Warm", false, img -> map(img, p -> rgb(r(p) + 40, g(p) + 10, b(p) - 40))),
        new Style("Cool", true, img -> map(img, p -> rgb(r(p) - 40, g(p) + 5, b(p) + 40))),
        new Style("Contrast", false, img -> map(img, p -> rgb(stretch(r(p)), stretch(g(p)), stretch(b(p))))),
        new Style("Pixelate", false, img -> pixelate(img, 8)),
        new Style("Emboss", false, img -> convolve(img, new float[] {-2, -1, 0, -1, 0, 1, 0, 1, 2}, 3, 128)),
        new Style("Threshold", false, img -> map(img, p -> lum(p) >= 128 ? 0xFFFFFF : 0)),
    };

    private static final Pattern APPS = Pattern.compile("/apps/[^/]+\\.json");
    private static final Pattern NEW_JOB = Pattern.compile("/filterjobs\\.json");
    private static final Pattern REFILTER = Pattern.compile("/filterjobs/(\\d{1,9})/refilter\\.json");
    private static final Pattern JOB = Pattern.compile("/filterjobs/(\\d{1,9})\\.json");
    private static final Pattern RESULT = Pattern.compile("/resources/filterjobs/(\\d{1,9})_(\\d{1,9})_res\\.jpg");
    private static final Pattern THUMB = Pattern.compile("/resources/thumbnails/(\\d{1,9})_(\\d{1,9})\\.jpg");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");

    // Per-server state: uploaded photos by job id, painted JPEGs by "jobId_styleId".
    private final Map<Integer, BufferedImage> photos = new ConcurrentHashMap<>();
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();
    private final AtomicInteger nextJobId = new AtomicInteger(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        HttpServer server = start(port);
        System.out.println("Filter server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server with its own job state on 127.0.0.1 (port 0 picks a free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        FilterServer state = new FilterServer();
        server.createContext("/", state::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "filter-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher m;
            if (APPS.matcher(path).matches()) {
                if (checkMethod(ex, method, "GET")) sendJson(ex, catalogJson());
            } else if (NEW_JOB.matcher(path).matches()) {
                if (checkMethod(ex, method, "POST")) newJob(ex, body);
            } else if ((m = REFILTER.matcher(path)).matches()) {
                if (checkMethod(ex, method, "POST")) refilter(ex, Integer.parseInt(m.group(1)), body);
            } else if ((m = JOB.matcher(path)).matches()) {
                if (!checkMethod(ex, method, "GET")) return;
                if (photos.containsKey(Integer.parseInt(m.group(1)))) sendJson(ex, "{\"progress\":100}");
                else sendText(ex, 404, "no such job");
            } else if ((m = RESULT.matcher(path)).matches()) {
                if (!checkMethod(ex, method, "GET")) return;
                byte[] jpeg = results.get(m.group(1) + "_" + m.group(2));
                if (jpeg != null) send(ex, 200, "image/jpeg", jpeg);
                else sendText(ex, 404, "no such result");
            } else if ((m = THUMB.matcher(path)).matches()) {
                if (!checkMethod(ex, method, "GET")) return;
                Style style = style(Integer.parseInt(m.group(1)));
                if (style != null) send(ex, 200, "image/jpeg", jpeg(style.op.apply(sampleImage())));
                else sendText(ex, 404, "no such style");
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (Exception e) {
            sendText(ex, 500, "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private void newJob(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ex, body);
        byte[] styleId = parts.get("filterjob[style_id]");
        byte[] file = parts.get("filterjob[file]");
        if (styleId == null || file == null) { sendText(ex, 400, "missing parts"); return; }
        Integer id = parseInt(styleId);
        if (id == null) { sendText(ex, 400, "bad style id"); return; }
        if (style(id) == null) { sendText(ex, 404, "no such style"); return; }
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(file));
        if (decoded == null) { sendText(ex, 400, "unreadable image"); return; }
        int jobId = nextJobId.getAndIncrement();
        photos.put(jobId, toRgb(decoded));
        paint(jobId, id);
        sendJson(ex, "{\"id\":" + jobId + ",\"progress\":100}");
    }

    private void refilter(HttpExchange ex, int jobId, byte[] body) throws IOException {
        if (!photos.containsKey(jobId)) { sendText(ex, 404, "no such job"); return; }
        byte[] styleId = multipart(ex, body).get("filterjob[style_id]");
        Integer id = styleId == null ? null : parseInt(styleId);
        if (id == null) { sendText(ex, 400, "missing or bad style id"); return; }
        if (style(id) == null) { sendText(ex, 404, "no such style"); return; }
        paint(jobId, id);
        sendJson(ex, "{\"id\":" + jobId + ",\"progress\":100}");
    }

    private void paint(int jobId, int styleId) throws IOException {
        results.put(jobId + "_" + styleId, jpeg(style(styleId).op.apply(photos.get(jobId))));
    }

    private static String catalogJson() {
        StringBuilder sb = new StringBuilder("{\"styles\":[");
        for (int i = 0; i < STYLES.length; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"id\":").append(i + 1).append(",\"name\":\"").append(STYLES[i].name)
              .append("\",\"locked\":").append(STYLES[i].locked).append(",\"thumbVersion\":1}");
        }
        return sb.append("]}").toString();
    }

    private static Style style(int id) {
        return id >= 1 && id <= STYLES.length ? STYLES[id - 1] : null;
    }

    private static Integer parseInt(byte[] text) {
        try {
            return Integer.valueOf(new String(text, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- multipart/form-data, parsed on bytes; parts are keyed by the name in Content-Disposition ----

    private static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelim = ("\r\n--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int headStart = pos;
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) break;
            int next = indexOf(body, crlfDelim, headStop + headerEnd.length);
            if (next < 0) break;
            String headers = new String(body, headStart, headStop - headStart, StandardCharsets.ISO_8859_1);
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                Matcher nm = PART_NAME.matcher(line.substring(line.indexOf(':') + 1));
                if (nm.find()) {
                    int from = headStop + headerEnd.length;
                    byte[] data = new byte[next - from];
                    System.arraycopy(body, from, data, 0, data.length);
                    parts.put(nm.group(1), data);
                }
            }
            pos = next + 2; // points at the "--boundary" after the CRLF
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- HTTP helpers ----

    private static boolean checkMethod(HttpExchange ex, String method, String allowed) throws IOException {
        if (allowed.equals(method)) return true;
        ex.getResponseHeaders().set("Allow", allowed);
        sendText(ex, 405, "method not allowed");
        return false;
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- images ----

    private static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "jpg", out)) throw new IOException("no JPEG writer");
        return out.toByteArray();
    }

    static BufferedImage toRgb(BufferedImage src) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.drawImage(src, 0, 0, Color.WHITE, null);
        g.dispose();
        return dst;
    }

    /** The small picture that thumbnails are painted from: gradients and a few shapes. */
    static BufferedImage sampleImage() {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(30, 90, 200), 120, 120, new Color(250, 200, 60)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(new Color(220, 40, 60));
        g.fillOval(15, 15, 45, 45);
        g.setColor(new Color(40, 170, 80));
        g.fillRect(60, 65, 45, 35);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(4));
        g.drawLine(10, 110, 110, 50);
        g.dispose();
        return img;
    }

    static BufferedImage map(BufferedImage src, IntUnaryOperator f) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < px.length; i++) px[i] = f.applyAsInt(px[i] & 0xFFFFFF);
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        dst.setRGB(0, 0, w, h, px, 0, w);
        return dst;
    }

    /** Square kernel convolution with clamped edges; bias is added to every channel. */
    static BufferedImage convolve(BufferedImage src, float[] kernel, int size, int bias) {
        int w = src.getWidth(), h = src.getHeight(), half = size / 2;
        int[] in = src.getRGB(0, 0, w, h, null, 0, w);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = bias, g = bias, b = bias;
                for (int ky = 0; ky < size; ky++) {
                    int sy = Math.min(h - 1, Math.max(0, y + ky - half));
                    for (int kx = 0; kx < size; kx++) {
                        int sx = Math.min(w - 1, Math.max(0, x + kx - half));
                        int p = in[sy * w + sx];
                        float k = kernel[ky * size + kx];
                        r += k * r(p);
                        g += k * g(p);
                        b += k * b(p);
                    }
                }
                out[y * w + x] = rgb(Math.round(r), Math.round(g), Math.round(b));
            }
        }
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        dst.setRGB(0, 0, w, h, out, 0, w);
        return dst;
    }

    static BufferedImage pixelate(BufferedImage src, int block) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = Math.min(w - 1, x / block * block + block / 2);
                int cy = Math.min(h - 1, y / block * block + block / 2);
                dst.setRGB(x, y, src.getRGB(cx, cy));
            }
        }
        return dst;
    }

    static float[] box(int size) {
        float[] k = new float[size * size];
        Arrays.fill(k, 1f / k.length);
        return k;
    }

    static int stretch(int v) { return (int) ((v - 128) * 1.6 + 128); }
    static int r(int p) { return (p >> 16) & 0xFF; }
    static int g(int p) { return (p >> 8) & 0xFF; }
    static int b(int p) { return p & 0xFF; }
    static int lum(int p) { return (299 * r(p) + 587 * g(p) + 114 * b(p)) / 1000; }
    static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }
    static int rgb(int r, int g, int b) { return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b); }
}
