/*
 * Keeps town and city records in the local SQLite table table_towncity. Each call opens a DBhelper
 * at the app's versionCode, does one job and closes the database, so the calls share nothing but
 * the Context. AddTownDetail writes a JSON array through insertMultipleRecords, and
 * deleteAllTowndata empties the table. getTownName returns one name for an id. getAllTownData and
 * getAllTownDtoData fill a TownCityDto from all rows or from the rows with one id, and with
 * several rows the last one read decides every field.
 */
package com.info.dbHandl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dto.TownCityDto;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TownCityAccessFunction {

	/**
	 * Used for the package version lookup and to build every DBhelper.
	 */
	Context context;
	
	public TownCityAccessFunction(Context context) {
		this.context = context;
	}
	
	/**
	 * Writes the array into table_towncity; insertMultipleRecords decides how keys map to columns.
	 */
	public void AddTownDetail(JSONArray jsonarr){
		Log.e("add emp data.... ", "add emp data.......");
		insertMultipleRecords(jsonarr, "table_towncity");
	}
	
	/**
	 * Removes every row of table_towncity and logs the count. If the version lookup fails,
	 * DBhelper gets version 0.
	 */
	@SuppressWarnings("deprecation")
	public void deleteAllTowndata(){
		
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase db = new DBhelper(context, null, null,appvercode).getWritableDatabase();
		int deleted = db.delete("table_towncity",null,null);
		Log.e("Deleted login", "Yes======delete====="+deleted);
		db.close();
		
	}
//=========get town city name by town city id=================	
	public String getTownName(String townCityId) {
		
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Remains null when no row matches. When several match, the last one's name wins.
		String townName =null;
		SQLiteDatabase db = new DBhelper(context, null, null,appvercode).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM table_towncity where TownCityId="+Integer.valueOf(townCityId),null);
		if (cursor.moveToFirst()){
			do{
				townName =cursor.getString(cursor.getColumnIndex("TownCityName"));
			}while(cursor.moveToNext());
			
		}
			db.close();
			cursor.close();
			return townName;
		}
	

//========get all the town city data====================
	public TownCityDto getAllTownData() {
		TownCityDto towndto = new TownCityDto();
		
		int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase db = new DBhelper(context, null, null,appvercode).getReadableDatabase();
Log.e("==========company id=========", "===GET DATA===");
		Cursor cursor = db.rawQuery("SELECT * FROM table_towncity",null);
// Each pass overwrites every field, so the returned DTO describes the final row only.
if (cursor.moveToFirst()){
	do{
		towndto.setTownCityId(cursor.getInt(cursor.getColumnIndex("TownCityId")));
		towndto.setAddressLine(cursor.getString(cursor.getColumnIndex("AddressLine")));
		towndto.setCity(cursor.getString(cursor.getColumnIndex("City")));
		towndto.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
		towndto.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
		towndto.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
		towndto.setIsActive(cursor.getString(cursor.getColumnIndex("IsActive")));
		towndto.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
		towndto.setState(cursor.getString(cursor.getColumnIndex("State")));
		towndto.setTownCityAlias(cursor.getString(cursor.getColumnIndex("TownCityAlias")));
		towndto.setTownCityLogo(cursor.getString(cursor.getColumnIndex("TownCityLogo")));
		towndto.setTownCityName(cursor.getString(cursor.getColumnIndex("TownCityName")));
		towndto.setUpdatedDate(cursor.getString(cursor.getColumnIndex("UpdatedDate")));
		towndto.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
	}while(cursor.moveToNext());
	
}
	
	db.close();
	cursor.close();
		return towndto;
	}
	
	/**
	 * Like getAllTownData but limited to rows with the given TownCityId. The id is bound as an
	 * argument rather than concatenated into the SQL.
	 */
	public TownCityDto getAllTownDtoData(String townCityID) {
		TownCityDto towndto = new TownCityDto();
	       int appvercode = 0;
		try {
			appvercode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 SQLiteDatabase db = new DBhelper(context, null, null,appvercode).getReadableDatabase();
	Log.e("==========company id=========", "===database=="+townCityID);
			// String.valueOf turns a null id into the text "null", which matches no row, so the
			// DTO comes back unfilled.
			Cursor cursor = db.rawQuery("SELECT * FROM table_towncity where TownCityId=?",new String[]{String.valueOf(townCityID)});
	// The count is logged before moving, so it shows how many rows will overwrite the DTO in turn.
	Log.e("==========cursor ========", "===count====="+cursor.getCount());
	if (cursor.moveToFirst()){
		do{
				towndto.setTownCityId(cursor.getInt(cursor.getColumnIndex("TownCityId")));
				towndto.setAddressLine(cursor.getString(cursor.getColumnIndex("AddressLine")));
				towndto.setCity(cursor.getString(cursor.getColumnIndex("City")));
				towndto.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
				towndto.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
				towndto.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
				towndto.setIsActive(cursor.getString(cursor.getColumnIndex("IsActive")));
				towndto.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
				towndto.setState(cursor.getString(cursor.getColumnIndex("State")));
				towndto.setTownCityAlias(cursor.getString(cursor.getColumnIndex("TownCityAlias")));
				towndto.setTownCityLogo(cursor.getString(cursor.getColumnIndex("TownCityLogo")));
				towndto.setTownCityName(cursor.getString(cursor.getColumnIndex("TownCityName")));
				towndto.setUpdatedDate(cursor.getString(cursor.getColumnIndex("UpdatedDate")));
				towndto.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
		}while(cursor.moveToNext());
		
	}
		
		db.close();
		cursor.close();
			return towndto;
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
		// Clears the previous object's bindings so missing or empty fields go in as NULL instead
		// of repeating the last row's values.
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
			// For {"City":"","State":"X"} only State is bound; City stays NULL.
			if(value!=null && !value.equals("")){
			int index = ih.getColumnIndex(key);
			ih.bind(index, value);
			}
		} catch (JSONException e) {
			Log.e("Exception", e.toString());
		}
		}
		ih.execute();
		}catch (Exception e) {
		Log.e("Exception", e.toString());
		}
		}
		// Without this call endTransaction below would roll back every inserted row.
		db.setTransactionSuccessful();
		}catch (Exception e) {
		// a failure here abandons the batch; the transaction is not committed
		}finally
		{
		// Always runs; the insert helper is closed and the transaction ended before the database
		// itself is closed.
		ih.close();
		db.endTransaction();
		db.close();
		}
		}
	
	
}
