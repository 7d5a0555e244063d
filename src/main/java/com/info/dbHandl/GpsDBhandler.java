/*
 * Opens a separate SQLite database, LakDBLatLongNeighbourhood, with a geofencing table of text
 * lat_long values and a message_send table. The constructor ignores its name argument and always
 * uses that file.
 */
package com.info.dbHandl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GpsDBhandler extends SQLiteOpenHelper {
	 public static final int COLUMN_ID = 0;
	 public static final String ID="id";
	 public final static String DATABASE_NAME = "LakDBLatLongNeighbourhood";
	 public final static String TABLE_GEOFENCING = "geofencingtb";
	 public final static String TABLE_MESSAGE_SEND = "message_send";

	    public static final String KEY_LAT_LONG = "lat_long";
    	
    public GpsDBhandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_GEOFENCING = "create table IF NOT EXISTS " + TABLE_GEOFENCING + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + KEY_LAT_LONG + " text)";

        db.execSQL(CREATE_TABLE_GEOFENCING);
        
        
        // The message column declares a default, so an insert that leaves it out gets that default
        // rather than NULL.
        String CREATE_TABLE_MESAGE = "create table IF NOT EXISTS " + TABLE_MESSAGE_SEND + " (id Integer primary key,"
				+ "message text default false)";

        db.execSQL(CREATE_TABLE_MESAGE);
    }


    /**
     * Only re-runs onCreate, so an upgrade adds missing tables but never drops or alters existing
     * ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
