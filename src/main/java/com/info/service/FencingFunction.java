/*
 * Stores geofence points and one pending message in SQLite through GpsDBhandler, and tests whether
 * a point lies inside a polygon. Each database method looks up the app's version code, builds a
 * new handler, opens a database, does one insert, query or delete, then closes it, so nothing is
 * kept open between calls. addInfo, getFencing, getFencingToDraw and deletAll work on geofencingtb
 * rows holding an id and a lat_long string. addSendMessage, getValue and deletAllMessage work on
 * message_send rows. IsPointInPolygon is static and needs no Context.
 */
package com.info.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.GpsDBhandler;
import com.info.dto.LatLong;

import java.util.ArrayList;

public class FencingFunction {

    /**
     * Used by every database method, both for the package manager lookup and to build
     * GpsDBhandler; IsPointInPolygon never reads it.
     */
    public Context context;

    public FencingFunction(Context context) {
        this.context = context;
    }

    // Ray casting: toggles on every polygon edge crossed by a ray from the point
    public static boolean IsPointInPolygon(ArrayList<LatLong> poly, LatLong point) {


        // j trails i by one and starts at the last vertex, so each pass tests edge (j, i) and the
        // first pass closes the ring from the last vertex back to the first; an empty list skips
        // the loop and returns false.
        int    i, j;
        boolean c = false;
        for (i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            // Latitude plays the role of y. The half-open test (lat of one end <= point lat < lat
            // of the other) counts a vertex lying on the ray's latitude only once, and it rejects
            // edges whose two ends share a latitude, so the division below never has a zero
            // denominator.
            if ((poly.get(i).getLat() <= point.getLat() && point.getLat() < poly.get(j).getLat()) ||
                    (poly.get(j).getLat() <= point.getLat() && point.getLat() < poly.get(i).getLat())) {
                // Finds the longitude where the edge meets the point's latitude, and toggles only
                // for crossings at a greater longitude. Example: square A(0,0), B(0,10), C(10,10),
                // D(10,0) and point (5,5): edge D-A meets at 0 (no toggle), edge B-C meets at 10
                // (toggle), the two flat edges are skipped, so the result is true; point (5,15)
                // toggles on no edge and gives false.
                if (point.getLon() < (poly.get(j).getLon() - poly.get(i).getLon()) * (point.getLat() - poly.get(i).getLat()) / (poly.get(j).getLat() - poly.get(i).getLat()) + poly.get(i).getLon()) {
                    c = !c;
                }
            }
        }

        return c;
    }


    public void addInfo(LatLong latLongFencing) {
        // The version code becomes the database version; if the package lookup fails, it stays 0
        // and only a stack trace is printed.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        GpsDBhandler dbhandler = new GpsDBhandler(context, "LakDBLatLongNeighbourhood", null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", latLongFencing.getId());
        Log.e("lat long in add", latLongFencing.getLatlong());
        values.put("lat_long", latLongFencing.getLatlong());
        // insert returns the new row id, or -1 on failure; the value is only logged and the caller
        // gets no result.
        long value = db.insert("geofencingtb", null, values);
        Log.e("Data inserted ", value + "");
        db.close();
    }


    public void addSendMessage(String message) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        GpsDBhandler dbhandler = new GpsDBhandler(context, "LakDBLatLongNeighbourhood", null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", message);
        long value = db.insert("message_send", null, values);

        Log.e("Data inserted ", value +message);
        db.close();
    }


    /**
     * Returns the message column of the first message_send row, or "false" when the query returns
     * no rows; any later rows are ignored.
     */
    public String getValue() {
        String s = "false";
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GpsDBhandler dbhandler = new GpsDBhandler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getReadableDatabase();
        String query = "SELECT * FROM " + "message_send";
        Log.e("SQL :", query);
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            s = c.getString(c.getColumnIndex("message"));
            Log.e("send in get", s);
        }
        db.close();
        c.close();
        return s;
    }

    public void deletAllMessage() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GpsDBhandler dbhandler = new GpsDBhandler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        // A null where clause deletes every row; the returned count is only logged.
        int value = db.delete("message_send", null, null);
        Log.e("Deleted",
                "Yes" + value);
        db.close();
    }

    public void deletAll() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GpsDBhandler dbhandler = new GpsDBhandler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getWritableDatabase();
        // Clears every stored geofence row; the count goes only to the log.
        int value = db.delete("geofencingtb", null, null);
        Log.e("Deleted",
                "Yes" + value);
        db.close();
    }


    /**
     * Reads every geofencingtb row into a LatLong. The id comes from column index 0, so it relies
     * on id being the table's first column, while lat_long is looked up by name. An empty table
     * gives an empty list.
     */
    public ArrayList<LatLong> getFencing() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ArrayList<LatLong> list = new ArrayList<LatLong>();
        GpsDBhandler dbhandler = new GpsDBhandler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getReadableDatabase();
        String query = "SELECT * FROM " + "geofencingtb";
        Log.e("SQL :", query);
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            LatLong f = new LatLong();
            f.setId(c.getInt(0));
            f.setLatlong(c.getString(c.getColumnIndex("lat_long")));
            Log.e("lat long in getall", f.getLatlong() + "");
            list.add(f);
        }
        db.close();
        c.close();
        Log.e("List Size in getall", list.size() + "");
        return list;
    }

    /**
     * Returns the lat_long string of the first geofencingtb row, or an empty string when there is
     * none; the LatLong built inside the branch only feeds the log.
     */
    public String getFencingToDraw() {
        int versionCode = 0;
        String s = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GpsDBhandler dbhandler = new GpsDBhandler(context, null, null, versionCode);
        SQLiteDatabase db = dbhandler.getReadableDatabase();
        String query = "SELECT * FROM " + "geofencingtb";
        Log.e("SQL :", query);
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            LatLong f = new LatLong();
            f.setId(c.getInt(0));
            f.setLatlong(c.getString(c.getColumnIndex("lat_long")));
            Log.e("lat long in getall", f.getLatlong() + "");
            s = c.getString(c.getColumnIndex("lat_long"));
            Log.e("=============", "===lat long========" + s);
        }
        db.close();
        c.close();
        Log.e("List Size in getFencingToDraw", s + "");
        return s;
    }
}
