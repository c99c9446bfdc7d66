/*
 * Stand-in for the three servers the game talks to, on 127.0.0.1 (port 18080 unless set):
 *  - the PGMP SDK server, {base}/pgp4/...: init_game, the guest/id/SNS logins and upgrades, logout, resign, the level,
 *    log and purchase-registration calls, the pay token checks, and the web pages the SDK opens;
 *  - the SG frame server: api/serverInfo, api/getVersion, Getorder/getOrder(Demo), sdkapi/addRoleInfo, sdkapi/upRoleInfo;
 *  - the game's pay-verify server: sdkapi/verify;
 *  - files a test adds (addFile), served as they are on their paths.
 * It keeps accounts, logins and purchases in memory and answers from what it was sent. The pay token is read with
 * pay_private_key.pem (its public half is res/raw/pgmpsdk_pay_public_key); the billing public key it hands out in
 * init_game is the public half of billing_private_key.pem, for the billing stand-in to sign with.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.Md5HashUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;

/**
 * handle() turns each request's query and form body into one map, names it by its last path
 * segment without ".jsp", and routes it under the server's own lock. A file added for that exact
 * path wins; otherwise the route is chosen by path prefix, and an unknown name gets a 404. The
 * test methods hold the same lock, so a test sees a settled state. Every SDK call but init_game
 * needs the netkey that init_game bound to appno:appkey. A purchase registered by
 * purchase_auth_data_insert gets a pgp4purchasetoken, and both payapi and verify check a pay token
 * against it.
 */
public class GameStandInServer {
	/** The seeded id/password account. */
	public static final String SEED_ID = "tester", SEED_PASSWORD = "test1234";
	/** The port the app's settings point at (AndroidConfig, the SG serverUrl). */
	public static final int DEFAULT_PORT = 18080;
	/** Account kinds, sent as idsort. */
	public static final int PANG = 1, GOOGLE = 2, FACEBOOK = 3, NAVER = 4, KAKAO = 5, GUEST = 9;
	/** The SDK path level products are handed out on (level_product_json's apiname). */
	public static final String LEVEL_API = "give_level_product";
	private static final String KEY_DIR = System.getProperty("standin.keydir", "stubs/standin/server");
	private static final List<String> LOG_APIS = java.util.Arrays.asList("log_gameuser_level", "log_game_grade",
			"admob_rewarded_video", "facebook_like", "facebook_share", "google_play_game_achievements",
			"google_play_game_leaderboards");

	private static class Account {
		long guid;
		int idsort, status = 1, attendance;
		String id, password = "", email = "", guestId = "", loginkey, token, reason = "", period = "";
		final Set<String> given = new HashSet<String>();
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final PrivateKey payKey;
	private final Map<String, JSONObject> options = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<Long, Account> byGuid = new HashMap<Long, Account>();
	private final Map<String, String> netkeys = new HashMap<String, String>();
	private final Map<String, JSONObject> purchases = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final JSONArray popups = new JSONArray(), levelProducts = new JSONArray();
	private final List<Object[]> received = new ArrayList<Object[]>();
	private int checkResult = 1, orders;
	private long nextGuid = 100001;
	private String checkMessage = "", checkPeriod = "", signKey = "YOUR_SIGN_KEY", gameServer = "1", latestVersion = "", updateUrl = "";

