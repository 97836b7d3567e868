// Stand-in for the game's login-check server (not rebuilt): it answers "success" on
// /cp/user/paylog/checkLoginP when app, sdk, uin and sess are all given and not empty, else "fail".
// stubs/hosts points login.example at this machine.
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LoginCheckServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 5555), 0);
		server.createContext("/cp/user/paylog/checkLoginP", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
				}
				boolean ok = true;
				for (String key : new String[]{"app", "sdk", "uin", "sess"})
					ok &= query.get(key) != null && !query.get(key).isEmpty();
				byte[] body = (ok ? "success" : "fail").getBytes("utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
