/*
 * Holds one comment as the server sends it, plus a type field that the client sets itself to mark
 * special rows.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 评论. type 只在本地标记: -1 第一条热门, -2 第一条最新, 1 刚发表的.
 */
public class CommentBean extends BaseBean implements Serializable {
	int id;
	String user_name;
	String user_img;
	String description;
	String createtime;
	int ups;
	int uped;
	/**
	 * Stays 0 until setType is called, and 0 is none of the marked cases in the class comment.
	 */
	int type;

	public int getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getDescription() {
		return description;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getUps() {
		return ups;
	}

	public int getUped() {
		return uped;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
