package com.qb.adsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the ad events that wait to be reported, in a small SQLite table.
 */
public class DbMgr extends SQLiteOpenHelper {
    private static DbMgr instance;

    private DbMgr(Context context) {
        // Version 1; onUpgrade does nothing, so raising it keeps the existing table as it is.
        super(context, "qb_ad_events.db", null, 1);
    }

    /**
     * One helper per process, built on the application context so no activity is kept alive.
     */
    public static synchronized DbMgr getDataPersistence(Context context) {
        if (instance == null) {
            instance = new DbMgr(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so ordering by _id gives insertion order and deleting up
        // to an id drops only older events.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one event and answers how many are stored now. */
    public int insertEvent(String json) {
        ContentValues values = new ContentValues();
        values.put("data", json);
        values.put("created_at", System.currentTimeMillis());
        getWritableDatabase().insert("events", null, values);
        return count();
    }

    /**
     * The oldest events, at most limit: [0] is the id of the last one, [1] their JSON array; null
     * when none is stored.
     */
    public String[] loadEvents(int limit) {
        // Oldest first, so the events sent are the ones that have waited longest.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT _id, data FROM events ORDER BY _id ASC LIMIT ?", new String[]{String.valueOf(limit)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            StringBuilder sb = new StringBuilder("[");
            String lastId;
            do {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(c.getString(1));
                lastId = c.getString(0);
            } while (c.moveToNext());
            // The last id is what deleteEvents takes once this batch has been sent.
            return new String[]{lastId, sb.append(']').toString()};
        }
    }

    /** Drops the events up to and including the id and answers how many remain. */
    public int deleteEvents(String lastId) {
        getWritableDatabase().delete("events", "_id <= ?", new String[]{lastId});
        return count();
    }

    private int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "events");
    }
}
