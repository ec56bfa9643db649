/*
 * Shows NewBean items in item_news rows that switch between an article layout and a picture-set
 * layout with a nested image grid, and greys out items already read. The constructor loads the
 * stored read records (NewsBean rows) from the xUtils database once into newList. getView matches
 * each item's id against that list. Tapping a grid image opens ImageShowActivity and saves the id
 * through saveListItem. A second, in-memory marker is the single index set through setCurrentItem.
 */
package cc.md.esports.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.NewsBean;
import cc.md.esports.bean.NewsImageBean;
import cc.md.esports.main.ImageShowActivity;
import cc.md.esports.main.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import zlin.base.RootActivity;

public class NewsAdapter extends SectAdapter<NewBean> {

	/**
	 * Points at the image adapter of the row currently being bound; getView reassigns it from the
	 * holder on every call.
	 */
	NewsImgAdapter nImgAdapter;//内嵌的图片适配器
	/**
	 * Index given to setCurrentItem; -1 matches no position, so no title is greyed for this reason
	 * until a caller sets one.
	 */
	int pos=-1;
	
	/**
	 * Scratch value overwritten on each getView; after the scan it holds the matching record or
	 * the last one examined.
	 */
	NewsBean newBean;
	/**
	 * Set when the current item's id is found in newList, and reset to false after the row is
	 * coloured so it does not carry into the next bind.
	 */
	boolean isSaveChoose = false;

	/**
	 * Stays null if the database query in getData fails.
	 */
	List<NewsBean> newList;

	public NewsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
		
		// Runs once during construction, so the read list reflects the database only as it was at
		// that moment.
		getData();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.rl_news = (RelativeLayout) convertView.findViewById(R.id.rl_news);
			holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_news = (TextView) convertView.findViewById(R.id.tv_news);
			holder.tv_commet_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
			holder.gv_img = (GridView) convertView.findViewById(R.id.gv_img);

			// Each newly inflated row gets its own NewsImgAdapter kept in its holder, so recycled
			// rows keep their own grid adapter instead of sharing one.
			nImgAdapter = new NewsImgAdapter(context, holder.gv_img);
			holder.imgAdapter = nImgAdapter;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 使用当前行自己的图片适配器
		nImgAdapter = holder.imgAdapter;

		final NewBean bean = getItem(position);
		List<NewsImageBean> nList = bean.getImages();

		// Final copy so the click listener below can reach this row's views.
		final Holder finalHolder = holder;
		//默认显示正文, 1=图集新闻
		if (bean.getShowMode().equals("1")) {
			holder.rl_news.setVisibility(View.GONE);
			holder.rl_img.setVisibility(View.VISIBLE);
			holder.tv_news.setText(bean.getTitle());
			holder.tv_commet_number.setText(bean.getComment() + "条评论");
			nImgAdapter.setDatas(nList);

			// A new listener is set on every bind, replacing the previous item's, so a click
			// always refers to the bean the row now shows.
			holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A click on any image opens ImageShowActivity with the whole bean, greys the
					// title at once and records the id in the database.
					startActivity(ImageShowActivity.class, bean);
					finalHolder.tv_news.setTextColor(Color.GRAY);
					finalHolder.imgAdapter.notifyDataSetChanged();
					saveListItem(String.valueOf(bean.getId()));
				}
			});
		} else {
			holder.rl_news.setVisibility(View.VISIBLE);
			holder.rl_img.setVisibility(View.GONE);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_content.setText(bean.getSubtitle());
			holder.tv_time.setText(getDate(bean.getCreatetime()));
			holder.tv_comment.setText(bean.getComment() + "条评论");

			// Appending "" hands imageLoad the text "null" when the bean has no image.
			imageLoad(holder.iv_icon, bean.getImgage() + "");
		}

		// 复用的行先恢复未读颜色 (item_news 中的颜色)
		holder.tv_title.setTextColor(Color.BLACK);
		holder.tv_content.setTextColor(context.getResources().getColor(R.color.app_gray_dark));
		holder.tv_news.setTextColor(Color.BLACK);
		holder.tv_commet_number.setTextColor(context.getResources().getColor(R.color.app_gray));

		// A row whose index matches setCurrentItem gets a grey title even when its id is not in
		// the read list.
		if (pos == position) {
			holder.tv_title.setTextColor(Color.GRAY);
		}

		// Linear scan of the read records; for example, with stored ids "5" and "9", an item with
		// id 9 checks "5" first, then matches "9" and stops.
		newBean = new NewsBean();
		if (newList != null && newList.size() > 0) {
			for (NewsBean be : newList) {
				newBean = be;
				// Stored ids are strings, so the item's id is converted with + "" before
				// comparing.
				if (be.getNewsId().equals(bean.getId() + "")) {
					isSaveChoose = true;
					break;
				}
			}
		}

		//1=热点 , 0=不是热点
		if (bean.getIsrecommend() == 1) {
			holder.tv_1.setVisibility(View.VISIBLE);
		} else {
			holder.tv_1.setVisibility(View.GONE);
		}

		// 有专题时显示专题标签
		if (isBlank(bean.getTopic())) {
			holder.tv_2.setVisibility(View.GONE);
		} else {
			holder.tv_2.setVisibility(View.VISIBLE);
		}

		//如果数据库对应的id存在,则消息已读
		if (isSaveChoose) {
			holder.tv_title.setTextColor(Color.GRAY);
			holder.tv_content.setTextColor(Color.GRAY);
			// The picture-set title and comment count are greyed only in show mode 1, where they
			// are the visible part of the row.
			if (bean.getShowMode().equals("1")) {
				holder.tv_news.setTextColor(Color.GRAY);
				holder.tv_commet_number.setTextColor(Color.GRAY);
			}
			isSaveChoose = false;
		}

		return convertView;
	}

	public void setCurrentItem(int position) {
		pos = position;
	}

	/**
	 * Saves a new NewsBean holding only the id; database errors are printed and otherwise ignored,
	 * so the click still proceeds.
	 */
	private void saveListItem(String id) {
		try {
			DbUtils db = DbUtils.create(context);
			NewsBean newsBean = new NewsBean();
			newsBean.setNewsId(id);
			db.save(newsBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If findAll returns null, the size() call in the log throws, the catch prints it and newList
	 * stays null, which getView treats as no read items.
	 */
	private void getData() {
		try {
			DbUtils db = DbUtils.create(context);
			newList = db.findAll(NewsBean.class);
			Log.e("NewsAdapter", "list:" + newList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class Holder {
		ImageView iv_icon;
		RelativeLayout rl_news, rl_img;
		TextView tv_title, tv_content, tv_time, tv_1, tv_2, tv_comment, tv_news, tv_commet_number;
		GridView gv_img;
		NewsImgAdapter imgAdapter;
	}

}
