/*
 * Builds the request description for every API endpoint, one static method each. Each builder
 * starts from url(), which puts the endpoint address under RootActivity.getUrlKey(), and then adds
 * form fields. byId, comments, subcomment and game share the repeated shapes. The methods only
 * assemble maps; none of them sends anything.
 */
package cc.md.esports.util;

import cc.md.base.Constant;
import zlin.base.RootActivity;
import zlin.custom.HashMap;

/**
 * 所有接口的请求参数. 每个方法返回一个 HashMap: RootActivity.getUrlKey() 为接口地址
 * (Constant.BASE_URL + 方法名), 其余为表单参数; 空值不会被放入. 分页参数为 page (每页 20 条, 从 1 开始),
 * 登录标识为 access_token.
 */
public class HttpRequest {

	private static HashMap url(String path) {
		// Every builder starts here. The address entry shares the map with the form fields, so no
		// field may use the key that getUrlKey() returns.
		HashMap params = new HashMap();
		params.put(RootActivity.getUrlKey(), Constant.BASE_URL + path);
		return params;
	}

	/** 按 id 访问一项, 带登录标识 */
	private static HashMap byId(String path, String id, String token) {
		// Shared by the detail, collect, like, bet, goods and exchange builders. Callers add any
		// extra fields to the map it returns.
		HashMap params = url(path);
		params.put("id", id);
		params.put("access_token", token);
		return params;
	}

	// ================ 分类 ================

	/** 视频类型, 缓存一天: MainGroupActivity 启动时预取, 视频页由缓存同步得到类型 */
	public static HashMap videotype() {
		return url("videotype").day();
	}

	/** 我的分类 (未登录为默认分类), type 为版块 */
	public static HashMap sort(String type, String token) {
		// type takes the board codes listed on SortBean. The token tells the server whose saved
		// order to return.
		HashMap params = url("sort");
		params.put("type", type);
		params.put("access_token", token);
		return params;
	}

	/** 版块的全部分类 */
	public static HashMap allsort(String type) {
		// Sends no token, because the full list of categories is the same for everyone.
		HashMap params = url("allsort");
		params.put("type", type);
		return params;
	}

	/** 保存我的分类, ids 以逗号分隔并按顺序 */
	public static HashMap updatesorts(String type, String token, String ids) {
		// For example, "3,1,7" saves three categories in that order and replaces the previous
		// selection for this board.
		HashMap params = url("updatesorts");
		params.put("type", type);
		params.put("access_token", token);
		params.put("ids", ids);
		return params;
	}

	// ================ 资讯 ================

	public static HashMap articlelist(String sortid, int page) {
		HashMap params = url("articlelist");
		params.put("sortid", sortid);
		// At 20 items per page, page 3 covers items 41 to 60.
		params.put("page", page);
		return params;
	}

	public static HashMap articlelistbytopic(String topic) {
		// Not paged and sends no token: only the topic is passed.
		HashMap params = url("articlelistbytopic");
		params.put("topic", topic);
		return params;
	}

	public static HashMap article(String id, String token) {
		// The token is sent so the detail can report whether this user has collected the article.
		return byId("article", id, token);
	}

	/** 收藏 / 取消收藏 */
	public static HashMap articlecollect(String id, String token) {
		// One endpoint covers both directions. The request carries no flag saying whether to
		// collect or uncollect.
		return byId("articlecollect", id, token);
	}

	// ================ 评论 ================

	public static HashMap articlecomment(String id, int page) {
		// The three comment-list builders differ only in path and share the comments() shape.
		return comments("articlecomment", id, page);
	}

	public static HashMap forumcomment(String id, int page) {
		return comments("forumcomment", id, page);
	}

	public static HashMap videocomment(String id, int page) {
		return comments("videocomment", id, page);
	}

	private static HashMap comments(String path, String id, int page) {
		// Sends no token, so comment pages are fetched the same way for guests and logged-in
		// users.
		HashMap params = url(path);
		params.put("id", id);
		params.put("page", page);
		return params;
	}

