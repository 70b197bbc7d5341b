// Stand-in for the app's web service (the URL in string Category) and for the vendor's app list
// (http://vendor.example/apps/webservice.php?action=app_list, reached through the JVM's
// http.proxyHost/http.proxyPort). It answers {"data":[...]} from data.json beside this file,
// filtered by the request's query and form-encoded body, and serves placeholder.png for any path
// holding /images/.
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves canned JSON over the JDK HttpServer: start loads data.json and the image before binding,
 * and if the port is taken it returns with server still null, so a later call tries again. Each
 * request goes through params, which merges query and body pairs (a body key overrides the same
 * query key), then through answer, which picks rows by action using where. Because where returns
 * deep copies, the fields added to places never change the loaded data. Unknown actions get 404
 * and runtime errors 500.
 */
public class WebService {
    static final File DIR = new File("stubs/server");
    static final int PORT = Integer.getInteger("http.proxyPort", 8765);
    static HttpServer server;

    /** Starts the server once; a server already bound to the port (another class loader's) is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader(new File(DIR, "data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        byte[] image = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().contains("/images/")) {
                    send(exchange, 200, "image/png", image);
                    return;
                }
                JsonArray answer = answer(data, params(exchange));
                if (answer == null) {
                    send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject body = new JsonObject();
                body.add("data", answer);
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    static JsonArray answer(JsonObject data, Map<String, String> p) {
        String action = String.valueOf(p.get("action"));
        switch (action) {
            case "getCountry":
                return data.getAsJsonArray("countries");
            case "getPlaces":
                JsonArray places = where(data.getAsJsonArray("places"), "country", p.get("country"), true);
                JsonArray country = where(data.getAsJsonArray("countries"), "id", p.get("country"), true);
                for (JsonElement place : places) {
                    JsonObject o = place.getAsJsonObject();
                    o.add("subimages", where(data.getAsJsonArray("subimages"), "place", o.get("id").getAsString(), true));
                    o.add("countryName", country.get(0).getAsJsonObject().get("name"));
                }
                return places;
            case "getSubImages":
                return where(data.getAsJsonArray("subimages"), "place", p.get("place"), true);
            case "app_list":
                // The vendor's other apps: every app but the one asking.
                return where(data.getAsJsonArray("apps"), "title", p.get("app_name"), false);
            default:
                return null;
        }
    }

    /** Copies of the rows whose field equals (or, with keep false, differs from) the value. */
    static JsonArray where(JsonArray rows, String field, String value, boolean keep) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value) == keep) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + "&" + body.toString(StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
