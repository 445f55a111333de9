// Stand-in for LitePal's org.litepal.crud.LitePalSupport: the base class of models stored in their own SQLite table.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
    /**
     * The row id, 0 while the model is not stored.
     */
    private long baseObjId;

    /**
     * Inserts the model, or updates its row if it is already stored.
     *
     * @return true when the row was written
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase(getClass());
            String table = LitePal.tableName(getClass());
            if (baseObjId > 0) {
                return db.update(table, LitePal.toValues(this), "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, LitePal.toValues(this));
            if (id == -1) {
                return false;
            }
            assignId(id);
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the model's row.
     *
     * @return the number of rows deleted, 0 if the model was not stored
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase(getClass()).delete(LitePal.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        assignId(0);
        return rows;
    }

    /**
     * Sets the row id, and the model's own id field if it has one.
     */
    public void assignId(long id) {
        baseObjId = id;
        Field idField = LitePal.idField(getClass());
        if (idField == null) {
            return;
        }
        try {
            if (idField.getType() == int.class) {
                idField.setInt(this, (int) id);
            } else {
                idField.setLong(this, id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
