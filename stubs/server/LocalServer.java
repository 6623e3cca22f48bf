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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LocalServer {
    private static final byte[] MERCHANT_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private static HttpServer server;

    private LocalServer() {
    }

    /** Starts the server once (on a free port) and returns its port; later calls return the same port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/paytm/generateChecksum.php", exchange -> {
                Map<String, String> fields = form(exchange);
                reply(exchange, new Gson().toJson(Map.of("CHECKSUMHASH", checksum(fields), "ORDER_ID", fields.get("ORDER_ID"),
                        "payt_STATUS", "1")));
            });
            server.createContext("/paytm/verifyChecksum.php", exchange -> {
                Map<String, String> fields = form(exchange);
                reply(exchange, String.valueOf(checksum(fields).equals(fields.get("CHECKSUMHASH"))));
            });
            server.createContext("/country/countries.json",
                    exchange -> reply(exchange, Files.readString(new File("stubs/countries.json").toPath())));
            server.start();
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
    private static String checksum(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) text.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(MERCHANT_KEY, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The posted form fields (name=value pairs joined by '&', URL-encoded). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
