package updates;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the update-message server behind http://updates.example/android.php: on
 * 127.0.0.1 port 80 it answers GET /android.php with the text it was started with, and 404 for
 * anything else. stubs/hosts points updates.example at this machine.
 */
public class UpdateServer {
	public static HttpServer start(String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals("/android.php");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
