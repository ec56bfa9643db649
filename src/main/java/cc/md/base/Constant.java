/*
 * Holds fixed server addresses and path fragments. The share addresses append mobile sub-paths to
 * BASE_URL, while UP_IMG, GET_IMG and GET_SERVICE are relative paths.
 */
package cc.md.base;

/**
 * 静态常量参数
 *
 */
public class Constant {
	public static final String BASE_URL = "http://esports.example/";
	public static final String LINE_URL = "http://esports.example/";
	
	public static final String SHARE_URL = "http://192.168.1.100/esports/mobile/forum/";
	public static final String SHARE_FORUM = BASE_URL+"mobile/forum/";
	public static final String SHARE_NEW = BASE_URL+"mobile/news/";
	public static final String SHARE_VIDEO = BASE_URL+"mobile/video/";
	
	/** 上传图片的接口 */
	public static final String UP_IMG = "f/u";
	public static final String GET_IMG = "f/d/";
	public static final String GET_SERVICE = "service/";

}
