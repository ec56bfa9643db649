/*
 * Holds the logged-in user's profile and access_token. The token is what every authenticated
 * HttpRequest builder sends under the access_token key.
 */
package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 登录用户 (本地数据库保存一条). scroe 为金币数, gender 0 男 1 女.
 */
public class UserBean extends BaseBean implements Serializable {
	int id;
	String access_token;
	String nickname;
	String mobile;
	String img;
	int scroe;
	int age;
	int gender;
	String email;
	String job;

	public String getAccess_token() {
		return access_token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getImg() {
		return img;
	}

	/**
	 * img is the only field with a setter, so the avatar path can be replaced locally without
	 * rebuilding the whole bean.
	 */
	public void setImg(String img) {
		this.img = img;
	}

	public int getScroe() {
		return scroe;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public String getEmail() {
		return email;
	}

	public String getJob() {
		return job;
	}

}
