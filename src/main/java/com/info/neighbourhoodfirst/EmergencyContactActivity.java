/*
 * Shows the emergency contacts for one town or city in a searchable list, and lets the user dial
 * or text a chosen number. When a network is up, a SOAP call fetches the contacts as JSON on a
 * background task, which replaces the copy kept by EmergencyContactService. The list is then
 * always filled from that stored copy. With no network, the stored copy is shown directly. The
 * field selectedTowncityId is shared by the download, the local queries, the search box and the
 * branch picker, and each of them parses it as an int.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.ThanaContactAdapter;
import com.info.comman.ParameterUtil;
import com.info.dto.CollegeUniversitydto;
import com.info.dto.ThanaContactDto;
import com.info.service.EmergencyContactService;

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
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own TextWatcher for the search box, so typing re-queries the local store on every
 * edit.
 */
public class EmergencyContactActivity extends DashBoard implements TextWatcher {

	ListView listViewContact;
	EditText edtsearchcontact;
	Dialog helpDialog, progDailog, intentdialog;
	static int lastCount;
	static int resNewCount;
	private final String NAMESPACE = "http://service.example/";

	/**
	 * Starts as CommonUtilities.TOWNCITY_ID and is replaced when a branch is picked. It must hold
	 * decimal digits, because every local query calls Integer.parseInt on it and a non-number
	 * throws NumberFormatException.
	 */
	String selectedTowncityId;
	private final String URL = "http://service.example/ContactService.asmx?WSDL";
	private final String SOAP_ACTION = "http://service.example/GetTownCityContacts";
	private final String METHOD_NAME = "GetTownCityContacts";

	SharedPreferences preferences;
	Document doc;
	NodeList nodes;

	boolean InterNet;
	/**
	 * Reassigned with a new list on each load rather than filled in place, so a reference to an
	 * older list does not follow later loads.
	 */
	ArrayList<ThanaContactDto> list = new ArrayList<ThanaContactDto>();
	EmergencyContactService service;
	ThanaContactAdapter adapter;
	Button btnselectcity;
	Dialog spinnerDialog;
	/**
	 * Kept in step with companyBranchlist: the name at index i belongs to the branch at index i,
	 * and the picker's click position relies on this.
	 */
	ArrayList<String> CollegebranchString = new ArrayList<String>();
	ArrayList<CollegeUniversitydto> companyBranchlist = new ArrayList<CollegeUniversitydto>();
	String university_aliasname_sustring = "";