	/** Binds 127.0.0.1:port (0 picks a free port; see port()); start() starts it. */
	public GameStandInServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		payKey = privateKey("pay_private_key.pem");
		RSAPrivateCrtKey billing = (RSAPrivateCrtKey) privateKey("billing_private_key.pem");
		String billingKey = Base64.getEncoder().encodeToString(KeyFactory.getInstance("RSA")
				.generatePublic(new RSAPublicKeySpec(billing.getModulus(), billing.getPublicExponent())).getEncoded());
		String web = "http://127.0.0.1:" + port() + "/pgp4/pgmp/";
		setOption("", "pgmp_sdk_type", 0);
		for (String rule : new String[] {"terms_rule", "privacy_rule", "operation_rule", "change_corp_rule"}) {
			setOption("", rule + "_url", web + "webviewlib/bbs/" + rule + ".jsp");
		}
		Object[] gameOptions = {"connect_timeout", 10000, "game_orientation", 0, "android_use_first_agree", 0, "first_agree_display", 0,
				"android_cscenter_display_bit_value", 0, "game_name", "Stand-in Game", "login_layout_type", 0, "android_use_guestlogin", 1,
				"android_callback_login_listener", 1, "android_auto_open_notice", 0, "android_auto_open_popuplist", 1,
				"android_use_quickmenu", 0, "android_show_naver_cafe_widget", 0, "use_purchase_duplication", 0, "use_call_consume_purchase_guid", 0,
				"unconsume_purchase_message", "A purchase was not delivered yet. Deliver it now?", "purchase_doing_message", "A purchase is in progress.",
				"game_expire_contents", "The service of this game has ended.", "alarm_first_agree", 0, "alarm_first_msg", "Thank you for agreeing.",
				"common_admob_use_ad", 0};
		Object[] googleApi = {"is_check_connected", 1, "use_app_login", 1, "use_play_games", 0, "google_market_money_unit", 2,
				"onestore_market_money_unit", 2, "use_achievements_log", 1, "use_leaderboards_log", 1, "google_use_gameuser_level_api", 1,
				"onestore_use_gameuser_level_api", 1, "use_test_not_consume_purchase_guid", 0, "base64EncodedPublicKey", billingKey,
				"onestore_appid", "standin.onestore", "onestore_public_key", billingKey};
		Object[] companyCommon = {"company_name", "Stand-in Company", "first_agree_title_uselaw", "Terms of Use",
				"first_agree_title_privacy", "Privacy Policy", "first_agree_title_ccorp", "Change of Operator", "use_pang_login", 1};
		Object[] fbApi = {"use_app_login", 1, "check_app_id", 0, "app_id", "", "page_id", "standin", "share_url", web + "facebook_share.jsp"};
		Object[] cafeUrl = {"android_use_naver_cafe_sdk", 1, "android_naver_cafe_id", 1, "android_naver_client_id", "standin",
				"android_naver_client_secret", "standin", "naver", web + "naver_cafe.jsp"};
		Object[][] groups = {gameOptions, googleApi, companyCommon, fbApi, cafeUrl, {"use_app_login", 1}, {"use_app_login", 1},
				{"android_use_hardware_acceleration", 0, "android_use_webview_cache", 0}};
		String[] names = {"game_option_json", "google_api_json", "company_common_json", "fb_api_json", "cafe_url_json", "naver_api_json",
				"kakao_app_json", "pgmp_option_json"};
		for (int g = 0; g < names.length; g++) {
			for (int i = 0; i < groups[g].length; i += 2) {
				setOption(names[g], (String) groups[g][i], groups[g][i + 1]);
			}
		}
		setProducts("item_001", "item_002");
		addAccount(SEED_ID, SEED_PASSWORD);
	}

	public GameStandInServer() throws Exception {
		this(DEFAULT_PORT);
	}

	public GameStandInServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	// ---- test API -------------------------------------------------------------------------------------------------

	/** check_result of init_game: 1 normal, 0 server maintenance, 9 service expired, anything else an app check. */
	public synchronized void setCheckResult(int result, String message, String period) {
		checkResult = result;
		checkMessage = message;
		checkPeriod = period;
	}

	/** Sets an option of init_game: group is e.g. "game_option_json" or "google_api_json", or "" for a top-level field. */
	@SuppressWarnings("unchecked")
	public synchronized void setOption(String group, String key, Object value) {
		if (!options.containsKey(group)) {
			options.put(group, new JSONObject());
		}
		options.get(group).put(key, value);
	}

	public void setLoginLayoutType(int type) {
		setOption("game_option_json", "login_layout_type", type);
	}

	/** The in-app product ids of both markets. */
	@SuppressWarnings("unchecked")
	public synchronized void setProducts(String... ids) {
		JSONArray list = new JSONArray();
		for (String id : ids) {
			JSONObject p = new JSONObject();
			p.put("id", id);
			list.add(p);
		}
		setOption("google_api_json", "in_app_product_list", list);
		setOption("google_api_json", "onestore_in_app_product_list", list);
	}

	/** Adds an id/password account and gives its guid. */
	public synchronized long addAccount(String id, String password) {
		Account a = newAccount(PANG, id, id + "@127.0.0.1");
		a.password = password;
		return a.guid;
	}

