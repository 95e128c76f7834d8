/*
 * Stand-in for the app's backend (apps-backend.example), which can't be had here: a small working
 * server that answers PAds' and SyncAppdata's requests from its data file (data.tsv beside it) and
 * serves the images in images/, over HTTPS with a certificate for apps-backend.example that it makes
 * at its start. Start: java -cp target/classes backend.Backend PORT [DATA_FILE] and point the app
 * at it with the JVM's https.proxyHost=127.0.0.1 and https.proxyPort=PORT: on that port a proxy
 * tunnels each CONNECT to the server. The app's JVM trusts the certificate through trust(), or
 * through javax.net.ssl.trustStore and trustStorePassword set to the key store that main names.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend implements HttpHandler {
    static final String[] AD = {"TARGET_PACKAGE", "NAME", "DES", "PACKAGE", "IMAGE", "ISSHOW", "VERSION"};
    static final String[] APP = {"no", "name", "link", "image"};

    final File data;
    static final char[] PASSWORD = "backend".toCharArray();
    final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    HttpsServer server;
    ServerSocket proxy;
    KeyStore keys;
    File store;

    public Backend(File data) {
        this.data = data;
    }

    /** Starts the server and, on 127.0.0.1 at that port (0: a free one), its proxy; returns the proxy's port. */
    public int start(int port) throws Exception {
        store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "backend", "-keyalg", "RSA", "-dname", "CN=apps-backend.example",
                "-ext", "san=dns:apps-backend.example", "-validity", "30").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel);
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    /** A TLS context that trusts this server's certificate, for the app's HTTPS connections. */
    public SSLContext trust() throws Exception {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trustManagers.getTrustManagers(), null);
        return tls;
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Answers each CONNECT on the proxy's port and then pipes its bytes to the server and back. */
    void tunnel() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                new Thread(() -> {
                    try (Socket c = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
                        InputStream in = c.getInputStream();
                        StringBuilder head = new StringBuilder();
                        while (!head.toString().endsWith("\r\n\r\n")) {
                            int b = in.read();
                            if (b < 0) return;
                            head.append((char) b);
                        }
                        if (!head.toString().startsWith("CONNECT ")) return;
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread up = new Thread(() -> {
                            try {
                                in.transferTo(upstream.getOutputStream());
                                upstream.shutdownOutput();
                            } catch (IOException e) {
                                // The connection closed.
                            }
                        });
                        up.start();
                        upstream.getInputStream().transferTo(c.getOutputStream());
                        up.join();
                    } catch (Exception e) {
                        // The connection closed.
                    }
                }).start();
            } catch (IOException e) {
                // The proxy was stopped.
            }
        }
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

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(new File(args.length > 1 ? args[1] : "stubs/backend/data.tsv"));
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.start(Integer.parseInt(args[0]))
                + ", its certificate in " + backend.store + " (password " + new String(PASSWORD) + ")");
    }
}
