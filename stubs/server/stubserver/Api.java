// Server replacement (a stand-in: the app's server can't be had, so it lives in stubs/): the
// endpoints, one per request path that cc.md.esports.util.HttpRequest builds, doing the server's
// work over in-memory state seeded from stubs/data.json (made-up content).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Replies are {"code":1,"msg":...,"result":...}, or code 0 with the msg the app shows. Bean keys
 * are the app's bean field names; lists page by "page", 20 a page, from 1.
 */
class Api {
	static final int PAGE = 20, COMMENT_COINS = 2, POST_COINS = 5, SIGN_COINS = 10, NEW_USER_COINS = 100;
	static final String[] USER = { "id", "nickname", "mobile", "img", "scroe", "age", "gender", "email", "job" };
	static final String[] MODIFY = { "nickname", "gender", "img", "mobile", "age", "birth", "city", "sign", "email", "job" };
	static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject r) -> s(r, "createtime"))
			.thenComparing(r -> i(r, "id")).reversed();

	/** A failure: code 0 and this msg. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final List<String> texts = new ArrayList<>();
	final Map<String, Integer> tokens = new HashMap<>();
	/** phone → the last code sent */
	final Map<String, String> codes = new ConcurrentHashMap<>();
	/** "kind:id:user", in the order collected */
	final Set<String> collects = new LinkedHashSet<>();
	/** "comment:liker" */
	final Set<String> likes = new HashSet<>();
	/** user → the day signed in last */
	final Map<Integer, String> signins = new HashMap<>();
	/** "user:section" → sort ids */
	final Map<String, List<Integer>> choices = new HashMap<>();
	final List<JsonObject> bets = new ArrayList<>(), exchanges = new ArrayList<>();
	final SecureRandom random = new SecureRandom();

	Map<String, String> f;
	String msg;

	Api(JsonObject seed) {
		for (String table : seed.keySet()) {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : seed.getAsJsonArray(table)) {
				if (e.isJsonObject())
					rows.add(e.getAsJsonObject());
				else
					texts.add(e.getAsString());
			}
			tables.put(table, rows);
		}
	}

	synchronized String call(String path, Map<String, String> form) {
		f = form;
		msg = "成功";
		JsonObject reply = new JsonObject();
		try {
			JsonElement result = route(path);
			reply.addProperty("code", 1);
			reply.addProperty("msg", msg);
			reply.add("result", result);
		} catch (Fail e) {
			reply.addProperty("code", 0);
			reply.addProperty("msg", e.getMessage());
		}
		return reply.toString();
	}

	String loadData() {
		return String.join("#", texts);
	}

	JsonElement route(String path) {
		switch (path) {
		// ---- categories
		case "videotype":
			return list(rows("videotypes").stream(), r -> pick(r, "id", "name"));
		case "allsort": {
			int type = num("type");
			return list(rows("sorts").stream().filter(r -> i(r, "type") == type), this::sortOut);
		}
		case "sort": {
			int type = num("type");
			JsonObject u = user();
			List<Integer> mine = u == null ? null : choices.get(i(u, "id") + ":" + type);
			if (mine != null)
				return list(mine.stream().map(id -> find("sorts", id, "分类")), this::sortOut);
			return list(rows("sorts").stream().filter(r -> i(r, "type") == type && r.has("def")), this::sortOut);
		}
		case "updatesorts": {
			JsonObject u = login();
			int type = num("type");
			List<Integer> ids = new ArrayList<>();
			for (String id : opt("ids", "").split(",")) {
				if (id.isEmpty())
					continue;
				JsonObject sort = find("sorts", parse(id), "分类");
				if (i(sort, "type") != type)
					throw new Fail("分类不存在");
				ids.add(i(sort, "id"));
			}
			if (ids.isEmpty())
				throw new Fail("至少保留一个分类");
			choices.put(i(u, "id") + ":" + type, ids);
			msg = "保存成功";
			return new JsonPrimitive("");
		}
		// ---- news
		case "articlelist": {
			int sortid = num("sortid");
			return newsList(r -> i(r, "sortid") == sortid, page());
		}
		case "articlelistbytopic": {
			String topic = opt("topic", "");
			return newsList(r -> !topic.isEmpty() && topic.equals(s(r, "topic")), 0);
		}
		case "article": {
			JsonObject a = find("articles", num("id"), "文章");
			JsonObject o = articleOut(a);
			o.add("content", a.get("content"));
			return detail(o, "article", a);
		}
		case "articlecollect":
			return collect("article", "articles", "文章");
		case "articlecomment":
			return comments("article", "articles", "文章");
		case "subarticlecomment":
			return comment("article", "articles", "文章");
		// ---- forum
		case "forumlist": {
			int sortid = num("sortid"), type = num("type");
			List<JsonObject> posts = rows("posts").stream().filter(r -> i(r, "sortid") == sortid && i(r, "type") == type)
					.sorted(type == 1 ? Comparator.comparing(this::lastReply).reversed() : NEWEST).collect(Collectors.toList());
			return page(posts, page(), this::postOut);
		}
		case "forum": {
			JsonObject p = find("posts", num("id"), "帖子");
			JsonObject o = postOut(p);
			o.add("content", shown(p) ? p.get("content") : new JsonPrimitive("<p>" + HIDDEN + "</p>"));
			return detail(o, "forum", p);
		}
		case "forumcollect":
			return collect("forum", "posts", "帖子");
		case "forumcomment":
			return comments("forum", "posts", "帖子");
		case "subforumcomment":
			return comment("forum", "posts", "帖子");
		case "submit": {
			JsonObject u = login();
			JsonObject sort = find("sorts", num("sortid"), "分类");
			int type = num("type");
			String title = opt("title", "").trim(), content = opt("content", "").trim();
			if (i(sort, "type") != 2 || type < 1 || type > 3)
				throw new Fail("参数错误");
			if (title.isEmpty())
				throw new Fail("标题不能为空");
			if (content.isEmpty())
				throw new Fail("内容不能为空");
			String text = content.replaceAll("<[^>]*>", "").trim();
			JsonObject p = new JsonObject();
			p.addProperty("id", nextId("posts"));
			p.addProperty("sortid", i(sort, "id"));
			p.addProperty("type", type);
			p.addProperty("userid", i(u, "id"));
			p.addProperty("title", title);
			p.addProperty("subtitle", text.length() > 40 ? text.substring(0, 40) : text);
			p.addProperty("content", content);
			p.addProperty("createtime", now());
			p.addProperty("hidden", "1".equals(f.get("hidden")) ? 1 : 0);
			rows("posts").add(p);
			return coins(u, POST_COINS, "发帖成功");
		}
		// ---- video
		case "videolist": {
			int sortid = num("sortid"), type = num("type");
			return page(rows("videos").stream().filter(r -> i(r, "sortid") == sortid && i(r, "type") == type)
					.sorted(NEWEST).collect(Collectors.toList()), page(), this::videoOut);
		}
		case "video": {
			JsonObject v = find("videos", num("id"), "视频");
			return detail(videoOut(v), "video", v);
		}
		case "videocollect":
			return collect("video", "videos", "视频");
		case "videocomment":
			return comments("video", "videos", "视频");
		case "subvideocomment":
			return comment("video", "videos", "视频");
		// ---- comments
		case "upcomment": {
			JsonObject c = find("comments", num("id"), "评论");
			if (!likes.add(i(c, "id") + ":" + liker()))
				throw new Fail("您已经赞过了");
			c.addProperty("ups", i(c, "ups") + 1);
			msg = "点赞成功";
			return commentOut(c);
		}
		// ---- competitions
		case "gamelist": {
			int sortid = num("sortid"), page = page();
			List<JsonObject> comps = rows("competitions").stream().filter(r -> i(r, "sortid") == sortid)
					.sorted(Comparator.comparing((JsonObject r) -> s(r, "startdate")).thenComparing(r -> i(r, "id")).reversed())
					.collect(Collectors.toList());
			JsonObject o = new JsonObject();
			o.add("recommend", list(comps.stream().filter(r -> page == 1 && i(r, "banner") == 1), this::compOut));
			o.add("games", page(comps, page, this::compOut));
			return o;
		}
		case "gameplan": {
			JsonObject comp = find("competitions", num("id"), "赛事");
			JsonObject o = new JsonObject();
			rows("matches").stream().filter(m -> i(m, "comp") == i(comp, "id")).sorted(Comparator.comparing(m -> s(m, "starttime")))
					.forEach(m -> {
						String heading = s(m, "starttime").substring(0, 10);
						if (!o.has(heading))
							o.add(heading, new JsonArray());
						o.getAsJsonArray(heading).add(matchOut(m));
					});
			return o;
		}
		case "members": {
			JsonObject m = find("matches", num("id"), "比赛");
			JsonObject o = new JsonObject();
			o.add("homelist", find("clubs", i(m, "home"), "战队").get("members").deepCopy());
			o.add("awaylist", find("clubs", i(m, "away"), "战队").get("members").deepCopy());
			return o;
		}
		case "liveForGame": {
			JsonObject live = find("matches", num("id"), "比赛").getAsJsonObject("live");
			JsonObject o = new JsonObject();
			for (String section : live.keySet()) {
				JsonArray lines = new JsonArray();
				for (JsonElement line : live.getAsJsonArray(section)) {
					JsonObject l = new JsonObject();
					l.add("text", line);
					lines.add(l);
				}
				o.add(section, lines);
			}
			return o;
		}
		case "videoForGame": {
			int id = i(find("matches", num("id"), "比赛"), "id");
			return list(rows("videos").stream().filter(v -> i(v, "match") == id).sorted(NEWEST), this::videoOut);
		}
		case "getPlanBet":
			return planBet(find("matches", num("id"), "比赛"), user());
		case "bet": {
			JsonObject u = login();
			JsonObject m = find("matches", num("id"), "比赛");
			int odds = num("odds"), score = num("score");
			if (i(m, "status") >= 3)
				throw new Fail("比赛已结束");
			if (odds < 0 || odds > 2 || odds == 0 && m.get("odds").getAsDouble() == 0)
				throw new Fail("该选项不能下注");
			if (score <= 0)
				throw new Fail("请输入下注金币");
			if (score > i(u, "scroe"))
				throw new Fail("您的金币不足");
			u.addProperty("scroe", i(u, "scroe") - score);
			JsonObject bet = new JsonObject();
			bet.addProperty("match", i(m, "id"));
			bet.addProperty("userid", i(u, "id"));
			bet.addProperty("odds", odds);
			bet.addProperty("score", score);
			bets.add(bet);
			msg = "下注成功";
			return userOut(u);
		}
		// ---- user
		case "sendcode": {
			String phone = opt("username", "");
			if (!phone.matches("1[3-9]\\d{9}"))
				throw new Fail("请输入合法手机号");
			boolean known = byName(phone) != null;
			if ("1".equals(f.get("way")) && known)
				throw new Fail("该手机号已注册");
			if (!"1".equals(f.get("way")) && !known)
				throw new Fail("该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code);
			msg = "验证码已发送";
			return new JsonPrimitive("");
		}
		case "checkcode":
			checkCode();
			msg = "验证成功";
			return new JsonPrimitive("");
		case "regist": {
			checkCode();
			String phone = f.get("username");
			if (byName(phone) != null)
				throw new Fail("该手机号已注册");
			JsonObject u = new JsonObject();
			u.addProperty("id", nextId("users"));
			u.addProperty("username", phone);
			u.addProperty("password", password());
			u.addProperty("nickname", opt("nickname", "玩家" + phone.substring(7)));
			u.addProperty("mobile", phone);
			u.addProperty("img", opt("img", ""));
			u.addProperty("scroe", NEW_USER_COINS);
			u.addProperty("age", 0);
			u.addProperty("gender", 0);
			u.addProperty("email", opt("email", ""));
			u.addProperty("job", opt("job", ""));
			rows("users").add(u);
			codes.remove(phone);
			msg = "注册成功";
			return userOut(u, newToken(u));
		}
		case "resetpassword": {
			checkCode();
			JsonObject u = byName(f.get("username"));
			if (u == null)
				throw new Fail("该手机号未注册");
			u.addProperty("password", password());
			codes.remove(s(u, "username"));
			msg = "密码已重置";
			return userOut(u, newToken(u));
		}
		case "login": {
			JsonObject u = byName(opt("username", ""));
			if (u == null || !s(u, "password").equals(f.get("password")))
				throw new Fail("手机号或密码错误");
			msg = "登录成功";
			return userOut(u, newToken(u));
		}
		case "modify": {
			JsonObject u = login();
			if (f.containsKey("age") && !f.get("age").matches("\\d{1,3}"))
				throw new Fail("年龄格式不正确");
			if (f.containsKey("gender") && !f.get("gender").matches("[01]"))
				throw new Fail("性别不正确");
			msg = "获取成功";
			for (String key : MODIFY) {
				String v = f.get(key);
				if (v == null)
					continue;
				if (key.equals("age") || key.equals("gender"))
					u.addProperty(key, Integer.parseInt(v));
				else
					u.addProperty(key, v);
				msg = "修改成功";
			}
			return userOut(u);
		}
		case "registration": {
			JsonObject u = login();
			String today = LocalDate.now().toString();
			if (today.equals(signins.get(i(u, "id"))))
				throw new Fail("今天已经签到过了");
			signins.put(i(u, "id"), today);
			return coins(u, SIGN_COINS, "签到成功");
		}
		case "favlist": {
			JsonObject u = login();
			int type = num("type");
			String[] kinds = { "", "article", "forum", "video" }, from = { "", "articles", "posts", "videos" };
			if (type < 1 || type > 3)
				throw new Fail("参数错误");
			List<String> keys = new ArrayList<>(collects);
			List<JsonObject> items = new ArrayList<>();
			for (int k = keys.size() - 1; k >= 0; k--) {
				String[] key = keys.get(k).split(":");
				if (key[0].equals(kinds[type]) && parse(key[2]) == i(u, "id"))
					items.add(find(from[type], parse(key[1]), "收藏"));
			}
			Function<JsonObject, JsonObject> out = type == 1 ? this::articleOut : type == 2 ? this::postOut : this::videoOut;
			return list(items.stream(), out);
		}
		// ---- shop
		case "goodslist": {
			int page = page();
			JsonObject o = new JsonObject();
			o.add("recommend", list(rows("goods").stream().filter(g -> page == 1 && i(g, "recommend") == 1), this::goodsOut));
			o.add("list", page(rows("goods"), page, this::goodsOut));
			return o;
		}
		case "goods": {
			JsonObject g = find("goods", num("id"), "商品");
			JsonObject o = goodsOut(g);
			o.add("description", g.get("description"));
			return o;
		}
		case "exchange": {
			JsonObject u = login();
			JsonObject g = find("goods", num("id"), "商品");
			String nickname = opt("nickname", "").trim(), address = opt("address", "").trim(), phone = opt("phone", "").trim();
			if (nickname.isEmpty() || address.isEmpty() || phone.isEmpty())
				throw new Fail("请填写完整的收货信息");
			if (i(g, "lavecount") <= 0)
				throw new Fail("该商品已兑完");
			if (i(u, "scroe") < i(g, "scroe"))
				throw new Fail("您的金币不足");
			u.addProperty("scroe", i(u, "scroe") - i(g, "scroe"));
			g.addProperty("lavecount", i(g, "lavecount") - 1);
			JsonObject e = new JsonObject();
			e.addProperty("id", exchanges.size() + 1);
			e.addProperty("goods", i(g, "id"));
			e.addProperty("userid", i(u, "id"));
			e.addProperty("nickname", nickname);
			e.addProperty("address", address);
			e.addProperty("phone", phone);
			e.addProperty("createtime", now());
			exchanges.add(e);
			msg = "兑换成功, 我们会尽快发货";
			return userOut(u);
		}
		case "exchangelist": {
			JsonObject u = login();
			return page(exchanges.stream().filter(e -> i(e, "userid") == i(u, "id")).sorted(NEWEST)
					.collect(Collectors.toList()), page(), e -> {
						JsonObject o = goodsOut(find("goods", i(e, "goods"), "商品"));
						o.add("createtime", e.get("createtime"));
						return o;
					});
		}
		default:
			throw new Fail("接口不存在: " + path);
		}
	}

	// ---------------- parts of the replies

	JsonObject newsList(Predicate<JsonObject> in, int page) {
		List<JsonObject> articles = rows("articles").stream().filter(in).sorted(NEWEST).collect(Collectors.toList());
		JsonObject o = new JsonObject();
		o.add("recommend", list(articles.stream().filter(r -> page <= 1 && i(r, "banner") == 1), this::articleOut));
		o.add("articles", page == 0 ? list(articles.stream(), this::articleOut) : page(articles, page, this::articleOut));
		return o;
	}

	/** Adds what the viewer sees of an item: collected (1/0) and the first comments. */
	JsonObject detail(JsonObject o, String kind, JsonObject row) {
		JsonObject u = user();
		o.addProperty("collected", u != null && collects.contains(kind + ":" + i(row, "id") + ":" + i(u, "id")) ? 1 : 0);
		o.add("comments", list(comments(kind, i(row, "id")).stream().limit(5), this::commentOut));
		return o;
	}

	JsonElement collect(String kind, String table, String what) {
		JsonObject u = login();
		String key = kind + ":" + i(find(table, num("id"), what), "id") + ":" + i(u, "id");
		if (collects.remove(key)) {
			msg = "已取消收藏";
			return new JsonPrimitive(0);
		}
		collects.add(key);
		msg = "收藏成功";
		return new JsonPrimitive(1);
	}

	/** Hot (page 1 only) and newest comments, paged. */
	JsonObject comments(String kind, String table, String what) {
		List<JsonObject> all = comments(kind, i(find(table, num("id"), what), "id"));
		int page = page();
		JsonObject o = new JsonObject();
		o.add("hot", list(all.stream().filter(c -> page == 1 && i(c, "ups") > 0)
				.sorted(Comparator.comparing((JsonObject c) -> i(c, "ups")).reversed()).limit(3), this::commentOut));
		o.add("bestnew", page(all, page, this::commentOut));
		return o;
	}

	JsonElement comment(String kind, String table, String what) {
		JsonObject u = login();
		JsonObject row = find(table, num("id"), what);
		String content = opt("content", "").trim();
		if (content.isEmpty())
			throw new Fail("评论内容不能为空");
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId("comments"));
		c.addProperty("kind", kind);
		c.addProperty("target", i(row, "id"));
		c.addProperty("userid", i(u, "id"));
		c.addProperty("description", content);
		c.addProperty("createtime", now());
		c.addProperty("ups", 0);
		rows("comments").add(c);
		return coins(u, COMMENT_COINS, "评论成功");
	}

	List<JsonObject> comments(String kind, int target) {
		return rows("comments").stream().filter(c -> s(c, "kind").equals(kind) && i(c, "target") == target).sorted(NEWEST)
				.collect(Collectors.toList());
	}

	String lastReply(JsonObject post) {
		return comments("forum", i(post, "id")).stream().map(c -> s(c, "createtime")).findFirst().orElse(s(post, "createtime"));
	}

	JsonObject planBet(JsonObject m, JsonObject u) {
		String[] names = { "odds", "home", "away" };
		JsonObject o = new JsonObject();
		JsonArray mine = new JsonArray();
		for (int odds = 0; odds <= 2; odds++) {
			int option = odds;
			List<JsonObject> on = bets.stream().filter(b -> i(b, "match") == i(m, "id") && i(b, "odds") == option)
					.collect(Collectors.toList());
			o.addProperty(names[odds] + "_score", on.stream().mapToInt(b -> i(b, "score")).sum());
			o.addProperty(names[odds] + "_count", on.stream().map(b -> i(b, "userid")).distinct().count());
			int own = u == null ? 0 : on.stream().filter(b -> i(b, "userid") == i(u, "id")).mapToInt(b -> i(b, "score")).sum();
			if (own > 0) {
				JsonObject info = new JsonObject();
				info.addProperty("odds", odds);
				info.addProperty("score", own);
				mine.add(info);
			}
		}
		o.add("odds", mine);
		return o;
	}

	JsonElement coins(JsonObject u, int coins, String done) {
		u.addProperty("scroe", i(u, "scroe") + coins);
		msg = done + ", 金币+" + coins;
		return new JsonPrimitive(coins);
	}

	JsonObject sortOut(JsonObject r) {
		return pick(r, "id", "name", "type");
	}

	JsonObject articleOut(JsonObject a) {
		JsonObject o = pick(a, "id", "title", "subtitle", "imgage", "recommendimage", "createtime", "source", "topic", "showMode",
				"isrecommend", "images");
		o.addProperty("comment", comments("article", i(a, "id")).size());
		return o;
	}

	static final String HIDDEN = "本帖内容回复后可见";

	/** A hidden post's content is shown only to its author and to those who replied to it. */
	boolean shown(JsonObject p) {
		JsonObject u = user();
		return i(p, "hidden") == 0 || u != null && (i(u, "id") == i(p, "userid")
				|| comments("forum", i(p, "id")).stream().anyMatch(c -> i(c, "userid") == i(u, "id")));
	}

	/** A forum post; in lists collected is the number of users who collected it. */
	JsonObject postOut(JsonObject p) {
		JsonObject author = find("users", i(p, "userid"), "用户");
		JsonObject o = pick(p, "id", "title", "subtitle", "createtime");
		if (!shown(p))
			o.addProperty("subtitle", HIDDEN);
		o.add("user_name", author.get("nickname"));
		o.add("user_img", author.get("img"));
		o.addProperty("comment", comments("forum", i(p, "id")).size());
		o.addProperty("collected", collects.stream().filter(k -> k.startsWith("forum:" + i(p, "id") + ":")).count());
		return o;
	}

	JsonObject videoOut(JsonObject v) {
		return pick(v, "id", "title", "url", "imgage", "description", "createtime", "timeString", "game_name");
	}

	JsonObject commentOut(JsonObject c) {
		JsonObject author = find("users", i(c, "userid"), "用户");
		JsonObject o = pick(c, "id", "description", "createtime", "ups");
		o.add("user_name", author.get("nickname"));
		o.add("user_img", author.get("img"));
		o.addProperty("uped", likes.contains(i(c, "id") + ":" + liker()) ? 1 : 0);
		return o;
	}

	JsonObject compOut(JsonObject c) {
		return pick(c, "id", "name", "startdate", "enddate", "imgage", "recommendimage", "status");
	}

	JsonObject matchOut(JsonObject m) {
		JsonObject o = pick(m, "id", "name", "home_scroe", "away_scroe", "home_odds", "odds", "away_odds", "status", "starttime");
		o.add("homeclub", pick(find("clubs", i(m, "home"), "战队"), "name", "logo"));
		o.add("awayclub", pick(find("clubs", i(m, "away"), "战队"), "name", "logo"));
		return o;
	}

	JsonObject goodsOut(JsonObject g) {
		return pick(g, "id", "name", "scroe", "image", "images", "lavecount");
	}

	/** The user with the token of this request. */
	JsonObject userOut(JsonObject u) {
		return userOut(u, f.get("access_token"));
	}

	JsonObject userOut(JsonObject u, String token) {
		JsonObject o = pick(u, USER);
		o.addProperty("access_token", token);
		return o;
	}

	// ---------------- users and tokens

	JsonObject user() {
		Integer id = tokens.get(opt("access_token", ""));
		return id == null ? null : find("users", id, "用户");
	}

	JsonObject login() {
		JsonObject u = user();
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	/** Who likes a comment: the user of the token, else the guest. */
	String liker() {
		JsonObject u = user();
		return u == null ? "guest" : "" + i(u, "id");
	}

	JsonObject byName(String username) {
		return rows("users").stream().filter(u -> s(u, "username").equals(username)).findFirst().orElse(null);
	}

	String newToken(JsonObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, i(u, "id"));
		return token;
	}

	void checkCode() {
		String code = codes.get(opt("username", ""));
		if (code == null || !code.equals(f.get("code")))
			throw new Fail("验证码错误");
	}

	String password() {
		String password = opt("password", "");
		if (password.length() < 6)
			throw new Fail("密码不能少于6位");
		return password;
	}

	// ---------------- small helpers

	List<JsonObject> rows(String table) {
		return tables.get(table);
	}

	JsonObject find(String table, int id, String what) {
		return rows(table).stream().filter(r -> i(r, "id") == id).findFirst().orElseThrow(() -> new Fail(what + "不存在"));
	}

	int nextId(String table) {
		return rows(table).stream().mapToInt(r -> i(r, "id")).max().orElse(0) + 1;
	}

	String opt(String key, String absent) {
		String v = f.get(key);
		return v == null ? absent : v;
	}

	int num(String key) {
		return parse(opt(key, ""));
	}

	int page() {
		return f.containsKey("page") ? Math.max(num("page"), 1) : 1;
	}

	static int parse(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误");
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static int i(JsonObject r, String key) {
		return r.get(key).getAsInt();
	}

	static String s(JsonObject r, String key) {
		return r.get(key).getAsString();
	}

	static JsonObject pick(JsonObject r, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys)
			if (r.has(key))
				o.add(key, r.get(key).deepCopy());
		return o;
	}

	static JsonArray list(Stream<JsonObject> rows, Function<JsonObject, JsonObject> out) {
		JsonArray a = new JsonArray();
		rows.map(out).forEach(a::add);
		return a;
	}

	static JsonArray page(List<JsonObject> rows, int page, Function<JsonObject, JsonObject> out) {
		return list(rows.stream().skip((long) (page - 1) * PAGE).limit(PAGE), out);
	}
}
