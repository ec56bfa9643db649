/*
 * Lists plain strings as centred TextViews built in code with height getPxs(40), no layout file.
 * The row whose index equals select_position is coloured app_orange and every other row app_gray.
 * The selected index is only stored here: callers change it through the setter and must refresh
 * the list for the colours to follow.
 */
package cc.md.esports.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class CompProOrderAdapter extends SectAdapter<String> {

	/**
	 * Defaults to 0, so the first row is highlighted until a caller sets another index.
	 */
	int select_position;
	
	public int getSelect_position() {
		return select_position;
	}

	public void setSelect_position(int select_position) {
		this.select_position = select_position;
	}

	public CompProOrderAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			TextView tv_view = new TextView(context);
			tv_view.setHeight(getPxs(40));
			tv_view.setGravity(Gravity.CENTER);
			convertView = tv_view;
			holder.tv_title = tv_view;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String bean = getDatas().get(position);
		holder.tv_title.setText(bean);
		// Both branches set a colour, so a recycled row never keeps the highlight of the row it
		// showed before.
		if(select_position==position){
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.app_orange));
		}else{
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.app_gray));
		}
		return convertView;
	}

	private class Holder {
		TextView tv_title;
	}

}
