/*
 * One forum post, used both in lists and in the detail view. The detail view also carries the
 * first comments and the user's collected state.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛帖子. 列表中 collected 为收藏人数, 详情中为当前用户是否收藏 (1 是).
 */
public class ForumBean extends BaseBean implements Serializable {
	int id;
	String title;
	String subtitle;
	String content;
	String createtime;
	String user_name;
	String user_img;
	int comment;
	int collected;
	List<CommentBean> comments;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public int getComment() {
		return comment;
	}

	/**
	 * Lets the client change the shown comment count in place without making a new request.
	 */
	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getCollected() {
		return collected;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

}
