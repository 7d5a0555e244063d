/*
 * Shows one complaint chosen on the list screen, read from ShowAllComplaint.imageDto: it fills the
 * text views, puts a marker at the complaint's coordinates on a map, and offers a status button
 * and a delete button. The status button starts GetDataFromServer, which runs the SOAP call in
 * getDataByClientId off the main thread; the JSON reply fills status, subStatus and
 * pushMsgCommentList. onPostExecute then routes a "True" result through statusHandler to
 * showComplainDetail or to a no-status message box. Separately, a static Timer posts to handler
 * every five seconds to rotate banner images from Stratscreen.addList. Delete asks for
 * confirmation, calls TrafficService and closes the screen.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.comman.ScalableImageView;
import com.info.dto.CommentDto;
import com.info.dto.ImageDto;
import com.info.dto.PushMsgCommentDto;
import com.info.service.TrafficService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

/**
 * Also serves as the map's marker click listener; onMarkerClick returns false, so the map keeps
 * its default marker behaviour.
 */
public class ComplaintDetail extends AppCompatActivity implements
		GoogleMap.OnMarkerClickListener {
	private GoogleMap myMap;
	Toolbar mToolbar;
	TextView txtcnumber, txtdate, txttime, txtaddress, txtdiscription, txtTitle;
	double latitude, longitude;
	public static int ZOOM_IN_LEVEL = 15;
	ImageDto imageDto;
	Document document;
	NodeList nodeList1;
	NodeList nodeList2;
	ProgressDialog progDailog;
	Dialog helpDialog, complainDetailDialog;
	Button btnCloseD;ScalableImageView imagCompanybanner;
	ArrayList<CommentDto> commentList = new ArrayList<CommentDto>();
	Button btnStatus;Button btndelete;
	/**
	 * Static, so every instance of this activity shares one timer thread. The first instance
	 * creates it; later ones reuse it and schedule their own updateAds task on it.
	 */
	public static Timer timer;
	/**
	 * Both start empty and are overwritten by each entry of the server's ComplaintStatus array, so
	 * the last entry wins. They are read on the main thread by statusHandler and
	 * showComplainDetail.
	 */
	String status = "", subStatus = "";
	SupportMapFragment fm;
	boolean markerClicked;
	/**
	 * SOAP_ACTION is NAMESPACE followed by METHOD_NAME, which is the form of action an ASMX
	 * service matches on.
	 */
	private String SOAP_ACTION = "http://n.complaints.example/GetComplaintStatusWithPushMessage";
	private final String NAMESPACE = "http://n.complaints.example/";
	private String METHOD_NAME = "GetComplaintStatusWithPushMessage";
	private final String URL = "http://n.complaints.example/ComplaintService.asmx?WSDL";
	/**
	 * Replaced as a whole by the Gson result rather than appended to. showComplainDetail builds
	 * one block of views per element.
	 */
	ArrayList<PushMsgCommentDto> pushMsgCommentList = new ArrayList<PushMsgCommentDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaint_detail);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		// getSupportActionBar returns the toolbar only after setSupportActionBar has been called,
		// so this order is required.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The order matters: initialize loads imageDto and the views, setData reads both and sets
		// latitude/longitude, and showMap places the marker from those coordinates.
		initialize();
		setData();
		showMap();

		// Starts the banner rotation. The first change shows roughly two seconds after creation: a
		// one-second timer delay plus a one-second message delay.
		TimerMethod();
	}

	public void initialize() {
		txtcnumber = (TextView) findViewById(R.id.txtcomplaintnumber);
		txtdate = (TextView) findViewById(R.id.txtdatetime);
		txttime = (TextView) findViewById(R.id.txtttime);
		txtaddress = (TextView) findViewById(R.id.txtaddress);
		txtdiscription = (TextView) findViewById(R.id.txtdiscription);
		txtTitle = (TextView) findViewById(R.id.txttitle);
		// The complaint is handed over through a static field on the list screen, not through
		// Intent extras, so it must be set before this activity starts.
		imageDto = ShowAllComplaint.imageDto;
		btnStatus = (Button) findViewById(R.id.btnstatus);
		// Both buttons get their own instance of OnButtonClick, which tells them apart by view id.
		btnStatus.setOnClickListener(new OnButtonClick());		
		btndelete = (Button) findViewById(R.id.btndelete);
		btndelete.setOnClickListener(new OnButtonClick());		
	}

	public void setData() {
		txtdate.setText(imageDto.getCorpDate());
		txttime.setText(imageDto.getCorpTime());
		txtdiscription.setText(imageDto.getDescription());
		// The complaint id is concatenated with "" to turn it into text for setText.
		txtcnumber.setText(imageDto.getComplaintid() + "");
		// The coordinates arrive as strings. parseDouble throws on null or non-numeric text, and
		// that exception would abort onCreate.
		latitude = Double.parseDouble(imageDto.getLat());
		longitude = Double.parseDouble(imageDto.getLongi());

	}

	public void showMap() {

		final int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());

		// If Play services are missing or out of date, only the resolution dialog (request code
		// 10) is shown and the map is never set up, so myMap stays null.
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, this, 10).show();

		} else {
			fm = (SupportMapFragment) (getSupportFragmentManager()
					.findFragmentById(R.id.map));
			myMap = fm.getMap();
			myMap.setMyLocationEnabled(true);
			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			myMap.setOnMarkerClickListener(this);
			myMap.setMyLocationEnabled(true);
			// The zoom animation starts first; moveCamera then re-centres on the complaint while
			// keeping the zoom level.
			myMap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_IN_LEVEL));
			markerClicked = false;

			LatLng ltLng = new LatLng(latitude, longitude);

			myMap.addMarker(new MarkerOptions().position(ltLng));
			myMap.moveCamera(CameraUpdateFactory.newLatLng(ltLng));
		}
	}

	// Fetches the complaint status and its push messages from the server
	public String getDataByClientId() {
		// Stays empty only if no branch assigns it. Otherwise it holds the server's Result text
		// ("True", "False" or anything else) or "fail" on any network or parse error.
		// onPostExecute maps these to the dialog, an invalid-number box, or a retry toast.
		String resul = "";
		// This runs on the AsyncTask thread. Clearing first means a repeated tap does not keep
		// push messages from an earlier reply.
		commentList.clear();
		pushMsgCommentList.clear();
		Log.e("ComplaintId", "ComplaintId= " + imageDto.getComplaintid());
		String complaintID = imageDto.getComplaintid().toString().trim();
		SoapObject Getrequest = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo ComplaintId = new PropertyInfo();
		ComplaintId.setName(ParameterUtil.ComplaintId);
		ComplaintId.setValue(complaintID);
		Getrequest.addProperty(ComplaintId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 encode the request the way .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Getrequest);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);		
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.e("Response","IN TRY");
			// The service returns one string that itself contains JSON, so the response is taken
			// as a primitive and parsed below.
			SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
			String ss = sa.toString();
			Log.e("Response","" + ss);
			try {
				JSONObject jobj = new JSONObject(ss);
				String result = jobj.getString("Result");
				resul = result;
				// Only a "True" result parses status details. Any other Result is returned
				// unchanged, without touching status or the list.
				if (result.equalsIgnoreCase("True")) {
					String complaintStatus = jobj.getString("ComplaintStatus");
					// getString yields text whether ComplaintStatus arrives as JSON text or as a
					// nested array, and new JSONArray reparses it either way.
					JSONArray jsBeanList = new JSONArray(complaintStatus);
					for (int i = 0; i < jsBeanList.length(); i++) {
						JSONObject jsBean = jsBeanList.getJSONObject(i);
						status = jsBean.getString("status").toString();
						subStatus = jsBean.getString("substatus").toString();

						String ss2 = jsBean.getString("ComplaintPushArray")
								.toString();
						JSONArray jsBeanList2 = new JSONArray(ss2);
						Log.e("",
								"======jsBeanList==" + jsBeanList2.length());
						// If a later status entry has an empty push array, the list produced by an
						// earlier entry is kept.
						if (jsBeanList2.length() > 0) {
							pushMsgCommentList = new Gson()
									.fromJson(
											jsBeanList2.toString(),
											new TypeToken<List<PushMsgCommentDto>>() {
											}.getType());
						}
						Log.e("pushMsgCommentList size", ""
								+ pushMsgCommentList.size());
					}
				}
			} catch (Exception e) {
				// Any JSON or Gson error, including a missing key, turns the whole result into
				// "fail", even when Result was already read.
				resul = "fail";
				e.printStackTrace();
			}
			Log.e("",
					"Show Complain Detail calll ke pahle:");
		} catch (IOException e) {
			Log.e("IOException", e.toString());
			// Network and SOAP parse failures also end up as "fail", which shows the retry toast.
			resul = "fail";
		} catch (XmlPullParserException ex) {
			Log.e("Exception", ex.toString());
			resul = "fail";
		}
		return resul;

	}

	public void btnBackClick(View v) {
		this.finish();
	}

	/**
	 * Builds a new dialog on each call. The title comes from the caller; the body is always the
	 * report_detail_help string.
	 */
	private void ShowHelpDailog(String title) {
		helpDialog = new Dialog(this);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.helpdialog);
		Button btnCloseD = (Button) helpDialog.findViewById(R.id.btnCloseD);
		TextView textView = (TextView) helpDialog.findViewById(R.id.txttitle);
		TextView textView2 = (TextView) helpDialog.findViewById(R.id.txtdetail);
		textView.setText(title);
		textView2.setText(R.string.report_detail_help);
		btnCloseD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});
		helpDialog.show();

	}

	/**
	 * Must run on the main thread and is reached only through statusHandler after a "True" reply.
	 * A fresh Dialog is built on each call, so the views added below never pile up across taps.
	 */
	public void showComplainDetail() {
		Log.e("Inside method Show Complain Detail :",
				"Inside method Show Complain Detail :");
		complainDetailDialog = new Dialog(this);
		complainDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		complainDetailDialog.setContentView(R.layout.complain_status_view);
		// Rows are appended in this order: a separator, then for each push message its text, its
		// date and a divider line, and finally an Ok button.
		LinearLayout mainLayout = (LinearLayout) complainDetailDialog
				.findViewById(R.id.dialogLayout);
		btnCloseD = (Button) complainDetailDialog.findViewById(R.id.btnCloseD);
		btnCloseD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				complainDetailDialog.dismiss();
			}
		});
		LinearLayout.LayoutParams params;

		TextView txtSubStatus = (TextView) complainDetailDialog
				.findViewById(R.id.txtSubStatus);

		// Label
		TextView txtStatus = (TextView) complainDetailDialog
				.findViewById(R.id.txtStatus);

		txtStatus.setText(status);
		txtSubStatus.setText(subStatus);
		{
			// Separator line below the status
			TextView separator = new TextView(this);
			separator.setText("");
			separator.setTextColor(Color.parseColor("#7F1612"));
			separator.setTypeface(null, Typeface.BOLD);
			separator.setGravity(Gravity.CENTER);
			separator.setBackgroundColor(getResources().getColor(R.color.line_color));
			// A height of 1 pixel with MATCH_PARENT width draws a thin horizontal rule. With no
			// push messages the top margin grows from 8 to 10.
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0f);
			params.topMargin = 8;
			params.bottomMargin = 4;
			params.leftMargin = 10;
			params.rightMargin = 10;
			if (pushMsgCommentList.size() == 0) {
				params.topMargin = 10;
			}
			separator.setLayoutParams(params);
			mainLayout.addView(separator);

			for (int i = 0; i < pushMsgCommentList.size(); i++) {
				Log.e("inside loop", "inside loop");
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				final TextView txtDateTime = new TextView(this);
				txtDateTime.setText(pushMsgCommentList.get(i).getPushDateTime());
				txtDateTime.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				txtDateTime.setPadding(10, 5, 10, 7);
				txtDateTime.setTextColor(getResources().getColor(
						R.color.text_color_hint));
				txtDateTime.setTextSize(12);
				txtDateTime.setGravity(Gravity.RIGHT);
				ll.addView(txtDateTime);
				LinearLayout comment = new LinearLayout(getApplicationContext());
				comment.setOrientation(LinearLayout.VERTICAL);
				comment.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				final TextView tx = new TextView(this);
				tx.setText(pushMsgCommentList.get(i).getPushMessage());
				tx.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 1.0f));
				tx.setPadding(10, 0, 10, 0);
				tx.setTextColor(getResources().getColor(R.color.text_color_grey));
				comment.addView(tx);
				
				// The message text is added before the date container, so each date appears
				// right-aligned under its message.
				mainLayout.addView(comment);
				mainLayout.addView(ll);
				TextView line = new TextView(getApplicationContext());
				line.setPadding(15, 8, 15, 0);
				line.setBackgroundColor(getResources()
						.getColor(R.color.line_color));
				
				// A new params object for each divider, so the divider margins do not alter the
				// separator's settings above.
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0f);
				params.topMargin = 5;
				params.bottomMargin = 5;
				params.leftMargin = 5;
				params.rightMargin = 5;
				line.setLayoutParams(params);
				mainLayout.addView(line);
			}
		}

		// The Ok button dismisses the dialog just as the close button does. Its params are passed
		// to addView instead of being set on the button.
		Button btnHome = new Button(getApplicationContext());
		btnHome.setText("Ok");
		btnHome.setTextColor(Color.BLACK);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				complainDetailDialog.dismiss();
			}
		});
		mainLayout.addView(btnHome, params);
		Log.e("",
				"after setting all in show complain dialog");
		complainDetailDialog.show();
	}

	/**
	 * Both buttons share the confirm listener, which uses the button id it receives to decide
	 * between deleting and cancelling.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);		
		alertDialog.setTitle(R.string.confirmation);
		alertDialog.setMessage(getResources().getString(R.string.delete_confirmation));
		alertDialog.setPositiveButton(getResources().getString(R.string.yes),
				new OnDeleteConfirmClickListener());
		alertDialog.setNegativeButton(getResources().getString(R.string.no),
				new OnDeleteConfirmClickListener());
		AlertDialog alertDialog1 = alertDialog.create();
		alertDialog1.show();

	}

	public void TimerMethod() {
		Log.e("in timer method", "in timer method");

	
		// A later instance that finds the shared timer already running restarts its own banner
		// rotation from the first ad.
		if (timer != null) {
			bannerAdIndex = 0;
			Log.e("timer", "not null");
		} else {
			Log.e("timer", " null");
			timer = new Timer("PoliceWebService");
		}

		try {
			// purge only drops cancelled tasks from the queue. Each instance cancels its own task
			// in onDestroy.
			timer.purge();

			Log.e("Timer when Null ", "SCHEDULER HERE ");
			// First run after one second, then every five seconds. Each run posts to handler,
			// which changes the banner.
			timer.schedule(updateAds, 1000, 5000);

		} catch (Exception ex) {
			Log.e("WebServicePolice", "Exception Hai" + ex);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels only this instance's task. The static timer keeps running for other instances,
		// and the cancelled task is dropped at the next purge.
		updateAds.cancel();
		super.onDestroy();
	}

	/**
	 * Index into Stratscreen.addList of the banner to show on the next tick. It is reset to 0 when
	 * it passes the end.
	 */
	public int bannerAdIndex = 0;
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views that the timer thread must not.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Captured before bannerAdIndex advances below, so a tap on the banner opens the ad that is
			// on screen, not the next one.
			final int adIndex = bannerAdIndex;
			imagCompanybanner = (ScalableImageView) findViewById(R.id.imgAdd);

			if (Stratscreen.addList.size() > 0) {

				// An entry with no bitmap is skipped, so the previous image stays on screen, but
				// the index still moves on below.
				if (bannerAdIndex < Stratscreen.addList.size() && Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {
					Log.e("Set addImage", "add image " + bannerAdIndex);
					Log.e("Set addImage", "BITMAP " + Stratscreen.addList.get(bannerAdIndex).getBitmap());
					imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
					imagCompanybanner.setVisibility(View.VISIBLE);

				}
			}

			// The listener is replaced on every tick so that it always refers to the adIndex
			// captured for the current image.
			imagCompanybanner.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (Stratscreen.addList.size() > 0) {

						String url = Stratscreen.addList.get(adIndex).getUrl().toString();
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url = "http://" + url;
						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
						startActivity(browserIntent);
					}
				}
			});

			// With three ads the index runs 0, 1, 2, 0, and so on. With an empty list it stays at
			// 0.
			if (bannerAdIndex + 1 < Stratscreen.addList.size()) {
				bannerAdIndex = bannerAdIndex + 1;
			} else {
				bannerAdIndex = 0;
			}
		}
	};

	private TimerTask updateAds = new TimerTask() {

		@Override
		public void run() {
			// Runs on the timer thread and cannot touch views, so it hands the work to handler.
			// The extra one-second delay makes each change land about a second after the tick.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.mymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The three info items open AboutActivity with "which" set to 0, 2 or 1 to pick the page;
		// help opens the local help dialog. Every case still falls through to the superclass
		// result.
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			break;
		case R.id.DevlopedBy:
			Intent i = new Intent(getApplicationContext(), AboutActivity.class);
			i.putExtra("which", 0);
			startActivity(i);
			break;
		case R.id.Declimer:
			Intent intent = new Intent(getApplicationContext(),
					AboutActivity.class);
			intent.putExtra("which", 2);
			startActivity(intent);

			break;
		case R.id.About:

			Intent intent2 = new Intent(getApplicationContext(),
					AboutActivity.class);
			intent2.putExtra("which", 1);
			startActivity(intent2);

			break;
		case R.id.help:
			ShowHelpDailog("Report Detail");

			break;

		default:
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the default behaviour in place: the map centres on the marker and
		// shows its info window.
		return false;
	}

	class OnDeleteConfirmClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Deletes through TrafficService using imageDto.getId(), not the complaint number
				// shown on screen. It then toasts and closes this screen.
				new TrafficService(getApplicationContext())
						.DeleteSendedComplaint(imageDto.getId());
				Toast.makeText(getApplicationContext(),
						"Complaint deleted successfully..", Toast.LENGTH_LONG).show();
				finish();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	}
	
	/**
	 * Handles only what == 0. onPostExecute already runs on the main thread, so this message just
	 * defers the dialog to the next turn of the message loop.
	 */
	Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				{
					// A complaint still in "New" status has no history, so only the no_status
					// message is shown instead of the detail dialog.
					if(status.equalsIgnoreCase("New"))
					{
						CommanFunction.AboutBox(getResources().getString(R.string.no_status),ComplaintDetail.this);
					}
					else
					{
						showComplainDetail();
					}
				}
				break;

			}

		}
	};
	
	/**
	 * The string argument to execute is ignored. The progress dialog shown here blocks the screen
	 * until onPostExecute dismisses it.
	 */
	class GetDataFromServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			String title = getResources().getString(R.string.please_wait);
			String Message = getResources().getString(R.string.loading);
			progDailog = ProgressDialog.show(ComplaintDetail.this, title, Message);
			Log.e("", "Get Data From Server Class");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			return getDataByClientId();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progDailog.dismiss();
			// The comparison ignores case. "fail" and any other unexpected text fall to the retry
			// toast.
			if (result.equalsIgnoreCase("True")) {

				statusHandler.sendEmptyMessage(0);

			} else if (result.equalsIgnoreCase("False")) {

				CommanFunction.AboutBox(getResources().getString(R.string.invalid_complaint_number), ComplaintDetail.this);

			} else {
				Toast.makeText(ComplaintDetail.this, "Please try again.", Toast.LENGTH_LONG).show();
			}

		}
	}

	class OnButtonClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Both checks are made independently, and each button's id matches only one of them.
			if (v.getId() == R.id.btnstatus) {
				 imageDto.getComplaintid();
				 Log.e("req to server","req to server");
				 new GetDataFromServer().execute("");				
			}
			
			if (v.getId() == R.id.btndelete) {
				showDeleteDialog();
			}
		}
	}	

}
