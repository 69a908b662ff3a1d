/*
 * Stand-in for the app's theme server, which can't be had (test source root stubs/server). It
 * answers the app's URLs as written: http on 127.0.0.1:80 and https on 127.0.0.1:443 with the key
 * in target/stubs.p12 (made by res.sh); the test and start JVMs send themes.example,
 * themes-server.example, server.example and cdn.example here through stubs/hosts.
 *
 * index.php?act=... works over the themes in stubs/server/themes.json, twelve a page, and answers
 * [{"msg":"DATA_NOT_FOUND"}] when nothing is left. Covers and base-theme icons are solid
 * placeholder PNGs made here; theme .bin files are bytes made from their name; translation
 * requests and DIY uploads are kept while the server runs (uploads also in target/themeserver).
 */
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ThemeServer {
    public static final String DATA_NOT_FOUND = "[{\"msg\":\"DATA_NOT_FOUND\"}]";
    static final int PAGE_SIZE = 12;
    static final int[] COLOURS = {0x3F51B5, 0x009688, 0xE91E63, 0xFF9800, 0x795548, 0x607D8B, 0x8BC34A, 0x9C27B0};

    static File home;
    static List<Map<String, Object>> themes = new ArrayList<>();
    static List<Map<String, Object>> baseThemes = new ArrayList<>();
    static final Set<String> binNames = new HashSet<>();
    // user_id, theme_id, request_content of each translation request
    static final List<String[]> requests = new ArrayList<>();
    static int uploads;

    private ThemeServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Theme server stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /**
     * Starts both servers once per JVM; Robolectric may load this class again in another sandbox,
     * so the mark is a system property rather than a field.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        if (System.getProperty("themeserver.started") != null) {
            return;
        }
        try {
            home = findHome();
            String text = new String(Files.readAllBytes(new File(home, "stubs/server/themes.json").toPath()),
                    StandardCharsets.UTF_8);
            Map<String, Object> data = (Map<String, Object>) Json.parse(text);
            themes = (List<Map<String, Object>>) (List<?>) data.get("themes");
            baseThemes = (List<Map<String, Object>>) (List<?>) data.get("basethemes");
            themes.sort(Comparator.comparingLong(t -> number(t, "themeid").longValue()));
            for (Map<String, Object> theme : themes) {
                binNames.add(str(theme, "themeid"));
                for (Object file : (List<?>) theme.get("files")) {
                    binNames.add(str((Map<String, Object>) file, "file"));
                }
            }

            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", ThemeServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "themeserver");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
            System.setProperty("themeserver.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("The theme server stand-in cannot start", e);
        }
    }

    static File findHome() {
        List<File> candidates = new ArrayList<>();
        candidates.add(new File(System.getProperty("user.dir")));
        try {
            // target/test-classes -> project
            candidates.add(new File(ThemeServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParentFile().getParentFile());
        } catch (Exception ignored) {
            // no code source: the working directory must be the project
        }
        for (File dir : candidates) {
            if (new File(dir, "stubs/server/themes.json").isFile()) {
                return dir;
            }
        }
        throw new IllegalStateException("stubs/server/themes.json not found; run from the project folder");
    }

    static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(home, "target/stubs.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), params);
            form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            byte[] body = null;
            String type = "application/octet-stream";
            if (path.endsWith("/index.php")) {
                String reply = act(params);
                if (reply != null) {
                    body = reply.getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
            } else if (path.endsWith(".png")) {
                body = image(path);
                type = "image/png";
            } else if (path.endsWith(".bin")) {
                body = binary(path);
            }
            if (body == null) {
                send(exchange, 404, "text/plain", ("Not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, body);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The reply to index.php, or null for an act or job the server does not have. */
    static String act(Map<String, String> params) {
        String act = params.getOrDefault("act", "");
        int page = 1;
        try {
            page = Integer.parseInt(params.getOrDefault("page", "1").trim());
        } catch (NumberFormatException ignored) {
            // no page: the first
        }
        switch (act) {
            case "new":
                return page(filter(sort(themes, params.get("order_by"), "date_created"), params.get("filter_by")), page);
            case "updated": {
                List<Map<String, Object>> updated = new ArrayList<>();
                for (Map<String, Object> theme : themes) {
                    if (!str(theme, "changes").isEmpty()) updated.add(theme);
                }
                return page(filter(sort(updated, params.get("order_by"), "date_updated"), params.get("filter_by")), page);
            }
            case "category": {
                String category = params.getOrDefault("ctg_id", "0").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> theme : themes) {
                    if (category.equals("0") || str(theme, "category").equals(category)) found.add(theme);
                }
                return page(sort(found, "", "date_created"), page);
            }
            case "search":
                return page(sort(search(params.get("field"), params.getOrDefault("content", "")), "", "date_created"), page);
            case "slideshow":
                return list(sort(themes, "BY_DOWNLOAD", "date_created").subList(0, Math.min(5, themes.size())));
            case "random": {
                Set<Map<String, Object>> found = new LinkedHashSet<>();
                for (long id : themes.isEmpty() ? List.<Long>of() : ids(params.get("theme_id_array"))) {
                    found.add(themes.get((int) Math.floorMod(id - 1, (long) themes.size())));
                }
                return list(new ArrayList<>(found));
            }
            case "favorite":
            case "history":
                return list(byIds(params.get("theme_id_array")));
            case "requested":
                return requested(params.getOrDefault("user_id", ""), byIds(params.get("theme_id_array")));
            case "request":
                return request(params.getOrDefault("theme_id", ""), params.getOrDefault("request_content", ""),
                        params.getOrDefault("user_id", ""));
            case "tools":
                if ("diy".equals(params.get("job"))) {
                    return upload(params.get("encoded_string"), params.get("base_theme"));
                }
                if ("basetheme".equals(params.get("job"))) {
                    return baseThemes.isEmpty() ? DATA_NOT_FOUND : Json.write(baseThemes);
                }
                return null;
            default:
                return null;
        }
    }

    static String page(List<Map<String, Object>> found, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= found.size()) {
            return DATA_NOT_FOUND;
        }
        return list(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
    }

    static String list(List<Map<String, Object>> found) {
        return found.isEmpty() ? DATA_NOT_FOUND : Json.write(found);
    }

    /** order_by as the sort dialog sets it; anything else is newest first by dateField. */
    static List<Map<String, Object>> sort(List<Map<String, Object>> list, String orderBy, String dateField) {
        Comparator<Map<String, Object>> order;
        if ("BY_DOWNLOAD".equals(orderBy)) {
            order = Comparator.comparingDouble(t -> -number(t, "download").doubleValue());
        } else if ("BY_VIEW".equals(orderBy)) {
            order = Comparator.comparingDouble(t -> -number(t, "views").doubleValue());
        } else if ("BY_SIZE_ASC".equals(orderBy)) {
            order = Comparator.comparingDouble(t -> number(t, "size").doubleValue());
        } else {
            order = Comparator.comparing((Map<String, Object> t) -> str(t, dateField)).reversed();
        }
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        sorted.sort(order.thenComparing(Comparator.comparingLong((Map<String, Object> t) -> number(t, "themeid").longValue()).reversed()));
        return sorted;
    }

    /**
     * filter_by as the filter drawer builds it: lang_N keeps themes in any of the languages,
     * disp_N keeps themes that show every one of the display items, watc_1 "digital" or "analog"
     * keeps that watch type. Blank or unreadable JSON filters nothing.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> filter(List<Map<String, Object>> list, String filterBy) {
        Map<String, Object> filters;
        try {
            filters = (Map<String, Object>) Json.parse(filterBy);
        } catch (RuntimeException e) {
            return list;
        }
        Set<String> languages = new HashSet<>();
        Set<String> display = new HashSet<>();
        String watch = "";
        for (Map.Entry<String, Object> entry : filters.entrySet()) {
            String value = String.valueOf(entry.getValue()).trim().toLowerCase();
            if (entry.getKey().startsWith("lang_")) languages.add(value);
            if (entry.getKey().startsWith("disp_")) display.add(value);
            if (entry.getKey().equals("watc_1") && (value.equals("digital") || value.equals("analog"))) watch = value;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> theme : list) {
            Set<String> themeLanguages = new HashSet<>(List.of(str(theme, "language").split(",")));
            boolean language = languages.isEmpty() || !Collections.disjoint(languages, themeLanguages);
            boolean shows = List.of(str(theme, "display").split(",")).containsAll(display);
            if (language && shows && (watch.isEmpty() || watch.equals(str(theme, "watch")))) {
                found.add(theme);
            }
        }
        return found;
    }

    /** field "title", "author", "description" or "language"; any other field looks in the first three. */
    static List<Map<String, Object>> search(String field, String content) {
        String query = content.trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> theme : themes) {
            String text;
            if ("title".equals(field) || "description".equals(field) || "language".equals(field)) {
                text = str(theme, field);
            } else if ("author".equals(field)) {
                text = author(theme);
            } else {
                text = str(theme, "title") + "\n" + author(theme) + "\n" + str(theme, "description");
            }
            if (text.toLowerCase().contains(query)) {
                found.add(theme);
            }
        }
        return found;
    }

    static String author(Map<String, Object> theme) {
        Object author = theme.get("author");
        return author instanceof List ? String.join(", ", ((List<?>) author).toArray(new String[0])) : String.valueOf(author);
    }

    static List<Long> ids(String themeIdArray) {
        List<Long> ids = new ArrayList<>();
        Matcher matcher = Pattern.compile("-?\\d+").matcher(themeIdArray == null ? "" : themeIdArray);
        while (matcher.find()) {
            ids.add(Long.parseLong(matcher.group()));
        }
        return ids;
    }

    static List<Map<String, Object>> byIds(String themeIdArray) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (long id : ids(themeIdArray)) {
            for (Map<String, Object> theme : themes) {
                if (number(theme, "themeid").longValue() == id) found.add(theme);
            }
        }
        return found;
    }

    /** The listed themes, each with what this user asked to have it translated into. */
    static String requested(String userId, List<Map<String, Object>> found) {
        List<Map<String, Object>> reply = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, Object> theme : found) {
                List<String> contents = new ArrayList<>();
                for (String[] request : requests) {
                    if (request[0].equals(userId) && request[1].equals(str(theme, "themeid"))) contents.add(request[2]);
                }
                Map<String, Object> item = new LinkedHashMap<>(theme);
                item.put("request_content", String.join(",", contents));
                reply.add(item);
            }
        }
        return list(reply);
    }

    static String request(String themeId, String content, String userId) {
        if (themeId.trim().isEmpty() || content.trim().isEmpty() || userId.trim().isEmpty()) {
            return "[{\"error\":\"PARAMS_NOT_FOUND\"}]";
        }
        if (byIds("[" + themeId + "]").isEmpty()) {
            return "[{\"error\":\"THEME_NOT_FOUND\"}]";
        }
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].equals(userId) && request[1].equals(themeId.trim()) && request[2].equals(content)) {
                    return "[{\"msg\":\"REQUEST_ALREADY_EXISTS\"}]";
                }
            }
            requests.add(new String[]{userId, themeId.trim(), content});
        }
        return "[{\"msg\":\"REQUEST_SUCCESS\"}]";
    }

    /** DIY publish: stores the image and makes a .bin on the chosen base theme. */
    static String upload(String encoded, String baseTheme) {
        if (encoded == null || encoded.trim().isEmpty()) {
            return "[{\"error\":\"ENCODED_STRING_NOT_FOUND\"}]";
        }
        byte[] image = Base64.getMimeDecoder().decode(encoded);
        boolean png = image.length > 8 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 3 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
        File folder = new File(home, "target/themeserver/diy");
        int number;
        synchronized (requests) {
            number = ++uploads;
        }
        try {
            if (!png && !jpeg) {
                return "[{\"error\":\"SAVE_IMAGE_FAIL\"}]";
            }
            folder.mkdirs();
            Files.write(new File(folder, number + ".png").toPath(), image);
        } catch (IOException e) {
            return "[{\"error\":\"SAVE_IMAGE_FAIL\"}]";
        }
        boolean known = false;
        for (Map<String, Object> base : baseThemes) {
            known |= str(base, "number").equals(String.valueOf(baseTheme).trim());
        }
        try {
            if (!known) {
                return "[{\"error\":\"CREATE_FAIL\"}]";
            }
            ByteArrayOutputStream bin = new ByteArrayOutputStream();
            bin.write(binBytes("diy_" + baseTheme.trim()));
            bin.write(image);
            Files.write(new File(folder, number + ".bin").toPath(), bin.toByteArray());
        } catch (IOException e) {
            return "[{\"error\":\"CREATE_FAIL\"}]";
        }
        return "[{\"link\":\"http://themes.example/miband4display/public/files/diy/" + number + ".bin\"}]";
    }

    /** .../display/binary/NAME.bin for a theme id or one of its files; .../diy/N.bin once made. */
    static byte[] binary(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        if (path.contains("/diy/")) {
            File file = new File(home, "target/themeserver/diy/" + name + ".bin");
            return name.matches("\\d+") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        return path.contains("/display/binary/") && binNames.contains(name) ? binBytes(name) : null;
    }

    static byte[] binBytes(String name) {
        byte[] bytes = new byte[2048];
        new Random(name.hashCode()).nextBytes(bytes);
        byte[] head = ("BIN:" + name + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, bytes, 0, Math.min(head.length, 64));
        return bytes;
    }

    /** A theme's cover (120 x 240), a base theme's cover or icon (48 x 48), or an uploaded image. */
    static byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/display/cover/")) {
            for (Map<String, Object> theme : themes) {
                if (str(theme, "img_url").equals(name)) return png(120, 240, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
            }
            return null;
        }
        if (path.contains("/basetheme/")) {
            String[] parts = path.split("/");
            String folder = parts[parts.length - 2];
            for (Map<String, Object> base : baseThemes) {
                if (str(base, "number").equals(folder)) return png(48, 48, COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]);
            }
            return null;
        }
        if (path.contains("/diy/") && name.matches("\\d+\\.png")) {
            File file = new File(home, "target/themeserver/diy/" + name);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        return null;
    }

    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(name);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static Number number(Map<String, Object> map, String key) {
        try {
            return Double.valueOf(str(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
