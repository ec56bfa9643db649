/*
 * Maps plain objects to SQLite tables by reflection. Every public call goes through table(), which
 * caches the class's key and columns, and through db(), which gets the shared connection from
 * dbGet and creates the table the first time that class is used on that connection. Writes convert
 * fields with values() and put(). Reads build entities in read() with a no-argument constructor
 * and fill them through set(). All state is static and guarded by locks on LaneDB.class and on
 * tableInfos.
 */
package zlin.lane;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 实体类对应 SQLite 表的简单数据库操作, 库名取自 Config
 * <p>
 * 表名为类全名('.'换成'_'), 列为实体(含父类)的基本类型与 String 字段;
 * 主键为 @Id 字段(列名取 column(), 空则字段名), 否则名为 id 的字段; 整型主键为 0 时自增并回写实体.
 * 排序的 boolean 为 ASC: true 升序, false 降序. 位置/范围按插入顺序(rowid)计.
 * 查列表从不返回 null.
 */
public class LaneDB {

	/**
	 * One connection for the whole process. It is reopened when it has been closed or when the
	 * application context changes.
	 */
	private static SQLiteDatabase db;
	private static Context dbContext;
	/**
	 * Names of the tables already created on the current connection. The set is cleared on reopen,
	 * so CREATE TABLE runs again against the new database.
	 */
	private static final Set<String> tables = new HashSet<String>();
	/**
	 * Column layout cached per class. It survives reconnects, because it depends only on the
	 * class.
	 */
	private static final Map<Class<?>, Table> tableInfos = new java.util.HashMap<Class<?>, Table>();

	private Context context;

	private LaneDB(Context context) {
		this.context = context;
	}

	public static LaneDB create(Context context) {
		return new LaneDB(context);
	}

	/** 同一应用共用一个连接, 首次使用时打开 */
	public SQLiteDatabase dbGet() {
		synchronized (LaneDB.class) {
			Context app = context.getApplicationContext();
			if (db == null || !db.isOpen() || app != dbContext) {
				dbContext = app;
				db = app.openOrCreateDatabase(Config.instance().getDb_name(), Context.MODE_PRIVATE, null);
				tables.clear();
			}
			return db;
		}
	}

	// ---------------- 表结构 ----------------

	private static class Table {
		String name;
		Field key;
		String keyColumn;
		/**
		 * True only for int, Integer, long or Long keys, which map to INTEGER and so allow
		 * AUTOINCREMENT and rowid write-back.
		 */
		boolean autoKey;
		/** 列名 -> 字段 (不含主键) */
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
	}

