// Server replacement (a stand-in: the app's server can't be had, so it lives in stubs/). It listens
// on port 80 of the address that stubs/hosts gives the app's hosts (127.0.0.1); they reach it through stubs/hosts
// (-Djdk.net.hosts.file=stubs/hosts). It serves the JSON endpoints (Api), the uploads (POST f/u)
// and the files (GET f/d/<name>; seeded image names give stubs/placeholder.png). The SMS gateway is
// not rebuilt: a sent code is printed and kept for smsCode(). The video host's openapi (openapi.youku.com)
// gets its stand-in too: https on port 443 of the same address, with the certificate in stubs/tls.p12.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
	private static HttpServer http;
	private static HttpsServer https;
	private static Api api;
	private static byte[] placeholder;
	private static final Set<String> seeded = new HashSet<>();
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private static final AtomicInteger uploaded = new AtomicInteger();

	/** Starts the server once per JVM, from stubs/data.json (paths relative to the project). */
	public static synchronized void start() {
		if (http != null)
			return;
		try {
			String data = new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8);
			api = new Api(JsonParser.parseString(data).getAsJsonObject());
			placeholder = Files.readAllBytes(Paths.get("stubs", "placeholder.png"));
			Matcher m = Pattern.compile("[\\w-]+\\.png").matcher(data);
			while (m.find())
				seeded.add(m.group());
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("esports.example"), 80), 0);
			http.createContext("/", Server::handle);
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("openapi.youku.com"), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/v2/videos/show_basic.json", Server::showBasic);
			http.setExecutor(Executors.newCachedThreadPool(task -> {
				Thread worker = new Thread(task);
				worker.setDaemon(true);
				return worker;
			}));
			https.setExecutor(http.getExecutor());
			// Started from a daemon thread, so its dispatcher threads are daemons too: the servers
			// never keep the JVM alive.
			Thread starter = new Thread(() -> {
				http.start();
				https.start();
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			// The app restarts its Volley queue on each request, which interrupts the dispatcher
			// that took it, and an interrupted thread can't read the hosts file: resolve the hosts
			// once here (the JVM keeps them, -Dsun.net.inetaddr.ttl=-1).
			for (String host : new String(Files.readAllBytes(Paths.get("stubs", "hosts"))).trim().split("\\s+"))
				InetAddress.getByName(host);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The key and certificate for openapi.youku.com (self-signed; stubs/tls.p12 is also the JVM's trust store). */
	static SSLContext tls() throws IOException, GeneralSecurityException {
		char[] password = "stubpass".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs", "tls.p12"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		return tls;
	}

	/** The openapi's show_basic: the id of the video whose page url (video_url, ".../id_<id>.html") is given. */
	static void showBasic(HttpExchange ex) throws IOException {
		try {
			Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
			Matcher id = Pattern.compile("/id_(\\w+)\\.html").matcher(String.valueOf(query.get("video_url")));
			JsonObject reply = new JsonObject();
			boolean found = query.containsKey("client_id") && id.find();
			if (found)
				reply.addProperty("id", id.group(1));
			else
				reply.add("error", JsonParser.parseString("{\"description\":\"client_id 缺失或视频地址无效\"}"));
			send(ex, found ? 200 : 400, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The last SMS code sent to this phone (sendcode), or null. */
	public static String smsCode(String phone) {
		return api == null ? null : api.codes.get(phone);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("f/u")) {
				upload(ex, body);
			} else if (path.startsWith("f/d/")) {
				// A thumbnail ("<name>/120x120") is served as the file itself.
				String name = path.substring(4).replaceFirst("/\\d+x\\d+$", "");
				byte[] file = uploads.containsKey(name) ? uploads.get(name) : seeded.contains(name) ? placeholder : null;
				if (file == null)
					send(ex, 404, "application/json; charset=utf-8", failure("文件不存在"));
				else
					send(ex, 200, URLConnection.guessContentTypeFromName(name), file);
			} else if (path.equals("loadData")) {
				send(ex, 200, "text/plain; charset=utf-8", api.loadData().getBytes(StandardCharsets.UTF_8));
			} else {
				String query = ex.getRequestURI().getRawQuery();
				Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
				if (query != null)
					form.putAll(form(query));
				send(ex, 200, "application/json; charset=utf-8", api.call(path, form).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** A multipart POST; its part "file" is stored under a new name, answered as shorturl. */
	static void upload(HttpExchange ex, byte[] body) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		// ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : b.find() ? all.split("--" + Pattern.quote(b.group(1))) : new String[0]) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"file\""))
				continue;
			Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w{1,5})?\"").matcher(part.substring(0, head));
			String name = "u" + System.currentTimeMillis() + "_" + uploaded.incrementAndGet()
					+ (ext.find() && ext.group(1) != null ? ext.group(1).toLowerCase() : "");
			String data = part.substring(head + 4);
			uploads.put(name, data.substring(0, data.length() - (data.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1));
			JsonObject reply = new JsonObject();
			reply.addProperty("code", 1);
			reply.addProperty("msg", "上传成功");
			reply.addProperty("shorturl", name);
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", failure("没有收到文件"));
	}

	static byte[] failure(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 0);
		reply.addProperty("msg", msg);
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> form = new HashMap<>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && eq < pair.length() - 1)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
