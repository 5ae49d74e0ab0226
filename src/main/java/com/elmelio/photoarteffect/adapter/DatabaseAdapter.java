/*
 * createDatabase is the only entry point. Opening the database for writing makes SQLiteOpenHelper
 * create the version 1 file and call onCreate once.
 */
package com.elmelio.photoarteffect.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. Nothing queries it yet, so it holds no tables.
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "PhotoArtEffect.db";

    public DatabaseAdapter(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Creates the database file if it is not there yet.
     */
    public void createDatabase() {
        // Creates the file on first use, which is the point at which onCreate runs.
        getWritableDatabase();
        // Closed at once because only the file is needed; a later getWritableDatabase reopens it.
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
