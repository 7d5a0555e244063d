/*
 * Creates the TrafficNeighbourhood SQLite database with six tables: images, complaints, SOS
 * numbers, emergency contacts, help numbers and quick-call numbers. The image and complaint tables
 * share the same media and location columns, and the complaint table adds Complaintid. Callers
 * such as HelpnumberAccessFunction build a new instance per operation with the app's versionCode,
 * so a build with a higher versionCode invokes onUpgrade. Other classes must use the table and
 * column constants here, together with DBhelper.ID, USER_ID and TOWNCITY_ID, when they query these
 * tables.
 */
package com.info.dbHandl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHandeler extends SQLiteOpenHelper {
   
    Context context;
    public final static String DATABASE_NAME = "TrafficNeighbourhood";
    public final static String TABLE_SOS = "SOS_Table";
    public final static String TABLE_EMERGENCY_CONTACT = "table_university_contact_directory";
    public final static String TABLE_HELP_NUMBER = "help_number_Table";
    public final static String TABLE_QUICK_CALL = "Quick_call_Table";
    public final static String DATABASE_Image_TABLE = "ImageTable";

    public final static String TABLE_COMPLAINT="complaint";

    public static final String KEY_ID = "Id";
    public static final String KEY_CONTACT_ID = "ContactId";
    public static final String KEY_TOWNCITY_ID = "TownCityId";
    public static final String KEY_CONTACT_NAME = "Name";
    public static final String KEY_CONTACT_NO = "ContactNo";
    public static final String KEY_DESIGNATION = "Designation";
    public static final String KEY_SEQ_NO = "SeqNo";
    
    


    /**
     * The name argument is ignored, and every instance opens DATABASE_NAME.
     */
    public MyDbHandeler (Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    // Every column except the id, including lat, longi, UserId and TownCityId, is declared text. A
    // latitude of 12.5, for example, is kept as the text '12.5'.
    String CREATE_IMAGE_TABLE = "create table IF NOT EXISTS " + DATABASE_Image_TABLE+ " ( " +
    DBhelper.ID + " INTEGER PRIMARY KEY ," +
    "Description text,"  +
    "CorpDate text,"+
    "CorpTime text,"+
    "lat text,"+
    "longi text,"+
    "ImageName text,"+
    "ContactInfo text,"+
    "VideoName text,"+
    "AudioName text,"+
    "UserId text," +
    "TownCityId text," +
    "CateId text)";

    db.execSQL(CREATE_IMAGE_TABLE);
  
    
    
    // Has the same columns as the image table plus Complaintid, which takes the default 0 when an
    // insert leaves it out.
    String CREATE_COMPLAINT_TABLE = "create table IF NOT EXISTS " + TABLE_COMPLAINT+ " ( " +
    DBhelper.ID + " INTEGER PRIMARY KEY ," +
    "Description text,"  +
    "CorpDate text,"+
    "CorpTime text,"+
    "lat text,"+
    "longi text,"+
    "ImageName text,"+
    "ContactInfo text,"+
    "VideoName text,"+
    "AudioName text,"+
    "UserId text," +
    "TownCityId text," +
    "CateId text," +
    "Complaintid text default 0" +
    
    ")";

    db.execSQL(CREATE_COMPLAINT_TABLE);
    
        String CREATE_SOS_LIST_TABLE = "create table IF NOT EXISTS "+ TABLE_SOS + " ( "+
                "id Integer primary key," 
                + "contactNo text)";
       
        db.execSQL(CREATE_SOS_LIST_TABLE);
        
        String CREATE_UNIVERSITY_EMERGENCY = "create table IF NOT EXISTS " + TABLE_EMERGENCY_CONTACT + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CONTACT_ID + " integer,"
                + KEY_CONTACT_NAME + " text,"
                + KEY_CONTACT_NO + " text,"
                + KEY_TOWNCITY_ID + " integer,"
                + KEY_DESIGNATION + " text,"
                + KEY_SEQ_NO + " integer)";

        db.execSQL(CREATE_UNIVERSITY_EMERGENCY);


        // Column names match the keys getList in HelpnumberAccessFunction reads back and the JSON
        // keys its insert binds by name. HelpMaster_ID is the rowid alias, so a repeated id in
        // incoming data is not inserted.
        String CREATE_SOS_HELP_NUMBER = "create table IF NOT EXISTS "+ TABLE_HELP_NUMBER + " ( "+
                "HelpMaster_ID INTEGER PRIMARY KEY," +
                DBhelper.USER_ID + " INTEGER," +
                "HelpNo text," +
                DBhelper.TOWNCITY_ID + " INTEGER," +
                "HelpTypeName text)";

        db.execSQL(CREATE_SOS_HELP_NUMBER);
        
        
        
        String CREATE_QUICK_CALL_LIST_TABLE = "create table IF NOT EXISTS "+ TABLE_QUICK_CALL + " ( "+
                "id Integer primary key,"
                + "contactNo text)";

        db.execSQL(CREATE_QUICK_CALL_LIST_TABLE);

    }
 
    /**
     * Drops and recreates only the image table, losing its rows. The complaint, SOS, contact, help
     * and quick-call tables keep their data and original columns, because onCreate skips tables
     * that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_Image_TABLE);
        // Create tables again
        onCreate(db);
    } 

}
