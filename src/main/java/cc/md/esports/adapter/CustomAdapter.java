/*
 * Feeds a share-target list with a fixed set of five entries, pairing each label in customStr with
 * the drawable at the same index in customImg. getView inflates custom_share_item fresh on every
 * call and ignores convertView, so no row is recycled.
 */
package cc.md.esports.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.esports.main.R;

public class CustomAdapter extends BaseAdapter {
	
	Activity activity;
	
	//定义自定义控件的文字图片数组
	String[] customStr = {"微信","朋友圈","QQ空间","微博","QQ"};
	/**
	 * Must keep the same length and order as customStr, because getCount uses customStr's length
	 * and getView indexes both arrays with the same position.
	 */
	int[] customImg = {R.drawable.umeng_socialize_wechat,R.drawable.umeng_socialize_wxcircle,R.drawable.umeng_socialize_qzone_on, R.drawable.umeng_socialize_sina_on, R.drawable.umeng_socialize_qq_on};
	
	public CustomAdapter(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return customStr.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data object; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//加载自定义分享列表界面xml布局
		View view = activity.getLayoutInflater().inflate(R.layout.custom_share_item, null);
		ImageView ivShareImg = (ImageView) view.findViewById(R.id.share_img);
		TextView tvShareName = (TextView)view.findViewById(R.id.share_name);
		ivShareImg.setBackgroundResource(customImg[position]);
		tvShareName.setText(customStr[position]);
		return view;
	}

}
