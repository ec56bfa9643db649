/*
 * One news article, used for list rows, banner slides and the detail page. Which image field and
 * which body apply depends on the item's role and on showMode.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯文章. showMode "0" 普通文章, "1" 图集 (images); imgage 为列表缩略图, recommendimage 为轮播图.
 */
public class NewBean extends BaseBean implements Serializable {
	int id;
	String title;
	String subtitle;
	String imgage;
	String recommendimage;
	String createtime;
	String source;
	String content;
	String topic;
	/**
	 * This is a String, not an int, so check it with "1".equals(showMode) rather than ==. A null
	 * value matches neither mode.
	 */
	String showMode;
	int isrecommend;
	int comment;
	int collected;
	/**
	 * Used in image-set mode. Each entry's image_url is relative and must be prefixed with
	 * SectApplication.ImageUrl, as NewsImgAdapter does.
	 */
	List<NewsImageBean> images;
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

	public String getImgage() {
		return imgage;
	}

	public String getRecommendimage() {
		return recommendimage;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getSource() {
		return source;
	}

	public String getContent() {
		return content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getShowMode() {
		return showMode;
	}

	public int getIsrecommend() {
		return isrecommend;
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

	public List<NewsImageBean> getImages() {
		return images;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

}