	/** Account status sent at login: 1 normal, 2 resigned, 51/52/53 blocked (with reason and period). */
	public synchronized void setStatus(long guid, int status, String reason, String period) {
		Account a = byGuid.get(guid);
		a.status = status;
		a.reason = reason;
		a.period = period;
	}

	public synchronized boolean isLoggedIn(long guid) {
		return byGuid.containsKey(guid) && byGuid.get(guid).loginkey != null;
	}

	/** Adds a popup (a page on this server) to the popup list sent at login; gives its seq. */
	@SuppressWarnings("unchecked")
	public synchronized int addPopup(String title) {
		JSONObject p = new JSONObject();
		p.put("seq", String.valueOf(popups.size() + 1));
		p.put("title", title);
		p.put("url", baseUrl() + "/pgp4/pgmp/popup/" + (popups.size() + 1) + ".jsp");
		popups.add(p);
		return popups.size();
	}

	/** Adds a level product: a character level in [fromLevel, toLevel] gets pdCode once per account. */
	@SuppressWarnings("unchecked")
	public synchronized void addLevelProduct(int fromLevel, int toLevel, String pdCode) {
		JSONObject p = new JSONObject();
		p.put("from_level", fromLevel);
		p.put("to_level", toLevel);
		p.put("pd_code", pdCode);
		levelProducts.add(p);
	}

	/** The game server the server-info request answers with. */
	public synchronized void setGameServer(String server) {
		gameServer = server;
	}

	/** A version other than the app's makes getVersion answer isUpdate with url. */
	public synchronized void setLatestVersion(String version, String url) {
		latestVersion = version;
		updateUrl = url;
	}

	/** The key the signed SG forms and the pay-verify form are signed with (the app's SGVar.signKey). */
	public synchronized void setSignKey(String key) {
		signKey = key;
	}

