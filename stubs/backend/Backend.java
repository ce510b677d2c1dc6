// Backend stand-in (test and run support, not app code): a small HTTP server on port 80 that
// answers every request the app and its middleware make (login, lists, search, filters, detail,
// play pages, streams, upgrade, Lua component, logs, pin, cloud parse), each reply computed from
// catalog.json. The hosts file (-Djdk.net.hosts.file) points the app's hosts at it.
// Start: Backend.start() in tests, or main() from the command in the README.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Catalog.list;
import static backend.Catalog.num;
import static backend.Catalog.str;
import static backend.Catalog.strings;
import static backend.Json.obj;

@SuppressWarnings("unchecked")
public class Backend {
	/**
	 * The running server and what it received live in the system properties, so copies of this
	 * class in other class loaders (one per Robolectric sandbox) share one server on port 80.
	 */
	private static final String STATE = "backend.state";

	private final Map<String, Object> state;
	private Catalog catalog;
	private Path dir;
	private byte[] apk;
	private byte[] luaZip;

	private Backend(Map<String, Object> state) {
		this.state = state;
	}

	/** Starts the stand-in, or returns the one already running in this JVM. */
	public static synchronized Backend start() throws IOException {
		Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
		if (state != null)
			return new Backend(state);
		state = Collections.synchronizedMap(new HashMap<>());
		state.put("received", Collections.synchronizedMap(new HashMap<String, List<String>>()));
		state.put("praise", Collections.synchronizedMap(new HashMap<String, int[]>()));
		Backend backend = new Backend(state);
		backend.load(Paths.get(System.getProperty("backend.dir", "stubs/backend")));
		String address = System.getProperty("backend.address", "127.0.0.1");
		HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 50);
		server.createContext("/", backend::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		state.put("server", server);
		System.getProperties().put(STATE, state);
		return backend;
	}

	/** Stops the running stand-in, if any. */
	public static synchronized void stop() {
		Map<String, Object> state = (Map<String, Object>) System.getProperties().remove(STATE);
		if (state != null)
			((HttpServer) state.get("server")).stop(0);
	}

	/**
	 * What the stand-in received, oldest first. Kinds: login, history, extend, log, playlog,
	 * logcat (form fields as JSON), device (JSON), upgrade.
	 */
	public List<String> received(String kind) {
		List<String> list = ((Map<String, List<String>>) state.get("received")).get(kind);
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	private void store(String kind, String value) {
		((Map<String, List<String>>) state.get("received"))
				.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(value);
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend stand-in on " + System.getProperty("backend.address", "127.0.0.1")
				+ ":80; Ctrl-C stops it.");
	}

	private void load(Path dir) throws IOException {
		this.dir = dir;
		catalog = new Catalog(dir.resolve("catalog.json"));
		Map<String, Object> upgrade = catalog.section("upgrade");
		apk = zip(Collections.singletonMap("assets/version.txt",
				(str(upgrade, "apkVersion") + "\n").getBytes(StandardCharsets.UTF_8)));
		Map<String, byte[]> lua = new LinkedHashMap<>();
		try (java.util.stream.Stream<Path> files = Files.list(dir.resolve("../../src/main/assets/moretv_cfg/lua").normalize())) {
			for (Path f : (Iterable<Path>) files.sorted()::iterator)
				lua.put(f.getFileName().toString(), Files.readAllBytes(f));
		}
		luaZip = zip(lua);
	}

