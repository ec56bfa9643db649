/*
 * Static helpers for calling methods picked by annotation, copying fields by reflection, setting
 * up a WebView and loading HTML into it, formatting decimals, reading manifest meta-data and
 * sizing a GridView. Both invokeMethodByAnon forms call through invoke(), which unwraps exceptions
 * thrown by the target method. The varargs form also uses argsMatch and wrap to find a method
 * whose parameters accept the given arguments.
 */
package zlin.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 小工具集
 */
public class MinTool {

	/** 浅拷贝参数表 */
	public static Map<String, String> mapClone(Map<String, String> map) {
		// The new map holds the same entries, and the strings themselves are shared with the
		// original.
		return new HashMap<String, String>(map);
	}

	/**
	 * 调用 target 中带 anno 注解、参数表与 args 相符(基本类型按包装类比较)的第一个方法
	 *
	 * @return 是否调用了方法
	 */
	public static boolean invokeMethodByAnon(Object target, Class<? extends Annotation> anno, Object... args) {
		// The runtime class is searched before its superclasses, so an overriding subclass method
		// wins; within one class, the order of getDeclaredMethods is not fixed.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(anno) && argsMatch(method.getParameterTypes(), args)) {
					invoke(method, target, args);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 调用 cls 中带 anno 注解的无参方法
	 *
	 * @return 是否调用了方法
	 */
	public static boolean invokeMethodByAnon(Object target, Class<?> cls, Class<? extends Annotation> anno) {
		// Unlike the varargs form, this searches only cls and not its superclasses, and it calls
		// every matching method instead of stopping at the first.
		boolean invoked = false;
		for (Method method : cls.getDeclaredMethods()) {
			if (method.isAnnotationPresent(anno) && method.getParameterTypes().length == 0) {
				invoke(method, target);
				invoked = true;
			}
		}
		return invoked;
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The called method's own exception is rethrown inside an unchecked RuntimeException,
			// so callers see the real cause.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean argsMatch(Class<?>[] types, Object[] args) {
		// A null array, for example from passing (Object[]) null, counts as no arguments.
		int count = args == null ? 0 : args.length;
		if (types.length != count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			// A null argument fits any non-primitive parameter; otherwise the argument must be an
			// instance of the boxed parameter type, so an Integer matches int but a Long does not.
			if (args[i] == null ? types[i].isPrimitive() : !wrap(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) return type;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		// Only char remains, because a parameter type is never void.
		return Character.class;
	}

	/** WebView 常用设置: JS, utf-8 */
	public static WebSettings webViewInit(WebView web) {
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		return settings;
	}

	/** 加载 html 文本 */
	public static void webViewLoad(WebView web, String html) {
		// With a null base URL, relative links and image paths in the HTML do not resolve against
		// any site.
		web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/** html 中的图片宽度适应屏幕 */
	public static String webImageAutoWidth(String html) {
		// The style block is placed before the HTML so that its img rules apply to the whole page;
		// null HTML gives just the style block.
		return "<style>img{max-width:100% !important;height:auto !important;}</style>" + (html == null ? "" : html);
	}

	/**
	 * 把 src 的字段值复制到 dst (同名同类的字段, 含父类)
	 *
	 * @param ignoreNull 为 true 时 src 中为 null 的字段不覆盖 dst
	 */
	public static void copyFields(Object src, Object dst, boolean ignoreNull) {
		if (src == null || dst == null) {
			return;
		}
		for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			// Fields are copied only at class levels that dst also belongs to, so dst may be a
			// subclass or a superclass of src, and fields from levels dst lacks are skipped.
			if (!c.isInstance(dst)) {
				continue;
			}
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(src);
					// Primitive fields are copied even when ignoreNull is true, because they are
					// never null.
					if (value != null || !ignoreNull) {
						field.set(dst, value);
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** 保留 decimals 位小数(四舍五入) */
	public static String formatDouble(double value, int decimals) {
		// Going through String.valueOf uses the double's shortest decimal form, so 2.675 becomes
		// 2.68 instead of following its binary value 2.67499; NaN and infinities throw
		// NumberFormatException.
		return new BigDecimal(String.valueOf(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 读取 AndroidManifest 中 application 的 meta-data */
	public static String getMetaFromPkg(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.get returns the parsed value, so numeric meta-data comes back through
			// toString, for example 10 as "10"; a missing key gives null.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 按条目数设置 GridView 高度, 使其在 ScrollView 中全部显示 */
	public static void calGridHeight(GridView grid, int itemHeight, int spacing, int count) {
		// Clamped to at least 1, so the division below never divides by zero.
		int columns = Math.max(1, grid.getNumColumns());
		// Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
		int rows = (count + columns - 1) / columns;
		ViewGroup.LayoutParams params = grid.getLayoutParams();
		// For example, 3 rows of 100 px with 10 px spacing and no padding give 320; zero items
		// give only the padding.
		params.height = rows * itemHeight + Math.max(0, rows - 1) * spacing + grid.getPaddingTop()
				+ grid.getPaddingBottom();
		grid.setLayoutParams(params);
	}
}
