/*
 * Holds process-wide names in one eagerly created instance. init sets the database and image cache
 * names and marks the instance as initialised, and a later call overwrites them. The log tag keeps
 * its default value throughout.
 */
package zlin.lane;

/**
 * 全局配置, 由第一个RootActivity初始化; 初始化前也可读取(日志标志有默认值)
 */
public class Config {

	private static final Config config = new Config();

	private boolean init = false;
	/**
	 * LaneDB opens its database file by this name, so init must run before the first database
	 * call.
	 */
	private String db_name = "";
	private String image_name = "";
	private String log_flag = "mylog";

	private Config() {
	}

	public static Config instance() {
		return config;
	}

	public boolean isInit() {
		return init;
	}

	/** app_name 目前不需保存: 库与图片缓存只用后两个名字 */
	public void init(String app_name, String db_name, String image_name) {
		this.db_name = db_name;
		this.image_name = image_name;
		init = true;
	}

	public String getDb_name() {
		return db_name;
	}

	public String getImage_name() {
		return image_name;
	}

	public String getLog_flag() {
		return log_flag;
	}
}
