// Stand-in for the app's JSON API server (Config.URL_ALL), which can't be reached here. It holds a
// small catalogue in memory and computes every reply from it. Run by itself:
//   java stubs/apiserver/ApiServer.java 8080
// or in-process with ApiServer.start(0) (a free port of 127.0.0.1), as the tests and StartApp do.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

	static final String API = "/am/api/1/";
	static final int PAGE_SIZE = 10;

	/** name, type 1-6, size, downloads, recommend sections ("1".."4"), banner slot (0: none), intro, content */
	private static final Object[][] CATALOGUE = {
			{ "龙域勇者", 1, "86.5M", 15230, "4", 0, "热血动作冒险，斩龙救世", "在龙之大陆上，勇者踏上征途，连招、闪避、终极技能一气呵成。" },
			{ "勇者传说", 1, "64.2M", 9800, "1", 1, "经典横版闯关", "十二个章节、四十个首领，手感爽快的横版动作冒险。" },
			{ "星际卡牌", 2, "45.0M", 12040, "1", 0, "策略卡牌对战", "收集三百张星际卡牌，组建你的舰队卡组。" },
			{ "三国卡牌志", 2, "52.8M", 7600, "2", 0, "三国武将卡牌", "名将集结，排兵布阵，卡牌与策略的较量。" },
			{ "幻想之旅", 3, "1.2G", 20110, "1", 2, "开放世界角色扮演", "自由探索幻想大陆，职业转换，剧情分支。" },
			{ "仙侠奇缘", 3, "780M", 18800, "2", 0, "仙侠角色扮演", "修仙问道，御剑飞行，结识同门。" },
			{ "塔防要塞", 4, "38.6M", 6400, "2", 0, "经典塔防", "建造箭塔与炮台，守住要塞的最后一道门。" },
			{ "王国守卫", 4, "41.3M", 8900, "3", 0, "塔防策略", "英雄与防御塔并肩作战，抵御兽人大军。" },
			{ "街头篮球", 5, "560M", 11500, "3", 0, "三对三网络对战", "实时匹配，街头风格的篮球对决。" },
			{ "荣耀战场", 5, "1.5G", 25400, "1", 0, "多人在线竞技", "五对五公平竞技，英雄百变。" },
			{ "消除乐园", 6, "22.4M", 5300, "3", 0, "休闲消除", "轻松三消，数百个关卡。" },
			{ "萌宠农场", 6, "30.1M", 4100, "2", 0, "休闲经营", "种菜、养宠、装扮你的小农场。" },
			{ "跑酷达人", 6, "28.7M", 3900, "3", 0, "休闲跑酷", "一指操作，无尽奔跑。" },
			{ "机甲风暴", 1, "95.0M", 2600, "", 0, "机甲动作射击", "驾驶机甲，在废土上与敌军交火。" } };

	static class Gift {
		int uid;
		int appId;
		String name;
		String content;
		int remainNo;
	}

	static class Game {
		int uid;
		String name;
		int type;
		String size;
		int downloadNo;
		String marks;
		int bannerSlot;
		String intro;
		String content;
		List<Gift> gifts = new ArrayList<>();
		/** newest first: user, content, date */
		List<String[]> comments = new ArrayList<>();
	}

	private final List<Game> games = new ArrayList<>();
	private final HttpServer server;

	private ApiServer(int port) throws IOException {
		for (int i = 0; i < CATALOGUE.length; i++) {
			Object[] row = CATALOGUE[i];
			Game game = new Game();
			game.uid = i + 1;
			game.name = (String) row[0];
			game.type = (Integer) row[1];
			game.size = (String) row[2];
			game.downloadNo = (Integer) row[3];
			game.marks = (String) row[4];
			game.bannerSlot = (Integer) row[5];
			game.intro = (String) row[6];
			game.content = (String) row[7];
			games.add(game);
		}
		addGift(1, "新手礼包", "金币x1000，体力药水x5", 3);
		addGift(1, "豪华礼包", "钻石x100，限定坐骑", 1);
		addGift(5, "公测礼包", "经验卡x3，稀有装备箱", 5);
		for (int i = 1; i <= 12; i++) {
			games.get(0).comments.add(0, new String[] { "玩家" + i, "第" + i + "条评论：很好玩", String.format("2026-12-01 %02d:00", i) });
		}
		games.get(4).comments.add(new String[] { "旅行者", "画面很美", "2026-11-20 20:15" });

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API at http://127.0.0.1:" + apiServer.getPort() + API);
	}

	private void addGift(int appId, String name, String content, int remainNo) {
		Gift gift = new Gift();
		gift.uid = games.stream().mapToInt(g -> g.gifts.size()).sum() + 1;
		gift.appId = appId;
		gift.name = name;
		gift.content = content;
		gift.remainNo = remainNo;
		games.get(appId - 1).gifts.add(gift);
	}

	private Game game(String uid) {
		int i = Integer.parseInt(uid) - 1;
		return i >= 0 && i < games.size() ? games.get(i) : null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		int status = 200;
		try {
			if (path.startsWith(API + "image/") && imageNames().contains(path.substring((API + "image/").length()))) {
				body = png(path.hashCode());
				contentType = "image/png";
			} else if (path.matches("/files/\\d+\\.apk") && game(path.replaceAll("\\D", "")) != null) {
				body = apkBytes(Integer.parseInt(path.replaceAll("\\D", "")));
				contentType = "application/vnd.android.package-archive";
			} else if (path.startsWith(API)) {
				body = api(path.substring(API.length()).split("/"), exchange, host).getBytes(StandardCharsets.UTF_8);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			status = 404;
			body = reply(0, "404", "没有这个接口", null).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String api(String[] p, HttpExchange exchange, String host) throws IOException {
		String route = p[0] + "/" + p[1];
		switch (route) {
		case "app/rank": {
			int type = Integer.parseInt(p[2]);
			List<Game> found = find(g -> type == 0 || g.type == type);
			found.sort(Comparator.comparingInt((Game g) -> g.downloadNo).reversed());
			return gamePage(found, Integer.parseInt(p[3]), host, false);
		}
		case "app/mark":
			return gamePage(find(g -> g.marks.contains(p[2])), Integer.parseInt(p[3]), host, false);
		case "app/search": {
			int type = Integer.parseInt(p[2]);
			String key = query(exchange).getOrDefault("key", "");
			return gamePage(find(g -> (type == 0 || g.type == type) && g.name.contains(key)), Integer.parseInt(p[3]), host, false);
		}
		case "app/image":
			List<Game> banners = find(g -> g.bannerSlot > 0);
			return reply(1, "200", "成功", gameArray(banners, host, true));
		case "comment/save":
			return saveComment(readBody(exchange));
		case "contact/info":
			return reply(1, "200", "成功", "{\"content\":" + q("游戏下载是一个精选手机游戏的下载平台，每日更新。") + ",\"qq1\":\"123456789\",\"qq2\":\"987654321\",\"wechat\":\"gamedown_wx\",\"webSite\":\"www.gamedown.example\"}");
		case "gift/bag":
			return takeGift(game(p[2]), Integer.parseInt(p[3]));
		default:
			if (p[0].equals("comment")) {
				Game game = game(p[1]);
				if (game == null) {
					return reply(0, "404", "没有这个游戏", null);
				}
				StringBuilder sb = new StringBuilder("[");
				for (String[] c : page(game.comments, Integer.parseInt(p[2]))) {
					sb.append(sb.length() > 1 ? "," : "").append("{\"user\":").append(q(c[0])).append(",\"content\":").append(q(c[1]))
							.append(",\"date\":").append(q(c[2])).append("}");
				}
				return reply(1, "200", "成功", sb.append("]").toString());
			}
			throw new IllegalArgumentException(route);
		}
	}

	private String saveComment(String json) {
		Map<String, String> fields = parseObject(json);
		Game game = fields.containsKey("appId") ? game(fields.get("appId")) : null;
		String content = fields.getOrDefault("content", "").trim();
		if (game == null || content.isEmpty()) {
			return reply(0, "400", "评论失败", null);
		}
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		game.comments.add(0, new String[] { fields.getOrDefault("user", ""), content, date });
		return reply(1, "200", "评论成功", null);
	}

	private String takeGift(Game game, int giftId) {
		if (game != null) {
			for (Gift gift : game.gifts) {
				if (gift.uid == giftId && gift.remainNo > 0) {
					gift.remainNo--;
					return reply(1, "200", "领取成功", q(UUID.randomUUID().toString().substring(0, 8).toUpperCase()));
				}
			}
		}
		return reply(0, "400", "礼包已领完", null);
	}

	private List<Game> find(Predicate<Game> filter) {
		List<Game> found = new ArrayList<>();
		for (Game g : games) {
			if (filter.test(g)) {
				found.add(g);
			}
		}
		return found;
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, all.size());
		return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
	}

	private String gamePage(List<Game> found, int page, String host, boolean withBanner) {
		return reply(1, "200", "成功", gameArray(page(found, page), host, withBanner));
	}

	private String gameArray(List<Game> list, String host, boolean withBanner) {
		StringBuilder sb = new StringBuilder("[");
		for (Game g : list) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"uid\":").append(g.uid).append(",\"name\":").append(q(g.name))
					.append(",\"url\":").append(q(host + "/files/" + g.uid + ".apk")).append(",\"icon\":").append(q(icon(g)))
					.append(",\"size\":").append(q(g.size)).append(",\"content\":").append(q(g.content))
					.append(",\"downloadNo\":").append(g.downloadNo).append(",\"intro\":").append(q(g.intro))
					.append(",\"banner\":").append(q(banner(g))).append(",\"type\":").append(g.type)
					.append(",\"images\":[").append(q(shots(g)[0])).append(",").append(q(shots(g)[1])).append("],\"giftBags\":[");
			for (int i = 0; i < g.gifts.size(); i++) {
				Gift gift = g.gifts.get(i);
				sb.append(i > 0 ? "," : "").append("{\"uid\":").append(gift.uid).append(",\"name\":").append(q(gift.name))
						.append(",\"content\":").append(q(gift.content)).append(",\"appId\":").append(gift.appId)
						.append(",\"remainNo\":").append(gift.remainNo).append("}");
			}
			sb.append("]");
			if (withBanner) {
				sb.append(",\"imgBanner\":").append(q(g.bannerSlot + "_" + "banner_" + g.uid + ".png"));
			}
			sb.append("}");
		}
		return sb.append("]").toString();
	}

	private static String icon(Game g) {
		return "icon_" + g.uid + ".png";
	}

	/** Games in a banner slot have a banner image; the others show the app's default. */
	private static String banner(Game g) {
		return g.bannerSlot > 0 ? "banner_" + g.uid + ".png" : "";
	}

	private static String[] shots(Game g) {
		return new String[] { "shot_" + g.uid + "_1.png", "shot_" + g.uid + "_2.png" };
	}

	private List<String> imageNames() {
		List<String> names = new ArrayList<>();
		for (Game g : games) {
			names.add(icon(g));
			names.add(banner(g));
			names.add(shots(g)[0]);
			names.add(shots(g)[1]);
		}
		names.remove("");
		return names;
	}

	private static String reply(int status, String code, String message, String result) {
		return "{\"status\":" + status + ",\"code\":" + q(code) + ",\"message\":" + q(message)
				+ (result == null ? "" : ",\"result\":" + result) + "}";
	}

	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Reads a flat JSON object of string and number values, as comment/save receives. */
	private static Map<String, String> parseObject(String json) {
		Map<String, String> map = new HashMap<>();
		int[] at = { json.indexOf('{') + 1 };
		while (true) {
			skipSpace(json, at);
			if (at[0] >= json.length() || json.charAt(at[0]) != '"') {
				return map;
			}
			String key = readString(json, at);
			skipSpace(json, at);
			at[0]++; // ':'
			skipSpace(json, at);
			String value;
			if (json.charAt(at[0]) == '"') {
				value = readString(json, at);
			} else {
				int start = at[0];
				while (at[0] < json.length() && ",}".indexOf(json.charAt(at[0])) < 0) {
					at[0]++;
				}
				value = json.substring(start, at[0]).trim();
			}
			map.put(key, value);
			skipSpace(json, at);
			at[0]++; // ',' or '}'
		}
	}

	private static void skipSpace(String json, int[] at) {
		while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) {
			at[0]++;
		}
	}

	private static String readString(String json, int[] at) {
		StringBuilder sb = new StringBuilder();
		at[0]++;
		while (json.charAt(at[0]) != '"') {
			char c = json.charAt(at[0]++);
			if (c == '\\') {
				char e = json.charAt(at[0]++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
		at[0]++;
		return sb.toString();
	}

	/** The file a game's url serves: its size and bytes follow from the game's uid. */
	private static byte[] apkBytes(int uid) {
		byte[] bytes = new byte[20000 + uid * 1000];
		new Random(uid).nextBytes(bytes);
		return bytes;
	}

	/** A 48x48 PNG of one solid colour, picked by seed. */
	private static byte[] png(int seed) throws IOException {
		int w = 48, h = 48;
		int rgb = 0x404040 | (seed & 0xbfbfbf);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
