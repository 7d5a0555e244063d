/*
 * Lets a signed-in member change their password. The three fields are read and trimmed, then
 * checked locally, then sent with the member's user id to the ChangeMemberPassword SOAP service on
 * a background thread. The reply is mapped to handler codes: 0 shows "try again", 1 shows success
 * and opens the home screen, and 2 shows that the old password is wrong. The activity extends
 * DashBoard, whose hideFooter, TimerMethod and haveInternet it uses.
 */
package com.info.neighbourhoodfirst;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.ParameterUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ChangePasswordActivity extends DashBoard {

	Toolbar mToolbar;
	Button btnRegister, btnCancle;

	/**
	 * Filled by getFormData and read by checkValidation and the click handler; they start empty,
	 * so validation run before getFormData fails on the first check.
	 */
	String strNewPassword = "", strOldPassword = "", strConfirmPassword = "";

	EditText edtNewPassword, edtOldPassword, edtConfirmPassword;
	ProgressDialog pg;

	/*******************************************************************************
	 * Service call of change password api
	 ******************************************************************************/
	private final String NAMESPACE = "http://n.service.example/";
	/**
	 * Endpoint for HttpTransportSE; SOAP_ACTION and METHOD_NAME below must match an operation
	 * under NAMESPACE.
	 */
	private final String URL = "https://n.service.example/MemberService.asmx?WSDL";
	private String SOAP_ACTION = "http://n.service.example/ChangeMemberPassword";
	private String METHOD_NAME = "ChangeMemberPassword";

	/**
	 * Holds the first validation error found, shown in a dialog when checkValidation returns
	 * false.
	 */
	String msg = "";

	/**
	 * Runs on the main thread, so parseChangePasswordResponse can post a code from any thread and
	 * the toasts and navigation still happen safely on the UI. Each code is checked in turn and at
	 * most one matches.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(),
						"Please try again later!", 1000).show();
			}
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(),
						"Your Password has been changed successfully !",
						1000).show();
				Intent intent = new Intent(getApplicationContext(),NeighbourhoodHomeActivity.class);
				startActivity(intent);
				// Closes this screen after the home screen is started, so Back does not return to
				// the password form.
				finish();
			}
			if (msg.what == 2) {
				Toast.makeText(getApplicationContext(),
						"Old Password is Incorrect !", 1000).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView tvHeader = (TextView) mToolbar
				.findViewById(R.id.toolbar_title);
		tvHeader.setText(getResources().getString(R.string.change_password));
		// initialize must run after setContentView, since it looks up the views in that layout.
		initialize();
		hideFooter();
		TimerMethod();
	}

	private void initialize() {

		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnCancle = (Button) findViewById(R.id.btnCancel);

		edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
		edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
		edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);

		edtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
		edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
		edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

		btnRegister.setOnClickListener(new OnButtonClick());
		btnCancle.setOnClickListener(new OnButtonClick());
	}

	/**********************************************************************************
	 * method for get values from fields
	 ***********************************************************************************/
	public void getFormData() {
		strOldPassword = edtOldPassword.getText().toString().trim();
		strNewPassword = edtNewPassword.getText().toString().trim();
		// Trimming means a password typed with spaces at the ends is sent without them.
		strConfirmPassword = edtConfirmPassword.getText().toString().trim();
	}

	/**********************************************************************************
	 * method for check fields validate or not
	 ***********************************************************************************/
	public boolean checkValidation() {

		// Checks run in order and stop at the first failure. For example, old "abc", new "abcd"
		// and confirm "abcd" pass the three empty-field checks, then fail the length check because
		// 4 is less than 5.
		if (strOldPassword.toString().equalsIgnoreCase("")) {
			msg = "Old Password Required!";
			return false;
		} else if (strNewPassword.toString().equalsIgnoreCase("")) {
			msg = "New Password Required!";
			return false;
		} else if (strConfirmPassword.toString().equalsIgnoreCase("")) {
			msg = "Confirm Password Required!";
			return false;
		} else if (strNewPassword.toString().length() < 5) {
			msg = "Password should be minimum five characters!";
			return false;
		} else if (!strNewPassword.toString().equals(
				strConfirmPassword.toString())) {
			msg = "These passwords don't match. Try again?";
			return false;
		}
		return true;
	}

	// ******************************************************************************
	// Asynchronous Task class for Change Password from server
	// ******************************************************************************/
	public class ChangePasswordAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Made here on the UI thread and dismissed in onPostExecute. Cancelable is false so
			// the user cannot leave the dialog while the call is running.
			pg = new ProgressDialog(ChangePasswordActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Parameter order is fixed by the execute call in OnButtonClick: old password first,
			// new password second.
			String oldPassword = params[0];
			String newPassword = params[1];

			String response = changePasswordDetailFromServer(oldPassword, newPassword);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pg != null) {
				try {
					pg.dismiss();
				} catch (Exception e) {
				}
			}
			Log.e("login resp from server", result);
			// The service method returns "fail" when the SOAP call throws, so that result goes
			// straight to code 0. A reply that contains "fail" anywhere is also treated as a
			// failure.
			if (!(result.toString().trim().contains("fail"))) {
				parseChangePasswordResponse(result);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	// ***********************************************************************************
	// parse change password response
	// ***********************************************************************************/
	public void parseChangePasswordResponse(String result) {
		// Expects a JSON object with Result and Password keys. A missing key or a reply that is not
		// JSON gets the try-again message.
		try {
			JSONObject reader = new JSONObject(result);

			String mResult = reader.getString("Result");
			Log.e("==========", "======change pass=result******" + result);
			String mPassword = reader.getString("Password");

			// Both keys must match, ignoring case. For example, Result "True" with Password "ok"
			// gives code 1, while Result "False" with anything gives code 0.
			if (mResult.equalsIgnoreCase("True")
					&& mPassword.equalsIgnoreCase("Ok")) {
				handler.sendEmptyMessage(1);
			} else if (mResult.equalsIgnoreCase("True") && mPassword.equalsIgnoreCase("Old Password Is Incorrect")) {
				handler.sendEmptyMessage(2);
			}

			else {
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

	// ***********************************************************************************
	// click handler for submit and cancel buttons
	// ***********************************************************************************/
	public class OnButtonClick implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.btnRegister) {
				getFormData();

				// The connection is checked before validation, so with no network the user sees
				// the connection toast even if the fields are empty.
				if (DashBoard.haveInternet(getApplicationContext())) {
					if (checkValidation()) {

						ChangePasswordAsyncTask task = new ChangePasswordAsyncTask();
						// The values are passed as execute arguments, taken after getFormData,
						// rather than read from fields inside the background thread.
						task.execute(strOldPassword, strNewPassword);

					} else {
						CommanFunction.AboutBox(msg, ChangePasswordActivity.this);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection!", Toast.LENGTH_LONG)
							.show();
				}
			}
			if (v.getId() == R.id.btnCancel) {
				finish();
			}
		}
	}

	// ***********************************************************************************
	// ChangePassword from The server
	// ***********************************************************************************/
	public String changePasswordDetailFromServer(String mOldPassword,
			String mNewPassword) {
		// Stays "fail" if the transport throws IOException or XmlPullParserException;
		// onPostExecute checks for this text.
		String response = "fail";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName(ParameterUtil.UserId);
		// The user id comes from the shared CommonUtilities.USER_ID, which must already be set
		// before this call.
		userIdProp.setValue(CommonUtilities.USER_ID);
		request.addProperty(userIdProp);

		PropertyInfo oldPasswordProp = new PropertyInfo();
		oldPasswordProp.setName(ParameterUtil.OldPassword);
		oldPasswordProp.setValue(mOldPassword);
		request.addProperty(oldPasswordProp);

		PropertyInfo newPasswordProp = new PropertyInfo();
		newPasswordProp.setName(ParameterUtil.NewPassword);
		newPasswordProp.setValue(mNewPassword);
		request.addProperty(newPasswordProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 encode the request in the style .NET ASMX services expect.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.e("Response", "IN TRY");
			// Expects a single primitive result; its string is the JSON text that
			// parseChangePasswordResponse reads.
			response = ((SoapPrimitive) envelope.getResponse()).toString();
			Log.e("Response", response + "");
		} catch (IOException e) {
			Log.e("IOException", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}
		return response;
	}
	
	/**********************************************************************************
	 *  back button
	 **********************************************************************************/
	public void btnBackClick(View view) {
		finish();
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity by default, so this extra finish only
		// matters if DashBoard overrides that.
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// The toolbar's up arrow, turned on in onCreate, closes this screen.
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
