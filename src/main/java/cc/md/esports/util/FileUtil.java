/*
 * Gives a fixed folder under FileTool.SdcardPath and creates it the first time it is asked for.
 */
package cc.md.esports.util;

import java.io.File;

import zlin.tools.FileTool;

/**
 * 文件路径
 */
public class FileUtil {

	/** 应用在存储卡上的目录(不以分隔符结尾), 不存在时创建; 不需要 Context */
	public static String getAHDPath() {
		File dir = new File(FileTool.SdcardPath + "AHD");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
