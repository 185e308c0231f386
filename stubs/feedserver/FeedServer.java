/*
 * Stand-in for the feed servers that the app's fixed http:// URLs name, which can't be reached
 * here. It serves a data folder on this machine and becomes the JVM's HTTP proxy, so a request for
 * http://<any host>/<path> is answered with the file <data>/<path> (JSON, or PNG for .png), or 404.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

    private final HttpServer server;

    private FeedServer(final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
    }

    /** Serves data, and points the JVM's plain-http proxy at it. */
    public static FeedServer start(File data) throws IOException {
        FeedServer feeds = new FeedServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feeds.server.getAddress().getPort()));
        return feeds;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        // A proxy request carries the absolute URL; only its path names the file.
        String path = exchange.getRequestURI().getPath();
        File file = new File(data, path);
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
