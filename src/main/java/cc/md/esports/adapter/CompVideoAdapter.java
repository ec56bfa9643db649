/*
 * Binds VideoBean items to item_video_game rows showing an icon, the game name and the
 * description. getView reuses rows through the Holder kept in the view tag. The icon goes through
 * this class's own imageLoad override, which replaces the inherited SectAdapter version and calls
 * Universal Image Loader directly with a listener shared by all rows.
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

public class CompVideoAdapter extends SectAdapter<VideoBean> {

	/**
	 * A single listener instance is created with the adapter and passed with every displayImage
	 * call.
	 */
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public CompVideoAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_video_game, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		VideoBean bean = getItem(position);
		imageLoad(holder.iv_icon, bean.getImgage());
		holder.tv_title.setText(bean.getGame_name());
		holder.tv_content.setText(bean.getDescription());

		return convertView;
	}

	@Override
	public void imageLoad(ImageView iv_icon, String url) {
		// Blank URLs skip the loader entirely; for example "  " trims to length 0 and takes this
		// branch just like null does.
		if (url == null || url.trim().length() == 0) {
			iv_icon.setImageDrawable(null); // 复用行不留上一条的图
			return;
		}
		// Null display options make the loader fall back to its configured default options.
		ImageLoader.getInstance().displayImage(url, iv_icon, null, animateFirstListener);
	}

	/**
	 * Returns "" for null, otherwise the string without leading and trailing whitespace.
	 */
	public String trim(String str) {
		return str == null ? "" : str.trim();
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title, tv_content;
	}

}
