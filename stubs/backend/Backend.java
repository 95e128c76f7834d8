/*
 * Stand-in for the app's backend (apps-backend.example), which can't be had here: a small working
 * server that answers PAds' and SyncAppdata's requests from its data file (data.tsv beside it) and
 * serves the images in images/. Start: java -cp target/classes backend.Backend PORT [DATA_FILE]
 * and point the app at it with the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend implements HttpHandler {
    static final String[] AD = {"TARGET_PACKAGE", "NAME", "DES", "PACKAGE", "IMAGE", "ISSHOW", "VERSION"};
    static final String[] APP = {"no", "name", "link", "image"};

    final File data;
    final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    HttpServer server;

    public Backend(File data) {
        this.data = data;
    }

    /** Starts on 127.0.0.1 at that port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many clicks were reported for that package. */
    public int clicks(String pkg) {
        return clicks.getOrDefault(pkg, 0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String pkg = param(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "P");
        byte[] body;
        String type = "application/json; charset=utf-8";
        File image = new File(data.getParentFile(), path);
        if (path.endsWith("/appview_for_ads.php")) {
            body = ("{\"json\":" + rows("ad", AD) + ",\"wts\":" + rows("meme", new String[]{"Meme"}) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/appview_more_apps.php")) {
            body = ("{\"apps\":" + rows("app", APP) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/appview_clicks.php") && pkg != null) {
            body = ("{\"clicks\":" + clicks.merge(pkg, 1, Integer::sum) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/clicks")) {
            body = clicks.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (path.startsWith("/images/") && !path.contains("..") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String param(String form, String name) {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The data file's lines of that kind as a JSON array of objects with those keys. */
    String rows(String kind, String[] keys) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (!fields[0].equals(kind) || fields.length != keys.length + 1) continue;
            StringBuilder row = new StringBuilder("{");
            for (int i = 0; i < keys.length; i++) {
                row.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(fields[i + 1]));
            }
            out.add(row.append('}').toString());
        }
        return "[" + String.join(",", out) + "]";
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(new File(args.length > 1 ? args[1] : "stubs/backend/data.tsv"));
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.start(Integer.parseInt(args[0])));
    }
}
