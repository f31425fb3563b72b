// Stand-in for the analytics collector server, which can't be had here: an HTTP server on
// loopback, JDK only, that takes what the upload task posts, keeps and prints each body, and
// answers success. Run: java -cp target/classes collector.Collector 18731
package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Collector {
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Collector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            bodies.add(body);
            System.out.println("collector: " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new Collector(Integer.parseInt(args[0]));
    }
}
