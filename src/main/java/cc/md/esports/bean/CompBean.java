/*
 * Describes one match: the two clubs, their scores, the three odds values and the start time from
 * the server, plus headerTitle, which the client fills in itself.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 比赛. status 1 竞猜中, 2 进行中, 3/4 已结束; odds 为 0 表示没有平局; headerTitle 只在本地用作分组标题.
 */
public class CompBean extends BaseBean implements Serializable {
	int id;
	String name;
	CompTeamBean homeclub;
	CompTeamBean awayclub;
	int home_scroe;
	int away_scroe;
	/**
	 * home_odds, odds and away_odds follow the same three choices that CompUserBet and
	 * HttpRequest.bet encode as 1 home win, 0 draw and 2 away win.
	 */
	double home_odds;
	double odds;
	double away_odds;
	int status;
	String starttime;
	/**
	 * Left empty by parsing and set through setHeaderTitle, so a list can put a group label on the
	 * first match of each group.
	 */
	String headerTitle;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public CompTeamBean getHomeclub() {
		return homeclub;
	}

	public CompTeamBean getAwayclub() {
		return awayclub;
	}

	public int getHome_scroe() {
		return home_scroe;
	}

	public int getAway_scroe() {
		return away_scroe;
	}

	public double getHome_odds() {
		return home_odds;
	}

	public double getOdds() {
		return odds;
	}

	public double getAway_odds() {
		return away_odds;
	}

	public int getStatus() {
		return status;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

}
