/*
 * Binds ForumBean posts to item_forum rows showing a rounded avatar, author name, time, title,
 * subtitle and two counters. Rows are reused through the Holder stored in the view tag. Every view
 * is set on each bind, so nothing from a recycled row's previous item survives.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.ForumBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class ForumAdapter extends SectAdapter<ForumBean> {

	public ForumAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_forum, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ForumBean bean = getItem(position);
		// The avatar goes through the inherited imageLoadRound, which receives 90 as its third
		// argument.
		imageLoadRound(holder.iv_icon, bean.getUser_img(), 90);
		holder.tv_name.setText(bean.getUser_name());
		holder.tv_time.setText(bean.getCreatetime());
		// Title and subtitle pass through trim, so surrounding whitespace is dropped and a null
		// value shows as an empty string.
		holder.tv_title.setText(trim(bean.getTitle()));
		holder.tv_content.setText(trim(bean.getSubtitle()));

		// Appending "" turns each count into a String, so setText takes the CharSequence overload
		// rather than the int one that looks up a string resource.
		holder.tv_count.setText(bean.getCollected() + "");
		holder.tv_comment.setText(bean.getComment() + "");

		return convertView;
	}

	/**
	 * Returns "" for null, otherwise the value with leading and trailing whitespace removed.
	 */
	public String trim(String str) {
		return str == null ? "" : str.trim();
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name, tv_time, tv_title, tv_content, tv_count, tv_comment;
	}

}
