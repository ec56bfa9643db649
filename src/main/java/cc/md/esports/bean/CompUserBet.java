/*
 * Carries the betting state of one match: coin totals and bettor counts for each of the three
 * outcomes, plus the current user's own bets.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一场比赛的竞猜: 三个选项的下注金币与人数, 以及当前用户自己的下注 (odds: 1 主胜, 0 平, 2 客胜).
 */
public class CompUserBet extends BaseBean implements Serializable {
	int home_score;
	int odds_score;
	int away_score;
	int home_count;
	int odds_count;
	int away_count;
	/**
	 * A list rather than a single value, so one user can have entries for more than one outcome,
	 * each with its own stake.
	 */
	List<OddsInfo> odds;

	public int getHome_score() {
		return home_score;
	}

	public int getOdds_score() {
		return odds_score;
	}

	public int getAway_score() {
		return away_score;
	}

	public int getHome_count() {
		return home_count;
	}

	public int getOdds_count() {
		return odds_count;
	}

	public int getAway_count() {
		return away_count;
	}

	public List<OddsInfo> getOdds() {
		return odds;
	}

	public static class OddsInfo extends BaseBean implements Serializable {
		/**
		 * Uses the same choice codes as the odds parameter of HttpRequest.bet: 1 home, 0 draw, 2
		 * away.
		 */
		int odds;
		int score;

		public int getOdds() {
			return odds;
		}

		public int getScore() {
			return score;
		}
	}

}