	/** A zip with fixed entry times, so its bytes and MD5 stay the same from run to run. */
	private static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipEntry entry = new ZipEntry(e.getKey());
				entry.setTime(1672531200000L);
				zip.putNextEntry(entry);
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String tokenFor(String userId) {
		return md5("token:" + userId).substring(0, 16);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(decode(k), decode(v));
		}
		return q;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			route(ex);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void json(HttpExchange ex, Object reply) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
	}

	/** Sends a file or byte range of it (Range: bytes=a-b), as the play engines ask. */
	private void sendBytes(HttpExchange ex, String type, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=") && data.length > 0) {
			String[] ab = range.substring(6).split("-", 2);
			int from = toInt(ab[0], 0);
			int to = ab.length > 1 && !ab[1].isEmpty() ? Math.min(toInt(ab[1], data.length - 1), data.length - 1) : data.length - 1;
			if (from <= to) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
				byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(206, part.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(part);
				}
				return;
			}
		}
		send(ex, 200, type, data);
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (ex.getRequestMethod().equals("POST"))
			q.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		String[] parts = path.split("/");
		switch (path) {
		case "/Service/login": login(ex, q); return;
		case "/Service/uploadHistory": history(ex, q); return;
		case "/Service/message": message(ex, q); return;
		case "/Service/detail": detail(ex, q); return;
		case "/Service/extend": extend(ex, q); return;
		case "/Service/programList":
		case "/Service/editorList":
		case "/Service/guessLike":
		case "/Service/singerList": programList(ex, q, path); return;
		case "/Service/retrievalList": retrievalList(ex, q); return;
		case "/Service/shortRelevance": shortRelevance(ex, q); return;
		case "/Service/programRelevance": programRelevance(ex, q); return;
		case "/Service/hotKey": json(ex, obj("status", 0, "keyWords", catalog.hotKeys(q.get("contentType")))); return;
		case "/Service/timeSync": json(ex, obj("date", now("yyyy-MM-dd kk:mm:ss"))); return;
		case "/Service/getDate.jsp":
			json(ex, obj("date", now("yyyy-MM-dd HH:mm:ss"), "datestamp", String.valueOf(System.currentTimeMillis() / 1000)));
			return;
		case "/Service/weatherCode":
			Map<String, Object> w = catalog.section("weather");
			json(ex, obj("response", obj("status", 0, "weatherCode", str(w, "code"), "areaStr", str(w, "area"))));
			return;
		case "/Service/siteList": siteList(ex); return;
		case "/Service/retrievalSite": retrievalSite(ex); return;
		case "/upgrade/Service/upgrade": upgrade(ex, q); return;
		case "/upgrade/Service/component": component(ex); return;
		case "/uploadlog/": store("log", q.getOrDefault("log", "")); send(ex, 200, "text/plain", "ok".getBytes()); return;
		case "/uploadplaylog/": store("playlog", q.getOrDefault("log", "")); send(ex, 200, "text/plain", "ok".getBytes()); return;
		case "/Service/upload": store("logcat", Json.write(q)); json(ex, obj("status", 0)); return;
		case "/web/device": device(ex, q); return;
		case "/getUrl": cloudParse(ex, q.getOrDefault("page", "")); return;
		default:
		}
		if (path.startsWith("/Service/singerProgram/") && parts.length == 6) {
			String singer = new String(Base64.getDecoder().decode(decode(parts[3])), StandardCharsets.UTF_8);
			page(ex, singer, toInt(parts[4], 10), toInt(parts[5], 1));
		} else if (path.startsWith("/Service/mvSubject/") && parts.length == 6) {
			page(ex, decode(parts[3]), toInt(parts[4], 10), toInt(parts[5], 1));
		} else if (path.startsWith("/Service/search/") && parts.length == 5) {
			json(ex, catalog.search(decode(parts[3]), toInt(parts[4], 100)));
		} else if (path.startsWith("/play/") && parts.length == 4) {
			playPage(ex, parts[2], parts[3].replace(".html", ""));
		} else if (path.startsWith("/media/") && parts.length == 6) {
			media(ex, parts[2], parts[3], parts[4], parts[5]);
		} else if (path.startsWith("/img/")) {
			sendBytes(ex, "image/png", Files.readAllBytes(dir.resolve("media/poster.png")));
		} else if (path.equals("/upgrade/apk/" + str(catalog.section("upgrade"), "apkVersion") + ".apk")) {
			sendBytes(ex, "application/vnd.android.package-archive", apk);
		} else if (path.equals("/upgrade/luas/" + str(catalog.section("lua"), "version") + ".zip")) {
			sendBytes(ex, "application/zip", luaZip);
		} else {
			notFound(ex);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private void login(HttpExchange ex, Map<String, String> q) throws IOException {
		String userId = q.getOrDefault("userId", "");
		if (userId.isEmpty())
			userId = "u" + md5("user:" + q.getOrDefault("mac", "")).substring(0, 10);
		store("login", Json.write(q));
		Map<String, Object> l = catalog.section("login");
		json(ex, obj("status", 0, "token", tokenFor(userId), "userId", userId, "date", str(l, "date"), "debug", str(l, "debug")));
	}

	private boolean signedIn(Map<String, String> q) {
		String uid = q.getOrDefault("uid", "");
		return !uid.isEmpty() && tokenFor(uid).equals(q.get("token"));
	}

	private void history(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!signedIn(q)) {
			json(ex, obj("status", -1));
			return;
		}
		store("history", q.getOrDefault("data", ""));
		json(ex, obj("status", 0));
	}

	private void message(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!signedIn(q)) {
			json(ex, obj("status", -1, "data", new ArrayList<>()));
			return;
		}
		List<Object> data = new ArrayList<>();
		for (Map<String, Object> m : list(catalog.root, "messages"))
			data.add(obj("type", num(m, "type"), "sid", str(m, "sid"), "content", str(m, "content"),
					"url", str(m, "url"), "createTime", str(m, "createTime"), "title", str(m, "title"),
					"icon", Catalog.image(str(m, "sid"))));
		json(ex, obj("status", 0, "data", data));
	}

	private void detail(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, Object> reply = catalog.detail(q.getOrDefault("sid", ""));
		json(ex, reply != null ? reply : obj("status", -1));
	}

	private void extend(HttpExchange ex, Map<String, String> q) throws IOException {
		String sid = q.getOrDefault("sid", "");
		String op = q.getOrDefault("op", "");
		if (catalog.playable(sid) == null || q.getOrDefault("token", "").isEmpty()
				|| !(op.equals("praise") || op.equals("tread"))) {
			json(ex, obj("status", -1));
			return;
		}
		int[] counts;
		synchronized (state) {
			counts = ((Map<String, int[]>) state.get("praise")).computeIfAbsent(sid, k -> new int[2]);
			counts[op.equals("praise") ? 0 : 1]++;
		}
		store("extend", op + ":" + sid);
		json(ex, obj("status", 0, "data", obj("praiseTimes", counts[0], "treadTimes", counts[1])));
	}

	/**
	 * Pages a list: count, pageCount, the page's items; random MV pages map to a real page, and an
	 * empty list answers page 0 of 0.
	 */
	private static Map<String, Object> paged(List<Map<String, Object>> items, int pageSize, int pageIndex) {
		int size = pageSize > 0 ? pageSize : 10;
		int pageCount = (items.size() + size - 1) / size;
		int page = pageCount > 0 ? pageIndex : 0;
		if (page >= 999900 && pageCount > 0)
			page = 1 + (page - 999900) % pageCount;
		int from = Math.max(0, (page - 1) * size);
		List<Map<String, Object>> pageItems = from < items.size()
				? items.subList(from, Math.min(items.size(), from + size)) : new ArrayList<>();
		return obj("currentPage", page, "count", items.size(), "pageCount", pageCount, "items", pageItems);
	}

	private void programList(HttpExchange ex, Map<String, String> q, String path) throws IOException {
		String code = q.getOrDefault("code", "");
		String contentType = q.containsKey("contentType") ? q.get("contentType") : catalog.siteOf(code);
		List<Map<String, Object>> items = catalog.listItems(code, contentType);
		if (items == null) {
			json(ex, obj("status", 0, "data", new ArrayList<>()));
			return;
		}
		if (path.endsWith("guessLike")) {
			String user = q.getOrDefault("userId", "");
			items.sort((a, b) -> md5(user + a.get("item_sid")).compareTo(md5(user + b.get("item_sid"))));
		}
		Map<String, Object> data = obj("code", code, "contentType", contentType);
		data.putAll(paged(items, toInt(q.getOrDefault("pageSize", ""), 10), toInt(q.getOrDefault("pageIndex", ""), 1)));
		json(ex, obj("status", 0, "data", Collections.singletonList(data)));
	}

	/** singerProgram and mvSubject pages: the list sits at the root. */
	private void page(HttpExchange ex, String id, int pageSize, int pageIndex) throws IOException {
		if (catalog.singer(id) == null && catalog.subject(id) == null) {
			json(ex, obj("status", -1, "currentPage", pageIndex, "items", new ArrayList<>()));
			return;
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> p : catalog.programsOf(id))
			items.add(catalog.item(p, null));
		Map<String, Object> reply = obj("status", 0);
		reply.putAll(paged(items, pageSize, pageIndex));
		json(ex, reply);
	}

	private void retrievalList(HttpExchange ex, Map<String, String> q) throws IOException {
		String contentType = q.getOrDefault("contentType", "");
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> p : catalog.retrieve(contentType, q))
			items.add(catalog.item(p, null));
		Map<String, Object> data = paged(items, toInt(q.getOrDefault("pageSize", ""), 10), toInt(q.getOrDefault("pageIndex", ""), 1));
		json(ex, obj("status", 0, "data", Collections.singletonList(data)));
	}

	private Map<String, Object> relevanceItem(Map<String, Object> p) {
		List<String> sources = strings(p, "sources");
		return obj("title", str(p, "title"), "sid", str(p, "sid"), "duration", num(p, "duration"),
				"icon", Catalog.image(str(p, "sid")), "source_logo", sources.isEmpty() ? "" : sources.get(0));
	}

	/** The programs around sid in the list that code names: "1" before it, "2" after it. */
	private void shortRelevance(HttpExchange ex, Map<String, String> q) throws IOException {
		String sid = q.getOrDefault("sid", "");
		String code = q.getOrDefault("code", "");
		Map<String, Object> self = catalog.program(sid);
		if (self == null) {
			json(ex, obj("status", -1, "metadata", obj()));
			return;
		}
		List<Map<String, Object>> around = catalog.programsOf(code);
		if (around.isEmpty())
			for (Map<String, Object> p : catalog.programs)
				if (strings(p, "tags").contains(code) || (code.isEmpty() || catalog.tag(code) == null)
						&& p.get("contentType").equals(self.get("contentType")))
					around.add(p);
		int at = around.indexOf(self);
		List<Object> before = new ArrayList<>();
		List<Object> after = new ArrayList<>();
		for (int i = Math.max(0, at - 5); i < at; i++)
			before.add(relevanceItem(around.get(i)));
		for (int i = at + 1; i < around.size() && after.size() < 5; i++)
			if (around.get(i) != self)
				after.add(relevanceItem(around.get(i)));
		json(ex, obj("status", 0, "metadata", obj("1", before, "2", after)));
	}

	/** Programs of the same kind, most shared tags, genres and singer first. */
	private void programRelevance(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, Object> self = catalog.playable(q.getOrDefault("sid", ""));
		if (self == null) {
			json(ex, obj("status", -1, "data", obj("items", new ArrayList<>())));
			return;
		}
		List<Map<String, Object>> same = new ArrayList<>();
		Map<Map<String, Object>, Integer> shared = new HashMap<>();
		for (Map<String, Object> p : catalog.programs) {
			if (p == self || !p.get("contentType").equals(self.get("contentType")))
				continue;
			int n = str(p, "singer").equals(str(self, "singer")) && !str(p, "singer").isEmpty() ? 2 : 0;
			for (String t : strings(p, "tags"))
				n += strings(self, "tags").contains(t) ? 1 : 0;
			for (String g : strings(p, "genre"))
				n += strings(self, "genre").contains(g) ? 1 : 0;
			shared.put(p, n);
			same.add(p);
		}
		same.sort((a, b) -> shared.get(a).equals(shared.get(b)) ? num(b, "hot") - num(a, "hot") : shared.get(b) - shared.get(a));
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> p : same.subList(0, Math.min(10, same.size()))) {
			// the exit panel's posters take their placeholder kind from item_station
			Map<String, Object> item = catalog.item(p, null);
			item.put("item_station", str(p, "contentType"));
			items.add(item);
		}
		json(ex, obj("status", 0, "data", obj("items", items)));
	}

	private static Map<String, Object> siteTag(Map<String, Object> t) {
		Map<String, Object> tag = obj("name", str(t, "name"), "code", str(t, "code"), "type", num(t, "type"));
		if (t.containsKey("templateCode"))
			tag.put("templateCode", str(t, "templateCode"));
		if (t.containsKey("children")) {
			List<Object> children = new ArrayList<>();
			for (Map<String, Object> c : list(t, "children"))
				children.add(siteTag(c));
			tag.put("children", children);
		}
		return tag;
	}

	private void siteList(HttpExchange ex) throws IOException {
		List<Object> sites = new ArrayList<>();
		for (Map<String, Object> s : list(catalog.root, "sites")) {
			List<Object> tags = new ArrayList<>();
			for (Map<String, Object> t : list(s, "tags"))
				tags.add(siteTag(t));
			sites.add(obj("name", str(s, "name"), "contentType", str(s, "contentType"), "children", tags));
		}
		json(ex, obj("children", sites));
	}

	private void retrievalSite(HttpExchange ex) throws IOException {
		List<Object> sites = new ArrayList<>();
		for (Map<String, Object> s : list(catalog.root, "filters")) {
			List<Object> filters = new ArrayList<>();
			for (Map<String, Object> f : list(s, "filters")) {
				List<Object> options = new ArrayList<>();
				for (Map<String, Object> o : list(f, "options"))
					options.add(obj("name", str(o, "name"), "code", str(o, "code")));
				filters.add(obj("code", str(f, "code"), "children", options));
			}
			sites.add(obj("name", str(s, "name"), "code", str(s, "code"), "children", filters));
		}
		json(ex, obj("children", sites));
	}

	/** -1, 0 or 1 as dotted version a is older than, equal to or newer than b. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private void upgrade(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, Object> u = catalog.section("upgrade");
		String latest = str(u, "apkVersion");
		store("upgrade", Json.write(q));
		boolean newer = compareVersions(q.getOrDefault("version", ""), latest) < 0;
		json(ex, obj("isUpdate", newer ? "1" : "0", "apkVersion", latest,
				"filePath", "http://u.mediahub.example/upgrade/apk/" + latest + ".apk",
				"description", str(u, "description"), "updateType", str(u, "updateType"), "fileHash", md5(apk).toUpperCase()));
	}

	private void component(HttpExchange ex) throws IOException {
		String version = str(catalog.section("lua"), "version");
		json(ex, obj("version", version, "downUrl", "http://api.upgrade.example/upgrade/luas/" + version + ".zip", "md5", md5(luaZip)));
	}

	private void device(HttpExchange ex, Map<String, String> q) throws IOException {
		String user = q.getOrDefault("userid", "");
		if (user.isEmpty()) {
			json(ex, obj("status", -1));
			return;
		}
		String pin = String.format("%06d", Long.parseLong(md5("pin:" + user).substring(0, 8), 16) % 1000000);
		Map<String, Object> record = obj("userid", user, "ip", q.getOrDefault("ip", ""), "port", q.getOrDefault("port", ""),
				"name", q.getOrDefault("name", ""), "pin", pin);
		store("device", Json.write(record));
		json(ex, obj("pin", pin));
	}

	/** The program's source, or null when the sid or source is not in the catalog. */
	private Map<String, Object> sourceOf(String sid, String source) {
		Map<String, Object> p = catalog.playable(sid);
		if (p == null || !strings(p, "sources").contains(source))
			return null;
		for (Map<String, Object> s : list(catalog.root, "sources"))
			if (source.equals(s.get("code")))
				return s;
		return null;
	}

	private String streamUrl(String sid, Map<String, Object> source, String definition) {
		String file = str(source, "format").equals("mp4") ? "video.mp4" : "index.m3u8";
		return Catalog.VOD + "/media/" + sid + "/" + str(source, "code") + "/" + definition + "/" + file;
	}

	private void playPage(HttpExchange ex, String sid, String source) throws IOException {
		Map<String, Object> s = sourceOf(sid, source);
		if (s == null) {
			notFound(ex);
			return;
		}
		String title = str((Map<String, Object>) ((Map<String, Object>) catalog.detail(sid).get("program")).get("metadata"), "title");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + " - " + str(s, "name") + "</title></head>\n"
				+ "<body><video id=\"player\" data-source=\"" + source + "\" data-hd=\"" + streamUrl(sid, s, "HD")
				+ "\" data-sd=\"" + streamUrl(sid, s, "SD") + "\" src=\"" + streamUrl(sid, s, "HD") + "\"></video></body></html>\n";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private void media(HttpExchange ex, String sid, String source, String definition, String file) throws IOException {
		Map<String, Object> s = sourceOf(sid, source);
		Path f = dir.resolve("media").resolve(file);
		if (s == null || strings(catalog.playable(sid), "offline").contains(source)
				|| !strings(catalog.root, "definitions").contains(definition)
				|| file.equals("poster.png") || file.contains("..") || !Files.isRegularFile(f)) {
			notFound(ex);
			return;
		}
		String type = file.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
				: file.endsWith(".ts") ? "video/mp2t" : "video/mp4";
		sendBytes(ex, type, Files.readAllBytes(f));
	}

	/**
	 * Cloud parse: for a stand-in play page, a playFlag 1 flow whose rules read the stream URLs
	 * out of the page; anything else status 404.
	 */
	private void cloudParse(HttpExchange ex, String page) throws IOException {
		String prefix = Catalog.VOD + "/play/";
		String[] p = page.startsWith(prefix) ? page.substring(prefix.length()).split("/") : new String[0];
		if (p.length != 2 || !p[1].endsWith(".html") || sourceOf(p[0], p[1].replace(".html", "")) == null) {
			json(ex, Collections.singletonList(obj("page", page, "status", 404)));
			return;
		}
		Map<String, Object> param = obj(
				"hd", obj("rule", 1, "source", page, "valueMode", "reg", "value", "data-hd=\"([^\"]+)\""),
				"sd", obj("rule", 1, "source", page, "valueMode", "reg", "value", "data-sd=\"([^\"]+)\""));
		json(ex, Collections.singletonList(obj("page", page, "status", 200, "playFlag", 1, "param", param,
				"source", p[1].replace(".html", ""), "playurl", "${hd}", "playbittype", "HD",
				"bitrates", obj("HD", "${hd}", "SD", "${sd}"))));
	}
}
