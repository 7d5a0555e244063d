/*
 * Stores incident reports in two tables of MyDbHandeler's database. AddCorp queues a report as
 * pending, ListCorp reads the queue back, and MoveCorpToComplaint copies one pending row into the
 * complaint table with the server's complaint number and deletes it from the queue, both in one
 * transaction. ListSendedComplaint reads one user's sent reports and attaches a small bitmap
 * decoded from each report's image file; DeleteSendedComplaint removes one. report and text share
 * the cursor reading, and each public method opens and closes its own database.
 */
package com.info.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.info.dbHandl.DBhelper;
import com.info.dbHandl.MyDbHandeler;
import com.info.dto.ImageDto;
import com.info.neighbourhoodfirst.CommanFunction;

import java.io.File;
import java.util.ArrayList;

/**
 * Report store: pending reports in "ImageTable", reports already sent in "complaint" (both in
 * MyDbHandeler's database). Each method opens and closes its own database.
 */
public class TrafficService {

    /**
     * Used both as the INSERT target and as the SELECT source in MoveCorpToComplaint, so each name
     * must be a column in both tables; a new report field has to be added here and to both table
     * schemas.
     */
    private static final String COLUMNS = "Description, CorpDate, CorpTime, lat, longi, ImageName, ContactInfo, VideoName, AudioName, UserId, TownCityId, CateId";

    Context context;

    public TrafficService(Context c) {
        this.context = c;
    }

    private SQLiteDatabase openDatabase() {
        // The package version code is the database version handed to MyDbHandeler; it is 0 if the
        // lookup fails.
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

    /** Stores a report as pending; returns its row id. */
    public long AddCorp(ImageDto dto) {
        ContentValues values = new ContentValues();
        values.put("Description", dto.getDescription());
        values.put("CorpDate", dto.getCorpDate());
        values.put("CorpTime", dto.getCorpTime());
        values.put("lat", dto.getLat());
        values.put("longi", dto.getLongi());
        values.put("ImageName", dto.getImageName());
        values.put("ContactInfo", dto.getContactInfo());
        values.put("VideoName", dto.getVideoName());
        values.put("AudioName", dto.getAudioName());
        values.put("UserId", dto.getUserId());
        values.put("TownCityId", dto.getTownCityId());
        values.put("CateId", dto.getCateId());
        SQLiteDatabase db = openDatabase();
        // The row id, or -1 if the insert failed; callers get it unchanged.
        long id = db.insert(MyDbHandeler.DATABASE_Image_TABLE, null, values);
        db.close();
        return id;
    }

    /** The columns both tables share, read from the cursor's current row. */
    private static ImageDto report(Cursor c) {
        ImageDto obj = new ImageDto();
        // The id is read as an int; the other shared columns go through text, so a SQL NULL comes
        // back as "".
        obj.setId(c.getInt(c.getColumnIndex(DBhelper.ID)));
        obj.setDescription(text(c, "Description"));
        obj.setCorpDate(text(c, "CorpDate"));
        obj.setCorpTime(text(c, "CorpTime"));
        obj.setLat(text(c, "lat"));
        obj.setLongi(text(c, "longi"));
        return obj;
    }

    /** Every pending report, oldest first. */
    public ArrayList<ImageDto> ListCorp() {
        ArrayList<ImageDto> list = new ArrayList<ImageDto>();
        SQLiteDatabase db = openDatabase();
        // A null column array reads every column, which report and the extra getters below need to
        // find each column by name.
        Cursor c = db.query(MyDbHandeler.DATABASE_Image_TABLE, null, null, null, null, null, DBhelper.ID);
        while (c.moveToNext()) {
            ImageDto obj = report(c);
            obj.setImageName(text(c, "ImageName"));
            obj.setContactInfo(text(c, "ContactInfo"));
            obj.setVideoName(text(c, "VideoName"));
            obj.setAudioName(text(c, "AudioName"));
            obj.setUserId(text(c, "UserId"));
            obj.setTownCityId(text(c, "TownCityId"));
            obj.setCateId(text(c, "CateId"));
            list.add(obj);
        }
        c.close();
        db.close();
        return list;
    }

    /** Moves a pending report to the sent ones, under the complaint number the server gave it. */
    public void MoveCorpToComplaint(int id, String complaintId) {
        SQLiteDatabase db = openDatabase();
        // If either statement throws, endTransaction runs without setTransactionSuccessful and
        // both are rolled back, so a report never ends up in both tables or in neither.
        db.beginTransaction();
        try {
            // The two ? are bound in order: complaintId becomes the constant selected into
            // Complaintid, and id picks the pending row. If no pending row has that id, nothing is
            // copied and the delete below removes nothing.
            db.execSQL("INSERT INTO " + MyDbHandeler.TABLE_COMPLAINT + " (" + COLUMNS + ", Complaintid) SELECT " + COLUMNS
                    + ", ? FROM " + MyDbHandeler.DATABASE_Image_TABLE + " WHERE " + DBhelper.ID + "=?", new Object[]{complaintId, id});
            db.delete(MyDbHandeler.DATABASE_Image_TABLE, DBhelper.ID + "=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            // Runs even when the SQL throws, so the database is closed in every case while the
            // exception still propagates.
            db.endTransaction();
            db.close();
        }
    }

    /** The user's sent reports, newest first; never null. Text columns come back as "" when empty. */
    public ArrayList<ImageDto> ListSendedComplaint(String userId) {
        ArrayList<ImageDto> list = new ArrayList<ImageDto>();
        // A null user id returns the empty list before any database work.
        if (userId == null) {
            return list;
        }
        SQLiteDatabase db = openDatabase();
        Cursor c = db.query(MyDbHandeler.TABLE_COMPLAINT, null, DBhelper.USER_ID + "=?",
                new String[]{userId}, null, null, DBhelper.ID + " DESC");
        while (c.moveToNext()) {
            ImageDto obj = report(c);
            obj.setComplaintid(text(c, "Complaintid"));
            String imageName = text(c, "ImageName");
            // A row with no image name gets a null bitmap; otherwise the path comes from
            // CommanFunction.getFileLocation, and thumbnail also gives null when that file is
            // missing.
            obj.setImgBitMap(imageName.length() == 0 ? null : thumbnail(CommanFunction.getFileLocation(context, imageName)));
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

    /** The picture in the file, cut down to about 90 px; null when there is none. */
    public static Bitmap thumbnail(File file) {
        // A null or missing file yields null without decoding.
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int scale = 1;
        // Doubles the scale while one more halving still leaves both sides at 90 px or more. For a
        // 1000x800 image: 500x400 gives 2, 250x200 gives 4, 125x100 gives 8, then 62x50 stops, so
        // the image decodes at about 125x100.
        while (options.outWidth / (scale * 2) >= 90 && options.outHeight / (scale * 2) >= 90) {
            scale *= 2;
        }
        // Fresh options reset inJustDecodeBounds to false, so this second pass decodes pixels at
        // the power-of-two sample size.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static String text(Cursor c, String column) {
        // getString gives null for a SQL NULL; mapping it to "" lets callers use length() and
        // equals without null checks.
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
