/*
 * One bean shape is reused for teams, players and live-feed lines, so each use reads only the
 * fields it needs and the rest are left unset.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 战队, 队员 (name, job, logo) 或一行直播数据 (text).
 */
public class CompTeamBean extends BaseBean implements Serializable {
	String name;
	String job;
	String logo;
	String text;

	public String getName() {
		return name;
	}

	public String getJob() {
		return job;
	}

	public String getLogo() {
		return logo;
	}

	public String getText() {
		return text;
	}

}
