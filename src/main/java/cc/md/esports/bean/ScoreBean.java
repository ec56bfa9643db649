/*
 * One shop item, also reused for an exchange record. Each list may fill only the fields its screen
 * needs, so unused ones can be empty.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 积分商城的商品, 也用作兑换记录. scroe 为所需金币, image 为列表图, images 为大图, lavecount 为剩余数量.
 */
public class ScoreBean extends BaseBean implements Serializable {
	int id;
	String name;
	/**
	 * scroe is the coin price, in the same coin unit as UserBean.getScroe.
	 */
	int scroe;
	String image;
	String images;
	String description;
	int lavecount;
	String createtime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScroe() {
		return scroe;
	}

	public String getImage() {
		return image;
	}

	public String getImages() {
		return images;
	}

	public String getDescription() {
		return description;
	}

	public int getLavecount() {
		return lavecount;
	}

	public String getCreatetime() {
		return createtime;
	}

}
