/*
 * Takes an email address, checks that it is present and well formed, and sends it as a SOAP
 * MemberForgetPassword call. A submit click runs getFormData, haveInternet and checkValidation,
 * then starts ForgotPasswordAsyncTask with the email. Its background step calls
 * sendForgotPasswordRequest, and its final step passes the reply to parseForgotPasswordResponse.
 * The parser maps the JSON reply to handler codes 0, 1 or 2, and handler shows the matching toast,
 * returning to LoginScreen only on 1. Only strEmail and msg carry state between these steps.
 */
package com.info.neighbourhoodfirst;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
 * Description: For check username and password if we are forgot
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    String res = "";
    String strFirstName = "";
    String strLastName = "";
    String strEmail = "";
    String strContactNo = "";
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
     * These four values set the endpoint, the namespace, and the method and action of the single
     * request this screen sends.
     */
    private final String NAMESPACE = "http://n.service.example/";
    private final String URL = "http://n.service.example/AppService.asmx?WSDL";
    private final String SOAP_ACTION = "http://n.service.example/MemberForgetPassword";
    private final String METHOD_NAME = "MemberForgetPassword";
    CheckBox check_Save;
    TextView txtRegistration;
    TextView txtRegisterMessage;
    ProgressDialog pg;
    String msg = "";
    String contactNo;
    String firstName;
    String lastName;
    String email;
    String discription;
    String emailId = "";
    public static String IMEI_Number = "";
    String empID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_password);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolTextView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        // The toolbar title is taken from string resources, while the default title is hidden
        // above.
        toolTextView.setText(getResources().getString(R.string.forgot_password));
        initialize();
    }

    /**
     * Binds the views and the button listeners
     */
    private void initialize() {

        // Only the email field and the two buttons are bound; the other EditText fields stay null,
        // and no code here reads them.
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnCancle = (Button) findViewById(R.id.btnCancel);
        edtEmail = (EditText) findViewById(R.id.edtEmail);

        btnRegister.setOnClickListener(new OnButtonClick());
        btnCancle.setOnClickListener(new OnButtonClick());
    }


    /**
     * Only the email is copied, untrimmed, so a value of spaces counts as present but then fails
     * the format check.
     */
    public void getFormData() {
        strEmail = edtEmail.getText().toString();

    }

    /**
     * An empty email gives "Email Required!". Otherwise the format is checked, so "user@site" sets
     * "Invalid Email ID" and moves focus to the field.
     */
    public boolean checkValidation() {
        if (strEmail.toString().equalsIgnoreCase("")) {
            msg = "Email Required!";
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
     * Parses the forgot password response from the server
     *
     * @param res
     */
    public void parseForgotPasswordResponse(String res) {
        JSONObject jsonObject1 = null;
        try {
            // The reply must be JSON with string keys Result and SentOn; a missing key or bad JSON
            // falls to the catch blocks and becomes code 0.
            jsonObject1 = new JSONObject(res);

            String result = jsonObject1.getString("Result");
            Log.e("==========", "=======result******" + result);

            String response = jsonObject1.getString("SentOn");

            // There are three outcomes: Result True with an "@" in SentOn gives 1; Result False
            // with SentOn "EmailId Not Exist", compared ignoring case, gives 2; any other pair,
            // such as True with an empty SentOn, gives 0.
            if(result.equalsIgnoreCase("True") && (response.contains("@"))) {
                handler.sendEmptyMessage(1);
            } else if (result.equalsIgnoreCase("False") && response.equalsIgnoreCase("EmailId Not Exist")) {
                handler.sendEmptyMessage(2);
            }
            else {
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
     * Sends the forgot password request to the server
     *
     * @param emailId
     * @return the server response, or "fail"
     */

    public String sendForgotPasswordRequest(String emailId) {

        // Sends the email as the only parameter, under the EmailId_forgot name from ParameterUtil.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo emailIdPro = new PropertyInfo();
        emailIdPro.setName(ParameterUtil.EmailId_forgot);
        emailIdPro.setValue(emailId);
        request.addProperty(emailIdPro);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            String result = sa.toString();
            Log.e("Response", "" + result);
            // A successful call returns from inside the try, so the "fail" below is reached only
            // after an IOException or XmlPullParserException.
            return result;

        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        return "fail";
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

            if (v.getId() == R.id.btnRegister) {

                getFormData();
                if (haveInternet(getApplicationContext())) {
                    if (checkValidation()) {
                        // No permission step is needed here; the email snapshot goes straight to
                        // the background task.
                        new ForgotPasswordAsyncTask().execute(strEmail);
                    } else {
                        CommanFunction.AboutBox(msg,
                                ForgotPasswordActivity.this);
                    }
                } else {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "No Internet Connection!", Toast.LENGTH_LONG);
                    t.show();
                }
            }
            if (v.getId() == R.id.btnCancel) {
                finish();
            }

        }
    }

    /**
     * Sends the forgot password request in the background
     */

    public class ForgotPasswordAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() // Show the progress dialog
        {
            super.onPreExecute();
            // Shown on the UI thread before the request and not cancellable, so the screen is
            // blocked until onPostExecute dismisses it.
            pg = new ProgressDialog(ForgotPasswordActivity.this);
            pg.show();
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
        }

        @Override
        protected String doInBackground(String... args) // Send the request in the background
        {
            String emailId = args[0];
            Log.e("unm", emailId);
            String response = sendForgotPasswordRequest(emailId);
            return response;
        }


        @Override
        protected void onPostExecute(String result) // Handle the server result
        {
            super.onPostExecute(result);
            if (pg != null) {
                try {

                    pg.dismiss();
                } catch (Exception ex) {
                }
            }
            Log.e("login resp from server", result);
            // Any reply containing "fail" skips parsing and shows the retry toast through code 0.
            if (!result.toString().trim().contains("fail")) {
                parseForgotPasswordResponse(result);
                Log.e("================", "=========user dto=size====after parse");

            } else {
                handler.sendEmptyMessage(0);
            }

        }

    }

    /**
     * Runs on the main thread. Code 1 leaves for LoginScreen and closes this screen, while codes 0
     * and 2 only show a toast so the user can edit the email and try again.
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
                        "Your UserName and Password has been sent Your Email Address!", 1000);
                t.show();
                Intent i = new Intent(getApplicationContext(),
                        LoginScreen.class); // Go to login screen
                startActivity(i);
                finish();
            }
            if (msg.what == 2) {
                Toast t = Toast.makeText(getApplicationContext(),
                        "EmailId Not Exist!", 1000);
                t.show();

            }

        }
    };

    /**
     * False when there is no active network or it is not connected.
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
}
