/*
 * Runs the home screen after login. It loads the stored member or staff profile and the town data,
 * shows a nine-tile feature grid and a navigation drawer, and turns taps into new screens,
 * dialogs, or background services being started and stopped. onCreate copies the login values into
 * static CommonUtilities fields, registers the device for push messages in a background task, and
 * checks whether a survey should be offered; onResume rebuilds the grid and reloads the login
 * values. The dialogs pass state through fields: requestcode carries the pending GPS settings
 * request into onActivityResult, profileBitmap carries a decoded or downloaded image into the
 * profile dialog, and gpspref holds the tracking key and user name. Survey, logout and
 * first-launch choices are kept in shared preferences, so they still apply after the activity
 * closes.
 */
package com.info.neighbourhoodfirst;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.CustomGrid;
import com.info.comman.SharedPreference;
import com.info.dbHandl.MemberAccessFunction;
import com.info.dbHandl.StaffAccessFunction;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.AddDto;
import com.info.dto.MemberDto;
import com.info.dto.PledgeDto;
import com.info.dto.StaffDto;
import com.info.dto.TownCityDto;
import com.info.quickaction.QuickAction;
import com.info.scroll.ScrollerLinearLayout;
import com.info.service.FencingFunction;
import com.info.service.PowerNeighbourhoodService;
import com.info.service.SosService;
import com.info.shaker.ProximtyNeighbourhoodService;
import com.info.shaker.ShakerNeighbourhoodService;
import com.rampo.updatechecker.UpdateChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementing the drawer listener lets FragmentDrawer hand row taps, the survey row and the
 * logout row back to this activity, which routes them through displayView, onDrawerItemSurvey and
 * logoutFunction.
 */
public class NeighbourhoodHomeActivity extends DashBoard implements FragmentDrawer.FragmentDrawerListener
{
	String[] title;
	public static int VERSION_FROM_PLAY_STORE=0;
	private PopupWindow pwindo;
	
	/**
	 * True while the sliding side layout is hidden. Back handling first scrolls an open layout
	 * shut and sets this back to true, and it finishes the activity only when the flag is already
	 * true.
	 */
	boolean ishide = true;
	FragmentDrawer drawerFragment;
	DrawerLayout drawerLayout; 
	Toolbar mToolbar;
	private ScrollerLinearLayout sideSlideLayout;
	LinearLayout changecity,changepassword,places,profilelayout,changelanguage,allcomplaints,userProfile,helpmeTimer,changeProfileImage,logout
	,survey,about,userguide,complaintslookup,developeby,searchvehicleLayout,vehiclesearch,sharecitizencop,disclaimer,farecalculation,drawrekha,gpsnow;
	ImageButton setingsbutton;
	AlertDialog.Builder ad;
	LocationManager locationManager;
	EditText edtDeviceKey;
	private static final int ID_SETTINGS=1;
	private static final int ID_MORE=2;
	
	Bitmap profileBitmap,bitmapppSignture;
	ProgressDialog pg;
	Dialog myDialog,progDailog,progDailog1,surveyDialog,profileDialog,shareDialog,settingDialog;
	/**
	 * Static, so the value stays set for later tasks. onCreate fills it from the telephony
	 * service, and it is sent both with the push registration and with the tracking device key.
	 */
	static String IMEINo = "";
	ImageView imgprofile,imagCompanyLogo;
	ImageView  imgLogo;
	Document doc;
	/**
	 * Holds the connectivity result taken in onCreate for the first-launch check and is not
	 * refreshed afterwards.
	 */
	boolean InterNet =true;
	String university_aliasname_sustring="";
	String liteversion;
	Node node;
	QuickAction quickAction;
	/**
	 * gpspref keeps the tracking device key under CommonUtilities.STATUS, where the default "0"
	 * means no key yet, plus the user name returned by the server; preferences is the "PFile"
	 * store whose "status" flag records that a first launch with a connection has happened.
	 */
	SharedPreferences gpspref,preferences;
	/**
	 * Holds the push-registration task while it runs so onDestroy can cancel it; each task sets
	 * the field back to null when it finishes.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	LinearLayout settinglayout;
	GridView mainGrid;
	View surveyView;
	
	/**
	 * Request code of the pending GPS settings screen: 111 for live tracking, 112 for the fence
	 * service. The alert's Enable button reads it when clicked, and onActivityResult passes it on
	 * when the alert has to be shown again.
	 */
	int requestcode;
	CustomGrid adapter;
	TelephonyManager tMgr;
	
	/**
	 * Chooses where profile data comes from: the member table when the value is "Member" ignoring
	 * case, the staff table for anything else, including the "0" default.
	 */
	String roleName="";
	String strfirstName="";
	String strlastName="";
	String strEmail="";
	String strMobile="";
	String strAddress="";
	String strprofileImage="";
	String strtownCityLogo="";
	String strDesignation="";
	
	int pledgeCityId;
	int divServerId;
	int pledgeContentId;
	int pledgeId;
	String pledgeFromDate;
	String pledgeToDate;
	
	
	public static String Msg = "";
	public static String Img = "";
	public static String Tit = "";
	
	/**
	 * Static and shared by every instance of the activity; onCreate empties it before any advert
	 * download is started.
	 */
	public static ArrayList<AddDto> addList = new ArrayList<AddDto>();
	TextView txtaddress,txtdesignation,txtemail,txtcityname,txtauthorityname,txtHeading,txtbranchname,txtMsg,txtcitizencopHeanding,txtname,txtMobile,txtAdressofcityState,txtAdressofLine1,txtDesignationEmp,txtFoundationName;
	
	MemberDto dtoMemberProfile = new MemberDto();
	StaffDto dtoStaffProfile = new StaffDto();
	TownCityDto dtotowncity = new TownCityDto();
	
	PowerReceiver mReceiver = null;
	
