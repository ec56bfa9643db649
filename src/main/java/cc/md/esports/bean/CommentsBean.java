/*
 * Wraps one comments response: a hot list and a newest list, both of CommentBean.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表: 热门评论与最新评论 (分页).
 */
public class CommentsBean extends BaseBean implements Serializable {
	List<CommentBean> hot;
	List<CommentBean> bestnew;

	public List<CommentBean> getHot() {
		return hot;
	}

	public List<CommentBean> getBestnew() {
		return bestnew;
	}

}
