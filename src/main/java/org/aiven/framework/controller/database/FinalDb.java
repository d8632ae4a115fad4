/*
 * Maps annotated entity classes onto SQLite tables by reflection, turning objects into rows and
 * rows back into objects. create hands out one instance per database file. Each entity method
 * first calls checkTableExist, which builds the CREATE TABLE once per instance from idField,
 * columns and sqlType. Writes gather values through read and bind them as ? arguments. Reads go
 * through findBySql, which fills new instances via value, or through toDbModel for free-form SQL;
 * generated statements put table and column names in double quotes.
 */
package org.aiven.framework.controller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.aiven.framework.controller.database.sqlite.DbModel;
import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ORM over SQLite: an entity class is a table (@Table), its @Id field the autoincrement key and
 * every other instance field a column of the field's name. Floats and doubles are bound as their
 * decimal text, so the stored REAL equals that literal in later WHERE clauses.
 */
public class FinalDb {
    /**
     * Shared by all callers and keyed by the database file's full path, so two calls with the same
     * name get the same instance while its connection is open; create being synchronized guards
     * it.
     */
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    /**
     * Names of the tables this instance has already run CREATE TABLE IF NOT EXISTS for; the set is
     * also the lock that serializes table creation.
     */
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Resolves dbName to its file path and reuses the cached instance for that path. A missing or
     * closed one is replaced by a fresh MODE_PRIVATE connection, whose empty checkedTables makes
     * every table get checked again.
     */
    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = INSTANCES.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, finalDb);
        }
        return finalDb;
    }

    public void checkTableExist(Class<?> clazz) {
        String table = tableName(clazz);
        synchronized (checkedTables) {
            if (checkedTables.contains(table)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
            Field id = idField(clazz);
            sql.append('"').append(id.getAnnotation(Id.class).column()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(clazz)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            // Recorded only after execSQL returns, so a CREATE that throws is tried again on the
            // next call.
            checkedTables.add(table);
        }
    }

    /** INSERT; an entity whose id is set replaces the row with that id. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTableExist(clazz);
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        Field id = idField(clazz);
        Object idValue = read(id, entity);
        // A null, non-numeric or 0 id is left out of the column list so AUTOINCREMENT assigns the
        // key; the assigned key is not copied back into the entity.
        if (idValue instanceof Number && ((Number) idValue).longValue() != 0) {
            names.add(id.getAnnotation(Id.class).column());
            args.add(idValue);
        }
        // Every column is written, nulls included, so a replaced row takes all its values from
        // this entity.
        for (Field field : columns(clazz)) {
            names.add(field.getName());
            args.add(read(field, entity));
        }
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String name : names) {
            cols.append(cols.length() == 0 ? "" : ", ").append('"').append(name).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        // Example: id 7, name "a", w 72.5 gives INSERT OR REPLACE INTO "t" ("id", "name", "w")
        // VALUES (?, ?, ?) with arguments 7, "a", "72.5". An existing row with id 7 is deleted and
        // this one inserted.
        db.execSQL("INSERT OR REPLACE INTO \"" + tableName(clazz) + "\" (" + cols + ") VALUES (" + marks + ")",
                args.toArray());
    }

    /** UPDATE of every column of the row with the entity's id. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTableExist(clazz);
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Field field : columns(clazz)) {
            // Builds "name" = ?, "w" = ? with one argument per column in the same order; the id
            // argument is appended last to fill the single ? in the WHERE clause.
            set.append(set.length() == 0 ? "\"" : ", \"").append(field.getName()).append("\" = ?");
            args.add(read(field, entity));
        }
        Field id = idField(clazz);
        args.add(read(id, entity));
        // An id that matches no row updates nothing and raises no error; unlike save, no row is
        // inserted.
        db.execSQL("UPDATE \"" + tableName(clazz) + "\" SET " + set + " WHERE \""
                + id.getAnnotation(Id.class).column() + "\" = ?", args.toArray());
    }

    public <T> List<T> findAll(Class<T> clazz) {
        checkTableExist(clazz);
        // No ORDER BY is added, so rows come back in whatever order SQLite returns them.
        return findBySql(clazz, "SELECT * FROM \"" + tableName(clazz) + "\"");
    }

    /** args are bound, in order, to the ? marks in where. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        checkTableExist(clazz);
        // where is inserted as written after WHERE; e.g. where "name = ?" with argument "a"
        // selects the rows whose name column equals a.
        return findBySql(clazz, "SELECT * FROM \"" + tableName(clazz) + "\" WHERE " + where, args);
    }

    /** The first row, or null when there is none. */
    public DbModel findDbModelBySQL(String sql) {
        // Runs the SQL as given, with no table check and no bound arguments. The finally block
        // closes the cursor even when a read throws.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? toDbModel(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<DbModel> findDbModelListBySQL(String sql) {
        // An empty result gives an empty list, never null.
        List<DbModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(toDbModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean isFieldExist(Class<?> clazz, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName(clazz) + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public void addField(Class<?> clazz, String column, String sqlType) {
        // sqlType is used verbatim, e.g. addField(X.class, "w", "REAL"); checkedTables is left as
        // it is.
        db.execSQL("ALTER TABLE \"" + tableName(clazz) + "\" ADD COLUMN \"" + column + "\" " + sqlType);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    private <T> List<T> findBySql(Class<T> clazz, String sql, String... args) {
        List<T> list = new ArrayList<>();
        // columns returns a new list on each call, so appending the id field changes no shared
        // state. The id is matched by its @Id column name, the other fields by field name.
        List<Field> fields = columns(clazz);
        fields.add(idField(clazz));
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor that reflection can reach; reflective failures
                // surface as RuntimeException.
                T entity = clazz.newInstance();
                for (Field field : fields) {
                    Id id = field.getAnnotation(Id.class);
                    int index = cursor.getColumnIndex(id != null ? id.column() : field.getName());
                    // A column missing from the result (index -1) or holding NULL leaves the field
                    // at the constructor's value, so a narrower SELECT still fills the rest.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, value(cursor, index, field.getType()));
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

    /**
     * Picks the cursor getter from the Java field type, wrappers included. boolean comes from the
     * stored integer, so 1 reads true and 0 false. Any other type is read as text, so its field
     * must accept a String.
     */
    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getString(index);
    }

    private static DbModel toDbModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            // Uses each cell's own storage type: integers become Long, reals Double, text String,
            // blobs byte[] and NULL null. Each value is keyed by its result column name, e.g.
            // SELECT count(*) AS n gives key "n".
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = cursor.getString(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                default:
                    value = null;
            }
            model.set(cursor.getColumnName(i), value);
        }
        return model;
    }

    private static String tableName(Class<?> clazz) {
        // The class must carry @Table; only the annotation's name is used, never the class name.
        return clazz.getAnnotation(Table.class).name();
    }

    private static Field idField(Class<?> clazz) {
        // Looks only at fields declared on the class itself, not inherited ones, and takes the
        // first @Id found; setAccessible lets private fields be read and written.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @Id field");
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Skips static, transient, synthetic and @Id fields; every other declared field,
            // private ones included, becomes a column named exactly as the field.
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                    && !field.isAnnotationPresent(Id.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        // The floating types must be tested first: double is primitive and Double is a Number, so
        // the next test would give them INTEGER. boolean and Boolean map to INTEGER because read
        // stores them as 1 or 0; String and all other types get TEXT.
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    /** The field's value as bound into SQL: floats as their decimal text, booleans as 1/0. */
    private static Object read(Field field, Object entity) {
        try {
            Object value = field.get(entity);
            // Example: a double 72.5 is bound as "72.5" and true as 1L; integers, strings and null
            // pass through unchanged.
            if (value instanceof Float || value instanceof Double) {
                return String.valueOf(value);
            } else if (value instanceof Boolean) {
                return (Boolean) value ? 1L : 0L;
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
