/*
 * Holds shared constants: fragment type codes 1–5 plus a preference key and an intent key.
 */
package cc.md.esports.util;

public class ConsUsr {
		
	// fragment 的 tag
	public static int TYPE_NEWS=1;
	public static int TYPE_FORUM=2;
	public static int TYPE_COMP=3;
	public static int TYPE_VEDIO=4;
	public static int TYPE_MINE=5;
	
	//积分同步
	public static String PREFS_SCORE_UPDATE="PREFS_SCORE_UPDATE";
	
	//图片处理
	public static String INTENT_IMAGE="borad_img__";
}
