/*
 * Backs each subclass with its own private SharedPreferences file, named after the runtime class
 * name, and offers typed setters and getters over it. setContext must run before any other call,
 * because it creates both the preferences handle and the single Editor that every setter writes
 * through.
 */
package zlin.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class PrefsContext {
	
	protected Context context;
	
	private SharedPreferences prefs;
	private Editor editor;

	private Map<String, Object> valuePool = new HashMap<String, Object>();

	protected Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
		String cacheName = this.getClass().getName();
		Log.i("mylog", "cacheName "+cacheName);
		prefs = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	public Editor getEditor() {
		return editor;
	}

	/**
	 * Passing true as hang stages the value without committing it. It is written to storage when a
	 * later setter without hang commits the shared editor.
	 */
	public void setString(String key, String value, boolean... hang) {
		editor.putString(key, value);
		if(!isHang(hang)){
			editor.commit();
		}
	}

	/**
	 * A missing key reads as "" here, -1 in getInt and false in isBoolean, so a stored value equal
	 * to the default cannot be told apart from an absent key.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}
	
	public void setInt(String key, int value, boolean... hang) {
		editor.putInt(key, value);
		if(!isHang(hang)){
			editor.commit();
		}
	}
	
	public int getInt(String key) {
		return prefs.getInt(key, -1);
	}
	
	public void setBoolean(String key, boolean value, boolean... hang) {
		editor.putBoolean(key, value);
		if(!isHang(hang)){
			editor.commit();
		}
	}
	
	public boolean isBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * Only the first flag is read. A null or empty varargs array means commit now.
	 */
	private boolean isHang(boolean[] hang) {
		return hang != null && hang.length > 0 ? hang[0] : false;
	}
}
