package cc.md.esports.bean;

import cc.md.base.BaseBean;

import java.io.Serializable;

/**
 * 分类 (栏目): type 为所属版块 (1 资讯, 2 论坛, 3 赛事, 4 视频; -2 为专题页). 按 id 判等, 名称可能被补空格.
 */
public class SortBean extends BaseBean implements Serializable {
	int id;
	String name;
	int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SortBean && ((SortBean) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

}
