/*
 * Opens the private czsdk.db database and creates its account and order tables if absent. The
 * database sits in a public static field that SdkCore and the tests read directly.
 */
package com.mivonor.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** One database shared by all helpers: open() takes a reference and close() gives it back. */
public class DbHelper {
    public static SQLiteDatabase database;
    private final Context context;

    public DbHelper(Context context) {
        this.context = context;
    }

    public void open() {
        // Opening while the database is already open only adds a reference. Each open then needs
        // its own close before the last close really shuts the database.
        if (database != null && database.isOpen()) {
            database.acquireReference();
            return;
        }
        database = context.openOrCreateDatabase("czsdk.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps the existing tables and rows when a new connection opens.
        database.execSQL("CREATE TABLE IF NOT EXISTS account_table (account TEXT, password TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS order_table (orderId TEXT PRIMARY KEY, productId TEXT, money REAL)");
    }

    public void close() {
        database.close();
    }
}
