/*
 * Creates and versions the SQLite database named "download" that DownloadDao uses, with one table
 * of per-URL totals and one of per-segment progress. The schema version is 4, and any upgrade
 * drops both tables and recreates them, discarding every saved resume record.
 */
package com.tormevex.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static String dbName = "download";

    public DownloadDbHelper(Context context) {
        super(context, dbName, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadfile (id integer primary key autoincrement, downpath varchar(100), threadcount INTEGER, length INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadthread (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, startPos INTEGER, length INTEGER, downlength INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS downloadfile");
        db.execSQL("DROP TABLE IF EXISTS downloadthread");
        onCreate(db);
    }
}
