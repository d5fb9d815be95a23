/*
 * Keeps the rows of greenDAO tables across a schema change. migrate builds one DaoConfig per DAO
 * class and copies every existing table into a "_TEMP" snapshot. It then lets the callback drop
 * and recreate all tables, and for each snapshot inserts the columns that the new layout still
 * has. Finally it drops the snapshot. tableExists and columnsOf decide which tables and columns
 * take part.
 */
package com.dalterex.app.core.fw.db;

import android.database.Cursor;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Carries the rows of the listed greenDAO tables over a schema upgrade: each table is copied to a
 * temporary table, all tables are dropped and created again in the new layout, and the columns
 * that both layouts have are copied back (new columns of a primitive type start at 0).
 */
public class MigrationHelper {
    private static final String TAG = "MigrationHelper";
    /**
     * A table named X is snapshotted as X_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    /** Drops and creates the tables of the schema. */
    public interface MigrationCallback {
        void createAllTables(Database db, boolean ifNotExists);

        void dropAllTables(Database db, boolean ifExist);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            String table = config.tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Removes a snapshot left from an earlier run, since CREATE TABLE AS fails when the
            // name already exists.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // CREATE TABLE AS copies rows and column names but no keys or constraints, which is
            // enough for copying back.
            db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
        }
        // Dropping must come first because createAllTables is called with ifNotExists false and
        // fails on any table still present.
        callback.dropAllTables(db, true);
        callback.createAllTables(db, false);
        for (DaoConfig config : configs) {
            String table = config.tablename;
            String temp = table + TEMP_SUFFIX;
            // A table that did not exist before the upgrade has no snapshot and starts empty.
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = columnsOf(db, temp);
            List<String> into = new ArrayList<>();
            List<String> values = new ArrayList<>();
            boolean anyKept = false;
            for (Property property : config.properties) {
                String column = property.columnName;
                // Columns match by name. Example: old columns _id, KEY, SIZE and a new int
                // property STATUS give INSERT (_id,KEY,SIZE,STATUS) SELECT _id,KEY,SIZE,0. A new
                // non-primitive column is left out and takes the column default.
                if (oldColumns.contains(column)) {
                    into.add("\"" + column + "\"");
                    values.add("\"" + column + "\"");
                    anyKept = true;
                } else if (property.type.isPrimitive()) {
                    // A new NOT NULL column starts at 0 in the rows carried over.
                    into.add("\"" + column + "\"");
                    values.add("0");
                }
            }
            // When no old column matches, nothing is copied and the snapshot is simply dropped.
            if (anyKept) {
                try {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", into) + ") SELECT "
                            + String.join(",", values) + " FROM \"" + temp + "\"");
                } catch (Exception e) {
                    LogUtils.logErrorException(TAG, e);
                    // On failure the DROP below is skipped, so the snapshot with the old rows
                    // stays in the database.
                    continue;
                }
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            // COUNT(*) always yields one row, so the result depends on whether it is above 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 fetches no rows, yet the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
