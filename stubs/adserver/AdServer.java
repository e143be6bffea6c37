package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the YMAPI ad server, reached through the JVM's HTTP proxy settings: a small HTTP
 * server on 127.0.0.1 that answers the app's ad URLs whatever their host. It serves the ads of an
 * inventory file (inventory.json beside it by default) in turn, one per request (an empty
 * inventory answers a failure code), the placeholder image ad.png beside it, the click's landing URL and a placeholder app file, and
 * prints and keeps each impression, click, download and conversion report it receives.
 */
public class AdServer {
	private static final String HOST = "http://r.api.youmi.net";
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	private final JSONArray mInventory;
	private final byte[] mImage;
	private final Map<String, JSONObject> mServed = new HashMap<String, JSONObject>();
	private final HttpServer mServer;
	private int mNext;

	public AdServer(File inventory) throws IOException, JSONException {
		mInventory = new JSONArray(new String(Files.readAllBytes(inventory.toPath()), StandardCharsets.UTF_8));
		mImage = Files.readAllBytes(new File("stubs/adserver/ad.png").toPath());
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		try {
			if (path.equals("/v1/req")) {
				send(exchange, "application/json", nextAd().toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/img/ad.png")) {
				send(exchange, "image/png", mImage);
			} else if (path.equals("/v1/imp")) {
				report(exchange, "impression " + query, "{\"c\":0}");
			} else if (path.equals("/v1/clk")) {
				JSONObject ad = mServed.get(param(query, "trackid"));
				report(exchange, "click " + query, ad == null ? "{\"c\":-1}" : new JSONObject().put("c", 0).put("url", ad.getString("url")).toString());
			} else if (path.equals("/v1/dwn")) {
				report(exchange, "conversion " + query, "{\"c\":0}");
			} else if (path.startsWith("/app/")) {
				report(exchange, "download " + path, "placeholder app " + path);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (JSONException e) {
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private JSONObject nextAd() throws JSONException {
		if (mInventory.length() == 0) {
			return new JSONObject().put("c", -2007).put("msg", "no ad");
		}
		int index = mNext++ % mInventory.length();
		JSONObject ad = new JSONObject(mInventory.getJSONObject(index).toString());
		String trackid = "t" + mNext;
		ad.put("trackid", trackid);
		ad.put("img", HOST + "/img/ad.png");
		ad.put("imp", new JSONArray().put(HOST + "/v1/imp?trackid=" + trackid));
		ad.put("click", HOST + "/v1/clk?trackid=" + trackid);
		if (ad.optInt("adtype") == 1) {
			ad.put("url", HOST + "/app/" + ad.getString("pk") + ".apk");
		}
		mServed.put(trackid, ad);
		return new JSONObject().put("c", 0).put("data", new JSONArray().put(ad));
	}

	private void report(HttpExchange exchange, String line, String answer) throws IOException {
		reports.add(line);
		System.out.println("ad server: " + line);
		send(exchange, "application/json", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static String param(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
