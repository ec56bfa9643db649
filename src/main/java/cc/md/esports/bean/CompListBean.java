/*
 * One tournament entry with a name, a date range, a list image, a banner image and a status code.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 赛事. status 1 未开始, 2 进行中, 其它 已结束.
 */
public class CompListBean extends BaseBean implements Serializable {
	int id;
	String name;
	String startdate;
	String enddate;
	String imgage;
	String recommendimage;
	/**
	 * Compare this against 1 and 2 only. Any other value, not just 3, is treated as finished.
	 */
	int status;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getImgage() {
		return imgage;
	}

	public String getRecommendimage() {
		return recommendimage;
	}

	public int getStatus() {
		return status;
	}

}
