/*
 * Collects a first name, last name, email, contact number and description from a form, validates
 * them, and sends them with a device identifier as a SOAP AddEnquiry call. A submit click runs
 * getFormData, haveInternet and checkValidation in that order, then showAlert checks
 * READ_PHONE_STATE. If the permission is held, it starts EnquiryAsyncTask at once; if not,
 * onRequestPermissionsResult starts it once the user grants it. The task calls sendEnquiryToServer
 * off the main thread, and parseEnquiryResponse turns the JSON reply into handler message 0 or 1.
 * The str* fields and the static IMEI_Number are shared state, so the snapshot and the device-id
 * read must happen before the task starts.
 */
package com.info.neighbourhoodfirst;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.ParameterUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description: For add enquiry if we are not registered
 */
public class EnquiryActivity extends AppCompatActivity {
    String res = "";
    String strFirstName = "";
    String strLastName = "";
    String strEmail = "";
    String strContactNo = "";
    /**
     * The str* fields hold the form snapshot taken by getFormData; validation and the task
     * arguments read these, not the views, so they keep the text from the last submit click.
     */
    String strDiscription = "";
    Toolbar mToolbar;

    Button btnRegister;
    Button btnCancle;

    EditText edtFirstName;
    EditText edtLastName;
    EditText edtContactNo;
    EditText edtEmail;
    EditText edtDiscription;

    /**
     * NAMESPACE and METHOD_NAME name the request element, SOAP_ACTION is sent as the call's
     * action, and URL is the endpoint given to HttpTransportSE.
     */
    private final String NAMESPACE = "http://n.service.example/";
    private final String URL = "https://n.service.example/AppService.asmx?WSDL";
    private String SOAP_ACTION = "http://n.service.example/AddEnquiry";
    private String METHOD_NAME = "AddEnquiry";

    private String TAG = "LoginActivity Permission";
    CheckBox check_Save;
    TextView txtRegistration;
    TextView txtRegisterMessage;
    ProgressDialog pg;
    /**
     * Holds the message for the first check that failed in checkValidation; the click handler
     * shows it with AboutBox.
     */
    String msg = "";
    String contactNo;
    String firstName;
    String lastName;
    String email;
    String discription;

    /**
     * Static, so its value outlives this activity instance; GetDeveiceId writes it and
     * sendEnquiryToServer reads it, and it stays empty until a device id has been read.
     */
    public static String IMEI_Number = "";

