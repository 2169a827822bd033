// Stand-in for the dealer's web server, which can't be had: the JDK's HttpServer on port 80 and
// HttpsServer on 443 answer the app's PHP scripts, routed by the script's file name whatever the
// host or folder, from the JSON files under stubs/data and what earlier requests stored.
package dealer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DealerServer implements HttpHandler {

    /** One script: answers a request with the bare body of its reply. */
    public interface Script {
        String answer(Request request) throws Exception;
    }

    /** A request's method, path and parameters (query string and form body together). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        /** The parameter, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** True when every one of the named parameters was sent and is not blank. */
        public boolean has(String... names) {
            for (String name : names) {
                if (param(name).trim().isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    /** The scripts that a request reached over plain http (port 80), by file name. */
    public static final Set<String> plain = ConcurrentHashMap.newKeySet();

    /** Answers a test puts in place of a script's own, by file name, until it removes them. */
    public static final Map<String, Script> overrides = new ConcurrentHashMap<>();

    private static DealerServer state;
    private static HttpServer http;
    private static HttpsServer https;
    private final Map<String, Script> scripts = new HashMap<>();
    final Files files = new Files();

    DealerServer() {
        CommonScripts.register(this);
        NewsScripts.register(this);
        SparePartsScripts.register(this);
        ToyotaSureScripts.register(this);
        AppointmentScripts.register(this);
        CatalogScripts.register(this);
        ServicesScripts.register(this);
        CustomerRelationScripts.register(this);
        CampaignScripts.register(this);
        BookingScripts.register(this);
    }

    public void add(String script, Script answer) {
        scripts.put(script, answer);
    }

    /**
     * Starts the stand-in on ports 80 and 443 once; a server already listening there is reused.
     * After stop() it listens again, with what it had stored.
     */
    public static synchronized void ensureStarted() throws Exception {
        if (state == null) {
            state = new DealerServer();
        }
        if (http != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName(hostsAddress());
            http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        } catch (BindException alreadyListening) {
            // another run of the stand-in answers on these ports
            if (http != null) {
                http.stop(0);
            }
            http = null;
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", state);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
    }

    /** Stops listening, so that the app finds the server unreachable. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** The address the hosts file maps the app's host names to: the stand-in listens there. */
    private static String hostsAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        return new String(java.nio.file.Files.readAllBytes(Paths.get(hosts)), StandardCharsets.UTF_8)
                .trim().split("\\s+")[0];
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.keystore", "target/stubs-keystore.jks");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "text/html; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            if (!(exchange instanceof HttpsExchange)) {
                plain.add(name);
            }
            Script script = overrides.getOrDefault(name, scripts.get(name));
            if (script != null) {
                body = script.answer(new Request(exchange.getRequestMethod(), path, params))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".php") || !files.serves(path)) {
                status = 404;
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
            } else {
                body = files.get(path);
                type = name.endsWith(".pdf") ? "application/pdf" : "image/png";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Dealer server stand-in listening on ports 80 and 443");
        Thread.currentThread().join();
    }
}