	/** 发表评论, pid 为回复的评论 */
	public static HashMap subarticlecomment(String id, String token, String content, String pid) {
		// The three posting builders differ only in path. id is the article, post or video being
		// commented on, and pid is the comment being replied to.
		return subcomment("subarticlecomment", id, token, content, pid);
	}

	public static HashMap subforumcomment(String id, String token, String content, String pid) {
		return subcomment("subforumcomment", id, token, content, pid);
	}

	public static HashMap subvideocomment(String id, String token, String content, String pid) {
		return subcomment("subvideocomment", id, token, content, pid);
	}

	private static HashMap subcomment(String path, String id, String token, String content, String pid) {
		// Builds on byId, so a posted comment always carries the token next to the target id.
		HashMap params = byId(path, id, token);
		params.put("content", content);
		params.put("pid", pid);
		return params;
	}

	/** 赞评论 */
	public static HashMap upcomment(String id, String token) {
		// Here id is the comment's own id, not the id of the article it belongs to.
		return byId("upcomment", id, token);
	}

	// ================ 论坛 ================

	/** type 为子栏目: 1 最后回复, 2 精华, 3 最新发布 */
	public static HashMap forumlist(String sortid, String type, int page, String token) {
		// Unlike the article and video lists, this one also sends the token, along with the
		// sub-tab type.
		HashMap params = url("forumlist");
		params.put("sortid", sortid);
		params.put("type", type);
		params.put("page", page);
		params.put("access_token", token);
		return params;
	}

	public static HashMap forum(String id, String token) {
		// Fetches one post with the token, so the detail can report this user's collected state.
		return byId("forum", id, token);
	}

	public static HashMap forumcollect(String id, String token) {
		// Works like articlecollect: the same call both collects and uncollects.
		return byId("forumcollect", id, token);
	}

	/** 发帖: content 为 html, hidden "1" 为回复可见, type 为子栏目 */
	public static HashMap submit(String token, String sortid, String title, String content, String hidden, String type) {
		// Does not use byId, since a new post has no id yet; its board comes from sortid.
		HashMap params = url("submit");
		params.put("access_token", token);
		params.put("sortid", sortid);
		params.put("title", title);
		params.put("content", content);
		params.put("hidden", hidden);
		params.put("type", type);
		return params;
	}

	// ================ 视频 ================

	/** type 为视频类型 */
	public static HashMap videolist(String sortid, String type, int page) {
		// type is a video type taken from videotype(), separate from the sortid category.
		HashMap params = url("videolist");
		params.put("sortid", sortid);
		params.put("type", type);
		params.put("page", page);
		return params;
	}

	public static HashMap video(String id, String token) {
		// Same shape as article and forum: id plus the token.
		return byId("video", id, token);
	}

	public static HashMap videocollect(String id, String token) {
		return byId("videocollect", id, token);
	}

	// ================ 赛事 ================

	public static HashMap gamelist(String sortid, int page) {
		// Paged the same way as articlelist, with sortid choosing the category.
		HashMap params = url("gamelist");
		params.put("sortid", sortid);
		params.put("page", page);
		return params;
	}

	/** 赛程, id 为赛事 */
	public static HashMap gameplan(String id) {
		// The four game builders go through game(), which sends only id and no token.
		return game("gameplan", id);
	}

	/** 双方队员, id 为比赛 */
	public static HashMap members(String id) {
		// Here id is a single match, while gameplan takes a tournament id.
		return game("members", id);
	}

	public static HashMap liveForGame(String id) {
		return game("liveForGame", id);
	}

	public static HashMap videoForGame(String id) {
		return game("videoForGame", id);
	}

	private static HashMap game(String path, String id) {
		// No token is sent, so these results are the same for every viewer.
		HashMap params = url(path);
		params.put("id", id);
		return params;
	}

	/** 竞猜情况与我的下注 */
	public static HashMap getPlanBet(String id, String token) {
		// Sends the token so the reply can include this user's own bets next to the totals.
		return byId("getPlanBet", id, token);
	}

