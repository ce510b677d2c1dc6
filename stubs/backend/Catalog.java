// Backend stand-in (test and run support, not app code): the catalog the stand-in serves, read
// from catalog.json, and the lists, pages, searches and details it computes from it.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;

@SuppressWarnings("unchecked")
public class Catalog {
	static final String VOD = "http://vod.mediahub.example";

	final Map<String, Object> root;
	final List<Map<String, Object>> programs;
	final List<Map<String, Object>> singers;
	final List<Map<String, Object>> subjects;
	/** filter code + "/" + option code -> option name */
	final Map<String, String> optionNames = new LinkedHashMap<>();

	Catalog(Path file) throws IOException {
		root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		programs = list(root, "programs");
		singers = list(root, "singers");
		subjects = list(root, "subjects");
		for (Map<String, Object> site : list(root, "filters"))
			for (Map<String, Object> filter : list(site, "filters"))
				for (Map<String, Object> o : list(filter, "options"))
					optionNames.put(filter.get("code") + "/" + o.get("code"), (String) o.get("name"));
	}

	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object o = m.get(key);
		return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
	}

	static List<String> strings(Map<String, Object> m, String key) {
		Object o = m.get(key);
		return o == null ? new ArrayList<>() : (List<String>) o;
	}

	static String str(Map<String, Object> m, String key) {
		Object o = m.get(key);
		return o == null ? "" : o.toString();
	}

	static int num(Map<String, Object> m, String key) {
		Object o = m.get(key);
		return o == null ? 0 : ((Number) o).intValue();
	}

	Map<String, Object> section(String key) {
		return (Map<String, Object>) root.get(key);
	}

	static String image(String id) {
		return VOD + "/img/" + id + ".png";
	}

	static String playPage(String sid, String source) {
		return VOD + "/play/" + sid + "/" + source + ".html";
	}

	String name(String filter, String code) {
		String n = optionNames.get(filter + "/" + code);
		return n == null ? code : n;
	}

	Map<String, Object> program(String sid) {
		for (Map<String, Object> p : programs)
			if (sid.equals(p.get("sid")))
				return p;
		return null;
	}

	/** The program that holds episode sid, or null. */
	Map<String, Object> parentOf(String sid) {
		for (Map<String, Object> p : programs)
			for (Map<String, Object> e : list(p, "episodes"))
				if (sid.equals(e.get("sid")))
					return p;
		return null;
	}

	Map<String, Object> episode(Map<String, Object> p, String sid) {
		for (Map<String, Object> e : list(p, "episodes"))
			if (sid.equals(e.get("sid")))
				return e;
		return null;
	}

	Map<String, Object> singer(String id) {
		for (Map<String, Object> s : singers)
			if (id.equals(s.get("id")))
				return s;
		return null;
	}

	Map<String, Object> subject(String code) {
		for (Map<String, Object> s : subjects)
			if (code.equals(s.get("code")))
				return s;
		return null;
	}

	/** The site tag (or station under a tag) with this code, or null. */
	Map<String, Object> tag(String code) {
		for (Map<String, Object> site : list(root, "sites"))
			for (Map<String, Object> t : list(site, "tags")) {
				if (code.equals(t.get("code")))
					return t;
				for (Map<String, Object> c : list(t, "children"))
					if (code.equals(c.get("code")))
						return c;
			}
		return null;
	}

	String siteOf(String code) {
		for (Map<String, Object> site : list(root, "sites"))
			for (Map<String, Object> t : list(site, "tags")) {
				if (code.equals(t.get("code")))
					return str(site, "contentType");
				for (Map<String, Object> c : list(t, "children"))
					if (code.equals(c.get("code")))
						return str(site, "contentType");
			}
		return "";
	}

	String singerName(Map<String, Object> p) {
		Map<String, Object> s = singer(str(p, "singer"));
		if (s != null)
			return str(s, "name");
		return String.join("/", strings(p, "cast"));
	}

	List<String> genreNames(Map<String, Object> p) {
		List<String> names = new ArrayList<>();
		for (String g : strings(p, "genre"))
			names.add(name("genre", g));
		return names;
	}

	/** The item object (item_*) of a program, with its contentType given or its own. */
	Map<String, Object> item(Map<String, Object> p, String contentType) {
		List<Map<String, Object>> eps = list(p, "episodes");
		String count = eps.isEmpty() ? "" : String.valueOf(eps.size());
		String last = eps.isEmpty() ? "" : str(eps.get(eps.size() - 1), "episode");
		List<String> sources = strings(p, "sources");
		return obj("item_sid", str(p, "sid"), "item_title", str(p, "title"),
				"item_contentType", contentType == null ? str(p, "contentType") : contentType,
				"item_icon1", image(str(p, "sid")), "item_score", str(p, "score"),
				"item_isHd", num(p, "isHd"), "item_duration", num(p, "duration"),
				"item_episode", last, "item_episodeCount", count,
				"item_source", sources.isEmpty() ? "" : sources.get(0), "item_actor", singerName(p),
				"item_area", name("area", str(p, "area")), "item_year", str(p, "year"),
				"item_tag", genreNames(p), "item_director", strings(p, "director"),
				"item_cast", strings(p, "cast"), "item_host", strings(p, "host"));
	}

	Map<String, Object> singerItem(Map<String, Object> s) {
		int n = programsOf(str(s, "id")).size();
		return obj("item_sid", str(s, "id"), "item_title", str(s, "name"), "item_contentType", "mv",
				"item_icon1", image(str(s, "id")), "item_actor", str(s, "name"),
				"item_area", name("area", str(s, "area")), "item_episodeCount", String.valueOf(n));
	}

	Map<String, Object> subjectItem(Map<String, Object> s) {
		return obj("item_sid", str(s, "code"), "item_title", str(s, "title"), "item_contentType", "mv",
				"item_icon1", image(str(s, "code")),
				"item_episodeCount", String.valueOf(strings(s, "programs").size()));
	}

	/** A singer's programs, or a subject's, in catalog order. */
	List<Map<String, Object>> programsOf(String id) {
		List<Map<String, Object>> out = new ArrayList<>();
		Map<String, Object> subject = subject(id);
		if (subject != null) {
			for (String sid : strings(subject, "programs")) {
				Map<String, Object> p = program(sid);
				if (p != null)
					out.add(p);
			}
			return out;
		}
		for (Map<String, Object> p : programs)
			if (id.equals(p.get("singer")))
				out.add(p);
		return out;
	}

	/**
	 * The items listed under a tag code: singers for a singer tag, subjects for a subject tag,
	 * else the programs tagged with the code. Null when the code is no tag and tags nothing.
	 */
	List<Map<String, Object>> listItems(String code, String contentType) {
		Map<String, Object> tag = tag(code);
		String template = tag == null ? "" : str(tag, "templateCode");
		List<Map<String, Object>> out = new ArrayList<>();
		if (template.equals("singer")) {
			for (Map<String, Object> s : singers)
				if (strings(s, "tags").contains(code))
					out.add(singerItem(s));
		} else if (template.equals("mv_subject")) {
			for (Map<String, Object> s : subjects)
				if (strings(s, "tags").contains(code))
					out.add(subjectItem(s));
		} else {
			for (Map<String, Object> p : programs)
				if (strings(p, "tags").contains(code))
					out.add(item(p, contentType));
		}
		if (out.isEmpty() && tag == null)
			return null;
		return out;
	}

	/** Programs of a site that pass the filters (code -> option code), sorted by sort. */
	List<Map<String, Object>> retrieve(String contentType, Map<String, String> query) {
		List<String> codes = new ArrayList<>();
		for (Map<String, Object> site : list(root, "filters"))
			if (contentType.equals(site.get("code")))
				for (Map<String, Object> f : list(site, "filters"))
					codes.add(str(f, "code"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : programs) {
			if (!contentType.equals(p.get("contentType")))
				continue;
			boolean pass = true;
			for (String code : codes) {
				String v = query.get(code);
				if (code.equals("sort") || v == null || v.equals("all"))
					continue;
				Object field = p.get(code);
				if (field instanceof List ? !((List<?>) field).contains(v) : !v.equals(field))
					pass = false;
			}
			if (pass)
				out.add(p);
		}
		sort(out, query.get("sort"));
		return out;
	}

	static void sort(List<Map<String, Object>> list, String sort) {
		Comparator<Map<String, Object>> hot = Comparator.comparingInt(p -> -num(p, "hot"));
		if ("hot".equals(sort))
			list.sort(hot);
		else if ("new".equals(sort))
			list.sort(Comparator.comparing((Map<String, Object> p) -> str(p, "year")).reversed().thenComparing(hot));
		else if ("score".equals(sort))
			list.sort(Comparator.comparingDouble((Map<String, Object> p) -> -Double.parseDouble(str(p, "score"))));
	}

	/** Keyword match: the title holds it, or the pinyin initials start with it. */
	static boolean matches(String title, String py, String keyword) {
		String k = keyword.toLowerCase();
		return title.toLowerCase().contains(k) || py.toLowerCase().startsWith(k);
	}

	/** The search result: each array holds items of its own key as contentType. */
	Map<String, Object> search(String keyword, int max) {
		String[][] groups = { { "items", "" }, { "movietv", "movie tv" }, { "zongyi", "zongyi" },
				{ "hot", "hot" }, { "comickids", "comic kids" }, { "mv", "mv" } };
		Map<String, Object> reply = obj("status", 0);
		for (String[] g : groups) {
			List<Object> items = new ArrayList<>();
			for (Map<String, Object> p : programs) {
				boolean in = g[1].isEmpty() || (" " + g[1] + " ").contains(" " + str(p, "contentType") + " ");
				if (in && items.size() < max && matches(str(p, "title"), str(p, "py"), keyword))
					items.add(item(p, g[0]));
			}
			reply.put(g[0], items);
		}
		List<Object> persons = new ArrayList<>();
		for (Map<String, Object> s : singers)
			if (persons.size() < max && matches(str(s, "name"), str(s, "py"), keyword))
				persons.add(obj("name", str(s, "name"), "high", image(str(s, "id")), "image", image(str(s, "id"))));
		reply.put("person", persons);
		return reply;
	}

	List<Object> hotKeys(String contentType) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : programs)
			if (contentType == null || contentType.isEmpty() || contentType.equals(p.get("contentType")))
				list.add(p);
		sort(list, "hot");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : list.subList(0, Math.min(10, list.size())))
			out.add(obj("searchCode", str(p, "py"), "contentType", str(p, "contentType"), "title", str(p, "title")));
		return out;
	}

	/** detail?sid= for a program or an episode; null when the sid is unknown. */
	Map<String, Object> detail(String sid) {
		Map<String, Object> p = program(sid);
		Map<String, Object> ep = null;
		if (p == null) {
			p = parentOf(sid);
			if (p == null)
				return null;
			ep = episode(p, sid);
		}
		String contentType = str(p, "contentType");
		List<Map<String, Object>> eps = list(p, "episodes");
		boolean timeItem = Boolean.TRUE.equals(p.get("timeItem"));
		List<Object> episodes = new ArrayList<>();
		Map<String, List<Object>> months = new LinkedHashMap<>();
		for (Map<String, Object> e : eps) {
			String esid = str(e, "sid");
			episodes.add(obj("metadata", obj("sid", esid, "title", str(e, "title"), "intro", str(p, "intro"),
					"icon1", image(esid), "episode", str(e, "episode"), "contentType", contentType)));
		}
		// A time-item program's months and their episodes (yyyyMMdd) come newest first.
		for (int i = eps.size() - 1; i >= 0 && timeItem; i--) {
			Map<String, Object> e = eps.get(i);
			String esid = str(e, "sid");
			months.computeIfAbsent(str(e, "episode").substring(0, 6), k -> new ArrayList<>())
					.add(obj("metadata", obj("sid", esid, "title", str(e, "title"), "icon1", image(esid),
							"episode", str(e, "episode"), "contentType", contentType)));
		}
		List<Object> mediaFiles = new ArrayList<>();
		for (String source : strings(p, "sources"))
			mediaFiles.add(obj("source", source, "url", playPage(sid, source)));
		Map<String, Object> metadata = obj("isHd", num(p, "isHd"), "duration", num(p, "duration"),
				"episodeCount", eps.isEmpty() ? "1" : String.valueOf(eps.size()),
				"episode", ep != null ? str(ep, "episode") : eps.isEmpty() ? "1" : str(eps.get(eps.size() - 1), "episode"),
				"sid", sid, "contentType", contentType, "title", ep != null ? str(ep, "title") : str(p, "title"),
				"icon1", image(sid), "intro", str(p, "intro"), "area", name("area", str(p, "area")),
				"year", str(p, "year"), "score", str(p, "score"), "doubanId", "", "actor", singerName(p),
				"type", 1, "isTimeItem", timeItem ? "1" : "0", "tag", genreNames(p),
				"honor", new ArrayList<>(), "director", strings(p, "director"), "cast", strings(p, "cast"),
				"Stills", Collections.singletonList(obj("picUrl", image(sid), "title", str(p, "title"), "desc", str(p, "intro"))));
		return obj("status", 0, "program", obj("metadata", metadata, "mediaFiles", mediaFiles,
				"episodes", episodes, "monthGroup", new ArrayList<>(months.values())));
	}

	/** The program or episode a sid names, with the program's sources; null when unknown. */
	Map<String, Object> playable(String sid) {
		Map<String, Object> p = program(sid);
		return p != null ? p : parentOf(sid);
	}
}
