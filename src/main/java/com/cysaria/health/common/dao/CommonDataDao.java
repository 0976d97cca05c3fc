/*
 * Singleton read access to the bundled SQLite data through DatabaseHelper, built with
 * CommonApplication's instance, so the Application must already exist. The list queries return
 * laboratory or province_cities_areas rows whose parent_id matches, with 0 marking the top level;
 * the lookups by code or id return one object or null. close releases the helper and clears the
 * singleton, so the next getInstance builds a new DAO.
 */
package com.cysaria.health.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.widget.pickerview.area.Area;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;

import java.util.ArrayList;
import java.util.List;

public class CommonDataDao {

    /**
     * Cleared by close; rebuilt lazily by getInstance.
     */
    private static CommonDataDao instance;
    private DatabaseHelper dbHelper;

    private CommonDataDao() {
        dbHelper = DatabaseHelper.getInstance(CommonApplication.getInstance());
    }

    /**
     * Static synchronized, so concurrent first calls build only one DAO.
     */
    public synchronized static CommonDataDao getInstance() {
        if (instance == null) {
            instance = new CommonDataDao();
        }
        return instance;
    }

    public synchronized List<Laboratory> getLaboratoryRoots() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<Laboratory> laboratories = new ArrayList<>();
        // If the database is not open, an empty list is returned instead of an error.
        if (database.isOpen()) {
            String selection = "parent_id =?";
            // An empty projection array, like null, selects every column, so getColumnIndex finds
            // all the fields read below.
            Cursor cursor = database.query("laboratory", new String[0],
                    selection, new String[]{"0"}, null, null, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int pid = cursor.getInt(cursor.getColumnIndex("parent_id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                laboratories.add(new Laboratory(name, id, pid, code, state));
            }
            cursor.close();
        }
        return laboratories;
    }

    public synchronized List<Laboratory> getLaboratoryChildren(int parentId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<Laboratory> laboratories = new ArrayList<>();
        if (database.isOpen()) {
            String selection = "parent_id =?";
            Cursor cursor = database.query("laboratory", new String[0],
                    selection, new String[]{String.valueOf(parentId)}, null, null, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                // parent_id is taken from the argument rather than the row, since every matched
                // row carries that value.
                laboratories.add(new Laboratory(name, id, parentId, code, state));
            }
            cursor.close();
        }
        return laboratories;
    }

    @Nullable
    public synchronized Laboratory getLaboratoryByCode(String code) {
        // An empty or null code returns null without touching the database.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Laboratory laboratory = null;
        if (database.isOpen()) {
            String selection = "code =? ";
            Cursor cursor = database.query("laboratory", new String[0],
                    selection, new String[]{code}, null, null, null);
            // Only the first matching row is read if several rows share the code.
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int pid = cursor.getInt(cursor.getColumnIndex("parent_id"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                cursor.close();
                database.close();
                laboratory = new Laboratory(name, id, pid, code, state);
            } else {
                cursor.close();
                database.close();
            }
        }
        return laboratory;
    }

    @Nullable
    public synchronized Area getAreaById(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Area area = null;
        if (database.isOpen()) {
            String selection = "id =? ";
            // Null projection selects all columns; only name and parent_id are read.
            Cursor cursor = database.query("province_cities_areas", null,
                    selection, new String[]{areaId}, null, null, null);
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int pid = cursor.getInt(cursor.getColumnIndex("parent_id"));
                cursor.close();
                database.close();
                // The id is parsed from the argument rather than read from the row, for example
                // "12" gives 12; a non-numeric string that still matched would throw
                // NumberFormatException here.
                int id = Integer.valueOf(areaId);
                area = new Area(name, id, pid);
            } else {
                cursor.close();
                database.close();
            }
        }
        return area;
    }

    public synchronized List<Area> getAreaRoots() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<Area> areas = new ArrayList<>();
        if (database.isOpen()) {
            // Top-level areas are the rows with parent_id 0.
            String selection = "parent_id =?";
            Cursor cursor = database.query("province_cities_areas", new String[0],
                    selection, new String[]{"0"}, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int pid = cursor.getInt(cursor.getColumnIndex("parent_id"));
                areas.add(new Area(name, id, pid));
            }
            cursor.close();
        }
        return areas;
    }

    public synchronized List<Area> getAreaChildren(int parentId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<Area> areas = new ArrayList<>();
        if (database.isOpen()) {
            String selection = "parent_id =?";
            Cursor cursor = database.query("province_cities_areas", new String[0],
                    selection, new String[]{String.valueOf(parentId)}, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // parent_id comes from the argument, since every matched row has it.
                areas.add(new Area(name, id, parentId));
            }
            cursor.close();
        }
        return areas;
    }

    /**
     * A null helper is skipped, but the singleton is cleared in every case.
     */
    public synchronized void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        instance = null;
    }
}
