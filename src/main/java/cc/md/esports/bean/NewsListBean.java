/*
 * Serializable container for a news payload that holds a recommended list and an article list of
 * NewBean; each getter returns the stored list, null until set.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean extends BaseBean implements Serializable {
	List<NewBean> recommend;
	List<NewBean> articles;

	public List<NewBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<NewBean> recommend) {
		this.recommend = recommend;
	}

	public List<NewBean> getArticles() {
		return articles;
	}

	public void setArticles(List<NewBean> articles) {
		this.articles = articles;
	}

}
