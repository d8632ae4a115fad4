/*
 * Holds one query row as a case-insensitive column map, filled by FinalDb.toDbModel and read
 * through typed getters that convert whatever SQLite stored.
 */
package org.aiven.framework.controller.database.sqlite;

import java.util.Map;
import java.util.TreeMap;

/**
 * One result row: column name (any case) to the value SQLite gave (Long, Double, String, byte[] or
 * null). Getters answer "" or 0 for NULL and missing columns.
 */
public class DbModel {
    /**
     * CASE_INSENSITIVE_ORDER makes "NAME" and "name" one key; a later set under another case
     * replaces the value.
     */
    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void set(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        Object value = values.get(column);
        return value == null ? "" : value.toString();
    }

    public int getInt(String column) {
        Object value = values.get(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Text such as " 42 " parses as 42. "3.7" fails integer parsing and becomes 3 through the
        // double parse, while non-numeric text throws NumberFormatException.
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(value.toString());
        }
    }

    public double getDouble(String column) {
        Object value = values.get(column);
        if (value == null) {
            return 0;
        }
        // Non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    public float getFloat(String column) {
        return (float) getDouble(column);
    }
}
