/*
 * Stores and reads member records in the member table of the DBLatLongNeighbourhood database
 * described by DBhelper. Member data arrives as a JSON array whose object keys are column names
 * and is bulk-inserted in one transaction. The two getters map table rows into a single MemberDto,
 * and updateMemberProfileImage changes one column in place. Every method builds a new DBhelper
 * with the app's versionCode as the version and closes the connection before returning, so the
 * class holds no state beyond the Context.
 */
package com.info.dbHandl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dto.MemberDto;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAccessFunction {


	  Context context;

	    public MemberAccessFunction(Context maincontext) {
	        context = maincontext;
	    }

	    /**
	     * Existing rows are not removed first, so a record whose MemberId is already stored breaks
	     * the primary key and is not inserted.
	     */
	    public void AddMemberDetail(JSONArray memberList) {
	        Log.e("add emp data.... ", "add emp data.......");
	        insertMultipleRecords(memberList, DBhelper.TABLE_MEMBER);
	    }
	    public void deleteAllMemberdata() {
	        // Stays 0 if the package lookup fails, and SQLiteOpenHelper then rejects the version
	        // as below 1.
	        int versionCode = 0;

	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        SQLiteDatabase db1 = new DBhelper(context, null, null, versionCode).getWritableDatabase();

	        int deleted = db1.delete(DBhelper.TABLE_MEMBER, null, null);
	        Log.e("Deleted login", "Yes======delete=====" + deleted);
	        db1.close();   // Closing database connection
	    }
	    /**
	     * Always returns a MemberDto. With an empty table no setter runs, and the DTO comes back
	     * exactly as constructed.
	     */
	    public MemberDto getAllMemberData() {
	        MemberDto member = new MemberDto();
	        int versionCode = 0;

	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }


	        SQLiteDatabase db = new DBhelper(context, null, null, versionCode).getReadableDatabase();
	        Log.e("==========company id=========", "===GET DATA===");
	        // There is no WHERE or ORDER BY, so which row ends up in the DTO depends on the order
	        // SQLite returns rows in.
	        Cursor crs = db.rawQuery("SELECT * FROM " + DBhelper.TABLE_MEMBER, null);
	        if (crs.moveToFirst()) {
	            // each row overwrites the same dto, so the last row wins
	            do {
	                // For a NULL column, getInt returns 0, so a missing MemberId, TownCityId or
	                // UserId reads as 0 rather than failing.
	                member.setMemberId(crs.getInt(crs.getColumnIndex(DBhelper.MEMBER_ID)));
                    member.setMobile(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_PHONE)));
                    member.setAddress(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_ADDRESS)));
                    member.setEmail(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_EMAIL)));
                    member.setTownCityId(crs.getInt(crs.getColumnIndex(DBhelper.TOWNCITY_ID)));
                    member.setLastName(crs.getString(crs.getColumnIndex(DBhelper.KEY_MENBER_LAST_NAME)));
                    member.setFirstName(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_FIRST_NAME)));
                    Log.e("memberProfileImage","memberProfileImage "+crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_PROFILEIMAGE)));
                    member.setProfileImage(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_PROFILEIMAGE)));
                    member.setUserId(crs.getInt(crs.getColumnIndex(DBhelper.USER_ID)));
                     member.setIsActive(crs.getString(crs.getColumnIndex(DBhelper.KEY_IS_ACTIVE_MEMBER)));
                     member.setCreatedDate(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_CREATED_DATE)));
                     member.setUpdatedDate(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_UPDATED_DATE)));
	            } while (crs.moveToNext());
	        }
	        db.close();
	        crs.close();
	        return member;
	    }
	    /**
	     * Both ids are bound as text. The compared columns are integers, so SQLite applies numeric
	     * affinity: TownCityId "5" and MemberId "12" match the row holding 5 and 12. A null
	     * argument becomes the text null through String.valueOf and matches nothing.
	     */
	    public MemberDto getAllMemberDtoData(String  TownCityId,String  MemberId) {
	        MemberDto member = new MemberDto();
	        int versionCode = 0;

	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }


	        SQLiteDatabase db = new DBhelper(context, null, null, versionCode).getReadableDatabase();
	        Log.e("==========company id=========", "===database==="+TownCityId+"==="+MemberId);
	        Cursor crs = db.rawQuery("SELECT * FROM " + DBhelper.TABLE_MEMBER+" where "+DBhelper.TOWNCITY_ID+"=?"+" AND "+DBhelper.MEMBER_ID+"=?",
	                new String[]{String.valueOf(TownCityId), String.valueOf(MemberId)});
	        Log.e("==========cursor ========", "===count====="+crs.getCount());
	        // MemberId is the primary key, so at most one row matches and the loop runs once or
	        // not at all.
	        if (crs.moveToFirst()) {
	            // each row overwrites the same dto, so the last row wins
	            do {
	                member.setMemberId(crs.getInt(crs.getColumnIndex(DBhelper.MEMBER_ID)));
                    member.setMobile(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_PHONE)));
                    member.setAddress(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_ADDRESS)));
                    member.setEmail(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_EMAIL)));
                    member.setTownCityId(crs.getInt(crs.getColumnIndex(DBhelper.TOWNCITY_ID)));
                    member.setLastName(crs.getString(crs.getColumnIndex(DBhelper.KEY_MENBER_LAST_NAME)));
                    member.setFirstName(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_FIRST_NAME)));
                    member.setProfileImage(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_PROFILEIMAGE)));
                    member.setUserId(crs.getInt(crs.getColumnIndex(DBhelper.USER_ID)));

                    member.setIsActive(crs.getString(crs.getColumnIndex(DBhelper.KEY_IS_ACTIVE_MEMBER)));
                    member.setCreatedDate(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_CREATED_DATE)));
                    member.setUpdatedDate(crs.getString(crs.getColumnIndex(DBhelper.KEY_MEMBER_UPDATED_DATE)));
	            } while (crs.moveToNext());
	        }
	        db.close();
	        crs.close();
	        return member;
	    }



	    /**
	     * Uses one transaction and one InsertHelper on DBhelper's database. Each JSON object
	     * becomes one row, with its keys looked up as column names.
	     */
	    public void insertMultipleRecords(JSONArray ajArrayParameter, String tableName) {
	        int versionCode = 0;
	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        SQLiteDatabase db1;
	        db1 = new DBhelper(context, null, null, versionCode).getWritableDatabase();
	        db1.beginTransaction();
	        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db1, tableName);
	        String columnName = null;
	        try {
	            for (int i = 0; i < ajArrayParameter.length(); i++) {
	                // Clears the previous record's bindings, so a key missing here leaves the
	                // column unset instead of repeating the earlier value.
	                ih.prepareForInsert();
	                try {
	                    JSONObject jsonRecord = ajArrayParameter.getJSONObject(i);
	                    Iterator<String> nameItr = jsonRecord.keys();
	                    while (nameItr.hasNext()) {
	                        columnName = nameItr.next();
	                        try {
	                            // Numbers and booleans are turned into their text form, and a JSON
	                            // null becomes the string null.
	                            String value = jsonRecord.get(columnName).toString();
	                            Log.e("===========", "===column name==" + columnName + "==value==" + value);
	                            if (value != null && !value.equals("")) {
	                                // A key that is not a member column makes getColumnIndex throw
	                                // IllegalArgumentException. The per-record handler below
	                                // catches it, so that record is skipped and the rest continue.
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
	            // Commits every record that got past execute, even if some were skipped. An
	            // exception escaping the loop skips this line, and endTransaction then rolls all
	            // of them back.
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
	    /**
	     * Sets ProfileImage on every member row whose UserId equals the argument. ProfileImage is
	     * bound as a parameter while UserId is concatenated, so a null Integer yields UserId=null,
	     * which matches no row and changes nothing.
	     */
	    public void updateMemberProfileImage(Integer UserId, String ProfileImage)
	    {
	        int versionCode = 0;
	        try {
	            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        Log.e("update profile","update profile");
	        SQLiteDatabase db1 = new DBhelper(context, null, null, versionCode).getWritableDatabase();
	        db1.execSQL("UPDATE " + DBhelper.TABLE_MEMBER + " SET " + DBhelper.KEY_MEMBER_PROFILEIMAGE + "=?" + " WHERE " + DBhelper.USER_ID + "=" + UserId,
	                new Object[]{ProfileImage});
	        db1.close();

	    }


}
