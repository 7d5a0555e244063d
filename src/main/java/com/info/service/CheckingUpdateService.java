/*
 * When started with an active network, the service reads the saved role and user id from the
 * "logindata" preferences and the current town logo name from the local town table. It then runs
 * an AsyncTask that calls the GetMemberDetail SOAP operation off the main thread. Back on the main
 * thread, the JSON reply replaces the local town table and, by role, the member or staff table. It
 * also writes the first record's ids into preferences and CommonUtilities, and downloads the town
 * logo when its name changed. roleName and the logo-name fields are set in onStart and read later
 * by the parse step, and every finished task ends with stopSelf.
 */
package com.info.service;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.comman.SharedPreference;
import com.info.dbHandl.MemberAccessFunction;
import com.info.dbHandl.StaffAccessFunction;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.MemberDto;
import com.info.dto.StaffDto;
import com.info.dto.TownCityDto;
import com.info.neighbourhoodfirst.CommanFunction;
import com.info.neighbourhoodfirst.CommonUtilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CheckingUpdateService extends Service {

	
	public static final String BROADCAST_ACTION = "com.info.displayevent";
	Intent intent;
	
	
	private final String NAMESPACE = "http://n.service.example/";
	private final String URL = "http://n.service.example/MobileService.asmx?WSDL";
	private final String SOAP_ACTION = "http://n.service.example/GetMemberDetail";
	private final String METHOD_NAME = "GetMemberDetail";
	MemberAccessFunction memberaccessFunction = null;
	TownCityAccessFunction townaccessFunction = null;
	StaffAccessFunction staffaccessFunction = null;
	String roleName="";
	String strTownCityLogoOld = "";
	String strTownCityLogoNew = "";
	String strTownCityAlias = "";
	
	Bitmap logoBitmap, bitmapppSignture;
	Dialog progDailog1;
	ProgressDialog pg;
    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo,
     * meaning no active network, counts as offline. The logo download path checks this again
     * before each download.
     */
    public static boolean haveInternet(Context ctx) {
		 
		    NetworkInfo info = ((ConnectivityManager) ctx
		            .getSystemService(Context.CONNECTIVITY_SERVICE))
		            .getActiveNetworkInfo();
		
		    return info != null && info.isConnected();
		}
   
    @Override
    public void onStart(Intent intent, int startId) {
        // Offline starts set nothing up and start no task, so nothing here calls stopSelf on that
        // path.
        if(haveInternet(getApplicationContext()))
        {
        memberaccessFunction=new MemberAccessFunction(getApplicationContext());
        townaccessFunction=new TownCityAccessFunction(getApplicationContext());
        staffaccessFunction=new StaffAccessFunction(getApplicationContext());

        Log.e("=====", "===service**===");
        SharedPreferences logindetail = getSharedPreferences("logindata", Context.MODE_APPEND);
        // The role defaults to "0" when never stored. parseMemberDetailResponse treats that as staff
        // because it is not "Member".
        roleName=logindetail.getString("rolename","0");
		// The stored id, or "0" when none was saved, is sent unchanged as the UserId parameter of
		// the request.
		String userid=logindetail.getString("userid","0");
		Log.e("===", "===service**==="+userid);
		// Keeps the logo name stored now so the parse step can compare it with the reply's; the
		// alias read here stays in use if the reply has no town rows.
		TownCityDto townCityDto=townaccessFunction.getAllTownData();
		strTownCityLogoOld=townCityDto.getTownCityLogo();
		strTownCityAlias=townCityDto.getTownCityAlias();
		new UpdateProfiledataAsyncTask().execute(userid);
		
        }
        super.onStart(intent, startId);
    }
	 /**
	  * doInBackground makes the blocking SOAP call; onPostExecute runs on the main thread, so the
	  * database writes and preference updates in parseMemberDetailResponse happen there.
	  */
	 public class UpdateProfiledataAsyncTask extends AsyncTask<String, String, String>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				String userdetailresponse = getMemberDetailFromServer(arg0[0]);
				return userdetailresponse;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("login resp from server",result);
				// Skips parsing for the "fail" sentinel returned by getMemberDetailFromServer, and
				// also for any reply whose text contains "fail" anywhere.
				if(!result.toString().trim().contains("fail"))
					parseMemberDetailResponse(result);
				
				Log.e("Stop self ", " stop");
				// Runs whether or not the reply was parsed, so each started task ends the service.
				stopSelf();
			}
		}
	 /**
	  * Expects a JSON object whose "Result" is "True" in any case; TownDetail, MemberDetail and
	  * StaffDetail hold JSON arrays encoded as strings, hence getString followed by new JSONArray.
	  * Each table is cleared and refilled only when its new list is non-empty, so an empty list
	  * keeps the old rows. Any exception is logged and ends the method, so a missing MemberDetail
	  * key leaves the town table already replaced but members unchanged.
	  */
	 public void parseMemberDetailResponse(String result)
		{	
			ArrayList<MemberDto> memberDtoList = new ArrayList<MemberDto>();
			MemberDto memberDto = new MemberDto();
			
			ArrayList<StaffDto> staffDtoList = new ArrayList<StaffDto>();
			StaffDto staffDto = new StaffDto();
			
			ArrayList<TownCityDto> townCityDtoList = new ArrayList<TownCityDto>();
			TownCityDto townCityDto = new TownCityDto();
			try {
				JSONObject obj = new JSONObject(result);
			
				String strResponseCode = obj.getString("Result");
				Log.e("==========","=======result******"+strResponseCode);
				if (strResponseCode.equalsIgnoreCase("True"))
				{
		
					
					/*
					 * get town and city detail and fill table
					 */
					String townCityJsonString = obj.getString("TownDetail"); // get town detail JsonString from JsonObject
					JSONArray townCityJsArray = new JSONArray(townCityJsonString);
					Log.e("","======jsBeanList==" + townCityJsArray.length());
					
					// Parses the rows into DTOs; the next line serializes them back, so the stored
					// JSON carries only fields TownCityDto declares, with null fields omitted by
					// Gson's default.
					ArrayList<TownCityDto> lTownCityDto=new Gson().fromJson(townCityJsArray.toString(), new TypeToken<List<TownCityDto>>(){}.getType());
					 Log.e("login list size...!",""+lTownCityDto.size());
					 JSONArray jtownCityArray= new JSONArray(new Gson().toJson(lTownCityDto));
					
					
					
					// With no town rows, strTownCityLogoNew keeps its earlier value and the alias
					// from onStart is reused.
					if(lTownCityDto.size()>0)
					{
					townaccessFunction.deleteAllTowndata();
					townaccessFunction.AddTownDetail(jtownCityArray);
					// The first raw town element supplies the logo name and alias used below.
					JSONObject townItemDictionary = townCityJsArray.getJSONObject(0);
					TownCityDto townListValue = new Gson().fromJson(townItemDictionary.toString(), TownCityDto.class);
					strTownCityLogoNew=townListValue.getTownCityLogo(); 
					strTownCityAlias=townListValue.getTownCityAlias();
					}
					
					// If Role is MEMBER 
					if(roleName.equalsIgnoreCase("Member"))
					{
					String memJsonString = obj.getString("MemberDetail"); // get all member JsonString from JsonObject
					JSONArray memJsArray = new JSONArray(memJsonString);
					Log.e("","======jsBeanList==" + memJsArray.length());
					ArrayList<MemberDto> lMemberDto=new Gson().fromJson(memJsArray.toString(), new TypeToken<List<MemberDto>>(){}.getType());
					 Log.e("login list size...!",""+lMemberDto.size());
					 JSONArray jmemberarray= new JSONArray(new Gson().toJson(lMemberDto));
					
					
					
					
					
					// The first member's ids overwrite the stored user id and town id; the alias is
					// the one of this reply's town.
					if(lMemberDto.size()>0)
					{
					memberaccessFunction.deleteAllMemberdata();
					memberaccessFunction.AddMemberDetail(jmemberarray);
					JSONObject dictionary = memJsArray.getJSONObject(0);
					MemberDto memberValue = new Gson().fromJson(dictionary.toString(), MemberDto.class);
					setUserPrefereces(memberValue.getTownCityId(),memberValue.getUserId(),strTownCityAlias);
					SharedPreference.setSharedPrefer(getApplicationContext(), SharedPreference.IS_PROFILE_UPDATE, "false");
					}
					}
					else // IF ROLE is STAFF
					{
					/*
					 * get staff detail and fill table
					 */
					String strStaffJsonString = obj.getString("StaffDetail"); // get all staff JsonString from JsonObject
					// Staff rows are handled like member rows: replace the table, then take the
					// ids from the first element.
					JSONArray staffJsonArray = new JSONArray(strStaffJsonString);
						
					Log.e("","======jsBeanList==" + staffJsonArray.length());
						
					ArrayList<StaffDto> lStaffDto=new Gson().fromJson(staffJsonArray.toString(), new TypeToken<List<StaffDto>>(){}.getType());
					Log.e("login list size...!",""+lStaffDto.size());
					JSONArray jmemberarray= new JSONArray(new Gson().toJson(lStaffDto));
						
					if(lStaffDto.size()>0)
					{
						staffaccessFunction.deleteAllStaffdata();
						staffaccessFunction.AddStaffDetail(jmemberarray);
						JSONObject staffDictionary = staffJsonArray.getJSONObject(0);
						StaffDto staffValue = new Gson().fromJson(staffDictionary.toString(), StaffDto.class);
					
						setUserPrefereces(staffValue.getTownCityId(),staffValue.getUserId(),strTownCityAlias);
						SharedPreference.setSharedPrefer(getApplicationContext(), SharedPreference.IS_PROFILE_UPDATE, "false");
						
					}
					}
					
					// Example: stored "a.png" and reply "b.png" differ, so b.png is fetched; equal
					// names skip the download.
					if (!strTownCityLogoOld.equals(strTownCityLogoNew)) {
						
						Log.e("","not equal  "+strTownCityLogoNew);
						downloadUniversityLogo(strTownCityLogoNew);
					}
					else
					{
						Log.e("","equal  "+strTownCityLogoOld);
						
					}
				}
			} catch (JSONException e) {
				Log.e("excep in parse login", e.toString());
			}
			catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			
		}
	 
	 /**
	  * Builds a SOAP 1.1 request with a single UserId property and blocks on the HTTP call, so it
	  * must run off the main thread, as it does from doInBackground. Returns the text of the SOAP
	  * primitive response, or "fail" after an IOException or XmlPullParserException; other runtime
	  * exceptions, such as a ClassCastException when the response is not a primitive, are not
	  * caught here.
	  */
	 public String getMemberDetailFromServer(String userId) {

			 String result="fail";
				
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName(ParameterUtil.UserId);
				pi1.setValue(userId);
				request.addProperty(pi1);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// ksoap2's .NET mode encodes the request the way ASMX services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
					Log.e("Response", "IN TRY");
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
					result = response.toString();
					Log.e("Response", "" + result);
					return result;
				} catch (IOException e) {
					Log.e("IOException", e.toString());

				} catch (XmlPullParserException e) {
					Log.e("Exception", e.toString());
				}
				return "fail";
	 }
	 /**
	  * Each assignment expression sets the CommonUtilities static field and stores the same text,
	  * keeping the in-memory values equal to the saved ones. Example: townCityId 5, userId 42
	  * store "towncityid"="5" and "userid"="42". commit writes synchronously before returning.
	  */
	 private void setUserPrefereces(int townCityId,int userId,String townCityAlias) { 
			
			SharedPreferences logindetail = getSharedPreferences("logindata", Context.MODE_APPEND);
			Log.e("=========", "userid service==="+userId);
			SharedPreferences.Editor editor = logindetail.edit();
			editor.putString("towncityid", CommonUtilities.TOWNCITY_ID=""+String.valueOf(townCityId));
			editor.putString("userid", CommonUtilities.USER_ID=String.valueOf(userId));
			editor.putString("towncityalias", CommonUtilities.TOWN_ALIAS_NAME=""+townCityAlias);
			editor.commit();
			
			
		}
	 
	 @Override
		public void onCreate() {
			intent = new Intent(BROADCAST_ACTION);
			super.onCreate();

		}

		
		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}
		/**
		 * Downloads the logo only when its directory is missing, the file is missing, or the file
		 * has zero length, and only when online; an existing non-empty file with the same name is
		 * kept as is.
		 */
		void downloadUniversityLogo(String universityLogo){
			
			if(!CommanFunction.checkString(universityLogo, "").equals("")) {

				Log.e("profile image if","profile image if");
				// Calls the CommanFunction directory helpers before the existence checks below.
				CommanFunction.getFileLocation(getApplicationContext(), CommanFunction.directoryName);
				CommanFunction.getFileLocationCompanyLogo(getApplicationContext(), CommanFunction.subDirectoryName);
				File logoDir = new File(Environment.getExternalStorageDirectory() +
						"/" + CommanFunction.directoryName + "/" + CommanFunction.subDirectoryName);

				Log.e("","before profile dialog call*"+universityLogo);

				if (logoDir.exists() && logoDir.isDirectory()) {
					File logoFile = new File(logoDir, universityLogo);

					if (logoFile.exists()) {
						// download again only when the stored file is empty
						if (logoFile.length() <= 0 && haveInternet(getApplicationContext())) {
							Log.e("file exists K if me", "file** ka else sdcard");
							new DownloadImage().execute(universityLogo);
						}

					}
					else
					{
						Log.e("file exists K else me","file exists K else me**");
						if(haveInternet(getApplicationContext())){
							Log.e("file exists K if me","file** ka else sdcard");
							new DownloadImage().execute(universityLogo);
						}


					}

				}else{
					if(haveInternet(getApplicationContext())){
						Log.e("file exists K if me","file** ka else sdcard");
						new DownloadImage().execute(universityLogo);
					}
				}

			}

		}
		
		/**
		 * Runs downloadFile in the background and keeps the decoded image in the logoBitmap field;
		 * exceptions are swallowed, leaving the field as it was.
		 */
		class DownloadImage extends AsyncTask<String, String, String> {
			
			@Override
			protected String doInBackground(String... f_url) {

				try {
					// Any failure is ignored, leaving logoBitmap null.
					logoBitmap=downloadFile(CommonUtilities.IMAGEURL_UNIVERSITY_LOGO+f_url[0],f_url[0]);

				} catch (Exception e) {

				}

				return null;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();


			}
			@Override
			protected void onPostExecute(String file_url) {
				Log.e("==","==on post==service==profile image");
				super.onPostExecute(file_url);

			}

		}
		/**
		 * Opens the URL twice: the first connection is decoded into the Bitmap that is returned,
		 * and the second stream is copied byte for byte into the logo folder under photoName. A
		 * malformed URL leaves url null, so openConnection throws and the catch below returns
		 * null. The returned bitmap stays set even when the file write fails.
		 */
		Bitmap downloadFile(String selectedUrl,String photoName) {
			Log.e("========file======","========"+selectedUrl);

			URL url = null;
			try {
				url = new URL(selectedUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			InputStream input = null;
			OutputStream output = null;
			Bitmap bitmap = null;
			try {
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setDoInput(true);
				conection.connect();
				bitmap = BitmapFactory.decodeStream(conection
						.getInputStream());
				conection.disconnect();

				// Second request for the same URL; only this stream's bytes reach the file.
				input = new BufferedInputStream(url.openStream(), 8192);

				String sdCard = Environment.getExternalStorageDirectory()
						.toString();


				String subFolder = "/" + CommanFunction.directoryName + "/" + CommanFunction.subDirectoryName;

				File myDir = new File(sdCard, subFolder);
				File file = new File(myDir, photoName);
				// A name such as "../a.png" resolves outside the logo folder and is rejected with
				// an IOException, which the catch below logs.
				if (!isInsideDirectory(myDir, file)) {
					input.close();
					throw new IOException("Invalid file name: " + photoName);
				}

				output = new FileOutputStream(file);

				// Copies in 1 KB chunks until read reports end of stream with -1.
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes whatever the normal path did not close after an exception; errors while
				// closing are ignored.
				try { if (output != null) output.close(); } catch (IOException e) { }
				try { if (input != null) input.close(); } catch (IOException e) { }
			}

			return bitmap;
		}
		
		/**
		 * Compares canonical paths so "." and ".." segments are resolved first; the trailing
		 * separator stops a sibling such as "logos2" from matching the base "logos".
		 */
		private static boolean isInsideDirectory(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}

		/**
		 * Two passes: the first reads only the bounds, and the second decodes with a power-of-two
		 * sample size. Halving stops before either side drops below 200. Example: 1600x1200 halves
		 * to 800x600 (scale 2), then 400x300 (scale 4); halving again gives a height of 150, under
		 * 200, so the scale stays 4.
		 */
		private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

	        // Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

	        final int REQUIRED_SIZE = 200;

	        int width_tmp = o.outWidth, height_tmp = o.outHeight;
	        int scale = 1;
	        while (true) {
	            if (width_tmp / 2 < REQUIRED_SIZE
	                    || height_tmp / 2 < REQUIRED_SIZE) {
	                break;
	            }
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale *= 2;
	        }

	        // Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
	    }
		/**
		 * Returns null for a null input; otherwise scales each axis by its target over its current
		 * size with float division. Example: 100x50 to 200x200 gives factors 2 and 4.
		 */
		public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
	        if(bitmapToScale == null)
	            return null;
	        //get the original width and height
	        int width = bitmapToScale.getWidth();
	        int height = bitmapToScale.getHeight();
	        // create a matrix for the manipulation
	        Matrix matrix = new Matrix();
	        // resize the bit map
	        matrix.postScale(newWidth / width, newHeight / height);

	        // recreate the new Bitmap and set it back
	        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, true);
	    }
	
	
}
