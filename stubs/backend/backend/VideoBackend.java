// Stand-in for the apps' video backend (RequestClient.API_URL), which can't be had here. It answers
// GET <base>/query/?name_app=&lang= on 127.0.0.1 with the JSON of the data file for that app:
// <name_app>_<lang>.json where one exists, else <name_app>.json; an unknown name_app gets 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class VideoBackend {

    private final HttpServer server;
    private final File dataDir;
    private volatile String lastQuery;

    /** Serves the data files in dataDir on the given port of 127.0.0.1 (0 for a free one). */
    public VideoBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/query/", this::answer);
        server.start();
    }

    /** The base address, for the system property api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** The query string of the last request, as sent. */
    public String lastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parse(lastQuery);
        File data = new File(dataDir, query.get("name_app") + "_" + query.get("lang") + ".json");
        if (!data.isFile()) {
            data = new File(dataDir, query.get("name_app") + ".json");
        }
        byte[] body = data.isFile() ? Files.readAllBytes(data.toPath()) : "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(data.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }
}
