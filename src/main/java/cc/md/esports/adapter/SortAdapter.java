/*
 * Binds SortBean items into item_sort rows and shows each bean's name in tv_title. Rows are reused
 * through a Holder kept as the view tag. The isOrder flag, chosen at construction, decides whether
 * btn_delete is made visible.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.SortBean;
import cc.md.esports.main.R;

import zlin.base.RootActivity;

public class SortAdapter extends SectAdapter<SortBean> {
	/**
	 * Stays false with the two-argument constructor, and is read only while a new row is inflated.
	 */
	boolean isOrder = false;

	public SortAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	public SortAdapter(RootActivity context, AbsListView lv_list, boolean isOrder) {
		super(context, lv_list);
		this.isOrder = isOrder;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_sort, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.btn_delete = (TextView) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
			// Only freshly inflated rows are touched here, so a recycled row keeps whatever
			// visibility it already had.
			if (isOrder) {
				holder.btn_delete.setVisibility(View.VISIBLE);
			}
		} else {
			holder = (Holder) convertView.getTag();
		}
		SortBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		return convertView;
	}

	private class Holder {
		TextView tv_title;
		TextView btn_delete;
	}
}