	/**
	 * Holds the number for the open call/SMS dialog, and both buttons read it when clicked rather
	 * than when the dialog is built.
	 */
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_contact_list);

		selectedTowncityId = CommonUtilities.TOWNCITY_ID;

		SharedPreferences listpref = getSharedPreferences("logindata", Context.MODE_APPEND);
		String selectedTowncityAliasName = listpref.getString("towncityalias", "0");

		// Initilize must run before setContactNumber, because the offline path and the task's
		// onPostExecute use listViewContact.
		hideFooter();
		Initilize();
		TimerMethod();
		setContactNumber();
	}

	/**
	 * Chooses the data path. With a network it starts DownLoadContact, whose onPostExecute shows
	 * the stored list. Without one it shows the stored list at once. Any exception, such as a
	 * non-numeric town id, is only logged and leaves the list as it was.
	 */
	public void setContactNumber() {
		try {
			// Created before the branch because both paths, and afterTextChanged later, go through
			// this service.
			service = new EmergencyContactService(EmergencyContactActivity.this);
			Log.e("Contact List Size by id", " " + list.size());

			InterNet = haveInternet(getApplicationContext());
			if (InterNet) {
				Log.e("=========", "==========async emergency code======");
				new DownLoadContact().execute("yes");
			} else {
				list = service.ListContact(Integer.parseInt(selectedTowncityId));
				adapter = new ThanaContactAdapter(EmergencyContactActivity.this, list);
				listViewContact.setAdapter(adapter);

				// Switches between the list and the "no record" text, so an empty result never
				// shows a blank list.
				if (list.size() > 0) {
					recordFound();
				} else {
					noRecordFound();
				}
			}

		} catch (Exception e2) {
			Log.e("Ex====>=", e2.toString());
		}

	}

	public void noRecordFound() {
		TextView txtnorecord = (TextView) findViewById(R.id.txtnorecord);
		listViewContact.setVisibility(View.GONE);
		txtnorecord.setVisibility(View.VISIBLE);
	}

	public void recordFound() {
		TextView txtnorecord = (TextView) findViewById(R.id.txtnorecord);
		listViewContact.setVisibility(View.VISIBLE);
		txtnorecord.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh dialog on each tap. The number passed in is stored in the field, not captured
	 * by the listeners.
	 */
	public void ShowMyDailog(String number) {
		try {
			this.number = number;
			intentdialog = new Dialog(EmergencyContactActivity.this);
			intentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			intentdialog.setContentView(R.layout.intentdialog);
			intentdialog.show();

			ImageButton btncall = (ImageButton) intentdialog.findViewById(R.id.btncall);
			ImageButton btnsendmessage = (ImageButton) intentdialog.findViewById(R.id.btnsendmessage);
			btncall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent call = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the number filled in. The user still
					// has to place the call, so no call permission is used here.
					call.setData(Uri.parse("tel:" + EmergencyContactActivity.this.number));
					startActivity(call);
				}
			});

			btnsendmessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent callIntent = new Intent();
					callIntent.setAction(Intent.ACTION_VIEW);
					callIntent.setData(Uri.parse("smsto:" + EmergencyContactActivity.this.number));
					// The request code is 110, while onActivityResult acts only on 102, so coming
					// back from the SMS app does not call TimerMethod there.
					startActivityForResult(callIntent, 110);
				}
			});
		}catch(Exception e2){

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102) {
			TimerMethod();
		}
	}

	private void Initilize() {
		listViewContact = (ListView) findViewById(R.id.listViewNews);
		edtsearchcontact = (EditText) findViewById(R.id.edtsearchcontact);
		edtsearchcontact.addTextChangedListener(this);
		btnselectcity = (Button) findViewById(R.id.citySelectorBtn);
		// Starts hidden. The listener below still runs if the button is shown.
		btnselectcity.setVisibility(View.GONE);

		listViewContact.setOnItemClickListener(new OnClickListItem());

		btnselectcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean interNet = haveInternet(getApplicationContext());
				if (interNet) {
					// Branches are downloaded only while the cached list is empty. Later clicks
					// reuse companyBranchlist and CollegebranchString.
					if (companyBranchlist.size() == 0) {
						new DownloadCollegeOfUniversity().execute("");
					} else {
						ShowCityDailog("Select Branch");
					}
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void btnBackClick(View v) {
		finish();
	}

	private void ShowHelpDailog(String title) {
		helpDialog = new Dialog(EmergencyContactActivity.this);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.smallhelpdialog);

		Button btnclose = (Button) helpDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) helpDialog.findViewById(R.id.txttitle);
		TextView txtdetail = (TextView) helpDialog.findViewById(R.id.txtdetail);

		txttitle.setText(title);
		txtdetail.setText(R.string.Citizen_Cop_helpmsg);

		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});

		helpDialog.show();

	}

	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null) or when the
	 * active one is not connected. It checks the link only, not whether the server can be reached.
	 */
	public static boolean haveInternet(Context ctx) {

		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	public void ShowCityDailog(String title) {
		spinnerDialog = new Dialog(this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.show();

		ListView branchListView = (ListView) spinnerDialog.findViewById(R.id.spinneritemlist);
		TextView txtdialogtitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
		txtdialogtitle.setText(title);
		// The adapter reads CollegebranchString directly, so click positions index straight into
		// companyBranchlist.
		branchListView.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style, CollegebranchString));

		branchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Clearing the text fires afterTextChanged at once, which reloads the full list
				// for the previous id. Only then is the id replaced and setContactNumber run for
				// the new one.
				edtsearchcontact.setText("");

				btnselectcity.setText(CollegebranchString.get(position));
				// The branch's college id becomes the town id used by the contact download and the
				// local queries.
				selectedTowncityId = companyBranchlist.get(position).getCollegeId();
				spinnerDialog.dismiss();
				setContactNumber();

			}

		});

	}

	/**
	 * Runs on the background thread. It returns "ok" when the SOAP call and the cast succeed, even
	 * if parseContactResp found Result not "True", because that method catches its own errors.
	 * IOException and XmlPullParserException leave "". Other runtime errors reach doInBackground,
	 * which discards them.
	 */
	private String DownloadContactToServer() {
		Log.e("download contact", "download contact");
		ArrayList<ThanaContactDto> AdminContactList = new ArrayList<ThanaContactDto>();
		String result = "";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo propertyInfo = new PropertyInfo();

		propertyInfo.setName(ParameterUtil.towncityid);
		propertyInfo.setValue(selectedTowncityId);
		request.addProperty(propertyInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Sets the envelope for a .NET ASMX service, which expects its parameters with the
		// namespace applied.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		org.ksoap2.transport.HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.e("Response", "IN TRY");
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			String ResultData = response.toString();

			Log.e("Response", "" + ResultData);

			parseContactResp(ResultData);
			result = "ok";

		} catch (IOException e) {
			Log.e("IOException", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}

		return result;
	}

	/**
	 * Expects JSON such as {"Result":"True","Contacts":"[...]"}. The Contacts value is read as a
	 * string and parsed as an array, and Gson maps it to DTOs. These are serialised again into a
	 * JSONArray for AddContact. Stored rows for the town are deleted only when the new list is
	 * non-empty. So a reply with zero contacts, or with Result "False", keeps the old contacts on
	 * the device.
	 */
	public ArrayList<ThanaContactDto> parseContactResp(String result) {
		ArrayList<ThanaContactDto> list = new ArrayList<ThanaContactDto>();

		try {
			JSONObject job = new JSONObject(result);
			String lresult = job.getString("Result");
			Log.e("==========", "=======result******" + lresult);

			if (lresult.equalsIgnoreCase("True")) {
				JSONArray jsBeanList = null;
				String contactdata = job.getString("Contacts");

				jsBeanList = new JSONArray(contactdata);

				Log.e("", "======jsBeanList==" + jsBeanList.length());

				if (jsBeanList != null) {
					Gson gson = new Gson();

					list = gson.fromJson(jsBeanList.toString(), new TypeToken<List<ThanaContactDto>>() {
					}.getType());
					Log.e("login list size...!", "" + list.size());

					Gson tempGson = new Gson();
					String json = tempGson.toJson(list);
					JSONArray ja1 = new JSONArray(json);

					service = new EmergencyContactService(EmergencyContactActivity.this);
					if (list.size() > 0) {
						// The delete comes before the insert, so a repeated download replaces the
						// town's rows rather than doubling them.
						service.delet(Integer.parseInt(selectedTowncityId));
						service.AddContact(ja1);
					}
				}
			}
		} catch (Exception e) {
			Log.e("inner Exception ", e.toString());
		}
		return list;
	}

	/**
	 * Back finishes the activity and still passes the key on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a progress dialog, downloads and stores on a worker thread, and then always rebuilds
	 * the list from local storage on the UI thread.
	 */
	class DownLoadContact extends AsyncTask<String, String, String> {
		String options = "";

		@Override
		protected void onPreExecute() {
			String title = getResources().getString(R.string.loading);
			String msg = getResources().getString(R.string.please_wait);
			progDailog = ProgressDialog.show(EmergencyContactActivity.this, title, msg, true);
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Any exception here is discarded, and options stays "".
				options = DownloadContactToServer();

			} catch (Exception ex) {

			}
			return options;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The dismiss is guarded so that a dialog already gone does not skip the list
				// refresh below.
				progDailog.dismiss();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {

				// "ok", or "" when the download failed: either way the contacts stored show.
				if (result != null) {

					Log.e("ok vale if me", "ok vale if me");
					list.clear();

					// Reads back what parseContactResp stored, so the UI shows local data whether
					// or not the download succeeded.
					list = service.ListContact(Integer.parseInt(selectedTowncityId));
					adapter = new ThanaContactAdapter(EmergencyContactActivity.this, list);
					listViewContact.setAdapter(adapter);

					if (list.size() > 0) {
						recordFound();
					} else {
						noRecordFound();
					}

				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Searches on each edit after trimming spaces. "  " counts as empty and restores the full town
	 * list. The query uses the current selectedTowncityId, so the results follow the picked
	 * branch.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String text = null;

		text = edtsearchcontact.getText().toString().trim();
		if (text != null && !text.equals("")) {
			ArrayList<ThanaContactDto> currentlist = service.searchLikeThisContact(Integer.parseInt(selectedTowncityId), text);

			// A new adapter is set on every keystroke rather than filtering the one already shown.
			ThanaContactAdapter adapter = new ThanaContactAdapter(getApplicationContext(), currentlist);
			listViewContact.setAdapter(adapter);

		} else {

			ArrayList<ThanaContactDto> currentlist = service.ListContact(Integer.parseInt(selectedTowncityId));
			ThanaContactAdapter adapter = new ThanaContactAdapter(getApplicationContext(), currentlist);
			listViewContact.setAdapter(adapter);
		}
	}

	// ++++++++++++ methods for company branch webservice call+++++++

	class DownloadCollegeOfUniversity extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			String title = getResources().getString(R.string.loading);
			String msg = getResources().getString(R.string.please_wait);
			progDailog = ProgressDialog.show(EmergencyContactActivity.this, title, msg, true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Blocks on the network, and the parse result is not passed on. onPostExecute reads
			// the filled companyBranchlist instead.
			downloadCompanyBranch();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (progDailog != null && progDailog.isShowing()) {
					progDailog.dismiss();
				}
			} catch (Exception ex) {
			} finally {
				// Cleared so that the next task starts from a null reference.
				progDailog = null;
			}

			// Appends to the existing names. Because downloads run only while companyBranchlist is
			// empty, names are normally added once.
			for (int i = 0; i < companyBranchlist.size(); i++) {
				CollegebranchString.add(companyBranchlist.get(i).getCollegeName());
			}

			if (companyBranchlist.size() > 0) {
				ShowCityDailog("Select Branch");
			} else {
				Toast.makeText(EmergencyContactActivity.this.getApplicationContext(), "No Record Found !",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private final String NAMESPACE_Branch = "http://service.example/";
	private final String SOAP_ACTION_Branch = "http://service.example/GetAllCollegeOfUniversity";
	private final String METHOD_NAME_Branch = "GetAllCollegeOfUniversity";

	/**
	 * Always asks for the branches of CommonUtilities.TOWNCITY_ID, not of selectedTowncityId, at
	 * the same endpoint as the contacts but with its own SOAP action.
	 */
	public void downloadCompanyBranch() {

		SoapObject request = new SoapObject(NAMESPACE_Branch, METHOD_NAME_Branch);

		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.setName(ParameterUtil.towncityid);
		propertyInfo.setValue(CommonUtilities.TOWNCITY_ID);
		request.addProperty(propertyInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		org.ksoap2.transport.HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION_Branch, envelope);
			Log.e("Response", "IN TRY");
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			String ResultData = response.toString();

			Log.e("Response", "" + ResultData);

			parseBranchResp(ResultData);

		} catch (IOException e) {
			Log.e("IOException", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}

	}

	/**
	 * Replaces companyBranchlist with the parsed array. It returns "ok" only when at least one
	 * branch came back, and "fail" for Result not "True", an empty array or a JSONException. Only
	 * JSONException is caught here.
	 */
	public String parseBranchResp(String result) {

		String finalResult = "fail";

		try {
			JSONObject job = new JSONObject(result);
			String lresult = job.getString("Result");
			Log.e("==========", "=======result******" + lresult);

			if (lresult.equalsIgnoreCase("True")) {

				String collegeData = job.getString("CollegeDetails");
				JSONArray jsBeanList = new JSONArray(collegeData);

				if (jsBeanList != null) {
					Gson gson = new Gson();

					companyBranchlist = gson.fromJson(jsBeanList.toString(), new TypeToken<List<CollegeUniversitydto>>() {
					}.getType());
					Log.e("Member List size..!..", "" + companyBranchlist.size());

					Gson tempGson = new Gson();
					String json = tempGson.toJson(companyBranchlist);
					JSONArray ja1 = new JSONArray(json);

					if (companyBranchlist.size() > 0) {
						finalResult = "ok";
					}

				}
			}

		} catch (JSONException e) {
			Log.e("exception in parse Member resp", e.toString());
		}
		return finalResult;

	}

	// +++++++++ class for list item click +++++++
	class OnClickListItem implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The adapter's item at the tapped position, which holds the matching list entry, so
			// its number is the one on the row.
			ThanaContactDto dto = (ThanaContactDto) parent.getItemAtPosition(position);
			Log.e("===on click======", "==onclick listview=" + dto.getContactNo());
			ShowMyDailog(dto.getContactNo());
		}

	}

	@Override
	protected void onResume() {
		Log.e("ON rESUME", "");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e("oN PAUSE", "ON PAUSE");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e("oN dESTROY", "ON dESTROY");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Runs on every start, including the first, so a fresh launch calls TimerMethod twice:
		// once in onCreate and once here.
		TimerMethod();
		Log.e("oN start", "oN start");
		super.onStart();
	}
}
