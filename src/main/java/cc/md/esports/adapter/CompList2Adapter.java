/*
 * Renders match rows with section header, home and away clubs, status, time or score and the three
 * betting odds, reusing the item_complist_1 layout through a Holder. Branches set each bound view,
 * since a recycled row otherwise keeps the previous match's text, colours and icons. The
 * constructor requires a CompListActivity as context.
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

import java.text.SimpleDateFormat;

import zlin.base.RootActivity;
import zlin.tools.MinTool;

public class CompList2Adapter extends SectAdapter<CompBean> {
	SimpleDateFormat sdf_from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf_to = new SimpleDateFormat("HH:mm");
	CompListActivity activity;

	public CompList2Adapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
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
		if (isBlank(bean.getHeaderTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(bean.getHeaderTitle());
		}
		// A missing home club clears the name so a recycled row does not show another match's
		// team; the away club below is handled the same way.
		if (bean.getHomeclub() != null) {
			holder.tv_left.setText(bean.getHomeclub().getName());
			imageLoad(holder.iv_left, bean.getHomeclub().getLogo() + "");
		} else {
			holder.tv_left.setText("");
			imageLoad(holder.iv_left, "xxxyyyzxx");
		}
		if (bean.getAwayclub() != null) {
			holder.tv_right.setText(bean.getAwayclub().getName());
			imageLoad(holder.iv_right, bean.getAwayclub().getLogo() + "");
		} else {
			holder.tv_right.setText("");
			imageLoad(holder.iv_right, "xxxyyyzxx");
		}
		// Status 1 is open for betting with a fire icon in green and the start time, 2 is in
		// progress in orange with the start time, 3 and 4 are both ended in gray with the score;
		// other codes change none of these views, so a recycled row keeps its old status.
		switch (bean.getStatus()) {
		case 1:
			holder.tv_video.setCompoundDrawablesWithIntrinsicBounds(R.drawable.complist_icon_fire, 0, 0, 0);
			holder.tv_video.setText("火热竞猜中...");
			holder.tv_video.setTextColor(context.getResources().getColor(R.color.app_green));
			holder.tv_time.setText(getTime(bean.getStarttime()));

			break;
		case 2:
			holder.tv_video.setText("比赛进行中");
			holder.tv_video.setTextColor(context.getResources().getColor(R.color.app_orange));
			holder.tv_time.setText(getTime(bean.getStarttime()));
			// Cases 2 to 4 clear the left drawable because case 1 may have set the fire icon on
			// this recycled view.
			holder.tv_video.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			break;
		case 3:
			holder.tv_video.setText("比赛已结束");
			holder.tv_video.setTextColor(context.getResources().getColor(R.color.app_gray));
			// The score is shown as home:away, so scores 2 and 1 give 2:1.
			holder.tv_time.setText(bean.getHome_scroe() + ":" + bean.getAway_scroe());
			holder.tv_video.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			break;
		case 4:
			holder.tv_video.setText("比赛已结束");
			holder.tv_video.setTextColor(context.getResources().getColor(R.color.app_gray));
			holder.tv_time.setText(bean.getHome_scroe() + ":" + bean.getAway_scroe());
			holder.tv_video.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			break;

		default:
			break;
		}
		holder.tv_1.setText("押胜:" + MinTool.formatDouble(bean.getHome_odds(), 1));
		// A draw odds of exactly 0 means no draw is offered and shows the no-draw label instead of
		// a value; home and away odds are always shown, formatted by MinTool.formatDouble with 1
		// as its second argument.
		if (bean.getOdds()==0) {
			holder.tv_2.setText("无平局");
		} else {
			holder.tv_2.setText("押平:" + MinTool.formatDouble(bean.getOdds(), 1));
		}
		holder.tv_3.setText("押胜:" + MinTool.formatDouble(bean.getAway_odds(), 1));
		return cv;
	}

	private class Holder {
		int position;
		ImageView iv_left, iv_right;
		TextView tv_title, tv_left, tv_right, tv_time, tv_video, tv_1, tv_2, tv_3;
	}
}
