// Stand-in for the game centre's web service: answers the app's API, APK, image and page URLs from the data files in stubs/data.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class GameCenterServer {
	/** JVM-wide name of the running server's stop action, so start() from another class loader (Robolectric sandbox) can stop it. */
	private static final String MBEAN = "standin:type=GameCenterServer";
	private static final String[] PREFIXES = {"/index.php/APP/", "/index.php/AppArticle/", "/APP/"};
	private static final String[] DATA_FILES = {"games", "ranks", "positions", "articles", "gifts", "home", "app"};
	private static final String SALT = "YOUR_TOKEN_SALT";
	private static GameCenterServer running;

	private final HttpServer http;
	private final ExecutorService pool;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Map<String, String>> claims = new HashMap<>();
	private final Map<String, Integer> taoCursor = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private volatile JSONObject data;
	/**
	 * How fast APKs are sent, as a download over a real network would be; tests may slow it, and
	 * downloads already running follow the change.
	 */
	public volatile int apkKilobytesPerSecond = 4096;
	/** Whether APK requests honour Range; a server that does not sends the whole file. */
	public volatile boolean apkRanges = true;
	/** Requests whose path starts with this answer 500, as a failing server would; null for none. */
	public volatile String failing;
	/** How long each API answer waits before it is sent, as over a slow network; tests may raise it. */
	public volatile int answerDelayMillis;
	private int nextUserId;

	private GameCenterServer() throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static synchronized GameCenterServer start() {
		if (running == null) {
			try {
				MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
				ObjectName name = new ObjectName(MBEAN);
				if (jmx.isRegistered(name)) {
					jmx.invoke(name, "run", null, null);
				}
				running = new GameCenterServer();
				Runnable stopper = running::stop;
				jmx.registerMBean(new StandardMBean(stopper, Runnable.class), name);
			} catch (IOException e) {
				throw new UncheckedIOException("cannot listen on 127.0.0.1:80", e);
			} catch (JMException e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (GameCenterServer.class) {
			http.stop(0);
			pool.shutdownNow();
			if (running == this) {
				running = null;
				try {
					ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(MBEAN));
				} catch (JMException e) {
					// not registered
				}
			}
		}
	}

	public synchronized void reset() {
		Path dir = Paths.get(System.getProperty("standin.data", "stubs/data"));
		JSONObject model = new JSONObject(new LinkedHashMap<>());
		for (String name : DATA_FILES) {
			try {
				String text = new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8);
				model.put(name, JSON.parse(text, Feature.OrderedField));
			} catch (IOException e) {
				throw new UncheckedIOException("cannot read data file " + name + ".json in " + dir.toAbsolutePath(), e);
			}
		}
		data = model;
		apkKilobytesPerSecond = 4096;
		apkRanges = true;
		failing = null;
		answerDelayMillis = 0;
		users.clear();
		smsCodes.clear();
		claims.clear();
		taoCursor.clear();
		feedback.clear();
		requests.clear();
		nextUserId = 1001;
	}

	public JSONObject data() {
		return data;
	}

	public List<JSONObject> feedback() {
		return new ArrayList<>(feedback);
	}

	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	/** The last SMS code issued for a phone (null if none), since no real SMS is sent. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			String range = ex.getRequestHeaders().getFirst("Range");
			requests.add(method + " " + path + (query == null || query.isEmpty() ? "" : "?" + query)
					+ (range == null ? "" : " Range: " + range));
			String lower = path.toLowerCase(Locale.ROOT);
			if (failing != null && path.startsWith(failing)) {
				json(ex, 500, fail("服务器内部错误"));
			} else if (lower.endsWith(".apk")) {
				Content.apk(ex, apkSource(path), () -> apkKilobytesPerSecond, apkRanges);
			} else if (lower.matches(".*\\.(png|jpe?g|gif|webp)$") || lower.startsWith("/v1/")) {
				Content.image(ex, path);
			} else if (lower.matches("/huodong/\\d+\\.html")) {
				eventPage(ex, path.substring(9, path.length() - 5));
			} else if (path.equals("/index.php/AppArticle/article_web")) {
				articlePage(ex, params(ex, query).get("id"));
			} else {
				LockSupport.parkNanos(answerDelayMillis * 1000000L);
				Object answer = api(ex, path, query);
				if (answer == null) {
					json(ex, 404, fail("未知接口"));
				} else {
					json(ex, 200, answer);
				}
			}
		} catch (IllegalArgumentException e) {
			json(ex, 200, fail("参数错误"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			json(ex, 500, fail("服务器内部错误"));
		} finally {
			ex.close();
		}
	}

	private Object api(HttpExchange ex, String path, String query) throws IOException {
		String prefix = null;
		for (String p : PREFIXES) {
			if (path.startsWith(p)) {
				prefix = p;
				break;
			}
		}
		if (prefix == null) {
			return null;
		}
		String[] segs = path.substring(prefix.length()).split("/", -1);
		Map<String, String> p = params(ex, query);
		for (int i = 1; i + 1 < segs.length; i += 2) {
			p.put(decode(segs[i]), decode(segs[i + 1]));
		}
		synchronized (this) {
			switch (prefix + segs[0]) {
				case "/APP/getPosition":
					return position(segs.length > 1 ? segs[1] : "");
				case "/APP/GameRank":
					return rank(p);
				case "/APP/send":
					feedback.add(new JSONObject(new LinkedHashMap<>(p)));
					return ok("ok");
				case "/index.php/APP/games":
					return games(p);
				case "/index.php/APP/gameinfo":
					JSONObject game = find(list("games"), "gameid", p.get("id"));
					return game == null ? fail("游戏不存在") : ok(null).fluentPut("data", copy(game));
				case "/index.php/APP/searchgame":
					return page(filter(byCnt(list("games")), nameHas(p.get("gamename"))), p);
				case "/index.php/APP/gamesname":
					return hints(p.get("gamename"));
				case "/index.php/APP/appUpdate":
					return ok(null).fluentPut("data", copy(data.getJSONObject("app")));
				case "/index.php/APP/homeadvert":
					return rows(homeAdverts());
				case "/index.php/APP/homerecommend":
					return rows(homeRecommend());
				case "/index.php/APP/kalist":
					return page(giftViews(filter(list("gifts"), eq("gameid", p.get("gameid")))), p);
				case "/index.php/APP/kainfo":
					JSONObject gift = find(list("gifts"), "id", p.get("id"));
					return gift == null ? fail("礼包不存在") : ok(null).fluentPut("data", giftView(gift));
				case "/index.php/APP/getkey":
					return giftCode(p);
				case "/index.php/APP/gettao":
					return taohao(p.get("aid"), num(p, "limit", 1));
				case "/index.php/APP/gamenews":
					return gameNews(p.get("gameid"), num(p, "limit", 5));
				case "/index.php/APP/login":
					return login(p.get("username"), p.get("password"));
				case "/index.php/APP/register":
					return register(p.get("username"), p.get("password"));
				case "/index.php/APP/getsmscode":
					return smsCode(p);
				case "/index.php/APP/resetpwd":
					return resetPassword(p.get("phone"), p.get("code"), p.get("password"));
				case "/index.php/APP/updatepwd":
					return updatePassword(p.get("username"), p.get("oldpassword"), p.get("password"));
				case "/index.php/AppArticle/articlelist":
					return articleList(p);
				default:
					return null;
			}
		}
	}

	private JSONObject games(Map<String, String> p) {
		List<JSONObject> rows = list("games");
		rows = filter(rows, eq("game_type", p.get("type")).and(eq("theme", p.get("theme"))).and(eq("mark", p.get("mark"))));
		return page("cnt".equals(p.get("order")) ? byCnt(rows) : sortDesc(rows, "added"), p);
	}

	private JSONObject rank(Map<String, String> p) {
		JSONArray ids = data.getJSONObject("ranks").getJSONArray(p.getOrDefault("id", ""));
		if (ids == null) {
			return fail("榜单不存在");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (Object id : ids) {
			JSONObject game = find(list("games"), "gameid", String.valueOf(id));
			if (game != null) {
				rows.add(game);
			}
		}
		return page(rows, p);
	}

	private JSONObject position(String id) {
		JSONArray items = data.getJSONObject("positions").getJSONArray(id);
		if (items == null) {
			return fail("推荐位不存在");
		}
		return rows(withArticles(items));
	}

	private JSONObject hints(String word) {
		JSONArray result = new JSONArray();
		for (JSONObject g : filter(byCnt(list("games")), nameHas(word))) {
			result.add(new JSONObject(new LinkedHashMap<>()).fluentPut("gameid", g.getString("gameid")).fluentPut("typename", g.getString("typename")));
		}
		return ok(null).fluentPut("result", result);
	}

	private List<JSONObject> homeAdverts() {
		return withArticles(data.getJSONObject("home").getJSONArray("adverts"));
	}

	private List<JSONObject> homeRecommend() {
		JSONObject home = data.getJSONObject("home");
		JSONObject rec = home.getJSONObject("recommend");
		List<JSONObject> news = new ArrayList<>();
		for (JSONObject a : newest(rec.getJSONObject("news"))) {
			JSONObject item = copy(a);
			item.remove("shorttitle");
			item.remove("arcurl");
			news.add(item);
		}
		List<JSONObject> topics = new ArrayList<>();
		for (Object id : rec.getJSONArray("zhuanqu")) {
			JSONObject a = find(list("articles"), "id", String.valueOf(id));
			if (a != null) {
				topics.add(copy(a));
			}
		}
		List<JSONObject> games = new ArrayList<>();
		JSONObject gameRule = rec.getJSONObject("games");
		Map<String, String> rankArgs = new HashMap<>();
		rankArgs.put("id", gameRule.getString("rank"));
		rankArgs.put("limit", gameRule.getString("count"));
		for (Object g : rank(rankArgs).getJSONArray("result")) {
			JSONObject item = copy((JSONObject) g);
			item.put("id", item.getString("gameid"));
			item.put("title", item.getString("typename"));
			games.add(item);
		}
		List<JSONObject> gifts = giftViews(list("gifts"));
		gifts = new ArrayList<>(gifts.subList(0, Math.min(gifts.size(), rec.getIntValue("gifts"))));
		List<JSONObject> reviews = new ArrayList<>();
		for (JSONObject a : newest(rec.getJSONObject("pingce"))) {
			reviews.add(copy(a));
		}
		List<JSONObject> events = new ArrayList<>();
		for (Object e : home.getJSONArray("events")) {
			JSONObject item = copy((JSONObject) e);
			item.put("systemtype", 2);
			item.put("arcurl", "http://www.gamehall.example/huodong/" + item.getString("id") + ".html");
			events.add(item);
		}
		List<JSONObject> all = new ArrayList<>();
		for (List<JSONObject> section : List.of(news, topics, games, gifts, reviews, events)) {
			if (!section.isEmpty()) {
				section.get(0).put("datatotal", section.size());
				all.addAll(section);
			}
		}
		return all;
	}

	private List<JSONObject> newest(JSONObject rule) {
		List<JSONObject> rows = sortDesc(filter(list("articles"), eq("catid", rule.getString("typeid"))), "updatetime");
		return rows.subList(0, Math.min(rows.size(), rule.getIntValue("count")));
	}

	private List<JSONObject> withArticles(JSONArray items) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : items) {
			JSONObject item = (JSONObject) o;
			JSONObject article = item.getIntValue("systemtype") == 2 ? null : find(list("articles"), "id", item.getString("id"));
			JSONObject row = article == null ? new JSONObject(new LinkedHashMap<>()) : copy(article);
			row.putAll(item);
			rows.add(row);
		}
		return rows;
	}

	private JSONObject giftCode(Map<String, String> p) {
		String id = p.getOrDefault("id", "");
		String token = md5(md5(id + p.getOrDefault("datetime", "") + p.getOrDefault("devid", "") + SALT));
		if (!token.equals(p.get("token"))) {
			return fail("验证失败");
		}
		JSONObject gift = find(list("gifts"), "id", id);
		if (gift == null) {
			return fail("礼包不存在");
		}
		String user = p.getOrDefault("username", "");
		user = user.isEmpty() ? "devid:" + p.getOrDefault("devid", "") : user;
		Map<String, String> given = claims.computeIfAbsent(id, k -> new LinkedHashMap<>());
		if (given.containsKey(user)) {
			return ok(given.get(user));
		}
		Set<String> used = new LinkedHashSet<>(given.values());
		used.addAll(strings(gift.getJSONArray("handed")));
		for (String code : strings(gift.getJSONArray("codes"))) {
			if (!used.contains(code)) {
				given.put(user, code);
				gift.put("nownum", String.valueOf(num(gift.getString("nownum")) + 1));
				return ok(code);
			}
		}
		return fail("礼包已领完");
	}

	private JSONObject taohao(String id, int limit) {
		JSONObject gift = find(list("gifts"), "id", id);
		List<String> taken = new ArrayList<>();
		if (gift != null) {
			taken.addAll(strings(gift.getJSONArray("handed")));
			taken.addAll(claims.getOrDefault(id, Map.of()).values());
		}
		if (taken.isEmpty()) {
			return fail("暂无淘号");
		}
		int start = taoCursor.merge(id, 1, Integer::sum) - 1;
		JSONArray result = new JSONArray();
		for (int i = 0; i < Math.min(Math.max(limit, 1), taken.size()); i++) {
			result.add(new JSONObject().fluentPut("key", taken.get((start + i) % taken.size())));
		}
		return ok(null).fluentPut("result", result);
	}

	private JSONObject gameNews(String gameid, int limit) {
		List<JSONObject> mine = sortDesc(filter(list("articles"), eq("gameid", gameid)), "updatetime");
		List<JSONObject> all = new ArrayList<>();
		for (String category : new String[] {null, "zixun", "gonglue"}) {
			List<JSONObject> group = filter(mine, eq("category", category));
			group = group.subList(0, Math.min(Math.max(limit, 0), group.size()));
			for (int i = 0; i < group.size(); i++) {
				JSONObject item = copy(group.get(i));
				if (i == 0) {
					item.put("datatotal", group.size());
				}
				all.add(item);
			}
		}
		return rows(all);
	}

	private JSONObject articleList(Map<String, String> p) {
		Predicate<JSONObject> match = p.containsKey("typeid") ? eq("catid", p.get("typeid"))
				: eq("gameid", p.getOrDefault("gameid", "")).and(eq("category", p.getOrDefault("category", "")));
		return page(sortDesc(filter(list("articles"), match), "updatetime"), p);
	}

	private JSONObject login(String name, String password) {
		JSONObject user = users.get(name);
		if (user == null || !user.getString("password").equals(password)) {
			return fail("用户名或密码错误");
		}
		return userAnswer("登录成功", user);
	}

	private JSONObject register(String name, String password) {
		if (isEmpty(name) || isEmpty(password)) {
			return fail("用户名和密码不能为空");
		}
		if (users.containsKey(name)) {
			return fail("用户名已存在");
		}
		JSONObject user = new JSONObject(new LinkedHashMap<>()).fluentPut("userid", nextUserId++).fluentPut("username", name)
				.fluentPut("nickname", "").fluentPut("userpic", "").fluentPut("password", password);
		users.put(name, user);
		return userAnswer("注册成功", user);
	}

	private JSONObject userAnswer(String message, JSONObject user) {
		JSONObject shown = copy(user);
		shown.remove("password");
		return ok(message).fluentPut("data", shown);
	}

	private JSONObject smsCode(Map<String, String> p) {
		String phone = p.get("phone");
		if (isEmpty(phone)) {
			return fail("手机号不能为空");
		}
		smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
		return ok("验证码已发送");
	}

	private JSONObject resetPassword(String phone, String code, String password) {
		if (isEmpty(code) || !code.equals(smsCodes.get(phone))) {
			return fail("验证码错误");
		}
		JSONObject user = users.get(phone);
		if (user == null) {
			return fail("用户不存在");
		}
		if (isEmpty(password)) {
			return fail("密码不能为空");
		}
		user.put("password", password);
		smsCodes.remove(phone);
		return ok("密码重置成功");
	}

	private JSONObject updatePassword(String name, String oldPassword, String password) {
		JSONObject user = users.get(name);
		if (user == null || !user.getString("password").equals(oldPassword)) {
			return fail("原密码错误");
		}
		if (isEmpty(password)) {
			return fail("密码不能为空");
		}
		user.put("password", password);
		return ok("密码修改成功");
	}

	private long[] apkSource(String path) {
		for (JSONObject game : list("games")) {
			for (Object o : game.getJSONArray("download")) {
				JSONObject channel = (JSONObject) o;
				if (path.equals(pathOf(channel.getString("url")))) {
					return new long[] {bytes(channel.getString("size")), game.getIntValue("gameid")};
				}
			}
		}
		JSONObject app = data.getJSONObject("app");
		return path.equals(pathOf(app.getString("app_file"))) ? new long[] {bytes(app.getString("size")), app.getIntValue("id")} : null;
	}

	/** Sizes in the data are in MB, as the app shows them. */
	private static long bytes(String megabytes) {
		return Math.round(Double.parseDouble(megabytes) * 1024 * 1024);
	}

	private void articlePage(HttpExchange ex, String id) throws IOException {
		JSONObject a = find(list("articles"), "id", id);
		if (a == null) {
			// the app opens events from the event list in its article screen too
			eventPage(ex, id);
		} else {
			Content.send(ex, 200, Content.HTML, Content.page(a.getString("title"),
					"<p class=\"time\">" + Content.escape(a.getString("updatetime")) + "</p>\n" + a.getString("body")));
		}
	}

	private void eventPage(HttpExchange ex, String id) throws IOException {
		JSONObject e = find(list("events"), "id", id);
		if (e == null) {
			Content.send(ex, 404, Content.HTML, Content.page("活动不存在", "<p>活动不存在或已结束。</p>"));
		} else {
			Content.send(ex, 200, Content.HTML, Content.page(e.getString("title"),
					"<img src=\"" + Content.escape(e.getString("thumb")) + "\">\n<p>" + Content.escape(e.getString("description")) + "</p>"));
		}
	}

	private List<JSONObject> list(String name) {
		JSONArray array = "events".equals(name) ? data.getJSONObject("home").getJSONArray("events") : data.getJSONArray(name);
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : array) {
			rows.add((JSONObject) o);
		}
		return rows;
	}

	private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
		int offset = Math.max(0, num(p, "offset", 0));
		int limit = Math.max(0, num(p, "limit", 6));
		List<JSONObject> slice = new ArrayList<>();
		for (int i = offset; i < rows.size() && i < offset + limit; i++) {
			slice.add(copy(rows.get(i)));
		}
		return ok(null).fluentPut("datatotal", rows.size()).fluentPut("result", slice);
	}

	private static JSONObject rows(List<JSONObject> rows) {
		return ok(null).fluentPut("datatotal", rows.size()).fluentPut("result", rows);
	}

	private static List<JSONObject> giftViews(List<JSONObject> gifts) {
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject g : gifts) {
			views.add(giftView(g));
		}
		return views;
	}

	private static JSONObject giftView(JSONObject gift) {
		JSONObject view = copy(gift);
		view.remove("codes");
		view.remove("handed");
		return view;
	}

	private static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : rows) {
			if (keep.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Matches rows whose field equals the value; an absent (null) value matches every row. */
	private static Predicate<JSONObject> eq(String field, String value) {
		return row -> value == null || value.equals(row.getString(field));
	}

	private static Predicate<JSONObject> nameHas(String word) {
		String w = word == null ? "" : word.toLowerCase(Locale.ROOT);
		return row -> row.getString("typename").toLowerCase(Locale.ROOT).contains(w);
	}

	private static JSONObject find(List<JSONObject> rows, String field, String value) {
		List<JSONObject> hits = filter(rows, row -> value != null && value.equals(row.getString(field)));
		return hits.isEmpty() ? null : hits.get(0);
	}

	private static List<JSONObject> byCnt(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("cnt")).reversed());
		return sorted;
	}

	private static List<JSONObject> sortDesc(List<JSONObject> rows, String field) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(field))).reversed());
		return sorted;
	}

	private static JSONObject copy(JSONObject o) {
		return new JSONObject(new LinkedHashMap<>(o));
	}

	private static List<String> strings(JSONArray array) {
		return array == null ? List.of() : array.toJavaList(String.class);
	}

	private static JSONObject ok(String message) {
		JSONObject o = new JSONObject(new LinkedHashMap<>()).fluentPut("status", 0);
		return message == null ? o : o.fluentPut("message", message);
	}

	private static JSONObject fail(String message) {
		return new JSONObject(new LinkedHashMap<>()).fluentPut("status", -1).fluentPut("message", message);
	}

	private static void json(HttpExchange ex, int code, Object body) throws IOException {
		Content.send(ex, code, "application/json; charset=utf-8",
				JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> params(HttpExchange ex, String query) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		parseForm(query, p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String pathOf(String url) {
		return url == null ? null : URI.create(url).getRawPath();
	}

	private static int num(Map<String, String> p, String key, int def) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	private static long num(String v) {
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes answers that are not JSON: APK bytes, placeholder images, HTML pages. */
	static final class Content {
		static final String HTML = "text/html; charset=utf-8";
		private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

		static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}

		/** source = {size in bytes, seed}; byte i of the file is (i * 31 + seed) & 0xff. */
		static void apk(HttpExchange ex, long[] source, IntSupplier kilobytesPerSecond, boolean ranges) throws IOException {
			if (source == null) {
				send(ex, 404, "application/json; charset=utf-8",
						"{\"status\":-1,\"message\":\"文件不存在\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			long size = source[0];
			long from = 0;
			String range = ranges ? ex.getRequestHeaders().getFirst("Range") : null;
			if (range != null && range.trim().matches("bytes=\\d+-\\d*")) {
				from = Long.parseLong(range.trim().substring(6, range.trim().indexOf('-')));
			}
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.getResponseHeaders().set("Accept-Ranges", ranges ? "bytes" : "none");
			if (from >= size && range != null) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			if (range != null) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
			}
			ex.sendResponseHeaders(range != null ? 206 : 200, size - from == 0 ? -1 : size - from);
			if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
				return;
			}
			try (OutputStream out = ex.getResponseBody()) {
				byte[] buf = new byte[16384];
				for (long pos = from; pos < size; ) {
					int n = (int) Math.min(buf.length, size - pos);
					for (int i = 0; i < n; i++) {
						buf[i] = (byte) ((pos + i) * 31 + source[1]);
					}
					out.write(buf, 0, n);
					out.flush();
					pos += n;
					try {
						Thread.sleep(n * 1000L / (kilobytesPerSecond.getAsInt() * 1024L));
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		static void image(HttpExchange ex, String path) throws IOException {
			byte[] png = IMAGES.computeIfAbsent(path, k -> {
				// home banners and adverts are wide, everything else square
				int w = k.startsWith("/home/") ? 160 : 64, h = k.startsWith("/home/") ? 60 : 64;
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				int rgb = (k.hashCode() & 0x7f7f7f) + 0x404040;
				for (int i = 0; i < w * h; i++) {
					img.setRGB(i % w, i / w, rgb);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					ImageIO.write(img, "png", bytes);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				return bytes.toByteArray();
			});
			send(ex, 200, "image/png", png);
		}

		static byte[] page(String title, String bodyHtml) {
			String t = escape(title);
			return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>\n<body><h1>" + t
					+ "</h1>\n" + bodyHtml + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
		}

		static String escape(String s) {
			return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
