/*
 * Working replacement of the app's server (the maker's web API), for running and testing on this
 * machine. It is written from the app's own calls: each path answers in the form the app's code
 * parses (numeric codes, JSON, URL-encoded JSON, XML), computed from state kept in memory.
 * No SMS or call is made: codes are printed to stdout. Listens on 127.0.0.1 only.
 */
package com.calrero.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

	/** Rates: ISO country, prefix, destination, kind, call rate per minute, SMS rate. */
	static final String[][] RATES = {
		{ "US", "1", "United States", "Landline and mobile", "0.010", "0.030" },
		{ "GB", "44", "United Kingdom", "Landline", "0.015", "0.040" },
		{ "GB", "447", "United Kingdom mobile", "Mobile", "0.060", "0.040" },
		{ "DE", "49", "Germany", "Landline", "0.012", "0.050" },
		{ "DE", "4915", "Germany mobile", "Mobile", "0.070", "0.050" },
		{ "DE", "4916", "Germany mobile", "Mobile", "0.070", "0.050" },
		{ "DE", "4917", "Germany mobile", "Mobile", "0.070", "0.050" },
		{ "IT", "39", "Italy", "Landline", "0.014", "0.045" },
		{ "IT", "393", "Italy mobile", "Mobile", "0.080", "0.045" },
		{ "PL", "48", "Poland", "Landline", "0.020", "0.050" },
	};

	/** Plans: id, name, description, days, rate, price, note, feature lines ('|' separated). */
	static final String[][] PLANS = {
		{ "1", "Europe 300", "300 minutes to landlines in Europe", "30", "0.010", "4.99", "Landlines in DE, GB, IT and PL",
			"300 minutes|Landlines in DE, GB, IT and PL|Valid 30 days" },
		{ "2", "USA 1000", "1000 minutes to the United States", "30", "0.005", "9.99", "Landlines and mobiles",
			"1000 minutes|US landlines and mobiles|Valid 30 days" },
		{ "3", "Mobile 60", "60 minutes to mobiles", "7", "0.050", "2.99", "Mobiles in DE, GB and IT",
			"60 minutes|Mobiles in DE, GB and IT|Valid 7 days" },
	};

	/** Number offers: id, dial code, ISO country, months, setup price. */
	static final String[][] DID_OFFERS = {
		{ "1", "49", "DE", "1", "3.00" }, { "2", "49", "DE", "3", "8.00" },
		{ "3", "44", "GB", "1", "2.50" }, { "4", "1", "US", "1", "2.00" }, { "5", "1", "US", "12", "20.00" },
	};

	/** Areas: ISO country, name, area code. */
	static final String[][] DID_AREAS = {
		{ "DE", "Berlin", "30" }, { "DE", "Hamburg", "40" }, { "DE", "Munich", "89" },
		{ "GB", "London", "20" }, { "GB", "Manchester", "161" },
		{ "US", "New York", "212" }, { "US", "San Francisco", "415" },
	};

	/** Texts of /res.ashx: key, language, text. */
	static final String[][] RESOURCES = {
		{ "welcome", "en", "Welcome! Your account is ready." },
		{ "welcome", "de", "Willkommen! Ihr Konto ist bereit." },
		{ "welcome", "it", "Benvenuto! Il tuo account e' pronto." },
		{ "topup", "en", "Top up with a voucher code or a plan." },
		{ "topup", "de", "Guthaben per Gutscheincode oder Tarif aufladen." },
	};

	static final int AREA_STOCK = 20;
	static final int MAX_CODE_ATTEMPTS = 3;
	static final int MAX_CODE_REQUESTS = 5;
	static final long CODE_LIFETIME = 10 * 60 * 1000L;
	/** Free minutes that each new account gets. */
	static final int WELCOME_BONUS_MINUTES = 10;

	static class Account {
		String login, password, cc = "", phone = "", udid = "", username = "", userPassword, email = "";
		boolean active = true;
		String fn = "", ln = "", co = "", ci = "", sx = "", bd = "", pushId = "";
		int tz;
		boolean optIn;
		double balance;
		Map<String, Long> plans = new HashMap<String, Long>();
		List<String[]> dids = new ArrayList<String[]>(); // country, number, expiry, status ("a" active, "c" cancelled), area key
		String vmMode = "0", vmEmail = ""; // the app's modes: "0" on, "-1" off
		List<String[]> voicemails = new ArrayList<String[]>(); // id, sender, number, date, duration, status
		List<String[]> bonuses = new ArrayList<String[]>(); // description, minutes left
		byte[] avatar;
		String avatarTs = "";
		long created = System.currentTimeMillis();
	}

	/** A group chat: members by login, each {login, user id, name, status}. */
	static class Group {
		long id;
		String name = "", creator = "", date = "";
		Map<String, String[]> members = new LinkedHashMap<String, String[]>();
	}

	static class Pending {
		String pn, cc, udid, code;
		long sent;
		int attempts, requests;
		boolean call;
	}

	private final HttpServer http;
	private final Random random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Pending> pending = new HashMap<String, Pending>();
	private final Map<String, String> activationCodes = new HashMap<String, String>();
	private final Map<String, Double> vouchers = new LinkedHashMap<String, Double>();
	private final Map<String, Integer> areaStock = new HashMap<String, Integer>();
	private final Map<Long, Object[]> attachments = new HashMap<Long, Object[]>(); // mime, bytes, sender, to
	private final List<String[]> recommendations = new ArrayList<String[]>(); // from login, type, value
	private final List<String[]> feedback = new ArrayList<String[]>();
	private final List<String[]> callbacks = new ArrayList<String[]>();
	private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	private final List<String[]> chatTexts = new ArrayList<String[]>(); // from login, to (group or user id), text
	private long nextGroup = 1;
	private final Map<String, String> syncResults = new HashMap<String, String>();
	private int nextLogin = 1000001; // logins are numbers of 7 or 8 digits (see ContactUtils)
	private long nextAttachment = 100001;
	private int nextVoicemail = 1;
	private String latestVersion = "1.0", minimumVersion = "0.0";
	private String signingSecret = "<SIGNING_SECRET>";

	private AppServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public static AppServer start(int port) throws IOException {
		AppServer server = new AppServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Creates a voucher code worth the amount and prints it. */
	public synchronized String issueVoucher(double amount) {
		String code;
		do {
			code = digits(12);
		} while (vouchers.containsKey(code));
		vouchers.put(code, amount);
		System.out.println("Voucher " + code + ": " + money(amount) + " USD");
		return code;
	}

	/** Creates an account with the phone number (country code cc) and balance; returns login and password. */
	public synchronized String[] addAccount(String cc, String phone, double balance) {
		Account a = newAccount();
		a.cc = cc;
		a.phone = phone;
		a.password = digits(10);
		a.balance = balance;
		return new String[] { a.login, a.password };
	}

	/** The code last sent to the number (country code first, digits only), or null (for tests). */
	public synchronized String codeFor(String pn) {
		Pending p = pending.get(pn);
		return p == null ? null : p.code;
	}

	/**
	 * A caller from the network (any number) leaves a message of that length in the account's box,
	 * as the voicemail system does for a call not answered; the box's new and old messages, or null
	 * if the account is unknown or has voicemail off.
	 */
	public synchronized int[] leaveVoicemail(String to, String from, long seconds) {
		Account a = find(to);
		if (a == null || "-1".equals(a.vmMode)) return null;
		a.voicemails.add(new String[] { String.valueOf(nextVoicemail++), from, from, now(), String.valueOf(seconds), "0" });
		int unheard = 0;
		for (String[] v : a.voicemails) {
			if ("0".equals(v[5])) unheard++;
		}
		return new int[] { unheard, a.voicemails.size() - unheard };
	}

	/** Sets the versions /hello.ashx compares the app's version against. */
	public synchronized void setVersions(String latest, String minimum) {
		latestVersion = latest;
		minimumVersion = minimum;
	}

	public synchronized void setSigningSecret(String secret) {
		signingSecret = secret;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8111;
		AppServer server = start(port);
		System.out.println("Server listening on http://127.0.0.1:" + server.getPort());
		server.issueVoucher(5);
		server.issueVoucher(10);
		server.issueVoucher(20);
	}

	// ---- HTTP plumbing ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.US);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		Map<String, String> q = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		if (path.startsWith("/attachments/") && name.matches("\\d+.*")) { // a file named "<id>_<kind><ext>"
			q.put("id", name.replaceAll("^(\\d+).*", "$1"));
			name = "attachment.ashx";
		}
		if (!name.equals("attachment.ashx") && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(new String(body, "UTF-8"), q);
		}
		Object answer;
		try {
			synchronized (this) {
				answer = dispatch(name, q, body, type, ex);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = "500";
		}
		int status = 200;
		String mime = "text/plain; charset=utf-8";
		byte[] out;
		if (answer instanceof Object[]) { // file: mime, bytes
			mime = (String) ((Object[]) answer)[0];
			out = (byte[]) ((Object[]) answer)[1];
		} else if (answer == null) {
			status = 404;
			out = "404".getBytes("UTF-8");
		} else {
			out = ((String) answer).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", mime);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Object dispatch(String name, Map<String, String> q, byte[] body, String type, HttpExchange ex) {
		if (name.equals("register.ashx")) return register(q, null);
		if (name.equals("spn.ashx")) {
			Account a = auth(q, ex);
			return a == null ? "403" : register(q, a);
		}
		if (name.equals("ds.ashx")) return smsState(q);
		if (name.equals("authorize.ashx")) return authorize(q);
		if (name.equals("aa.ashx")) return activate(q);
		if (name.equals("nc.ashx")) return noCode(q);
		if (name.equals("rates.ashx")) return rates(q, auth(q, ex));
		if (name.equals("search.ashx")) return search(q);
		if (name.equals("hello.ashx")) return hello(q);
		if (name.equals("res.ashx")) return resource(q, ex.getRequestHeaders().getFirst("Accept-Language"));
		if (name.equals("burn_code.php")) return voucher(q);
		if (name.equals("attachment.ashx") && "GET".equals(ex.getRequestMethod())) {
			Object[] file = attachments.get(Long.valueOf(parseLong(q.get("id"))));
			return file == null ? null : new Object[] { file[0], file[1] };
		}
		if (name.equals("avatar.ashx") && "GET".equals(ex.getRequestMethod())) {
			Account a = find(q.get("u"));
			return a == null || a.avatar == null ? null : new Object[] { "image/jpeg", a.avatar };
		}
		Account a = auth(q, ex);
		if (a == null) return "401";
		if (name.equals("balance.ashx")) return "{\"bt\":" + js("$" + money(a.balance)) + ",\"bv\":" + money(a.balance)
				+ ",\"bc\":\"USD\",\"bo\":[" + bonuses(a) + "]}";
		if (name.equals("pl.ashx")) return plans(a, q);
		if (name.equals("did.ashx")) return dids(a, q);
		if (name.equals("profile.ashx")) return profile(a);
		if (name.equals("pd.ashx")) return saveProfile(a, q);
		if (name.equals("un.ashx")) return username(a, q.get("un"));
		if (name.equals("scp.ashx")) return password(a, q);
		if (name.equals("vm.ashx")) return voicemail(a, q);
		if (name.equals("reco.ashx")) return recommend(a, q);
		if (name.equals("callback.aspx")) return callback(a, q);
		if (name.equals("avatar.ashx")) return avatar(a, q);
		if (name.equals("attachment.ashx")) {
			if (body.length == 0) return "400";
			long id = nextAttachment++;
			attachments.put(id, new Object[] { type == null ? "application/octet-stream" : type, body, a.login, str(q.get("to")) });
			return String.valueOf(id);
		}
		if (name.equals("gc.ashx")) return groupChat(a, q);
		if (name.equals("cs.ashx")) return contactSync(a, q);
		if (name.equals("pn.ashx")) {
			a.pushId = "p".equals(q.get("t")) ? str(q.get("dt")) : "";
			return "200";
		}
		if (name.equals("feedback.ashx")) {
			if (str(q.get("msg")).trim().length() == 0) return "400";
			feedback.add(new String[] { a.login, str(q.get("d")), str(q.get("vvn")), q.get("msg") });
			System.out.println("Feedback from " + a.login + ": " + q.get("msg"));
			return "200";
		}
		if (name.equals("remove.ashx")) {
			accounts.remove(a.login);
			return "200";
		}
		return null;
	}

	// ---- registration and login ----

	private String register(Map<String, String> q, Account changing) {
		String code = str(q.get("code"));
		if ("-3".equals(code)) return registerById(q);
		String pn = digitsOnly(q.get("pn"));
		String cc = digitsOnly(q.get("cc"));
		String udid = str(q.get("udid"));
		if (pn.length() < 7 || pn.length() > 15 || !pn.startsWith(cc) || cc.length() == 0) return "414";
		Account owner = byPhone(pn);
		if ("0".equals(code)) { // login with a number
			if (owner == null) return "421";
			if (!owner.udid.equals(udid)) return "403";
			return "{\"l\":" + js(owner.login) + ",\"p\":" + js(owner.password) + "}";
		}
		if ("-1".equals(code) || "-2".equals(code)) { // step 1: send a code
			if (changing != null && owner != null && owner != changing) return "403";
			Pending p = pending.get(pn);
			if (p != null && p.udid.equals(udid) && ++p.requests > MAX_CODE_REQUESTS) return "427";
			if (p == null || !p.udid.equals(udid)) {
				p = new Pending();
				p.pn = pn;
				p.cc = cc;
				p.udid = udid;
				p.requests = 1;
			}
			p.code = String.valueOf(1000 + random.nextInt(9000)); // the app takes 1000-9999
			p.sent = System.currentTimeMillis();
			p.attempts = 0;
			p.call = "-1".equals(code);
			pending.put(pn, p);
			System.out.println((p.call ? "Call code for " : "SMS code for ") + pn + ": " + p.code);
			return p.call ? "202" : "201";
		}
		// step 2: check the code, keep the new password
		Pending p = pending.get(pn);
		if (p == null || !p.udid.equals(udid)) return "436";
		if (System.currentTimeMillis() - p.sent > CODE_LIFETIME) return "436";
		if (p.attempts >= MAX_CODE_ATTEMPTS) return "441";
		if (!p.code.equals(code)) {
			p.attempts++;
			return p.attempts >= MAX_CODE_ATTEMPTS ? "441" : "405";
		}
		String password = str(q.get("p"));
		if (password.length() == 0 || (changing != null && owner != null && owner != changing)) return "412";
		pending.remove(pn);
		Account a = changing != null ? changing : owner;
		if (a == null) a = newAccount();
		a.cc = cc;
		a.phone = pn;
		a.udid = udid;
		a.password = password;
		return a.login;
	}

	private String registerById(Map<String, String> q) {
		String un = str(q.get("un")).trim();
		String up = str(q.get("up"));
		String em = nullToEmpty(q.get("em")).trim();
		if (un.length() == 0 || up.length() == 0) return "400";
		if (find(un) != null) return "408";
		if (em.length() > 0 && !validEmail(em)) return "410";
		if (em.length() > 0 && byEmail(em) != null) return "409";
		Account a = newAccount();
		a.username = un;
		a.userPassword = up;
		a.email = em;
		a.password = digits(10);
		if (em.length() == 0) return "1";
		a.active = false;
		String ac = digits(8);
		activationCodes.put(ac, a.login);
		System.out.println("Activation link for " + un + " (" + em + "): https://calrero.example.com/activate?code=" + ac);
		return "201";
	}

	private String authorize(Map<String, String> q) {
		Account a = find(str(q.get("un")));
		if (a == null || a.userPassword == null) return "400";
		if (!a.userPassword.equals(q.get("up"))) return "406";
		if (!a.active) return "445";
		return "{\"l\":" + js(a.login) + ",\"p\":" + js(a.password) + "}";
	}

	private String activate(Map<String, String> q) {
		String login = activationCodes.remove(str(q.get("ac")));
		Account a = login == null ? null : accounts.get(login);
		if (a == null) return "404";
		a.active = true;
		return "200";
	}

	private String smsState(Map<String, String> q) {
		String udid = str(q.get("udid"));
		for (Pending p : pending.values()) {
			if (p.udid.equals(udid)) {
				if (System.currentTimeMillis() - p.sent > CODE_LIFETIME) return "{\"s\":\"expired\",\"c\":\"6\"}";
				if (p.attempts >= MAX_CODE_ATTEMPTS) return "{\"s\":\"failed\",\"c\":\"9\"}";
				return "{\"s\":\"delivered\",\"c\":\"0\"}";
			}
		}
		return "404";
	}

	private String noCode(Map<String, String> q) {
		String pn = digitsOnly(q.get("pn"));
		String em = nullToEmpty(q.get("em"));
		if (pn.length() == 0 && em.length() == 0) return "400";
		feedback.add(new String[] { pn, str(q.get("d")), str(q.get("vvn")), "No code received, contact " + em });
		System.out.println("No-code request for " + pn + ", contact " + em);
		return "200";
	}

	// ---- rates, plans, numbers ----

	private String rates(Map<String, String> q, Account a) {
		String cc = str(q.get("cc"));
		if (q.containsKey("pn")) return rateFor(q.get("pn"), a);
		StringBuilder sb = new StringBuilder();
		if ("getList".equals(cc)) {
			List<String> isos = new ArrayList<String>();
			for (String[] r : RATES) {
				if (!isos.contains(r[0])) isos.add(r[0]);
			}
			for (String iso : isos) sb.append(sb.length() == 0 ? "[" : ",").append(js(iso));
			return sb.append(sb.length() == 0 ? "[]" : "]").toString();
		}
		StringBuilder cr = new StringBuilder(), sr = new StringBuilder();
		for (String[] r : RATES) {
			if (r[0].equalsIgnoreCase(cc) && cr.indexOf(js(r[2])) < 0) {
				cr.append(cr.length() == 0 ? "" : ",").append("{\"p\":").append(js(prefixes(r[0], r[2]))).append(",\"d\":").append(js(r[2])).append(",\"r\":").append(js(r[4])).append("}");
				sr.append(sr.length() == 0 ? "" : ",").append("{\"d\":").append(js(r[2])).append(",\"r\":").append(js(r[5])).append("}");
			}
		}
		if (cr.length() == 0) return "404";
		return "{\"cr\":[" + cr + "],\"sr\":[" + sr + "]}";
	}

	/** The prefixes of a country's destination, comma-separated, e.g. "4915,4916,4917". */
	private static String prefixes(String iso, String destination) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : RATES) {
			if (r[0].equals(iso) && r[2].equals(destination)) sb.append(sb.length() == 0 ? "" : ",").append(r[1]);
		}
		return sb.toString();
	}

	/** The rate of one number: longest prefix match; duration = whole minutes the balance buys. */
	private String rateFor(String number, Account a) {
		String n = str(number);
		if (n.startsWith("int")) n = n.substring(3);
		n = digitsOnly(n);
		if (n.startsWith("00")) n = n.substring(2);
		String[] r = rateRow(n);
		if (r == null) return "404";
		String minutes = a == null ? "" : String.valueOf((long) Math.floor(a.balance / Double.parseDouble(r[4]))) + " min";
		return "{\"n\":" + js(n) + ",\"co\":" + js(r[0]) + ",\"d\":" + js(r[2]) + ",\"pv\":" + js(r[3]) + ",\"r\":" + js(r[4])
				+ ",\"sr\":" + js(r[5]) + ",\"du\":" + js(minutes) + "}";
	}

	private String[] rateRow(String number) {
		String[] best = null;
		for (String[] r : RATES) {
			if (number.startsWith(r[1]) && (best == null || r[1].length() > best[1].length())) best = r;
		}
		return best;
	}

	private String plans(Account a, Map<String, String> q) {
		String m = str(q.get("m"));
		String[] plan = null;
		if (q.containsKey("pm")) {
			String id = str(parseJson(q.get("pm")).get("id"));
			for (String[] p : PLANS) {
				if (p[0].equals(id)) plan = p;
			}
			if (plan == null) return "404";
		}
		if ("getPlans".equals(m)) {
			StringBuilder sb = new StringBuilder("[");
			for (String[] p : PLANS) {
				boolean active = planActive(a, p[0]);
				sb.append(sb.length() == 1 ? "" : ",").append("{\"n\":").append(js(p[1])).append(",\"ds\":").append(js(p[2]))
						.append(",\"id\":").append(p[0]).append(",\"pn\":").append(p[3]).append(",\"pc\":").append(p[4])
						.append(",\"sc\":").append(p[5]).append(",\"a\":").append(active).append(",\"av\":").append(!active)
						.append(",\"ex\":").append(js(p[6])).append("}");
			}
			return sb.append("]").toString();
		}
		if (plan == null) return "400";
		if ("getPlan".equals(m)) {
			StringBuilder sb = new StringBuilder();
			for (String line : plan[7].split("\\|")) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"n\":").append(js(line)).append("}");
			}
			return "{\"id\":" + plan[0] + ",\"tp\":[" + sb + "]}";
		}
		if ("buyPlan".equals(m)) {
			if (planActive(a, plan[0])) return "409";
			double price = Double.parseDouble(plan[5]);
			if (a.balance < price) return "442";
			a.balance -= price;
			a.plans.put(plan[0], System.currentTimeMillis() + Long.parseLong(plan[3]) * 24 * 3600 * 1000L);
			return "{\"id\":" + plan[0] + "}";
		}
		return "400";
	}

	private boolean planActive(Account a, String id) {
		Long until = a.plans.get(id);
		return until != null && until.longValue() > System.currentTimeMillis();
	}

	private String dids(Account a, Map<String, String> q) {
		String dm = str(q.get("dm"));
		Map<String, String> pm = parseJson(q.get("pm"));
		StringBuilder sb = new StringBuilder("[");
		if ("getDids".equals(dm)) {
			for (String[] d : a.dids) sb.append(sb.length() == 1 ? "" : ",").append(didJson(d));
			return sb.append("]").toString();
		}
		if ("getCountries".equals(dm)) {
			for (String[] o : DID_OFFERS) {
				sb.append(sb.length() == 1 ? "" : ",").append("{\"id\":").append(js(o[0])).append(",\"cc\":").append(js(o[1]))
						.append(",\"co\":").append(js(o[2])).append(",\"nl\":").append(js(o[3])).append(",\"sp\":").append(js(o[4]))
						.append("}");
			}
			return sb.append("]").toString();
		}
		String[] offer = null;
		for (String[] o : DID_OFFERS) {
			if (o[0].equals(pm.get("id"))) offer = o;
		}
		if ("getAreas".equals(dm)) {
			if (offer == null) return "404";
			for (String[] ar : DID_AREAS) {
				if (ar[0].equals(offer[2])) {
					sb.append(sb.length() == 1 ? "" : ",").append("{\"n\":").append(js(ar[1])).append(",\"c\":").append(js(ar[2]))
							.append(",\"lv\":\"city\",\"v\":").append(js(String.valueOf(stock(ar)))).append("}");
				}
			}
			return sb.append("]").toString();
		}
		if ("buyDid".equals(dm)) {
			String[] area = null;
			for (String[] ar : DID_AREAS) {
				if (offer != null && ar[0].equals(offer[2]) && ar[2].equals(pm.get("c"))) area = ar;
			}
			if (area == null || stock(area) == 0) return "500";
			double price = Double.parseDouble(offer[4]);
			if (a.balance < price) return "442";
			String number;
			do {
				number = offer[1] + area[2] + digits(7);
			} while (numberTaken(number));
			a.balance -= price;
			areaStock.put(area[0] + area[2], stock(area) - 1);
			Date until = new Date(System.currentTimeMillis() + Long.parseLong(offer[3]) * 30 * 24 * 3600 * 1000L);
			String[] did = { offer[2], number, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(until), "a", area[0] + area[2] };
			a.dids.add(did);
			return didJson(did);
		}
		if ("cancelDid".equals(dm)) {
			for (Iterator<String[]> it = a.dids.iterator(); it.hasNext();) {
				String[] d = it.next();
				if (d[1].equals(pm.get("pn"))) { // kept, paid up to its expiry date
					d[3] = "true".equals(pm.get("cn")) ? "c" : "a";
					return "200";
				}
			}
			return "404";
		}
		return "400";
	}

	private String didJson(String[] d) {
		return "{\"co\":" + js(d[0]) + ",\"pn\":" + js(d[1]) + ",\"ts\":" + js(d[2]) + ",\"ds\":" + js(d[3]) + "}";
	}

	private int stock(String[] area) {
		Integer n = areaStock.get(area[0] + area[2]);
		return n == null ? AREA_STOCK : n.intValue();
	}

	private boolean numberTaken(String number) {
		for (Account a : accounts.values()) {
			for (String[] d : a.dids) {
				if (d[1].equals(number)) return true;
			}
		}
		return false;
	}

	// ---- profile, password, voicemail ----

	private String profile(Account a) {
		String json = "{\"fn\":" + js(a.fn) + ",\"ln\":" + js(a.ln) + ",\"em\":" + js(a.email) + ",\"co\":" + js(a.co)
				+ ",\"ci\":" + js(a.ci) + ",\"sx\":" + js(a.sx) + ",\"tz\":" + a.tz + ",\"bd\":" + js(a.bd) + ",\"sp\":"
				+ (a.optIn ? 1 : 0) + ",\"pn\":" + js(a.phone) + ",\"un\":" + js(a.username) + "}";
		try {
			return URLEncoder.encode(json, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String saveProfile(Account a, Map<String, String> q) {
		String em = nullToEmpty(q.get("em")).trim();
		if (em.length() > 0 && !validEmail(em)) return "410";
		Account other = em.length() == 0 ? null : byEmail(em);
		if (other != null && other != a) return "409";
		String bd = nullToEmpty(q.get("bd"));
		if (bd.length() > 0 && !bd.matches("\\d{4}-\\d{2}-\\d{2}")) return "400";
		a.email = em;
		if (!q.containsKey("fn")) return "200"; // e-mail check only
		a.fn = nullToEmpty(q.get("fn"));
		a.ln = nullToEmpty(q.get("ln"));
		a.co = nullToEmpty(q.get("co"));
		a.ci = nullToEmpty(q.get("ci"));
		a.sx = nullToEmpty(q.get("sx"));
		a.tz = (int) parseLong(q.get("tz"));
		a.bd = bd;
		a.optIn = "1".equals(q.get("sp"));
		return "200";
	}

	private String username(Account a, String un) {
		un = str(un).trim();
		if (un.length() == 0) return "405";
		Account other = find(un);
		if (other != null && other != a) return "408";
		a.username = un;
		return "200";
	}

	private String password(Account a, Map<String, String> q) {
		String np = q.get("np");
		if (np == null) return a.userPassword == null ? "438" : "437";
		if (np.length() == 0) return "400";
		if (q.containsKey("op") || a.userPassword != null) {
			if (a.userPassword == null || !a.userPassword.equals(q.get("op"))) return "440";
			if (np.equals(a.userPassword)) return "439";
		}
		a.userPassword = np;
		return "200";
	}

	private String voicemail(Account a, Map<String, String> q) {
		String m = str(q.get("m"));
		if ("list".equals(m)) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><voicemail_messages>");
			for (String[] v : a.voicemails) {
				sb.append("<voicemail_message><id>").append(v[0]).append("</id><sender>").append(xml(v[1]))
						.append("</sender><number>").append(xml(v[2])).append("</number><date>").append(v[3])
						.append("</date><duration>").append(v[4]).append("</duration><status>").append(v[5])
						.append("</status></voicemail_message>");
			}
			return sb.append("</voicemail_messages>").toString();
		}
		if ("delete".equals(m) || "heard".equals(m)) {
			for (Iterator<String[]> it = a.voicemails.iterator(); it.hasNext();) {
				String[] v = it.next();
				if (v[0].equals(q.get("id"))) {
					if ("delete".equals(m)) it.remove();
					else v[5] = "2"; // a played message counts as old
					return "200";
				}
			}
			return "404";
		}
		if ("leave".equals(m)) { // a caller leaves a message in another account's box
			Account to = find(q.get("to"));
			if (to == null) return "404";
			if ("-1".equals(to.vmMode)) return "403";
			String id = String.valueOf(nextVoicemail++);
			to.voicemails.add(new String[] { id, a.login, a.phone.length() > 0 ? a.phone : a.login, now(), String.valueOf(parseLong(q.get("du"))), "0" });
			return id;
		}
		if (q.containsKey("vm")) {
			String em = nullToEmpty(q.get("em")).trim();
			if (em.length() > 0 && !validEmail(em)) return "410";
			if (!str(q.get("vm")).matches("-?\\d+")) return "400";
			a.vmMode = q.get("vm");
			a.vmEmail = em;
			return "200";
		}
		return "{\"em\":" + js(a.vmEmail.length() == 0 ? "NULL" : a.vmEmail) + ",\"vm\":" + js(a.vmMode) + "}";
	}

	/** m=set with av (Base64 JPEG) keeps the avatar and gives its time stamp; m=get with un gives {ts, av}. */
	private String avatar(Account a, Map<String, String> q) {
		if ("set".equals(q.get("m"))) {
			try {
				a.avatar = java.util.Base64.getMimeDecoder().decode(str(q.get("av")));
			} catch (IllegalArgumentException e) {
				return "400";
			}
			if (a.avatar.length == 0) {
				a.avatar = null;
				return "400";
			}
			a.avatarTs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
			return a.avatarTs;
		}
		if ("get".equals(q.get("m"))) {
			Account u = find(q.get("un"));
			if (u == null || u.avatar == null) return "404";
			return "{\"ts\":" + js(u.avatarTs) + ",\"av\":" + js(java.util.Base64.getEncoder().encodeToString(u.avatar)) + "}";
		}
		return "400";
	}

	// ---- users, recommendations, callback, voucher, versions, texts ----

	private String search(Map<String, String> q) {
		// un: one user by user name (* as wildcard); q: free text within user names and names
		String em = str(q.get("em")).trim(), pn = digitsOnly(q.get("pn")), un = str(q.containsKey("q") ? q.get("q") : q.get("un")).trim().toLowerCase(Locale.US);
		StringBuilder sb = new StringBuilder("[");
		for (Account a : accounts.values()) {
			boolean hit;
			if (q.containsKey("em")) hit = em.length() > 0 && em.equalsIgnoreCase(a.email);
			else if (q.containsKey("pn")) hit = pn.length() >= 6 && a.phone.length() > 0 && (a.phone.equals(pn) || a.phone.endsWith(pn));
			else hit = un.length() > 0 && (un.contains("*") ? a.username.toLowerCase(Locale.US).matches(un.replace(".", "\\.").replace("*", ".*"))
					: q.containsKey("un") ? a.username.equalsIgnoreCase(un)
					: a.username.toLowerCase(Locale.US).contains(un) || (a.fn + " " + a.ln).toLowerCase(Locale.US).contains(un));
			if (!hit || !a.active) continue;
			sb.append(sb.length() == 1 ? "" : ",").append("{\"l\":").append(a.login).append(",\"fn\":").append(js(a.fn))
					.append(",\"ln\":").append(js(a.ln)).append(",\"em\":").append(js(a.email)).append(",\"un\":").append(js(a.username))
					.append(",\"os\":\"and\",\"pn\":").append(js(a.phone)).append(",\"co\":").append(js(a.co)).append(",\"ci\":")
					.append(js(a.ci)).append(",\"ts\":").append(js(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(a.created))))
					.append(",\"fe\":").append(js(a.avatar == null ? "0" : "1")).append("}");
		}
		return sb.append("]").toString();
	}

	private String recommend(Account a, Map<String, String> q) {
		if (!q.containsKey("t")) { // fetch: the latest recommendation naming this account
			for (int i = recommendations.size() - 1; i >= 0; i--) {
				String[] r = recommendations.get(i);
				if (r[2].equals("pn".equals(r[1]) ? a.phone : a.username) && r[2].length() > 0) {
					Account from = accounts.get(r[0]);
					String who = from == null ? r[0] : from.username.length() > 0 ? from.username : from.phone;
					return "{\"t\":\"Recommendation\",\"v\":" + js(who + " recommended you") + "}";
				}
			}
			return "404";
		}
		String t = q.get("t"), v = str(q.get("v")).trim();
		if (!("pn".equals(t) || "un".equals(t)) || v.length() == 0) return "400";
		for (String[] r : recommendations) {
			if (r[0].equals(a.login) && r[1].equals(t) && r[2].equals(v)) return "409";
		}
		recommendations.add(new String[] { a.login, t, v });
		return "{\"t\":" + js(t) + ",\"v\":" + js(v) + "}";
	}

	/** The account's bonuses as /balance.ashx lists them: {d: description, a: minutes left}. */
	private static String bonuses(Account a) {
		StringBuilder sb = new StringBuilder();
		for (String[] b : a.bonuses) {
			sb.append(sb.length() == 0 ? "" : ",").append("{\"d\":").append(js(b[0])).append(",\"a\":").append(b[1]).append("}");
		}
		return sb.toString();
	}

	private String callback(Account a, Map<String, String> q) {
		String dst = digitsOnly(q.get("dst"));
		String src = q.containsKey("src") ? digitsOnly(q.get("src")) : a.phone;
		String[] r = rateRow(dst);
		if (dst.length() == 0 || r == null || src.length() == 0) return "404";
		long seconds = q.containsKey("du") ? parseLong(q.get("du")) : 60;
		double cost = Math.ceil(seconds / 60.0) * Double.parseDouble(r[4]);
		if (a.balance < cost) return "442";
		a.balance -= cost;
		callbacks.add(new String[] { a.login, src, dst, String.valueOf(seconds) });
		System.out.println("Callback for " + a.login + ": " + src + " -> " + dst + ", " + money(cost) + " USD");
		return "200";
	}

	private String voucher(Map<String, String> q) {
		String code = str(q.get("topup")).trim(), phone = str(q.get("phone")), lang = str(q.get("lang"));
		if (!hmacSha1Hex(code + phone + lang, signingSecret).equalsIgnoreCase(str(q.get("sign"))))
			return voucherError(401, "Invalid signature");
		Double amount = vouchers.get(code);
		if (amount == null) return voucherError(404, "Invalid or used voucher code");
		Account a = byPhone(digitsOnly(phone));
		if (a == null) return voucherError(403, "Phone number not registered");
		vouchers.remove(code);
		a.balance += amount.doubleValue();
		return "{\"result\":\"ok\",\"code\":200,\"amount\":" + js(money(amount.doubleValue())) + ",\"balance\":"
				+ js(money(a.balance)) + ",\"currency\":\"USD\",\"msg\":" + js("Voucher accepted: " + money(amount.doubleValue()) + " USD added") + "}";
	}

	private String voucherError(int code, String msg) {
		return "{\"result\":\"error\",\"code\":" + code + ",\"msg\":" + js(msg) + "}";
	}

	/** The app compares its own version (dv) with these: newest first, oldest still allowed second. */
	private String hello(Map<String, String> q) {
		return latestVersion + "\n" + minimumVersion;
	}

	private String resource(Map<String, String> q, String language) {
		String lang = language == null || language.length() < 2 ? "en" : language.substring(0, 2).toLowerCase(Locale.US);
		String fallback = null;
		for (String[] r : RESOURCES) {
			if (r[0].equals(q.get("k"))) {
				if (r[1].equals(lang)) return "{\"t\":" + js(r[2]) + "}";
				if (r[1].equals("en")) fallback = r[2];
			}
		}
		return fallback == null ? "404" : "{\"t\":" + js(fallback) + "}";
	}

	// ---- group chat (/gc.ashx, field m) and contact sync (/cs.ashx) ----

	private String groupChat(Account a, Map<String, String> q) {
		String m = str(q.get("m"));
		if (m.equals("create")) {
			Group g = new Group();
			g.id = nextGroup++;
			g.name = str(q.get("s"));
			g.creator = a.login;
			g.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
			g.members.put(a.login, new String[] { a.login, str(q.get("u")).length() > 0 ? q.get("u") : a.login, a.username, "JOINED" });
			addMembers(g, q.get("mb"));
			groups.put(g.id, g);
			return "{\"id\":" + g.id + "}";
		}
		Group g = groups.get(Long.valueOf(parseLong(m.equals("send") ? q.get("to") : q.get("id"))));
		if (m.equals("send") && g == null) { // a text to a user by id
			if (find(str(q.get("to"))) == null) return "404";
			chatTexts.add(new String[] { a.login, q.get("to"), str(q.get("t")) });
			return "200";
		}
		if (g == null) return "404";
		String[] me = g.members.get(a.login);
		if (me == null || me[3].equals("DELETED")) return "403";
		boolean owner = g.creator.equals(a.login);
		if (m.equals("get")) {
			StringBuilder sb = new StringBuilder("{\"id\":" + g.id + ",\"n\":" + js(g.name) + ",\"c\":" + js(g.members.get(g.creator)[1])
					+ ",\"d\":" + js(g.date) + ",\"m\":[");
			for (String[] mb : g.members.values()) {
				sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"l\":").append(js(mb[0])).append(",\"u\":")
						.append(js(mb[1])).append(",\"n\":").append(js(mb[2])).append(",\"s\":").append(js(mb[3])).append('}');
			}
			return sb.append("]}").toString();
		}
		if (m.equals("send")) {
			if (!me[3].equals("JOINED")) return "403";
			chatTexts.add(new String[] { a.login, String.valueOf(g.id), str(q.get("t")) });
		} else if (m.equals("join")) {
			me[3] = "JOINED";
		} else if (m.equals("leave")) { // the app's Delete group: the owner's leave ends the group
			if (owner) groups.remove(g.id);
			else me[3] = "LEFT";
		} else if (m.equals("delete")) { // a member leaves or declines the group
			if (owner) groups.remove(g.id);
			else me[3] = "DELETED";
		} else if (m.equals("subject")) {
			g.name = str(q.get("s"));
		} else if (m.equals("remove") || m.equals("add")) {
			if (!owner) return "403";
			if (m.equals("add")) addMembers(g, q.get("mb"));
			else for (String login : jsonStrings(q.get("ids"), null)) {
				String[] mb = g.members.get(login);
				if (mb != null) mb[3] = "DELETED";
			}
		} else {
			return "400";
		}
		return "200";
	}

	/** Members of a JSON list [{"l":login,"u":user id,"n":name}] join as INVITED; ones already in stay. */
	private void addMembers(Group g, String json) {
		for (String member : jsonStrings(json, "\\{[^}]*\\}")) {
			String l = field(member, "l"), u = field(member, "u");
			Account b = find(l.length() > 0 ? l : u);
			String login = b != null ? b.login : l;
			if (login.length() > 0 && (!g.members.containsKey(login) || g.members.get(login)[3].equals("DELETED"))) {
				g.members.put(login, new String[] { login, u.length() > 0 ? u : login, field(member, "n"), "INVITED" });
			}
		}
	}

	/**
	 * sm=sync with cl, a JSON list of the address book's numbers: answers an id for the check;
	 * sm=check with that id answers {"add":{number:login}} for the numbers of app users.
	 */
	private String contactSync(Account a, Map<String, String> q) {
		if ("check".equals(q.get("sm"))) {
			String added = syncResults.remove(str(q.get("cl")));
			return added == null ? "404" : added;
		}
		StringBuilder sb = new StringBuilder("{\"add\":{");
		for (String number : jsonStrings(q.get("cl"), null)) {
			Account b = byPhone(digitsOnly(number));
			if (b != null && b != a) sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",").append(js(number)).append(':').append(js(b.login));
		}
		String id = "cs" + digits(8);
		syncResults.put(id, sb.append("}}").toString());
		return id;
	}

	/** The items of a JSON list: objects matching pattern, or (pattern null) strings and numbers. */
	private static List<String> jsonStrings(String json, String pattern) {
		List<String> out = new ArrayList<String>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern != null ? pattern : "\"([^\"]*)\"|(-?\\d+)")
				.matcher(str(json));
		while (m.find()) out.add(pattern != null ? m.group() : m.group(1) != null ? m.group(1) : m.group(2));
		return out;
	}

	private static String field(String object, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(object);
		return m.find() ? m.group(1) : "";
	}

	// ---- accounts ----

	private Account newAccount() {
		Account a = new Account();
		a.login = String.valueOf(nextLogin++);
		a.bonuses.add(new String[] { "Welcome: free minutes", String.valueOf(WELCOME_BONUS_MINUTES) });
		accounts.put(a.login, a);
		return a;
	}

	/** Identity from the l/p fields, else from a Basic Authorization header ("login:password"). */
	private Account auth(Map<String, String> q, HttpExchange ex) {
		String l = q.get("l"), p = q.get("p");
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if ((l == null || p == null) && header != null && header.startsWith("Basic ")) {
			try {
				String pair = new String(java.util.Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8");
				int i = pair.indexOf(':');
				if (i > 0) {
					l = pair.substring(0, i);
					p = pair.substring(i + 1);
				}
			} catch (IOException e) {
				return null;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		Account a = find(l);
		return a != null && a.active && a.password != null && a.password.equals(p) ? a : null;
	}

	/** An account by login, user name or phone number. */
	private Account find(String key) {
		if (key == null || key.length() == 0) return null;
		Account a = accounts.get(key);
		if (a != null) return a;
		for (Account b : accounts.values()) {
			if (b.username.equalsIgnoreCase(key)) return b;
		}
		return byPhone(digitsOnly(key));
	}

	private Account byPhone(String digits) {
		if (digits.startsWith("00")) digits = digits.substring(2);
		if (digits.length() == 0) return null;
		for (Account a : accounts.values()) {
			if (a.phone.length() > 0 && (a.phone.equals(digits) || a.phone.equals(a.cc + digits)
					|| (digits.startsWith("0") && a.phone.equals(a.cc + digits.substring(1))))) return a;
		}
		return null;
	}

	private Account byEmail(String em) {
		for (Account a : accounts.values()) {
			if (a.email.equalsIgnoreCase(em)) return a;
		}
		return null;
	}

	// ---- helpers ----

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	static String str(String s) {
		return s == null ? "" : s;
	}

	/** The app sends empty values as "NULL". */
	static String nullToEmpty(String s) {
		return s == null || "NULL".equals(s) ? "" : s;
	}

	static String digitsOnly(String s) {
		return str(s).replaceAll("[^0-9]", "");
	}

	static boolean validEmail(String em) {
		return em.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(str(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String hmacSha1Hex(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A JSON string literal. */
	static String js(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : str(s).toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	static String xml(String s) {
		return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A flat JSON object (string, number, boolean values) as a map of texts; {} when unreadable. */
	static Map<String, String> parseJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		String s = str(json).trim();
		int i = s.indexOf('{') + 1;
		if (i == 0) return map;
		while (i < s.length()) {
			String[] key = new String[1];
			i = token(s, i, key);
			if (key[0] == null || i >= s.length() || s.charAt(i) != ':') break;
			String[] value = new String[1];
			i = token(s, i + 1, value);
			map.put(key[0], value[0]);
			if (i >= s.length() || s.charAt(i) != ',') break;
			i++;
		}
		return map;
	}

	/** Reads one string or bare token from index i into out[0]; returns the index after it. */
	private static int token(String s, int i, String[] out) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		StringBuilder sb = new StringBuilder();
		if (i < s.length() && s.charAt(i) == '"') {
			for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
				char c = s.charAt(i);
				if (c == '\\' && i + 1 < s.length()) {
					c = s.charAt(++i);
					if (c == 'u' && i + 4 < s.length()) {
						c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
						i += 4;
					} else if (c == 'n') c = '\n';
					else if (c == 't') c = '\t';
				}
				sb.append(c);
			}
			i++;
		} else {
			while (i < s.length() && ",}:".indexOf(s.charAt(i)) < 0) sb.append(s.charAt(i++));
		}
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		out[0] = sb.toString().trim();
		return i;
	}

	static void parseForm(String text, Map<String, String> into) throws IOException {
		if (text == null || text.length() == 0) return;
		for (String pair : text.split("&")) {
			if (pair.length() == 0) continue;
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
