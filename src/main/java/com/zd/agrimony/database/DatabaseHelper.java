package com.zd.agrimony.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Local chat history with one healer: one table per healer in a shared database file. Each row
 * holds the message key, the sent text or the received text (the other left empty) and the tick
 * state of a sent message.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    public static final String DATABASE_NAME = "ChatHistory.db";
    public static final String COL_1 = "TimeStamp";
    public static final String COL_2 = "SentMsg";
    public static final String COL_3 = "ReceivedMsg";
    public static final String COL_4 = "SentInd";
    private final String TABLE_NAME;

    public DatabaseHelper(Context context, String healerId) {
        super(context, DATABASE_NAME, null, 1);
        // Only letters, digits and '_' may reach the SQL text of the table name.
        TABLE_NAME = "Chat_" + healerId.replaceAll("[^A-Za-z0-9_]", "_");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_1 + " TEXT, " + COL_2 + " TEXT, "
                + COL_3 + " TEXT, " + COL_4 + " INTEGER)");
    }

    public boolean insertData(String timeStamp, String sentMsg, String receivedMsg, int sentInd) {
        Log.d(TAG, "insertData: " + timeStamp);
        ContentValues values = new ContentValues();
        values.put(COL_1, timeStamp);
        values.put(COL_2, sentMsg);
        values.put(COL_3, receivedMsg);
        values.put(COL_4, sentInd);
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    /**
     * Columns 0..3: TimeStamp, SentMsg, ReceivedMsg, SentInd, in the order the rows were stored.
     */
    public Cursor getAllData() {
        return getWritableDatabase().rawQuery("SELECT " + COL_1 + ", " + COL_2 + ", " + COL_3 + ", " + COL_4
                + " FROM " + TABLE_NAME + " ORDER BY rowid", null);
    }

    public boolean updateStatus(String id, int sentInd) {
        Log.d(TAG, "updateStatus: " + id + " -> " + sentInd);
        ContentValues values = new ContentValues();
        values.put(COL_4, sentInd);
        return getWritableDatabase().update(TABLE_NAME, values, COL_1 + " = ?", new String[]{id}) > 0;
    }

    public void deleteTable() {
        Log.d(TAG, "deleteTable: " + TABLE_NAME);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }
}
