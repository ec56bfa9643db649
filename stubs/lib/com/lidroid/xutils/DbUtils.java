// Stand-in for xUtils' DbUtils (xUtils is served by no registry): stores beans in a local SQLite
// file, one table per class (its full name, '.' -> '_'), one column per non-static field; a field
// named "id" (int/long) is the auto-increment key. Values are bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.exception.DbException;

public class DbUtils {
	private static DbUtils instance;
	private final Context context;
	private final SQLiteDatabase db;

	private DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("xutils.db", Context.MODE_PRIVATE, null);
	}

	/** One per application: another application (each test under Robolectric has its own) opens its own file. */
	public static synchronized DbUtils create(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DbUtils(context.getApplicationContext());
		}
		return instance;
	}

	public void save(Object entity) throws DbException {
		try {
			List<Field> fields = table(entity.getClass());
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : fields) {
				if (isKey(f)) {
					continue;
				}
				Object v = f.get(entity);
				cols.append(cols.length() > 0 ? "," : "").append(f.getName());
				marks.append(marks.length() > 0 ? ",?" : "?");
				args.add(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v);
			}
			db.execSQL("INSERT INTO " + tableName(entity.getClass()) + " (" + cols + ") VALUES (" + marks + ")", args.toArray());
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** 全部记录; 表不存在时为空列表 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		// Unlike xUtils, whose findAll gives null when the table does not exist, this stub first
		// creates the table through table() and so gives an empty list.
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = table(entityType);
			Cursor c = db.rawQuery("SELECT * FROM " + tableName(entityType), null);
			try {
				while (c.moveToNext()) {
					T entity = entityType.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					list.add(entity);
				}
			} finally {
				c.close();
			}
		} catch (SQLException | IllegalAccessException | InstantiationException e) {
			throw new DbException(e);
		}
		return list;
	}

	/** 建表(若不存在), 返回存储的字段 */
	private List<Field> table(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder cols = new StringBuilder();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
				cols.append(cols.length() > 0 ? "," : "").append(f.getName())
						.append(isKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
			}
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(type) + " (" + cols + ")");
		return fields;
	}

	private static boolean isKey(Field f) {
		return f.getName().equals("id") && (f.getType() == int.class || f.getType() == long.class);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getString(i);
	}
}
