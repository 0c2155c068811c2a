// Stand-in for the app maker's splash/exit catalogue server (SplashNetwork.baseUrl) and for the
// first-launch endpoint (AppConstants.gcmUrl). Used only by runs and tests, never by the app.
package splashserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves splash.json for GET /splash_19/&lt;versionCode&gt; and exit.json for GET
 * /exit_19/&lt;versionCode&gt; from a folder, and records the bodies POSTed to /first_launch.
 */
public class SplashServer {

    private final File jsonDir;
    private final int versionCode;
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public SplashServer(File jsonDir, int versionCode) {
        this.jsonDir = jsonDir;
        this.versionCode = versionCode;
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies of the posts to /first_launch so far, in arrival order (a live, thread-safe list). */
    public List<String> posts() {
        return posts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        File file = null;
        if (method.equals("POST") && path.equals("/first_launch")) {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") && path.equals("/splash_19/" + versionCode)) {
            file = new File(jsonDir, "splash.json");
        } else if (method.equals("GET") && path.equals("/exit_19/" + versionCode)) {
            file = new File(jsonDir, "exit.json");
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        if (file != null && !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else if (file != null) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
