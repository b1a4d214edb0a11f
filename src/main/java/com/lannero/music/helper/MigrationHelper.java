/*
 * Called with the DAO classes whose tables changed, it works in two passes. First, for each class,
 * it saves the existing rows into a temporary table, then drops and recreates the table through
 * the DAO's static methods. Second, once every table exists again, it copies back the columns that
 * the old and new forms share and drops the temporary table. Columns missing from the new form are
 * lost, and new columns start with their default. Tables that did not exist before are just
 * created.
 */
package com.lannero.music.helper;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given tables across a schema change: each existing table is copied to a
 * temporary table, the tables are dropped and created in their new form, and the columns both
 * forms share are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Tables whose rows were saved; only these are restored in the second pass.
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                // Clears a temporary table with the same name left in this connection by an
                // earlier run.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                // A temporary table belongs to this database connection only, so both passes must
                // run on the same db.
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
            // greenDAO's generated dropTable takes an ifExists flag and createTable an ifNotExists
            // flag. Dropping with true cannot fail on a missing table, and creating with false
            // expects the table gone.
            callStatic(daoClass, "dropTable", true, db);
            callStatic(daoClass, "createTable", false, db);
        }
        // Restoring starts only after every table has been recreated.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!saved.contains(config.tablename)) {
                continue;
            }
            String temp = config.tablename + "_TEMP";
            List<String> oldColumns = columns(db, temp);
            List<String> common = new ArrayList<>();
            // Columns follow the new form: an old A, B, C and a new A, C, D copy A and C, and D
            // gets its default.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String list = TextUtils.join(",", common);
                // INSERT OR REPLACE lets a copied row overwrite any row with the same key.
                db.execSQL("INSERT OR REPLACE INTO \"" + config.tablename + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            // Dropped even when no column was shared, so those rows are gone.
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            // An empty cursor or a count of 0 both mean the table is absent.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    /** Runs the DAO's static createTable or dropTable, as DfDevOpenHelper does for single tables. */
    private static void callStatic(Class<?> daoClass, String method, boolean flag, Database db) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            // Any reflection failure, including an exception inside the DAO method, becomes an
            // unchecked exception naming the class and method, which ends the migration.
            throw new IllegalStateException(daoClass.getSimpleName() + "." + method, e);
        }
    }
}
