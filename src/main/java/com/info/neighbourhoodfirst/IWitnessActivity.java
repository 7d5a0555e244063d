/*
 * onCreate builds the form and restores attachment names after a recreation. It stamps the date
 * and time once, fills the category spinner from the local table and refreshes it from the server
 * with GetCategory, and starts location updates once permission allows. attach asks for
 * permissions and launches another app; onActivityResult then copies any returned content into the
 * file named by pendingName and files it as the photo, video or audio. save checks the description
 * and photo, stores an ImageDto through TrafficService.AddCorp, and, when online, waits behind a
 * progress dialog for UploadImgService to broadcast the result for that row id.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.ParameterUtil;
import com.info.dto.CategoryDto;
import com.info.dto.ImageDto;
import com.info.permission_util.PermissionUtil;
import com.info.service.TrafficService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Report an incident: category, description, contact, a photo (camera or gallery), optionally a video
 * and an audio clip, the current location, date and time. Saved as a pending report, then sent by
 * UploadImgService; the complaint number it gets is shown on ShowComplaintNumber.
 */
public class IWitnessActivity extends DashBoard implements LocationListener {

	/**
	 * The attach request codes double as permission request codes, so onRequestPermissionsResult
	 * can resume the same attach; REQUEST_LOCATION is used only for the location permission.
	 */
	private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, REQUEST_VIDEO = 3, REQUEST_AUDIO = 4, REQUEST_LOCATION = 5;

