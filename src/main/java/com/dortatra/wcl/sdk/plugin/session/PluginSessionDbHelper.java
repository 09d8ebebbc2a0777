package com.dortatra.wcl.sdk.plugin.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the plugin session database and makes its one table, plugin_sessions: one row per
 * session, the notified and closed flags kept as the text "true" or "false".
 */
public class PluginSessionDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS plugin_sessions ("
            + "sessionId TEXT PRIMARY KEY, "
            + "userId TEXT, "
            + "title TEXT, "
            + "subtitle TEXT, "
            + "mimetype TEXT, "
            + "notified TEXT, "
            + "closed TEXT)";

    public PluginSessionDbHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS plugin_sessions");
        onCreate(db);
    }
}
