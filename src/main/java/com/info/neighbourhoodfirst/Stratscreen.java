/*
 * Runs the app's start screen, which decides where a launch goes from a stored login flag. A user
 * who is not logged in waits two seconds on the splash layout and then passes a fine-location
 * permission check before the login screen opens. A logged-in user goes straight to the home
 * splash screen, with background services started first when a network is connected. A second path
 * fetches member or staff details over SOAP on a background task and replaces the matching local
 * table with the result. It then stores the first record's town/city and user ids in the
 * "logindata" preferences and in static fields, and opens the home splash screen; the role name
 * read in onCreate picks which detail list is parsed.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.comman.SharedPreference;
import com.info.dbHandl.MemberAccessFunction;
import com.info.dbHandl.StaffAccessFunction;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.AddDto;
import com.info.dto.MemberDto;
import com.info.dto.StaffDto;
import com.info.service.CheckingUpdateService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

public class Stratscreen extends Activity {

    SharedPreferences preferences;
    int lastlanguage;
    int selectedlanguage;
    MemberAccessFunction memberaccessFunction = null;
    TownCityAccessFunction townaccessFunction = null;
    StaffAccessFunction staffaccessFunction = null;
    ProgressDialog pg;
    /**
     * Static, so the list outlives any single instance of this screen; onCreate empties it on
     * every launch.
     */
    public static ArrayList<AddDto> addList = new ArrayList<AddDto>();
    String from;

    // for checking permission of location
    public static final int REQUEST_LOCATION = 0;
    LinearLayout mLayout_new;

    /**
     * Endpoint settings used only by getMemberDetailFromServer; SOAP_ACTION is NAMESPACE followed
     * by METHOD_NAME.
     */
    private final String NAMESPACE = "http://soap.service.example/";
    private final String URL = "https://soap.service.example/NService.asmx?WSDL";
    private final String SOAP_ACTION = "http://soap.service.example/GetMemberDetail";
    private final String METHOD_NAME = "GetMemberDetail";
    /**
     * Filled from "logindata" in onCreate. "Member" in any case selects member parsing, and any
     * other value, including this empty default, selects staff parsing.
     */
    String roleName = "";
    boolean b = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.startscreen);
        mLayout_new = (LinearLayout) findViewById(R.id.headerLayout);
        memberaccessFunction = new MemberAccessFunction(getApplicationContext());
        staffaccessFunction = new StaffAccessFunction(getApplicationContext());
        roleName = getSharedPreferences("logindata", Context.MODE_APPEND).getString("rolename", "");

        Log.e("==========", "==========login=======" + SharedPreference.getSharedPrefer(getApplicationContext(), "login_pref"));

        haveInternet(getApplicationContext());

        addList.clear();

        // The stored login status picks the route: not logged in schedules the delayed handler
        // message, while logged in starts services and opens the home screen at once.
        if (!SharedPreference.getLoginStatus(getApplicationContext(), "login_status")) {

            // Message 0 is the only value splashHandler acts on, and the splash layout stays
            // visible for the 2000 ms delay.
            splashHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (haveInternet(getApplicationContext())) {
                // Both services start only while connected. CheckingUpdateService is started on
                // every launch, while UploadImgService is skipped if one is already running under
                // its fully qualified class name.
                startService(new Intent(getApplicationContext(), CheckingUpdateService.class));
                if (!isMyServiceRunning("com.info.neighbourhoodfirst.UploadImgService")) {
                    startService(new Intent(getApplicationContext(), UploadImgService.class));
                }
            }

            startActivity(new Intent(Stratscreen.this, SplashScreenHome.class));
            // Finishing removes the start screen, so Back from the next screen does not return
            // here.
            finish();
        }


    }

    /**
     * The field initializer runs on the main thread while the activity is built, so this Handler
     * binds to the main looper and handleMessage runs on the UI thread.
     */
    Handler splashHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Without the permission, the request flow in requestLocationPermission takes
                // over; with it, the login screen opens immediately.
                case 0:
                    // Check if the Location permission is already available.
                    if (ActivityCompat.checkSelfPermission(Stratscreen.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Location permission has not been granted.
                        requestLocationPermission();

                    } else {

                        // Location permission is already available, open the login screen.
                        Log.i(">>>>>>>",
                                "Location permission has already been granted.");

                        startActivity(new Intent(Stratscreen.this, LoginScreen.class));
                        finish();
                    }

            }
        }
    };

    /**
     * Maps 0 to English, 1 to the France locale and 2 to Japanese, with any other value falling
     * back to English. It then applies a fresh Configuration carrying only that locale to this
     * activity's resources.
     */
    public void setLanguage(int language) {

        Configuration configuration = new Configuration();
        switch (language) {
            case 0:
                configuration.locale = Locale.ENGLISH;
                break;

            case 1:
                configuration.locale = Locale.FRANCE;
                break;

            case 2:
                configuration.locale = Locale.JAPANESE;
                break;

            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }
        getResources().updateConfiguration(configuration, null);

    }

    /**
     * Looks only at the active network. Either no active network (null) or one that is not yet
     * connected gives false, e.g. a network still connecting reports false.
     */
    public static boolean haveInternet(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * OK both dismisses the dialog and finishes this activity, so the user leaves the start screen
     * rather than retrying.
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet settings and try again!")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();

    }

    /**
     * Parsing runs only when "Result" equals "True" in any case; any other value sends the user
     * home. If the detail list is empty, nothing is stored and no screen opens, so this activity
     * stays up. JSON errors are only logged, also without navigation.
     */
    public void parseMemberDetailResponse(String jsonString) {

        ArrayList<MemberDto> memberDtos = new ArrayList<>();
        MemberDto memberDto = new MemberDto();

        ArrayList<StaffDto> staffDtos = new ArrayList<>();
        StaffDto staffDto = new StaffDto();

        try {
            JSONObject jobject = new JSONObject(jsonString);
            String result = jobject.getString("Result");
            Log.e("==========", "=======result******" + result);
            if (result.equalsIgnoreCase("True")) {


                if ((roleName).equalsIgnoreCase("Member")) {


                    // The detail field is read as text and parsed as a JSON array, then Gson maps
                    // each element to a MemberDto.
                    String MemberDetail = jobject.getString("MemberDetail");

                    JSONArray jsBeanList = new JSONArray(MemberDetail);
                    Log.e("", "======jsBeanList==" + jsBeanList.length());
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MemberDto>>() {
                    }.getType();
                    memberDtos = gson.fromJson(jsBeanList.toString(), listType);

                    Log.e("login list size...!", memberDtos.size() + "");

                    // The list goes back through Gson before storage, so only the fields MemberDto
                    // maps survive into the rows handed to the table.
                    JSONArray result_obj = new JSONArray(gson.toJson(memberDtos));

                    if (memberDtos.size() > 0) {

                        // Delete comes before add, so the table ends up holding exactly the
                        // server's list rather than a merge with older rows.
                        memberaccessFunction.deleteAllMemberdata();
                        memberaccessFunction.AddMemberDetail(result_obj);

                        // Only the first array element supplies the ids. For example, a first
                        // record with townCityId 12 and userId 345 stores "12" and "345".
                        JSONObject object = jsBeanList.getJSONObject(0);
                        memberDto = gson.fromJson(object.toString(), MemberDto.class);

                        setUserPrefereces(memberDto.getTownCityId(), memberDto.getUserId());

                        SharedPreference.setSharedPrefer(getApplicationContext(), SharedPreference.IS_PROFILE_UPDATE, "false");

                        startActivity(new Intent(Stratscreen.this, SplashScreenHome.class));
                        finish();
                    }

                } else {
                    // Mirrors the member branch with StaffDto and the staff table, reading the
                    // "StaffDetail" field instead.
                    String StaffDetail = jobject.getString("StaffDetail");

                    JSONArray jsBeanList = new JSONArray(StaffDetail);
                    Log.e("", "======jsBeanList==" + jsBeanList.length());
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<StaffDto>>() {
                    }.getType();
                    staffDtos = gson.fromJson(jsBeanList.toString(), listType);

                    Log.e("login list size...!", staffDtos.size() + "");

                    JSONArray result_obj = new JSONArray(gson.toJson(staffDtos));

                    if (staffDtos.size() > 0) {

                        staffaccessFunction.deleteAllStaffdata();
                        staffaccessFunction.AddStaffDetail(result_obj);

                        JSONObject object = jsBeanList.getJSONObject(0);
                        staffDto = gson.fromJson(object.toString(), StaffDto.class);

                        setUserPrefereces(staffDto.getTownCityId(), staffDto.getUserId());
                        SharedPreference.setSharedPrefer(getApplicationContext(), SharedPreference.IS_PROFILE_UPDATE, "false");
                        startActivity(new Intent(Stratscreen.this, SplashScreenHome.class));
                        finish();
                    }

                }
            } else {
                // A non-true result still moves on to the home screen, leaving the local tables
                // and stored ids unchanged.
                startActivity(new Intent(Stratscreen.this, SplashScreenHome.class));
                finish();
            }
        } catch (JSONException jx) {

            Log.e("exception ", jx.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends a single UserId property in a SOAP 1.1 envelope and blocks on the network, so it must
     * run off the main thread, as doInBackground does. It returns the primitive response as text,
     * or the literal "fail" after an IO or XML parsing error.
     */
    public String getMemberDetailFromServer(String userId) {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo pi = new PropertyInfo();
        pi.setName(ParameterUtil.UserId);
        pi.setValue(userId);
        request.addProperty(pi);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Tells ksoap2 to encode the request the way .NET ASMX services expect.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try {

            httpTransport.call(SOAP_ACTION, soapEnvelope);
            Log.e("Response", "IN TRY");
            String response = ((SoapPrimitive) soapEnvelope.getResponse()).toString();
            Log.e("Response", "" + response);

            return response;
        } catch (
                IOException e
                )

        {
            Log.e("IOException",e.toString());
        } catch (
                XmlPullParserException e
                )

        {
            Log.e("Exception",e.toString());
        }

        return "fail";

    }

    /**
     * The user id is expected as the first execute argument, since doInBackground reads reqStr[0].
     * onPostExecute then runs on the UI thread, where starting activities is allowed.
     */
    public class UpdateProfiledataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            Log.e("pre execute async", "pre execute async");

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... reqStr) {

            String result = getMemberDetailFromServer(reqStr[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("post execute async", "post execute async");

            // Errors from dismissing the dialog are ignored so the server result is still handled.
            if (pg != null) {
                try {
                    pg.dismiss();
                } catch (Exception ex) {

                }
            }
            Log.e("login resp from server", result);
            // After trimming, any result that contains "fail" skips parsing and goes home. This
            // includes the sentinel that getMemberDetailFromServer returns on errors.
            if (!(result.toString().trim().contains("fail"))) {

                parseMemberDetailResponse(result);

            } else {

                startActivity(new Intent(Stratscreen.this, SplashScreenHome.class));
                finish();
            }
        }
    }

    /**
     * Writes both ids as decimal strings under "towncityid" and "userid" in "logindata". commit
     * writes synchronously before the next screen starts, and the same strings are copied into
     * CommonUtilities for in-memory use.
     */
    private void setUserPrefereces(int townCityId, int userId) {

        SharedPreferences sharedpreferences = getSharedPreferences("logindata", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString("towncityid", "" + String.valueOf(townCityId));
        editor.putString("userid", "" + String.valueOf(userId));
        editor.commit();

        CommonUtilities.USER_ID = "" + String.valueOf(userId);
        CommonUtilities.TOWNCITY_ID = "" + String.valueOf(townCityId);

    }

    public void initialize() {
    }
    /*
       START---->checking location service runtime permission
     */

    private void requestLocationPermission() {
        Log.i(">>>>",
                "Location permission has NOT been granted. Requesting permission.");
        // When a rationale is due, an indefinite Snackbar waits for OK before requesting.
        // Otherwise the request is made directly and the answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i(">>>>>>>",
                    "Displaying location permission rationale to provide additional context.");
            Snackbar.make(mLayout_new, R.string.location_alert,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(Stratscreen.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_LOCATION);
                            startActivity(new Intent(Stratscreen.this, LoginScreen.class));
                            finish();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }


    /**
     * Only REQUEST_LOCATION is handled here; other codes go to super. A grant needs exactly one
     * result, and that result must be granted. A cancelled request yields an empty array, takes
     * the denial branch and finishes without opening the login screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            Log.i("Location permission", "Received response for Location permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission has been granted
                Log.i("Location permission", "Location permission has now been granted.");
                Snackbar.make(mLayout_new, R.string.permision_available_location, Snackbar.LENGTH_SHORT).show();
                startActivity(new Intent(Stratscreen.this, LoginScreen.class));
                finish();
            } else {
                Log.i("Location permission", "Location permission was NOT granted.");
                Snackbar.make(mLayout_new, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
     /*
       END---->checking location service runtime permission
     */


    // Checks whether a service with the given class name is running

    public boolean isMyServiceRunning(String SERVICE_NAME) {
        // Asks for up to Integer.MAX_VALUE running services and compares each fully qualified
        // class name exactly, returning true at the first match.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE_NAME.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
