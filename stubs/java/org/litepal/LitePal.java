// Stand-in for LitePal's org.litepal.LitePal: the entry point of a small object store over Android's SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Each model class (a subclass of LitePalSupport) is kept in a table named after the class, with
 * an automatic {@code id} column and one column per non-static field of type String, int, long,
 * boolean or double. A field named {@code id} in the model mirrors the automatic column.
 */
public class LitePal {
    private static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        synchronized (LitePal.class) {
            LitePal.context = context.getApplicationContext();
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * @param conditions the WHERE clause with ? placeholders, followed by the values for them
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /**
     * The database, with the table of {@code modelClass} created if it is not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        database.execSQL(sql.append(')').toString());
        return database;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The stored fields of a model: its own and its superclasses' up to LitePalSupport.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The model's own {@code id} field, or null if it has none.
     */
    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase("id")
                        && (field.getType() == long.class || field.getType() == int.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        } else if (type == double.class) {
            return "REAL";
        }
        return null;
    }

    public static ContentValues toValues(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == String.class) {
                values.put(name, (String) field.get(model));
            } else if (type == int.class) {
                values.put(name, field.getInt(model));
            } else if (type == long.class) {
                values.put(name, field.getLong(model));
            } else if (type == boolean.class) {
                values.put(name, field.getBoolean(model) ? 1 : 0);
            } else {
                values.put(name, field.getDouble(model));
            }
        }
        return values;
    }

    /**
     * Builds a model from the current row of {@code cursor}.
     */
    public static <T> T fromRow(Class<T> modelClass, Cursor cursor) throws Exception {
        T model = newInstance(modelClass);
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == int.class) {
                field.setInt(model, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(model, cursor.getLong(index));
            } else if (type == boolean.class) {
                field.setBoolean(model, cursor.getInt(index) != 0);
            } else {
                field.setDouble(model, cursor.getDouble(index));
            }
        }
        ((LitePalSupport) model).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        return model;
    }

    /**
     * Uses the no-argument constructor when there is one, otherwise the shortest constructor with
     * empty arguments; the stored fields are filled in afterwards.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> shortest = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (shortest == null || constructor.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = constructor;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // The default value of each parameter type: null, 0 or false.
            args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        shortest.setAccessible(true);
        return (T) shortest.newInstance(args);
    }
}
