/*
 * Fills a SQLite table from the JSON area list bundled in assets. insert2DB creates the table if
 * it is absent, then inside one transaction deletes every row and inserts one row per area. The
 * database is closed either way, and the preference flag changes only after a load that did not
 * throw.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.assets.AssetsUtils;
import com.quaralix.czddzc.bean.Str;

/**
 * 城市表初始化：assets/Str.AMAP_AREA（[{adcode, name, citycode, level, parent, lng, lat}, ...]）写入 Str.SQL_DB_NAME 的
 * Str.SQL_TABLE_NAME 表，然后清除 "user" 中的 "initDB" 标记
 */
public class DbInitializer {

    private final Context context;

    public DbInitializer(Context context) {
        this.context = context;
    }

    public void insert2DB() {
        JSONArray areas = JSON.parseArray(AssetsUtils.getFromAssets(context, Str.AMAP_AREA));
        SQLiteDatabase db = context.openOrCreateDatabase(Str.SQL_DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Str.SQL_TABLE_NAME
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, adcode TEXT, name TEXT, citycode TEXT, level TEXT, parent TEXT, lng REAL, lat REAL)");
            db.beginTransaction();
            try {
                // The delete runs inside the same transaction as the inserts, so a failed load
                // rolls back to the previous rows instead of leaving the table half filled.
                db.delete(Str.SQL_TABLE_NAME, null, null);
                for (int i = 0; i < areas.size(); i++) {
                    JSONObject area = areas.getJSONObject(i);
                    // Values are bound as arguments, so quotes in a name cannot break the
                    // statement; a missing key binds null.
                    db.execSQL("INSERT INTO " + Str.SQL_TABLE_NAME + " (adcode, name, citycode, level, parent, lng, lat)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{area.getString("adcode"), area.getString("name"),
                            area.getString("citycode"), area.getString("level"), area.getString("parent"),
                            area.getDouble("lng"), area.getDouble("lat")});
                }
                // Without this call endTransaction rolls back, so an exception in the loop leaves
                // the old contents.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
        // Reached only when the load did not throw, so after a failure the flag keeps its old
        // value.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("initDB", false).commit();
    }
}