	MemberAccessFunction memberaccessFunction = null;
	TownCityAccessFunction townaccessFunction = null;
	StaffAccessFunction staffaccessFunction = null;
	ImageView logoImageview;
	/**
	 * Makes the logo visible for any message it handles, whatever the message holds, on the thread
	 * that created the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			logoImageview.setVisibility(View.VISIBLE);
		}

	};
	
	/**
	 * Only logs each broadcast it receives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("in receiver on receieve@@@@@@@@....", "in receiver on receieve@@@@@@@@....");
		}
	};
	
	/**
	 * Builds the whole screen in a fixed order: login values and profile first, then the layout,
	 * toolbar and drawer, then the grid, the first-launch check, push registration, the survey
	 * check and the update checker.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The no-title feature has to be requested before setContentView, which comes later in
		// this method; the platform throws if it is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		IMEINo = tMgr.getDeviceId();
		// Every login value is read with a default of "0", so a missing login leaves the role,
		// town and user as "0" rather than null; a "0" role then takes the staff branch below.
		SharedPreferences Loginpreferences = getSharedPreferences("logindata", Context.MODE_APPEND);
		SharedPreferences notipref = getSharedPreferences("help", Context.MODE_APPEND);
		String m = notipref.getString("mobileno", "0");
		Log.e("n", m);
		memberaccessFunction=new MemberAccessFunction(NeighbourhoodHomeActivity.this);
		staffaccessFunction=new StaffAccessFunction(NeighbourhoodHomeActivity.this);
		townaccessFunction=new TownCityAccessFunction(getApplicationContext());
		
		roleName=Loginpreferences.getString("rolename", "0");
		// These static fields are the shared copy of the login that other screens read, and
		// onResume reloads them each time the activity comes back.
		CommonUtilities.TOWNCITY_ID = Loginpreferences.getString("towncityid", "0");
		CommonUtilities.TOWNCITY_ID = Loginpreferences.getString("towncityid", "0");
		CommonUtilities.USER_ID = Loginpreferences.getString("userid", "0");
		CommonUtilities.TOWN_ALIAS_NAME = Loginpreferences.getString("towncityalias", "0");
		CommonUtilities.ROLE_NAME = Loginpreferences.getString("rolename", "0");		
		// The town is loaded before the profile so that the logo name is ready when the profile
		// dialog is built later.
		dtotowncity=townaccessFunction.getAllTownData();
		strtownCityLogo=dtotowncity.getTownCityLogo();
		
		if(roleName.equalsIgnoreCase("Member"))
		{
			dtoMemberProfile=memberaccessFunction.getAllMemberData();
			strfirstName=dtoMemberProfile.getFirstName();
			strlastName=dtoMemberProfile.getLastName();
			strEmail=dtoMemberProfile.getEmail();
			strMobile=dtoMemberProfile.getMobile();
			strAddress=dtoMemberProfile.getAddress();
			strprofileImage=dtoMemberProfile.getProfileImage();
		} else
		{
			dtoStaffProfile=staffaccessFunction.getAllStaffData();
			strfirstName=dtoStaffProfile.getFirstName();
			strlastName=dtoStaffProfile.getLastName();
			strEmail=dtoStaffProfile.getEmail();
			strMobile=dtoStaffProfile.getMobile();
			strAddress=dtoStaffProfile.getAddress();
			strprofileImage=dtoStaffProfile.getProfileImage();
			strDesignation=dtoStaffProfile.getDesignationName();
		}
		
		// Stops startup with an exception when no sender id is configured, before any registration
		// call is made.
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		gpspref = getSharedPreferences(CommonUtilities.GPSNOWKEY, Context.MODE_PRIVATE);
		ad = new AlertDialog.Builder(this);
		// Empties the shared advert list so that a new session does not show adverts kept from an
		// earlier instance.
		addList.clear();
		setContentView(R.layout.main2);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The drawer is set up with its layout and the toolbar before the listener is attached;
		// after that, taps arrive in onDrawerItemSelected, onDrawerItemLogout and
		// onDrawerItemSurvey.
		drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		
		drawerFragment.setUp(R.id.fragment_navigation_drawer,drawerLayout, mToolbar);
		drawerFragment.setDrawerListener(this);
		
		
		txtcitizencopHeanding = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		txtcitizencopHeanding.setText(CommonUtilities.TOWN_ALIAS_NAME);
		// Marks the session as logged in; the logout confirmation sets the same flag back to
		// false.
		SharedPreference.setLoginStatus(getApplicationContext(), "login_status",true);
	
		Log.e("===========", "========string sun===" + university_aliasname_sustring);
		
		
		// Adverts are fetched only when there is a connection and the splash screen's list is
		// still empty, so a list already filled there is not downloaded again.
		if (haveInternet(NeighbourhoodHomeActivity.this)) {
			if(Stratscreen.addList.size() == 0	){
				new DownloadAdd().execute("");
			}
		}
		
	
		// Has to come after setContentView, because initialize looks up the grid view in the
		// layout.
		initialize();
		
		
		
		TimerMethod();
		
		// First-launch gate: a status of "0" means the app has never started with a connection.
		// Without one the activity closes; with one the flag becomes "1", and later launches skip
		// the check even when offline.
		preferences = getSharedPreferences("PFile", Context.MODE_PRIVATE);
		String s = preferences.getString("status", "0");

		
		InterNet = haveInternet(NeighbourhoodHomeActivity.this);
		if ("0".equalsIgnoreCase(s)) {
			if (!InterNet) {
				Toast.makeText(NeighbourhoodHomeActivity.this,"No Internet Connection", 4000).show();
				finish();
			} else {
				preferences.edit().putString("status", "1").commit();
			}
		}

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.e("regId", regId);
		// An empty id means the device has no push registration yet, so one is started. Otherwise
		// the existing id is sent to the app server again in the background.
		if (regId.equals("")) {

			/*
			 * Automatically registers application on startup.
			 */
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.e("Async task me jane k pahle",
						"Async task me jane k pahle");
				final Context context = this;
				// Both branches run the same server registration off the main thread. If the app
				// server refuses it, the device is also unregistered from push messages, so the
				// next launch starts again from an empty id.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(context, regId, IMEINo);
						Log.e("Server Response For GCM ID....",""+ registered);
						// Registration with the app server failed,
						// so unregister the device from GCM.
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field once the task is done leaves nothing for onDestroy to
						// cancel.
						mRegisterTask = null;
					}
				};
				// execute AsyncTask.
				mRegisterTask.execute(null, null, null);
			} else {
				// Try to register again, but not on the UI thread.
				// It's also necessary to cancel the task in onDestroy().
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						boolean registered = ServerUtilities.register(context,
								regId, IMEINo);
						Log.e("Server Response For GCM ID", ""+ registered);

						// Registration with the app server failed,
						// so unregister the device from GCM.
						if (!registered) {
							GCMRegistrar.unregister(context);

						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						mRegisterTask = null;
					}
				};

				mRegisterTask.execute(null, null, null);

			}
		}
		
		// Runs after the login values are loaded, because the survey check compares its town id
		// against CommonUtilities.TOWNCITY_ID.
		SurveyFunction();
		
		// update checker
		new UpdateChecker(this);
		// The checker is made to require two successful checks and is started last, after the rest
		// of the screen is built.
		UpdateChecker.setSuccessfulChecksRequired(2);
		UpdateChecker.start();
		
	}

	/**
	 * From Honeycomb on, execute() runs tasks one at a time on a single background thread, so the
	 * thread pool executor is used there to let this task run alongside others; older systems take
	 * the plain execute path.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void startMyTask(AsyncTask asyncTask) 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			asyncTask.execute("");
	}

	// Custom method to determine whether a service is running
	public boolean isMyServiceRunning(String serviceClassName) {
		
		// Goes through every running service and compares its fully qualified class name exactly,
		// so callers must pass the full package and class name of the service.
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	// Checks whether today lies between the given from and to dates (dd-MM-yyyy)
	@SuppressLint("WrongViewCast")
	public boolean checkDateStatus(String pdfFromDate, String pdfToDate) 
	{
		// Both bounds parse to midnight of their day while date keeps the current time, so plain
		// before/after tests alone would leave out the last day; the text comparisons below make
		// up for that.
		Log.e("in check date Status", "in check date Status");
		boolean checkdateStatus = false;
		
		String strSystemDate = null, strFDate = null;

		
		// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over into
		// a later date instead of failing to parse.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy");

		Date date = new Date(System.currentTimeMillis());
		String strCurrentDate = simpledateformat.format(date);

		Date d1 = null;
		Date d2 = null;

		try {
			d1 = simpledateformat.parse(pdfFromDate);
		} catch (Exception p) {
			d1 = null;
		}
		try {
			d2 = simpledateformat.parse(pdfToDate);
		} catch (Exception p) {
			d2 = null;
		}
		// A date that does not parse leaves no range to be in.
		if (d1 == null || d2 == null) return false;
		try {
			// strSystemDate holds the from-date and strFDate the to-date, each sent through the
			// same pattern again so that input written without leading zeros matches the text of
			// today's date.
			strSystemDate = simpledateformat.format(d1);
			strFDate = simpledateformat.format(d2);

		} catch (Exception p) {
			strFDate = null;

		}
		
		Log.e("current date", strCurrentDate);
		Log.e("=======", "=======" + strSystemDate);
		Log.e("=======", "=======" + strFDate);

		// Outer test: today counts if its text equals the from-date text or if now is after the
		// from-date's midnight. Inner test: the to-date text equals today or now is before its
		// midnight. On the to-date itself, now is past midnight so before(d2) fails, but the texts
		// match and the result is true.
		if (strCurrentDate.equals(strSystemDate) || date.after(d1)) {
			Log.e("first... if", "first... if");
			if (strCurrentDate.equals(strFDate) || date.before(d2)) {
				Log.e("first... if", "second.. inner");
				checkdateStatus = true;
				Log.e("date in ranage k if me", "date in ranage k if me");
			} else {
				Log.e("first... if", "second else... inner");
				checkdateStatus = false;
			}
		} else {
			checkdateStatus = false;
			Log.e("first... if", "firstd else... ");
		}
		// This second test can set the result to true but never back to false; it accepts now from
		// the exact from-date instant up to the exact to-date instant.
		if (date.equals(d1)|| (date.after(d1))) {

			if ((date.equals(d2) || (date.before(d2)))) {
				checkdateStatus = true;
				Log.e("date in ranage k if me", "date in ranage k if me");
			} else {
				Log.e("date in ranage k if me", "date in ranage k if me**else");
			}
		} else {
			Log.e("date in ranage k if me", "date in ranage k if me**else");
		}
		return checkdateStatus;

	}
	
	/**
	 * Returns today as month/day/year; three y letters still print the full year, because only a
	 * count of exactly two shortens it.
	 */
	public String formatDate() 
	{
		String convertedDate = "";
		
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyy");
		
		try 
		{
			convertedDate = simpledateformat.format(date);
		} 
		catch (Exception e) 
		{
		}
		
		return convertedDate;
	}
	
	/**
	 * Returns "ok" only when the JSON field Result reads "Successfully Save" ignoring case;
	 * malformed JSON or a missing Result field is logged and gives "fail".
	 */
	public String parseUploadPledgeResponse(String response) {
		String strTemp = "fail";
		try {
			JSONObject jobj = new JSONObject(response);

			String statusRes = jobj.getString("Result");
			if (statusRes.equalsIgnoreCase("Successfully Save")) 
			{
				strTemp = "ok";
			}
		} catch (JSONException e) {
			Log.e("parse exception", e.toString());
		}
		return strTemp;
	}
	

	
	/**
	 * Has to run after setContentView, because it looks up the grid view before filling it.
	 */
	public void initialize() 
	{
		mainGrid = (GridView) findViewById(R.id.grid_view);
		mainGrid.setOnItemClickListener(new OnGridItemClick());
		
		setGridData();
			
	}
	
	

	/**
	 * gridItems keeps the labels in the fixed order that the click switch is keyed on;
	 * gridTempItems is the list handed to the adapter, paired with the icon list by insertion
	 * order.
	 */
	ArrayList<String>gridItems = new ArrayList<String>();
	ArrayList<String>gridTempItems = new ArrayList<String>();
	/**
	 * Rebuilds all three lists from resources on every call, so each call picks up the current
	 * strings and town alias. Adding a tile means adding its label to gridLabels, its label and
	 * icon to the paired lists, and a case with the same index in setSwitchCaseForGrid.
	 */
	public void setGridData()
	{
		gridItems.clear();
		gridTempItems.clear();
		
		String incidentTitle = getResources().getString(R.string.report_an_incidence_inner);
		String callPoiceTitle = getResources().getString(R.string.call_police_new);
		String callAdministrativeTitle = getResources().getString(R.string.call_administrative_new);
		// The directory label carries the town alias, so it changes with the logged-in town.
		String corporateDiectoryTitle = CommonUtilities.TOWN_ALIAS_NAME + " " +  getResources().getString(R.string.directory);
		String helpMeTitle = getResources().getString(R.string.help_me_new);
		String eLaxaman = getResources().getString(R.string.e_laxman_rekha);
		String corporateNewsTitle = getResources().getString(R.string.news_updates);
		String lostMobileSearchTitle = getResources().getString(R.string.lost_mobile_search);
		String societyEventTitle = getResources().getString(R.string.society_event);
		String myGroupTitle = getResources().getString(R.string.my_Close_group);
		String nearbyPlaces=getResources().getString(R.string.nearby_places);

		String gridLabels[] = { incidentTitle, corporateDiectoryTitle,societyEventTitle, eLaxaman,  helpMeTitle,
				corporateNewsTitle,lostMobileSearchTitle,myGroupTitle,nearbyPlaces};

		// Replaces the list cleared above with a new one in gridLabels order; that order, not the
		// display order, gives each tile its switch index.
		gridItems = new ArrayList<String>(Arrays.asList(gridLabels));
		
		ArrayList<Integer>gridIcons = new ArrayList<Integer>();
		
		gridTempItems.add(incidentTitle);
		gridIcons.add(R.drawable.report_an_incident);
		gridTempItems.add(corporateDiectoryTitle);
		gridIcons.add(R.drawable.corporate_directory);
		gridTempItems.add(societyEventTitle);
		gridIcons.add(R.drawable.society_icon);
		gridTempItems.add(eLaxaman);
		gridIcons.add(R.drawable.e_laxman);
		gridTempItems.add(helpMeTitle);
		gridIcons.add(R.drawable.sos_icon);
		gridTempItems.add(corporateNewsTitle);
		gridIcons.add(R.drawable.corporatenews);
		gridTempItems.add(lostMobileSearchTitle);
		gridIcons.add(R.drawable.report_lost_article);
		gridTempItems.add(myGroupTitle);
        gridIcons.add(R.drawable.my_close_group);
        gridTempItems.add(nearbyPlaces);
        gridIcons.add(R.drawable.near_places_icon);

        // Three columns turn the nine tiles into three full rows.
        mainGrid.setNumColumns(3);
		
		adapter = new CustomGrid(getApplicationContext(), gridTempItems,gridIcons,1);
		mainGrid.setAdapter(adapter);
	
	}
	
	
	/**
	 * Back logic for an on-screen button, the same as in onKeyDown: an open side layout is closed
	 * first, and only when the layout is already hidden are the timer stopped and the activity
	 * finished.
	 */
	public void btnBackClick(View v)
	{
		if(ishide == false)
		{	
			sideSlideLayout.scroll();
			ishide = true;
		} else
		{
			
			// The timer is purged, cancelled and dropped so that none of its tasks run after the
			// activity closes; the null check lets this block run again without error.
			if (timer != null) {
				timer.purge();
				timer.cancel();
				timer = null;
			}
			// On API level 8 and lower, a GPS state change with enabled set to false is broadcast
			// before closing; newer systems skip this.
			if(Build.VERSION.SDK_INT <= 8)
			{
				Intent mIntent = new Intent(
						"android.location.GPS_ENABLED_CHANGE");
				mIntent.putExtra("enabled", false);
				sendBroadcast(mIntent);
			}

			finish();
		}
	}
	
	/**
	 * Throws when the reference is null, which stops startup before any registration call.
	 */
	private void checkNotNull(Object reference, String name)
	{
		if (reference == null) {
			throw new NullPointerException("Please set the %1$s constant and recompile the app.");
		}
	}

	/**
	 * Cancels a push registration that is still running, interrupting its thread, before the
	 * activity is torn down; a finished task has already cleared the field.
	 */
	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}

		super.onDestroy();
	}
	
	
	/**
	 * Runs on every return to this screen: the grid is rebuilt first, then the town id, user id
	 * and town alias are reloaded from the login store into the shared static fields.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		setGridData();
		
		
		SharedPreferences Loginpreferences = getSharedPreferences("logindata", Context.MODE_APPEND);
		CommonUtilities.TOWNCITY_ID = Loginpreferences.getString("towncityid", "0");
		CommonUtilities.USER_ID = Loginpreferences.getString("userid", "0");
		CommonUtilities.TOWN_ALIAS_NAME = Loginpreferences.getString("towncityalias", "0");

		CommonUtilities.TOWNCITY_ID = Loginpreferences.getString("towncityid", "0");
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	/**
	 * Asks the system to kill the background processes of the given package; processes running in
	 * the foreground are not affected.
	 */
	public  static void killThisPackageIfRunning(final Context context, String packageName){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(packageName);
	}
	
	/**
	 * Back with an open side layout closes the layout and returns true, which consumes the key.
	 * Otherwise the timer is stopped, finish is called and the key still goes on to the
	 * superclass; every other key goes straight there.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (ishide == false) {
				sideSlideLayout.scroll();
				ishide = true;
				return true;
			} else {
				if (timer != null) {
					timer.purge();
					timer.cancel();
					timer = null;
				}
				if (Build.VERSION.SDK_INT <= 8)
				{
					Intent mIntent = new Intent(
							"android.location.GPS_ENABLED_CHANGE");
					mIntent.putExtra("enabled", false);
					sendBroadcast(mIntent);
				}

				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * True only when there is an active network and it reports being connected; no active network
	 * at all gives false.
	 */
	public static boolean haveInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Enable GPS opens the location settings with request code 111, while No Thanks closes the
	 * whole activity, not just the dialog.
	 */
	private void createGpsDisabledAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled! Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								showGpsOptions();
							}
						});
		builder.setNegativeButton("No Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						finish();
					}
				});
		builder.create().show();
	}
	
	/**
	 * The settings screen reports back to onActivityResult with code 111, where the GPS state is
	 * read again.
	 */
	private void showGpsOptions() {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(gpsOptionsIntent, 111);

	}
	
	// Asks the user to update the app from the Play Store.
	public void UpdateAppVersionDialog(String Message, Context context) 
	{
		// Not Now only dismisses the dialog, and the positive button opens the store page through
		// accessURl. Cancelling is switched off on the dialog after it is shown, so back or a tap
		// outside does not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.update_app_title))
				.setMessage(Message)
				.setNegativeButton("Not Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								 dialog.dismiss();
							}

						})
				.setPositiveButton(context.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								accessURl();
							}
						}).show().setCancelable(false);
	}	
	
	/**
	 * Opens this app's store page in whatever app handles the view intent; startActivity throws if
	 * no such app is installed.
	 */
	public void accessURl() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.info.neighbourhoodfirst"));
		startActivity(i);

	}
	
	/**
	 * Reads AppVersionId from each Table element of the XML reply. With several tables the last
	 * one wins, and a parse or number error keeps the value found so far, or 0 if there is none.
	 */
	public int parseGooglePlayVersionResponse(String googlePlayVersionResponse) 
	{
		int versionFromPlayStore = 0;
		try {
				doc = XMLfunctions.XMLfromString(googlePlayVersionResponse.toString());
				nodes = doc.getElementsByTagName("Table");
				Log.e("nodes.length in parse deptType", nodes.getLength() + "");
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Element eElement = (Element) nodes.item(i);
					versionFromPlayStore = Integer.parseInt(XMLfunctions.getValue(eElement,"AppVersionId"));
				}
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
		return versionFromPlayStore;
	}
	
	/**
	 * Reads this package's own versionCode from the package manager; 0 comes back only when the
	 * package is not found.
	 */
	public int getAppVersionProgramatically()
	{
		int versionCode = 0;
		 PackageManager manager = this.getPackageManager();
		    PackageInfo info = null;
			try {
				info = manager.getPackageInfo(
				        this.getPackageName(), 0);
				  versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		    
		    return versionCode;
	}
	
	// Parses the downloaded pledge response
	ArrayList<PledgeDto> pledgeList = new ArrayList<PledgeDto>();
	/**
	 * Gives one of three results: "fail" when Result is the text "fail" or the JSON is malformed,
	 * "norecord" when the Pledge array is empty, and "ok" once the records are read into
	 * pledgeList and the raw response is saved.
	 */
	public String parsePledgeResponse(String pledgeResponse)
	{
		Log.e("in parse pledge record", "in download pledge record");
		JSONObject obj = null;
		JSONArray jsonArray;
		String strTemp = "fail";
		try {

			obj = new JSONObject(pledgeResponse);

			String result = obj.getString("Result");
			if (result.equals("fail")) {
				Log.e("pledge response fail check me",
						"pledge response fail check  me");

			} 
			else 
			{
				jsonArray = obj.getJSONArray("Pledge");

				if (jsonArray.length() > 0)
				{

					// The anonymous TypeToken subclass keeps the generic element type at runtime,
					// so Gson builds PledgeDto objects rather than plain maps.
					Type listType = new TypeToken<List<PledgeDto>>() {
					}.getType();
					Gson gson = new Gson();
					pledgeList = gson.fromJson(jsonArray.toString(), listType);

					for (int i = 0; i < pledgeList.size(); i++)
					{

						Log.e("pledge id", pledgeList.get(i).getPledgeContentId()
								+ "");
						Log.e("Pledge Title", pledgeList.get(i).getPledgeTitle());
						Log.e("Pledge Discription", pledgeList.get(i).getPledge());
						Log.e("Pledge fromDate", pledgeList.get(i).getFromDate());
						Log.e("Pledge toDate", pledgeList.get(i).getToDate());
						Log.e("Pledge iconname", pledgeList.get(i).getPledgeIcon());
						Log.e("Pledge logoname", pledgeList.get(i).getPledgeLogo());

					}

				
					// save the pledge response in shared preferences
					SharedPreference.setSharedPrefer(NeighbourhoodHomeActivity.this,
							"pledge_download_preference", pledgeResponse);
					// The full response text is stored, not the parsed list, so anything reading
					// pledge_download_preference has to parse it again.
					strTemp = "ok";
				}
				else
				{

					strTemp = "norecord";
				}

			}

		} catch (JSONException e) {
			Log.e("parse pledge exception", e.toString());
		}
		Log.e("pledge response in parse", "pledge response in parse" + strTemp);
		return strTemp;
	}
	
	/**
	 * Decodes in two passes, each opening a new stream because decoding uses up the first one.
	 * Pass one reads only the size; pass two decodes with a power-of-two sample size. Halving
	 * stops when either side would drop below 90: 800×600 halves to 400×300 and then 200×150, so
	 * scale is 4. Any error returns null.
	 */
	private Bitmap decodeUriSmall(Uri selectedImage) throws FileNotFoundException
	{
		
		try
		{

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, o);

		final int REQUIRED_SIZE = 90;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true)
		{
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
			{
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;

		return BitmapFactory.decodeStream(getContentResolver()
				.openInputStream(selectedImage), null, o2);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;

	}
	
	// Downloads a pledge image and saves it on external storage
	Bitmap downloadFileForPledge(String fileUrl, int pledgeId,
			String imgFileName) {
		// Downloads and decodes the image, then writes it as a JPEG at quality 85 to the path
		// CommanFunction gives for imgFileName. A failure while writing is only logged and the
		// decoded bitmap is still returned; an I/O error during the download returns null.
		Log.e("download imag file", "download imag file");
		Log.e("download image url", fileUrl);

		URL myFileUrl = null;
		Bitmap bmImg = null;

		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		try
		{
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			
		
			
			File checkFilePath1 = CommanFunction.getFileLocation(NeighbourhoodHomeActivity.this,imgFileName);
			bmImg = BitmapFactory.decodeStream(is);
		
			try
			{
			OutputStream fOut = new FileOutputStream(checkFilePath1);

			bmImg.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
			fOut.flush();
			fOut.close();
			}catch(Exception e)
			{
				Log.e("exception in image download", e.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmImg;
	}
	
	
	/**
	 * When the named file exists, it is decoded, stretched to exactly 300×300 whatever its aspect
	 * ratio, deleted, and saved again under the same name through CommanFunction.saveBitmap. A
	 * missing file is left alone and any error is ignored.
	 */
	public void getfile(String fileName)
	{
		
		try{
		File createFile=CommanFunction.getFileLocation(getApplicationContext(), fileName);
		
		if(createFile.exists())
		{
			// resize the existing image to 300x300 and save it again
			File renameFile = new File(createFile.getAbsolutePath());
			Bitmap bmpTemp = BitmapFactory.decodeFile(renameFile.getAbsolutePath());
			Bitmap resized = Bitmap.createScaledBitmap(bmpTemp,300	,300, true);
			
			
					
			
			createFile.delete();
			CommanFunction.saveBitmap(resized, getApplicationContext(), fileName);
			
				
			
		}
		}catch (Exception e) {}
		
		
	}
	
	
	/**
	 * Leads to one of three paths: GPS off shows the enable alert with request code 111; GPS on
	 * with a stored device key shows the on/off dialog; GPS on with no key (the "0" default) asks
	 * for a key first.
	 */
	public void liveTracking() {

		String status = gpspref.getString(CommonUtilities.STATUS, "0");
		
		locationManager = (LocationManager) NeighbourhoodHomeActivity.this.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			if (!"0".equalsIgnoreCase(status)) 
			{
				GpsYesNoDialog();
			}
			else
			{
				final Dialog alert = new Dialog(NeighbourhoodHomeActivity.this,android.R.style.Theme_Translucent_NoTitleBar);

				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert.getWindow().setContentView(R.layout.gpsnowkeypage);

				TextView gpsnowurl = (TextView) alert.getWindow().findViewById(R.id.txtUrl);
				edtDeviceKey = (EditText) alert.getWindow().findViewById(R.id.edtDeviceKey);
				Button submit = (Button) alert.getWindow().findViewById(R.id.btnSubmit);
				Button reject = (Button) alert.getWindow().findViewById(R.id.btnReject);
				
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A key that is empty after trimming is refused with a toast, and the
						// dialog stays open.
						String devicekey = edtDeviceKey.getText().toString().trim();
						if (devicekey != null && !devicekey.equalsIgnoreCase("")) {
							// sending device key to server using asyncktask.
							new SendDiviceKey().execute(edtDeviceKey.getText().toString());
							alert.dismiss();
						} else {
							Toast.makeText(NeighbourhoodHomeActivity.this,"Please Enter Device Key!", 1000).show();
						}

					}

				});

				reject.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						alert.dismiss();

					}
				});
				// Tapping the link text opens the tracking site in a browser.
				gpsnowurl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent openurl = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://gpsnow.in"));
						startActivity(openurl);
					}
				}
				);
				alert.show();

			}
		} else
		{
			createGpsDisabledAlert(111);
		}

	}
	
	/**
	 * The radio button is set to match whether SendGpsDataService is running before the listener
	 * is attached, so this first check neither starts nor stops the service; only later changes
	 * do.
	 */
	private void GpsYesNoDialog() {

		
		final Dialog alert = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setContentView(R.layout.gps_yes_no);

		RadioGroup radio=(RadioGroup)alert.getWindow().findViewById(R.id.radioGGpsYesNo);
		if(isMyServiceRunning())
		{
			radio.check(R.id.radio0);
		}
		else
		{
			radio.check(R.id.radio1);
		}
		
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.radio0)
				{
					startService(new Intent(NeighbourhoodHomeActivity.this, SendGpsDataService.class));
				}
				else
				{
					stopService(new Intent(NeighbourhoodHomeActivity.this, SendGpsDataService.class));
				}
			}
		});
		alert.show();
	}
	
	/**
	 * Fixed-name variant used only by the on/off dialog; it looks for SendGpsDataService in this
	 * package.
	 */
	private boolean isMyServiceRunning() {
		 ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if ("com.info.neighbourhoodfirst.SendGpsDataService".equals(service.service.getClassName())) {
		            return true;
		        }
		    }
		    return false;
	} 
	
	/**
	 * Both request codes come back from the location settings screen, and the result code is
	 * ignored in favour of reading the GPS state again. Code 111 continues live tracking and 112
	 * starts the fence service. The two paths that open the settings screen each assign
	 * locationManager first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode==111)
		{
			String status = gpspref.getString(CommonUtilities.STATUS, "0");
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				if (!"0".equalsIgnoreCase(status))
				{
					GpsYesNoDialog();
				}
			}
			else
			{
				// GPS still off: the alert is shown again with the stored code, so another visit
				// to settings comes back here under the same code.
				createGpsDisabledAlert(requestcode);
			}
		}
		else if(requestCode==112)
		{
			// GPS is now on, so the fence service is started without asking again.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				Log.e("Service result Not Running LakshmanRekhaService"," Not Running");
				startService(new Intent(this, LakshmanRekhaNeighbourhoodService.class));
				Log.e("Service Not Running LakshmanRekhaService","Running");
			}
			else
			{
				createGpsDisabledAlert(requestcode);
			}
		}
	}
	
	/**
	 * The code is stored in the field first because the click listener runs later and reads it
	 * from there; No Thanks finishes the whole activity.
	 */
	private void createGpsDisabledAlert(int requestcode) {
		this.requestcode = requestcode;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled! Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								showGpsOptions(NeighbourhoodHomeActivity.this.requestcode);
							}
						});
		builder.setNegativeButton("No Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						finish();
					}
				});
		builder.create().show();
	}
	
	private void showGpsOptions(int requestCode) {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(gpsOptionsIntent, requestCode);

	}

	/**
	 * Posts the entered device key together with the device id to the tracking handler, then turns
	 * the reply into stored state and the next dialog. Any exception during the post becomes the
	 * marker "NetExp", which shows a network error.
	 */
	class SendDiviceKey extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progDailog = ProgressDialog.show(NeighbourhoodHomeActivity.this,"Authenticating", "please wait....", true);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String response="";
			// The parameter list is a shared static in CommonUtilities; a new list is made before
			// each post, so parameters from earlier calls are not carried over.
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("dkey",params[0]));
			CommonUtilities.postParameters.add(new BasicNameValuePair("imei",IMEINo));
			CommonUtilities.postParameters.add(new BasicNameValuePair("key", "updateimei"));
			try {
				response = CustomHttpClient.executeHttpPost(CommonUtilities.HandlerGPSURL, CommonUtilities.postParameters);
			} catch (Exception e) {
				e.printStackTrace();
				response="NetExp";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progDailog.dismiss();
			// The checks run in order, so any reply containing "OK" takes the success branch
			// before the already-registered text is looked for.
			if("NetExp".equalsIgnoreCase(result))
			{
				ad.setTitle("Error!");
				ad.setMessage("Network Error");
				ad.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			}
			else if (result.contains("OK"))
			{
				// Saving the key changes liveTracking's next path from the key dialog to the
				// on/off dialog.
				gpspref.edit().putString(CommonUtilities.STATUS,edtDeviceKey.getText().toString()).commit();
				// The reply is expected to hold at least two space-separated words, and the user
				// name is the second one: "OK abc" gives "abc".
				String[] split_key = result.split(" ");
				String username=split_key[1].toString().trim();
				gpspref.edit().putString(CommonUtilities.USERNAME,username).commit();
				GpsYesNoDialog();
			}
			else if (result.contains("Already Registered with this device"))
			{
				// Already registered: the key is still saved, and the name is taken from the sixth
				// word. "Already Registered with this device abc" splits into words 0 to 5, so
				// index 5 is "abc". The user is asked to open the menu again instead of being
				// shown the on/off dialog.
				gpspref.edit().putString(CommonUtilities.STATUS,edtDeviceKey.getText().toString()).commit();
				String[] split_key = result.split(" ");
				String username=split_key[5].toString().trim();
				Toast.makeText(NeighbourhoodHomeActivity.this, username+" now Registerd Press menu again ",Toast.LENGTH_LONG).show();
				gpspref.edit().putString(CommonUtilities.USERNAME,username).commit();
			}
			else
			{
				ad.setTitle("Error!");
				ad.setMessage(""+result);
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				ad.show();
			}
		}
	}

	/**
	 * Lists two options in a custom dialog titled with titlename. A tap on the row at position 1
	 * opens the share chooser, and any tap closes the dialog.
	 */
	public void ShowShareDailog(String titlename) {

		String[] sharedList = {"Facebook", "Other"};

		shareDialog = new Dialog(this);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.spinercustom);
		shareDialog.show();

		ListView shareOptionList = (ListView) shareDialog.findViewById(R.id.spinneritemlist);
		TextView txtdialogtitle = (TextView) shareDialog.findViewById(R.id.txtdialogtitle);
		txtdialogtitle.setText(titlename);

		shareOptionList.setAdapter(new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_style, sharedList));

		shareOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
					case 1:
						shareApplication();
						break;
					default:
						break;
				}
				shareDialog.dismiss();
			}
		});
	}

	/**
	 * Offers a plain-text invitation through the system chooser; if starting the chooser throws,
	 * the error is only logged.
	 */
	private void shareApplication()
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Invitation to Try NeighbourhoodFirst");
		i.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.SHARE_MESSAGE));

		try {
			startActivity(Intent.createChooser(i, "Share NeighbourhoodFirst App"));
		} catch (Exception e) {
			Log.e("Exception in share", e.toString());
		}

	}


	/**
	 * Shown when the fence service is switched on but no fence has been drawn; OK opens the fence
	 * drawing screen through OnDialogButtonClick and Cancel closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.e_laxman_rekha));
		builder.setMessage(getResources().getString(R.string.please_create));
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new OnDialogButtonClick());
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new OnDialogButtonClick());
		builder.create().show();
	}


	class OnDialogButtonClick implements DialogInterface.OnClickListener 
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(getApplicationContext(), DrawGeoFencing.class);
				startActivity(intent);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;

			default:
				break;
			}

		}
	}

	
	String profileImgName="";
	/**
	 * Reloads the profile from the local tables on every call, so changes saved elsewhere show up.
	 * With no image name the dialog opens at once. Otherwise the image is read from the external
	 * app directory when present and non-empty, or downloaded when online, and a toast explains
	 * when neither is possible.
	 */
	public void ViewProfileCOde() 
	{
		dtotowncity=townaccessFunction.getAllTownData();
		strtownCityLogo=dtotowncity.getTownCityLogo();
		
		if(roleName.equalsIgnoreCase("Member"))
		{
			dtoMemberProfile=memberaccessFunction.getAllMemberData();
			strfirstName=dtoMemberProfile.getFirstName();
			strlastName=dtoMemberProfile.getLastName();
			strEmail=dtoMemberProfile.getEmail();
			strMobile=dtoMemberProfile.getMobile();
			strAddress=dtoMemberProfile.getAddress();
			strprofileImage=dtoMemberProfile.getProfileImage();
		} else
		{
			dtoStaffProfile=staffaccessFunction.getAllStaffData();
			strfirstName=dtoStaffProfile.getFirstName();
			strlastName=dtoStaffProfile.getLastName();
			strEmail=dtoStaffProfile.getEmail();
			strMobile=dtoStaffProfile.getMobile();
			strAddress=dtoStaffProfile.getAddress();
			strprofileImage=dtoStaffProfile.getProfileImage();
			strDesignation=dtoStaffProfile.getDesignationName();
		}
		
		// checkString turns a missing image name into an empty string, which takes the branch that
		// opens the dialog with no image.
		String profileImage = CommanFunction.checkString(strprofileImage, "");
		
		if (!profileImage.equals("")) {

			profileImgName = strprofileImage;
			
			File filePath = CommanFunction.getFileLocation(NeighbourhoodHomeActivity.this, CommanFunction.directoryName);
			
			File imgfile = new File(Environment.getExternalStorageDirectory()+ "/" + CommanFunction.directoryName);
			Log.e("before profile dialog call", "before profile dialog call***" + profileImgName);
			if (imgfile.exists() && imgfile.isDirectory()) {

				File file = new File(imgfile, profileImgName);

				if (file.exists()) {
					// A zero-length file counts as missing and is downloaded again instead of
					// being decoded.
					if (file.length() > 0) {
						Log.e("file exists K if me",
								"file exists K if me 1** sdcard");
						Bitmap bitmapp = BitmapFactory.decodeFile(file
								.getAbsolutePath());

						try {
							// decodeUri shrinks the file by a power of two, then scaleBitmap
							// stretches the result to exactly 200×200 for the dialog.
							Bitmap b = decodeUri(Uri.fromFile(file));
							profileBitmap = scaleBitmap(b, 200, 200);
							ShowProfileDialog();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Log.e("profile ke paahle ka exception", e.toString());
						}
					} else {
						if (!haveInternet(getApplicationContext())) {
							Toast.makeText(NeighbourhoodHomeActivity.this, "Internet Connection Required Download Your Profile Image",4000).show();
						} else {
							Log.e("file exists K if me", "file** ka else sdcard");
							// The download task opens the profile dialog itself when it finishes,
							// so nothing is shown here.
							new DownloadImage(NeighbourhoodHomeActivity.this).execute(profileImgName);
						}
					}

				} else {
					Log.e("file exists K else me", "file exists K else me**");
					if (!haveInternet(getApplicationContext())) {
						Toast.makeText(NeighbourhoodHomeActivity.this,"Internet Connection Required", 4000).show();
					} else {
						new DownloadImage(NeighbourhoodHomeActivity.this).execute(profileImgName);
					}

				}

			} else {

				Log.e("directory k else me", "directory ke else me after");
				if (!haveInternet(getApplicationContext())) {
					Toast.makeText(NeighbourhoodHomeActivity.this,"Internet Connection Required", 4000).show();
				} else {
					new DownloadImage(NeighbourhoodHomeActivity.this).execute(profileImgName);
				}

			}

		} else {
			Log.e("profile image else", "profile image else");
			ShowProfileDialog();
		}

	}
	
	/**
	 * Downloads the profile image in the background into profileBitmap and saves a JPEG copy into
	 * the app directory. Failures are ignored and the dialog still opens, without the image if the
	 * download failed.
	 */
	class DownloadImage extends AsyncTask<String, String, String> {
		/**
		 * Held weakly so that onPostExecute can tell whether the activity is gone or finishing
		 * before it opens a dialog on it.
		 */
		private final WeakReference<NeighbourhoodHomeActivity> activityRef;

		public DownloadImage(NeighbourhoodHomeActivity act) {
			activityRef = new WeakReference<NeighbourhoodHomeActivity>(
					act);
		}

		@Override
		protected String doInBackground(String... params) {
			
			try
			{
				
			// profileBitmap is assigned here, on the background thread, and ShowProfileDialog
			// reads it in onPostExecute after this returns.
			profileBitmap = downloadFile(CommonUtilities.IMAGEURL + params[0]);
			String extr = Environment.getExternalStorageDirectory()
					.toString() + "/" + CommanFunction.directoryName;
			

			File myPath = new File(extr, params[0]);

			FileOutputStream fos = new FileOutputStream(myPath);

			profileBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);

			fos.flush();
			fos.close();
			
			}catch(Exception e)
			{
				
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			String loadingg=getResources().getString(R.string.loading);
			String pleaseWait=getResources().getString(R.string.please_wait);
			progDailog1 = ProgressDialog.show(NeighbourhoodHomeActivity.this,loadingg,pleaseWait, true);
			progDailog1.show();
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				
				// Any error while dismissing is ignored so that the profile dialog below still
				// opens.
				progDailog1.dismiss();
				progDailog1 = null;
				

			} catch (Exception ex) {

			}

			if (activityRef.get() != null
					&& !activityRef.get().isFinishing()) {
				Log.e("=========", "==on post=====profile image");

				ShowProfileDialog();
			}

			super.onPostExecute(result);
		}

	}
	
	/**
	 * Builds a new dialog on every call from the string fields and profileBitmap, so callers must
	 * refresh those fields first, as ViewProfileCOde and DownloadImage do.
	 */
	public void ShowProfileDialog()
	{
		Log.e("in show profile Dialog", "in show profile Dialog");
		profileDialog = new Dialog(this);
		profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profileDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		profileDialog.setContentView(R.layout.profile_new_new);
		
		txtname = (TextView) profileDialog.findViewById(R.id.txtname);
		txtMobile = (TextView) profileDialog.findViewById(R.id.txtMobileNo);
		txtDesignationEmp = (TextView) profileDialog.findViewById(R.id.txtDesignationEmp);
		txtemail = (TextView) profileDialog.findViewById(R.id.txtEmail);
		txtAdressofLine1 = (TextView) profileDialog.findViewById(R.id.txtAdressofLine1);
		txtAdressofcityState = (TextView) profileDialog.findViewById(R.id.txtAdressofcityState);
		
		imgprofile = (ImageView) profileDialog.findViewById(R.id.profileimage);
		imagCompanyLogo = (ImageView) profileDialog.findViewById(R.id.imageView1);
		
		txtname.setText(strfirstName.toUpperCase() + " "+ strlastName.toUpperCase());
		txtMobile.setText(strMobile);
		txtemail.setText(strEmail);
		txtAdressofLine1.setText(strAddress);
		
		// An empty designation, as a member profile has, is replaced by "Member" and written back
		// into the field.
		if(CommanFunction.checkString(strDesignation, "").equalsIgnoreCase(""))
   		{
			strDesignation="Member";
   		}
		
		txtDesignationEmp.setText(strDesignation);
	
		
		// With no bitmap, the layout's own image stays in place.
		if(profileBitmap != null)
		{
			imgprofile.setImageBitmap(profileBitmap);
		}
		
		CommanFunction.getFileLocationCompanyLogo(NeighbourhoodHomeActivity.this, CommanFunction.subDirectoryName);
		File imgfile = new File(Environment.getExternalStorageDirectory()+ "/" + CommanFunction.directoryName+"/"+CommanFunction.subDirectoryName);
		Log.e("before profile dialog call", "before profile dialog call");
		
		Log.e("=====companylogoname====", "=strtownCityLogo"+strtownCityLogo);
		String companylogoname=strtownCityLogo;
		
		// The logo is looked up in a subdirectory of the app directory, and only when the town
		// record names a logo file.
		if (imgfile.exists() && imgfile.isDirectory() && !CommanFunction.checkString(companylogoname, "").equalsIgnoreCase("")) {

			File file = new File(imgfile, companylogoname);
			
			// The company logo is set only when the town has one and its file exists and is
			// non-empty. Otherwise the layout's default image stays.
			if (file.exists() && file.length()>0) 
			{
				Log.e("file exists K if me", "file exists K if me 1** sdcard");
				Bitmap   myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				imagCompanyLogo.setImageBitmap(myBitmap);
			} 
		}
		profileDialog.show();
	}
	
	
	/**
	 * Returns the decoded bitmap, or null when the connection, the read or the decode fails.
	 */
	Bitmap downloadFile(String fileUrl) {
		Log.e("========file======","========" +fileUrl);
		Bitmap bmImg = null;
		URL myFileUrl = null;

		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmImg = BitmapFactory.decodeStream(is);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmImg;
	}
	
	String authoritysignImageName="";
	
	/**
	 * Scales each axis on its own, so the result has exactly the requested size and the aspect
	 * ratio is not kept: a 100×75 bitmap scaled to 200×200 uses factors of 2 and about 2.67. A
	 * null bitmap returns null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight)
	{
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return scaledBitmap;
	}
	
	/**
	 * The same two-pass decode as decodeUriSmall, but with a floor of 50, and exceptions go to the
	 * caller. Example: 800×600 halves to 400×300, 200×150 and 100×75, then stops because 75/2 is
	 * 37, below 50, so scale is 8.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, o);

		final int REQUIRED_SIZE = 50;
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

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;

		return BitmapFactory.decodeStream(getContentResolver()
				.openInputStream(selectedImage), null, o2);

	}
	
	/**
	 * Logging out goes through a confirmation dialog instead of acting at once.
	 */
	private void logoutFunction()
	{
		Log.e("=========","====logout===");
		
		ConfurmationDialog("Do you want to logout?",getApplicationContext());
	}
	
	/**
	 * Cannot be cancelled, so the user has to pick an answer. Yes resets the saved login flags and
	 * credentials, deletes the member, town and staff rows, opens the login screen and finishes
	 * this one; No only closes the dialog. Only the title comes from context; the dialog itself is
	 * built on this activity.
	 */
	public void ConfurmationDialog(String Message, Context context) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message).setTitle(context.getResources().getString(R.string.alert)).setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,
							int id) 
					{
						SharedPreference.setSharedPrefer(NeighbourhoodHomeActivity.this, "login_pref","0");
						SharedPreference.setLoginStatus(getApplicationContext(),"login_status", false);
						SharedPreference.setSharedPrefer(getApplicationContext(),"user_name", "");
						SharedPreference.setSharedPrefer(getApplicationContext(),"password", "");
						
						memberaccessFunction.deleteAllMemberdata();
						townaccessFunction.deleteAllTowndata();
						staffaccessFunction.deleteAllStaffdata();

						Intent intent = new Intent(NeighbourhoodHomeActivity.this,LoginScreen.class);
						startActivity(intent);
						
						dialog.cancel();
						finish();
						
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id)
					{
						dialog.cancel();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The stored survey dates use dd/MM/yyyy and are rewritten as dd-MM-yyyy for checkDateStatus;
	 * if they do not parse, the raw text is passed on unchanged.
	 */
	private void SurveyFunction()
	{
		String surveyFromDate = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, SharedPreference.ASSIGNED_SURVEY_FROM_DATE);
		String surveyToDate = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, SharedPreference.ASSIGNED_SURVEY_TO_DATE);
		String surveyTownCityId = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, SharedPreference.ASSIGNED_SURVEY_TOWNCITY_ID);
		String surveyAssigned = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, SharedPreference.IS_SURVEY_ASSIGNED);
		String surveyPrefVal = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, SharedPreference.SURVEY_STATUS_PREF);
		
		
		

		// Nothing happens unless the assigned flag reads "true", ignoring case.
		if (surveyAssigned.equalsIgnoreCase("true")) {
			String strFDate = surveyFromDate, strTDate = surveyToDate;

			try 
			{

				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				Date fdate = df.parse(surveyFromDate);
				Date Tdate = df.parse(surveyToDate);

				DateFormat newDate = new SimpleDateFormat("dd-MM-yyyy");
				strFDate = newDate.format(fdate);
				strTDate = newDate.format(Tdate);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// All three conditions are required: today is inside the survey window, the survey
			// belongs to the logged-in town/city, and the saved status is remind-later.
			if (checkDateStatus(strFDate, strTDate) == true
					&& surveyTownCityId.equalsIgnoreCase(CommonUtilities.TOWNCITY_ID)
					&& (surveyPrefVal.equalsIgnoreCase(getResources().getString(R.string.survey_status_remind_later)))) {
				Log.e("Three condition if", "Three condition if");
				surveyDialogManager();

			}

		}
		
		
	}
	
	/**
	 * One listener class serves all four buttons, told apart by view id. Agree stores "yes" and
	 * opens the survey, Skip stores "no", Remind Later stores the remind-later string, and Close
	 * only dismisses and leaves the status as it was. A later start offers the survey again only
	 * while the status is remind-later.
	 */
	class OnDialogSurveyBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v)
		{
			
			Log.e("==========", "=========click===click event");

			String surveyPrefVal = SharedPreference.getSharedPrefer(
					NeighbourhoodHomeActivity.this,SharedPreference.SURVEY_STATUS_PREF);
			Log.e("survey pref at survey dialog btnclick", surveyPrefVal);
			

			if (surveyPrefVal.equalsIgnoreCase(getResources().getString(R.string.survey_status_none)))
			{
			}
			if (v.getId() == R.id.btnIAgree)
			{
				
				String surveyStatus = getResources().getString(R.string.survey_status_yes);
				surveyDialog.dismiss();
				
				SharedPreference.setSharedPrefer(NeighbourhoodHomeActivity.this,
						SharedPreference.SURVEY_STATUS_PREF, "yes");
				
				Intent beginSurvey=new Intent(NeighbourhoodHomeActivity.this,BeginSurveyActivity.class);
				startActivity(beginSurvey);
			}

			if (v.getId() == R.id.btnSkip) 
			{
				surveyDialog.dismiss();
				
				SharedPreference.setSharedPrefer(NeighbourhoodHomeActivity.this,
						SharedPreference.SURVEY_STATUS_PREF, "no");
				
			}

			if (v.getId() == R.id.btnRemindLater) 
			{
				String surveyStatus = getResources().getString(R.string.survey_status_remind_later);
				SharedPreference.setSharedPrefer(NeighbourhoodHomeActivity.this,
						SharedPreference.SURVEY_STATUS_PREF, surveyStatus);
				surveyDialog.dismiss();

			}
			if (v.getId() == R.id.btnClose) 
			{
				surveyDialog.dismiss();
			}

		}
	}
	
	/**
	 * Shows the dialog only when the trimmed status equals the remind-later string; any other
	 * status leaves it hidden.
	 */
	public void surveyDialogManager()
	{
		String surveyPrefVal = SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this,SharedPreference.SURVEY_STATUS_PREF);

		Log.e("pledge pref val at dialogmanager.........", surveyPrefVal);
		
		if (surveyPrefVal.trim().equalsIgnoreCase(getResources().getString(R.string.survey_status_no))) {
			Log.e("if no", "if no");
		}

		

		if (surveyPrefVal.trim().equalsIgnoreCase(getResources().getString(R.string.survey_status_remind_later))) {
			Log.e("if remindlater", "if remindlater");
			showSurveyDialog();
			Log.e("pledgelist size at dialog manager", pledgeList.size() + "");

		}

	}
	
	
	Button btnClose, btnIAgree, btnSkip,btnRemidLater;
	TextView txtPledgeTitle, txtPledgeDiscrition;

	/**
	 * Creates a new dialog every time and gives each button its own new OnDialogSurveyBtnClick.
	 */
	public void showSurveyDialog() 
	{
		Log.e("show survey dialog", SharedPreference.getSharedPrefer(
				NeighbourhoodHomeActivity.this, SharedPreference.SURVEY_STATUS_PREF));
		
		surveyDialog = new Dialog(this);
		surveyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		surveyDialog.setContentView(R.layout.survey_dialog_layout);

		btnClose = (Button) surveyDialog.findViewById(R.id.btnClose);
		btnIAgree = (Button) surveyDialog.findViewById(R.id.btnIAgree);
		btnSkip = (Button) surveyDialog.findViewById(R.id.btnSkip);
		btnRemidLater=(Button)surveyDialog.findViewById(R.id.btnRemindLater);
		
		
		txtPledgeTitle = (TextView) surveyDialog.findViewById(R.id.txtPledgeTitle);
		txtPledgeDiscrition = (TextView) surveyDialog.findViewById(R.id.txtPledgeDiscription);
		
		
		btnRemidLater.setOnClickListener(new OnDialogSurveyBtnClick());
		btnSkip.setOnClickListener(new OnDialogSurveyBtnClick());
		btnIAgree.setOnClickListener(new OnDialogSurveyBtnClick());
		btnClose.setOnClickListener(new OnDialogSurveyBtnClick());

		surveyDialog.show();

	}
	
	@Override
	public void onDrawerItemSelected(View view, int position) 
	{
		displayView(view,position);

	}

	@Override
	public void onDrawerItemLogout()
	{
		logoutFunction();
	}
	
	 /**
	  * Drawer positions map to fixed actions, so reordering the drawer rows means changing these
	  * case numbers. Rows 4 to 7 are switches: a checked box means the feature is on, so a tap
	  * marks the row off and stops the service if it is running; an unchecked box marks the row on
	  * and starts the service if it is not running.
	  */
	 private void displayView(View view,int position)
	 {
		 // The switch rows rely on the tapped row's view holding a checkbox with this id.
		 CheckBox checkBox=(CheckBox)view.findViewById(R.id.checkBox);
	        switch (position) {
	        case 0:
	        	ViewProfileCOde();
	            break;
	        case 1:
	        	startActivity(new Intent(getApplicationContext(), ShowAllComplaint.class));
	            break;
	        case 2:
	        	startActivity(new Intent(getApplicationContext(), ComplaintLookup.class));
	            break;
	        case 3:
	        	SosService service = new SosService(this);
        		// The timer opens only when at least one contact is saved; otherwise the contact
        		// screen opens with from set to HelpTimer, and a toast asks for a contact.
        		if(service.getList().size() == 0)
        		{
        			Intent intent = new Intent(this,SOSActivity.class);
        			intent.putExtra("from", "HelpTimer");
        			startActivity(intent);
        			Toast.makeText(this,"Save Contact Before Using Timer", 1500).show();
        		}else
        		{
	        	Intent revertActivity = new Intent(getApplicationContext(),HelpMeTimerActivityNhood.class);
	        	revertActivity.putExtra("revertMsg", "");
				revertActivity.putExtra("status", "");
				startActivity(revertActivity);
        		}
				
	            break;
	        case 4:
	        	
	        	Log.e("position*****","++"+position);
	        	
	        	if(checkBox.isChecked())
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(false);
		        	drawerFragment.adapter.notifyDataSetChanged();
		        	
		        	if(isMyServiceRunning("com.info.shaker.ShakerNeighbourhoodService") == true)
	        		{
	        			stopService(new Intent(this,ShakerNeighbourhoodService.class));
	        		}
	        	}else
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(true);
	        		drawerFragment.adapter.notifyDataSetChanged();
	        		
		        	if(isMyServiceRunning("com.info.shaker.ShakerNeighbourhoodService") == false)
	        		{
	        			startService(new Intent(this,ShakerNeighbourhoodService.class));
	        		}
	        	}
	        	
	        	
	            break;
	        case 5:
	        	Log.e("position*****","++"+position);
	        	
	        	if(checkBox.isChecked())
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(false);
		        	drawerFragment.adapter.notifyDataSetChanged();
		        	
		        	if(isMyServiceRunning("com.info.shaker.ProximtyNeighbourhoodService") == true)
	        		{
	        			stopService(new Intent(this,ProximtyNeighbourhoodService.class));
	        		}
	        	}else
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(true);
	        		drawerFragment.adapter.notifyDataSetChanged();
	        		
		        	if(isMyServiceRunning("com.info.shaker.ProximtyNeighbourhoodService") == false)
	        		{
	        			startService(new Intent(this,ProximtyNeighbourhoodService.class));
	        		}
	        	}
	        	
	        	
	            break;
	            
	        case 6:
	        	Log.e("position*****","++"+position);
	        	
	        	if(checkBox.isChecked())
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(false);
		        	drawerFragment.adapter.notifyDataSetChanged();
		        	
		        	if(isMyServiceRunning("com.info.neighbourhoodfirst.LakshmanRekhaNeighbourhoodService"))
	        		{
	        			stopService(new Intent(this,LakshmanRekhaNeighbourhoodService.class));
	        		}
	        	}else
	        	{
	        		FencingFunction fun = new FencingFunction(getApplicationContext());
	        		// The fence service needs a saved fence. An empty value from getFencingToDraw
	        		// leads to showExitDialog instead, and the row stays off.
	        		if (!fun.getFencingToDraw().equals("")) 
	        		{
	        			drawerFragment.drawerItems.get(position).setOnOffSetting(true);
		        		drawerFragment.adapter.notifyDataSetChanged();
		        		
		        		SosService sosService = new SosService(this);
		        		// A missing contact only brings up a warning; the service is still
		        		// started.
		        		if(sosService.getList().size() == 0)
		        		{
		        			Toast.makeText(this,"First Add Number in Help Me Contact Section", Toast.LENGTH_SHORT).show();
		        		}
		        		
			        	if(!isMyServiceRunning("com.info.neighbourhoodfirst.LakshmanRekhaNeighbourhoodService"))
		        		{
		        			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		        			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		        			{
		        				Log.e("LakshmanRekhaService", " Not Running");
		        				startService(new Intent(this, LakshmanRekhaNeighbourhoodService.class));
		        				Log.e("LakshmanRekhaService", "Running");
		        			} else
		        			{
		        				// GPS is off, so code 112 is stored; onActivityResult starts the
		        				// fence service once the user comes back from settings with GPS
		        				// on.
		        				requestcode = 112;
		        				createGpsDisabledAlert(requestcode);
		        			}
		        		}
		        		else
		        		{
		        			Log.e("LakshmanRekhaService ", "Service Already Running hain");
		        		}
					}	else 
					{
						showExitDialog();
					}
	        		
	        	
	        	}
	        	
	        	
	            break;
	            
	        case 7:
	        	Log.e("position*****","++"+position);
	        	
	        	if(checkBox.isChecked())
	        	{
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(false);
		        	drawerFragment.adapter.notifyDataSetChanged();
		        	
		        	if(isMyServiceRunning("com.info.service.PowerNeighbourhoodService") == true)
	        		{
	        			stopService(new Intent(this,PowerNeighbourhoodService.class));
	        		}
	        	}else
	        	{
	        		
	        		drawerFragment.drawerItems.get(position).setOnOffSetting(true);
	        		drawerFragment.adapter.notifyDataSetChanged();
	        		
		        	if(isMyServiceRunning("com.info.service.PowerNeighbourhoodService") == false)
	        		{
	        			startService(new Intent(this,PowerNeighbourhoodService.class));
	        		}
	        	}
	        	
	            break;
	            
	        case 8:
	        	shareApplication();
        
	        	
	            break;
	            
	        case 9:
	        	startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
	            break;
	            
	            
	        case 10:
	        	startActivity(new Intent(getApplicationContext(), RequestChangeImageActivity.class));
	            break;
	            
	        
	        case 11:
	        	Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
				 // The same screen serves three drawer rows, told apart by the which extra.
				 aboutIntent.putExtra("which", 1);
				 startActivity(aboutIntent);
	          
	            break;
	        case 12:
	        	Intent developerIntent = new Intent(getApplicationContext(), AboutActivity.class);
				 developerIntent.putExtra("which", 0);
				 startActivity(developerIntent);
	          
	            break;
	            
	        case 13:
	        	Intent disclaimerIntent = new Intent(getApplicationContext(), AboutActivity.class);
	        	disclaimerIntent.putExtra("which", 2);
	            startActivity(disclaimerIntent);
	            break;	            
	            
	        default:
	            break;
	        }
	    }

	@Override
	public void onDrawerItemSelectedLong(View view, int position)
	{
	}

	/**
	 * Opens the survey screen and closes the drawer from the left edge.
	 */
	@Override
	public void onDrawerItemSurvey() 
	{
		Intent newSurvey=new Intent(getApplicationContext(),BeginSurveyActivity.class);
		startActivity(newSurvey);
		drawerLayout.closeDrawer(Gravity.LEFT);
		
	}
	
	class OnButtonClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
		}
	}
	
	/**
	 * Maps each tapped tile back to its action through its label.
	 */
	class OnGridItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// map the clicked label back to its fixed index in gridItems
			String itemName = mainGrid.getItemAtPosition(position).toString();
			// Looking up the label instead of using the position keeps each tile tied to its
			// action even if the adapter shows tiles in another order. A label missing from
			// gridItems gives -1 and falls to the default case, and equal labels would all resolve
			// to the first.
			int itemIndex = gridItems.indexOf(itemName);
			Log.e("position", "" + position);
			setSwitchCaseForGrid(itemIndex);
		}

		/**
		 * Case numbers follow the order of gridLabels in setGridData.
		 */
		public void setSwitchCaseForGrid(int position)
		{
			switch (position) {
			case 0:
				Intent witnessIntent = new Intent(NeighbourhoodHomeActivity.this, IWitnessActivity.class);
				startActivity(witnessIntent);
				break;
			case 1:
				Intent directoryIntent = new Intent(getApplicationContext(), TabViewActivity.class);
				startActivity(directoryIntent);
				break;
			case 2:
				Intent societyEventIntent = new Intent(NeighbourhoodHomeActivity.this, SocietyEventActivity.class);
				startActivity(societyEventIntent);
				break;
			case 3:
				Intent geoFencingIntent = new Intent(getApplicationContext(), DrawGeoFencing.class);
				startActivity(geoFencingIntent);
				break;
			case 4:
				Intent sosIntent = new Intent(NeighbourhoodHomeActivity.this, SOSActivity.class);
				startActivity(sosIntent);
				break;
			case 5:
				Intent newsIntent = new Intent(NeighbourhoodHomeActivity.this, NewsActivity.class);
				startActivity(newsIntent);
				break;
			case 6:
				Intent lostMobileIntent = new Intent(NeighbourhoodHomeActivity.this, LostMobileSearchActivity.class);
				startActivity(lostMobileIntent);
				break;
			case 7:
				SharedPreference.getSharedPrefer(NeighbourhoodHomeActivity.this, "admin_generated_key");
				Intent groupIntent = new Intent(getApplicationContext(), CreateGroup_Multiple_Activity.class);
				startActivity(groupIntent);
				break;
			case 8:
				Intent nearbyIntent = new Intent(getApplicationContext(), NearByPlaceItem.class);
				startActivity(nearbyIntent);
				break;
			default:
				break;
			}
		}
	}
	
}
