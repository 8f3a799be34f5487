/*
 * Stand-in for the agency's web API that the app's retrofit.ApiInterface talks to, which can't be
 * reached from here. A small JDK HttpServer over its own data file,
 * stubs/server/data/profiles.json (profiles in the app's Profile JSON names). It keeps in memory
 * what it is sent: hits per profile, contact-me requests, partner-check requests with their
 * images, device tokens. Placeholder images (one solid colour per name) are served under
 * /uploads/. Run: java agency.AgencyServer [port] (8089 by default).
 */
package agency;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class AgencyServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8089;
    /** How many profiles the new women list holds, newest date first. */
    static final int NEWEST = 5;

    private static final Gson GSON = new Gson();

    /** A partner-check request as received: its text fields, and its images by stored name. */
    public static final class PartnerCheck {
        public final Map<String, String> fields;
        public final Map<String, byte[]> images;

        PartnerCheck(Map<String, String> fields, Map<String, byte[]> images) {
            this.fields = Collections.unmodifiableMap(fields);
            this.images = Collections.unmodifiableMap(images);
        }
    }

    /** A request the server refuses, with the reason sent back under status "0". */
    private static final class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    private final HttpServer http;
    private final List<JsonObject> profiles = new ArrayList<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final List<Map<String, String>> contactRequests = new CopyOnWriteArrayList<>();
    private final List<PartnerCheck> partnerChecks = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private AgencyServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile().toPath()), StandardCharsets.UTF_8)) {
            for (JsonElement element : GSON.fromJson(reader, JsonArray.class)) {
                JsonObject profile = element.getAsJsonObject();
                profiles.add(profile);
                hits.put(text(profile, "id"), toInt(text(profile, "hits"), 0));
            }
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "agency-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
        http.createContext("/", this::handle);
    }

    public static AgencyServer start(int port) throws IOException {
        AgencyServer server = new AgencyServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Agency server on http://localhost:" + port + "/");
    }

    /** stubs/server/data/profiles.json under the project dir (Maven's basedir, else the working dir). */
    static File dataFile() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(base, "stubs/server/data/profiles.json");
    }

    // Read access for tests

    public List<Map<String, String>> contactRequests() {
        return Collections.unmodifiableList(contactRequests);
    }

    public List<PartnerCheck> partnerChecks() {
        return Collections.unmodifiableList(partnerChecks);
    }

    public Map<String, String> tokens() {
        return Collections.unmodifiableMap(tokens);
    }

    public int hits(String id) {
        Integer count = hits.get(id);
        return count == null ? 0 : count;
    }

    // Requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/uploads/") && method.equals("GET")) {
                serveImage(exchange, path.substring("/uploads/".length()));
                return;
            }
            Object answer;
            try {
                answer = route(method, path, exchange);
            } catch (Refused refused) {
                answer = result("0", refused.getMessage());
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object route(String method, String path, HttpExchange exchange) throws IOException, Refused {
        if (method.equals("GET")) {
            Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "/api/featured_girls":
                    return featured();
                case "/api/new_women":
                    return newest();
                case "/api/women":
                    return women(copies(profiles), "");
                case "/api/women/search":
                    return search(query);
                case "/api/profile":
                    return profile(query);
            }
        } else if (method.equals("POST")) {
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/api/partner_check")) {
                return partnerCheck(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            Map<String, String> form = decodeForm(new String(body, StandardCharsets.UTF_8));
            switch (path) {
                case "/api/hits":
                    return hit(form);
                case "/api/contact_me":
                    return contactMe(form);
                case "/api/device_token":
                    return deviceToken(form);
            }
        }
        return null;
    }

    private JsonArray featured() {
        JsonArray out = new JsonArray();
        for (JsonObject profile : profiles) {
            if ("1".equals(text(profile, "featured_mark"))) {
                out.add(copy(profile));
            }
        }
        return out;
    }

    private JsonArray newest() {
        List<JsonObject> sorted = new ArrayList<>(profiles);
        sorted.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "date").compareTo(text(a, "date"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject profile : sorted.subList(0, Math.min(NEWEST, sorted.size()))) {
            out.add(copy(profile));
        }
        return out;
    }

    private JsonObject women(List<JsonObject> page, String total) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total.isEmpty() ? String.valueOf(page.size()) : total);
        JsonArray show = new JsonArray();
        for (JsonObject profile : page) {
            show.add(profile);
        }
        data.add("show", show);
        JsonObject out = result("1", data.get("total").getAsString() + " Frauen gefunden");
        out.add("data", data);
        return out;
    }

    /** Every non-empty argument narrows the result; the page is per_page profiles long. */
    private JsonObject search(Map<String, String> q) throws Refused {
        String deleteAction = value(q, "delete_action");
        String id = value(q, "id");
        String name = value(q, "name").toLowerCase();
        String city = value(q, "city");
        String country = value(q, "country");
        Integer ageFrom = number(q, "age_from");
        Integer ageTo = number(q, "age_to");
        Integer heightFrom = number(q, "height_from");
        Integer heightTo = number(q, "height_to");
        Integer perPage = number(q, "per_page");
        Integer page = number(q, "page");
        List<String> languages = list(value(q, "lang"), "lang");
        if (perPage != null && perPage < 1 || page != null && page < 1) {
            throw new Refused("per_page und page müssen größer als 0 sein");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : profiles) {
            if (!deleteAction.isEmpty() && !deleteAction.equals(text(p, "delete_action"))
                    || !id.isEmpty() && !id.equals(text(p, "id"))
                    || !name.isEmpty() && !(text(p, "First") + " " + text(p, "Last")).toLowerCase().contains(name)
                    || !city.isEmpty() && !city.equalsIgnoreCase(text(p, "City"))
                    || !country.isEmpty() && !country.equalsIgnoreCase(text(p, "Country"))
                    || !inRange(toInt(text(p, "Age"), -1), ageFrom, ageTo)
                    || !inRange(toInt(text(p, "Height"), -1), heightFrom, heightTo)
                    || !languages.isEmpty() && Collections.disjoint(languages, list(text(p, "lang"), "id " + text(p, "id")))) {
                continue;
            }
            found.add(p);
        }
        int size = perPage == null ? Math.max(found.size(), 1) : perPage;
        int from = Math.min(found.size(), ((page == null ? 1 : page) - 1) * size);
        List<JsonObject> shown = copies(found.subList(from, Math.min(found.size(), from + size)));
        return women(shown, String.valueOf(found.size()));
    }

    private JsonObject profile(Map<String, String> q) throws Refused {
        JsonObject profile = known(required(q, "id"));
        JsonObject out = result("1", "Profil " + text(profile, "id"));
        out.add("data", copy(profile));
        return out;
    }

    private JsonObject hit(Map<String, String> form) throws Refused {
        String id = text(known(required(form, "id")), "id");
        hits.merge(id, 1, Integer::sum);
        return result("1", "Aufruf gezählt: " + hits(id));
    }

    private JsonObject contactMe(Map<String, String> form) throws Refused {
        Map<String, String> request = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "name", "email", "phone", "description")) {
            request.put(key, required(form, key));
        }
        JsonObject woman = known(request.get("id"));
        contactRequests.add(Collections.unmodifiableMap(request));
        return result("1", "Vielen Dank, " + request.get("name") + "! Ihre Nachricht an "
                + text(woman, "First") + " ist bei uns eingegangen. Wir melden uns bald bei Ihnen.");
    }

    private JsonObject deviceToken(Map<String, String> form) throws Refused {
        required(form, "device_type");
        String token = required(form, "token");
        tokens.put(required(form, "device_id"), token);
        return result("1", "Token gespeichert");
    }

    private JsonObject partnerCheck(byte[] body, String contentType) throws Refused {
        List<Multipart.Part> parts = Multipart.parse(body, contentType);
        if (parts == null) {
            throw new Refused("Anfrage ist nicht multipart/form-data");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        List<Multipart.Part> files = new ArrayList<>();
        for (Multipart.Part part : parts) {
            if (part.filename != null) {
                if ("UploadImage[]".equals(part.name)) {
                    files.add(part);
                }
            } else if (part.name != null) {
                fields.put(part.name, part.text());
            }
        }
        for (String key : Arrays.asList("firstname", "lastname", "email")) {
            required(fields, key);
        }
        for (String id : list(value(fields, "women_id"), "women_id")) {
            known(id);
        }
        if (files.isEmpty()) {
            throw new Refused("Feld fehlt: UploadImage[]");
        }
        Map<String, byte[]> images = new LinkedHashMap<>();
        int number = partnerChecks.size() + 1;
        for (int i = 0; i < files.size(); i++) {
            String stored = "check" + number + "_" + (i + 1) + "_" + new File(files.get(i).filename).getName();
            images.put(stored, files.get(i).data);
            uploads.put(stored, files.get(i).data);
        }
        partnerChecks.add(new PartnerCheck(fields, images));
        return result("1", "Vielen Dank, " + fields.get("firstname") + "! Ihre Anfrage mit "
                + images.size() + " Bildern ist bei uns eingegangen.");
    }

    // Images

    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        byte[] data = uploads.get(name);
        if (data == null) {
            data = placeholders.computeIfAbsent(name, AgencyServer::placeholder);
        }
        String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        send(exchange, 200, type, data);
    }

    /** A small image of one colour that follows from the name. */
    public static byte[] placeholder(String name) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Helpers

    private static JsonObject result(String status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        return out;
    }

    private JsonObject known(String id) throws Refused {
        for (JsonObject profile : profiles) {
            if (id.trim().equals(text(profile, "id"))) {
                return profile;
            }
        }
        throw new Refused("Unbekannte id: " + id);
    }

    /** The profile as sent out, with its current hit count. */
    private JsonObject copy(JsonObject profile) {
        JsonObject out = profile.deepCopy();
        out.addProperty("hits", String.valueOf(hits(text(profile, "id"))));
        return out;
    }

    private List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject profile : list) {
            out.add(copy(profile));
        }
        return out;
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value.trim();
    }

    private static String required(Map<String, String> map, String key) throws Refused {
        String value = value(map, key);
        if (value.isEmpty()) {
            throw new Refused("Feld fehlt: " + key);
        }
        return value;
    }

    private static Integer number(Map<String, String> map, String key) throws Refused {
        String value = value(map, key);
        if (value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new Refused(key + " ist keine Zahl: " + value);
        }
    }

    /** A list like ["deu", "rus"] as sent by the app; empty text gives an empty list. */
    private static List<String> list(String list, String what) throws Refused {
        if (list.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            String[] items = GSON.fromJson(list, String[].class);
            List<String> out = new ArrayList<>();
            for (String item : items) {
                out.add(item.trim());
            }
            return out;
        } catch (RuntimeException e) {
            throw new Refused(what + " ist keine Liste: " + list);
        }
    }

    private static boolean inRange(int value, Integer from, Integer to) {
        return (from == null || value >= from) && (to == null || value <= to);
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> decodeForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
