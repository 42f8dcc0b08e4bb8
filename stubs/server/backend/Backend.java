/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering every /client/... call the app makes and GET /download/<name>,
 * working on its own state, first loaded from seed.json beside this file. The payment provider is a
 * plain stand-in that answers unpaid unless a test calls setPaymentPaid(true).
 * Alone: java -cp <test classes and jackson> backend.Backend <port>
 */
package backend;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
	private static final double LAT = 34.267493, LNG = 108.953556;
	private static final ObjectMapper JSON = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
	private static final String[] USER_KEYS = {"userId", "userName", "nickName", "realName", "email", "mobile", "password", "status",
			"type", "merchantId", "icon", "sex", "birthday", "degree", "job", "income", "single", "createTime", "lastTime", "cancelTime"};
	private static final String[] PRODUCT_KEYS = {"productId", "name", "icons", "oprice", "quote", "merchantId", "merchantName",
			"supplier", "distance", "praise", "topic", "salecount", "count", "status", "type", "remark", "service", "specifications"};
	private static final String[] MERCHANT_KEYS = {"merchantId", "merchantName", "shortName", "address", "phone", "profile", "icon", "createTime"};
	private static final String[] CHOOSE_KEYS = {"chooseId", "productId", "productName", "icon", "specification", "count", "quote",
			"oprice", "money", "freight", "opricemoney", "resource"};

	private final HttpServer http;
	private final AtomicInteger inFlight = new AtomicInteger();
	private Map<String, List<Map<String, Object>>> db;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private boolean paymentPaid;
	private int seq;

	private Backend(int port) throws Exception {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public static Backend start(int port) throws Exception {
		return new Backend(port);
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in at " + b.getUrl());
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** True while a request is being answered. */
	public boolean busy() {
		return inFlight.get() > 0;
	}

	/** Test hook: what the payment provider's stand-in answers from now on. */
	public synchronized void setPaymentPaid(boolean paid) {
		paymentPaid = paid;
	}

	/** Test hook: ships a paid order (no screen does), SUCCESS -> DELIVER. */
	public synchronized boolean shipOrder(String orderId) {
		Map<String, Object> o = find("orders", "orderId", orderId);
		if (o == null || !"SUCCESS".equals(o.get("state"))) {
			return false;
		}
		o.put("state", "DELIVER");
		return true;
	}

	/** Back to the seed state. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		try (InputStream in = open("seed.json")) {
			db = JSON.readValue(in, Map.class);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		for (String t : new String[] {"addresses", "trolleys", "orders", "favourites", "browses", "topics", "praises", "evaluates",
				"funds", "pushes", "feedbacks"}) {
			db.put(t, new ArrayList<Map<String, Object>>());
		}
		for (Map<String, Object> u : db.get("users")) {
			u.put("password", hash(s(u.get("password"))));
		}
		sessions.clear();
		uploads.clear();
		paymentPaid = false;
		seq = 0;
	}

	private static InputStream open(String name) throws Exception {
		InputStream in = Backend.class.getResourceAsStream(name);
		if (in != null) {
			return in;
		}
		File f = new File("stubs/server/backend", name);
		return f.isFile() ? Files.newInputStream(f.toPath()) : null;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		inFlight.incrementAndGet();
		try {
			Req r = new Req(ex);
			if (r.path.startsWith("/download/")) {
				download(ex, r.path.substring(10));
				return;
			}
			Object reply;
			String[] cookie = new String[1];
			try {
				synchronized (this) {
					reply = route(r, cookie);
				}
			} catch (Fail f) {
				reply = f.reply;
			} catch (Exception e) {
				e.printStackTrace();
				reply = fail("服务器错误");
			}
			byte[] body = JSON.writeValueAsBytes(reply);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			if (cookie[0] != null) {
				ex.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + cookie[0] + "; Path=/");
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
			inFlight.decrementAndGet();
		}
	}

	private void download(HttpExchange ex, String name) throws Exception {
		byte[] data;
		synchronized (this) {
			data = uploads.get(name);
		}
		if (data == null && name.matches("[\\w.-]+")) {
			try (InputStream in = open(name)) {
				data = in == null ? null : Req.readAll(in);
			}
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".jpg") ? "image/jpeg" : "image/png");
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
	}

	private Object route(Req r, String[] cookie) throws Exception {
		String p = r.path;
		if (p.startsWith("/client/product/detail/")) {
			return productDetail(r, p.substring(23));
		}
		if (p.startsWith("/client/product/list/")) {
			return merchantProducts(r, p.substring(21));
		}
		if (p.startsWith("/client/merchant/detail/")) {
			Map<String, Object> m = find("merchants", "merchantId", p.substring(24));
			return m == null ? fail("商家不存在") : single(pick(m, MERCHANT_KEYS));
		}
		switch (p) {
		case "/client/user/register": return register(r, cookie);
		case "/client/user/login": return login(r, cookie);
		case "/client/user/detail": return single(pick(user(r, 'A'), USER_KEYS));
		case "/client/user/update": return updateUser(r);
		case "/client/user/icon": return userIcon(r);
		case "/client/user/address/list": return addressList(r);
		case "/client/user/address/create": return saveAddress(r, null);
		case "/client/user/address/update": return saveAddress(r, r.get("addressId"));
		case "/client/user/address/delete": return deleteAddress(r);
		case "/client/user/address/default": return defaultAddress(r);
		case "/client/product/list": return productList(r);
		case "/client/product/types": return types(r);
		case "/client/favorites/product": return favourite(r, "product", true);
		case "/client/favorites/merchant": return favourite(r, "merchant", true);
		case "/client/favorites/product/un": return favourite(r, "product", false);
		case "/client/favorites/merchant/un": return favourite(r, "merchant", false);
		case "/client/favorites/product/list": return favouriteList(r, "product");
		case "/client/favorites/merchant/list": return favouriteList(r, "merchant");
		case "/client/search": return search(r);
		case "/client/choose/add": return chooseAdd(r);
		case "/client/choose/update": return chooseUpdate(r);
		case "/client/choose/list": return chooseList(r);
		case "/client/choose/delete": return chooseDelete(r);
		case "/client/order/create": return orderCreate(r);
		case "/client/order/uppay": return orderMove(r, "UNPAY", "UNPAYING", "订单已提交");
		case "/client/order/uppaying": return pay(r);
		case "/client/order/list": return orderList(r);
		case "/client/order/harvest": return orderMove(r, "DELIVER", "HARVEST", "确认收货成功");
		case "/client/order/ok": return evaluate(r);
		case "/client/order/evaluate": return evaluate(r);
		case "/client/order/evaluates": return evaluates(r);
		case "/client/browse/product/create": return browse(r);
		case "/client/browse/product/list": return browseList(r);
		case "/client/browse/product/clear": return browseClear(r);
		case "/client/funddetail/list": return fundList(r);
		case "/client/pushmessage/isnew": return pushIsNew(r);
		case "/client/pushmessage/list": return pushList(r);
		case "/client/pushmessage/read": return pushAct(r, false);
		case "/client/pushmessage/delete": return pushAct(r, true);
		case "/client/feekback/topic/list": return topicList(r);
		case "/client/feekback/topic/create": return topicCreate(r);
		case "/client/feekback/comment/create": return commentCreate(r);
		case "/client/feekback/praise/create": return praise(r);
		case "/client/product/publish/list": return publishList(r);
		case "/client/product/publish/on": return publish(r, 0);
		case "/client/product/publish/un": return publish(r, 1);
		case "/client/app/version/android": return version(r);
		case "/client/appfeedback/create": return feedback(r);
		default: return fail("接口不存在");
		}
	}

	// ---------------------------------------------------------------- users

	private Object register(Req r, String[] cookie) {
		String account = r.get("account"), password = r.get("password");
		if (account == null || password == null) {
			return fail("账号和密码不能为空");
		}
		if (r.get("confirm") != null && !password.equals(r.get("confirm"))) {
			return fail("两次密码不一致");
		}
		if (account(account) != null) {
			return fail("该账号已注册");
		}
		Map<String, Object> u = new LinkedHashMap<>();
		for (String k : USER_KEYS) {
			u.put(k, null);
		}
		u.putAll(map("userId", id("u"), "userName", account, "email", account, "mobile", "", "realName", "", "nickName", "",
				"password", hash(password), "status", true, "type", "MEMBER", "sex", 0, "single", false, "createTime", now()));
		db.get("users").add(u);
		cookie[0] = session(u);
		return single(pick(u, USER_KEYS));
	}

	private Object login(Req r, String[] cookie) {
		Map<String, Object> u = account(r.get("account"));
		if (u == null || !hash(r.get("password")).equals(u.get("password")) || !Boolean.TRUE.equals(u.get("status"))) {
			return fail("账号或密码错误");
		}
		u.put("lastTime", now());
		cookie[0] = session(u);
		return single(pick(u, USER_KEYS));
	}

	private Map<String, Object> account(String account) {
		if (account == null) {
			return null;
		}
		for (Map<String, Object> u : db.get("users")) {
			if (account.equals(u.get("userName")) || account.equals(u.get("email")) || account.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	private String session(Map<String, Object> u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, s(u.get("userId")));
		return sid;
	}

	/** The caller: by userId, else by session; fails in the envelope of kind (A, L, B, D). */
	private Map<String, Object> user(Req r, char kind) {
		String id = r.get("userId");
		if (id == null && r.session != null) {
			id = sessions.get(r.session);
		}
		Map<String, Object> u = find("users", "userId", id);
		if (u == null) {
			throw new Fail(kind == 'L' ? listFail("请先登录") : kind == 'B' ? map("success", false, "message", "请先登录", "result", false)
					: kind == 'D' ? map("success", false, "message", "请先登录", "result", map("error", new ArrayList<String>())) : fail("请先登录"));
		}
		return u;
	}

	private Map<String, Object> merchantOf(Map<String, Object> u, char kind) {
		Map<String, Object> m = find("merchants", "merchantId", s(u.get("merchantId")));
		if (!"MERCHANT".equals(u.get("type")) || m == null) {
			throw new Fail(kind == 'L' ? listFail("您不是商家") : kind == 'D' ? map("success", false, "message", "您不是商家",
					"result", map("error", new ArrayList<String>())) : fail("您不是商家"));
		}
		return m;
	}

	private static String display(Map<String, Object> u) {
		String n = s(u.get("nickName"));
		return n == null || n.isEmpty() ? s(u.get("userName")) : n;
	}

	private Object updateUser(Req r) {
		Map<String, Object> u = user(r, 'A');
		for (String k : new String[] {"realName", "nickName", "degree", "job", "income", "email", "mobile"}) {
			if (r.get(k) != null) {
				u.put(k, r.get(k));
			}
		}
		if (r.get("sex") != null) {
			u.put("sex", Integer.parseInt(r.get("sex")));
		}
		if (r.get("single") != null) {
			u.put("single", Boolean.parseBoolean(r.get("single")));
		}
		if (r.get("birthday") != null) {
			String b = r.get("birthday");
			try {
				u.put("birthday", b.matches("\\d+") ? Long.parseLong(b) : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(b).getTime());
			} catch (java.text.ParseException e) {
				return fail("生日格式不对");
			}
		}
		return ok("修改成功");
	}

	private Object userIcon(Req r) {
		Map<String, Object> u = user(r, 'A');
		if (r.files.isEmpty()) {
			return fail("请选择头像");
		}
		String name = id("icon_" + u.get("userId") + "_") + ".png";
		uploads.put(name, r.files.values().iterator().next());
		u.put("icon", name);
		return ok("头像修改成功");
	}

	// ---------------------------------------------------------------- addresses

	private Object addressList(Req r) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : rows("addresses", "userId", u.get("userId"))) {
			out.add(pick(a, "addressId", "userName", "phone", "province", "city", "county", "detail", "isdefault"));
		}
		return list(out);
	}

	private Object saveAddress(Req r, String addressId) {
		Map<String, Object> u = user(r, 'A');
		List<Map<String, Object>> mine = rows("addresses", "userId", u.get("userId"));
		Map<String, Object> a;
		if (addressId == null) {
			for (String k : new String[] {"userName", "phone", "province", "city", "detail"}) {
				if (r.get(k) == null) {
					return fail("请填写完整的收货地址");
				}
			}
			a = map("addressId", id("a"), "userId", u.get("userId"), "isdefault", mine.isEmpty());
			db.get("addresses").add(a);
		} else {
			a = find("addresses", "addressId", addressId);
			if (a == null || !u.get("userId").equals(a.get("userId"))) {
				return fail("地址不存在");
			}
		}
		for (String k : new String[] {"userName", "phone", "province", "city", "county", "detail"}) {
			if (r.get(k) != null) {
				a.put(k, r.get(k));
			}
		}
		if ("true".equals(r.get("isdefault"))) {
			for (Map<String, Object> o : mine) {
				o.put("isdefault", false);
			}
			a.put("isdefault", true);
		}
		return ok(addressId == null ? "添加成功" : "修改成功");
	}

	private Object deleteAddress(Req r) {
		Map<String, Object> u = user(r, 'D');
		List<String> error = new ArrayList<>();
		for (String id : ids(r, "addressId", "addressIds")) {
			Map<String, Object> a = find("addresses", "addressId", id);
			if (a == null || !u.get("userId").equals(a.get("userId"))) {
				error.add(id);
				continue;
			}
			db.get("addresses").remove(a);
			List<Map<String, Object>> rest = rows("addresses", "userId", u.get("userId"));
			if (Boolean.TRUE.equals(a.get("isdefault")) && !rest.isEmpty()) {
				rest.get(0).put("isdefault", true);
			}
		}
		return del(error);
	}

	private Object defaultAddress(Req r) {
		Map<String, Object> a = find("addresses", "addressId", r.get("addressId"));
		String caller = r.get("userId") != null ? r.get("userId") : r.session == null ? null : sessions.get(r.session);
		if (a == null || caller != null && !caller.equals(a.get("userId"))) {
			return fail("地址不存在");
		}
		boolean was = Boolean.TRUE.equals(a.get("isdefault"));
		for (Map<String, Object> o : rows("addresses", "userId", a.get("userId"))) {
			o.put("isdefault", false);
		}
		a.put("isdefault", !was);
		return ok(was ? "已取消默认地址" : "设置成功");
	}

	// ---------------------------------------------------------------- products

	private Map<String, Object> productView(Map<String, Object> p, double lat, double lng) {
		Map<String, Object> m = find("merchants", "merchantId", s(p.get("merchantId")));
		Map<String, Object> v = pick(p, PRODUCT_KEYS);
		v.put("merchantName", m.get("merchantName"));
		v.put("supplier", m.get("merchantName"));
		v.put("distance", Math.round(distance(lat, lng, dbl(m.get("latitude")), dbl(m.get("longitude")))));
		return v;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Object productList(Req r) {
		double lat = r.get("latitude") == null ? LAT : Double.parseDouble(r.get("latitude"));
		double lng = r.get("longitude") == null ? LNG : Double.parseDouble(r.get("longitude"));
		String type = r.get("type");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : db.get("products")) {
			if (lng(p.get("status")) == 0 && (type == null || type.equals(p.get("type")) || type.equals(parentType(s(p.get("type")))))) {
				out.add(productView(p, lat, lng));
			}
		}
		Comparator<Map<String, Object>> c;
		switch (r.get("sort") == null ? "0" : r.get("sort")) {
		case "1": c = Comparator.comparing(v -> -lng(v.get("praise"))); break;
		case "2": c = Comparator.comparing(v -> dec(v.get("oprice"))); break;
		case "3": c = Comparator.comparing(v -> dec(v.get("oprice")).negate()); break;
		case "4": c = Comparator.comparing(v -> -lng(v.get("salecount"))); break;
		case "5": c = Comparator.comparing(v -> -lng(find("products", "productId", s(v.get("productId"))).get("createTime"))); break;
		default: c = Comparator.comparing(v -> lng(v.get("distance")));
		}
		out.sort(c);
		return list(page(out, r, "rows"));
	}

	private String parentType(String code) {
		Map<String, Object> t = find("subtypes", "code", code);
		return t == null ? null : s(t.get("type"));
	}

	private Object productDetail(Req r, String id) {
		Map<String, Object> p = find("products", "productId", id);
		if (p == null) {
			return fail("商品不存在");
		}
		double lat = r.get("latitude") == null ? LAT : Double.parseDouble(r.get("latitude"));
		double lng = r.get("longitude") == null ? LNG : Double.parseDouble(r.get("longitude"));
		List<Object> praises = new ArrayList<>(), likes = new ArrayList<>(), hots = new ArrayList<>();
		for (Map<String, Object> pr : rows("praises", "productId", id)) {
			praises.add(pick(pr, "feedbackId", "userId", "userName"));
		}
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> o : db.get("products")) {
			if (lng(o.get("status")) == 0 && !id.equals(o.get("productId"))) {
				others.add(o);
				if (p.get("type").equals(o.get("type")) && likes.size() < 4) {
					likes.add(productView(o, lat, lng));
				}
			}
		}
		others.sort(Comparator.comparing(o -> -lng(o.get("praise"))));
		for (Map<String, Object> o : others.subList(0, Math.min(4, others.size()))) {
			hots.add(productView(o, lat, lng));
		}
		Map<String, Object> result = map("product", productView(p, lat, lng),
				"merchant", pick(find("merchants", "merchantId", s(p.get("merchantId"))), MERCHANT_KEYS),
				"topics", topics(id), "praises", praises, "likes", likes, "hots", hots);
		return map("success", true, "code", "200", "message", "", "result", result);
	}

	private Object types(Req r) {
		String code = r.get("code");
		return "1".equals(code) ? list(db.get("types")) : "2".equals(code) ? list(db.get("subtypes")) : listFail("分类不存在");
	}

	private Object merchantProducts(Req r, String merchantId) {
		if (find("merchants", "merchantId", merchantId) == null) {
			return listFail("商家不存在");
		}
		boolean all = "true".equals(r.get("isall"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : rows("products", "merchantId", merchantId)) {
			if (!all || lng(p.get("status")) == 0) {
				out.add(productView(p, LAT, LNG));
			}
		}
		return list(page(out, r, all ? "rows" : "size"));
	}

	private Object search(Req r) {
		String word = r.get("search") == null ? "" : r.get("search").trim();
		List<Object> out = new ArrayList<>();
		if ("0".equals(r.get("type"))) {
			for (Map<String, Object> p : db.get("products")) {
				Map<String, Object> v = productView(p, LAT, LNG);
				if (lng(p.get("status")) == 0 && (s(p.get("name")).contains(word) || s(v.get("merchantName")).contains(word))) {
					out.add(v);
				}
			}
		} else {
			for (Map<String, Object> m : db.get("merchants")) {
				if (s(m.get("merchantName")).contains(word) || s(m.get("shortName")).contains(word) || s(m.get("address")).contains(word)) {
					out.add(pick(m, MERCHANT_KEYS));
				}
			}
		}
		return list(out);
	}

	// ---------------------------------------------------------------- favourites

	private Object favourite(Req r, String kind, boolean add) {
		Map<String, Object> u = user(r, 'A');
		String id = r.get(kind + "Id") != null ? r.get(kind + "Id") : r.get("id");
		if (find(kind + "s", kind + "Id", id) == null) {
			return fail(kind.equals("product") ? "商品不存在" : "商家不存在");
		}
		Map<String, Object> f = null;
		for (Map<String, Object> o : rows("favourites", "userId", u.get("userId"))) {
			if (kind.equals(o.get("kind")) && id.equals(o.get("id"))) {
				f = o;
			}
		}
		if (add) {
			if (f != null) {
				return fail("已收藏");
			}
			db.get("favourites").add(0, map("userId", u.get("userId"), "kind", kind, "id", id, "createTime", now()));
			return ok("收藏成功");
		}
		if (f == null) {
			return fail("未收藏");
		}
		db.get("favourites").remove(f);
		return ok("已取消收藏");
	}

	private Object favouriteList(Req r, String kind) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> f : rows("favourites", "userId", u.get("userId"))) {
			if (kind.equals(f.get("kind"))) {
				Map<String, Object> o = find(kind + "s", kind + "Id", s(f.get("id")));
				out.add(kind.equals("product") ? productView(o, LAT, LNG) : pick(o, MERCHANT_KEYS));
			}
		}
		return list(page(out, r, "size"));
	}

	// ---------------------------------------------------------------- cart

	private Object chooseAdd(Req r) {
		Map<String, Object> u = user(r, 'A');
		if (!"MEMBER".equals(u.get("type"))) {
			return fail("商家不能购买商品");
		}
		Map<String, Object> p = find("products", "productId", r.get("productId"));
		if (p == null || lng(p.get("status")) != 0) {
			return fail("商品不存在或已下架");
		}
		Map<String, Object> spec = null;
		for (Object o : (List<?>) p.get("specifications")) {
			if (((Map<?, ?>) o).get("id").equals(r.get("specificationId"))) {
				spec = cast(o);
			}
		}
		if (spec == null && !((List<?>) p.get("specifications")).isEmpty()) {
			return fail("请选择规格");
		}
		long count = r.get("count") == null ? 1 : Long.parseLong(r.get("count"));
		if (count < 1) {
			return fail("数量不对");
		}
		Map<String, Object> delivery = find("deliveries", "code", r.get("delivery"));
		Map<String, Object> trolley = null;
		for (Map<String, Object> t : rows("trolleys", "userId", u.get("userId"))) {
			if (t.get("merchantId").equals(p.get("merchantId"))) {
				trolley = t;
			}
		}
		if (trolley == null) {
			trolley = map("trolleyId", id("t"), "userId", u.get("userId"), "merchantId", p.get("merchantId"),
					"merchantName", find("merchants", "merchantId", s(p.get("merchantId"))).get("merchantName"), "chooses", new ArrayList<>());
			db.get("trolleys").add(trolley);
		}
		Map<String, Object> c = map("chooseId", id("c"), "productId", p.get("productId"), "productName", p.get("name"),
				"icon", ((List<?>) p.get("icons")).get(0), "specification", spec, "count", count, "quote", p.get("quote"),
				"oprice", spec == null ? p.get("oprice") : spec.get("money"), "freight", delivery == null ? BigDecimal.ZERO : delivery.get("freight"),
				"resource", delivery == null ? null : pick(delivery, "code", "name", "type"), "time", r.get("time"));
		price(c);
		this.<Map<String, Object>>sub(trolley.get("chooses")).add(c);
		return ok("已加入购物车");
	}

	private static void price(Map<String, Object> c) {
		BigDecimal money = dec(c.get("oprice")).multiply(BigDecimal.valueOf(lng(c.get("count"))));
		c.put("money", money);
		c.put("opricemoney", money.add(dec(c.get("freight"))));
	}

	private Object chooseUpdate(Req r) {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> c = line(u, r.get("chooseId"));
		long count = r.get("count") == null ? 0 : Long.parseLong(r.get("count"));
		if (c == null || count < 1) {
			return fail(c == null ? "购物车中没有该商品" : "数量不对");
		}
		c.put("count", count);
		price(c);
		return ok("修改成功");
	}

	private Map<String, Object> line(Map<String, Object> u, String chooseId) {
		for (Map<String, Object> t : rows("trolleys", "userId", u.get("userId"))) {
			for (Map<String, Object> c : this.<Map<String, Object>>sub(t.get("chooses"))) {
				if (c.get("chooseId").equals(chooseId)) {
					return c;
				}
			}
		}
		return null;
	}

	private Object chooseList(Req r) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : rows("trolleys", "userId", u.get("userId"))) {
			out.add(map("trolleyId", t.get("trolleyId"), "merchantName", t.get("merchantName"), "chooses", chooses(t.get("chooses"))));
		}
		return list(out);
	}

	private List<Object> chooses(Object lines) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : this.<Map<String, Object>>sub(lines)) {
			out.add(pick(c, CHOOSE_KEYS));
		}
		return out;
	}

	private Object chooseDelete(Req r) {
		Map<String, Object> u = user(r, 'A');
		int n = 0;
		for (String id : ids(r, "chooseId", "chooseIds")) {
			for (Iterator<Map<String, Object>> it = rows("trolleys", "userId", u.get("userId")).iterator(); it.hasNext(); ) {
				Map<String, Object> t = it.next();
				List<Map<String, Object>> lines = sub(t.get("chooses"));
				if (lines.remove(line(u, id))) {
					n++;
				}
				if (lines.isEmpty()) {
					db.get("trolleys").remove(t);
				}
			}
		}
		return n == 0 ? fail("购物车中没有该商品") : ok("删除成功");
	}

	// ---------------------------------------------------------------- orders

	private Object orderCreate(Req r) throws Exception {
		Map<String, Object> u = user(r, 'L');
		Map<String, Object> address = find("addresses", "addressId", r.get("addressId"));
		if (address == null || !u.get("userId").equals(address.get("userId"))) {
			return listFail("请选择收货地址");
		}
		List<Map<String, Object>> data;
		try {
			data = JSON.readValue(r.get("data") == null ? "[]" : r.get("data"), List.class);
		} catch (Exception e) {
			return listFail("订单数据不对");
		}
		List<Map<String, Object>> made = new ArrayList<>();
		for (Map<String, Object> d : data) {
			Map<String, Object> t = find("trolleys", "trolleyId", s(d.get("trolleyId")));
			if (t == null || !u.get("userId").equals(t.get("userId"))) {
				return listFail("购物车不存在");
			}
			List<Map<String, Object>> lines = new ArrayList<>();
			for (Object id : (List<?>) d.get("chooseIds")) {
				Map<String, Object> c = line(u, s(id));
				if (c == null || !this.<Map<String, Object>>sub(t.get("chooses")).contains(c)) {
					return listFail("购物车中没有该商品");
				}
				lines.add(c);
			}
			if (lines.isEmpty()) {
				return listFail("请选择商品");
			}
			BigDecimal money = BigDecimal.ZERO, freight = BigDecimal.ZERO;
			for (Map<String, Object> c : lines) {
				money = money.add(dec(c.get("opricemoney")));
				freight = freight.add(dec(c.get("freight")));
			}
			made.add(map("orderId", id("o"), "userId", u.get("userId"), "merchantId", t.get("merchantId"), "merchantName", t.get("merchantName"),
					"userName", display(u), "state", "UNPAY", "money", money, "freight", freight, "createTime", now(), "chooses", lines,
					"address", new LinkedHashMap<>(address)));
		}
		if (made.isEmpty()) {
			return listFail("请选择商品");
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : made) {
			Map<String, Object> t = find("trolleys", "merchantId", s(o.get("merchantId")), "userId", u.get("userId"));
			this.<Map<String, Object>>sub(t.get("chooses")).removeAll(sub(o.get("chooses")));
			if (sub(t.get("chooses")).isEmpty()) {
				db.get("trolleys").remove(t);
			}
			db.get("orders").add(0, o);
			for (Map<String, Object> seller : rows("users", "merchantId", o.get("merchantId"))) {
				db.get("pushes").add(0, map("pushMessageId", id("n"), "userId", seller.get("userId"), "type", "IPSORDER", "title", "新订单通知",
						"content", display(u) + "下了新订单，金额¥" + o.get("money"), "orderId", o.get("orderId"), "read", false, "createTime", now()));
			}
			out.add(orderView(o));
		}
		return list(out);
	}

	private Map<String, Object> orderView(Map<String, Object> o) {
		Map<String, Object> v = pick(o, "orderId", "state", "money", "freight", "createTime", "merchantName", "userName");
		v.put("chooses", chooses(o.get("chooses")));
		return v;
	}

	private List<Map<String, Object>> ownOrders(Req r, Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids(r, "orderIds", "orderId")) {
			Map<String, Object> o = find("orders", "orderId", id);
			if (o != null && u.get("userId").equals(o.get("userId"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** uppay (UNPAY -> UNPAYING) and harvest (DELIVER -> HARVEST). */
	private Object orderMove(Req r, String from, String to, String done) {
		Map<String, Object> u = user(r, 'A');
		int n = 0;
		for (Map<String, Object> o : ownOrders(r, u)) {
			if (from.equals(o.get("state"))) {
				o.put("state", to);
				n++;
			}
		}
		return n == 0 ? fail("没有可操作的订单") : ok(done);
	}

	private Object pay(Req r) {
		Map<String, Object> u = user(r, 'A');
		List<Map<String, Object>> orders = new ArrayList<>();
		for (Map<String, Object> o : ownOrders(r, u)) {
			if ("UNPAY".equals(o.get("state")) || "UNPAYING".equals(o.get("state"))) {
				orders.add(o);
			}
		}
		if (orders.isEmpty()) {
			return fail("没有待付款的订单");
		}
		if (!paymentPaid) {
			return fail("支付未完成");
		}
		for (Map<String, Object> o : orders) {
			o.put("state", "SUCCESS");
			for (Map<String, Object> c : this.<Map<String, Object>>sub(o.get("chooses"))) {
				Map<String, Object> p = find("products", "productId", s(c.get("productId")));
				p.put("salecount", lng(p.get("salecount")) + lng(c.get("count")));
			}
			db.get("funds").add(0, map("fundDetailId", id("f"), "userId", u.get("userId"), "orderId", o.get("orderId"), "type", "FUND",
					"money", o.get("money"), "createTime", now(), "remark", "购买商品：" + o.get("merchantName")));
		}
		return ok("支付成功");
	}

	private Object orderList(Req r) {
		Map<String, Object> u = user(r, 'L');
		boolean seller = "MERCHANT".equals(r.get("type"));
		String merchantId = seller ? s(merchantOf(u, 'L').get("merchantId")) : null;
		List<String> states;
		switch (r.get("state") == null ? "0" : r.get("state")) {
		case "1": case "2": states = Arrays.asList("UNPAY", "UNPAYING"); break;
		case "3": states = Arrays.asList("SUCCESS"); break;
		case "4": states = Arrays.asList("HARVEST"); break;
		case "6": states = Arrays.asList("SUCCESS", "DELIVER"); break;
		default: states = null;
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : db.get("orders")) {
			if ((seller ? merchantId.equals(o.get("merchantId")) : u.get("userId").equals(o.get("userId")))
					&& (states == null || states.contains(o.get("state")))) {
				out.add(orderView(o));
			}
		}
		return list(page(out, r, "size"));
	}

	// ---------------------------------------------------------------- evaluations

	private Object evaluate(Req r) throws Exception {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> o = find("orders", "orderId", r.get("orderId"));
		if (o == null || !u.get("userId").equals(o.get("userId")) || !("HARVEST".equals(o.get("state")) || "OK".equals(o.get("state")))) {
			return fail("该订单还不能评价");
		}
		Map<String, Object> c = null;
		for (Map<String, Object> l : this.<Map<String, Object>>sub(o.get("chooses"))) {
			if (l.get("chooseId").equals(r.get("chooseId")) || r.get("chooseId") == null && l.get("productId").equals(r.get("productId"))) {
				c = l;
			}
		}
		if (c == null && r.get("chooseId") == null && r.get("productId") == null) {
			c = this.<Map<String, Object>>sub(o.get("chooses")).get(0);
		}
		if (c == null || c.get("evaluated") != null) {
			return fail(c == null ? "订单中没有该商品" : "已评价");
		}
		String text = r.get("message") != null ? r.get("message") : r.get("content");
		Map<String, Object> model;
		try {
			model = JSON.readValue(text, Map.class);
		} catch (Exception e) {
			model = map("message", text, "level", r.get("level") == null ? 5 : Integer.parseInt(r.get("level")));
		}
		if (model.get("message") == null || s(model.get("message")).trim().isEmpty()) {
			return fail("请填写评价内容");
		}
		String picture = null;
		if (!r.files.isEmpty()) {
			picture = id("pingjia_") + ".png";
			uploads.put(picture, r.files.values().iterator().next());
		}
		c.put("evaluated", true);
		db.get("evaluates").add(0, map("evaluateId", id("e"), "userId", u.get("userId"), "userName", display(u), "orderId", o.get("orderId"),
				"chooseId", c.get("chooseId"), "productId", c.get("productId"), "merchantId", o.get("merchantId"),
				"message", JSON.writeValueAsString(model), "picture", picture, "createTime", now()));
		boolean all = true;
		for (Map<String, Object> l : this.<Map<String, Object>>sub(o.get("chooses"))) {
			all &= l.get("evaluated") != null;
		}
		if (all) {
			o.put("state", "OK");
		}
		return ok("评价成功");
	}

	private Object evaluates(Req r) {
		Map<String, Object> u = user(r, 'L');
		String productId = r.get("productId");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : db.get("evaluates")) {
			boolean mine = "MERCHANT".equals(u.get("type")) ? e.get("merchantId").equals(u.get("merchantId")) : e.get("userId").equals(u.get("userId"));
			if (mine && (productId == null || productId.equals(e.get("productId")))) {
				out.add(pick(e, "userName", "message", "productId", "picture", "createTime"));
			}
		}
		return list(page(out, r, "size"));
	}

	// ---------------------------------------------------------------- browse history, fund

	private Object browse(Req r) {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> p = find("products", "productId", r.get("productId"));
		if (p == null) {
			return fail("商品不存在");
		}
		Map<String, Object> b = find("browses", "userId", u.get("userId"), "productId", p.get("productId"));
		if (b == null) {
			b = map("userId", u.get("userId"), "productId", p.get("productId"), "count", 0L);
		}
		db.get("browses").remove(b);
		b.put("count", lng(b.get("count")) + 1);
		db.get("browses").add(0, b);
		return ok("已记录");
	}

	private Object browseList(Req r) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> b : rows("browses", "userId", u.get("userId"))) {
			Map<String, Object> p = find("products", "productId", s(b.get("productId")));
			out.add(map("productId", p.get("productId"), "productName", p.get("name"), "oprice", p.get("oprice"), "count", b.get("count"),
					"icon", ((List<?>) p.get("icons")).get(0)));
		}
		return list(page(out, r, "size"));
	}

	private Object browseClear(Req r) {
		Map<String, Object> u = user(r, 'A');
		db.get("browses").removeAll(rows("browses", "userId", u.get("userId")));
		return ok("足迹已清空");
	}

	private Object fundList(Req r) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> f : rows("funds", "userId", u.get("userId"))) {
			out.add(pick(f, "fundDetailId", "orderId", "type", "money", "createTime", "remark"));
		}
		return list(page(out, r, "rows"));
	}

	// ---------------------------------------------------------------- push messages

	private Object pushIsNew(Req r) {
		Map<String, Object> u = user(r, 'B');
		boolean unread = false;
		for (Map<String, Object> m : rows("pushes", "userId", u.get("userId"))) {
			unread |= !Boolean.TRUE.equals(m.get("read"));
		}
		return map("success", true, "result", unread);
	}

	private Object pushList(Req r) {
		Map<String, Object> u = user(r, 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : rows("pushes", "userId", u.get("userId"))) {
			out.add(pick(m, "pushMessageId", "type", "title", "content", "orderId", "read", "createTime"));
		}
		return list(page(out, r, r.get("rows") != null ? "rows" : "size"));
	}

	/** read: the given messages, or all of the user's when none are given; delete: the given ones. */
	private Object pushAct(Req r, boolean delete) {
		Map<String, Object> u = user(r, 'A');
		List<String> ids = ids(r, "pushMessageId", "pushMessageIds");
		int n = 0;
		for (Map<String, Object> m : rows("pushes", "userId", u.get("userId"))) {
			if (ids.contains(m.get("pushMessageId")) || !delete && ids.isEmpty()) {
				if (delete) {
					db.get("pushes").remove(m);
				} else {
					m.put("read", true);
				}
				n++;
			}
		}
		return n == 0 ? fail("消息不存在") : ok(delete ? "删除成功" : "已读");
	}

	// ---------------------------------------------------------------- topics, comments, praises

	private List<Object> topics(String productId) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : rows("topics", "productId", productId)) {
			Map<String, Object> v = pick(t, "feedbackId", "userId", "userName", "icon", "content", "count");
			List<Object> comments = new ArrayList<>();
			for (Map<String, Object> c : this.<Map<String, Object>>sub(t.get("comments"))) {
				comments.add(pick(c, "userId", "userName", "icon", "content", "topicId", "commentuserId", "commentuserName"));
			}
			v.put("comments", comments);
			out.add(v);
		}
		return out;
	}

	private Object topicList(Req r) {
		if (find("products", "productId", r.get("productId")) == null) {
			return listFail("商品不存在");
		}
		return list(page(topics(r.get("productId")), r, "rows"));
	}

	private Object topicCreate(Req r) {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> p = find("products", "productId", r.get("productId"));
		if (p == null || r.get("content") == null || r.get("content").trim().isEmpty()) {
			return fail(p == null ? "商品不存在" : "评论内容不能为空");
		}
		db.get("topics").add(0, map("feedbackId", id("tp"), "productId", p.get("productId"), "userId", u.get("userId"), "userName", display(u),
				"icon", u.get("icon"), "content", r.get("content"), "count", 0L, "comments", new ArrayList<>(), "createTime", now()));
		p.put("topic", lng(p.get("topic")) + 1);
		return ok("评论成功");
	}

	private Object commentCreate(Req r) {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> t = find("topics", "feedbackId", r.get("topicId"));
		if (t == null || r.get("content") == null || r.get("content").trim().isEmpty()) {
			return fail(t == null ? "话题不存在" : "评论内容不能为空");
		}
		Map<String, Object> target = find("users", "userId", r.get("commentuserId"));
		this.<Map<String, Object>>sub(t.get("comments")).add(map("userId", u.get("userId"), "userName", display(u), "icon", u.get("icon"),
				"content", r.get("content"), "topicId", t.get("feedbackId"), "commentuserId", target == null ? null : target.get("userId"),
				"commentuserName", target == null ? null : display(target)));
		t.put("count", lng(t.get("count")) + 1);
		return ok("回复成功");
	}

	private Object praise(Req r) {
		Map<String, Object> u = user(r, 'A');
		Map<String, Object> p = find("products", "productId", r.get("productId"));
		if (p == null) {
			return fail("商品不存在");
		}
		if (find("praises", "productId", p.get("productId"), "userId", u.get("userId")) != null) {
			return fail("您已经赞过了");
		}
		db.get("praises").add(map("feedbackId", id("pr"), "productId", p.get("productId"), "userId", u.get("userId"), "userName", display(u)));
		p.put("praise", lng(p.get("praise")) + 1);
		return ok("点赞成功");
	}

	// ---------------------------------------------------------------- seller shelf

	private Object publishList(Req r) {
		Map<String, Object> m = merchantOf(user(r, 'L'), 'L');
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : rows("products", "merchantId", m.get("merchantId"))) {
			if (lng(p.get("status")) == 0) {
				out.add(productView(p, LAT, LNG));
			}
		}
		return list(page(out, r, "size"));
	}

	private Object publish(Req r, int status) {
		Map<String, Object> m = merchantOf(user(r, 'D'), 'D');
		List<String> error = new ArrayList<>();
		for (String id : ids(r, "productIds", "productId")) {
			Map<String, Object> p = find("products", "productId", id);
			if (p == null || !m.get("merchantId").equals(p.get("merchantId"))) {
				error.add(id);
			} else {
				p.put("status", status);
			}
		}
		return del(error);
	}

	// ---------------------------------------------------------------- version, feedback

	private Object version(Req r) {
		int installed = r.get("version") == null ? 0 : Integer.parseInt(r.get("version").trim());
		Map<String, Object> newest = null;
		for (Map<String, Object> a : db.get("apps")) {
			if ("android".equals(a.get("hardwareType")) && !Boolean.TRUE.equals(a.get("forbidden"))
					&& (newest == null || lng(a.get("internalVersion")) > lng(newest.get("internalVersion")))) {
				newest = a;
			}
		}
		if (newest != null && lng(newest.get("internalVersion")) > installed) {
			return map("success", true, "code", "200", "message", newest.get("file"));
		}
		return map("success", true, "code", "500", "message", "已是最新版本");
	}

	private Object feedback(Req r) {
		Map<String, Object> u = user(r, 'A');
		String content = r.get("content"), email = r.get("email");
		if (content == null || content.trim().isEmpty() || content.length() > 2000) {
			return fail("请填写反馈内容（2000字以内）");
		}
		if (email != null && email.length() > 100) {
			return fail("邮箱地址过长");
		}
		db.get("feedbacks").add(map("feedbackId", id("fb"), "userId", u.get("userId"), "email", email, "hardwareType", r.get("hardwareType"),
				"device", r.get("device"), "internalVersion", r.get("internalVersion"), "content", content, "createTime", now()));
		return ok("感谢您的反馈");
	}

	// ---------------------------------------------------------------- helpers

	private static class Fail extends RuntimeException {
		final Object reply;

		Fail(Object reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	private static Map<String, Object> list(List<?> items) {
		return map("success", true, "count", items.size(), "result", items);
	}

	private static Map<String, Object> listFail(String message) {
		return map("success", false, "message", message, "count", 0, "result", Collections.emptyList());
	}

	private static Map<String, Object> single(Object result) {
		return map("success", true, "code", "200", "message", "", "result", result);
	}

	private static Map<String, Object> ok(String message) {
		return map("success", true, "code", "200", "message", message);
	}

	private static Map<String, Object> fail(String message) {
		return map("success", false, "code", "500", "message", message);
	}

	private static Map<String, Object> del(List<String> error) {
		return map("success", true, "message", error.isEmpty() ? "操作成功" : "部分操作失败", "result", map("error", error));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> v = new LinkedHashMap<>();
		for (String k : keys) {
			v.put(k, m.get(k));
		}
		return v;
	}

	/** Rows of a table whose fields equal the given values (key, value, ...), in table order. */
	private List<Map<String, Object>> rows(String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<>();
		next:
		for (Map<String, Object> row : db.get(table)) {
			for (int i = 0; i < kv.length; i += 2) {
				if (kv[i + 1] == null || !kv[i + 1].equals(row.get(kv[i]))) {
					continue next;
				}
			}
			out.add(row);
		}
		return out;
	}

	private Map<String, Object> find(String table, Object... kv) {
		List<Map<String, Object>> r = rows(table, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> sub(Object o) {
		return (List<T>) o;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	/** Comma lists under any of the given names. */
	private static List<String> ids(Req r, String... names) {
		List<String> out = new ArrayList<>();
		for (String n : names) {
			if (r.get(n) != null) {
				for (String id : r.get(n).split(",")) {
					if (!id.trim().isEmpty()) {
						out.add(id.trim());
					}
				}
			}
		}
		return out;
	}

	private static <T> List<T> page(List<T> all, Req r, String sizeKey) {
		int page = r.get("page") == null ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
		String size = r.get(sizeKey) != null ? r.get(sizeKey) : r.get("rows") != null ? r.get("rows") : r.get("size");
		int n = size == null ? 10 : Math.max(1, Integer.parseInt(size));
		long from = (long) (page - 1) * n;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + n)));
	}

	private String id(String prefix) {
		return prefix + (1000 + ++seq);
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String s(Object o) {
		return o == null ? null : o.toString();
	}

	private static long lng(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	private static double dbl(Object o) {
		return ((Number) o).doubleValue();
	}

	private static BigDecimal dec(Object o) {
		return o == null ? BigDecimal.ZERO : new BigDecimal(o.toString());
	}

	private static String hash(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
