/*
 * A local read-mark record keyed by newsId. choose can only be set, and id has no accessor here.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 本地已读记录 (xUtils DbUtils 保存), 不来自服务器.
 */
public class NewsBean extends BaseBean implements Serializable {
	int id;
	String newsId;
	boolean choose;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
