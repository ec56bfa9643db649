/*
 * Holds one cached request and its response as a database row, keeping the request's hash code for
 * lookup and the save time for expiry.
 */
package zlin.tools;

import net.tsz.afinal.annotation.sqlite.Id;

public class CachesBean {
	@Id(column = "mid")
	private int mid;
	private int hsCode;
	/**
	 * Milliseconds since the epoch, compared against the current time by CacheHelper.isExpired.
	 */
	private long timeStamp;
	private String resp;
	private String req;

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getResp() {
		return resp;
	}

	public void setResp(String resp) {
		this.resp = resp;
	}

	public String getReq() {
		return req;
	}

	public void setReq(String req) {
		this.req = req;
	}

	public int getHsCode() {
		return hsCode;
	}

	public void setHsCode(int hsCode) {
		this.hsCode = hsCode;
	}

}