	/** A file served as it is on this path (e.g. the parts of an OBB download). */
	public synchronized void addFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	/** The decoded fields of each request taken on a path named name, e.g. "pang_login", "addRoleInfo", "verify". */
	public synchronized List<JSONObject> received(String name) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object[] r : received) {
			if (r[0].equals(name)) {
				list.add((JSONObject) r[1]);
			}
		}
		return list;
	}

	// ---- HTTP -----------------------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Map<String, String> form = form(ex.getRequestURI().getRawQuery());
			if (!body.startsWith("{")) {
				form.putAll(form(body));
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.jsp$", "");
			String answer, type = "application/json; charset=UTF-8";
			byte[] file;
			synchronized (this) {
				file = files.get(path);
				if (file != null) {
					answer = "";
				} else if (path.startsWith("/pgp4/pgmp/api/")) {
					answer = sdkApi(name, form);
				} else if (path.startsWith("/pgp4/pgmp/payapi/")) {
					answer = payApi(name, body);
				} else if (path.equals("/") || path.startsWith("/pgp4")) {
					answer = page(path, form);
					type = "text/html; charset=UTF-8";
				} else {
					answer = frame(name, form);
				}
			}
			byte[] out = file != null ? file : (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static Map<String, String> form(String raw) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private void record(String name, JSONObject fields) {
		received.add(new Object[] {name, fields});
	}

	// ---- SDK server: {base}/pgp4/pgmp/api/[client/]<name>.jsp?appdata=..&netdata=.. --------------------------------

	/** appdata is AES with the app key; netdata is AES with the netkey that init_game handed out and appdata names. */
	private String sdkApi(String name, Map<String, String> q) {
		JSONObject app = q.get("appdata") == null ? null : AppDataUtils.decryptJson(q.get("appdata"));
		if (app == null) {
			return sdkAnswer(null, error(-10, "The app data can't be read."));
		}
		if (name.equals("init_game")) {
			record(name, app);
			return sdkAnswer(null, initGame(app));
		}
		String netkey = str(app, "netkey");
		if (!(str(app, "appno") + ":" + str(app, "appkey")).equals(netkeys.get(netkey))) {
			return sdkAnswer(null, error(-10, "The net key is not known."));
		}
		JSONObject net = q.get("netdata") == null ? new JSONObject() : NetDataUtils.decryptJson(netkey, q.get("netdata"));
		if (net == null) {
			return sdkAnswer(netkey, error(-10, "The net data can't be read."));
		}
		record(name, net);
		JSONObject r = sdkCall(name, net);
		return r == null ? null : sdkAnswer(netkey, r);
	}

	/** {keytype, return}: keytype 1 = URL-encoded JSON, AES with the netkey; 0 = the same with the app key (init_game). */
	@SuppressWarnings({"unchecked", "serial"})
	private static String sdkAnswer(String netkey, JSONObject r) {
		r.put("api_result_msg", Utils.urlEncode(str(r, "api_result_msg")));
		JSONObject out = new JSONObject();
		out.put("keytype", netkey == null ? 0 : 1);
		out.put("return", netkey != null ? NetDataUtils.encryptJson(netkey, r) : AppDataUtils.encrypt(new JSONObject(r) {
			@Override
			public String toJSONString() {
				return Utils.urlEncode(super.toJSONString());
			}
		}));
		return out.toJSONString();
	}

	@SuppressWarnings("unchecked")
	private JSONObject initGame(JSONObject app) {
		if (lng(app, "appno") <= 0 || str(app, "appkey").isEmpty()) {
			return error(-11, "The app is not known.");
		}
		String netkey = Utils.makeRandomString(16);
		netkeys.put(netkey, str(app, "appno") + ":" + str(app, "appkey"));
		JSONObject r = ok();
		r.put("netkey", netkey);
		r.put("check_result", checkResult);
		r.put("check_message", checkMessage);
		r.put("check_period", checkPeriod);
		for (Map.Entry<String, JSONObject> group : options.entrySet()) {
			if (group.getKey().isEmpty()) {
				r.putAll(group.getValue());
			} else {
				r.put(group.getKey(), group.getValue().toJSONString());
			}
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private JSONObject sdkCall(String name, JSONObject net) {
		if (name.equals("register_guest")) {
			Account a = newAccount(GUEST, null, "");
			a.guestId = a.id = "Guest" + a.guid;
			accounts.put(GUEST + ":" + a.id, a);
			login(a);
			JSONObject r = ok();
			r.put("guid", a.guid);
			r.put("loginkey", a.loginkey);
			r.put("guest_id", a.guestId);
			return r;
		} else if (name.equals("auto_login")) {
			return loginAnswer(session(net, "guid", "loginkey"));
		} else if (name.equals("pang_login")) {
			Account a = accounts.get(PANG + ":" + str(net, "id"));
			if (a == null || !a.password.equals(str(net, "passwd"))) {
				return error(1101, "The ID or the password is not correct.");
			}
			login(a);
			return loginAnswer(a);
		} else if (name.matches("(google|facebook|naver|kakao)_login")) {
			JSONObject d = json(net.get("data_json"));
			if (str(d, "id").isEmpty()) {
				return error(1102, "No account id was sent.");
			}
			Account a = accounts.get(snsSort(name) + ":" + str(d, "id"));
			if (a == null) {
				a = newAccount(snsSort(name), str(d, "id"), email(net, d));
			}
			login(a);
			return loginAnswer(a);
		} else if (name.startsWith("upgrade_guest_to_")) {
			Account a = session(net, "guid", "loginkey");
			JSONObject d = json(net.get("upgrade_data_json"));
			if (a == null) {
				return error(-6, "The login has ended.");
			} else if (a.idsort != GUEST) {
				return error(1202, "This account is not a guest.");
			} else if (str(d, "id").isEmpty() || accounts.containsKey(snsSort(name) + ":" + str(d, "id"))) {
				return error(1201, "This account is already in use.");
			}
			accounts.remove(GUEST + ":" + a.id);
			a.idsort = snsSort(name);
			a.id = str(d, "id");
			a.email = email(net, d);
			accounts.put(a.idsort + ":" + a.id, a);
			JSONObject r = ok();
			r.put("guest_id", a.guestId);
			r.put("upgrade_id", a.id);
			r.put("upgrade_email", a.email);
			r.put("upgrade_idsort", a.idsort);
			return r;
		} else if (name.equals("logout") || name.equals("resign_game")) {
			Account a = session(net, "guid", "loginkey");
			if (a == null) {
				return error(-6, "The login has ended.");
			} else if (name.equals("logout")) {
				a.loginkey = a.token = null;
			} else {
				a.status = 2;
			}
			return ok();
		} else if (name.startsWith("cancel_resign_game")) {
			Account a = session(net, "resign_guid", "resign_loginkey");
			if (a == null) {
				return error(-6, "The login has ended.");
			} else if (a.status != 2) {
				return error(1203, "This account is not resigned.");
			}
			a.status = 1;
			return name.endsWith("relogin") ? loginAnswer(a) : ok();
		} else if (name.equals(LEVEL_API)) {
			Account a = session(net, "guid", "loginkey");
			if (a == null) {
				return error(-6, "The login has ended.");
			}
			Object given = net.get("give_product_json");
			for (Object p : given instanceof JSONArray ? (JSONArray) given : new JSONArray()) {
				a.given.add(str((JSONObject) p, "pd_code"));
			}
			JSONObject r = ok();
			r.put("level_product_json", levelProducts(a));
			return r;
		} else if (name.equals("purchase_auth_data_insert")) {
			Account a = byGuid.get(lng(net, "guid"));
			JSONObject p = purchases.get(str(net, "purchase_id"));
			if (a == null || a.loginkey == null) {
				return error(-5, "Not logged in.");
			} else if (str(net, "purchase_id").isEmpty() || (p != null && lng(p, "guid") != a.guid)) {
				return error(1301, "The purchase id is missing or taken.");
			} else if (p == null) {
				p = new JSONObject(net);
				p.put("pgp4purchasetoken", Utils.makeRandomString(32));
				purchases.put(str(net, "purchase_id"), p);
			}
			JSONObject r = ok();
			r.put("pgp4purchasetoken", p.get("pgp4purchasetoken"));
			return r;
		} else if (name.equals("purchase_auth_data")) {
			JSONObject p = purchases.get(str(net, "purchase_id"));
			if (p == null) {
				return error(1302, "There is no such purchase.");
			}
			JSONObject r = ok();
			for (String k : new String[] {"guid", "game_ver", "device_model", "char_name", "cur_game_server", "order_price", "price_unit", "order_count"}) {
				r.put(k, p.get(k));
			}
			r.put("ext_3", p.get("pgp4purchasetoken"));
			return r;
		} else if (LOG_APIS.contains(name)) {
			Account a = byGuid.get(lng(net, net.containsKey("guid_logined") ? "guid_logined" : "guid"));
			return a == null || a.loginkey == null ? error(-5, "Not logged in.") : ok();
		}
		return null;
	}

	private Account newAccount(int idsort, String id, String email) {
		Account a = new Account();
		a.guid = nextGuid++;
		a.idsort = idsort;
		a.id = id;
		a.email = email;
		byGuid.put(a.guid, a);
		if (id != null) {
			accounts.put(idsort + ":" + id, a);
		}
		return a;
	}

	private static void login(Account a) {
		a.loginkey = Utils.makeRandomString(24);
		a.token = Utils.makeRandomString(24);
	}

	/** The account whose current login the request names, or null. */
	private Account session(JSONObject net, String guidKey, String loginkeyKey) {
		Account a = byGuid.get(lng(net, guidKey));
		return a != null && a.loginkey != null && a.loginkey.equals(str(net, loginkeyKey)) ? a : null;
	}

	@SuppressWarnings("unchecked")
	private JSONObject loginAnswer(Account a) {
		if (a == null) {
			return error(-6, "The login has ended.");
		}
		JSONObject r = ok(), info = new JSONObject();
		r.put("guid", a.guid);
		r.put("loginkey", a.loginkey);
		r.put("id", a.id);
		r.put("idsort", a.idsort);
		r.put("is_guest", a.idsort == GUEST ? 1 : 0);
		r.put("email", a.email);
		r.put("attendance", ++a.attendance);
		r.put("status", a.status);
		r.put("token", a.token);
		r.put("popup_json", popups.toJSONString());
		if (a.status > 50) {
			info.put("reason", a.reason);
			info.put("period", a.period);
		}
		r.put("status_info_json", info.toJSONString());
		r.put("level_product_json", levelProducts(a).toJSONString());
		if (!a.guestId.isEmpty() && a.idsort != GUEST) {
			r.put("upgrade_idsort", a.idsort);
			r.put("upgrade_id", a.id);
			r.put("upgrade_email", a.email);
		}
		return r;
	}

	/** [{apiname, info:[{from_level, to_level, pd_code}]}] of the level products the account hasn't had yet. */
	@SuppressWarnings("unchecked")
	private JSONArray levelProducts(Account a) {
		JSONArray info = new JSONArray(), list = new JSONArray();
		for (Object p : levelProducts) {
			if (!a.given.contains(str((JSONObject) p, "pd_code"))) {
				info.add(p);
			}
		}
		if (!info.isEmpty()) {
			JSONObject group = new JSONObject();
			group.put("apiname", LEVEL_API + ".jsp");
			group.put("info", info);
			list.add(group);
		}
		return list;
	}

	private static int snsSort(String name) {
		return name.contains("google") ? GOOGLE : name.contains("facebook") ? FACEBOOK : name.contains("naver") ? NAVER : KAKAO;
	}

	private static String email(JSONObject net, JSONObject d) {
		String email = str(net, "google_email").isEmpty() ? str(d, "email") : str(net, "google_email");
		return email.isEmpty() ? str(d, "emailValue") : email;
	}

	// ---- SDK pay API (test-guid paths) and the web pages ----------------------------------------------------------

	@SuppressWarnings("unchecked")
	private String payApi(String name, String body) {
		JSONObject t = token(body), r = new JSONObject();
		record(name, t == null ? new JSONObject() : t);
		Account a = t == null ? null : byGuid.get(lng(t, "guid"));
		if (name.equals("check_token")) {
			r.put("api_result", a != null && a.loginkey != null && a.loginkey.equals(str(t, "loginkey")) && a.token.equals(str(t, "token")) ? 1 : -6);
		} else {
			r.put("api_result", purchaseError(t) == null ? 1 : 1303);
		}
		return r.toJSONString();
	}

	/** A page naming itself (and the logged-in guid the netdata names) for each web page the SDK opens. */
	private String page(String path, Map<String, String> q) {
		String name = path.replaceFirst("^/pgp4/?", "").replaceFirst("\\.jsp$", "").replace("<", "&lt;");
		JSONObject app = q.get("appdata") == null ? null : AppDataUtils.decryptJson(q.get("appdata"));
		JSONObject net = app == null || q.get("netdata") == null ? null : NetDataUtils.decryptJson(str(app, "netkey"), q.get("netdata"));
		return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>"
				+ (net != null && lng(net, "guid") > 0 ? "<p>guid " + lng(net, "guid") + "</p>" : "") + "</body></html>";
	}

	// ---- SG frame server and the pay-verify server: form posts ----------------------------------------------------

	@SuppressWarnings("unchecked")
	private String frame(String name, Map<String, String> form) {
		JSONObject f = frameFields(form), data = new JSONObject(), r = new JSONObject();
		if (f != null) {
			record(name, f);
		}
		if (name.equals("verify")) {
			JSONObject t = f == null ? null : token(str(f, "serverData").replace("sepSPR", "+"));
			String err = f == null ? "The sign is wrong." : purchaseError(t);
			r.put("errno", err == null ? "1000" : f == null ? "1001" : "1002");
			r.put("msg", err == null ? "" : err);
			if (err == null) {
				purchases.get(str(t, "orderId")).put("verified", str(f, "orderId"));
			}
			return r.toJSONString();
		} else if (name.equals("serverInfo")) {
			data.put("platform", str(f, "platform"));
			data.put("server", gameServer);
			data.put("ip", "127.0.0.1");
			return frameAnswer(f == null || str(f, "game").isEmpty() ? 1001 : 1000, data);
		} else if (name.equals("getVersion")) {
			boolean update = f != null && !latestVersion.isEmpty() && !latestVersion.equals(str(f, "versionCode"));
			data.put("isUpdate", update);
			data.put("url", update ? updateUrl : "");
			data.put("at", "");
			return frameAnswer(f == null ? 1001 : 1000, data);
		} else if (name.startsWith("getOrder")) {
			String sign = str(f, "platform") + str(f, "game") + str(f, "zone") + str(f, "amount") + str(f, "uid") + str(f, "channelParam") + str(f, "time") + signKey;
			boolean signed = f != null && Md5HashUtils.md5String(sign).equals(str(f, "sign"));
			data.put("orderId", signed ? "SG" + System.currentTimeMillis() + (++orders) : "");
			return frameAnswer(signed ? 1000 : 1001, data);
		} else if (name.equals("addRoleInfo") || name.equals("upRoleInfo")) {
			return frameAnswer(f == null || str(f, "roleId").isEmpty() ? 1002 : 1000, data);
		}
		return null;
	}

	/**
	 * The fields of an SG form. Signed forms carry data=&lt;json&gt;&amp;sign=md5(data+signKey); the role posts carry
	 * data=AES-ECB(json, first 16 of md5(t))&amp;t=&lt;millis&gt;; others plain fields. Null when a sign or data doesn't check out.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject frameFields(Map<String, String> form) {
		JSONObject f = new JSONObject(form);
		String data = form.get("data");
		if (data == null) {
			return f;
		} else if (form.containsKey("t")) {
			data = AESUtils.ecbDecryptBase64(Md5HashUtils.md5String(form.get("t")).substring(0, 16), data);
		} else if (!Md5HashUtils.md5String(data + signKey).equals(form.get("sign"))) {
			return null;
		}
		JSONObject d = SimpleJSONUtils.parsingJSON(data);
		if (d != null) {
			f.putAll(d);
		}
		return d == null ? null : f;
	}

	@SuppressWarnings("unchecked")
	private static String frameAnswer(int code, JSONObject data) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("msg", code == 1000 ? "" : "The request was refused (" + code + ").");
		r.put("data", data);
		return r.toJSONString();
	}

	/**
	 * Reads a pay token of Pgmp2Sdk ({key2: RSA(16-char key), data2: AES-CBC(json)}, also inside the Google token next to
	 * key/data) with the pay private key; the payinfo/gameinfo parts of a Google token are lifted to the top.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject token(String text) {
		try {
			JSONObject t = SimpleJSONUtils.parsingJSON(text);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, payKey);
			String key = new String(rsa.doFinal(Base64.getDecoder().decode(str(t, "key2"))), StandardCharsets.UTF_8);
			JSONObject j = SimpleJSONUtils.parsingJSON(AESUtils.cbcDecryptBase64(key, str(t, "data2")));
			for (String part : new String[] {"payinfo", "gameinfo"}) {
				if (j.get(part) instanceof JSONObject) {
					j.putAll((JSONObject) j.get(part));
				}
			}
			return j;
		} catch (Exception e) {
			return null;
		}
	}

	/** Null when the token names a registered purchase with its pgp4purchasetoken, guid and product, else why not. */
	private String purchaseError(JSONObject t) {
		JSONObject p = t == null ? null : purchases.get(str(t, "orderId"));
		if (t == null) {
			return "The token can't be read.";
		} else if (p == null) {
			return "The purchase was not registered.";
		} else if (!str(p, "pgp4purchasetoken").equals(str(t, "pgp4purchasetoken")) || lng(p, "guid") != lng(t, "guid")
				|| !str(p, "orderid").equals(str(t, "product_id"))) {
			return "The token doesn't match the purchase.";
		}
		return null;
	}

	// ---- helpers --------------------------------------------------------------------------------------------------

	private static PrivateKey privateKey(String file) throws Exception {
		String pem = new String(Files.readAllBytes(Paths.get(KEY_DIR, file)), StandardCharsets.US_ASCII);
		byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	@SuppressWarnings("unchecked")
	private static JSONObject ok() {
		JSONObject r = new JSONObject();
		r.put("api_result", 1);
		return r;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject error(int code, String message) {
		JSONObject r = new JSONObject();
		r.put("api_result", code);
		r.put("api_result_msg", message);
		return r;
	}

	private static String str(JSONObject o, String key) {
		return o == null || o.get(key) == null ? "" : String.valueOf(o.get(key));
	}

	private static long lng(JSONObject o, String key) {
		try {
			return Long.parseLong(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject json(Object o) {
		JSONObject j = o instanceof JSONObject ? (JSONObject) o : SimpleJSONUtils.parsingJSON(o == null ? null : String.valueOf(o));
		return j == null ? new JSONObject() : j;
	}

	public static void main(String[] args) throws Exception {
		GameStandInServer server = new GameStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
		System.out.println("Stand-in server on " + server.baseUrl() + ", account " + SEED_ID + "/" + SEED_PASSWORD);
	}
}
