package com.cocos.analytics.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;

import java.util.List;

/**
 * 数据库: 事件记录和键值. Shared by the logger's threads, so every call holds the class lock.
 */
final class g {
    private static SQLiteDatabase database = null;

    static synchronized void a() {
        try {
            SQLiteDatabase db = CAAgent.getContext().openOrCreateDatabase(
                "cocos_analytics.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS event"
                       + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data BLOB)");
            db.execSQL("CREATE TABLE IF NOT EXISTS kv (k TEXT PRIMARY KEY, v TEXT)");
            database = db;
        } catch (Exception e) {
            // no context before CAAgent.init, or the file can't be opened: b() stays false
            com.cocos.analytics.c.b.a(e);
        }
    }

    static synchronized boolean b() {
        return database != null && database.isOpen();
    }

    static synchronized String a(String key) {
        try (Cursor cursor =
                 database.rawQuery("SELECT v FROM kv WHERE k = ?", new String[] {key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static synchronized void a(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        database.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static synchronized void a(String type, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        database.insert("event", null, values);
    }

    static synchronized long c() {
        return DatabaseUtils.queryNumEntries(database, "event");
    }

    /**
     * Adds the data of every event record to out, oldest first, and returns the last id read.
     */
    static synchronized long d(List<byte[]> out) {
        long last = 0;
        try (Cursor cursor = database.rawQuery("SELECT id, data FROM event ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                last = cursor.getLong(0);
                out.add(cursor.getBlob(1));
            }
        }
        return last;
    }

    /**
     * Deletes the event records up to the id that d(out) returned; later ones stay.
     */
    static synchronized void e(long last) {
        database.delete("event", "id <= ?", new String[] {String.valueOf(last)});
    }
}
