/*
 * Holds one competitions payload: recommended and regular game lists of CompListBean, plus away
 * and home lists of CompTeamBean. It is a plain serializable container whose getters return the
 * stored lists themselves. Each list stays null until it is set.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CompContainerBean extends BaseBean implements Serializable {
	List<CompListBean> recommend;
	List<CompListBean> games;
	List<CompTeamBean> awaylist;
	List<CompTeamBean> homelist;

	public List<CompListBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<CompListBean> recommend) {
		this.recommend = recommend;
	}

	public List<CompListBean> getGames() {
		return games;
	}

	public void setGames(List<CompListBean> games) {
		this.games = games;
	}

	public List<CompTeamBean> getAwaylist() {
		return awaylist;
	}

	public void setAwaylist(List<CompTeamBean> awaylist) {
		this.awaylist = awaylist;
	}

	public List<CompTeamBean> getHomelist() {
		return homelist;
	}

	public void setHomelist(List<CompTeamBean> homelist) {
		this.homelist = homelist;
	}

}
