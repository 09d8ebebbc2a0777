// Stand-in for the web that is not here: a small local HTTP server serving the pages it holds, for the link previews.
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The web sites that links in messages point to. A chat message's link preview (the app's LoadLinksWork)
 * fetches the page the link names and reads its title, description and image from it; this server
 * serves the pages {@link #put} gave it (text/html) and answers 404 for any other path.
 * {@link #start()} serves them on a free port of this machine's loopback address.
 */
public final class WebPageServer {

    private static WebPageServer sServer;

    private final HttpServer mHttp;

    /** The pages: path -> html */
    public final Map<String, String> pages = new HashMap<>();

    private WebPageServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** Starts the server once per process; returns it. */
    public static synchronized WebPageServer start() throws IOException {
        if (sServer == null) {
            sServer = new WebPageServer();
        }
        return sServer;
    }

    /** Serves html at path; returns the page's address. */
    public synchronized String put(String path, String html) {
        pages.put(path, html);
        return "http://" + mHttp.getAddress().getAddress().getHostAddress() + ":" + mHttp.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String html;
        synchronized (this) {
            html = pages.get(exchange.getRequestURI().getPath());
        }
        byte[] bytes = (html != null ? html : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html != null ? 200 : 404, "HEAD".equals(exchange.getRequestMethod()) ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(bytes);
            }
        }
    }
}
