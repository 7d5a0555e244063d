/*
 * Keeps the SOS contact numbers in the SOS table of MyDbHandeler's database. Add inserts one
 * number, delet empties the table, and getList reads every row back as SosDto objects. Every
 * method opens a writable database through openDatabase and closes it before returning, so no
 * connection is held between calls.
 */
package com.info.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.MyDbHandeler;
import com.info.dto.SosDto;

import java.util.ArrayList;

/**
 * Stores the Help Me (SOS) contact numbers in "SOS_Table"; the same API as QuickCallService.
 * Each method opens and closes its own database.
 */
public class SosService {

    Context context;

    public SosService(Context c) {
        this.context = c;
    }

    private SQLiteDatabase openDatabase() {
        // The app's version code becomes the database version passed to MyDbHandeler; if the
        // package lookup fails it stays 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();
    }

    public void Add(SosDto obj) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("contactNo", obj.getContactNo());
        // insert returns the new row id, or -1 if the row could not be written; the value is only
        // logged, not returned.
        long value = db.insert(MyDbHandeler.TABLE_SOS, null, values);
        Log.e("Insert", value + "");
        db.close();
    }

    public void delet() {
        SQLiteDatabase db = openDatabase();
        // A null where clause deletes every row, so the whole list has to be written again with
        // Add after this.
        db.delete(MyDbHandeler.TABLE_SOS, null, null);
        db.close();
    }

    /** Every row in insertion order, empty numbers included; never null. */
    public ArrayList<SosDto> getList() {
        ArrayList<SosDto> list = new ArrayList<SosDto>();
        SQLiteDatabase db = openDatabase();
        // A null column array reads every column, so both "id" and "contactNo" can be looked up by
        // name below.
        Cursor c = db.query(MyDbHandeler.TABLE_SOS, null, null, null, null, null, "id");
        while (c.moveToNext()) {
            SosDto obj = new SosDto();
            obj.setId(c.getInt(c.getColumnIndex("id")));
            obj.setContactNo(c.getString(c.getColumnIndex("contactNo")));
            list.add(obj);
        }
        c.close();
        db.close();
        return list;
    }
}
