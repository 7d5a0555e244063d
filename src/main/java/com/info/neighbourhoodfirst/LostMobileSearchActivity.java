/*
 * Lets the user look up a reported lost article or mobile phone by article/IMEI number or by
 * complaint number, shows the matching complaint in a dialog, and sends an email address for that
 * complaint. A radio group switches between the two input rows. A search click stores the key in
 * fields, and DownloadLostMobileSearchRecordAsyncTask runs the SOAP call in
 * downloadSearchMobileDetail off the main thread; parseSearchComplaintResult then fills
 * generalDetaildto and articleRespDtoList. On success, message 1 to updateStatus opens
 * showSearchDataDialog, whose resend button leads to showEmailDialog and RequestEmailAsynctask.
 * Article types come from a separate HTTP POST into articleList and articleType for a pick list.
 * The tasks share the pg progress dialog field and the static CommonUtilities.postParameters list.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.LostSearchArticleItemAdapter;
import com.info.comman.ParameterUtil;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.ArticleResponseDto;
import com.info.dto.ArticleTypeDto;
import com.info.dto.MobileComplaintDto;
import com.info.dto.TownCityDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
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

public class LostMobileSearchActivity extends DashBoard {

	/**
	 * These point at views in the activity layout until showSearchDataDialog reassigns most of
	 * them to views inside the result dialog, so later writes such as resetView land in whichever
	 * layout was bound last.
	 */
	TextView txtCategory, txtName, txtIMEINo, txtMobile, txtDate, txtLocation, txtComplaintOn, txtTitle, txtHeading;

	Button btnSearchComplaint, btnCancel, btnRegisterComplain, btnSearch, btnResendEmail, btnHelp, btnSend,
			btnarticletype;

	TextView txtArticleName, txtArticleNo;

	LinearLayout lstSelectedArticles;

	LostSearchArticleItemAdapter articleAdapter;

	TableRow rowSimCard;

	TextView txtSimCard, txtmessage, txtCity, txtState;

	/**
	 * SOAP_ACTION must match METHOD_NAME under NAMESPACE for the SOAP request that
	 * downloadSearchMobileDetail builds.
	 */
	private String SOAP_ACTION = "http://n.lostarticles.example/GetLostTheftMobileArticlesWithImei_CompNo";

	private String METHOD_NAME = "GetLostTheftMobileArticlesWithImei_CompNo";

	Document doc;

	NodeList nodes;

	/**
	 * IMEINo and ComplaintNumber hold the search key chosen by the last click; only one is
	 * non-empty per search, and ComplaintNumber is read again on the background thread when the
	 * SOAP request is built.
	 */
	String IMEINo = "", SIMNo = "";

	String ComplaintNumber = "";

	LinearLayout rootComplainLayout;

	TownCityAccessFunction towncityaccessFunction = null;

	TownCityDto towndto;

	EditText edtIMEINumber, edtComplaintNumber, edtEmailID;

	Dialog myDialog, spinnerDialog, spinnerDialogForEmail;

	EditText edtSimNO;

	LinearLayout layoutSimCard;

	Button btnBack;

	ProgressDialog pg;

	RadioGroup searchByGroup;

	/**
	 * Set from the article pick list and cleared to an empty string whenever the complaint number
	 * text changes.
	 */
	String articleId;

	/**
	 * articleType holds display names and articleList the matching DTOs; the pick list's click
	 * position indexes both, so they must stay in the same order.
	 */
	ArrayList<String> articleType;

	ArrayList<ArticleTypeDto> articleList;

	private final String NAMESPACE = "http://n.lostarticles.example/";
	private final String URL = "http://n.lostarticles.example/NService.asmx?WSDL";

	Toolbar mToolbar;

	/**
	 * Filled in place by parseSearchComplaintResult and read both by the result dialog and by
	 * uploadEMailRequest, which takes its complaint number from here.
	 */
	MobileComplaintDto generalDetaildto = new MobileComplaintDto();

	ArticleResponseDto articleRespDto = new ArticleResponseDto();
	/**
	 * Replaced wholesale by the Gson parse of the "Article" array on each successful search.
	 */
	ArrayList<ArticleResponseDto> articleRespDtoList = new ArrayList<ArticleResponseDto>();

	// 1: show search result, 2: no record found, 3: email submitted
	Handler updateStatus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("msg.what", msg.what + "");
			if (msg.what == 2) {
				CommanFunction.AboutBox("No Record Found", LostMobileSearchActivity.this);
				rootComplainLayout.setVisibility(View.GONE);
			}
			if (msg.what == 3) {
				Toast.makeText(LostMobileSearchActivity.this, "Your Email Address Submitted Successfully!", 1000)
						.show();
			}
			// resetView runs here before the dialog exists, clearing whichever views the text
			// fields currently point to; showSearchDataDialog then rebinds the fields and clears
			// them again.
			if (msg.what == 1) {
				resetView();
				showSearchDataDialog("Search Result");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature request must come before setContentView, or Android throws when
		// content has already been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.lost_mobile_search);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		towncityaccessFunction = new TownCityAccessFunction(LostMobileSearchActivity.this);

		towndto = new TownCityDto();

		// The town record must be loaded before initialize(), because initialize reads the town
		// name from towndto for the message text.
		towndto = towncityaccessFunction.getAllTownDtoData(CommonUtilities.TOWNCITY_ID);

		SharedPreferences sharedpreferences = getSharedPreferences("logindata", Context.MODE_APPEND);

		// The toolbar title shows the stored alias, or the literal "0" when the preference has
		// never been saved.
		String townName = sharedpreferences.getString("towncityalias", "0");

		TextView txtView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		txtView.setText(townName);
		((TextView) findViewById(R.id.txtSubtitle)).setText(getResources().getString(R.string.lost_mobile_search));

		layoutSimCard = (LinearLayout) findViewById(R.id.layoutSIMCard);

		edtSimNO = (EditText) findViewById(R.id.edtSIMNumber);

		// Starts with a null list; showSearchDataDialog replaces it with an adapter built over the
		// parsed article results.
		articleAdapter = new LostSearchArticleItemAdapter(null, LostMobileSearchActivity.this);

		initialize();

		TimerMethod();

		hideFooter();

		articleType = new ArrayList<String>();

		articleList = new ArrayList<ArticleTypeDto>();

		// Only a warning; the activity stays open, and each search click checks connectivity
		// again.
		if (!haveInternet(getApplicationContext()))
			Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_LONG).show();

	}

	public void BtnClick(View v) {

		ShowHelpDailog("Article/Document Search");

	}

	/**
	 * Builds a new help dialog on each call and keeps it in myDialog so the close button can
	 * dismiss that same instance.
	 */
	private void ShowHelpDailog(String strTitle) {
		myDialog = new Dialog(LostMobileSearchActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.smallhelpdialog);
		Button btnCancel = (Button) myDialog.findViewById(R.id.btnCloseD);

		TextView txtTitle = (TextView) myDialog.findViewById(R.id.txttitle);
		TextView txtDetail = (TextView) myDialog.findViewById(R.id.txtdetail);
		txtTitle.setText(strTitle);

		txtDetail.setText(R.string.change_city_Helpmsg);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		myDialog.show();

	}

	public void btnBackClick(View v) {
		finish();
	}

	/**
	 * Binds the activity-layout views and wires the search buttons, the radio group and the two
	 * text watchers; it depends on towndto already being loaded.
	 */
	public void initialize() {

		txtCategory = (TextView) findViewById(R.id.txtStolenType);
		txtDate = (TextView) findViewById(R.id.txtLostDate);
		txtIMEINo = (TextView) findViewById(R.id.txtIMEINo);
		txtLocation = (TextView) findViewById(R.id.txtLostLocation);
		txtMobile = (TextView) findViewById(R.id.txtMobileNo);
		txtmessage = (TextView) findViewById(R.id.txtmessage);
		getSharedPreferences("savecity", Context.MODE_APPEND);

		rowSimCard = (TableRow) findViewById(R.id.rowSimCard);
		txtSimCard = (TextView) findViewById(R.id.txtSIMCardNo);

		txtmessage.setText("Report any lost article / document in " + towndto.getTownCityName());
		txtName = (TextView) findViewById(R.id.txtOwnerName);
		btnSearchComplaint = (Button) findViewById(R.id.btnSearchComplaint);
		txtArticleName = (TextView) findViewById(R.id.txtarticleType);
		txtArticleNo = (TextView) findViewById(R.id.txtarticleNumber);
		txtComplaintOn = (TextView) findViewById(R.id.txtComplaintOn);
		rootComplainLayout = (LinearLayout) findViewById(R.id.searchResultLayout);

		edtIMEINumber = (EditText) findViewById(R.id.edtImeiNumber);
		edtComplaintNumber = (EditText) findViewById(R.id.edtComplaintNumber);

		searchByGroup = (RadioGroup) findViewById(R.id.radioGroupSearchBy);
		// Each radio switch clears the other input, which fires that field's text watcher and
		// hides any shown result.
		searchByGroup.setOnCheckedChangeListener(new OnRadioChange());

		btnSearch = (Button) findViewById(R.id.btnSearchIMEI);
		btnRegisterComplain = (Button) findViewById(R.id.btnRegisterComplain);

		// One OnButtonClick instance per button; the handler tells buttons apart by view id.
		btnSearch.setOnClickListener(new OnButtonClick());
		btnSearchComplaint.setOnClickListener(new OnButtonClick());
		btnRegisterComplain.setOnClickListener(new OnButtonClick());

		edtIMEINumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the number hides the old result so it is never shown next to a
				// different key.
				rootComplainLayout.setVisibility(View.GONE);
			}
		});

		edtComplaintNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing articleId here means a complaint-number search does not keep an article
				// type picked earlier.
				articleId = "";
				rootComplainLayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The only way out of this alert is OK, which also closes the activity.
	 */
	public void showDialog() {

		new AlertDialog.Builder(this).setTitle("No Internet Connection")
				.setMessage("Please check your internet settings and try again!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();

					}
				}).show();

	}

	/**
	 * Posts the entered email for the complaint from the last search, shows a blocking progress
	 * dialog while it runs, and on success closes the email dialog and posts message 3.
	 */
	class RequestEmailAsynctask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pg is shared by all three tasks; each onPreExecute replaces it, so the dismiss in
			// onPostExecute acts on the dialog most recently shown.
			pg = new ProgressDialog(LostMobileSearchActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... email) {
			return uploadEMailRequest(email[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A substring test: any response text containing "fail", including the default "fail"
			// from uploadEMailRequest after an exception, counts as failure and keeps the email
			// dialog open.
			if (!result.contains("fail")) {
				spinnerDialogForEmail.dismiss();
				updateStatus.sendEmptyMessage(3);
			} else {
				Toast.makeText(getApplicationContext(), "Please try again later!", Toast.LENGTH_LONG).show();
			}
			pg.dismiss();
		}
	}

	/**
	 * Loads article types, fills articleList and articleType, and opens the pick list; an empty
	 * list after parsing is reported as a network error.
	 */
	class DownloadArticle extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(LostMobileSearchActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadArticle();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pg.dismiss();
			parseArticle(result);
			// Names are appended in articleList order so that list position i in the pick dialog
			// maps to articleList entry i.
			for (int i = 0; i < articleList.size(); i++) {
				articleType.add(articleList.get(i).getArtivleName());
			}
			if (articleList.size() > 0)
				ShowArticleDailog("Select Lost Article/Document");
			else
				Toast.makeText(getApplicationContext(), "Network connection error please try again later!",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the article types as a list; a tap records the type id in articleId and adjusts the
	 * input hints.
	 */
	public void ShowArticleDailog(String strTitle) {

		spinnerDialog = new Dialog(LostMobileSearchActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.setCancelable(true);
		spinnerDialog.setCanceledOnTouchOutside(true);
		spinnerDialog.show();
		ListView lstState = (ListView) spinnerDialog.findViewById(R.id.spinneritemlist);
		TextView txtTitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
		txtTitle.setText(strTitle);

		lstState.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, articleType));

		lstState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				layoutSimCard.setVisibility(View.GONE);
				String selText = articleType.get(position);
				articleId = String.valueOf(articleList.get(position).getArtivleid());
				rootComplainLayout.setVisibility(View.GONE);
				// Any type name containing "Mobile" also shows the SIM/mobile number row; for
				// another name, say "Passport", the hint becomes "Enter Passport No.".
				if (selText.contains("Mobile")) {
					edtIMEINumber.setHint("Enter IMEI / ESN No.");
					edtSimNO.setHint("Enter Lost Mobile No.");
					layoutSimCard.setVisibility(View.VISIBLE);
				} else
					edtIMEINumber.setHint("Enter " + selText + " No.");
				btnarticletype.setText(selText);
				spinnerDialog.dismiss();
			}
		});

	}

	/* article parsing */
	public void parseArticle(String result) {

		// A new list is created before parsing, so on a malformed entry the entries parsed before
		// it are kept and the rest are dropped.
		articleList = new ArrayList<ArticleTypeDto>();

		try {

			JSONArray jArray = new JSONArray(result);

			for (int i = 0; i < jArray.length(); i++) {

				ArticleTypeDto articledto = new ArticleTypeDto();

				JSONObject jobj = jArray.getJSONObject(i);

				// The id arrives as a string and is parsed to int; a non-numeric value throws and
				// ends the loop at that entry.
				int artId = Integer.parseInt(jobj.getString("LostTheftArticleTypeId"));

				String artName = jobj.getString("ArticleName");

				articledto.setArtivleid(artId);
				articledto.setArtivleName(artName);

				articleList.add(articledto);
			}
		} catch (Exception e) {
			Log.e("inner Exception ", e.toString());
		}

	}

	/* function to download the lost article types */
	public String downloadArticle() {

		// Returned unchanged if the POST throws, so callers get "fail" instead of null in that
		// case.
		String str = "fail";

		try {
			// The static parameter list is replaced before each request so parameters from another
			// request are never sent along.
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "getLostTheftArticle"));

			str = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);

		} catch (Exception e) {
			Log.e("exception in dowload article", e.toString());
		}
		return str;
	}

	/**
	 * Calls the SOAP method with both the IMEI and the ComplaintNumber field as parameters; the
	 * click handlers leave one of them empty, so the same call serves both search modes.
	 */
	public String downloadSearchMobileDetail(String imeiNumber) {

		String result = "fail";

		Log.e("imei no at download", imeiNumber);

		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Property which holds input parameters
		PropertyInfo propInfo = new PropertyInfo();
		// Set Name
		propInfo.setName(ParameterUtil.imeino);

		// Set Value
		propInfo.setValue(imeiNumber);
		// Add the property to request object
		request.addProperty(propInfo);

		// Property which holds input parameters
		PropertyInfo propInfo1 = new PropertyInfo();
		// Set Name
		propInfo1.setName(ParameterUtil.ComplaintNo);
		// Set Value
		propInfo1.setValue(ComplaintNumber);
		// Add the property to request object
		request.addProperty(propInfo1);

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// ksoap2's dotNet flag sets the parameter encoding that ASP.NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {
			// Invoke web service
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Get the response
			Log.e("Response", "IN TRY");
			// The response is read as a single primitive holding the JSON text; only IOException
			// and XmlPullParserException are caught, and in those cases the method returns "fail".
			result = ((SoapPrimitive) envelope.getResponse()).toString();
			Log.e("Response", "" + result);

		} catch (IOException e) {
			Log.e("IOException", e.toString());

		} catch (XmlPullParserException e) {
			Log.e("Exception", e.toString());
		}

		return result;

	}

	/**
	 * Expects a JSON object with a "General" array and an "Article" array, for example
	 * {"General":[{...}],"Article":[]}, and returns "ok" only if General has at least one entry
	 * and both arrays parse.
	 */
	public String parseSearchComplaintResult(String result) {

		String response = "fail";
		try {

			JSONObject jsonObj = new JSONObject(result);

			JSONArray generalDetailJson = jsonObj.getJSONArray("General");

			// Every entry writes into the same DTO, so with several General entries the last one's
			// values remain.
			for (int i = 0; i < generalDetailJson.length(); i++) {

				JSONObject jobj = generalDetailJson.getJSONObject(i);

				// LostTheftId comes as a string; a non-numeric value throws, and the method then
				// returns "fail".
				generalDetaildto.setId(Integer.parseInt(jobj.getString("LostTheftId")));

				generalDetaildto.setName(jobj.getString("name"));

				generalDetaildto.setFatherName(jobj.getString("fathername"));

				generalDetaildto.setAddress(jobj.getString("address"));

				generalDetaildto.setPhoneno(jobj.getString("phoneno"));

				generalDetaildto.setComplaintNo(jobj.getString("complaintno"));

				generalDetaildto.setComplaintFrom(jobj.getString("complaintfrom"));

				generalDetaildto.setLocation(jobj.getString("losttheftlocation"));

				generalDetaildto.setDateTime(jobj.getString("losttheftdatetime"));

				generalDetaildto.setCategory(jobj.getString("complainttype"));

				generalDetaildto.setEmailAddress(jobj.getString("emailId"));

				generalDetaildto.setImeiNo(jobj.getString("senderimeino"));

			}

			/************* Parse Articles **********/

			JSONArray articleJson = jsonObj.getJSONArray("Article");

			articleRespDtoList = new Gson().fromJson(articleJson.toString(),
					new TypeToken<List<ArticleResponseDto>>() {
					}.getType());

			if (generalDetailJson.length() > 0)
				response = "ok";

		} catch (Exception e) {
			Log.e("Exception in parsing ", e.toString());
		}

		return response;

	}

	/**
	 * Builds the result dialog, rebinds the shared text fields to its views, adds one row per
	 * parsed article, then shows the general complaint details.
	 */
	public void showSearchDataDialog(String strTitle) {

		spinnerDialog = new Dialog(LostMobileSearchActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.show_artical_search_detail_layout);

		// set dialog size

		WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();

		layoutParam.copyFrom(spinnerDialog.getWindow().getAttributes());

		// The width spans the screen and the height follows the content; these attributes are
		// applied to the window just before show.
		layoutParam.width = WindowManager.LayoutParams.FILL_PARENT;

		layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Button btnCancel = (Button) spinnerDialog.findViewById(R.id.btnCancel);

		lstSelectedArticles = (LinearLayout) spinnerDialog.findViewById(R.id.lstArticleItems);

		txtCategory = (TextView) spinnerDialog.findViewById(R.id.txtStolenType);
		txtName = (TextView) spinnerDialog.findViewById(R.id.txtOwnerName);
		txtMobile = (TextView) spinnerDialog.findViewById(R.id.txtMobileNo);
		txtArticleName = (TextView) spinnerDialog.findViewById(R.id.txtarticleType);
		txtLocation = (TextView) spinnerDialog.findViewById(R.id.txtLostLocation);
		txtComplaintOn = (TextView) spinnerDialog.findViewById(R.id.txtComplaintOn);
		txtDate = (TextView) spinnerDialog.findViewById(R.id.txtLostDate);

		txtCity = (TextView) spinnerDialog.findViewById(R.id.txtCity);
		txtState = (TextView) spinnerDialog.findViewById(R.id.txtState);
		btnResendEmail = (Button) spinnerDialog.findViewById(R.id.btnResendMail);

		articleAdapter = new LostSearchArticleItemAdapter(articleRespDtoList, getApplicationContext());

		Log.e("List size.................", "" + articleRespDtoList.size());

		lstSelectedArticles.removeAllViews();

		// Rows are made by calling the adapter's getView with no recycled view and no parent, then
		// added to a plain LinearLayout, so every article row exists at once.
		for (int i = 0; i < articleAdapter.getCount(); i++) {
			View item = articleAdapter.getView(i, null, null);
			lstSelectedArticles.addView(item);
		}

		rootComplainLayout = (LinearLayout) findViewById(R.id.searchResultLayout);
		spinnerDialog.getWindow().setAttributes(layoutParam);

		spinnerDialog.show();

		// Clears the dialog's fields, which the lines above just bound, before filling them from
		// generalDetaildto.
		resetView();

		txtName.setText(generalDetaildto.getName());

		txtLocation.setText(generalDetaildto.getLocation());

		txtComplaintOn.setText(generalDetaildto.getComplaintFrom());

		txtCategory.setText(generalDetaildto.getCategory());

		txtDate.setText(generalDetaildto.getDateTime());

		txtMobile.setText(generalDetaildto.getPhoneno());

		String articleName = generalDetaildto.getArticleName();

		btnResendEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showEmailDialog();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spinnerDialog.dismiss();
			}
		});

	}

	/**
	 * Opens a small dialog for an email address; its buttons share one OnMailButtonClick listener
	 * that checks the view id.
	 */
	public void showEmailDialog() {

		spinnerDialogForEmail = new Dialog(LostMobileSearchActivity.this);
		spinnerDialogForEmail.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialogForEmail.setContentView(R.layout.get_mail_id_layout);

		// set dialog size

		WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();

		layoutParam.copyFrom(spinnerDialogForEmail.getWindow().getAttributes());

		layoutParam.width = WindowManager.LayoutParams.WRAP_CONTENT;

		layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;

		edtEmailID = (EditText) spinnerDialogForEmail.findViewById(R.id.edtEmail);
		Button btnCancel = (Button) spinnerDialogForEmail.findViewById(R.id.btnCancel);
		Button btnSend = (Button) spinnerDialogForEmail.findViewById(R.id.btnSend);

		txtHeading = (TextView) spinnerDialogForEmail.findViewById(R.id.txttitle);

		btnCancel.setOnClickListener(new OnMailButtonClick());
		btnSend.setOnClickListener(new OnMailButtonClick());

		spinnerDialogForEmail.getWindow().setAttributes(layoutParam);

		spinnerDialogForEmail.show();

	}

	String strEnteredMail = "";

	public class OnMailButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The entered address is trimmed; blank input shows a message and no request is sent.
			if (v.getId() == R.id.btnSend) {

				strEnteredMail = edtEmailID.getText().toString().trim();

				if (!strEnteredMail.equalsIgnoreCase("")) {
					Log.e("entered email address", strEnteredMail);
					new RequestEmailAsynctask().execute(strEnteredMail);
				} else {
					CommanFunction.AboutBox("Please Enter Email Id Before Submit!", LostMobileSearchActivity.this);
				}
			}

			if (v.getId() == R.id.btnCancel) {
				spinnerDialogForEmail.dismiss();
			}

		}

	}

	/**
	 * Posts the email together with the complaint number of the last successful search; if the
	 * request throws, it returns "fail".
	 */
	public String uploadEMailRequest(String email) {
		String response = "fail";
		try {
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("key", "updatelosttheftmobile"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("emailid", email));
			CommonUtilities.postParameters
					.add(new BasicNameValuePair("complaintno", generalDetaildto.getComplaintNo()));

			response = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("resp from server for upload email", response);
		}

		catch (Exception e) {
			Log.e("Problem IN Uploading emailDetail", e.toString() + "");
		}
		return response;
	}

	/**
	 * Runs the SOAP search in the background with the key passed in as params[0], and reports
	 * through a toast or through message 1 to updateStatus.
	 */
	class DownloadLostMobileSearchRecordAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(LostMobileSearchActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadSearchMobileDetail(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A failure while dismissing is caught so the result handling below still runs.
			try {
				pg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The "fail" check is case-insensitive; any other text goes to the parser, and only
			// its "ok" result leads to the result dialog.
			if (!result.equalsIgnoreCase("fail")) {

				String resp = parseSearchComplaintResult(result);

				if (resp.equalsIgnoreCase("ok")) {
					updateStatus.sendEmptyMessage(1);
				} else {
					Toast.makeText(LostMobileSearchActivity.this, "No Record Found!", 1000).show();
				}

			} else {
				Toast.makeText(LostMobileSearchActivity.this, "No Record Found!", 1000).show();
			}

		}
	}

	/**
	 * Clears the text fields that are bound at call time; txtIMEINo is never rebound, so it always
	 * points at the activity-layout view.
	 */
	public void resetView() {
		txtCategory.setText("");
		txtComplaintOn.setText("");
		txtDate.setText("");
		txtIMEINo.setText("");
		txtLocation.setText("");
		txtMobile.setText("");
		txtName.setText("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// After finish, the event still goes to the superclass, and the method returns its
				// result.
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// IMEI/article search: reads the key and SIM input, clears ComplaintNumber so the SOAP
			// call carries only the IMEI, and starts the task if the key is not blank.
			if (v.getId() == R.id.btnSearchIMEI) {
				Log.e("searchBUtton Cick", "searchBUtton Cick");
				if (haveInternet(LostMobileSearchActivity.this)) {

					IMEINo = edtIMEINumber.getText().toString().trim();

					SIMNo = edtSimNO.getText().toString().trim();

					ComplaintNumber = "";

					Log.e("imei no at click", IMEINo);

					Log.e("else", "else");

					if (!IMEINo.equals("")) {
						new DownloadLostMobileSearchRecordAsyncTask().execute(IMEINo);
					} else {
						CommanFunction.AboutBox("Please Enter  Article No. for Search", LostMobileSearchActivity.this);
					}

				} else {
					CommanFunction.AboutBox("Please Check Your Internet Connection!", LostMobileSearchActivity.this);
				}

			}

			// Complaint search: stores the trimmed complaint number and passes an empty IMEI, so
			// the SOAP request is keyed only by ComplaintNumber.
			if (v.getId() == R.id.btnSearchComplaint) {
				Log.e("searchBUtton Cick", "searchBUtton Cick");
				if (haveInternet(LostMobileSearchActivity.this)) {

					Log.e("imei no at click", IMEINo);
					if (!edtComplaintNumber.getText().toString().trim().equals("")) {
						ComplaintNumber = edtComplaintNumber.getText().toString().trim();
						IMEINo = "";
						new DownloadLostMobileSearchRecordAsyncTask().execute(IMEINo);
					} else {
						CommanFunction.AboutBox("Please Enter Complaint No. for Search", LostMobileSearchActivity.this);
					}

				} else {
					CommanFunction.AboutBox("Please Check Your Internet Connection!", LostMobileSearchActivity.this);
				}

			}

			if (v.getId() == R.id.btnRegisterComplain) {
				Intent intent = new Intent(LostMobileSearchActivity.this, MobileComplainActivity.class);
				startActivity(intent);
			}

		}
	}

	class OnRadioChange implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup rgChild, int checkedId) {
			// The two input rows are looked up on each change; only the row for the checked button
			// stays visible, and the other row's field is cleared.
			LinearLayout llSearchByArticleNumber = (LinearLayout) findViewById(R.id.llSearchbyArticleNumber);
			LinearLayout llSearchByComplaintNumber = (LinearLayout) findViewById(R.id.llSearchbyComplaintNumber);
			switch (checkedId) {
				case R.id.radArticle:
					llSearchByArticleNumber.setVisibility(View.VISIBLE);
					llSearchByComplaintNumber.setVisibility(View.GONE);
					edtComplaintNumber.setText("");
					break;
				case R.id.radComplaint:
					llSearchByArticleNumber.setVisibility(View.GONE);
					llSearchByComplaintNumber.setVisibility(View.VISIBLE);
					edtIMEINumber.setText("");
					break;
			}
		}

	}

}
