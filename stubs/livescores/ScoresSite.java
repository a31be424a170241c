/*
 * Stand-in for the scores site that the app reads (http://www.livescores.com), which this
 * machine cannot reach: a small HTTP server on 127.0.0.1 that the JVM's standard proxy settings
 * (http.proxyHost / http.proxyPort) put between the app and that site, so that the app's URLs
 * stay as they are. It serves the pages of its pages/ folder: a day page by its distance in days
 * from the server's today (days/<offset>.html), any other page at its path (<path>index.html).
 * A path it has no page for gets a 404.
 */
package livescores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScoresSite {
    private static final Pattern DAY = Pattern.compile("/soccer/(\\d{4}-\\d{2}-\\d{2})/");

    private final Path pages;
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts the site on a free port of 127.0.0.1 and sends the JVM's HTTP requests to it.
     */
    public static ScoresSite start() throws IOException {
        ScoresSite site = new ScoresSite(Paths.get("stubs/livescores/pages"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
        return site;
    }

    private ScoresSite(Path pages) throws IOException {
        this.pages = pages;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * The paths asked for so far, in order.
     */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private Path pageFor(String path) {
        Matcher day = DAY.matcher(path);
        if (day.matches()) {
            long offset = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(day.group(1)));
            return pages.resolve("days/" + offset + ".html");
        }
        if (path.endsWith("/") && !path.contains("..")) {
            return pages.resolve(path.substring(1) + "index.html");
        }
        return null;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Path page = pageFor(path);
        byte[] body = (page != null && Files.isRegularFile(page)) ? Files.readAllBytes(page) : null;
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