	Toolbar mToolbar;
	Spinner spinCategory;
	EditText edtDescription, edtContact;
	ImageView imgPhoto;
	TextView txtAttachment, txtLocation, txtDateTime;
	ArrayList<CategoryDto> categoryList = new ArrayList<CategoryDto>();
	/**
	 * An empty name means nothing is attached. pendingName holds the file name chosen for the
	 * capture in progress until onActivityResult files it.
	 */
	String imageName = "", videoName = "", audioName = "", pendingName = "", corpDate, corpTime;
	Location location;
	LocationManager locationManager;
	ProgressDialog progDailog;
	/**
	 * -1 until save stores the report; then it holds the id AddCorp returned, which sentReceiver
	 * matches.
	 */
	long reportId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iwitness);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SharedPreferences mLogindata = getSharedPreferences("logindata", MODE_APPEND);
		((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(mLogindata.getString("towncityalias", "0"));

		spinCategory = (Spinner) findViewById(R.id.spinCategory);
		edtDescription = (EditText) findViewById(R.id.edtDescription);
		edtContact = (EditText) findViewById(R.id.edtContact);
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		txtAttachment = (TextView) findViewById(R.id.txtAttachment);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtDateTime = (TextView) findViewById(R.id.txtDateTime);
		View.OnClickListener click = new OnButtonClick();
		// One listener serves all five buttons and dispatches on the view id.
		for (int id : new int[]{R.id.btnCamera, R.id.btnGallery, R.id.btnVideo, R.id.btnAudio, R.id.btnSave}) {
			findViewById(id).setOnClickListener(click);
		}
		// The activity can be recreated while the camera or recorder is open; restoring
		// pendingName lets the result that follows find its file.
		if (savedInstanceState != null) {
			pendingName = savedInstanceState.getString("pendingName");
			imageName = savedInstanceState.getString("imageName");
			videoName = savedInstanceState.getString("videoName");
			audioName = savedInstanceState.getString("audioName");
			showAttachments();
		}

		// Date and time are taken when the screen opens, not when the report is saved.
		Date now = new Date();
		// Locale.ENGLISH keeps the digits and the AM/PM marker in English whatever the device
		// locale.
		corpDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(now);
		corpTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(now);
		txtDateTime.setText("Date: " + corpDate + "  Time: " + corpTime);

		// Local categories show at once; GetCategory replaces them if the server answers.
		showCategories();
		if (haveInternet(this)) {
			new GetCategory().execute();
		}
		// Without the fine-location permission it is requested, and onRequestPermissionsResult
		// starts location once it is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocation();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
		}
		TimerMethod();
		hideFooter();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pendingName", pendingName);
		outState.putString("imageName", imageName);
		outState.putString("videoName", videoName);
		outState.putString("audioName", audioName);
	}

	@Override
	protected void onDestroy() {
		// Does nothing if save never registered the receiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sentReceiver);
		if (locationManager != null) {
			// Stops the updates so the manager no longer calls a destroyed activity.
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	private void showCategories() {
		// The list and the spinner are replaced together, so spinner positions stay indexes into
		// categoryList, which save relies on.
		categoryList = new ChangeCityStateFunction(getApplicationContext()).getAllcategoryByCompany();
		ArrayList<String> names = new ArrayList<String>();
		for (CategoryDto dto : categoryList) {
			names.add(dto.getCategoryName());
		}
		spinCategory.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_style, names));
	}

	@SuppressLint("MissingPermission")
	private void startLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The last known GPS fix, then the network one, gives a location before any update
		// arrives, though it may be old.
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				// Updates every 5000 ms with no minimum distance; a provider the device lacks
				// throws IllegalArgumentException, which is caught so the other provider is still
				// requested.
				locationManager.requestLocationUpdates(provider, 5000, 0, this);
			} catch (IllegalArgumentException e) {
				Log.e("IWitnessActivity", "no provider " + provider);
			}
		}
		showLocation();
	}

	private void showLocation() {
		// Until a fix arrives, the text says the location is still being found.
		txtLocation.setText(location == null ? "Finding your location..."
				: "Location: " + location.getLatitude() + ", " + location.getLongitude());
	}

	private void showAttachments() {
		String text = "";
		if (imageName.length() > 0) {
			text += "Photo: " + imageName + "\n";
			imgPhoto.setImageBitmap(TrafficService.thumbnail(CommanFunction.getFileLocation(this, imageName)));
			imgPhoto.setVisibility(View.VISIBLE);
		}
		if (videoName.length() > 0) {
			text += "Video: " + videoName + "\n";
		}
		if (audioName.length() > 0) {
			text += "Audio: " + audioName;
		}
		// trim drops the trailing newline when only a photo or video is listed.
		txtAttachment.setText(text.trim());
	}

	/** Asks for what the request needs, then opens the camera, gallery or recorder. */
	private void attach(int request) {
		// Camera and video need CAMERA plus storage; the gallery and audio need storage only.
		String[] needed = request == REQUEST_CAMERA || request == REQUEST_VIDEO
				? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
				: new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String permission : needed) {
			if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				// If any permission is missing, the whole set is requested with the attach code,
				// so the answer re-enters attach.
				ActivityCompat.requestPermissions(this, needed, request);
				return;
			}
		}
		Intent intent;
		if (request == REQUEST_CAMERA || request == REQUEST_VIDEO) {
			// The name is chosen before launch, and the capture app writes into that file through
			// EXTRA_OUTPUT.
			pendingName = request == REQUEST_CAMERA ? CommanFunction.CreateImageName() : CommanFunction.CreateVedioName();
			File file = CommanFunction.getFileLocation(this, pendingName);
			intent = new Intent(request == REQUEST_CAMERA ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
			// From Lollipop on, a FileProvider content Uri is passed; older versions get a file
			// Uri. The write-permission flag lets the camera write to it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
					? FileProvider.getUriForFile(this, "com.info.neighbourhoodfirst.provider", file) : Uri.fromFile(file));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else if (request == REQUEST_GALLERY) {
			pendingName = CommanFunction.CreateImageName();
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			// Audio gets the current time in milliseconds plus ".3gp"; the recorder answers with a
			// Uri that onActivityResult copies.
			pendingName = System.currentTimeMillis() + ".3gp";
			intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		}
		try {
			// With no app to handle the intent, only a toast is shown.
			startActivityForResult(intent, request);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app on this phone can do that.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If any permission is denied, nothing resumes.
		if (!PermissionUtil.verifyPermissions(grantResults)) {
			Toast.makeText(this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
		} else if (requestCode == REQUEST_LOCATION) {
			startLocation();
		} else {
			attach(requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one with no capture pending, is ignored.
		if (resultCode != RESULT_OK || pendingName.length() == 0) {
			return;
		}
		File file = CommanFunction.getFileLocation(this, pendingName);
		try {
			// The gallery and the recorder answer a Uri; a camera that ignored EXTRA_OUTPUT may too.
			if (data != null && data.getData() != null && file.length() == 0) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			Log.e("IWitnessActivity", e.toString());
		}
		// An empty file means nothing was captured, so no attachment changes.
		if (file.length() == 0) {
			Toast.makeText(this, "Nothing was attached.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Camera and gallery results both become the photo; a new attachment replaces the earlier
		// name of its kind.
		if (requestCode == REQUEST_VIDEO) {
			videoName = pendingName;
		} else if (requestCode == REQUEST_AUDIO) {
			audioName = pendingName;
		} else {
			imageName = pendingName;
		}
		// Cleared so the same name cannot be filed twice.
		pendingName = "";
		showAttachments();
	}

	private void save() {
		String description = edtDescription.getText().toString().trim();
		// The description and the photo are required; video, audio and contact are optional.
		if (description.length() == 0) {
			CommanFunction.AboutBox(getResources().getString(R.string.enter_description), this);
			return;
		}
		if (imageName.length() == 0) {
			CommanFunction.AboutBox(getResources().getString(R.string.attach_photo), this);
			return;
		}
		ImageDto dto = new ImageDto();
		dto.setDescription(description);
		dto.setCorpDate(corpDate);
		dto.setCorpTime(corpTime);
		// Without a fix, "0" is stored for both latitude and longitude.
		dto.setLat(location == null ? "0" : String.valueOf(location.getLatitude()));
		dto.setLongi(location == null ? "0" : String.valueOf(location.getLongitude()));
		dto.setImageName(imageName);
		dto.setContactInfo(edtContact.getText().toString().trim());
		dto.setVideoName(videoName);
		dto.setAudioName(audioName);
		dto.setUserId(CommonUtilities.USER_ID);
		dto.setTownCityId(CommonUtilities.TOWNCITY_ID);
		// The selected spinner position indexes categoryList; with no categories, "" is stored.
		dto.setCateId(categoryList.isEmpty() ? "" : String.valueOf(categoryList.get(spinCategory.getSelectedItemPosition()).getCategoryId()));
		// The report is stored before any upload, so it stays pending when offline or when the
		// upload fails.
		reportId = new TrafficService(getApplicationContext()).AddCorp(dto);
		if (haveInternet(this)) {
			// The receiver is registered before the service starts, so an early broadcast is not
			// missed.
			LocalBroadcastManager.getInstance(this).registerReceiver(sentReceiver, new IntentFilter(UploadImgService.ACTION_REPORT_SENT));
			progDailog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.loading));
			startService(new Intent(getApplicationContext(), UploadImgService.class));
		} else {
			Toast.makeText(this, R.string.report_saved, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/** UploadImgService's answer for the report saved here: its complaint number, or "" when it stays pending. */
	BroadcastReceiver sentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for any other id are ignored, so only the report saved here ends the
			// wait.
			if (intent.getIntExtra("id", -1) != reportId) {
				return;
			}
			// After its own answer arrives, the receiver stops listening.
			LocalBroadcastManager.getInstance(IWitnessActivity.this).unregisterReceiver(this);
			progDailog.dismiss();
			String complaintNumber = intent.getStringExtra("complaintNumber");
			// A non-empty number opens ShowComplaintNumber; "" means the report stays pending.
			if (complaintNumber.length() > 0) {
				Intent i = new Intent(getApplicationContext(), ShowComplaintNumber.class);
				i.putExtra("complaintNumber", complaintNumber);
				startActivity(i);
			} else {
				Toast.makeText(IWitnessActivity.this, R.string.report_saved, Toast.LENGTH_LONG).show();
			}
			finish();
		}
	};

	class GetCategory extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("Key", "getCategory"));
			postParameters.add(new BasicNameValuePair(ParameterUtil.towncityid, CommonUtilities.TOWNCITY_ID));
			try {
				// Posts Key=getCategory with the town or city id and parses the answer as a JSON
				// array. A failed request or invalid JSON throws before the delete below, so the
				// old categories stay.
				JSONArray categories = new JSONArray(CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, postParameters));
				ChangeCityStateFunction function = new ChangeCityStateFunction(getApplicationContext());
				// The table is emptied first so that it holds only the server's list.
				function.deleteAllCategory();
				function.addcategory(categories);
				return "ok";
			} catch (Exception e) {
				Log.e("GetCategory", e.toString());
				return "fail";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is refreshed only on success and only while the activity is still open.
			if (result.equals("ok") && !isFinishing()) {
				showCategories();
			}
		}
	}

	class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnCamera:
					attach(REQUEST_CAMERA);
					break;
				case R.id.btnGallery:
					attach(REQUEST_GALLERY);
					break;
				case R.id.btnVideo:
					attach(REQUEST_VIDEO);
					break;
				case R.id.btnAudio:
					attach(REQUEST_AUDIO);
					break;
				case R.id.btnSave:
					save();
					break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationChanged(Location l) {
		// Each update replaces the stored fix; save uses the latest one.
		location = l;
		showLocation();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
