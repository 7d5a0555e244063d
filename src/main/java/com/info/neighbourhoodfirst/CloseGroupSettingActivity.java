/*
 * A settings screen where a group member switches close-group location sharing on or off and opens
 * a leave-group list. A toggle tap swaps the two image buttons and writes the new state to the
 * shared preference access_close_group_location. An AsyncTask then posts that state to a SOAP web
 * service, and on any reply other than Ok the replyHandler restores the previous button and
 * preference. Tapping the leave-group row fetches member data through a second SOAP call and
 * parses it into the static leaveListFromServer list, which replyHandler message 7 hands to
 * LeaveGroupListInSettingActivity. Both SOAP calls share NAMESPACE and URL, and each overwrites
 * the SOAP_ACTION and METHOD_NAME fields before building its request.
 */
package com.info.neighbourhoodfirst;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.comman.SharedPreference;
import com.info.dto.LeaveGroupDTO;
import com.info.dto.LeaveGroupDataWrapper;

import java.io.IOException;
import java.lang.ref.WeakReference;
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

public class CloseGroupSettingActivity extends DashBoard {
	EditText edtNickName, edtKey;
	LinearLayout	closegrouplocation,	rejectgrouprequest,memberListLayout;
	
	TextView txtdialogtitle;
	ProgressDialog  pg;
	Dialog spinnerDialog;
	Button btnhelpicon;
	
	double mLatitude = 0; 
	double mLongitude = 0;
	
	Toolbar mToolbar;
	TextView txttitle;

	/**
	 * Text forms of the last network-provider fix. They stay empty strings until
	 * getLocationByNetwork finds a location.
	 */
	String lat = "", lon = "";

	String IMEI_No;
	
	
	ImageView off_btn,on_btn;
	Location location;
	
	/**
	 * Namespace and endpoint used by both SOAP requests in this class; the action and method
	 * fields below are reassigned per request.
	 */
	private final String NAMESPACE = "http://n.service.example/";
	private final String URL = "http://n.service.example/NService.asmx?WSDL";
	// SOAP Action URI again Namespace + Web method name
	private String SOAP_ACTION = "http://n.service.example/UpdateOnOffSettingMultipleCloseGroup";
	// Method to be called
	private String METHOD_NAME = "UpdateOnOffSettingMultipleCloseGroup";
	
	
	String admin_key = "";
	String acceptanceStatus = "";
	
