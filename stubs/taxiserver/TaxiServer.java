/*
 * Stand-in for the taxi company's server, which can't be had here. It answers
 * the app's four queries (get_favorite_addresses, get_top_addresses, get_cards,
 * reverse_geocode) from its own data file, computing each answer from the request.
 */
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaxiServer {
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double GEOCODE_RADIUS_M = 300.0;

    private final int port;
    private final String api;
    private final Map<String, JsonObject> places = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> customers = new HashMap<String, JsonObject>();
    private HttpServer server;

    public TaxiServer(int port, File data) throws IOException {
        this.port = port;
        JsonObject root;
        try (Reader in = new InputStreamReader(new FileInputStream(data), "UTF-8")) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        api = root.get("api").getAsString();
        for (JsonElement p : root.getAsJsonArray("places")) {
            places.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
        }
        for (JsonElement c : root.getAsJsonArray("customers")) {
            customers.put(c.getAsJsonObject().get("phone").getAsString(), c.getAsJsonObject());
        }
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer = new JsonObject();
                int status = answer(exchange, answer);
                answer.addProperty("api", api);
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Fills in the answer to one request and returns its HTTP status. */
    private int answer(HttpExchange exchange, JsonObject answer) throws IOException {
        String query = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject customer = customers.get(params.get("phone"));
        if (customer == null || !customer.get("code").getAsString().equals(params.get("code"))) {
            answer.addProperty("error", "wrong phone or code");
            return 403;
        }
        JsonArray value = new JsonArray();
        if (query.equals("get_favorite_addresses")) {
            for (JsonElement f : customer.getAsJsonArray("favorites")) {
                JsonObject fav = new JsonObject();
                fav.add("type", f.getAsJsonObject().get("type"));
                fav.add("address", place(f.getAsJsonObject().get("place").getAsString()));
                value.add(fav);
            }
        } else if (query.equals("get_top_addresses")) {
            for (JsonElement id : customer.getAsJsonArray("top")) {
                value.add(place(id.getAsString()));
            }
        } else if (query.equals("get_cards")) {
            value = customer.getAsJsonArray("cards").deepCopy();
        } else if (query.equals("reverse_geocode")) {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(params.get("lat"));
                lng = Double.parseDouble(params.get("lng"));
            } catch (RuntimeException e) { // missing (null) or not a number
                answer.addProperty("error", "bad position");
                return 400;
            }
            String nearest = null;
            double best = GEOCODE_RADIUS_M;
            for (Map.Entry<String, JsonObject> p : places.entrySet()) {
                double d = distance(lat, lng, p.getValue().get("lat").getAsDouble(),
                        p.getValue().get("lng").getAsDouble());
                if (d <= best) {
                    best = d;
                    nearest = p.getKey();
                }
            }
            if (nearest != null) {
                value.add(place(nearest));
            }
        } else {
            answer.addProperty("error", "unknown query " + query);
            return 404;
        }
        answer.add(query, value);
        return 200;
    }

    /** A place as the app sees it: the data file's entry without its id. */
    private JsonObject place(String id) {
        JsonObject copy = places.get(id).deepCopy();
        copy.remove("id");
        return copy;
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/taxiserver/taxi-server.json");
        TaxiServer taxiServer = new TaxiServer(port, data);
        System.out.println("Taxi server stand-in on http://127.0.0.1:" + taxiServer.start());
    }
}
