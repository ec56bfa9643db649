package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 图集中的一张图: image_url 为相对 SectApplication.ImageUrl 的缩略图路径 (含 "/120x120"), content 为说明.
 */
public class NewsImageBean extends BaseBean implements Serializable {
	String image_url;
	String content;

	public String getImage_url() {
		return image_url;
	}

	public String getContent() {
		return content;
	}

}
