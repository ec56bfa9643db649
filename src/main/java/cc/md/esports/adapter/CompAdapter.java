/*
 * Renders competition list rows with name, start and end dates, image and a coloured status badge,
 * reusing a Holder kept in the row view's tag.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CompListBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompAdapter extends SectAdapter<CompListBean> {

	public CompAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View cv, ViewGroup vg) {
		final Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.item_comp, null);
			holder.iv_icon = (ImageView) cv.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) cv.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) cv.findViewById(R.id.tv_date);
			holder.tv_date1 = (TextView) cv.findViewById(R.id.tv_date1);
			holder.tv_status = (TextView) cv.findViewById(R.id.tv_status);
			// The holder is stored on the view so a recycled view skips the findViewById lookups.
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}
		holder.position = position;
		CompListBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		holder.tv_date.setText(bean.getStartdate());
		holder.tv_date1.setText(bean.getEnddate());
		// Appending an empty string passes the text null rather than a null reference when the
		// bean has no image.
		imageLoad(holder.iv_icon, bean.getImgage() + "");
		// Status 1 shows not started in green and 2 shows in progress in orange; any other value,
		// including 0 or unknown codes, falls through to ended in gray.
		if (bean.getStatus() == 1) {
			holder.tv_status.setText("未开始");
			holder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.app_green));
		} else if (bean.getStatus() == 2) {
			holder.tv_status.setText("进行中");
			holder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.app_orange));
		} else {
			holder.tv_status.setText("已结束");
			holder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.app_gray));
		}
		return cv;
	}

	private class Holder {
		int position;
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_date;
		TextView tv_date1;
		TextView tv_status;
	}
}
