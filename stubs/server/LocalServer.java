// Stand-in for the two outside HTTP servers the app names (the merchant's Paytm checksum service behind
// Paytm.Api.BASE_URL and the country list file of RegisterPatientActivity), as one small server on 127.0.0.1.
// start() also points the settings "paytm.base.url" and "country.base.url" at it. loadSampleData fills the
// database and sign-in stand-ins from stubs/sample-data.json.
package server;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LocalServer {
    private static final byte[] MERCHANT_KEY = new byte[32];
    private static final File STUBS = new File("stubs");
    private static HttpServer server;

    static {
        new SecureRandom().nextBytes(MERCHANT_KEY);
    }

    private LocalServer() {
    }

    /** Starts the server once (on a free port) and returns its port; later calls return the same port. */
    public static synchronized int start() {
        if (server == null) {
            final HttpServer[] created = new HttpServer[1];
            final IOException[] failure = new IOException[1];
            // Started from a daemon thread so that the server's own thread is a daemon and never keeps the JVM alive.
            Thread starter = new Thread(() -> {
                try {
                    created[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    created[0].createContext("/paytm/", LocalServer::checksumService);
                    created[0].createContext("/country/", LocalServer::countryFile);
                    created[0].start();
                } catch (IOException e) {
                    failure[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) throw new UncheckedIOException(failure[0]);
            server = created[0];
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("paytm.base.url", base + "/paytm/");
            System.setProperty("country.base.url", base + "/country/");
        }
        return server.getAddress().getPort();
    }

    /**
     * Resets the database stand-in (tree and listeners) and the sign-in stand-in (accounts and the signed-in user),
     * then fills them from the sample file: {"auth": {"users": [{uid, email, password, displayName}]}, "database": {...}}.
     */
    public static void loadSampleData(File file) {
        Map<String, Object> sample;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            sample = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FirebaseDatabase.getInstance().reset(sample.get("database"));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.reset();
        Map<?, ?> users = (Map<?, ?>) sample.get("auth");
        for (Object u : (List<?>) users.get("users")) {
            Map<?, ?> user = (Map<?, ?>) u;
            auth.addUser((String) user.get("uid"), (String) user.get("email"), (String) user.get("password"),
                    (String) user.get("displayName"));
        }
    }

    /** The merchant's checksum: HMAC-SHA256 (hex) under the merchant key of every field but CHECKSUMHASH, by name. */
    static String checksum(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) text.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(MERCHANT_KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checksumService(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> fields = form(exchange.getRequestBody());
        if (path.equals("/paytm/generateChecksum.php")) {
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("CHECKSUMHASH", checksum(fields));
            answer.put("ORDER_ID", fields.get("ORDER_ID"));
            answer.put("payt_STATUS", "1");
            reply(exchange, 200, "application/json", new Gson().toJson(answer));
        } else if (path.equals("/paytm/verifyChecksum.php")) {
            String given = fields.get("CHECKSUMHASH");
            boolean valid = given != null && MessageDigest.isEqual(given.getBytes(StandardCharsets.UTF_8),
                    checksum(fields).getBytes(StandardCharsets.UTF_8));
            reply(exchange, 200, "application/json", String.valueOf(valid));
        } else {
            reply(exchange, 404, "text/plain", "Not found");
        }
    }

    private static void countryFile(HttpExchange exchange) throws IOException {
        File file = new File(STUBS, "countries.json");
        if (!"GET".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/country/countries.json")
                || !file.isFile()) {
            reply(exchange, 404, "text/plain", "Not found");
            return;
        }
        reply(exchange, 200, "application/json", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
