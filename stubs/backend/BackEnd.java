package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's back end, which can't be had here: an HTTP server on loopback that keeps
 * each device posted as JSON to api-user/ (one entry per gcm_regid) and answers with its number.
 */
public class BackEnd {
	private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private final HttpServer server;

	public BackEnd(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api-user/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		try {
			JSONObject device = new JSONObject(new String(
					exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (devices) {
				devices.put(device.getString("gcm_regid"), device);
				int number = new ArrayList<String>(devices.keySet())
						.indexOf(device.getString("gcm_regid")) + 1;
				answer = new JSONObject().put("success", 1).put("device", number)
						.put("devices", devices.size()).toString();
			}
		} catch (Exception e) {
			status = 400;
			answer = "{\"success\":0,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public List<JSONObject> devices() {
		synchronized (devices) {
			return new ArrayList<JSONObject>(devices.values());
		}
	}

	public void stop() {
		server.stop(0);
	}
}
