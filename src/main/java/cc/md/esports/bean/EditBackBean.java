/*
 * Passed in memory from a caller to EditActivity and back. Because it holds a live TextView and is
 * not Serializable, it only works within the same process.
 */
package cc.md.esports.bean;

import android.widget.TextView;

/**
 * 编辑页的参数与返回 (只在内存中传递): 编辑结果写回 tv_content; inputType 1 为数字, type 1 为性别选择.
 */
public class EditBackBean {
	TextView tv_content;
	/**
	 * EditActivity shows this as the hint and reuses it as the error text when a blank value is
	 * saved.
	 */
	String hide;
	int inputType;
	int type;

	public TextView getTv_content() {
		return tv_content;
	}

	public void setTv_content(TextView tv_content) {
		this.tv_content = tv_content;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
