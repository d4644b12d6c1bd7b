/*
 * Stand-in for the MagicTools conversion server (https://www.tools-server.example), which can't be
 * had. Plain Java (com.sun.net.httpserver), bound to 127.0.0.1 only. It keeps real state: every
 * upload is stored under its task name, /finishstatus answers "waiting" first and then "success",
 * and /downloadfile builds the result from that task's uploads.
 *
 * The conversions themselves (PDF to Word/PPT/Excel/text, OCR, cartoon styles, photo repair,
 * background removal, ID-card and scan processing) are services that are NOT rebuilt here.
 * Instead /downloadfile returns:
 *   - PDF to text (code 203): a UTF-8 .txt of the PDF's text (pdfbox's PDFTextStripper);
 *   - images to PDF (code 212): one PDF with a page per uploaded image, in upload order;
 *   - one uploaded file: that file unchanged, under its own name;
 *   - several uploaded images: the images stacked vertically into one PNG;
 *   - several uploaded PDFs: the PDFs joined into one PDF (pdfbox; the first PDF if that fails);
 *   - anything else: the first uploaded file;
 *   - an /ocrtotext task: a UTF-8 .txt whose text names the uploaded image(s).
 *
 * Routes:
 *   GET  /update                        {"version","url","channel"} (version defaults to "1.0")
 *   POST /pdf2doc|multifile|phototocartoon|ocrtotext/<code>/<task>   multipart upload
 *   GET  /finishstatus/<task>           {"status":"waiting"|"success"|"failed","code":...}
 *   GET  /downloadfile/<id>             the result file, with Content-Disposition
 *   GET  /contents3/<offset>            a page of {url, info} from contents.json
 *   GET  /images/<n>.png                a plain solid-colour PNG
 *   GET  /apk/update.apk                the file offered by offerUpdate
 *
 * Run standalone: java -cp <classes>:<gson>:<pdfbox> server.StandInServer [port] [dataDir]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.example.magictools.MainApplication;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

/** The loopback stand-in for the conversion server. */
public class StandInServer {

    /** Page size of /contents3. */
    public static final int PAGE_SIZE = 5;

    private final File dataDir;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Task> results = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private HttpServer http;
    private int port;
    private volatile String version = "1.0";
    private final String channel = "xiaomi";
    private volatile byte[] apk = new byte[0];
    private volatile int waitingPolls = 1;
    private volatile boolean failing;

    /** One upload: the route and request code it came by, its name, result id and files, kept on disk. */
    private static final class Task {
        String route;
        String code;
        String name;
        String id;
        int polls;
        final List<File> files = new ArrayList<>();
    }

