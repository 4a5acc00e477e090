/*
 * Stand-in for the museum's server, which cannot be had here: an HTTP server on a loopback port
 * that answers the app's four API actions from plain JSON files in a data folder and serves the
 * files those records name. JDK only; run it on its own with
 *   java -cp target/classes museum.MuseumServer DATA_FOLDER [PORT]
 * or start it from a test with MuseumServer.start(folder, 0).
 *
 * The data folder holds infos.json, marks.json, sights.json and routes.json, each an array of
 * records in the field names the app parses, and the files under files/. A string value that
 * starts with "files/" is handed out as a URL on this server. A route's skaits (its number of
 * sights) and filesize (bytes of the files it needs, ko_lq for phones and ko_hq for tablets) are
 * worked out from its items and the files. The files are read at every request, so a change to
 * them (a newer update_time, "archive": true) is seen by the next update check.
 */
package museum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MuseumServer {

    private static final Map<String, String> ACTIONS = Map.of(
            "get_info_objekti", "infos.json",
            "get_norade", "marks.json",
            "get_apskates_objekts", "sights.json",
            "get_marsruts", "routes.json");

    private final File folder;
    private final HttpServer server;

    private MuseumServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::answerApi);
        server.createContext("/files/", this::answerFile);
        server.start();
    }

    public static MuseumServer start(File folder, int port) throws IOException {
        return new MuseumServer(folder, port);
    }

    public static void main(String[] args) throws IOException {
        MuseumServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at " + server.getUrl());
    }

    /**
     * The base URL, such as http://127.0.0.1:8080, that takes the API host's place.
     */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String file = ACTIONS.get(query.get("action"));
        if (file == null || query.get("ts") == null) {
            send(exchange, 400, "unknown action or no ts".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long since = Long.parseLong(query.get("ts"));
        List<Object> data = new ArrayList<>();
        Map<Object, Map<?, ?>> sights = byId(read("sights.json"));
        Map<Object, Map<?, ?>> marks = byId(read("marks.json"));
        for (Object record : read(file)) {
            Map<?, ?> fields = (Map<?, ?>) record;
            if (((Number) fields.get("update_time")).longValue() > since) {
                if (file.equals("routes.json")) {
                    addCountAndSizes(fields, sights, marks);
                }
                data.add(record);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        StringBuilder json = new StringBuilder();
        write(answer, json);
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<?> read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
        return (List<?>) new Parser(text).value();
    }

    /**
     * skaits counts the route's sight items; ko_lq and ko_hq add up the distinct files that its
     * live sights and marks need on phones and on tablets, as the app downloads them.
     */
    @SuppressWarnings("unchecked")
    private void addCountAndSizes(Map<?, ?> route, Map<Object, Map<?, ?>> sights, Map<Object, Map<?, ?>> marks) {
        Set<Object> phone = new LinkedHashSet<>();
        Set<Object> tablet = new LinkedHashSet<>();
        phone.add(route.get("imageUrl"));
        tablet.add(route.get("imagePlansetUrl"));
        int count = 0;
        for (Object element : (List<?>) route.get("items")) {
            Map<?, ?> item = (Map<?, ?>) element;
            Object type = item.get("objectTypeId");
            Map<?, ?> sight = sights.get(item.get("objectId"));
            Map<?, ?> mark = marks.get(item.get("objectId"));
            if (Long.valueOf(1).equals(type)) {
                count++;
                if (sight != null && !Boolean.TRUE.equals(sight.get("archive"))) {
                    phone.add(sight.get("norade_url"));
                    tablet.add(sight.get("norade_url_planset"));
                    phone.add(sight.get("audio_ko"));
                    tablet.add(sight.get("audio_ko"));
                    for (Object image : listOf(sight.get("images"))) {
                        phone.add(((Map<?, ?>) image).get("imageUrl"));
                        tablet.add(((Map<?, ?>) image).get("imagePlansetUrl"));
                    }
                    for (Object compare : listOf(sight.get("compares"))) {
                        phone.add(((Map<?, ?>) compare).get("fotoPhoneUrl"));
                        phone.add(((Map<?, ?>) compare).get("paintingPhoneUrl"));
                        tablet.add(((Map<?, ?>) compare).get("fotoPlansetUrl"));
                        tablet.add(((Map<?, ?>) compare).get("paintingPlansetUrl"));
                    }
                }
            } else if (Long.valueOf(2).equals(type) && mark != null && !Boolean.TRUE.equals(mark.get("archive"))) {
                phone.add(mark.get("imageUrl"));
                tablet.add(mark.get("imagePlansetUrl"));
            }
        }
        Map<String, Object> size = new LinkedHashMap<>();
        size.put("ko_lq", bytes(phone));
        size.put("ko_hq", bytes(tablet));
        ((Map<String, Object>) route).put("skaits", (long) count);
        ((Map<String, Object>) route).put("filesize", size);
    }

    private static Map<Object, Map<?, ?>> byId(List<?> records) {
        Map<Object, Map<?, ?>> map = new HashMap<>();
        for (Object record : records) {
            map.put(((Map<?, ?>) record).get("id"), (Map<?, ?>) record);
        }
        return map;
    }

    private static List<?> listOf(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    private long bytes(Set<Object> paths) {
        long sum = 0;
        for (Object path : paths) {
            if (path instanceof String) {
                sum += new File(folder, (String) path).length();
            }
        }
        return sum;
    }

    private void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(entry.getKey(), out);
                out.append(':');
                write(entry.getValue(), out);
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object element : (List<?>) value) {
                out.append(separator);
                write(element, out);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            String text = (String) value;
            if (text.startsWith("files/")) {
                text = getUrl() + "/" + text;
            }
            out.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    /**
     * Reads JSON into maps, lists, strings, longs, doubles, booleans and null.
     */
    private static class Parser {
        private final String text;
        private int at;

        Parser(String text) {
            this.text = text;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (peek() == '}') {
                    at++;
                    return map;
                }
                do {
                    next();
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (next() == ',');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (peek() == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                } while (next() == ',');
                return list;
            } else if (c == '"') {
                return string();
            }
            int start = at - 1;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            } else if (word.equals("null")) {
                return null;
            }
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private char peek() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        private char next() {
            char c = peek();
            at++;
            return c;
        }

        private void expect(char expected) {
            if (next() != expected) {
                throw new IllegalArgumentException("Expected " + expected + " at " + at);
            }
        }
    }
}
