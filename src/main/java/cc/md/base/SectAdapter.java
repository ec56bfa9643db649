/*
 * Base list adapter with static helpers that turn yyyy-MM-dd HH:mm:ss timestamps into date-only or
 * hour:minute text, sharing three formatters across all instances.
 */
package cc.md.base;

import android.content.Context;
import android.widget.AbsListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import zlin.base.BaseAdapter;

public abstract class SectAdapter<T> extends BaseAdapter<T> {
	
	private static SimpleDateFormat sdf_paser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
	
	/**
	 * Input that does not parse, including a date without a time, is returned unchanged.
	 */
	public static String getDate(String time){
		try {
			time = sdf_date.format(sdf_paser.parse(time));
		} catch (ParseException e) {
		}
		return time;
	}
	public static String getTime(String time){
		try {
			time = sdf_time.format(sdf_paser.parse(time));
		} catch (ParseException e) {
		}
		return time;
	}

	public SectAdapter(Context context, AbsListView lv_conn) {
		super(context, lv_conn);
	}

}
