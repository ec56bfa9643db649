/*
 * One shop-list response: the current page of items in list and the recommended items in
 * recommend, both as ScoreBean.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 (分页) 与推荐商品.
 */
public class ScoreContainerBean extends BaseBean implements Serializable {
	List<ScoreBean> list;
	List<ScoreBean> recommend;

	public List<ScoreBean> getList() {
		return list;
	}

	public List<ScoreBean> getRecommend() {
		return recommend;
	}

}
