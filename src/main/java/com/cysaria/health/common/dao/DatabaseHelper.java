/*
 * getInstance hands out one shared helper built on the application context. SQLiteOpenHelper calls
 * onCreate only for a database file with no stored version yet, so the seed rows below are written
 * once, into a new file.
 */
package com.cysaria.health.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens health_common.db, the database of areas and laboratories that CommonDataDao reads.
 * DatabaseInstaller may have copied a full copy of it in place; when no file exists yet,
 * onCreate makes the two tables and fills them with a small starting set.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "health_common.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /** Areas: id (the area code), parent id (0 for a province), name. */
    private static final Object[][] AREAS = {
            {110000, 0, "北京市"},
            {110100, 110000, "北京市"},
            {110101, 110100, "东城区"},
            {110102, 110100, "西城区"},
            {110105, 110100, "朝阳区"},
            {130000, 0, "河北省"},
            {130600, 130000, "保定市"},
            {130602, 130600, "竞秀区"},
            {310000, 0, "上海市"},
            {310100, 310000, "上海市"},
            {310101, 310100, "黄浦区"},
            {310104, 310100, "徐汇区"},
    };

    /** Laboratories: id, parent id (0 for a root), name, code, state. */
    private static final Object[][] LABORATORIES = {
            {1, 0, "内科", "internal", 1},
            {11, 1, "心血管内科", "cardiology", 1},
            {12, 1, "呼吸内科", "respiratory", 1},
            {2, 0, "外科", "surgery", 1},
            {21, 2, "骨科", "orthopedics", 1},
            {3, 0, "儿科", "pediatrics", 1},
            {31, 3, "小儿内科", "pediatric_internal", 1},
    };

    /**
     * Set only inside the synchronized getInstance and never reset.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived helper from holding on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps table creation from failing on a file that already has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS province_cities_areas ("
                + "id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS laboratory ("
                + "id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL, name TEXT, code TEXT, state INTEGER)");
        // Each row array binds to the placeholders in column order. Because id is the primary key,
        // a repeated id throws, and since onCreate runs inside the helper's transaction, no
        // partial seed is kept.
        for (Object[] area : AREAS) {
            db.execSQL("INSERT INTO province_cities_areas (id, parent_id, name) VALUES (?, ?, ?)", area);
        }
        for (Object[] laboratory : LABORATORIES) {
            db.execSQL("INSERT INTO laboratory (id, parent_id, name, code, state) VALUES (?, ?, ?, ?, ?)",
                    laboratory);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