    /** dataDir keeps the uploaded files; a contents.json in it replaces stubs/server/contents.json. */
    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        dataDir.mkdirs();
    }

    /** Binds 127.0.0.1 on a free port and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    /** Binds 127.0.0.1 on the given port (0 = any free one) and returns the bound port. */
    public int start(int wanted) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
        return port;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Offers a newer version on /update, with file as the APK it downloads. */
    public void offerUpdate(String newVersion, byte[] file) {
        version = newVersion;
        apk = file;
    }

    /** How many status requests of a task answer "waiting" before "success". */
    public void setWaitingPolls(int polls) {
        waitingPolls = polls;
    }

    /** While set, every known task answers "failed" on /finishstatus. */
    public void setFailing(boolean fail) {
        failing = fail;
    }

    /** Names of the files uploaded under a task (empty when none). */
    public synchronized List<String> uploads(String task) {
        List<String> names = new ArrayList<>();
        Task t = tasks.get(task);
        if (t != null) {
            for (File f : t.files) {
                names.add(f.getName());
            }
        }
        return names;
    }

    private String base() {
        return "http://127.0.0.1:" + port;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String[] seg = path.substring(1).split("/");
            for (int i = 0; i < seg.length; i++) {
                seg[i] = URLDecoder.decode(seg[i], "UTF-8");
            }
            String route = seg[0];
            if ("POST".equals(ex.getRequestMethod()) && seg.length >= 3) {
                upload(ex, route, seg[1], seg[seg.length - 1]);
            } else if ("update".equals(route)) {
                JsonObject map = new JsonObject();
                map.addProperty(channel, version);
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.addProperty("version", version);
                o.addProperty("url", base() + "/apk/update.apk");
                o.addProperty("channel", map.toString());
                send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8), null);
            } else if ("finishstatus".equals(route) && seg.length >= 2) {
                send(ex, 200, "application/json", status(seg[1]).getBytes(StandardCharsets.UTF_8), null);
            } else if ("downloadfile".equals(route) && seg.length >= 2) {
                download(ex, seg[1]);
            } else if ("contents3".equals(route)) {
                send(ex, 200, "application/json", contents(seg.length > 1 ? parse(seg[1]) : 0), null);
            } else if ("images".equals(route) && seg.length >= 2) {
                send(ex, 200, "image/png", solidPng(parse(seg[1].replace(".png", ""))), null);
            } else if ("apk".equals(route)) {
                send(ex, 200, "application/vnd.android.package-archive", apk, "update.apk");
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void upload(HttpExchange ex, String route, String code, String taskName) throws IOException {
        // "name@R_G_B": the part after "@" is a parameter of the job; the task is the part before it
        String key = taskName.contains("@") ? taskName.substring(0, taskName.indexOf('@')) : taskName;
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Task t = new Task();
        t.route = route;
        t.code = code;
        t.name = key;
        t.id = "r" + ids.incrementAndGet();
        File dir = new File(dataDir, safe(key) + "-" + t.id);
        dir.mkdirs();
        int n = 0;
        for (Part part : multipart(body, type)) {
            String name = part.filename == null || part.filename.isEmpty() ? "part" + n : new File(part.filename).getName();
            File f = new File(dir, n + "_" + safe(name));
            Files.write(f.toPath(), part.data);
            t.files.add(f);
            n++;
        }
        synchronized (this) {
            tasks.put(key, t);
            results.put(t.id, t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", t.id);
        o.addProperty("status", "ok");
        send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private synchronized String status(String taskName) {
        Task t = tasks.get(taskName);
        JsonObject o = new JsonObject();
        o.addProperty("status", t == null || failing ? "failed" : t.polls++ < waitingPolls ? "waiting" : "success");
        if (t != null) {
            o.addProperty("code", t.id);
        }
        return o.toString();
    }

    private void download(HttpExchange ex, String id) throws IOException {
        Task t;
        synchronized (this) {
            t = results.get(id);
        }
        if (t == null || t.files.isEmpty()) {
            send(ex, 404, "text/plain", "no such result".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        if ("ocrtotext".equals(t.route)) {
            StringBuilder text = new StringBuilder("识别结果（本地替身服务器，未做文字识别）：");
            for (File f : t.files) {
                text.append('\n').append(original(f));
            }
            send(ex, 200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8),
                    stem(original(t.files.get(0))) + ".txt");
            return;
        }
        if ("203".equals(t.code)) {
            // pdfbox-android reads fonts and glyph names from assets: those of the app, in whose
            // process this stand-in runs
            PDFBoxResourceLoader.init(MainApplication.instance);
            try (PDDocument doc = PDDocument.load(t.files.get(0))) {
                send(ex, 200, "text/plain; charset=utf-8", new PDFTextStripper().getText(doc).getBytes(StandardCharsets.UTF_8),
                        stem(original(t.files.get(0))) + ".txt");
            }
            return;
        }
        if ("212".equals(t.code)) {
            send(ex, 200, "application/pdf", imagesToPdf(t.files), t.name + ".pdf");
            return;
        }
        if (t.files.size() > 1) {
            List<BufferedImage> images = new ArrayList<>();
            for (File f : t.files) {
                BufferedImage img = ImageIO.read(f);
                if (img != null) {
                    images.add(img);
                }
            }
            if (images.size() == t.files.size()) {
                send(ex, 200, "image/png", stack(images), t.name + ".png");
                return;
            }
            byte[] pdf = joinPdfs(t.files);
            if (pdf != null) {
                send(ex, 200, "application/pdf", pdf, t.name + ".pdf");
                return;
            }
        }
        File first = t.files.get(0);
        send(ex, 200, "application/octet-stream", Files.readAllBytes(first.toPath()), original(first));
    }

    private static byte[] stack(List<BufferedImage> images) throws IOException {
        int w = 0;
        int h = 0;
        for (BufferedImage img : images) {
            w = Math.max(w, img.getWidth());
            h += img.getHeight();
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        int y = 0;
        for (BufferedImage img : images) {
            g.drawImage(img, 0, y, null);
            y += img.getHeight();
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    /** The images as one PDF, a page of each image's size, in order. */
    private static byte[] imagesToPdf(List<File> files) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (File f : files) {
                BufferedImage img = ImageIO.read(f);
                int w = img.getWidth();
                int h = img.getHeight();
                ByteArrayOutputStream rgb = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int p = img.getRGB(x, y);
                            z.write(p >> 16);
                            z.write(p >> 8);
                            z.write(p);
                        }
                    }
                }
                PDImageXObject image = new PDImageXObject(doc, new ByteArrayInputStream(rgb.toByteArray()),
                        COSName.FLATE_DECODE, w, h, 8, PDDeviceRGB.INSTANCE);
                PDPage page = new PDPage(new PDRectangle(w, h));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.drawImage(image, 0, 0, w, h);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** The PDFs joined in order, or null if they are not all PDFs or can't be joined. */
    private static byte[] joinPdfs(List<File> files) {
        try {
            for (File f : files) {
                byte[] head = new byte[4];
                try (InputStream in = Files.newInputStream(f.toPath())) {
                    if (in.read(head) != 4 || !"%PDF".equals(new String(head, StandardCharsets.US_ASCII))) {
                        return null;
                    }
                }
            }
            com.tom_roush.pdfbox.multipdf.PDFMergerUtility merger = new com.tom_roush.pdfbox.multipdf.PDFMergerUtility();
            for (File f : files) {
                merger.addSource(f);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            merger.setDestinationStream(out);
            merger.mergeDocuments(com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly());
            return out.toByteArray();
        } catch (Throwable e) {
            return null;
        }
    }

    private byte[] contents(int offset) throws IOException {
        File data = new File(dataDir, "contents.json");
        if (!data.exists()) {
            data = new File(System.getProperty("magictools.contents", "stubs/server/contents.json"));
        }
        JsonArray all = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8),
                JsonArray.class);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && page.size() < PAGE_SIZE; i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            String url = item.get("url").getAsString();
            if (!url.startsWith("http")) {
                item.addProperty("url", base() + (url.startsWith("/") ? url : "/" + url));
            }
            page.add(item);
        }
        return page.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] solidPng(int n) throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((n * 0.13f) % 1f, 0.5f, 0.9f));
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String filename)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (filename != null) {
            ex.getResponseHeaders().set("Content-Disposition",
                    "attachment; filename=\"" + URLEncoder.encode(filename, "UTF-8").replace("+", "%20") + "\"");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The name the file was uploaded with (stored as "<n>_<name>"). */
    private static String original(File f) {
        String name = f.getName();
        return name.substring(name.indexOf('_') + 1);
    }

    private static String stem(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String safe(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** One file part of a multipart body. */
    private static final class Part {
        String filename;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts; a non-multipart body is one part. */
    private static List<Part> multipart(byte[] body, String type) {
        List<Part> parts = new ArrayList<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            Part p = new Part();
            p.data = body;
            parts.add(p);
            return parts;
        }
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                p.filename = head.substring(f + 10, head.indexOf('"', f + 10));
            }
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // the CRLF before the delimiter
            p.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, p.data, 0, p.data.length);
            if (f >= 0) {
                parts.add(p);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in on its own: java server.StandInServer [port] [dataDir]. */
    public static void main(String[] args) throws IOException {
        int wanted = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("standin").toFile();
        StandInServer server = new StandInServer(dir);
        System.out.println("stand-in server on http://127.0.0.1:" + server.start(wanted) + " (data " + dir + ")");
    }

    static {
        // keep javax.imageio usable without a display
        System.setProperty("java.awt.headless", "true");
    }
}
