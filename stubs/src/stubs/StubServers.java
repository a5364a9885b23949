package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN, not the real servers: a small working replacement for the servers that the app and
 * the tracker library call and that can't be reached here. One HTTPS server on 127.0.0.1:443
 * serves them all and tells them apart by the Host header:
 * - the install server (install.vm.example): registration keys, browser settings, app lists and
 *   timeouts, from stubs/data/install.json;
 * - the counting servers (counter.vm.example, skovm.2cnt.net): records each hit, readable in hits;
 * - the tracker server (the hosts that configuration.Region names): devices, user agreement,
 *   tracker config and kenshi rules from stubs/data/tracker.json, device-state uploads (kept in
 *   deviceStates) and data-device validation against its kill list (401 without a device id).
 * The build's hosts file points those names at 127.0.0.1 and its keystore holds a certificate for
 * them (pom.xml, src/test/net/hosts).
 */
public class StubServers {

    /** Every install server request received: its path, a space and its JSON body. */
    public static final List<String> installRequests = new CopyOnWriteArrayList<>();
    /** Every counting hit received: its query fields (event, time, setid, ...). */
    public static final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    /** Every device-state upload received: its form fields. */
    public static final List<Map<String, String>> deviceStates = new CopyOnWriteArrayList<>();
    /** Every device registered: id -> the posted device with its id and auth hash. */
    public static final Map<String, JSONObject> devices = new LinkedHashMap<>();

    private static HttpsServer server;
    private static JSONObject install;
    private static JSONObject tracker;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        install = new JSONObject(resource("install.json"));
        tracker = new JSONObject(resource("tracker.json"));

        char[] password = System.getProperty("test.https.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("test.https.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", StubServers::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (host.equals("install.vm.example")) {
                installServer(exchange, path, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if (host.equals("counter.vm.example") || host.equals("skovm.2cnt.net")) {
                Map<String, String> hit = form(exchange.getRequestURI().getRawQuery());
                hit.put("host", host);
                hits.add(hit);
                reply(exchange, 200, "OK");
            } else if (host.endsWith(".tracker.example")) {
                trackerServer(exchange, path, body);
            } else {
                reply(exchange, 404, "unknown host " + host);
            }
        } catch (Exception e) {
            try {
                reply(exchange, 400, "bad request: " + e);
            } catch (Exception ignored) {
            }
        }
    }

    private static void installServer(HttpExchange exchange, String path, JSONObject request) throws Exception {
        installRequests.add(path + " " + request);
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/vms/checkKey": {
                JSONArray keys = install.getJSONArray("keys");
                int result = 1;
                for (int i = 0; i < keys.length(); i++) {
                    if (keys.getString(i).equals(request.optString("key"))) {
                        result = 0;
                    }
                }
                answer.put("result", result);
                break;
            }
            case "/vms/readbrowsersettings":
                answer.put("result", install.getJSONObject("browser"));
                break;
            case "/vms/relevantapps":
            case "/vms/infocusapps": {
                JSONArray apps = install.getJSONArray(path.substring("/vms/".length()));
                JSONArray result = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    if (apps.getJSONObject(i).getString("SERVICENAME").equals(request.optString("servicename"))) {
                        result.put(apps.getJSONObject(i));
                    }
                }
                answer.put("result", result);
                break;
            }
            case "/vms/timeouts":
                answer.put("result", install.getJSONArray("timeouts"));
                break;
            default:
                reply(exchange, 404, "no such call " + path);
                return;
        }
        reply(exchange, 200, answer.toString());
    }

    private static void trackerServer(HttpExchange exchange, String path, byte[] body) throws Exception {
        if (path.equals("/api/devices")) {
            JSONObject device = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("devices");
            String id = UUID.randomUUID().toString();
            device.put("id", id);
            device.put("auth_hash", UUID.randomUUID().toString().replace("-", ""));
            synchronized (devices) {
                devices.put(id, device);
            }
            reply(exchange, 201, new JSONObject().put("devices", device).toString());
        } else if (path.equals("/api/devices/agreement")) {
            JSONObject device = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("devices");
            device.put("user_agreement_accepted", true);
            reply(exchange, 200, new JSONObject().put("devices", device).toString());
        } else if (path.equals("/api/tracker_config")) {
            reply(exchange, 200, tracker.getJSONObject("config").toString());
        } else if (path.startsWith("/api/kenshi_rules")) {
            String packageName = path.startsWith("/api/kenshi_rules/") ? path.substring("/api/kenshi_rules/".length()) : null;
            JSONArray rules = tracker.getJSONArray("kenshi_rules");
            JSONArray result = new JSONArray();
            for (int i = 0; i < rules.length(); i++) {
                if (packageName == null || rules.getJSONObject(i).getString("package").equals(packageName)) {
                    result.put(rules.getJSONObject(i));
                }
            }
            reply(exchange, packageName != null && result.length() == 0 ? 404 : 200, new JSONObject().put("rules", result).toString());
        } else if (path.equals("/api/device_states")) {
            deviceStates.add(form(gunzip(body)));
            reply(exchange, 200, "OK");
        } else if (path.equals("/api/data_device")) {
            String deviceId = form(gunzip(body)).get("device_id");
            if (deviceId == null) {
                reply(exchange, 401, "unknown device");
                return;
            }
            JSONArray killList = tracker.getJSONArray("kill_list");
            boolean killed = false;
            for (int i = 0; i < killList.length(); i++) {
                killed |= killList.getString(i).equals(deviceId);
            }
            reply(exchange, 200, killed ? "KILL_SWITCH" : "OK");
        } else {
            reply(exchange, 404, "no such call " + path);
        }
    }

    private static String gunzip(byte[] body) throws Exception {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Splits a=1&b=2 into its decoded fields. */
    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static String resource(String name) throws Exception {
        try (InputStream in = StubServers.class.getResourceAsStream("/stubs/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
