/*
 * Renders CommentBean items as comment rows and lets the user like a comment by tapping its count
 * label. Each row shows the author, text, time, like count and a round avatar, plus a section
 * label for types -1 and -2. A tap on the count posts an upcomment request. On success, the
 * server's bean is copied into the local item and the list is redrawn.
 */
package cc.md.esports.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.esports.bean.CommentBean;
import cc.md.esports.main.R;
import cc.md.esports.util.HttpRequest;

import zlin.base.RootAdapter;
import zlin.lane.LaneBitmap;
import zlin.lane.LaneHttp;
import zlin.lane.cb.ResultMdBean;
import zlin.tools.MinTool;

public class VideoRootAdapter extends RootAdapter<CommentBean> {
	public int act_page;

	public VideoRootAdapter(Activity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView)convertView. findViewById(R.id.tv_name);
			holder.tv_content = (TextView)convertView. findViewById(R.id.tv_content);
			holder.tv_time = (TextView)convertView. findViewById(R.id.tv_time);
			holder.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
			holder.tv_hot = (TextView)convertView.findViewById(R.id.tv_hot);
			holder.view_1 = convertView.findViewById(R.id.view_1);
			holder.view_hide = convertView.findViewById(R.id.view_hide);
			// The listener is attached once per inflated row, so it reads the row's position from
			// the Holder at click time. Binding updates that position each time the row is reused,
			// so a click acts on the item the row currently shows.
			final Holder clickHolder = holder;
			holder.tv_count.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final CommentBean cmBean = getDatas().get(clickHolder.position);
					// An item already marked uped == 1 gets a message and no request.
					if(cmBean.getUped()==1){
						showText("您已赞过了,不能再赞了");
						return ;
					}
					
					LaneHttp.create(context).httpPost(
							HttpRequest.upcomment(
									cmBean.getId()+"", ""), true,
							new ResultMdBean<CommentBean>(CommentBean.class) {

								@Override
								protected void parseResponse(
										String response,
										boolean progEnable) {
									super.parseResponse(response,
											progEnable);
									
								}
	
								@Override
								public void success_bean(
										int code,
										String msg,
										CommentBean bean,
										boolean progEnable) {
									VideoRootAdapter.this.showText(msg);
									// keep the section type of the local item after copying server fields
									int backType = cmBean.getType();
									MinTool.copyFields(bean, cmBean, false);
									cmBean.setType(backType);
									// Redrawing picks up the copied ups and uped values, which
									// refreshes the count text and the like icon.
									VideoRootAdapter.this.notifyDataSetChanged();
								}
	
							});
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.position = position;
		CommentBean bean = getItem(position);
		holder.tv_name.setText(bean.getUser_name());
		holder.tv_content.setText(bean.getDescription());
		holder.tv_time.setText(bean.getCreatetime());
		holder.tv_count.setText(bean.getUps()+"");
		LaneBitmap.create(context).imageLoadRound(holder.iv_icon,bean.getUser_img() , 90);
		// Type -1 labels the row as hot comments and -2 as latest comments. Any other type hides
		// the label, which also clears a label left on a recycled row.
		if(bean.getType()==-1){
			holder.tv_hot.setVisibility(View.VISIBLE);
			holder.tv_hot.setText("热门评论");
		}else if(bean.getType()==-2){
			holder.tv_hot.setVisibility(View.VISIBLE);
			holder.tv_hot.setText("最新评论");
		}else{
			holder.tv_hot.setVisibility(View.GONE);
		}
		if(bean.getUped() == 1 ){
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_details_item_zan_uns, 0, 0, 0);
		} else {
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_details_item_zan, 0, 0, 0);
		}
		// The divider is hidden on the last row and on any row followed by a type -2 item.
		// Example: with types [-1, 0, -2, 0], it is hidden at positions 1 and 3 and shown at 0 and
		// 2.
		if(position == getCount() -1 ){
			holder.view_1.setVisibility(View.INVISIBLE);
		}else 
			holder.view_1.setVisibility(View.VISIBLE);
		
		if(position < getDatas().size()-1 && getDatas().get(position+1).getType() ==-2  ){
			holder.view_1.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		TextView tv_count;
		TextView tv_hot;
		View view_1,view_hide;
		int position;
	}
}
