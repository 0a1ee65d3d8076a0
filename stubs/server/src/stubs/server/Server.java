// Stands in for the app's backend (backend.example / service.example, /api/v1 and /api/v2): HTTP transport of the stand-in.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Api api;

    private Server(int port, Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String root = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(Files.readString(seed).replace("${server}", root));
        // the seed's images (feature icons, prompt banners), served as /media/{name without .png}
        try (DirectoryStream<Path> images = Files.newDirectoryStream(defaultSeed().resolveSibling("media"), "*.png")) {
            for (Path p : images) api.media.put(p.getFileName().toString().replace(".png", ""), new Object[]{"image/png", Files.readAllBytes(p)});
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        Api.log("listening on " + root + " (seed " + seed + ")");
    }

    /** Starts on the given port (0 = a free one) with the seed beside the server. */
    public static Server start(int port) throws IOException {
        return start(port, defaultSeed());
    }

    public static Server start(int port, Path seed) throws IOException {
        return new Server(port, seed);
    }

    static Path defaultSeed() {
        String p = System.getProperty("pizzafactory.seed");
        if (p != null) return Path.of(p);
        Path beside = Path.of("stubs/server/main-app.json");
        return Files.exists(beside) ? beside : Path.of("main-app.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port();
    }

    /** Value for the app's system property "pizzafactory.v1". */
    public String v1() {
        return root() + "/api/v1";
    }

    /** Value for the app's system property "pizzafactory.v2". */
    public String v2() {
        return root() + "/api/v2";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** One request: method, path below /api/vN, query (lower-case keys, empty values dropped), headers, body. */
    static final class Req {
        String method, path, base, contentType;
        int version;
        Map<String, String> query = new HashMap<>();
        HttpExchange ex;
        byte[] body;

        String q(String k) {
            return query.get(k.toLowerCase());
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        JsonElement json() {
            return body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        /** Minimal multipart/form-data parser: split the body on the boundary, read each part's headers. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new LinkedHashMap<>();
            String ct = contentType == null ? "" : contentType;
            int bi = ct.indexOf("boundary=");
            if (bi < 0) return parts;
            String boundary = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                Part part = new Part();
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the next boundary
                part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                parts.putIfAbsent(part.name, part);
                pos = next;
            }
            return parts;
        }

        private static String attr(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static final class Part {
        String name, filename, type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A response: JSON body (any gson-serialisable value) or raw bytes. */
    static final class Res {
        final int status;
        final Object body;
        final String type;

        Res(int status, Object body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    static final class HttpError extends RuntimeException {
        final int status;
        final Object body;

        HttpError(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try (InputStream in = ex.getRequestBody()) {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase();
            r.body = in.readAllBytes();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)^/api/v([12])(/.*)?$").matcher(path);
            r.version = m.matches() ? Integer.parseInt(m.group(1)) : 0;
            r.path = m.matches() ? (m.group(2) == null ? "/" : m.group(2)) : path;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8).toLowerCase();
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                if (!v.isEmpty() && !v.equals("null")) r.query.put(k, v);
            }
            synchronized (api) {
                res = api.handle(r);
            }
        } catch (HttpError e) {
            res = new Res(e.status, e.body, null);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, Map.of("message", String.valueOf(e)), null);
        }
        Api.log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        byte[] out = res.body == null ? new byte[0]
                : res.body instanceof byte[] ? (byte[]) res.body
                : (res.body instanceof String && res.type != null ? (String) res.body : GSON.toJson(res.body)).getBytes(StandardCharsets.UTF_8);
        if (out.length > 0) ex.getResponseHeaders().set("Content-Type", res.type != null ? res.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