	/** 下注: odds 1 主胜, 0 平, 2 客胜 */
	public static HashMap bet(String id, String score, String odds, String token) {
		// Both score and odds are strings, so callers format the numbers. For example, a 100-coin
		// bet on a draw sends score "100" and odds "0".
		HashMap params = byId("bet", id, token);
		params.put("score", score);
		params.put("odds", odds);
		return params;
	}

	// ================ 用户 ================

	/** 发送验证码: way 1 注册, 2 找回密码 */
	public static HashMap sendcode(String username, String way) {
		// The code sent out is what checkcode, regist and resetpassword take in their code field.
		HashMap params = url("sendcode");
		params.put("username", username);
		params.put("way", way);
		return params;
	}

	public static HashMap checkcode(String username, String code) {
		// Checks a code on its own, before regist or resetpassword send it again.
		HashMap params = url("checkcode");
		params.put("username", username);
		params.put("code", code);
		return params;
	}

	public static HashMap regist(String username, String password, String nickname, String img, String email,
			String job, String code) {
		// All seven fields go in one request; the code is the one obtained through sendcode.
		HashMap params = url("regist");
		params.put("username", username);
		params.put("password", password);
		params.put("nickname", nickname);
		params.put("img", img);
		params.put("email", email);
		params.put("job", job);
		params.put("code", code);
		return params;
	}

	public static HashMap resetpassword(String username, String password, String code) {
		// Needs no token, since the user is proven by the code instead.
		HashMap params = url("resetpassword");
		params.put("username", username);
		params.put("password", password);
		params.put("code", code);
		return params;
	}

	public static HashMap login(String username, String password) {
		// The only builder that takes a password without a code.
		HashMap params = url("login");
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	/** 修改资料, 空值不修改; 全部为空时即取回用户信息. gender 0 男 1 女 */
	public static HashMap modify(String token, String nickname, String gender, String img, String mobile, String age,
			String birth, String city, String sign, String email, String job) {
		// For example, passing a token and a nickname with every other argument null changes only
		// the nickname. Passing a token alone just returns the profile.
		HashMap params = url("modify");
		params.put("access_token", token);
		params.put("nickname", nickname);
		params.put("gender", gender);
		params.put("img", img);
		params.put("mobile", mobile);
		params.put("age", age);
		params.put("birth", birth);
		params.put("city", city);
		params.put("sign", sign);
		params.put("email", email);
		params.put("job", job);
		return params;
	}

	/** 每日签到 */
	public static HashMap registration(String token) {
		// Sends only the token.
		HashMap params = url("registration");
		params.put("access_token", token);
		return params;
	}

	/** 我的收藏: type 1 资讯, 2 论坛, 3 视频 */
	public static HashMap favlist(int type, String token) {
		// type is an int here, while most other type parameters in this class are strings.
		HashMap params = url("favlist");
		params.put("type", type);
		params.put("access_token", token);
		return params;
	}

	// ================ 积分商城 ================

	public static HashMap goodslist(String token, int page) {
		// Paged like the other lists, and also sends the token.
		HashMap params = url("goodslist");
		params.put("access_token", token);
		params.put("page", page);
		return params;
	}

	public static HashMap goods(String id, String token) {
		// Same shape as the other detail builders: id plus the token.
		return byId("goods", id, token);
	}

	public static HashMap exchange(String id, String token, String nickname, String address, String phone) {
		// Adds the delivery name, address and phone to the id and token of the item being
		// exchanged.
		HashMap params = byId("exchange", id, token);
		params.put("nickname", nickname);
		params.put("address", address);
		params.put("phone", phone);
		return params;
	}

	public static HashMap exchangelist(String token, int page) {
		// Paged list of this user's past exchanges, identified by the token.
		HashMap params = url("exchangelist");
		params.put("access_token", token);
		params.put("page", page);
		return params;
	}

	// ================ 其它 ================

	/** 示例数据, 返回以 # 分隔的文本 */
	public static HashMap loadData() {
		// Contains only the address entry: no fields and no token.
		return url("loadData");
	}

}
