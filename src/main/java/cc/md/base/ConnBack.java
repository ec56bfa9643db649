/*
 * Holds a server reply as code, message, result text and an optional hot list. create fills it
 * from a JSON string and keeps the default error message only when the string does not parse.
 */
package cc.md.base;

import org.json.JSONObject;

public class ConnBack {

	private int code;
	private String msg;
	private String result;
	
	/** 返回热点 */
	private String hotlist;
	
	
	
	public String getHotlist() {
		return hotlist;
	}

	public void setHotlist(String hotlist) {
		this.hotlist = hotlist;
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
	/**
	 * Missing keys become 0 or an empty string through optInt and optString, so a reply that
	 * parses always replaces the default message.
	 */
	public static ConnBack create(String response){
		ConnBack conn = new ConnBack();
		conn.setMsg("数据错误!");
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
		}
		if(jsono != null){
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			conn.setCode(code);
			conn.setMsg(msg);
			conn.setResult(result);
		}
		return conn;
	} 
}
