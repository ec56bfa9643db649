/*
 * Renders team member rows with a round logo, the bean's name in tv_title and its job in tv_name,
 * reusing a Holder stored in the view tag.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CompTeamBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompMemberAdapter extends SectAdapter<CompTeamBean> {

	public CompMemberAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View cv, ViewGroup vg) {
		final Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.item_comp_member, null);
			holder.iv_icon = (ImageView) cv.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) cv.findViewById(R.id.tv_title);
			holder.tv_name = (TextView) cv.findViewById(R.id.tv_name);
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}
		// This Holder keeps no position, since no listener in this adapter needs to look the row
		// up later.
		CompTeamBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		holder.tv_name.setText(bean.getJob());
		imageLoadRound(holder.iv_icon, bean.getLogo(),200);
		return cv;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_name;
	}
}