	private static Table table(Class<?> clazz) {
		synchronized (tableInfos) {
			Table table = tableInfos.get(clazz);
			if (table == null) {
				table = new Table();
				table.name = clazz.getName().replace('.', '_');
				Field idField = null;
				// Walks from the class up through its superclasses, so a subclass field comes
				// first and a parent field with the same name is skipped.
				for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						int mod = field.getModifiers();
						// Static, transient and synthetic fields are left out, as are fields whose
						// type sqlType cannot map, such as arrays, dates or other objects.
						if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null
								|| field.isSynthetic()) {
							continue;
						}
						field.setAccessible(true);
						Id id = field.getAnnotation(Id.class);
						// Only the first @Id field found, the one nearest the class, becomes the
						// key; a later @Id field falls through to the checks below.
						if (id != null && table.key == null) {
							table.key = field;
							table.keyColumn = id.column().length() > 0 ? id.column() : field.getName();
						} else if ("id".equals(field.getName()) && idField == null) {
							idField = field;
						} else if (!table.columns.containsKey(field.getName())) {
							table.columns.put(field.getName(), field);
						}
					}
				}
				if (table.key == null && idField != null) {
					table.key = idField;
					table.keyColumn = "id";
				} else if (idField != null) {
					// When an @Id key exists, a field named id is kept as an ordinary column.
					table.columns.put("id", idField);
				}
				if (table.key == null) {
					// A class with neither kind of key fails here on first use, before any SQL
					// runs.
					throw new IllegalArgumentException(clazz.getName() + " has no @Id field and no id field");
				}
				Class<?> kt = table.key.getType();
				table.autoKey = kt == int.class || kt == Integer.class || kt == long.class || kt == Long.class;
				tableInfos.put(clazz, table);
			}
			return table;
		}
	}

	/** 列名加引号, 字段名是SQL关键字时也可用 */
	private static String q(String column) {
		return '"' + column + '"';
	}

	/**
	 * Returns null for unmapped types, which table() uses to skip a field; boolean is stored as
	 * INTEGER and char as TEXT.
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		return null;
	}

	/** 取库并确保表已建 */
	private SQLiteDatabase db(Class<?> clazz) {
		// The table layout is resolved before the connection, so a class without a key fails
		// without opening the database.
		Table table = table(clazz);
		SQLiteDatabase database = dbGet();
		synchronized (LaneDB.class) {
			// Tables are only ever created, never altered, so a field added to an entity later
			// gets no column in an existing table.
			if (!tables.contains(table.name)) {
				// For a class com.a.User with an int @Id field id and a String field name, this
				// builds: CREATE TABLE IF NOT EXISTS com_a_User ("id" INTEGER PRIMARY KEY
				// AUTOINCREMENT, "name" TEXT).
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (")
						.append(q(table.keyColumn)).append(' ').append(sqlType(table.key.getType()))
						.append(table.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				for (Map.Entry<String, Field> entry : table.columns.entrySet()) {
					sql.append(", ").append(q(entry.getKey())).append(' ').append(sqlType(entry.getValue().getType()));
				}
				database.execSQL(sql.append(')').toString());
				tables.add(table.name);
			}
		}
		return database;
	}

	// ---------------- 值转换 ----------------

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String column, Object value) {
		// Null becomes SQL NULL, Boolean becomes 1 or 0, floating-point values are stored as
		// double and other numbers as long, and everything else, including char, is stored as
		// text.
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Number) {
			if (value instanceof Float || value instanceof Double) {
				values.put(column, ((Number) value).doubleValue());
			} else {
				values.put(column, ((Number) value).longValue());
			}
		} else {
			values.put(column, value.toString());
		}
	}

	private static ContentValues values(Table table, Object entity, boolean withKey) {
		ContentValues values = new ContentValues();
		// The key is left out when SQLite should assign it, and for updates, which never change
		// the key; the ContentValues keys are the same quoted names used in CREATE TABLE.
		if (withKey) {
			put(values, q(table.keyColumn), get(table.key, entity));
		}
		for (Map.Entry<String, Field> entry : table.columns.entrySet()) {
			put(values, q(entry.getKey()), get(entry.getValue(), entity));
		}
		return values;
	}

	private static void set(Field field, Object entity, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = field.getType();
		// A NULL value leaves a primitive field at the value the constructor gave it, since null
		// cannot be assigned to a primitive.
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			// Read as int and narrowed, so a stored 300 becomes 44.
			field.set(entity, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			// Any non-zero integer reads as true.
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == char.class || type == Character.class) {
			// An empty string leaves a char field unchanged; otherwise the field gets the first
			// character.
			String s = cursor.getString(index);
			if (s.length() > 0) {
				field.set(entity, s.charAt(0));
			}
		} else {
			field.set(entity, cursor.getString(index));
		}
	}

	private static <T> List<T> read(Class<T> clazz, Cursor cursor) {
		Table table = table(clazz);
		List<T> list = new ArrayList<T>();
		try {
			// The constructor may be private; if the class has no no-argument constructor, the
			// NoSuchMethodException is rethrown as IllegalStateException.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String column = cursor.getColumnName(i);
					// Result columns are matched by their plain name; a column with no matching
					// field, such as an extra column from dbFindAllBySql, is ignored.
					Field field = column.equals(table.keyColumn) ? table.key : table.columns.get(column);
					if (field != null) {
						set(field, entity, cursor, i);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			// The cursor is closed on every path, including errors.
			cursor.close();
		}
		return list;
	}

	private static boolean isUnsetKey(Object value) {
		// Null, or any number equal to zero, means SQLite still has to assign the key.
		return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
	}

	// ---------------- 保存 / 修改 ----------------

	public void dbSave(Object entity) {
		Table table = table(entity.getClass());
		SQLiteDatabase database = db(entity.getClass());
		// A non-zero key is inserted as given, and a duplicate key makes insertOrThrow throw
		// SQLException instead of returning -1.
		boolean auto = table.autoKey && isUnsetKey(get(table.key, entity));
		long rowId = database.insertOrThrow(table.name, null, values(table, entity, !auto));
		if (auto) {
			try {
				// With AUTOINCREMENT the key equals the new rowid; for an int key, the rowid is
				// narrowed to int.
				if (table.key.getType() == int.class || table.key.getType() == Integer.class) {
					table.key.set(entity, (int) rowId);
				} else {
					table.key.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void dbSaveAll(List<?> entitys) {
		if (entitys == null || entitys.isEmpty()) {
			return;
		}
		// Only the first element's table is prepared here; elements of other classes still get
		// their tables through dbSave.
		SQLiteDatabase database = db(entitys.get(0).getClass());
		database.beginTransaction();
		try {
			for (Object entity : entitys) {
				dbSave(entity);
			}
			// If any dbSave throws, this line is skipped and endTransaction rolls back the whole
			// batch, but keys already written into earlier entities stay set.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** 按主键修改 */
	public void dbUpdate(Object entity) {
		Table table = table(entity.getClass());
		// The key is bound as text, for example '5'; because the key column has INTEGER affinity,
		// SQLite converts it before comparing, so the match still works.
		db(entity.getClass()).update(table.name, values(table, entity, false), q(table.keyColumn) + "=?",
				new String[] { String.valueOf(get(table.key, entity)) });
	}

	/** 按给定条件修改(主键不改) */
	public void dbUpdate(Object entity, String where) {
		Table table = table(entity.getClass());
		// where is raw SQL with no bound arguments, and a null where updates every row.
		db(entity.getClass()).update(table.name, values(table, entity, false), where, null);
	}

	public void dbUpdate(List<?> entitys) {
		// Each entity is updated separately, without a shared transaction.
		for (Object entity : entitys) {
			dbUpdate(entity);
		}
	}

	// ---------------- 删除 ----------------

	public void dbDelete(Object entity) {
		// Deletes the row whose key equals the entity's current key value.
		dbDeleteById(entity.getClass(), get(table(entity.getClass()).key, entity));
	}

	public void dbDelete(List<?> entitys) {
		for (Object entity : entitys) {
			dbDelete(entity);
		}
	}

	public void dbDeleteById(Class<?> clazz, Object id) {
		Table table = table(clazz);
		db(clazz).delete(table.name, q(table.keyColumn) + "=?", new String[] { String.valueOf(id) });
	}

	/** 删除第 position 条 (从 0 起) */
	public void dbDeletePosition(Class<?> clazz, int position) {
		dbDeleteRanges(clazz, position, 1);
	}

	/** 从第 offset 条起删除 length 条 */
	public void dbDeleteRanges(Class<?> clazz, int offset, int length) {
		String name = table(clazz).name;
		// Positions follow rowid order and shift after deletions: with rowids 1, 2 and 3, offset 1
		// with length 1 removes rowid 2.
		db(clazz).execSQL("DELETE FROM " + name + " WHERE rowid IN (SELECT rowid FROM " + name
				+ " ORDER BY rowid LIMIT ? OFFSET ?)", new Object[] { length, offset });
	}

	public void dbDeleteAll(Class<?> clazz) {
		// A null where clears all rows but keeps the table.
		db(clazz).delete(table(clazz).name, null, null);
	}

	public void dbDeleteByWhere(Class<?> clazz, String where) {
		db(clazz).delete(table(clazz).name, where, null);
	}

	// ---------------- 查询 ----------------

	public <T> T dbFindById(Object id, Class<T> clazz) {
		Table table = table(clazz);
		// Passing null columns selects every stored column, so read() can fill every mapped field.
		List<T> list = read(clazz, db(clazz).query(table.name, null, q(table.keyColumn) + "=?",
				new String[] { String.valueOf(id) }, null, null, null));
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> dbFindAll(Class<T> clazz) {
		return dbFindAllByWhere(clazz, null);
	}

	/** ASC 为 true 升序, false 降序 */
	public <T> List<T> dbFindAll(Class<T> clazz, String column, boolean ASC) {
		return dbFindAllByWhere(clazz, null, column, ASC);
	}

	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String where) {
		return read(clazz, db(clazz).query(table(clazz).name, null, where, null, null, null, null));
	}

	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String where, String column, boolean ASC) {
		// The column and direction are appended as raw ORDER BY text, for example "time DESC" when
		// ASC is false.
		return read(clazz, db(clazz).query(table(clazz).name, null, where, null, null, null,
				column + (ASC ? " ASC" : " DESC")));
	}

	/** 第 position 条 (从 0 起), 没有时为 null */
	public <T> T dbFindPosition(Class<T> clazz, int position) {
		List<T> list = dbFindRanges(clazz, position, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 从第 offset 条起取 length 条 */
	public <T> List<T> dbFindRanges(Class<T> clazz, int offset, int length) {
		// dbFindRanges(c, 20, 10) returns the 21st to 30th rows in rowid order, or fewer if the
		// table is shorter.
		return read(clazz, db(clazz).rawQuery("SELECT * FROM " + table(clazz).name + " ORDER BY rowid LIMIT ? OFFSET ?",
				new String[] { String.valueOf(length), String.valueOf(offset) }));
	}

	public <T> List<T> dbFindAllBySql(Class<T> clazz, String sql) {
		// Rows are mapped to the class by column name only, so the query's column names must match
		// the entity's columns.
		return read(clazz, db(clazz).rawQuery(sql, null));
	}

	public <T> long dbCount(Class<T> clazz) {
		return DatabaseUtils.queryNumEntries(db(clazz), table(clazz).name);
	}

	// ---------------- 事务 ----------------

	public void dbBeginTransaction() {
		// SQLiteDatabase transactions are bound to the calling thread, so later LaneDB calls on
		// this thread join this transaction until dbEndTransaction.
		dbGet().beginTransaction();
	}

	/** 提交并结束 dbBeginTransaction 开始的事务 */
	public void dbEndTransaction() {
		SQLiteDatabase database = dbGet();
		// Always commits, and it must run on the thread that began the transaction; with no open
		// transaction, setTransactionSuccessful throws IllegalStateException.
		database.setTransactionSuccessful();
		database.endTransaction();
	}
}
