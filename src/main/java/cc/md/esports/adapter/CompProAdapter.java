/*
 * Binds each CompTeamBean from the SectAdapter's data to an item_pro row that shows only the
 * bean's text. A row is inflated only when the list passes no convertView. Its Holder is stored in
 * the view tag so later binds skip the findViewById lookup.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CompTeamBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompProAdapter extends SectAdapter<CompTeamBean> {

	public CompProAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_pro, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every bind overwrites tv_content, so a recycled row never shows the previous item's
		// text.
		final CompTeamBean bean = getItem(position);
		holder.tv_content.setText(bean.getText());
		return convertView;
	}

	private class Holder {
		TextView tv_content;
	}

}
