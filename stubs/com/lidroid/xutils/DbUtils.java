// Stand-in for xUtils (com.lidroid.xutils): DbUtils, a small ORM over android.database.sqlite. A class is stored in
// the table named by @Table(name) (else its class name); each non-static, non-transient field of a plain type is a
// column named by @Column/@Id(column) (else the field name); the @Id field is the primary key, auto-incremented for
// int/long ids that are 0 when saved. Values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbDir;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(DaoConfig config) {
        if (config.dbDir != null && config.dbDir.length() > 0) {
            File dir = new File(config.dbDir);
            dir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        } else {
            database = config.context.openOrCreateDatabase(config.dbName, 0, null);
        }
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // When the version changes and no upgrade listener is set, this stub keeps the old
            // tables; the real xUtils drops the database's tables in that case.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    /**
     * Each call in this stub opens a new DbUtils with its own createdTables cache, while the real
     * xUtils returns one cached instance per database name.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        Field id = idField(entityType);
        boolean first = true;
        for (Field f : columnFields(entityType)) {
            sql.append(first ? "" : ", ").append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
            if (f.equals(id)) {
                sql.append(isIntegerId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        exec(sql.append(")").toString());
        createdTables.add(table);
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity, false);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, true);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        createTableIfNotExist(entityType);
        List<T> result = new ArrayList<>();
        String sql = "SELECT * FROM \"" + tableName(entityType) + "\"";
        debugSql(sql);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            List<Field> fields = columnFields(entityType);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnName(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(entity, readValue(cursor, index, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        createTableIfNotExist(entityType);
        exec("DELETE FROM \"" + tableName(entityType) + "\"");
    }

    /** Inserts the row (replacing the row with the same key when replace is set); a generated id goes back into the entity. */
    private void insert(Object entity, boolean replace) throws DbException {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnFields(type)) {
                Object value = f.get(entity);
                if (f.equals(id) && isIntegerId(f) && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                putValue(values, columnName(f), value);
            }
            debugSql((replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + tableName(type) + " " + values);
            long rowId = replace
                    ? database.replaceOrThrow(tableName(type), null, values)
                    : database.insertOrThrow(tableName(type), null, values);
            if (id != null && isIntegerId(id) && !values.containsKey(columnName(id))) {
                Class<?> t = id.getType();
                id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    private static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    private static Field idField(Class<?> type) {
        for (Field f : columnFields(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        return null;
    }

    private static boolean isIntegerId(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** The fields stored as columns: non-static, non-transient, of a type that sqlType knows. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Fields of any other type, such as char, java.util.Date or byte[], are skipped here without
     * error, while the real xUtils stores them through its column converters.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) return cursor.getString(index);
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
