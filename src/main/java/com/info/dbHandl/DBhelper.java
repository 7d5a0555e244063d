/*
 * Defines the schema of the local SQLite database DBLatLongNeighbourhood. It holds the table and
 * column name constants and an open helper that creates six tables: SMS contacts, categories, a
 * last-time value, members, towns or cities, and staff. Other classes such as MemberAccessFunction
 * build a new helper for each operation, passing the app's versionCode as the database version,
 * and use these constants when they write SQL. SQLiteOpenHelper calls onCreate when the file does
 * not exist yet. It calls onUpgrade when the version passed in is higher than the stored one, so
 * installing a build with a larger versionCode triggers an upgrade.
 */
package com.info.dbHandl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {
Context con;
    /**
     * File name the database opens under. The constructor always passes it, so every DBhelper
     * instance points at the same database.
     */
    public final static String DATABASE_NAME = "DBLatLongNeighbourhood";
    public static final int VERSION_NO =1;
    /**
     * Primary key column name, shared by the last-time table here and by the image and complaint
     * tables in MyDbHandeler.
     */
    public static final String ID="id";
    public static final String LAST_TIME_VAL="last_time_val";
    public static final String TABLE_LAST_TIME_VAL="table_last_time_val";
    public static final String TABLE_CONTACT_FOR_SMS = "table_contact_for_sms";
    public static final String KEY_CON_ID = "key_con_id";
    public static final String KEY_CON_NO = "key_con_no";
    public static final String KEY_CON_NAME = "key_con_name";

    public static final String TABLE_CATEGORY = "category";
    public static final String CATEGORY_ID = "CategoryId";
    public static final String CATEGORY_NAME = "CategoryName";
    public static final String CATEGORY_CREATED_DATE = "CreatedDate";
    public static final String CATEGORY_IS_ACTIVE = "IsActive";

    public static final String TABLE_MEMBER= "table_member";
    public static final String MEMBER_ID = "MemberId";
    public static final String KEY_MEMBER_FIRST_NAME = "FirstName";

    public static final String KEY_MENBER_LAST_NAME = "LastName";
    public static final String KEY_MEMBER_ADDRESS = "Address";
    public static final String KEY_MEMBER_PHONE = "Mobile";
    public static final String KEY_MEMBER_EMAIL = "Email";
    /**
     * Same text as CATEGORY_CREATED_DATE and KEY_TOWN_CREATED_DATE. Each names a column in a
     * different table, so the shared name causes no clash.
     */
    public static final String KEY_MEMBER_CREATED_DATE = "CreatedDate";
    public static final String KEY_MEMBER_UPDATED_DATE = "UpdatedDate";
    public static final String KEY_MEMBER_PROFILEIMAGE = "ProfileImage";
    /**
     * Integer column in the member and staff tables and in MyDbHandeler's help-number table.
     * updateMemberProfileImage matches rows on it, so every member row with the given value is
     * changed.
     */
    public static final String USER_ID = "UserId";

    public static final String TABLE_TOWNCITY= "table_towncity";
    /**
     * Primary key of the town/city table and a plain integer column in the member, staff and
     * help-number tables. HelpnumberAccessFunction.getList and
     * MemberAccessFunction.getAllMemberDtoData filter on this column.
     */
    public static final String TOWNCITY_ID = "TownCityId";
    public static final String KEY_TOWNCITY_NAME = "TownCityName";
    public static final String KEY_TOWN_PHONE = "Phone";
    public static final String KEY_TOWN_EMAIL = "Email";
    public static final String KEY_TOWN_ADDRESS_LINE = "AddressLine";
    public static final String KEY_TOWN_CITY = "City";
    public static final String KEY_TOWN_STATE = "State";
    public static final String KEY_TOWN_ZIP = "ZipCode";
    public static final String KEY_TOWN_COUNTREY = "Country";
    public static final String KEY_TOWN_LOGO = "TownCityLogo";
    public static final String KEY_TOWN_CREATED_DATE = "CreatedDate";
    public static final String KEY_TOWN_UPDATED_DATE = "UpdatedDate";
    /**
     * KEY_IS_ACTIVE, KEY_IS_ACTIVE_MEMBER, KEY_IS_ACTIVE_TOWN and CATEGORY_IS_ACTIVE all name the
     * column IsActive, and every table here declares it as text.
     */
    public static final String KEY_IS_ACTIVE = "IsActive";
    public static final String KEY_TOWN_ALIAS = "TownCityAlias";

    public static final String TABLE_STAFF= "table_staff";
    public static final String EMP_ID = "EmployeeId";
    public static final String KEY_EMP_FIRST_NAME = "FirstName";
    public static final String KEY_EMP_LAST_NAME = "LastName";

    public static final String KEY_EMP_EMAIL = "Email";
    public static final String KEY_EMP_PHONE_NO = "Mobile";
    public static final String KEY_EMP_ADDRESS = "Address";
    public static final String KEY_EMP_PROFILE_IMAGE = "ProfileImage";

    /**
     * Spelled CreateDate, unlike the CreatedDate used by the member, town and category tables. The
     * staff table is created with this spelling, so staff queries must use this constant.
     */
    public static final String KEY_CREATED_DATE = "CreateDate";
    public static final String KEY_EMP_DESIGNATION_ID ="DesignationId";

    public static final String KEY_EMP_DEPARTMRNT_ID = "DepartmentId";
    public static final String KEY_EMP_DESIGNATION_NAME = "DesignationName";

    public static final String KEY_EMP_IMEINo = "ImeiNo";
    public static final String KEY_IS_ACTIVE_MEMBER = "IsActive";

    public static final String KEY_IS_ACTIVE_TOWN = "IsActive";

    /**
     * The name argument is ignored and DATABASE_NAME is used instead. The version must be at least
     * 1, or SQLiteOpenHelper rejects it.
     */
    public DBhelper (Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
        con=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE uses IF NOT EXISTS, so running onCreate again from onUpgrade leaves existing
        // tables and rows untouched and only adds missing ones. INTEGER PRIMARY KEY makes the id
        // the rowid alias, so an insert that omits it gets the next free id.
        String CREATE_TABLE_CONTACT_FOR_SMS = "create table IF NOT EXISTS " + TABLE_CONTACT_FOR_SMS + " ("
                + KEY_CON_ID + " INTEGER PRIMARY KEY,"
                + KEY_CON_NO + " text,"
                + KEY_CON_NAME + " text)";

        db.execSQL(CREATE_TABLE_CONTACT_FOR_SMS);

        String CREATE_TABLE_CATEGORY = "create table IF NOT EXISTS " + TABLE_CATEGORY + " ("
                + CATEGORY_ID + " INTEGER PRIMARY KEY,"
                + CATEGORY_NAME + " text,"
                + CATEGORY_CREATED_DATE + " text,"
                + CATEGORY_IS_ACTIVE + " text)";

        db.execSQL(CREATE_TABLE_CATEGORY);


        String CREATE_TABLE_LAST_TIME_VAL = "create table IF NOT EXISTS " + TABLE_LAST_TIME_VAL + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + LAST_TIME_VAL + " text)";

        db.execSQL(CREATE_TABLE_LAST_TIME_VAL);

        // Column names here must equal the JSON keys fed to
        // MemberAccessFunction.insertMultipleRecords, because InsertHelper looks up each key by
        // name. A key with no matching column stops that whole record from being inserted.
        String CREATE_TABLE_MEMBER = "create table IF NOT EXISTS " + TABLE_MEMBER + " ("
                + MEMBER_ID + " INTEGER PRIMARY KEY,"
                + KEY_MEMBER_FIRST_NAME + " text,"
                + KEY_MENBER_LAST_NAME + " text,"
                + KEY_MEMBER_ADDRESS + " text,"
                + KEY_MEMBER_PHONE + " text,"
                + KEY_MEMBER_EMAIL + " text,"
                + KEY_MEMBER_CREATED_DATE + " text,"
                + KEY_MEMBER_UPDATED_DATE + " text,"
                + KEY_IS_ACTIVE_MEMBER + " text,"
                + TOWNCITY_ID + " integer,"
                + KEY_MEMBER_PROFILEIMAGE + " text,"
                + USER_ID + " integer)";

        db.execSQL(CREATE_TABLE_MEMBER);

        String CREATE_TABLE_TOWNCITY = "create table IF NOT EXISTS " + TABLE_TOWNCITY + " ("
                + TOWNCITY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TOWNCITY_NAME + " text,"
                + KEY_TOWN_PHONE + " text,"
                + KEY_TOWN_EMAIL + " text,"
                + KEY_TOWN_ADDRESS_LINE + " text,"
                + KEY_TOWN_CITY + " text,"
                + KEY_TOWN_STATE + " text,"
                + KEY_TOWN_ZIP + " text,"
                + KEY_TOWN_COUNTREY + " text,"
                + KEY_TOWN_LOGO + " text,"
                + KEY_TOWN_CREATED_DATE + " text,"
                + KEY_TOWN_UPDATED_DATE + " text,"
                + KEY_IS_ACTIVE_TOWN + " text,"
                + KEY_TOWN_ALIAS+" text)";

        db.execSQL(CREATE_TABLE_TOWNCITY);

        String CREATE_TABLE_STAFF = "create table IF NOT EXISTS " + TABLE_STAFF + " ("
                + EMP_ID + " INTEGER PRIMARY KEY,"
                + KEY_EMP_FIRST_NAME + " text,"
                + KEY_EMP_LAST_NAME + " text,"
                + KEY_EMP_EMAIL + " text,"
                + KEY_EMP_PHONE_NO + " text,"
                + KEY_EMP_ADDRESS + " text,"
                + KEY_CREATED_DATE + " text,"
                + KEY_EMP_PROFILE_IMAGE + " text,"
                + KEY_EMP_DESIGNATION_ID + " integer,"
                + KEY_EMP_DEPARTMRNT_ID + " integer,"
                + KEY_EMP_DESIGNATION_NAME + " text,"
                + KEY_EMP_IMEINo + " text,"
                + KEY_IS_ACTIVE + " text,"
                + TOWNCITY_ID + " integer,"
                + USER_ID + " integer)";

        db.execSQL(CREATE_TABLE_STAFF);


    }

    /**
     * Drops only the SMS contact table and recreates it empty. The other five tables keep their
     * rows and their old column layout, because onCreate skips tables that already exist. A column
     * added to any other CREATE statement therefore never reaches a database created under an
     * earlier version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_FOR_SMS);
        // Create tables again
        onCreate(db);
    }


}
