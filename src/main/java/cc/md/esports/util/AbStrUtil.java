package cc.md.esports.util;

/**
 * 字符串校验
 */
public class AbStrUtil {

	/** 是否为手机号 (1开头的11位数字, 第二位3-9) */
	public static boolean isMobileNo(String text) {
		return text != null && text.matches("1[3-9]\\d{9}");
	}
}
