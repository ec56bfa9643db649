/*
 * Renders result rows for matches from item_complist_3, showing the optional header title, both
 * clubs with names and logos, and the score.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CompBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompList3Adapter extends SectAdapter<CompBean> {

	public CompList3Adapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View cv, ViewGroup vg) {
		final Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.item_complist_3, null);
			holder.iv_left = (ImageView) cv.findViewById(R.id.iv_left);
			holder.tv_left = (TextView) cv.findViewById(R.id.tv_left);
			holder.iv_right = (ImageView) cv.findViewById(R.id.iv_right);
			holder.tv_right = (TextView) cv.findViewById(R.id.tv_right);
			holder.tv_title = (TextView) cv.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) cv.findViewById(R.id.tv_date);
			holder.tv_count = (TextView) cv.findViewById(R.id.tv_count);
			holder.tv_video = (TextView) cv.findViewById(R.id.tv_video);
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}
		holder.position = position;
		CompBean bean = getItem(position);
		// A blank header title hides the view, and the visible branch resets it, so recycled rows
		// show the header only where the bean has one.
		if (isBlank(bean.getHeaderTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(bean.getHeaderTitle());
		}
		// Both home and away clubs must be non-null here, since their names and logos are read
		// without a check and a null club throws NullPointerException.
		holder.tv_left.setText(bean.getHomeclub().getName());
		imageLoad(holder.iv_left, bean.getHomeclub().getLogo() + "");
		holder.tv_right.setText(bean.getAwayclub().getName());
		imageLoad(holder.iv_right, bean.getAwayclub().getLogo() + "");
		// Scores are joined as home:away, for example 3 and 0 give 3:0.
		holder.tv_count.setText(bean.getHome_scroe() + ":" + bean.getAway_scroe());
		return cv;
	}

	private class Holder {
		int position;
		ImageView iv_left, iv_right;
		TextView tv_title, tv_left, tv_right, tv_date, tv_count, tv_video;
	}
}
