/*
 * Keeps quick-call contact numbers in Quick_call_Table through MyDbHandeler. Each method looks up
 * the app's version code, which falls back to 0 if the lookup fails, and passes it as the database
 * version. It then opens a new handler, does one insert, delete or query, and closes the database.
 * getList and getListFinal differ only in whether rows with an empty number are returned.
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

public class QuickCallService {

    Context context;

    public QuickCallService(Context c) {
        this.context = c;
    }

    /**
     * Only contactNo is written; the id read back by the list methods is left to the table.
     */
    public void Add(SosDto obj) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyDbHandeler dbhandler = new MyDbHandeler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contactNo", obj.getContactNo());
        // The row id from insert, or -1 on failure, is only logged.
        long value = db.insert("Quick_call_Table", null, values);
        Log.e("Insert", value + "");
        db.close();
    }

    public void delet() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyDbHandeler dbhandler = new MyDbHandeler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        // A null where clause removes every stored number, and nothing is returned to the caller.
        db.delete("Quick_call_Table", null, null);
        Log.e("Insert", "Yes");
        db.close();
    }


    /**
     * Returns all rows, including ones whose contactNo is empty. When the table is empty,
     * moveToFirst fails and the list comes back empty. The order is whatever the query returns,
     * because no ORDER BY is given.
     */
    public ArrayList<SosDto> getList() {
        ArrayList<SosDto> list = new ArrayList<SosDto>();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyDbHandeler dbhandler = new MyDbHandeler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();


        Cursor c = db.query("Quick_call_Table", null, null, null,
                null, null, null);
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                SosDto obj = new SosDto();
                obj.setId(c.getInt(c.getColumnIndex("id")));
                obj.setContactNo(c.getString(c.getColumnIndex("contactNo")));
                list.add(obj);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Same loop as getList, but the raw query keeps only rows whose contactNo is not the empty
     * string. In SQL a NULL contactNo also fails the != comparison, so those rows are dropped as
     * well.
     */
    public ArrayList<SosDto> getListFinal() {

        ArrayList<SosDto> list = new ArrayList<SosDto>();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyDbHandeler dbhandler = new MyDbHandeler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getReadableDatabase();
        String query = "SELECT * FROM " + "Quick_call_Table" + " where contactNo!=''";
        Log.e("SQL :", query);
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                SosDto obj = new SosDto();
                obj.setId(c.getInt(c.getColumnIndex("id")));
                obj.setContactNo(c.getString(c.getColumnIndex("contactNo")));
                list.add(obj);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }
}
