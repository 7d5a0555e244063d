package com.info.neighbourhoodfirst;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class CommonUtilities {

	/**
	 * Base URL of login handler.
	 */
	public static String HandlerGPSURL = "https://www.locator.example/tracking/Login.ashx";

	public static String All_URL = "https://n.portal.example/CorporateAudio.ashx";

	/* For Request URL */

	public static String DOWNLOAD_ADD_IMAGEURL = "http://n.portal.example/";
	public static String IMAGEURL_UNIVERSITY_LOGO = "http://n.portal.example/TownCityLogo/";
	public static String IMAGEURL = "http://n.portal.example/ProfileImage/";
	public static String IMAGEURL_PUSH;
	public static String NewsURL;
	public static String IMAGEURL_NEWS = "http://n.portal.example/";
	public static String GPSNOWKEY = "GpsNowKey";
	public static String TOWNCITY_ID = "0";
	public static String USER_ID = "0";
	public static String TOWN_ALIAS_NAME = "0";
	public static String SENDURL = "https://www.locator.example/tracking/GetLocation.aspx";

	public final static String SurveyHandler = "https://n.portal.example/ESurvey.ashx";

	public static String IMAGEURL_UPLOAD_PROFILE_IMAGE = "https://n.portal.example/CorporateProfileImage.ashx";

	public static String IWitnessUplodImage = "https://n.portal.example/CorporateUploadImage.ashx";

	public static String IWitnessUplodVideo = "https://n.portal.example/CorporateVideo.ashx";

	public static String IWitnessUplodAudio = "https://n.portal.example/CorporateAudio.ashx";
	public static String STATUS = "Status";
	public static ArrayList<NameValuePair> postParameters;

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static String ROLE_ID = "0";
	public static String ROLE_NAME = "0";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	static final String DISPLAY_MESSAGE_ACTION = "com.info.traffic.DISPLAY_MESSAGE";

	public static String USERNAME = "username";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	public static final String PREFS_NAME = "PFile";
	public static final String PREFS_VALUE = "status";
	public static final String PREFS_HELP = "help";

}
