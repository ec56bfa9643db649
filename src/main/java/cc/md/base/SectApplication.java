/*
 * Sets up the shared image loader once when the process starts, with its disk cache in a named
 * folder under the app's private cache directory. ImageUrl is the prefix that adapters join with
 * each relative image path.
 */
package cc.md.base;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import zlin.base.R;

/**
 * 应用入口: 初始化图片加载器
 */
public class SectApplication extends Application {

	/** 图片服务器地址前缀, 后接图片的相对路径 */
	public static String ImageUrl = "http://files.example/" + Constant.GET_IMG;

	@Override
	public void onCreate() {
		super.onCreate();
		// 磁盘缓存放在 IMG_CACHE 目录
		File cacheDir = new File(getCacheDir(), getString(R.string.IMG_CACHE));
		// Runs before any screen does, so every later ImageLoader.getInstance() caller finds a
		// configured loader. The disk cache has no size limit.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build());
	}
}
