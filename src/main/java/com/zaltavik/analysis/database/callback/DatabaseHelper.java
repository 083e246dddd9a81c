/*
 * Opens the database through SQLiteOpenHelper and runs the two table statements from ValueLoader,
 * both when the file is first created and when it is upgraded from any version below DB_VERSION.
 */
package com.zaltavik.analysis.database.callback;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavik.analysis.database.DatabaseConstants;
import com.zaltavik.analysis.strings.ValueLoader;

/**
 * 数据库初始化
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The version given here is compared with the one stored in the file on the first
     * getReadableDatabase or getWritableDatabase call, and that comparison is what decides whether
     * onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only stores older than DB_VERSION get their tables here; any later schema change needs
        // its own branch.
        if (oldVersion < DatabaseConstants.DB_VERSION) {
            createTables(db);
        }
    }

    /**
     * The statements run in a fixed order, first then second, on the connection that
     * SQLiteOpenHelper passed in.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(ValueLoader.FIRST_TABLE_SQL);
        db.execSQL(ValueLoader.SECOND_TABLE_SQL);
    }

    @Override
    public void close() {
        super.close();
    }

    private void reserved() {

    }
}
