/*
 * Wraps Android SharedPreferences around a single preferences file named by CITIZEN_COP_FILE,
 * offering string and boolean getters and setters plus helpers that compare numeric version
 * strings. Every accessor opens that file afresh from the given Context, and every write goes
 * through commit, which writes synchronously. The public constants are key names to pass as the
 * key argument. String keys read back as "0", and boolean keys as false, until they are written.
 */
package com.info.comman;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreference {
    public static final String ISLITEVERSION = "isliteversion";
    public static final String LOGIN_STATUS = "login_status";
    public static final String USER_DETAIL = "user_detail";
    public static final String LOGIN_PREF = "login_pref";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "password";
    public static final String Cat1 = "ABC1";
    public static final String Cat2 = "ABC2";
    public static final String Cat3 = "ABC3";
    public static final String Cat4 = "ABC4";
    public static final String Cat5 = "ABC5";
    public static final String Cat6 = "ABC6";
    public static final String Cat7 = "ABC7";
    public static final String IsEmergencyNo = "IsEmergencyNo";
    public static final String IsPledge = "IsPledge";
    public static final String IsPledgeAccept = "IsPledgeAccept";
    public static final String IsArticleLost = "IsArticleLost";
    public static final String SELECTED_CITY_ID = "selected_city_id";
    public static final String CITIZEN_COP_FILE = "citizen_cop";
    public static final String PLEDGE_DOWNLOAD_PREFERENCE = "pledge_download_preference";
    /**
     * Has the same value as PLEDGE_DOWNLOAD_PREFERENCE, so both constants address one entry, and a
     * write through either replaces the other.
     */
    public static final String PLEDGE_STORE_PREFERENCE = "pledge_download_preference";
    public static final String SWACHHTA_PLEDGE_PREF= "swachhta_pledge_pref";

    public static final String ADMIN_GENERATED_KEY="admin_generated_key";
    public static final String IS_ALARM_SET="is_alarm_set";
    public static final String TIME_BEFORE_POWER_OFF="time_before_power_off";

    // Location
    public static final String LOCATION_TIME_PREFERENCE="location_time_preference";
    public static final String LATITUDE_PREFERENCE="latitude_preference";
    public static final String LONGITUDE_PREFERENCE="longitude_preference";
    public static final String LOCATION_STATUS_PREFERENCE="location_status_preference";
    public static final String HELP_ME_TIMER_VALUE="help_me_timer_value";
    public static final String ACCESS_CLOSE_GROUP_LOCATION="access_close_group_location";

    // Admin Group
    public static final String ADMIN_GROUP_NAME="admin_group_name";
    public static final String ADMIN_MEMBER_COUNT="admin_member_count";

    public static final String LITE_VERSION_MSG="lite_version_msg";
    public static final String TERMS_OF_USE_LOSS_REPORT="terms_of_use";

    /**
     * Unlike the constants above, this key and the other non-final ones can be reassigned at
     * runtime.
     */
    public static String IS_PROFILE_UPDATE="is_profile_update";
    public static String IS_CATEGORY_UPDATED="is_category_update";

    public static final String FARE_CALCULATION="FARE_CALCULATION";
    public static final String FARE_CALCULATION_STATUS="FARE_CALCULATION_STATUS";

    // Assigned Survey Detail
    public static String IS_SURVEY_ASSIGNED="is_survey_assign";
    public static String SURVEY_STATUS_PREF="assign_survey_status_pref";
    public static String ASSIGNED_SURVEY_AUDIT_ID="assign_survey_audit_id";
    public static String ASSIGNED_SURVEY_TOWNCITY_ID="assign_survey_towncity_id";
    public static String ASSIGNED_SURVEY_FROM_DATE="assign_survey_from_date";
    public static String ASSIGNED_SURVEY_TO_DATE="assign_survey_to_date";

    public static void setSharedPrefer(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key, value);
        // commit blocks until the write finishes and reports success as a boolean, which is
        // ignored here.
        editor.commit();
    }

    public static String getSharedPrefer(Context context, String key) {
        SharedPreferences preferences=context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        // A missing key yields "0", which parseInt reads as 0 and isShowProgress treats as true.
        // Reading a key that was stored as a boolean throws ClassCastException.
        return preferences.getString(key,"0");
    }

    /**
     * Returns true only when the new version parses to a positive number above the current one.
     * "3" to "5" gives true, "5" to "5" gives false, and unparsable new text counts as 0 and gives
     * false.
     */
    public static boolean isDownload(String currentversion,String newversion) {

        int currentvers = parseInt(currentversion);
        int newvers = parseInt(newversion);

        if(newvers > 0 && currentvers < newvers) {
            return true;

        } else {
            return false;
        }

    }

    public static boolean isAvailable(Context context, String key) {

        SharedPreferences preferences = context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        // Boolean entries share the file with the string entries, so each key must be read with
        // the same type it was written with.
        return preferences.getBoolean(key,false);
    }

    public static void setAvailable(Context context, String key, boolean isAvailable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key, isAvailable);
        editor.commit();
    }

    /**
     * Strips every space before parsing, so " 1 2 " gives 12, and unparsable text gives 0. A null
     * argument still throws NullPointerException from trim, because only NumberFormatException is
     * caught.
     */
    public static int parseInt(String version) {
        int ver;
        try {
            ver = Integer.parseInt(version.trim().replace(" ", ""));
        } catch (NumberFormatException nfe) {
            ver = 0;
        }
        return ver;
    }

    public static boolean isShowProgress(String currentversion) {
        // True both for a real "0" and for any text that parseInt cannot read.
        if(parseInt(currentversion)==0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the same way as setAvailable, as a boolean under key in the shared file.
     * getLoginStatus reads it back and gives false if it was never set.
     */
    public static void setLoginStatus(Context context, final String key, boolean status) {
        Log.e("===========","************sheeprefrebce====="+status);
        SharedPreferences sharedPreferences = context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key, status);
        editor.commit();
    }

    public static boolean getLoginStatus(Context context, final String key) {
        SharedPreferences preferences=context.getSharedPreferences(CITIZEN_COP_FILE,Context.MODE_APPEND);
        return preferences.getBoolean(key, false);

    }
}
