// Stands in for the com.feeljoy object database: each class is a SQLite table named after it,
// with a column per field and an integer "id" key that saveBindId fills in.
package com.feeljoy.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeelJoyDb {
    private static final String DB_NAME = "feeljoy.db";
    private final SQLiteDatabase mDb;
    private final boolean mDebug;
    private final Set<Class<?>> mCheckedTables = new HashSet<>();

    private FeelJoyDb(Context context, boolean debug) {
        mDb = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        mDebug = debug;
    }

    public static FeelJoyDb create(Context context, boolean debug) {
        return new FeelJoyDb(context, debug);
    }

    /**
     * Inserts entity and writes the new row's id back into its id field.
     */
    public void saveBindId(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity);
        values.remove("id");
        long id = mDb.insert(tableName(entity.getClass()), null, values);
        Field idField = idField(entity.getClass());
        try {
            if (idField.getType() == long.class || idField.getType() == Long.class) {
                idField.set(entity, id);
            } else {
                idField.set(entity, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(Object entity) {
        checkTable(entity.getClass());
        mDb.update(tableName(entity.getClass()), toValues(entity), "id = ?", new String[]{String.valueOf(idOf(entity))});
    }

    public void delete(Object entity) {
        checkTable(entity.getClass());
        mDb.delete(tableName(entity.getClass()), "id = ?", new String[]{String.valueOf(idOf(entity))});
    }

    public void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        mDb.delete(tableName(clazz), null, null);
    }

    /**
     * Every row of clazz's table, in orderBy order (an SQL ORDER BY clause, or null).
     */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = mDb.query(tableName(clazz), null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readColumn(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAll(clazz, null);
    }

    private void checkTable(Class<?> clazz) {
        if (mCheckedTables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(clazz)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
        }
        sql.append(')');
        if (mDebug) {
            Log.d("FeelJoyDb", sql.toString());
        }
        mDb.execSQL(sql.toString());
        mCheckedTables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && columnType(field.getType()) != null) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no id field");
    }

    private static long idOf(Object entity) {
        try {
            return ((Number) idField(entity.getClass()).get(entity)).longValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Double || value instanceof Float) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }
}
