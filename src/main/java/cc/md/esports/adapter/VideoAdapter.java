/*
 * Binds VideoBean items into item_video rows, each showing a thumbnail, the trimmed title, a
 * creation time and a time string. Views are looked up once per inflated row and cached in a
 * Holder kept as the view tag, so recycled rows skip the lookups. Thumbnails go through the
 * overridden imageLoad, which passes non-blank URLs to the Universal Image Loader singleton along
 * with a shared first-display listener.
 */
package cc.md.esports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.main.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import zlin.base.RootActivity;
import zlin.other.AnimateFirstDisplayListener;

public class VideoAdapter extends SectAdapter<VideoBean> {
	/**
	 * One listener instance is shared by every row's image request.
	 */
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public VideoAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_video, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_timesub = (TextView) convertView.findViewById(R.id.tv_timesub);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		VideoBean bean = getItem(position);
		imageLoad(holder.iv_icon, bean.getImgage());
		holder.tv_title.setText(trim(bean.getTitle()));
		holder.tv_time.setText(bean.getCreatetime());
		holder.tv_timesub.setText(bean.getTimeString());
		return convertView;
	}

	@Override
	public void imageLoad(ImageView iv_icon,String url){
		// A null or blank URL returns before any load, with the ImageView cleared so a recycled
		// row does not keep the previous item's thumbnail.
		if (url == null || url.trim().length() == 0) {
			iv_icon.setImageDrawable(null);
            return;
		}
		ImageLoader.getInstance().displayImage(url,iv_icon,null,animateFirstListener);
	}
	/**
	 * A null title becomes an empty string, so setText never receives null; any other title loses
	 * its leading and trailing whitespace.
	 */
	public String trim(String s){
		return s==null?"":s.trim();
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_time;
		TextView tv_timesub;
	}
}
