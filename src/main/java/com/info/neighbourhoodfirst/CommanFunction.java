/*
 * Static helpers for an Android app: alert dialogs, file paths and bitmap saving under a named
 * folder, timestamp-based media names, integer preferences, a device identifier and a string
 * fallback check. Storage goes to external storage when it is mounted and to the app's internal
 * files directory otherwise. The path helpers and saveBitmap all write the shared static root, dir
 * and file fields, so each call overwrites what the previous call left there. The dialogs that
 * finish their host cast the given Context to Activity.
 */
package com.info.neighbourhoodfirst;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommanFunction {

	/**
	 * Shared mutable state set by each file helper; read it only right after the call that set it,
	 * since any later helper call replaces it.
	 */
	public static File root;
	public static File dir;
	public static File file;
	public static String directoryName = "CitizenCopNeighbourhood";
	public static String subDirectoryName = "TowncityLogo";
	public static final String CITY_STATE_COUNTRY = "citystatecountry";
	public static final String CITY_LAST_COUNT = "city_last_count";

	
	public static void AboutBox(String aboutText, final Context context) {
		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.alert))
		.setMessage(aboutText)
		.setPositiveButton(context.getResources().getString(R.string.ok),null).show();
	}

	/**
	 * The context must be an Activity, or the cast in the OK handler throws ClassCastException
	 * when the button is pressed.
	 */
	public static void AboutBoxWithFinishActivity(String aboutText, final Context context) {
		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.alert))
		.setMessage(aboutText)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) { 
		    	((Activity) context).finish();
		    	dialog.dismiss();
		    }
		 }).show();
	}
	
	public static void AboutBoxWithFinishActivitywithBack(String aboutText, final Context context) {
		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.alert))
		.setMessage(aboutText)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) { 
		    	((Activity) context).finish();
		    	dialog.dismiss();
		    }
		 }).setOnKeyListener(new DialogInterface.OnKeyListener() {
			 @Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 dialog.dismiss();
			 ((Activity) context).finish();
			 }
			
			 return true;
			}
			}).show();
	}

	/**
	 * Returns null when root is not writable or an exception occurs; otherwise returns a File
	 * under the app folder without creating the file itself.
	 */
	public static File getFileLocation(Context context, String fileName){
		if (isSdPresent()) {	
			
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getFilesDir();
		}
		File file = null;
		try {
			if (root.canWrite()) {
				dir = new File(root.getAbsoluteFile() + "/" + directoryName);
			    if(dir.exists()){
			    	file = new File(dir, fileName);
			    }else{
			    	// mkdir creates only the last path level, which works here because root
			    	// already exists.
			    	dir.mkdir();
			    	file = new File(dir, fileName);
			    }
				
			}
		} catch (Exception e) {
		}
		return file;
	}
	
/* This method are for getting file localtion */
	
	public static File getFileLocationCompanyLogo(Context context, String fileName){

		if (isSdPresent()) {	
			
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getFilesDir();
		}
		File file = null;
		try {
			if (root.canWrite()) {
				dir = new File(root.getAbsoluteFile() + "/" + directoryName +"/"+subDirectoryName);
			    if(dir.exists()){
			    	file = new File(dir, fileName);
			    }else{
			    	// mkdirs is needed here because both the app folder and the logo subfolder may
			    	// be missing.
			    	dir.mkdirs();
			    	file = new File(dir, fileName);
			    }
				
			}
		} catch (Exception e) {
		}
		return file;
	}
	
/*This method are for getting save bitmap to folder */
	
	 public static void saveBitmap(Bitmap bmp, Context context, String ImageName) throws IOException {
	    try {
	    	
	    	if (isSdPresent()) {	
				
				root = Environment.getExternalStorageDirectory();
			} else {
				root = context.getFilesDir();
			}
			if (root.canWrite()) {
				dir = new File(root.getAbsoluteFile() + "/" + directoryName);
			    if(dir.exists()){
			    	file = new File(dir, ImageName);
			    }else{
			    	dir.mkdir();
			    	file = new File(dir, ImageName);
			    }
			}
	    	
	      // If root is not writable, this code runs with whatever dir the last helper call left
	      // behind.
	      if (!dir.exists()) {
	          dir.mkdirs();
	        }

	        File file = new File(dir, ImageName);
	        FileOutputStream out = new FileOutputStream(file);
	        // Encodes as JPEG at quality 85 on a 0–100 scale, replacing any existing file of that
	        // name.
	        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
	        out.flush();
	        out.close();

	    } catch (Exception e) {
	        Log.e("Problem in file saving", "" + e);
	        // Rethrows after logging so the caller still sees the failure.
	        throw e;
	    }
	}

public static boolean isSdPresent() {
	return Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
}

public static String CreateImageName() {
	// Builds the name from epoch milliseconds, for example 1700000000000 gives
	// "1700000000000.jpg"; two calls within the same millisecond produce the same name.
	return String.format("%d.jpg", System.currentTimeMillis());
}

public static String CreateVedioName() {
	return String.format("%d.mp4", System.currentTimeMillis());
}

public static void setPreference(Context context, String key, int value) {
	Log.e("new value", ""+value);
	// Every key shares the one store named by CITY_STATE_COUNTRY, and commit writes synchronously.
	SharedPreferences settings = context.getSharedPreferences(
			CITY_STATE_COUNTRY, Context.MODE_APPEND);
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt(key, value);
	editor.commit();
	
}

public static int getPreference(Context context, String key) {
	SharedPreferences settings = context.getSharedPreferences(
			CITY_STATE_COUNTRY, Context.MODE_APPEND);
	// Returns 1 when the key has never been stored.
	return settings.getInt(key, 1);

}
public static int getRandomNumber() {
	// For example, 0.4271 × 100 = 42.71, which truncates to 42.
	int num = (int) (Math.random() * 100);// generates a plausibly random number
										// between 0 to 99

	return num;
}

@SuppressLint("NewApi")
public static String getIMEINo(Context context){
	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	String DeviceId = telephonyManager.getDeviceId();

	// Uses Build.SERIAL when the telephony device id is null.
	if (DeviceId == null) {
		DeviceId = Build.SERIAL;
		Log.e("Build.serial", DeviceId);
	} 
	return DeviceId;
}
 
 public static String checkString(String var, String error) {
	 
	 String putvar="";
	
	// Null, the empty string, and "null" or "(null)" in any letter case all count as missing, so
	// for example "NULL" returns error.
	if (var != null
			&& !var.equalsIgnoreCase("")
			&& !var.toString()
					.equalsIgnoreCase("null")
			&& !var.toString()
					.equalsIgnoreCase("(null)")) {
		putvar =  var;
	} else {
		putvar = error;
	}
	
	return putvar;
}
}
