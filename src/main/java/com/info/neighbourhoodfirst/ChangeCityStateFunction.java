/*
 * Keeps the app's local SQLite data: category rows loaded from JSON, a list of contacts for SMS,
 * and one stored time value. Every method builds its own DBhelper, passing the installed app's
 * versionCode as the version argument, opens the database, does one read or write, and closes it
 * again. The only state the object keeps is the Context, so methods may be called in any order.
 * The last-time value follows a delete-then-add pattern: the reader takes only the first row, so
 * deleteLastTimeVal should run before AddLastTime to keep a single row.
 */
package com.info.neighbourhoodfirst;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.DBhelper;
import com.info.dto.CategoryDto;
import com.info.dto.Contact_DTO;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCityStateFunction {
	
			
	/**
	 * Used both to build each DBhelper and to look up this package's versionCode.
	 */
	Context context;
	public ChangeCityStateFunction(Context context)
	{
		this.context = context;
	}
	
			
      public void addcategory(JSONArray jarray) 
	{
	   // Replaces nothing by itself: rows are appended, so callers that want a fresh list should
	   // call deleteAllCategory first.
	   insertMultipleRecords(jarray, "category");
	}
	
			
      public void AddContactForSMS(Contact_DTO contact_DTO) 
	{
		String name = "";
		String number = "";
		
		// A missing name and the literal text "null" are both stored as an empty string. For
		// example, a contact with name "null" and number "98765" is saved as ("98765", "").
		if(contact_DTO.getName() != null && !(contact_DTO.getName().equals("null")))
		{
			name = contact_DTO.getName();
		}
		
		if(contact_DTO.getNumber() != null && !(contact_DTO.getNumber().equals("null")))
		{
			number = contact_DTO.getNumber();
		}
		int versionCode = 0;
        try {
            // If the package lookup fails, versionCode stays 0 and is still passed on to DBhelper.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		DBhelper helper = new DBhelper(context, null, null,versionCode);
		SQLiteDatabase database = helper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("key_con_no", number);
		contentValues.put("key_con_name", name);

		// No uniqueness check happens here; callers use isContactAlreadyAdded first if duplicates
		// must be avoided.
		long id = database.insert("table_contact_for_sms", null, contentValues);
		Log.e("Insert ContactNo", "" + id);
		database.close();
	}
	
	
      public boolean isContactAlreadyAdded(String con_mob_no) 
	{
		boolean isExist = false;

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		DBhelper helper = new DBhelper(context, null, null,versionCode);
		SQLiteDatabase database = helper.getWritableDatabase();

		// The number is bound as a parameter, so it is matched as an exact string. "98765" and
		// "+98765" count as different contacts.
		String selectQuerty = "select * from table_contact_for_sms where key_con_no=?";
		Log.e("selectQuerty isAlreadyAdded",selectQuerty);
		Cursor cursor = database.rawQuery(selectQuerty, new String[] {con_mob_no});

		if (cursor != null) {
			// Any matching row, even more than one, makes the answer true. Both the true and false
			// paths close the database and the cursor before returning.
			if (cursor.getCount() != 0) {
				Log.e("data already present", "data already present");
				isExist = true;
				database.close();
				cursor.close();
				return isExist;
			}
		}
		database.close();
		cursor.close();
		return isExist;
	}  
	
     /**
      * Each JSON object becomes one row, and each of its keys is used as a column name. All rows
      * go into one transaction, so they become visible together when endTransaction runs after
      * setTransactionSuccessful.
      */
     public void insertMultipleRecords(JSONArray jArray,String table_name)
	{
		 int versionCode = 0;
	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
		 DBhelper helper = new DBhelper(context, null, null,versionCode);	
		 SQLiteDatabase db = helper.getWritableDatabase();

		 db.beginTransaction();
		 DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, table_name);
		 try
		 {
			for (int i = 0; i < jArray.length(); i++) 
			{
				// Clears the bindings left from the previous row, so a key missing from this
				// object leaves its column unbound rather than reusing the last value.
				ih.prepareForInsert();
				try
				{
					JSONObject json = jArray.getJSONObject(i);
					Iterator<String> iter = json.keys();
					while (iter.hasNext())
					{
						String key = iter.next();
						try
						{
							Object value = json.get(key);
							String value1 = value.toString();
							// Empty-string values are skipped, leaving that column unbound. A JSON
							// null arrives as JSONObject.NULL, whose toString is "null", so it is
							// stored as the text "null".
							if (value1 != null && !value1.equals("")) 
							{
								// getColumnIndex throws if the key names no column in the table.
								// That escapes the inner catch and reaches the catch below, so the
								// whole row is skipped and the loop goes on with the next object.
								ih.bind(ih.getColumnIndex(key), value1);								
							}
						} 
						catch (JSONException e)
						{
							Log.e("Exception", e.toString());
							// Something went wrong!
						}
					}
					ih.execute();
				} 
				catch (Exception e)
				{
					// A failure in one object only skips that object. The transaction is still
					// marked successful after the loop, so the other rows are kept.
					Log.e("Exception", e.toString());
				}
			}
			// Reached only if the loop finishes. An error outside the per-row catch jumps past it,
			// and endTransaction then rolls back every row.
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			// transaction is left unsuccessful and rolled back by endTransaction
		}
		 finally {
		     // ih.close runs before endTransaction and db.close, because the helper's statements
		     // belong to this open database.
		     ih.close();
	        db.endTransaction();
	        db.close();
	      }
	}
    
      public void deleteAllContactForSMS() 
	{
			
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DBhelper helper = new DBhelper(context, null, null, versionCode);	
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Passing a null where-clause deletes every row; the return value is the number removed.
		int result = db.delete("table_contact_for_sms", null, null);
		Log.e("Deleted contact", "Yes" + result);
		db.close();
	}
	
      public void deleteContactForSMS(Contact_DTO contact_DTO) 
	{
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		DBhelper helper = new DBhelper(context, null, null,versionCode);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row stored with this number, so duplicates added earlier are all removed
		// at once.
		int result = db.delete("table_contact_for_sms", "key_con_no = ?", new String[] {contact_DTO.getNumber()});
		Log.e("Deleted contact", "Yes" + result);
		db.close();
	}
	
      public void deleteAllCategory() 
	{
			
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DBhelper helper = new DBhelper(context, null, null, versionCode);	
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clears the whole category table, usually before insertMultipleRecords refills it.
		int result1 = db.delete("category", null, null);
		Log.e("Deleted", "Yes" + result1);
		Log.e("Deleted Subcategory", "Yes" + result1);
		db.close();
	}
		
          public ArrayList<Contact_DTO> getAllContact() 
	{
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
			ArrayList<Contact_DTO> list = new ArrayList<Contact_DTO>();
		    DBhelper helper = new DBhelper(context, null, null, versionCode);
			// Rows come back in the table's natural order. Columns are looked up by name on each
			// row, so the mapping depends on the key_con_name and key_con_no column names.
			SQLiteDatabase db = helper.getReadableDatabase();
			String selectQuery = "SELECT * FROM table_contact_for_sms";
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) 
			{
				do 
				{
							Contact_DTO contact_DTO = new Contact_DTO();

							contact_DTO.setName(cursor.getString(cursor.getColumnIndex("key_con_name")));
							contact_DTO.setNumber(cursor.getString(cursor.getColumnIndex("key_con_no")));
							list.add(contact_DTO);

				} 
				while (cursor.moveToNext());
			}
			db.close();
			cursor.close();
			Log.e("List Size in getallContact", "" + list.size());
			return list;
	}
	
      public boolean isRecordAvailable(String tableName) 
	{
		boolean isExist = false;
          int versionCode = 0;
          try {
              versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
          }
		DBhelper helper = new DBhelper(context, null, null, versionCode);
		SQLiteDatabase database = helper.getReadableDatabase();

		// The table name is spliced straight into the SQL, so it must be a table that exists; an
		// unknown name makes rawQuery throw.
		String selectQuerty = "select * from " + tableName;
		Log.e("isRecordAvailable", tableName);
		Cursor cursor = database.rawQuery(selectQuerty, null);

		if (cursor != null) {
			if (cursor.getCount() != 0) {
				isExist = true;
				database.close();
				cursor.close();
				return isExist;
			}
		}
		database.close();
		cursor.close();
		return isExist;
	}  
	

    /**
     * Reads every category row with no filter and maps four columns by name. CategoryId is read as
     * an int, and IsActive and CreatedDate as strings.
     */
    public ArrayList<CategoryDto> getAllcategoryByCompany() 
	{
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		ArrayList<CategoryDto> list = new ArrayList<CategoryDto>();
		DBhelper helper = new DBhelper(context, null, null,versionCode);
		SQLiteDatabase db = helper.getReadableDatabase();
		String selectQuery = "SELECT * FROM category";
		
		Log.e("SQL :","SELECT * FROM category");

		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.e("cursor.size for subcategory", cursor.getColumnCount() + "");
		
		
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) 
		{
			do {
				CategoryDto dto = new CategoryDto();
                dto.setCategoryId(cursor.getInt(cursor.getColumnIndex("CategoryId")));
				dto.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				dto.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                dto.setIsActive(cursor.getString(cursor.getColumnIndex("IsActive")));
                list.add(dto);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Log.e("List Size in getall state" , list.size()+"");
		return list;
	}
      
      public int getAllcategoryCount() 
   	{
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
   		DBhelper helper = new DBhelper(context, null, null,versionCode);
   		SQLiteDatabase db = helper.getReadableDatabase();
   		String selectQuery = "SELECT * FROM category";
   		
   		Log.e("SQL :","SELECT * FROM category");

   		Cursor cursor = db.rawQuery(selectQuery, null);
     	// The count is taken by fetching every row and asking the cursor for its size.
     	int cnt = cursor.getCount();
   		Log.e("cursor.size for subcategory", cursor.getCount() + "");
   		cursor.close();
   		db.close();
   		return cnt;
   		   
   	}
      //**************************************Last Time ****************************************************************************************************
      
      public void deleteLastTimeVal()
      {
        // Empties table_last_time_val so that the next AddLastTime leaves a single row for
        // getLastTimeVal to read.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		 DBhelper helper = new DBhelper(context, null, null,versionCode);
			SQLiteDatabase db = helper.getWritableDatabase();
			
			int result = db.delete("table_last_time_val", null, null);
			Log.e("Deleted Last Time", "Yes" + result);
			db.close();
      }
      
      
      public void AddLastTime(long time)
	  {
		  
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		  Log.e("time val at insert", ""+time);
		  DBhelper helper = new DBhelper(context, null, null,versionCode);
		  SQLiteDatabase db = helper.getWritableDatabase();

		  ContentValues values = new ContentValues();
		  // Stored from a long, so getLastTimeVal can later parse the text back with
		  // Long.parseLong.
		  values.put("last_time_val", time);
		  // Insert appends a row; an old value stays in place unless deleteLastTimeVal ran first.
		  long id = db.insert("table_last_time_val", null, values);
		  Log.e("Insert LastTime Val", ""+id);
		  String SQL = "SELECT * FROM table_last_time_val";
		  Cursor cursor = db.rawQuery(SQL, null);
		  
		  if(cursor.moveToFirst())
		  {
			String time_val= cursor.getString(cursor.getColumnIndex("last_time_val"));
		  }
		  
		  cursor.close();
		  db.close();
		  
		  Log.e("call for Last time.... ", "call for Last time.....");
	  }
	
	public long getLastTimeVal() 
	{
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		DBhelper helper = new DBhelper(context, null, null,versionCode);
		SQLiteDatabase db = helper.getReadableDatabase();
		long time_val=0;

		
		String SQL = "SELECT * FROM table_last_time_val";
		
		Cursor cursor = db.rawQuery(SQL, null);
		
		
		// Returns 0 for an empty table, so a caller cannot tell "never stored" from a stored 0.
		if(cursor==null)
	    {
		    return 0;
	    }
	    else{
	        if (cursor.getCount() == 0)
	        { 
			Log.e("cursor ==null me", "cursor ==null me");
	            cursor.close();
	            db.close();
	            return 0;  
	        }

			else
			{

			  if(cursor.moveToFirst())
		     {
				
				Log.e("cursor.move(0)me", "cursor.move(0)me");
			 // Only the first row is read. With two rows present, for example 100 and then 200
			 // added without a delete, the result is whichever row the query returns first.
			 time_val = Long.parseLong(cursor.getString(cursor.getColumnIndex("last_time_val")));
			 Log.e("time val at get..", ""+time_val);

		     }
			}
	    }
	    
		Log.e("cursor.getcount.. for lasttimeval", ""+cursor.getCount());
		cursor.close();
		db.close();

	    return time_val;
	}
}
