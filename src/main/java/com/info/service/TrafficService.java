package com.info.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.info.dbHandl.DBhelper;
import com.info.dbHandl.MyDbHandeler;
import com.info.dto.ImageDto;

import java.util.ArrayList;

/**
 * Report store: pending reports in "ImageTable", reports already sent in "complaint" (both in
 * MyDbHandeler's database). Each method opens and closes its own database.
 */
public class TrafficService {

    Context context;

    public TrafficService(Context c) {
        this.context = c;
    }

    private SQLiteDatabase openDatabase() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();
    }

    /** Removes every pending report. */
    public void DeleteAllCorp() {
        SQLiteDatabase db = openDatabase();
        db.delete(MyDbHandeler.DATABASE_Image_TABLE, null, null);
        db.close();
    }

    /** The user's sent reports, newest first; never null. Text columns come back as "" when empty. */
    public ArrayList<ImageDto> ListSendedComplaint(String userId) {
        ArrayList<ImageDto> list = new ArrayList<ImageDto>();
        if (userId == null) {
            return list;
        }
        SQLiteDatabase db = openDatabase();
        Cursor c = db.query(MyDbHandeler.TABLE_COMPLAINT, null, DBhelper.USER_ID + "=?",
                new String[]{userId}, null, null, DBhelper.ID + " DESC");
        while (c.moveToNext()) {
            ImageDto obj = new ImageDto();
            obj.setId(c.getInt(c.getColumnIndex(DBhelper.ID)));
            obj.setDescription(text(c, "Description"));
            obj.setCorpDate(text(c, "CorpDate"));
            obj.setCorpTime(text(c, "CorpTime"));
            obj.setLat(text(c, "lat"));
            obj.setLongi(text(c, "longi"));
            obj.setComplaintid(text(c, "Complaintid"));
            list.add(obj);
        }
        c.close();
        db.close();
        return list;
    }

    public void DeleteSendedComplaint(int id) {
        SQLiteDatabase db = openDatabase();
        db.delete(MyDbHandeler.TABLE_COMPLAINT, DBhelper.ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
