/*
 * Serves two roles. Before upload, it pairs a placeholder name in the post text with a local file
 * path. The upload reply then comes back in the same shape, filling code and shorturl.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 发帖时待上传的图片 (name 为正文中的占位名, path 为本地文件), 也是上传接口的返回 (code, shorturl).
 */
public class StringBean extends BaseBean implements Serializable {
	int code;
	/**
	 * The name is the same text that ImageEditText.insertDrawable puts into the editor, so it can
	 * be found again in the post body.
	 */
	String name;
	String path;
	String shorturl;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getShorturl() {
		return shorturl;
	}

	public void setShorturl(String shorturl) {
		this.shorturl = shorturl;
	}

}
