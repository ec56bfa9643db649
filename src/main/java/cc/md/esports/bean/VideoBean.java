/*
 * One video, used for list rows and the detail page: title, page url, cover image, game name and,
 * for the detail page, the collected state and first comments.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频; 经 Intent 传递, 故可序列化. url 为优酷页面地址.
 */
public class VideoBean extends BaseBean implements Serializable {
	int id;
	String title;
	String url;
	String imgage;
	String description;
	String createtime;
	/**
	 * timeString is a separate display string next to createtime. Nothing here derives one from
	 * the other.
	 */
	String timeString;
	String game_name;
	int collected;
	/**
	 * Holds only the comments sent with the detail response. Further pages come from
	 * HttpRequest.videocomment.
	 */
	List<CommentBean> comments;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImgage() {
		return imgage;
	}

	public String getDescription() {
		return description;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getTimeString() {
		return timeString;
	}

	public String getGame_name() {
		return game_name;
	}

	public int getCollected() {
		return collected;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

}
