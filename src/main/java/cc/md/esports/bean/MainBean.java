/*
 * A title, content and icon record for the sample list. Unlike the server beans, every field has a
 * setter, so items can be built in code.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 示例列表的一项.
 */
public class MainBean extends BaseBean implements Serializable {
	String title;
	String content;
	String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
