/*
 * Local SQLite access to table_university_contact_directory: a bulk insert from a JSON array, a
 * delete by town, a list by town and a substring search within a town. Each method opens its own
 * writable database through MyDbHandeler, with the app's versionCode as the database version, or 0
 * when the package lookup fails, and closes it before returning. ListContact and
 * searchLikeThisContact share the cursor field, so concurrent calls on one instance overwrite each
 * other's cursor.
 */
package com.info.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.MyDbHandeler;
import com.info.dto.ThanaContactDto;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactService {

	
	Cursor cursor;
	Context context;
	
	
	public EmergencyContactService(Context ctx)
	 {
		this.context = ctx;
	 }
	
	public void AddContact(JSONArray contactArray) {

		Log.e("Company id in add method  ","js array==="+contactArray);
		insertMultipleRecords(contactArray,"table_university_contact_directory");
		
	
	}
	/**
	 * Deletes every contact row of one town; the int id goes straight into the where clause, and
	 * the deleted-row count is only logged.
	 */
	public void delet(int townCityId)
	{
		Log.e("Company id in delete ",""+townCityId);
		int version=0;
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		MyDbHandeler helper = new MyDbHandeler(context, null,null, version);
         SQLiteDatabase db = helper.getWritableDatabase();
        int deleted=db.delete("table_university_contact_directory", "TownCityId=" + townCityId, null);
         Log.e("Deleted", "Yes"+deleted);
		// Close the database
		db.close();
		
		

	}
	/**
	 * Maps each row of the town to a ThanaContactDto in query order; a town without rows yields an
	 * empty list.
	 */
	public ArrayList<ThanaContactDto> ListContact(int townCityId) {
		ArrayList<ThanaContactDto> contactList = new ArrayList<ThanaContactDto>();

		int version=0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		MyDbHandeler helper = new MyDbHandeler(context,null, null, version);
		SQLiteDatabase db = helper.getWritableDatabase();
		String selectQuery = "select * from table_university_contact_directory where TownCityId="+townCityId;
		Log.e("select query",selectQuery);
		cursor = db.rawQuery(selectQuery, null);

		Log.e(cursor.getCount()+"",cursor.getCount()+" in Thana contact service from database :table_university_contact_directory");

		if(cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				do {

					ThanaContactDto contactDto = new ThanaContactDto();

					contactDto.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
					contactDto.setContactNo((cursor.getString(cursor.getColumnIndex("ContactNo"))));
					contactDto.setName((cursor.getString(cursor.getColumnIndex("Name"))));
					contactDto.setDesignation((cursor.getString(cursor.getColumnIndex("Designation"))));
					contactDto.setSeqNo((cursor.getInt(cursor.getColumnIndex("SeqNo"))));
					contactDto.setTownCityId((cursor.getInt(cursor.getColumnIndex("TownCityId"))));
					contactList.add(contactDto);
				} while (cursor.moveToNext());
			}
		}
		db.close();
		cursor.close();
		Log.e("List size of dto of objects of emerconservice is:"," ----"+contactList.size());
		return contactList;
	}
	public ArrayList<ThanaContactDto> searchLikeThisContact(int townCityId,String search) {
		ArrayList<ThanaContactDto> contactList = new ArrayList<ThanaContactDto>();

		int version=0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		MyDbHandeler helper = new MyDbHandeler(context,null, null, version);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Example: search "ram" becomes "%ram%", matching rows whose Name, ContactNo or
		// Designation contains "ram"; SQLite's default LIKE ignores ASCII case, and a "%" or "_"
		// typed by the user acts as a wildcard.
		String likeSearch = "%" + search + "%";
		String selectQuery = "select * from table_university_contact_directory where TownCityId="+townCityId+
				" AND ((Name LIKE ?) OR (ContactNo LIKE ?) OR (Designation LIKE ?))";
		// The same pattern is bound to each of the three placeholders.
		cursor = db.rawQuery(selectQuery, new String[]{likeSearch, likeSearch, likeSearch});
		
		if(cursor.getCount()>0){
			
			if (cursor.moveToFirst()) {
				do {
					
					ThanaContactDto contactDto = new ThanaContactDto();
					
					contactDto.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
					contactDto.setContactNo((cursor.getString(cursor.getColumnIndex("ContactNo"))));
					contactDto.setName((cursor.getString(cursor.getColumnIndex("Name"))));
					contactDto.setDesignation((cursor.getString(cursor.getColumnIndex("Designation"))));
					contactDto.setSeqNo((cursor.getInt(cursor.getColumnIndex("SeqNo"))));
					contactDto.setTownCityId((cursor.getInt(cursor.getColumnIndex("TownCityId"))));
					contactList.add(contactDto);
				} while (cursor.moveToNext());
			}

		}
		db.close();
		cursor.close();
		Log.e("List size of dto of objects of ThanaContactDto in thana contact service is:"," ----"+contactList.size());
		return contactList;
	}
	
	/* Method to insert multiple rows or records into a table at a time.
	 *use for insertion of records in emergency contact table
	 */
	public void insertMultipleRecords(JSONArray jsArray, String tableName) {

		int version=0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}


		MyDbHandeler memHelper=new MyDbHandeler(context, null, null, version);
		SQLiteDatabase mDatabase=memHelper.getWritableDatabase();

		// All rows go in one transaction; InsertHelper caches the table's columns so each JSON key
		// can be bound by column name.
		mDatabase.beginTransaction();
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(mDatabase, tableName);
		try {

			for (int index = 0; index < jsArray.length(); index++) {
				// Clears the previous row's bindings before this row is bound.
				ih.prepareForInsert();
				try {
					// getting record object from json array
	                JSONObject rowObject = jsArray.getJSONObject(index);
	                // Iterator to get all dynamic keys from JSONObject
	                Iterator<String> iterator = rowObject.keys();
	                String columnName = null;// Declare one String variable to
											// set dynamic key

	                while (iterator.hasNext())// looping JSONObject
	                {
						// Storing key in string variable
	                    columnName = iterator.next();
						try {
							// the key is used as the table column name
	                        String data_value = rowObject.get(columnName).toString();
	                        
	                        Log.e("===========","===column name=="+columnName+"==value=="+data_value);
	                        // Empty values are not bound. A JSON null becomes the text "null"
	                        // through toString and is stored as that string.
	                        if(!(data_value==null) && !(data_value.equals(""))){
	                        	 // A key with no matching column makes getColumnIndex throw
	                        	 // IllegalArgumentException. The inner catch handles only
	                        	 // JSONException, so the row-level catch below skips that whole
	                        	 // row.
	                        	 ih.bind(ih.getColumnIndex(columnName),data_value);
	                        }
							

						} catch (JSONException e) {
							Log.e("Exception", e.toString());

						}

	                }

	                ih.execute();

				} catch (Exception e) {
					Log.e("Exception", e.toString());
				}

			}

			// Failures inside a row are caught within the loop, so the transaction commits with
			// every row that did insert.
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			// stop inserting; the transaction is not marked successful and is rolled back
		} finally {
			// Runs on every path, ending the transaction (rolled back unless marked successful)
			// and closing the database.
			ih.close();
			mDatabase.endTransaction();
			mDatabase.close();
		}

	}
	
	
	
}
