/*
 * Stand-in for the app's backend: the /120/services/api/... server that the screens call on port 8080
 * of the host names they name, and the article and help pages (news-phone-content.jsp,
 * help-phone-content.jsp) that their WebViews open from port 80. It listens on 127.0.0.1:8080, and serves
 * GET requests on port 80 as well where that port can be had, and keeps users,
 * patients, contacts, SMS templates, messages, comments, calls and feedback in memory; the messages
 * are seeded from messages.txt beside this class.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer implements HttpHandler {

	private static final String API = "/120/services/api/";
	/** The type of the messages the news screens list when a call names none. */
	private static final String NEWS = "1";

	private final Map<String, List<JSONObject>> db = new HashMap<String, List<JSONObject>>();
	private int seq;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Backend stand-in listening on 127.0.0.1:8080");
	}

	/**
	 * Starts the server once per JVM (the flag is a system property, so that Robolectric's class
	 * loaders share it); while port 8080 is taken, it retries for two minutes. Port 80 is tried once.
	 */
	public static void start() throws IOException, InterruptedException {
		synchronized (System.class) {
			if (System.getProperty("backend.started") != null) {
				return;
			}
			BackendServer backend = new BackendServer();
			for (int tries = 1;; tries++) {
				try {
					serve(backend, 8080);
					System.setProperty("backend.started", "true");
					try {
						backend.serveGets(80);
					} catch (IOException e) {
						System.out.println("Backend stand-in: port 80 not available (" + e.getMessage() + "), serving on 8080 only");
					}
					return;
				} catch (BindException e) {
					if (tries == 120) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
		}
	}

	private static void serve(HttpHandler handler, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", handler);
		server.start();
	}

	BackendServer() throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("messages.txt"), UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				insert("message", "msgid", map("typeid", f[0], "msgtypeid", f[0], "msgtype", f[1],
						"releasetime", format.parse(f[2]).getTime(), "title", f[3], "describe", f[4],
						"content", f[5], "url", ""));
			}
		} catch (ParseException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8), p);
		Object reply = reply(exchange.getRequestURI().getPath(), p);
		byte[] body = body(reply);
		exchange.getResponseHeaders().set("Content-Type", type(reply));
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Answers GET requests on a port of its own, one a connection, with the path kept as sent: the JDK's server
	 * reads a request target that begins with "//" (the help screen's does) as a host name, and answers 404 itself.
	 */
	private void serveGets(int port) throws IOException {
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread gets = new Thread(() -> {
			for (;;) {
				try (Socket client = listener.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
					String[] target = in.readLine().split(" ")[1].split("\\?", 2);
					while (!in.readLine().isEmpty()) {
						// the headers: not needed
					}
					Map<String, Object> p = new HashMap<String, Object>();
					parse(target.length > 1 ? target[1] : null, p);
					Object reply = reply(target[0], p);
					byte[] body = body(reply);
					client.getOutputStream().write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
							+ "\r\nContent-Type: " + type(reply) + "\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
					client.getOutputStream().write(body);
				} catch (IOException | RuntimeException e) {
					System.out.println("Backend stand-in: " + e);
				}
			}
		});
		gets.setDaemon(true);
		gets.start();
	}

	/** The page (…-content.jsp) or the API call's answer for a path, or null for 404. */
	private synchronized Object reply(String path, Map<String, Object> p) {
		return path.endsWith("-content.jsp") ? page(one("message", "msgid", p.get("msgid")))
				: path.startsWith(API) ? api(path.substring(API.length()), p) : null;
	}

	private static byte[] body(Object reply) {
		return reply == null ? new byte[0]
				: (reply instanceof String ? (String) reply : JSON.toJSONString(reply)).getBytes(UTF_8);
	}

	private static String type(Object reply) {
		return (reply instanceof String ? "text/html" : "application/json") + ";charset=utf-8";
	}

	/** Answers one API call: a JSON object or list, or null for 404 (unknown call or record). */
	private Object api(String call, Map<String, Object> p) {
		Object userid = p.get("userid"), patientid = p.get("patientid"), tel = p.get("telphone");
		JSONObject user = one("user", "telphone", tel);
		switch (call) {
		case "user/register":
			if (user != null) {
				return map("telphone", tel); // already registered: no userid
			}
			user = insert("user", "userid", p);
			user.put("regtime", System.currentTimeMillis());
			savePatient(map("userid", user.get("userid"), "telphone", tel, "lrelation", "本人",
					"longitude", p.get("longitude"), "latitude", p.get("latitude")));
			return account(user);
		case "user/login":
			return user != null && user.get("password").equals(p.get("password")) ? account(user) : new JSONObject();
		case "user/checkexists":
			return user != null && Objects.equals(user.get("email"), p.get("email")) ? map("userid", user.get("userid")) : null;
		case "user/changepassword":
			user = one("user", "userid", userid);
			if (user == null) {
				return null;
			}
			user.put("password", p.get("password"));
			return map("userid", user.get("userid"));
		case "user/sos/call":
		case "user/emergency":
			user = one("user", "userid", userid);
			if (user != null && number(p.get("latitude")) != null && number(p.get("longitude")) != null) {
				user.put("latitude", p.get("latitude"));
				user.put("longitude", p.get("longitude"));
			}
			JSONObject sent = insert("call", "callid", p);
			sent.put("call", call);
			sent.put("calltime", System.currentTimeMillis());
			return ok(sent);
		case "patient/list/user":
			return paged(all("patient", "userid", userid), p);
		case "patient/save":
			return savePatient(p);
		case "patient/remove":
			remove("contact", "patientid", patientid);
			return remove("patient", "patientid", patientid) ? ok(map("patientid", patientid)) : null;
		case "contact/list":
			List<JSONObject> contacts = new ArrayList<JSONObject>();
			for (JSONObject saved : all("contact", "patientid", patientid)) {
				JSONObject of = one("user", "telphone", saved.get("telphone")), listed = (JSONObject) saved.clone();
				listed.put("user", of == null ? "" : map("userid", of.get("userid"), "location",
						map("latitude", number(of.get("latitude")), "longitude", number(of.get("longitude")))));
				contacts.add(listed);
			}
			return paged(contacts, p);
		case "contact/save":
			JSONObject contact = one("contact", "patientid", patientid, "telphone", tel);
			if (contact == null) {
				contact = insert("contact", null, map("patientid", patientid, "telphone", tel, "isuse", "1"));
			}
			contact.put("nickname", p.get("nickname"));
			return contact;
		case "contact/remove":
			return remove("contact", "patientid", patientid, "telphone", tel) ? ok(new JSONObject()) : null;
		case "sms/template/find":
			return all("template", "userid", userid);
		case "sms/template/save":
			return insert("template", "id", p);
		case "sms/template/remove":
			return remove("template", "id", p.get("id")) ? ok(new JSONObject()) : null;
		case "message/list":
		case "message/list/type":
		case "message/find":
			List<JSONObject> messages = new ArrayList<JSONObject>();
			Object keyword = p.get("keyword");
			for (JSONObject m : all("message", "typeid", p.getOrDefault("typeid", NEWS))) {
				if (keyword == null || (m.getString("title") + m.getString("describe")).contains(keyword.toString())) {
					messages.add(m);
				}
			}
			return paged(messages, p);
		case "message/get":
			return one("message", "msgid", p.get("msgid"));
		case "message/comments/list/msg":
			return paged(all("comment", "msgid", p.get("msgid")), p);
		case "message/comments/save":
			if (one("message", "msgid", p.get("msgid")) == null || Objects.toString(p.get("content"), "").trim().isEmpty()) {
				return null; // no such message, or an empty comment
			}
			JSONObject comment = insert("comment", "no", p);
			comment.put("createtime", System.currentTimeMillis());
			return comment;
		case "feedback/send":
			JSONObject feedback = insert("feedback", "backid", p);
			feedback.put("backtime", System.currentTimeMillis());
			return ok(feedback);
		default:
			return null;
		}
	}

	/** Adds a patient, or updates the one named by patientid; lrelation goes into rp. */
	private JSONObject savePatient(Map<String, Object> p) {
		JSONObject patient = one("patient", "patientid", p.get("patientid"));
		if (patient == null) {
			patient = insert("patient", "patientid", p);
			patient.put("rp", new JSONObject());
		} else {
			patient.putAll(p);
		}
		if (p.containsKey("lrelation")) {
			patient.getJSONObject("rp").put("lrelation", patient.remove("lrelation"));
		}
		return patient;
	}

	/** The user as login and registration answer: no password, with the own patient record. */
	private JSONObject account(JSONObject user) {
		JSONObject self = one("patient", "userid", user.get("userid"));
		JSONObject reply = (JSONObject) user.clone();
		reply.remove("password");
		reply.put("username", self == null ? null : self.get("name"));
		reply.put("selfPatient", self);
		return reply;
	}

	private JSONObject paged(List<JSONObject> list, Map<String, Object> p) {
		int size = Math.max(1, number(p.get("pageNum"), 10)), index = Math.max(1, number(p.get("pageIndex"), 1));
		JSONObject reply = map("totalCount", list.size(), "totalPage", (list.size() + size - 1) / size,
				"currPage", index, "map", new JSONObject());
		reply.put("list", list.subList(Math.min(list.size(), (index - 1) * size), Math.min(list.size(), index * size)));
		return reply;
	}

	private JSONObject ok(JSONObject reply) {
		reply = (JSONObject) reply.clone();
		reply.put("success_code", 200);
		reply.put("success_message", "操作成功");
		return reply;
	}

	private List<JSONObject> records(String name) {
		return db.computeIfAbsent(name, t -> new ArrayList<JSONObject>());
	}

	private JSONObject insert(String table, String idKey, Map<String, Object> fields) {
		JSONObject record = new JSONObject(new HashMap<String, Object>(fields));
		if (idKey != null) {
			record.put(idKey, ++seq);
		}
		records(table).add(record);
		return record;
	}

	/** The records of a table whose fields equal the given key/value pairs (compared as text). */
	private List<JSONObject> all(String table, Object... keyValues) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : records(table)) {
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= keyValues[i + 1] != null && keyValues[i + 1].toString().equals(record.getString((String) keyValues[i]));
			}
			if (match) {
				found.add(record);
			}
		}
		return found;
	}

	private JSONObject one(String table, Object... keyValues) {
		List<JSONObject> found = all(table, keyValues);
		return found.isEmpty() ? null : found.get(0);
	}

	private boolean remove(String table, Object... keyValues) {
		return records(table).removeAll(all(table, keyValues));
	}

	/** The article page the WebViews show; changefontsize(text, title) sets the two font sizes. */
	private static String page(JSONObject m) {
		return m == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.get("title")
				+ "</title><script>function changefontsize(a,b){document.body.style.fontSize=a;"
				+ "document.getElementById('t').style.fontSize=b;}</script></head><body><h1 id=\"t\">"
				+ m.get("title") + "</h1>" + m.get("content") + "</body></html>";
	}

	private static JSONObject map(Object... keyValues) {
		JSONObject m = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The value if it reads as a number, else null. */
	private static Double number(Object value) {
		try {
			return Double.valueOf(value.toString());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int number(Object value, int otherwise) {
		Double d = number(value);
		return d == null ? otherwise : d.intValue();
	}

	private static void parse(String form, Map<String, Object> p) {
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
	}
}
