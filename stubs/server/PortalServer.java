// Stand-in for the portal's web services (service public, news, pages, question form, push, emploi public), for local runs and tests.
// Start from the project root: java -Djdk.net.hosts.file=stubs/hosts stubs/server/PortalServer.java
// It listens on ports 80 and 8888 of the address the hosts file gives the portal's names (127.0.0.1); data in stubs/server/data.
// The tests start and stop it in their own JVM through start() and stop().
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {

	static final Path DATA = Paths.get("stubs", "server", "data");
	static final String SERVICE_PUBLIC = "/webservice/index.php/Service_public/";
	static final String PUSH = "/webservice/index.php/push/";
	static final Pattern ACTUALITES = Pattern.compile("/webservice/index\\.php/Portail/actualites/([a-z]+)");
	static final Pattern PAGE = Pattern.compile("/webservice/((?:about|terms_legales)_[a-z]+\\.html)");
	static final String[] FORM_FIELDS = { "email", "sujet", "message", "confirmEmail", "idVille", "idTheme" };

	static Map<String, Object> servicePublic;
	static Map<String, Object> annuaire;
	static Map<String, Object> emploi;
	static List<Object> actualites;
	// registered push ids (id -> application version) and questions received, kept while the server runs
	static final Map<String, String> devices = new LinkedHashMap<String, String>();
	public static final List<Map<String, String>> questions = new ArrayList<Map<String, String>>();

	record Reply(int status, String type, String body) {}

	static final List<HttpServer> servers = new ArrayList<HttpServer>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("PortalServer ready on " + InetAddress.getByName("www.service-public.ma").getHostAddress() + " ports 80 and 8888");
	}

	@SuppressWarnings("unchecked")
	public static synchronized void start() throws IOException {
		if (!servers.isEmpty())
			return;
		devices.clear();
		questions.clear();
		servicePublic = (Map<String, Object>) load("service_public.json");
		annuaire = (Map<String, Object>) load("annuaire.json");
		emploi = (Map<String, Object>) load("emploi_public.json");
		actualites = (List<Object>) load("actualites.json");
		InetAddress local = InetAddress.getByName("www.service-public.ma");
		for (int port : new int[] { 80, 8888 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress(local, port), 0);
			server.createContext("/", PortalServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	public static synchronized void stop() {
		for (HttpServer server : servers)
			server.stop(0);
		servers.clear();
	}

	static Object load(String name) throws IOException {
		return Json.parse(Files.readString(DATA.resolve(name), StandardCharsets.UTF_8));
	}

	static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.length() > 1 && path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			byte[] body = ex.getRequestBody().readAllBytes();
			reply = route(ex.getRequestMethod(), path, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
		} catch (Exception e) {
			reply = error(500, e.toString());
		}
		byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=UTF-8");
		ex.sendResponseHeaders(reply.status(), bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " "
				+ ex.getRequestURI() + " -> " + reply.status());
	}

	static Reply route(String method, String path, Map<String, String> query, byte[] body, String contentType) throws IOException {
		if (method.equals("POST") && path.equals("/web/guest/home"))
			return question(parseForm(new String(body, StandardCharsets.ISO_8859_1), charsetOf(contentType)));
		if (!method.equals("GET"))
			return error(404, "Not found");
		if (path.startsWith(SERVICE_PUBLIC)) {
			if (blank(query.get("api_key")))
				return error(403, "api_key missing");
			switch (path.substring(SERVICE_PUBLIC.length())) {
			case "procedures":
				return json(pick(servicePublic, "cibles", "type_rubriques", "procedures", "procedures_faq", "procedures_arabe",
						"rubriques", "rubriques_faq", "cibles_rubrique", "procedures_rubrique", "formulaires"));
			case "faq2":
				return faq2();
			case "organisations":
				return json(pick(annuaire, "organisations", "fonctions", "postes", "responsable", "service_enligne"));
			case "adresseutile":
				return json(annuaire.get("adresseutile"));
			default:
				return error(404, "Unknown service");
			}
		}
		Matcher m = ACTUALITES.matcher(path);
		if (m.matches()) {
			if (blank(query.get("api_key")))
				return error(403, "api_key missing");
			return actualites(m.group(1));
		}
		m = PAGE.matcher(path);
		if (m.matches()) {
			Path file = DATA.resolve(m.group(1));
			if (!Files.isRegularFile(file))
				return error(404, "No such page");
			return new Reply(200, "text/html", Files.readString(file, StandardCharsets.UTF_8));
		}
		if (path.equals("/ws/service_v2.asp")) {
			if (blank(query.get("APIKey")))
				return error(403, "APIKey missing");
			if ("journal".equals(query.get("method")))
				return journal();
			return error(400, "Unknown method: " + query.get("method"));
		}
		if (path.startsWith(PUSH))
			return push(path.substring(PUSH.length()).split("/"));
		return error(404, "Not found");
	}

	// faq2: the FAQs (only the fields the app reads), every rubrique and the rubrique-FAQ links
	@SuppressWarnings("unchecked")
	static Reply faq2() {
		List<Object> faqs = new ArrayList<Object>();
		for (Object o : (List<Object>) servicePublic.get("faqs"))
			faqs.add(pick((Map<String, Object>) o, "idFaq", "question", "reponse", "locale", "visible"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("faqs", faqs);
		out.putAll(pick(servicePublic, "rubriques", "rubriques_faq"));
		return json(out);
	}

	// the news of one language, newest first
	@SuppressWarnings("unchecked")
	static Reply actualites(String lang) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object o : actualites)
			if (lang.equals(((Map<String, Object>) o).get("local")))
				list.add((Map<String, Object>) o);
		if (list.isEmpty())
			return error(404, "No news for language " + lang);
		list.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("actualites", list);
		return json(out);
	}

	// journal: the journal of actions, the concours it names, and their administrations and grades
	@SuppressWarnings("unchecked")
	static Reply journal() {
		List<Object> journals = (List<Object>) emploi.get("journals");
		Set<String> idConcours = values(journals, "idligne");
		List<Object> concours = keep((List<Object>) emploi.get("concours"), "idconcours", idConcours);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("journals", journals);
		out.put("concours", concours);
		out.put("administrations", keep((List<Object>) emploi.get("administrations"), "idadministration", values(concours, "idadministration")));
		out.put("grades", keep((List<Object>) emploi.get("grades"), "codegrade", values(concours, "codegrade")));
		return json(out);
	}

	static Reply push(String[] parts) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		synchronized (devices) {
			if (parts.length == 4 && parts[0].equals("register_device") && parts[1].equals("android")) {
				out.put("status", devices.containsKey(parts[2]) ? "updated" : "registered");
				devices.put(parts[2], parts[3]);
				out.put("id", parts[2]);
				out.put("version", parts[3]);
			} else if (parts.length == 2 && parts[0].equals("unregister_device")) {
				if (devices.remove(parts[1]) == null)
					return error(404, "Device not registered: " + parts[1]);
				out.put("status", "unregistered");
				out.put("id", parts[1]);
			} else if (parts.length == 1 && parts[0].equals("devices")) {
				List<Object> list = new ArrayList<Object>();
				for (Map.Entry<String, String> e : devices.entrySet()) {
					Map<String, Object> d = new LinkedHashMap<String, Object>();
					d.put("id", e.getKey());
					d.put("platform", "android");
					d.put("version", e.getValue());
					list.add(d);
				}
				out.put("devices", list);
			} else {
				return error(404, "Not found");
			}
			out.put("count", devices.size());
		}
		return json(out);
	}

	static Reply question(Map<String, String> form) {
		for (String field : FORM_FIELDS)
			if (blank(form.get(field)))
				return error(400, "Missing field: " + field);
		if (!form.get("email").trim().equals(form.get("confirmEmail").trim()))
			return error(400, "email and confirmEmail differ");
		for (String field : new String[] { "idVille", "idTheme" })
			if (!form.get(field).trim().matches("[1-9][0-9]*"))
				return error(400, "Invalid field: " + field);
		int number;
		synchronized (questions) {
			Map<String, String> q = new LinkedHashMap<String, String>();
			for (String field : FORM_FIELDS)
				q.put(field, form.get(field).trim());
			questions.add(q);
			number = questions.size();
		}
		return new Reply(200, "text/html", "<html><body><p>Question " + number
				+ " : votre question a bien \u00e9t\u00e9 envoy\u00e9e.</p></body></html>");
	}

	static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : keys)
			out.put(k, from.get(k));
		return out;
	}

	@SuppressWarnings("unchecked")
	static Set<String> values(List<Object> rows, String key) {
		Set<String> set = new HashSet<String>();
		for (Object o : rows)
			set.add(String.valueOf(((Map<String, Object>) o).get(key)));
		return set;
	}

	@SuppressWarnings("unchecked")
	static List<Object> keep(List<Object> rows, String key, Set<String> wanted) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : rows)
			if (wanted.contains(String.valueOf(((Map<String, Object>) o).get(key))))
				out.add(o);
		return out;
	}

	static Map<String, String> parseForm(String s, Charset cs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null)
			return map;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
		}
		return map;
	}

	// a form without a charset parameter is taken as ISO-8859-1, the default of the app's UrlEncodedFormEntity
	static Charset charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=\"?([^\";]+)").matcher(contentType);
			if (m.find())
				return Charset.forName(m.group(1).trim());
		}
		return StandardCharsets.ISO_8859_1;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static Reply json(Object value) {
		return new Reply(200, "application/json", Json.write(value));
	}

	static Reply error(int status, String message) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("error", message);
		return new Reply(status, "application/json", Json.write(out));
	}

	// Minimal JSON reader/writer: objects keep their key order, integers are Longs.
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json p = new Json(text);
			Object v = p.value();
			p.space();
			if (p.i != text.length())
				throw p.fail();
			return v;
		}

		private Object value() {
			space();
			if (i >= s.length())
				throw fail();
			char c = s.charAt(i);
			if (c == '{') {
				i++;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				space();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				do {
					space();
					String key = string();
					space();
					expect(':');
					map.put(key, value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != '}')
					throw fail();
				return map;
			}
			if (c == '[') {
				i++;
				List<Object> list = new ArrayList<Object>();
				space();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != ']')
					throw fail();
				return list;
			}
			if (c == '"')
				return string();
			for (String word : new String[] { "true", "false", "null" })
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(start, i);
			if (n.isEmpty())
				throw fail();
			return n.matches("-?[0-9]+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			char c;
			while ((c = s.charAt(i++)) != '"') {
				if (c != '\\') {
					b.append(c);
					continue;
				}
				c = s.charAt(i++);
				switch (c) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(c);
				}
			}
			return b.toString();
		}

		private void expect(char c) {
			if (i >= s.length() || s.charAt(i) != c)
				throw fail();
			i++;
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		private IllegalArgumentException fail() {
			return new IllegalArgumentException("Bad JSON at offset " + i);
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(b, v);
			return b.toString();
		}

		private static void write(StringBuilder b, Object v) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					quote(b, String.valueOf(e.getKey()));
					b.append(':');
					write(b, e.getValue());
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<?>) v) {
					b.append(sep);
					write(b, o);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				quote(b, (String) v);
			} else {
				b.append(v);
			}
		}

		private static void quote(StringBuilder b, String str) {
			b.append('"');
			for (char c : str.toCharArray()) {
				switch (c) {
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				}
			}
			b.append('"');
		}
	}
}
