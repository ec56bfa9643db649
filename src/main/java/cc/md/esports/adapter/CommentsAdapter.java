/*
 * Renders comment rows and lets the user like a comment. getView keeps a Holder in each row view
 * and records the current position in it, so the like listener, attached once when the view is
 * inflated, acts on whichever comment the row now shows. A successful like request merges the
 * server's bean into the listed one and calls notifyDataSetChanged to redraw. Type -1 and -2 mark
 * the first comment of the hot and the latest section.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.CommentBean;
import cc.md.esports.main.R;
import cc.md.esports.util.HttpRequest;

import zlin.base.RootActivity;
import zlin.lane.cb.ResultMdBean;
import zlin.tools.MinTool;

public class CommentsAdapter extends SectAdapter<CommentBean> {
	public int act_page;

	public CommentsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View cv, ViewGroup vg) {
		final Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.item_comment, null);
			holder.iv_icon = (ImageView) cv.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) cv.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) cv.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) cv.findViewById(R.id.tv_time);
			holder.tv_count = (TextView) cv.findViewById(R.id.tv_count);
			holder.tv_hot = (TextView) cv.findViewById(R.id.tv_hot);
			holder.view_1 = cv.findViewById(R.id.view_1);
			holder.view_hide = cv.findViewById(R.id.view_hide);
			holder.tv_count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// holder.position is rewritten on every bind, so this reads the comment
					// currently shown, not the one present when the listener was made.
					final CommentBean cmBean = getDatas().get(holder.position);
					if (cmBean.getUped() == 1) {
						showText("您已赞过了,不能再赞了");
						holder.tv_count.setClickable(false);
					} else {
						httpPost(HttpRequest.upcomment(cmBean.getId() + "", ""), true, new ResultMdBean<CommentBean>(CommentBean.class) {
							protected void parseResponse(String response, boolean progEnable) {
								super.parseResponse(response, progEnable);
							}

							@Override
							public void success_bean(int code, String msg, CommentBean bean, boolean progEnable) {
								showText(msg);
								// The type is saved and restored around the copy so the row keeps
								// its section marker of -1 or -2 after the server data is merged
								// in.
								int backType = cmBean.getType();
								MinTool.copyFields(bean, cmBean, false);
								cmBean.setType(backType);
								notifyDataSetChanged();
							}
						});
					}
				}
			});
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}
		holder.position = position;
		CommentBean bean = getItem(position);
		holder.tv_name.setText(bean.getUser_name());
		holder.tv_content.setText(bean.getDescription());
		holder.tv_time.setText(bean.getCreatetime());

		holder.tv_count.setText(bean.getUps() + "");
		imageLoadRound(holder.iv_icon, bean.getUser_img(), 90);
		if (bean.getType() == -1) {
			holder.tv_hot.setVisibility(View.VISIBLE);
			holder.tv_hot.setText("热门评论");
		} else if (bean.getType() == -2) {
			holder.tv_hot.setVisibility(View.VISIBLE);
			holder.tv_hot.setText("最新评论");
		} else {
			holder.tv_hot.setVisibility(View.GONE);
		}
		if (bean.getUped() == 1) {
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_details_item_zan_uns, 0, 0, 0);
		} else {
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_details_item_zan, 0, 0, 0);
			// A recycled view may have had clicking turned off for an already liked comment, so it
			// is turned back on here.
			holder.tv_count.setClickable(true);
		}
		if (position == getCount() - 1) {
			holder.view_1.setVisibility(View.INVISIBLE);
		} else {
			holder.view_1.setVisibility(View.VISIBLE);
		}
		// The divider is also hidden above the start of the latest section; for items typed [-1,
		// 0, -2, 0], the rows at index 1 and 3 hide it.
		if (position < getDatas().size() - 1 && getDatas().get(position+1).getType() == -2) {
			holder.view_1.setVisibility(View.INVISIBLE);
		}
		return cv;
	}

	private class Holder {
		int position;
		ImageView iv_icon;
		TextView tv_name;
		View view_1;
		TextView tv_time;
		TextView tv_content;
		TextView tv_hot;
		TextView tv_count;
		View view_hide;
	}
}
