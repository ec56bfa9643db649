/*
 * Binds MainBean items to item_main rows showing a title, content text and an icon loaded through
 * the inherited imageLoad. A row is inflated only when no convertView is passed; otherwise its
 * Holder is read back from the view tag. Every bind therefore sets all three views to overwrite
 * the previous item.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.MainBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class MainAdapter extends SectAdapter<MainBean> {

	public MainAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_main, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MainBean bean = getItem(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		// The icon URL is passed as returned by getIcon, so a null goes to imageLoad as null
		// rather than as the text "null".
		imageLoad(holder.iv_icon, bean.getIcon());

		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title, tv_content;
	}

}
