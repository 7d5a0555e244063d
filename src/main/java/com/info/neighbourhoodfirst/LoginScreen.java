/*
 * Runs the login screen. It reads and trims the username and password, checks that neither is
 * empty, and makes sure READ_PHONE_STATE is granted so the device IMEI can be read. It then sends
 * username, password and IMEI to a SOAP service on a background task. The JSON reply is parsed on
 * the UI thread: a false DeviceStatus wipes local member and town data, while a True Result
 * replaces the member or staff rows and the town/city rows in the local database, saves role and
 * town values, handles push registration and opens SplashScreenHome. The steps share strUsername,
 * strPassword, msg and the static IMEINo, so getFormData must run before checkValidation and the
 * task, and GetDeveiceId must run before the task. Failures reach the user through handler codes
 * that show toasts.
 */
package com.info.neighbourhoodfirst;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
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
import com.info.service.TrafficService;

import java.io.IOException;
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

public class LoginScreen extends Activity {
    Button btnLogin, btnCancel;
    EditText edtUserName, edtPassword;
    TextView txtLoginMessage;
    CheckBox check_Save;
    ProgressDialog pg;
    String res = "";
    String userName, password;
    /**
     * Filled by getFormData when Login is tapped. If the permission prompt interrupts the login,
     * onRequestPermissionsResult reuses these same values.
     */
    String strUsername = "";
    String strPassword = "";
    TownCityAccessFunction towncityaccessFunction = null;
    MemberAccessFunction memberaccessFunction = null;
    StaffAccessFunction staffaccessFunction = null;
    /**
     * roleId and roleName are set in parseLoginResponse from the first Role entry and then saved
     * by setEmpPrefereces.
     */
    String roleId = "", roleName = "", userid = "", universityid = "", university_alias_name = "", collegeid = "";
    Button btnenquiry1;
    TextView txtEnquire, txtforgotPassword;
    /**
     * These four constants must match the service's CheckUserLoginWithImeiNo operation, because
     * checkLoginDetailFromServer builds its envelope and action header from them.
     */
    private final String NAMESPACE = "http://n.service.example/";
    private final String URL = "https://n.service.example/MobileService.asmx?WSDL";
    private final String SOAP_ACTION = "http://n.service.example/CheckUserLoginWithImeiNo";
    private final String METHOD_NAME = "CheckUserLoginWithImeiNo";
    TrafficService service = null;
    private String TAG = "LoginActivity Permission";
    /**
     * Holds the error text from the last failed checkValidation call, which OnButtonClick shows in
     * a dialog.
     */
    String msg = "";
    private View mLayout;
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult to recognise the
     * answer to this request.
     */
    public static final int REQUEST_READ_PHONE_STATE = 0;
    TelephonyManager tMgr;
    /**
     * Stays empty until GetDeveiceId runs. It is sent as the ImeiNo SOAP property and with the
     * push registration id. Being static, it outlives a single activity instance.
     */
    static String IMEINo = "";
    /**
     * Refers to the server push-registration task only while it runs; its onPostExecute sets this
     * back to null.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.login_screen);
        // Must come after setContentView, because initialize finds its views in the inflated
        // layout.
        initialize();
        // Used later by parseLoginResponse to clear its data when the device is rejected.
        service = new TrafficService(this);
        txtEnquire = (TextView) findViewById(R.id.txtEnquiry);
        txtforgotPassword = (TextView) findViewById(R.id.txtforgotPassword);
        // Both text links get the underline flag added to their existing paint flags so they read
        // as links.
        txtforgotPassword.setPaintFlags(txtEnquire.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        txtEnquire.setPaintFlags(txtEnquire.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        // Opens the enquiry screen without finishing this one, so Back returns to the login
        // screen.
        txtEnquire.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        EnquiryActivity.class);
                startActivity(intent);
            }
        });

        txtforgotPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The values are trimmed, so input of only spaces becomes empty and fails checkValidation.
     */
    public void getFormData() {
        strUsername = edtUserName.getText().toString().trim();
        strPassword = edtPassword.getText().toString().trim();
    }

    /* Checks that username and password are not empty */
    public boolean checkValidation() {

        // The username is checked first, so when both fields are empty only the username message
        // is set.
        if (strUsername.toString().equalsIgnoreCase("")) {
            msg = "Username Required!";
            return false;
        } else if (strPassword.toString().equalsIgnoreCase("")) {
            msg = "Password required!";
            return false;
        } else
            return true;
    }

    /**
     * Creates the local database helpers and binds the views. Both buttons get an OnButtonClick,
     * which tells them apart by view id.
     */
    public void initialize() {
        memberaccessFunction = new MemberAccessFunction(this);
        towncityaccessFunction = new TownCityAccessFunction(this);
        staffaccessFunction = new StaffAccessFunction(this);
        mLayout = findViewById(R.id.login_root);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        // Shows the password as masked characters.
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        btnLogin.setOnClickListener(new OnButtonClick());
        btnCancel.setOnClickListener(new OnButtonClick());
        check_Save = (CheckBox) findViewById(R.id.check_Save);
    }

