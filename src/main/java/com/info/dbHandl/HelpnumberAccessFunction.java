/*
 * Reads and writes the help-number table of the TrafficNeighbourhood database defined by
 * MyDbHandeler. Each method that touches the database opens its own helper with the app's
 * versionCode as the version, does one job and closes the connection, so only the Context is kept
 * between calls. Incoming data is a JSON array whose keys are column names, and it is
 * bulk-inserted in one transaction. getList reads back the rows for one TownCityId as
 * HelpNumberDto objects, and deleteAllhelpdata empties the table.
 */
package com.info.dbHandl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dto.HelpNumberDto;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpnumberAccessFunction {


	  Context context;

	    public HelpnumberAccessFunction(Context maincontext) {
	        context = maincontext;
	    }

	    public void deleteAllhelpdata() {
	        // Stays 0 if the package lookup fails. SQLiteOpenHelper then throws, because a version
	        // below 1 is not allowed.
	        int versionCode = 0;

	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }



	        SQLiteDatabase db1 = new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();
	        // A null where clause deletes every row, and the return value is the number removed.
	        int deleted = db1.delete(MyDbHandeler.TABLE_HELP_NUMBER, null, null);
	        Log.e("Deleted login", "Yes======delete=====" + deleted);
	        db1.close();   // Closing database connection
	    }



	    public void AddhelpDetail(JSONArray helpList) {
	        Log.e("add help data.... ", "add help data.......");
	        insertMultipleRecords(helpList, MyDbHandeler.TABLE_HELP_NUMBER);
	    }

	    public ArrayList<HelpNumberDto> getList( int TownCityId) {
	        ArrayList<HelpNumberDto> helpNumberList = new ArrayList<HelpNumberDto>();
	        int versionCode = 0;

	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        Log.e("add emp data.... ", "help get list.......");
	        SQLiteDatabase db = new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();
	        Cursor crs =  db.rawQuery("SELECT * FROM " + MyDbHandeler.TABLE_HELP_NUMBER+ " where "+DBhelper.TOWNCITY_ID+"="+TownCityId, null);
	            Log.e("add emp data.... ", "help get list...."+"count..."+crs.getCount());
	        // With no matching rows the loop is skipped and an empty list, not null, is returned.
	        if (crs.getCount() > 0) {
	               if (crs.moveToFirst()) {
	                do {
	                    HelpNumberDto helpNumber = new HelpNumberDto();
	                    // Only HelpMaster_ID, HelpNo and HelpTypeName are copied. UserId and
	                    // TownCityId come back in the row but do not reach the DTO.
	                    helpNumber.setHelpMaster_ID(crs.getInt(crs.getColumnIndex("HelpMaster_ID")));
	                    helpNumber.setHelpNo((crs.getString(crs.getColumnIndex("HelpNo"))));
	                    helpNumber.setHelpTypeName(crs.getString(crs.getColumnIndex("HelpTypeName")));
	                    helpNumberList.add(helpNumber);
	                } while (crs.moveToNext());
	            }

	        }
	        crs.close();
	        db.close();
	        return helpNumberList;
	    }



	    public void insertMultipleRecords(JSONArray ajArrayParameter, String tableName) {
	        int versionCode = 0;
	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        SQLiteDatabase db1;
	        db1 = new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();

	        db1.beginTransaction();
	        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db1, tableName);
	        String columnName = null;
	        try {
	            for (int i = 0; i < ajArrayParameter.length(); i++) {
	                // Clears the bindings left from the previous record, so a column absent from
	                // this JSON object does not inherit the last record's value.
	                ih.prepareForInsert();
	                try {
	                    JSONObject jsonRecord = ajArrayParameter.getJSONObject(i);
	                    Iterator<String> nameItr = jsonRecord.keys();
	                    while (nameItr.hasNext()) {
	                        columnName = nameItr.next();
	                        try {
	                            // Every value is bound as a string, and a JSON null becomes the
	                            // text null. SQLite then applies the column's affinity, so "5"
	                            // bound to an INTEGER column is stored as 5.
	                            String value = jsonRecord.get(columnName).toString();
	                            Log.e("===========","===column name=="+columnName+"==value=="+value);
	                            // Empty strings are skipped, which leaves that column without a
	                            // bound value for this row.
	                            if (value != null && !value.equals("")) {
	                                // getColumnIndex throws IllegalArgumentException for a key
	                                // that is not a column. That escapes the JSONException catch,
	                                // so execute is skipped and the whole record is dropped, while
	                                // later records still go in.
	                                ih.bind(ih.getColumnIndex(columnName), value);
	                            }

	                        } catch (JSONException e) {
	                            Log.e("Exception", e.toString());
	                        }
	                    }
	                    ih.execute();

	                } catch (Exception ignored) {
	                    Log.e("Exception", ignored.toString());
	                }
	            }
	            // Reached even when some records were dropped, because each record's failure is
	            // caught inside the loop. Only an exception outside that loop leaves the
	            // transaction unmarked, and endTransaction then rolls everything back.
	            db1.setTransactionSuccessful();

	        } catch (Exception ignored) {
	        } finally {
	            ih.close();
	            db1.endTransaction();
	            // End the transaction.
	            db1.close();
	            // Close database
	        }
	    }

}
