// Stand-in for LitePal's org.litepal.FluentQuery: a query built step by step and run on a model's table.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    /**
     * @param conditions the WHERE clause with ? placeholders, followed by the values for them
     */
    FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            selectionArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    /**
     * @param column a column, optionally followed by "asc" or "desc", e.g. "id desc"
     */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase(modelClass).query(LitePal.tableName(modelClass), null,
                selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                result.add(LitePal.fromRow(modelClass, cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
