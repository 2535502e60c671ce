/*
 * Runs a JDK HttpServer on a free loopback port and points http.proxyHost and http.proxyPort at
 * it, so plain-HTTP requests that honour the JVM proxy settings arrive here with the full absolute
 * URL as their request URI. Responses come from the bodies map keyed by that URL, and requested
 * collects every URL so awaitRequest can poll for one while idling the main looper. Open it in
 * try-with-resources so close clears the proxy properties before other tests run.
 */
package com.h5.aiaiu;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1, set as the JVM's HTTP proxy while open, so the app's own URLs
 * reach it. It serves the given bodies by full URL and records every URL asked for.
 */
public class TestServer implements Closeable {

    /**
     * A CopyOnWriteArrayList because the server thread adds URLs while the test thread reads them.
     */
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer(final Map<String, byte[]> bodies) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            requested.add(url);
            byte[] body = bodies.get(url);
            // An unknown URL gets 404 with length -1, which tells HttpExchange there is no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Idles the main looper until the URL has been asked for, or fails after 10 s. */
    public void awaitRequest(String url) throws InterruptedException {
        for (int i = 0; i < 100 && !requested.contains(url); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(url + " not requested, only " + requested, requested.contains(url));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
