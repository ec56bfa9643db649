/*
 * Binds ScoreBean items to item_score rows showing a name, a 金币 line and an icon. Each newly
 * created row gets full width and a fixed height of getPxs(146). Rows are recycled through the
 * Holder in the view tag, which also records the position each row currently shows.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.ScoreBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class ScoreAdapter extends SectAdapter<ScoreBean> {

	public ScoreAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_score, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);

			// Layout params are set only when a row is first created; recycled rows keep them, so
			// every row ends up with the same height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getPxs(146)));
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Refreshed on each bind so the holder matches the item now shown.
		holder.position = position;
		ScoreBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		holder.tv_score.setText("金币: " + bean.getScroe());

		// Appending "" gives imageLoad a non-null string, "null" when the bean has no image.
		imageLoad(holder.iv_icon, bean.getImage() + "");

		return convertView;
	}

	private class Holder {
		int position;
		ImageView iv_icon;
		TextView tv_title, tv_score;
	}

}