	/**
	 * Static, so it outlives a single activity instance. parseLeaveGroupResp replaces it whole on
	 * a "True" reply, and replyHandler message 7 reads it. A fetch that fails before that
	 * assignment leaves the previous list in place.
	 */
	static ArrayList<LeaveGroupDTO> leaveListFromServer = new ArrayList<LeaveGroupDTO>();
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.close_group_settings);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		txttitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		txttitle.setText("Settings");

		// Read here only to log the stored toggle value; initialize reads the same key again to
		// choose which button to show.
		String onOffStatus = SharedPreference.getSharedPrefer(
				CloseGroupSettingActivity.this,
				"access_close_group_location");

		// This value is sent as the device key in uploadOnOffStatus.
		IMEI_No = getIMEINo(CloseGroupSettingActivity.this);
		Log.e("imei no......",IMEI_No);

		Log.e("================",
				"======closegroupActivity======^^^66^^");

		Log.e("on/off button preference", onOffStatus);

		initialize();

	}
	
	/**
	 * @desc Call all assigning all reference 
	 */
	public void initialize() {

		TimerMethod();
		closegrouplocation=(LinearLayout)findViewById(R.id.closegrouplocation);
		rejectgrouprequest=(LinearLayout)findViewById(R.id.rejectgrouprequest);
		on_btn = (ImageView) findViewById(R.id.ron_btn1);
		
		off_btn = (ImageView) findViewById(R.id.roff_btn1);
		
		
		rejectgrouprequest.setOnClickListener(new OnLayoutClick());

		String onOffStatus = SharedPreference.getSharedPrefer(
				CloseGroupSettingActivity.this,
				"access_close_group_location");

		Log.e("status of btn......",onOffStatus);

		// A stored "0" shows on_btn and hides off_btn; any other value, including "yes", shows
		// off_btn. uploadOnOffStatus applies the same "0" test to choose the word it sends.
		if (onOffStatus.equalsIgnoreCase("0")) {
			on_btn.setVisibility(View.VISIBLE);
			off_btn.setVisibility(View.GONE);
		} else {
			on_btn.setVisibility(View.GONE);
			off_btn.setVisibility(View.VISIBLE);
		}

		on_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                if(haveInternet(CloseGroupSettingActivity.this)) {

                    // Swap the visible button first and disable both until UploadOnOffStatus
                    // finishes, so a second tap cannot start another upload mid-request. Storing
                    // "yes" here makes uploadOnOffStatus send "off".
                    on_btn.setVisibility(View.GONE);
                    off_btn.setVisibility(View.VISIBLE);
                    on_btn.setEnabled(false);
                    off_btn.setEnabled(false);
                    SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "yes");
                    new UploadOnOffStatus(CloseGroupSettingActivity.this).execute("");
                }
                else
                {
                    Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!",1000).show();
                }



			}
		});

		off_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(haveInternet(CloseGroupSettingActivity.this)) {

					// Mirror of the on_btn handler. Storing "0" makes uploadOnOffStatus send "on",
					// and the buttons stay disabled until onPostExecute re-enables them.
					on_btn.setVisibility(View.VISIBLE);
					off_btn.setVisibility(View.GONE);
					on_btn.setEnabled(false);
					off_btn.setEnabled(false);
					SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "0");
					new UploadOnOffStatus(CloseGroupSettingActivity.this).execute("");
				}
				else
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!",1000).show();
				}
                
                
                

			}
		});

	}
	
	
	public	 void	btnBackClick(View v)
	{
		finish();
	}
	
	public void getLocationByNetwork() {
		LocationManager locationManager = null;
		// Uses only the network provider's cached fix and makes no new location request. When it
		// returns null, lat and lon keep their earlier values.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			lat = location.getLatitude() + "";
			lon = location.getLongitude() + "";
		}
	}
	
	
	
	
	/*
	 * @desc parse the response of add new group and return the value of its
	 * Result field, or fail if it cannot be read
	 * 
	 * @param str contain group response
	 * 
	 * @return Result value or fail
	 */
	public String parseJoinGroupResponse(String str) {
		String key = "fail";
		Log.e("result at parse", str);
		// Any parse failure leaves key as "fail". For example, the input "{}" parses but has no
		// Result key, so getString throws and "fail" is returned.
		try {
			JSONObject jObj = new JSONObject(str);
			key = jObj.getString("Result");
		} catch (Exception e) {
			Log.e("inner Exception ", e.toString());
		}

		Log.e("key value at parse", key);
		return key;
	}
	
	
	
	
	/*
	 * @desc this method call UploadOnOffStatus and send on/off status to
	 * server and get response
	 * 
	 * @return string response after send value of visiblity
	 */
	public String SendOnOffStatus() {
		return uploadOnOffStatus();
	}
	
	
	/*
	 * @desc This method will execute to send on off status to server
	 * 
	 * @return response
	 */
	public String uploadOnOffStatus() {

		// Maps the stored preference to the word the service expects: "0" becomes "on", and any
		// other value, such as "yes", becomes "off".
		String onOffStatus = SharedPreference.getSharedPrefer(
				CloseGroupSettingActivity.this,
				"access_close_group_location");

		if (onOffStatus.equalsIgnoreCase("0")) {
			onOffStatus = "on";
		} else {
			onOffStatus = "off";
		}

		String Response = "";
		// Reassigned because downloadLeaveGroupDetail overwrites these shared fields with its own
		// action and method.
		SOAP_ACTION = "http://n.service.example/UpdateOnOffSettingMultipleCloseGroup";
		METHOD_NAME = "UpdateOnOffSettingMultipleCloseGroup";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName(ParameterUtil.ImeiNo);
		propInfo.setValue(IMEI_No);
		Request.addProperty(propInfo);

		PropertyInfo propInfo2 = new PropertyInfo();
		propInfo2.setName(ParameterUtil.OnOffSetting);
		propInfo2.setValue(onOffStatus);
		Request.addProperty(propInfo2);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Sets ksoap2 to encode the request the way a .NET ASMX endpoint like URL expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// this is the actual part that will call the webservice
		try {

			// Invoke web service
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.e("Response", "IN TRY");
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			// Response is set only when the call succeeds. After an IOException or
			// XmlPullParserException this method returns "", which onPostExecute treats as a
			// failed update.
			Response = response.toString();

			Log.e("Response onoffStatus==", "" + Response);

		} catch (IOException e) {
			Log.e("IOException", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}

		return Response;
	}
	
	
	
	/**
	 * @desc This Class send on/off button's status on tap this button to server
	 */
	class UploadOnOffStatus extends AsyncTask<String, String, String> {

		
		/**
		 * Held weakly so the task does not keep a finished activity alive. It is checked only to
		 * decide whether the revert step may run.
		 */
		private final WeakReference<CloseGroupSettingActivity> activityRef;

		public UploadOnOffStatus(CloseGroupSettingActivity activity) {
			activityRef = new WeakReference<CloseGroupSettingActivity>(activity);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs the blocking SOAP call off the main thread through SendOnOffStatus, which just
			// delegates to uploadOnOffStatus.
			return SendOnOffStatus();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Re-enables the buttons that the click handlers disabled, whatever the outcome.
			on_btn.setEnabled(true);
			off_btn.setEnabled(true);

			String message = "";

			// A reply that is not JSON leaves message empty. For example, the "" returned after a
			// network error throws JSONException here, falls to the final else and triggers a
			// revert.
			try {
				JSONObject jobj = new JSONObject(result);
				message = jobj.getString("Result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("status after on off",message);
			// "Ok" means the server accepted the change, so the swapped buttons and stored
			// preference are kept.
			if (message.equalsIgnoreCase("Ok")) {

			} 
			else
			{
				// "NA" does not revert the toggle; message 9 shows a members-only notice instead.
				if (message.equalsIgnoreCase("NA")) {
					replyHandler.sendEmptyMessage(9);
				}
				

				else {

					// only revert the setting while the activity is still alive
					if (activityRef.get() == null || activityRef.get().isFinishing()) {
						
					} else {
						replyHandler.sendEmptyMessage(4);
						
					}

				}
			}

		}

	}
	
	
	
	/*
	 * @desc this method define the action after notification
	 */
	public void playAudio() {
		// Plays the device's default notification sound. Any failure, such as a null ringtone, is
		// caught and printed rather than stopping the revert.
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
					notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void displayRevertNotification(Context context,
			String revertMessage, int msgNo) {

		NotificationManager manager = null;
		String titleBar = context.getString(R.string.app_name);
		

		String textBar = "";
		// Only messages longer than 30 characters get text: the first 29 characters plus "...".
		// The 48-character revert message becomes "Your Settings Not Updated Pro...". Shorter
		// messages leave the content text empty.
		if (revertMessage.length() > 30) {
			textBar = revertMessage.substring(0, 29) + "...";
		} else {
			textBar = "";
		}

		// Tapping the notification opens Gcm_demo_clientActivity with the full, untrimmed message
		// in the "revertMsg" extra.
		Intent dashboard = new Intent(this, Gcm_demo_clientActivity.class);
		
		dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dashboard.putExtra("revertMsg", revertMessage);
		// msgNo serves as the request code, so different numbers give separate PendingIntents.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same number is reused.
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), msgNo, dashboard,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_neighbourhood);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(getNotificationIcon())
		.setContentTitle(titleBar)
		.setContentText(textBar)
		.setTicker("Alert!")
		.setWhen(System.currentTimeMillis()).setLargeIcon(largeIcon)
		.setContentIntent(contentIntent).setAutoCancel(true);

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The same msgNo is the notification id, so a repeated id replaces the earlier
		// notification instead of adding one.
		manager.notify(msgNo, mBuilder.build());
		
		
	}
	private int getNotificationIcon() {
		// Lollipop and later get the transparent icon, and older versions get the full app icon.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.com_notification_icon_trans_2:R.drawable.icon_neighbourhood;
	}
	
	
	

	
	
	/**
	 * Created with the no-argument constructor when the activity is built, so it runs on the main
	 * thread and can safely update views and start activities for the background tasks. Each what
	 * code is tested by its own if.
	 */
	Handler replyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				Toast.makeText(CloseGroupSettingActivity.this,
						"You Already Left Group !", 1000).show();
				finish();

				spinnerDialog.dismiss();
			}
			if (msg.what == 2) {

				Toast.makeText(CloseGroupSettingActivity.this,
						"Your Successfully Removed from Group !", 1000).show();
				finish();

				spinnerDialog.dismiss();

			}

			if (msg.what == 3) {
				// Message 3 only shows a toast and leaves the screen open.
				Toast.makeText(CloseGroupSettingActivity.this, "Invalid Key !", 1000)
						.show();
			}

			if (msg.what == 4) {

				// Random id in 0..99, used as both the notification id and the request code, so
				// successive reverts usually show as separate notifications.
				int msgId = (int) (Math.random() * 100);

				playAudio();
				displayRevertNotification(getApplicationContext(),
						"Your Settings Not Updated Properly Please Reset.",
						msgId);

				// server rejected the change, so switch the button back
				if ((on_btn.getVisibility() == View.VISIBLE)
						&& (off_btn.getVisibility() == View.GONE)) {
					// on_btn visible means the last tap was on off_btn, which stored "0". The code
					// restores "yes" and shows off_btn again, undoing that tap.
					SharedPreference
							.setSharedPrefer(
									CloseGroupSettingActivity.this,
									"access_close_group_location",
									"yes");
					Log.e("visibility check", "visibility check");
					on_btn.setVisibility(View.GONE);
					off_btn.setVisibility(View.VISIBLE);
				} else if ((off_btn.getVisibility() == View.VISIBLE)
						&& (on_btn.getVisibility() == View.GONE)) {
					// The reverse case: the last tap was on on_btn, which stored "yes". The code
					// restores "0" and brings back on_btn.
					SharedPreference
							.setSharedPrefer(
									CloseGroupSettingActivity.this,
									"access_close_group_location",
									"0");
					Log.e("visibility check", "visibility check");
					on_btn.setVisibility(View.VISIBLE);
					off_btn.setVisibility(View.GONE);
				}

			}

			if (msg.what == 7) {
						// Sent only when parseLeaveGroupResp returned "ok", so the list here has
						// at least one entry. It is wrapped in LeaveGroupDataWrapper under the
						// "MemberDataWrapper" extra.
						Log.e("member list size", ""+leaveListFromServer.size());
						Intent intent = new Intent(CloseGroupSettingActivity.this, LeaveGroupListInSettingActivity.class);
						intent.putExtra("MemberDataWrapper", new LeaveGroupDataWrapper(leaveListFromServer));
						startActivity(intent);
							
			}
			// Message 11 follows a "True" reply whose Admin array was empty.
			if (msg.what == 11) {
				Toast.makeText(getApplicationContext(), "Group is not Available !", Toast.LENGTH_SHORT).show();
			}
			// Message 8 covers every other outcome, including network failure and a Result other
			// than "True".
			if (msg.what == 8) {
				Toast.makeText(getApplicationContext(), "Please Try Again !", Toast.LENGTH_SHORT).show();
			}

			if (msg.what == 9) {
				// Passes the members-only text to CommanFunction.AboutBoxWithFinishActivity with
				// this activity.
				CommanFunction.AboutBoxWithFinishActivity("This setting can only be used by group members.", CloseGroupSettingActivity.this);
			}

		}
	};
	
	
	/**
	 * @desc This is private class to call on click of different layout and do
	 *       action
	 * 
	 */
	class OnLayoutClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			// initialize attaches this listener to rejectgrouprequest, whose tap starts the member
			// fetch only when haveInternet reports a connection.
			if (v.getId() == R.id.rejectgrouprequest) {
				
				Log.e("==========", "=============leave group****");
				if(haveInternet(CloseGroupSettingActivity.this)) {
					new DownloadLeaveGroupAsyncTask().execute("");
				}
				else
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!",1000).show();
				}

			}
			if (v.getId() == R.id.closegrouplocation) {
				Log.e("==========", "=show my location****");
			}
		}
	}
	
	/**
	 * @desc send request To server to fetch data, sending the Imei no. of
	 *       user
	 * 
	 * @return result including response from server
	 */
	public String downloadLeaveGroupDetail() {

		// Overwrites the shared action and method fields; uploadOnOffStatus sets them back before
		// its own request.
		SOAP_ACTION = "http://n.service.example/GetMemberConnectedWhichAdminMultipleCloseGroup";
		// Method to be called
		METHOD_NAME = "GetMemberConnectedWhichAdminMultipleCloseGroup";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName(ParameterUtil.imeino);
		propInfo.setValue(IMEI_Number);
		Request.addProperty(propInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// Starts as "fail" so a failed call still returns text. parseLeaveGroupResp cannot parse
		// it as JSON and returns its default, which leads to message 8.
		String Response = "fail";
		// this is the actual part that will call the webservice
		try {

			// Invoke web service
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.e("Response", "IN TRY");
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			Response = response.toString();

			Log.e("Response", "" + Response);

		} catch (IOException e) {
			Log.e("IOException", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}
		Log.e("resp at download member", Response);
		return Response;
	}
	
	

	class DownloadLeaveGroupAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
			// The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			pg = new ProgressDialog(CloseGroupSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
			
		}

		@Override
		protected String doInBackground(String... params) {

			return downloadLeaveGroupDetail();
		}

		
		@Override
		protected void onPostExecute(String str) {

			super.onPostExecute(str);

			pg.dismiss();
			// The result is stored in the leaveGroupResult field, then mapped to a handler
			// message: "ok" gives 7, "No member available!" gives 11, and anything else gives 8.
			leaveGroupResult = parseLeaveGroupResp(str);
			

			if (leaveGroupResult.equalsIgnoreCase("ok")) {
				replyHandler.sendEmptyMessage(7);
			} else if (leaveGroupResult
					.equalsIgnoreCase("No member available!")) {
				replyHandler.sendEmptyMessage(11);
			} else {
				replyHandler.sendEmptyMessage(8);
			}
			

		}
	}
	
	String leaveGroupResult = "";
	
	/**
	 * @desc this will process the response form server include all members of Group
	 * 
	 * @param resp
	 *            Response from downloadLeaveGroupDetail method
	 * @return error message or OK if data fetched successfully
	 */
	public String parseLeaveGroupResp(String resp) {

		// Returned unchanged when the reply is not JSON, lacks a field, or has a Result other than
		// "True".
		String msgResult = "please try again later";

		try {

			JSONObject jObj = new JSONObject(resp);
			String result = jObj.getString("Result");
			if (result.equalsIgnoreCase("True")) {

				
				// The Admin value is read as text and reparsed as an array. A non-array value
				// throws JSONException and falls back to the default message.
				String userList = jObj.getString("Admin");
				JSONArray userListJsonArray = new JSONArray(userList);
				
				Gson gson = new Gson();
				
				// Gson builds LeaveGroupDTO objects from the array text and replaces the static
				// list, even when the array is empty.
				leaveListFromServer = gson.fromJson(userListJsonArray.toString(), new TypeToken<List<LeaveGroupDTO>>(){}.getType());
				
				Log.e("Member List size..!..", "" + leaveListFromServer.size());
				
				
				String jsonString2 = gson.toJson(leaveListFromServer);
				JSONArray jsonArray2 = new JSONArray(jsonString2);
				
				
				// An empty array yields "No member available!". Otherwise "ok" is returned, and
				// the loop only logs each entry's fields.
				if (leaveListFromServer.size() > 0) {
					msgResult = "ok";
					
					for (int i = 0; i < leaveListFromServer.size(); i++) {
						
						Log.e("imei no=====>", leaveListFromServer.get(i).getImeiNo());
						Log.e("group name=====>", leaveListFromServer.get(i).getGroupName());
						Log.e("CreatedDate=====>", leaveListFromServer.get(i).getCreatedDate()+"dd");
						Log.e("GenerateKey=====>", leaveListFromServer.get(i).getGenerateKey()+"dd");
						
					}
				
				} else {
					msgResult = "No member available!";
				}
				

			}

		} catch (JSONException e) {
			Log.e("exception in parse Member resp", e.toString());
		}

		return msgResult;
	}
	
	
	/**
	 * Compares serviceClassName with the fully qualified class name of each running service.
	 * Integer.MAX_VALUE asks for every running service; the method returns false when none match.
	 */
	public boolean isMyServiceRunning(String serviceClassName){
		final ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServInfo:services) {
		if (serviceClassName.equals(runningServInfo.service.getClassName())) {
		return true;
		}
		}
		return false;
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's home arrow, enabled in onCreate, finishes the screen. The call then still
		// reaches the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
