/*
 * handle is synchronized, so mNext and mServed change one request at a time even though each
 * tunnel runs on its own daemon thread. Trackids count from t1 over the server's life ("t" + mNext
 * after the increment), and the nth ad request gets entry (n-1) modulo the inventory size. A click
 * gets the served ad's url, or c -1 for an unknown trackid. Both listeners bind free loopback
 * ports.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the YMAPI ad server, reached through the JVM's HTTPS proxy settings: a proxy on
 * 127.0.0.1 tunnels each of the app's https connections, whatever their host, to a small HTTPS server
 * with the certificate of adserver.p12 beside it (for r.api.youmi.net; the JVM's trust store setting
 * names the same file) that answers the app's ad URLs. It serves the ads of an
 * inventory file (inventory.json beside it by default) in turn, one per request (an empty
 * inventory answers a failure code), the placeholder image ad.png beside it, the click's landing URL and a placeholder app file, and
 * prints and keeps each impression, click, download and conversion report it receives.
 */
public class AdServer {
	private static final String HOST = "https://r.api.youmi.net";
	private static final char[] PASSWORD = "adserver".toCharArray();
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	private final JSONArray mInventory;
	private final byte[] mImage;
	private final Map<String, JSONObject> mServed = new HashMap<String, JSONObject>();
	private final HttpsServer mServer;
	private final ServerSocket mProxy;
	private int mNext;

	public AdServer(File inventory) throws IOException, JSONException, GeneralSecurityException {
		mInventory = new JSONArray(new String(Files.readAllBytes(inventory.toPath()), StandardCharsets.UTF_8));
		mImage = Files.readAllBytes(new File("stubs/adserver/ad.png").toPath());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/adserver/adserver.p12")) {
			store.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		mServer.createContext("/", this::handle);
		mServer.start();
		mProxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket client = mProxy.accept();
					daemon(() -> tunnel(client));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	/** The proxy's port, for https.proxyPort. */
	public int getPort() {
		return mProxy.getLocalPort();
	}

	/** Answers a CONNECT request, then carries its bytes both ways between the client and the HTTPS server. */
	private void tunnel(Socket client) {
		try (Socket accepted = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
			InputStream in = accepted.getInputStream();
			for (int matched = 0; matched < 4; ) { // the request's header ends at an empty line
				int c = in.read();
				if (c < 0) {
					return;
				}
				matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
			}
			accepted.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> pipe(in, server));
			pipe(server.getInputStream(), accepted);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side has closed the tunnel
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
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
