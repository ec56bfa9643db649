/*
 * Shows one thumbnail per image bean. Each cell's address is built by prefixing the bean's
 * relative path with SectApplication.ImageUrl and is handed to the inherited imageLoad.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cc.md.base.SectAdapter;
import cc.md.base.SectApplication;
import cc.md.esports.bean.NewsImageBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

/**
 * 图集新闻行内的缩略图
 */
public class NewsImgAdapter extends SectAdapter<NewsImageBean> {

	public NewsImgAdapter(RootActivity context, AbsListView gv_img) {
		super(context, gv_img);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new cells are inflated and recycled ones are reused. The image view is still looked
		// up and reloaded every time, so a reused cell never keeps an earlier position's picture.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_img, null);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		imageLoad(iv_img, SectApplication.ImageUrl + getItem(position).getImage_url());
		return convertView;
	}
}
