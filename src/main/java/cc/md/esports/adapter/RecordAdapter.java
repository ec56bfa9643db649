/*
 * Binds ScoreBean records to item_record rows showing the name, a 金币 line built from getScroe, the
 * getLavecount value, the creation time and an icon. Rows are reused through the Holder kept in
 * the view tag, and each bind records in that holder the position the row currently shows.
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

public class RecordAdapter extends SectAdapter<ScoreBean> {

	public RecordAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_record, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Updated on every bind, so a recycled row's holder stores the index it now displays
		// rather than the one it was created for.
		holder.position = position;
		ScoreBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		holder.tv_score.setText("金币: " + bean.getScroe());
		// Appending "" turns the value into text before it reaches setText.
		holder.tv_code.setText(bean.getLavecount() + "");
		holder.tv_time.setText(bean.getCreatetime());

		// A null image becomes the string "null" here, and that string is what imageLoad receives.
		imageLoad(holder.iv_icon, bean.getImage() + "");

		return convertView;
	}

	private class Holder {
		int position;
		ImageView iv_icon;
		TextView tv_title, tv_score, tv_code, tv_time;
	}

}