    /**
     * Root view used as the anchor for the permission Snackbars; it is bound in initialize, so it
     * is null before that runs.
     */
    private View mLayout;
    /**
     * Id to identify a READ_PHONE_STATE permission request.
     */
    public static final int REQUEST_READ_PHONE_STATE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enquiry);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden so the custom toolbar_title text set below is the only
        // heading; the Up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolTextView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolTextView.setText("Inquiry Details");
        // Views can only be looked up after setContentView has inflated the layout, so initialize
        // must stay after it.
        initialize();
    }

    /**
     * Binds the views and the button listeners
     */
    private void initialize() {
        mLayout = findViewById(R.id.login_root);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnCancle = (Button) findViewById(R.id.btnCancel);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtDiscription = (EditText) findViewById(R.id.edtDescription);
        // Each button gets its own listener instance, but onClick tells them apart only by view
        // id.
        btnRegister.setOnClickListener(new OnButtonClick());
        btnCancle.setOnClickListener(new OnButtonClick());
    }


    public void getFormData() {
        // Text is copied exactly as typed, with no trimming, so a field holding only spaces passes
        // the empty checks in checkValidation.
        strEmail = edtEmail.getText().toString();
        strContactNo = edtContactNo.getText().toString();
        strFirstName = edtFirstName.getText().toString();
        strLastName = edtLastName.getText().toString();
        strDiscription = edtDiscription.getText().toString();
    }

    /**
     * Checks run in a fixed order: first name, last name, email, contact number, then email
     * format. The first failure sets msg and returns false; for example, an empty first name with
     * a bad email gives "First Name Required!".
     */
    public boolean checkValidation() {
        if (strFirstName.toString().equalsIgnoreCase("")) {
            msg = "First Name Required!";
            return false;
        } else if (strLastName.toString().equalsIgnoreCase("")) {
            msg = "Last Name Required!";
            return false;
        } else if (strEmail.toString().equalsIgnoreCase("")) {
            msg = "Email Required!";
            return false;
        } else if (strContactNo.toString().equalsIgnoreCase("")) {
            msg = "Contact Number Required!";
            return false;
        } else if (!strEmail.toString().equals("")) {
            if (!eMailValidation(edtEmail.getText().toString())) {
                msg = "Invalid Email ID";
                edtEmail.requestFocus();
                return false;
            }
        }
        return true;

    }

    /**
     * Parses the enquiry response from the server
     *
     * @param res
     */
    public void parseEnquiryResponse(String res) {
        JSONObject jsonObject1 = null;
        try {
            // The reply must be a JSON object with string keys Result and Enquiry; a missing key
            // or non-JSON text throws, and both catch blocks report it as message 0.
            jsonObject1 = new JSONObject(res);
            String result = jsonObject1.getString("Result");
            Log.e("==========", "=======result******" + result);
            String response = jsonObject1.getString("Enquiry");

            // Success needs both values, compared ignoring case: {"Result":"true","Enquiry":"OK"}
            // sends 1, while {"Result":"True","Enquiry":"Saved"} sends 0.
            if (result.equalsIgnoreCase("True") && response.equalsIgnoreCase("Ok")) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }

        } catch (JSONException e) {
            Log.e("exception in parse login", e.toString());
            handler.sendEmptyMessage(0);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Sends the enquiry to the server
     *
     * @param fname
     * @param lname
     * @param emailId
     * @param contactNo
     * @param description
     * @return the server response, or "fail"
     */

    public String sendEnquiryToServer(String fname, String lname, String emailId, String contactNo, String description) {
        // Stays "fail" when the call throws an IOException or XmlPullParserException;
        // onPostExecute looks for that word to skip parsing.
        String result = "fail";
        // The parameter names come from ParameterUtil and are added in this order: names, email,
        // mobile number, description, device id and enquiry date.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        Log.e("======", "======userid==" + CommonUtilities.USER_ID);
        PropertyInfo fNamePro = new PropertyInfo();
        fNamePro.setName(ParameterUtil.FirstName);
        fNamePro.setValue(fname);
        request.addProperty(fNamePro);

        PropertyInfo lastNamePro = new PropertyInfo();
        lastNamePro.setName(ParameterUtil.LastName);
        lastNamePro.setValue(lname);
        request.addProperty(lastNamePro);

        PropertyInfo EmailIdPro = new PropertyInfo();
        EmailIdPro.setName(ParameterUtil.EmailId_forgot);
        EmailIdPro.setValue(emailId);
        request.addProperty(EmailIdPro);

        PropertyInfo contactNoPro = new PropertyInfo();
        contactNoPro.setName(ParameterUtil.MobileNo);
        contactNoPro.setValue(contactNo);
        request.addProperty(contactNoPro);

        PropertyInfo discriptionPro = new PropertyInfo();
        discriptionPro.setName(ParameterUtil.Description);
        discriptionPro.setValue(description);
        request.addProperty(discriptionPro);

        PropertyInfo imei = new PropertyInfo();
        imei.setName(ParameterUtil.ImeiNo);
        // Reads the static value that GetDeveiceId filled before the task was started; it is still
        // the empty string if no device id has been read.
        imei.setValue(IMEI_Number);
        request.addProperty(imei);

        PropertyInfo enquiryDatePro = new PropertyInfo();
        enquiryDatePro.setName(ParameterUtil.EnquiryDate);
        enquiryDatePro.setValue("");
        request.addProperty(enquiryDatePro);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turns on ksoap2's .NET-style serialization, which an ASMX service expects for how
        // parameter elements are namespaced.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            // A blocking network call; it must not run on the main thread, so it is only reached
            // from EnquiryAsyncTask.doInBackground.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The service is expected to return a single primitive value, which is the JSON text
            // parsed later.
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            result = sa.toString();
            Log.e("Response", "" + result);
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // When button back clicked
    public void btnBackClick(View v) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's Up arrow closes this screen instead of navigating to a declared parent.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the submit and cancel buttons
     */

    public class OnButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Connectivity is checked before validation, so when offline the user gets the
            // no-internet toast even if fields are empty.
            if (v.getId() == R.id.btnRegister) {

                getFormData();
                if (haveInternet(getApplicationContext())) {
                    if (checkValidation()) {
                        // Runtime permission check before sending
                        showAlert();
                    } else {
                        CommanFunction.AboutBox(msg,
                                EnquiryActivity.this);
                    }
                } else {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "No Internet Connection!", Toast.LENGTH_LONG);
                    t.show();
                }
            }
            // Cancel closes the screen without reading or sending the form.
            if (v.getId() == R.id.btnCancel) {
                finish();
            }

        }
    }

    /**
     * Sends the enquiry in the background
     */

    public class EnquiryAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() // Show the progress dialog
        {
            super.onPreExecute();
            // Runs on the UI thread before the background step; the dialog cannot be cancelled, so
            // it blocks the screen until onPostExecute dismisses it.
            pg = new ProgressDialog(EnquiryActivity.this);
            pg.show();
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
        }

        @Override
        protected String doInBackground(String... args) // Send the request in the background
        {
            // The argument order must match both execute calls: first name, last name, email,
            // contact number, description.
            String fname = args[0];
            String lname = args[1];
            String emailId = args[2];
            String contactNo = args[3];
            String description = args[4];
            Log.e("unm", fname);
            Log.e("pwd", lname);
            String response = sendEnquiryToServer(fname, lname, emailId, contactNo, description);
            return response;
        }


        @Override
        protected void onPostExecute(String result) // Handle the server result
        {
            super.onPostExecute(result);
            if (pg != null) {
                try {

                    // Any exception from dismiss is swallowed so the result below is still
                    // handled.
                    pg.dismiss();
                } catch (Exception ex) {
                }
            }
            Log.e("login resp from server", result);
            // Any reply containing "fail" anywhere is treated as failure without parsing; the
            // "fail" default from sendEnquiryToServer therefore becomes message 0.
            if (!result.toString().trim().contains("fail")) {
                parseEnquiryResponse(result);

            } else {
                handler.sendEmptyMessage(0);
            }

        }

    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread. Code 0
     * shows a retry toast and leaves the form as it is, while code 1 shows a confirmation, opens
     * LoginScreen and closes this screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast t = Toast.makeText(getApplicationContext(),
                        "Please try again later!", 1000);
                t.show();
            }
            if (msg.what == 1) {
                Toast t = Toast.makeText(getApplicationContext(),
                        "Your inquiry has been submitted successfully. One of our executive will contact you soon.", 1000);
                t.show();
                Intent i = new Intent(getApplicationContext(),
                        LoginScreen.class); // Go to login screen
                startActivity(i);
                finish();
            }

        }
    };

    /**
     * Marshmallow Permission
     */

    public void showAlert() {
        Log.i(TAG, "Show ReadPhoneState button pressed. Checking permission.");
        // Verify that the phone state permission has been granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Phone state permission has not been granted.
            requestReadPhoneStatPermission();
        } else {
            // Permission already granted: read the device id and send the enquiry.
            Log.i(TAG,
                    "ReadPhoneState permission has already been granted.");
            // The device id is read before the task starts so that sendEnquiryToServer sends it
            // and not the empty default.
            GetDeveiceId();
            new EnquiryAsyncTask().execute(
                    strFirstName, strLastName, strEmail, strContactNo, strDiscription);
        }
    }

    private void GetDeveiceId() {
        Log.e("get permission", "get pertmission");
        IMEI_Number = getIMEINo(this);
    }

    /**
     * After a denial, Android reports that a rationale should be shown, so an indefinite Snackbar
     * explains why; the permission is requested only when the user taps OK.
     */
    private void requestReadPhoneStatPermission() {
        Log.i(TAG,
                "CAMERA permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Log.i(TAG,
                    "READ_PHONE_STATE permission rationale to provide additional context.");
            Snackbar.make(mLayout, R.string.permission_readphonestate_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(EnquiryActivity.this,
                                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_READ_PHONE_STATE);
                        }
                    }).show();
        } else {

            // Phone state permission has not been granted yet. Request it directly.

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only this screen's request code is handled here. On a grant, the device id is read and
        // the form snapshot taken at the triggering click is sent. On a denial, nothing is sent
        // and the form stays for another try.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Received permission result for the phone state permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: read the device id and send the enquiry
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(mLayout, R.string.permision_getdevice_id,
                        Snackbar.LENGTH_SHORT)
                        .show();
                GetDeveiceId();
                new EnquiryAsyncTask().execute(
                        strFirstName, strLastName, strEmail, strContactNo, strDiscription);
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns false when there is no active network or it is not connected, as in airplane mode;
     * it does not check that the service itself can be reached.
     */
    public static boolean haveInternet(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean eMailValidation(String emailstring) {
        Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();

    }

    String IMEI_No = "";

    @SuppressLint("NewApi")
    public String getIMEINo(Context context) {
        // Uses the activity's own getSystemService, not the context argument.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        IMEI_No = tm.getDeviceId();
        // getDeviceId can return null, for example on devices without telephony, so Build.SERIAL
        // is used in its place.
        if (IMEI_No == null) {
            IMEI_No = Build.SERIAL;
            Log.e("Build.serial", IMEI_No);
        }
        return IMEI_No;
    }
}
