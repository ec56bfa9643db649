/*
 * Renders match rows from the item_complist_1 layout, binding only the optional section header
 * title of each CompBean; the other views are looked up once and kept in the Holder.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CompBean;
import cc.md.esports.main.CompListActivity;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompList1Adapter extends SectAdapter<CompBean> {
	CompListActivity activity;

	public CompList1Adapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
		// The cast requires the adapter to be built with a CompListActivity; any other
		// RootActivity throws ClassCastException here.
		activity = (CompListActivity) context;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup vg) {
		final Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.item_complist_1, null);
			holder.tv_title = (TextView) cv.findViewById(R.id.tv_title);
			holder.iv_left = (ImageView) cv.findViewById(R.id.iv_left);
			holder.tv_left = (TextView) cv.findViewById(R.id.tv_left);
			holder.iv_right = (ImageView) cv.findViewById(R.id.iv_right);
			holder.tv_right = (TextView) cv.findViewById(R.id.tv_right);
			holder.tv_time = (TextView) cv.findViewById(R.id.tv_time);
			holder.tv_video = (TextView) cv.findViewById(R.id.tv_video);
			holder.tv_1 = (TextView) cv.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) cv.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) cv.findViewById(R.id.tv_3);
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}
		holder.position = position;
		CompBean bean = getItem(position);
		// A blank header title hides the title view with GONE so it takes no space, and because
		// both branches set visibility, a recycled row that showed a header is hidden again.
		if (isBlank(bean.getHeaderTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(bean.getHeaderTitle());
		}
		
		return cv;
	}

	private class Holder {
		int position;
		ImageView iv_left, iv_right;
		TextView tv_title, tv_left, tv_right, tv_time, tv_video, tv_1, tv_2, tv_3;
	}
}