    /**
     * Handles only REQUEST_READ_PHONE_STATE. On a grant it continues the login that showAlert put
     * off. On a denial it only shows a snackbar, so no login request is sent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            Log.i(TAG, "Received response for Camera permission request.");

            // An interrupted request delivers an empty grantResults array, and that case falls
            // into the denial branch.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Read the device id and log in.
                Log.i(TAG,
                        "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(mLayout, R.string.permision_getdevice_id,
                        Snackbar.LENGTH_SHORT).show();
                // The IMEI has to be stored before the task starts, because the SOAP request reads
                // IMEINo in the background.
                GetDeveiceId();
                new CheckLoginAsyncTask().execute(strUsername, strPassword);
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Called from the task's onPostExecute, so it runs on the UI thread. It expects a JSON object
     * with Result and DeviceStatus, and on success with Role, Member or Staff, and TownCity
     * arrays. A missing key or an empty array throws JSONException, which ends in the generic
     * retry toast.
     */
    public void parseLoginResponse(String response) {

        ArrayList<MemberDto> memberList = new ArrayList<MemberDto>();
        ArrayList<StaffDto> staffList = new ArrayList<StaffDto>();
        ArrayList<TownCityDto> townCityList = new ArrayList<TownCityDto>();
        MemberDto memberdto = new MemberDto();
        TownCityDto townCityDto = new TownCityDto();
        StaffDto staffDto = new StaffDto();
        try {
            JSONObject jObject = new JSONObject(response);
            String result = jObject.getString("Result");
            Log.e("==========", "=======result******" + result);
            // DeviceStatus is checked before Result, so a false device status wins even when
            // Result is True.
            String deviceresult = jObject.getString("DeviceStatus");
            Log.e("==========", "=======result******" + result);
            // For a rejected device it shows the invalid-login message, clears member, town and
            // service data, and stays on this screen.
            if (deviceresult.equalsIgnoreCase("false")) {

                Toast.makeText(this,
                        getResources().getString(R.string.invalid_login_message),
                        5000).show();
                memberaccessFunction.deleteAllMemberdata();
                towncityaccessFunction.deleteAllTowndata();
                service.DeleteAllCorp();
            } else if (result.equalsIgnoreCase("True")) {

                /* Role Details */
                String Logindetail = jObject.getString("Role");
                // Only the first role entry is read. For example, a reply with two roles uses only
                // the first RoleId and RoleName.
                JSONArray jsBeanList = new JSONArray(Logindetail);
                roleId = jsBeanList.getJSONObject(0).getString("RoleId");
                roleName = jsBeanList.getJSONObject(0).getString("RoleName");
                int userId = 0;

                /* Member Details */
                if (roleName.equalsIgnoreCase("Member")) {

                    Logindetail = jObject.getString("Member");
                    jsBeanList = new JSONArray(Logindetail);
                    Log.e("", "======jsBeanList==" + jsBeanList.length());
                    // Gson maps the array to MemberDto objects and then back to JSON. The rows
                    // stored by AddMemberDetail therefore carry only the fields MemberDto maps.
                    memberList = new Gson().fromJson(jsBeanList.toString(),
                            new TypeToken<List<MemberDto>>() {
                            }.getType());

                    Log.e("login list size...!", "" + memberList.size());
                    JSONArray arr = new JSONArray(
                            new Gson().toJson(memberList));
                    // Old member rows are replaced only when the reply holds at least one member.
                    // With an empty list the old rows stay, and userId comes from the freshly
                    // built MemberDto.
                    if (memberList.size() > 0) {
                        memberaccessFunction.deleteAllMemberdata();
                        memberaccessFunction.AddMemberDetail(arr);

                        // The first member decides userId. For example, with three members
                        // returned, the userId of the first one is saved.
                        JSONObject firstObj = jsBeanList.getJSONObject(0);

                        memberdto = new Gson().fromJson(
                                firstObj.toString(), MemberDto.class);

                    }

                    userId = memberdto.getUserId();

                } else {

                    /* Staff Details */
                    Logindetail = jObject.getString("Staff");
                    jsBeanList = new JSONArray(Logindetail);
                    Log.e("", "======jsBeanList==" + jsBeanList.length());

                    staffList = new Gson().fromJson(
                            jsBeanList.toString(),
                            new TypeToken<List<StaffDto>>() {
                            }.getType());

                    Log.e("login list size...!", "" + staffList.size());

                    JSONArray arr = new JSONArray(
                            new Gson().toJson(staffList));

                    // Staff follows the same rule as members: rows are replaced only for a
                    // non-empty list, and the first entry supplies userId.
                    if (staffList.size() > 0) {
                        staffaccessFunction.deleteAllStaffdata();
                        staffaccessFunction.AddStaffDetail(arr);

                        JSONObject firstObj = jsBeanList.getJSONObject(0);

                        staffDto = new Gson().fromJson(firstObj.toString(),
                                StaffDto.class);
                    }

                    userId = staffDto.getUserId();
                }

                /* Town / City Details */
                Logindetail = jObject.getString("TownCity");
                jsBeanList = new JSONArray(Logindetail);
                Log.e("", "======jsBeanList==" + jsBeanList.length());
                townCityList = new Gson().fromJson(jsBeanList.toString(),
                        new TypeToken<List<TownCityDto>>() {
                        }.getType());


                Log.e("login list size...!", ""+townCityList.size());

                JSONArray arr = new JSONArray(
                        new Gson().toJson(townCityList));

                // With no town entries the old town rows stay, and the preferences get the values
                // of an empty TownCityDto.
                if (townCityList.size() > 0) {
                    towncityaccessFunction.deleteAllTowndata();
                    towncityaccessFunction.AddTownDetail(arr);
                    JSONObject firstObj = jsBeanList.getJSONObject(0);

                    townCityDto = new Gson().fromJson(
                            firstObj.toString(), TownCityDto.class);

                }

                // Marks the user as logged in before the role, user and town values are saved.
                SharedPreference.setSharedPrefer(this, "login_pref", "1");
                setEmpPrefereces(roleId, roleName, userId, townCityDto);
                // GCMRegistrar returns an empty id when the device is not registered yet. In that
                // case registration starts here; otherwise the existing id is sent to the app
                // server.
                String regId = GCMRegistrar.getRegistrationId(this);
                Log.e("regId", regId);

                if (regId.equalsIgnoreCase("")) {
                    GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
                } else {
                    // A final copy is needed because the anonymous task below captures it.
                    final String regIdUpdated = GCMRegistrar
                            .getRegistrationId(this);

                    final Context context = this;

                    Log.e("Async task me jane k pahle",
                            "Async task me jane k pahle");
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Register on our server
                            boolean res = ServerUtilities.register(context,
                                    regIdUpdated, IMEINo);
                            Log.e("Server Response For GCM ID....", ""
                                    + res);
                            // If the server refuses the id, the device is unregistered so that a
                            // later login registers it again.
                            if (!res) {
                                GCMRegistrar.unregister(context);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }

                    };
                    mRegisterTask.execute(null, null, null);
                }

                Intent intent = new Intent(getApplicationContext(),
                        SplashScreenHome.class);

                Stratscreen.addList.clear();

                startActivity(intent);
                // Finishing this screen keeps Back on the home screen from returning to the login
                // form.
                finish();

            } else if (result.equalsIgnoreCase("False")) {

                // A Result of "False" means wrong credentials. Any other value, as well as any
                // exception below, shows the generic retry toast.
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }

        } catch (JSONException e) {
            Log.e("exception in parse login", e.toString());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            handler.sendEmptyMessage(0);
        }
    }

    // Method for Web-Service call
    public String checkLoginDetailFromServer(String UserName, String Password) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo info = new PropertyInfo();
        info.setName(ParameterUtil.UserName);
        info.setValue(UserName);
        request.addProperty(info);

        PropertyInfo info1 = new PropertyInfo();
        info1.setName(ParameterUtil.Password);
        info1.setValue(Password);
        request.addProperty(info1);

        PropertyInfo info2 = new PropertyInfo();
        info2.setName(ParameterUtil.ImeiNo);
        // Reads the static IMEINo, which GetDeveiceId set before the task was started.
        info2.setValue(IMEINo);
        request.addProperty(info2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // Makes ksoap2 build the envelope in the form .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The cast expects the service to return one simple value, the JSON text that
            // parseLoginResponse reads.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            Log.e("Response", "" + response);

            return response.toString();
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        return "fail";
    }

    /**
     * Created on the UI thread, so its toasts are shown there. Code 0 means try again, and codes 1
     * and 2 mean invalid credentials.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                Toast.makeText(getApplicationContext(),
                        "Please try again later!", 1000).show();

            if (msg.what == 1)
                Toast.makeText(getApplicationContext(),
                        "Invalid Username or Password!", 1000).show();
            if (msg.what == 2)
                Toast.makeText(getApplicationContext(),
                        "Invalid Username or Password!", 1000).show();

        }
    };

    /**
     * params[0] is the username and params[1] is the password; the background step returns the raw
     * server reply.
     */
    public class CheckLoginAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(LoginScreen.this);
            pg.show();
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            // Runs after setCancelable(false) and leaves the dialog cancelable; cancelling it
            // stops the task and closes the screen.
            cancelDownloading();
        }

        @Override
        protected String doInBackground(String... params) {

            String unm = params[0];
            String pwd = params[1];
            Log.e("unm", unm);
            String response = checkLoginDetailFromServer(unm, pwd);

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any exception from dismiss is ignored, so the reply is still handled.
            if (pg != null) {
                try {
                    pg.dismiss();
                } catch (Exception e) {

                }
            }

            Log.e("login resp from server", result);

            // A reply whose text contains "fail" anywhere, not only the sentinel value, shows the
            // retry toast instead of being parsed.
            if (!result.toString().trim().contains("fail")) {
                parseLoginResponse(result);

                Log.e("================", "====login==userdto=size====");

            } else
                handler.sendEmptyMessage(0);
        }

        public void cancelDownloading() {
            pg.setCancelable(true);
            pg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background call and stops onPostExecute from
                    // running, and finish then closes the login screen.
                    cancel(true);

                    finish();
                }
            });
        }

    }

    /* Class For OnClick Event */
    public class OnButtonClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnLogin) {
                getFormData();
                // When online, the login needs valid input and then the permission check. When
                // offline, the toast appears only if the stored login_status is false; otherwise
                // the tap does nothing.
                if (haveInternet(getApplicationContext()) == true) {
                    if (checkValidation()) {
                        showAlert();
                    } else {
                        CommanFunction.AboutBox(msg, LoginScreen.this);
                    }
                } else if (!SharedPreference.getLoginStatus(
                        getApplicationContext(), "login_status")) {
                    Toast.makeText(LoginScreen.this,
                            "Internet Connection is required !!",
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (v.getId() == R.id.btnCancel) {
                finish();
            }

        }
    }

    /**
     * Saves role, user and town values in the "logindata" preferences with commit, which writes at
     * once. The same values are also copied into static CommonUtilities fields, which last only as
     * long as the process.
     */
    private void setEmpPrefereces(String RoleId, String roleName, int userId,
            TownCityDto townCityDto) {

        SharedPreferences preferences = getSharedPreferences("logindata",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("roleid", "" + RoleId);
        editor.putString("rolename", "" + roleName);
        // Numbers are stored as text. For example, a town id of 7 is saved as "7".
        editor.putString("towncityid", "" + String.valueOf(townCityDto.getTownCityId()));
        editor.putString("userid", String.valueOf(userId));
        editor.putString("towncityalias", "" + townCityDto.getTownCityAlias());
        editor.commit();

        CommonUtilities.USER_ID = String.valueOf(userId);
        CommonUtilities.TOWNCITY_ID = "" + String.valueOf(townCityDto.getTownCityId());
        CommonUtilities.TOWN_ALIAS_NAME = "" + townCityDto.getTownCityAlias();
        CommonUtilities.ROLE_NAME = "" + roleName;
        CommonUtilities.ROLE_ID = "" + RoleId;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo gives null then.
     * It does not check that the service can be reached.
     */
    public static boolean haveInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * Checks the phone state permission and starts the login once it is granted.
     */
    public void showAlert() {
        Log.i(TAG, "Show ReadPhoneState button pressed. Checking permission.");
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestReadPhoneStatPermission();

        } else {
            Log.i(TAG,
                    "ReadPhoneState permission has already been granted.");
            // Reading the IMEI before the task starts is what fills the ImeiNo property of the
            // request.
            GetDeveiceId();
            new CheckLoginAsyncTask().execute(strUsername, strPassword);
        }
    }

    private void GetDeveiceId() {
        Log.e("get permission", "get pertmission");
        // getDeviceId needs READ_PHONE_STATE, so this method is called only after the permission
        // is known to be granted.
        tMgr = (TelephonyManager) getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        /* Get the DeviceImei */
        IMEINo = tMgr.getDeviceId();

    }

    /**
     * Requests the phone state permission. If the permission has been denied
     * previously, a SnackBar will prompt the user to grant the permission,
     * otherwise it is requested directly.
     */
    private void requestReadPhoneStatPermission() {
        Log.i(TAG,
                "CAMERA permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user. This would happen if
            // the user denied the
            // request previously, but didn't check the "Don't ask again"
            // checkbox.
            Log.i(TAG,
                    "READ_PHONE_STATE permission rationale to provide additional context.");
            // The snackbar stays until the user taps OK, which sends the permission request. The
            // login then continues in onRequestPermissionsResult.
            Snackbar.make(mLayout, R.string.permission_readphonestate_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat
                                    .requestPermissions(
                                            LoginScreen.this,
                                            new String[] { android.Manifest.permission.READ_PHONE_STATE },
                                            REQUEST_READ_PHONE_STATE);
                        }
                    }).show();

        } else {

            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.READ_PHONE_STATE },
                    REQUEST_READ_PHONE_STATE);
        }
    }

}
