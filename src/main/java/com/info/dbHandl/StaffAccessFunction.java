/*
 * Stores staff records in the local SQLite table table_staff and reads them back. Each method
 * opens its own database through DBhelper, passing the app's versionCode as the version, and
 * closes it before returning, so the only state the calls share is the Context. AddStaffDetail
 * sends a JSON array through insertMultipleRecords, which matches each object's keys to column
 * names. getAllStaffData reads the rows back into one StaffDto, and updateStaffProfileImage
 * changes the image of rows matched by UserId.
 */
package com.info.dbHandl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dto.StaffDto;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffAccessFunction {
	/**
	 * Used for the package version lookup and to build every DBhelper.
	 */
	Context context;
	
	public StaffAccessFunction(Context context) {
		this.context = context;
	}
	
	public void AddStaffDetail(JSONArray jsonarr){
		Log.e("add staff data", "add staff data");
		insertMultipleRecords(jsonarr, "table_staff");
	}
	
	/**
	 * Removes every row of table_staff in one delete and logs how many went; an empty table gives
	 * 0 and is no error.
	 */
	public void deleteAllStaffdata(){
		// Stays 0 if the package lookup fails, and is passed to DBhelper that way.
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase db = new DBhelper(context,null,null,appvercode).getWritableDatabase();
		int deleted = db.delete("table_staff",null,null);
		Log.e("Deleted login", "Yes======delete====="+deleted);
		db.close();
	}
	
	/**
	 * Every row is copied into the same StaffDto, so each row overwrites the one before and only
	 * the last row read remains; with an empty table the DTO is returned as constructed.
	 */
	public StaffDto getAllStaffData() {
		StaffDto staffdto = new StaffDto();
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = new DBhelper(context,null,null,appvercode).getReadableDatabase();
		Log.e("======staff data=======", "===GET DATA===");
		Cursor cursor = db.rawQuery("SELECT * FROM table_staff",null);
	Log.e("cursor count", "cursor count: "+cursor.getCount());
	if (cursor.moveToFirst()){
		do{	
			staffdto.setTownCityId(cursor.getInt(cursor.getColumnIndex("TownCityId")));
			staffdto.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
			staffdto.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
			staffdto.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
			staffdto.setEmployeeId(cursor.getInt(cursor.getColumnIndex("EmployeeId")));
			staffdto.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
			staffdto.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));

			Log.e("EmployeeProfileImage", "EmployeeProfileImage "+cursor.getString(cursor.getColumnIndex("ProfileImage")));
			staffdto.setProfileImage(cursor.getString(cursor.getColumnIndex("ProfileImage")));

			staffdto.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
			staffdto.setIsActive(cursor.getString(cursor.getColumnIndex("IsActive")));
			staffdto.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
			staffdto.setDepartmentId(cursor.getInt(cursor.getColumnIndex("DepartmentId")));
			staffdto.setDesignationId(cursor.getInt(cursor.getColumnIndex("DesignationId")));
			staffdto.setDesignationName(cursor.getString(cursor.getColumnIndex("DesignationName")));
		}while(cursor.moveToNext());
	}
	db.close();
	cursor.close();
	return staffdto;
	}
	
	//==========Use to Insert multiple records into database==============
	public void insertMultipleRecords(JSONArray jsonArray, String tablename){
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = new DBhelper(this.context, null, null,appvercode).getWritableDatabase();
		db.beginTransaction();
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,tablename);
		try
		{
		for(int i=0; i<jsonArray.length(); i++)
		{
		// Clears the previous object's bindings, so a column this object lacks or leaves empty is
		// inserted as NULL rather than taking the prior row's value.
		ih.prepareForInsert();
		try
		{
		JSONObject jso = jsonArray.getJSONObject(i);
		Iterator<String> iterator = jso.keys();
		while(iterator.hasNext())
		{
		String key = iterator.next();
		try {
			String value = jso.get(key).toString();
			Log.e("===========", "===column name=="+ key +"==value=="+value);
			// Empty strings are not bound, so {"Mobile":""} leaves Mobile NULL.
			if(value!=null && !value.equals("")){
			int index = ih.getColumnIndex(key);
			ih.bind(index, value);
			}
		}catch (JSONException e){
			Log.e("Exception", e.toString());
			}
		}
		ih.execute();
		}catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		}
		// Reached only after every object is tried; without this mark endTransaction rolls back
		// every row inserted above.
		db.setTransactionSuccessful();
		}catch (Exception e) {
		// a failure here abandons the batch; the transaction is not committed
		}finally
		{
		// Runs on success and failure alike; endTransaction commits only if
		// setTransactionSuccessful ran first.
		ih.close();
		db.endTransaction();
		db.close();
		}
		}
	
	/**
	 * Sets ProfileImage on rows whose UserId matches, binding both values as arguments so the
	 * image name needs no quoting; if no row matches, nothing changes.
	 */
	public void updateStaffProfileImage(Integer userid,String imagename){
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.e("update profile", "update profile");
		SQLiteDatabase db = new DBhelper(context,null,null,appvercode).getWritableDatabase();
		db.execSQL("UPDATE table_staff SET ProfileImage=? WHERE UserId=?", new Object[]{imagename, userid});
		db.close();
	}
}
