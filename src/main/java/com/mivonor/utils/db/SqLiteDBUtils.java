/*
 * Copies DbHelper's current database into its own static field when init is called; later changes
 * there are not followed.
 */
package com.mivonor.utils.db;

import android.database.sqlite.SQLiteDatabase;

public class SqLiteDBUtils {
    public static SQLiteDatabase database;

    public static void init() {
        database = DbHelper.database;
    }
}
