/*
 * Collects the general details of a lost or theft complaint and its first article, then hands them
 * to ShowArticleDetailActivity. The article types are downloaded once by HTTP POST and cached in
 * articleList. Picking one in a dialog sets the field labels and the length limit of the second
 * field. A camera photo's file name moves from imageNameBefore to imageNameAfter only when the
 * capture succeeds. The date and time pickers edit the single lostOn calendar shown in two fields.
 * On submit, checkValidation returns the first failing message; an empty message packs the form
 * into DTOs for the next screen, and this one finishes.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.ArticleTypeDataWrapper;
import com.info.dto.ArticleTypeDto;
import com.info.dto.MobileComplaintDto;
import com.info.dto.SelectedArticleDto;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** First step of a lost/theft report: general details and the first article, then ShowArticleDetailActivity. */
public class MobileComplainActivity extends DashBoard {

	/**
	 * Request code for the camera permission, matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CAMERA = 0;
	/**
	 * Request code for the capture intent, matched in onActivityResult.
	 */
	public static final int REQUEST_Camera_ACTIVITY_CODE = 147;

	LinearLayout mLayout;
	Button btnarticletype;
	TextView txtArticleLable, txtOtherLable;
	TableRow rowOtherItem;
	EditText edtArticleNo, edtOther, edtName, edtFatherName, edtAddress, edtContact, edtEmailID, edtDate, edtTime,
			edtLocation;
	RadioButton radTheft;
	ImageView imgBill;
	ProgressDialog pg;
	Dialog spinnerDialog;
	/**
	 * Cached article types; while empty, the type button downloads them instead of opening the
	 * dialog.
	 */
	ArrayList<ArticleTypeDto> articleList = new ArrayList<ArticleTypeDto>();
	/**
	 * imageNameBefore names the file the camera was asked to write, and imageNameAfter is set from
	 * it only on RESULT_OK. A cancelled capture therefore leaves the last confirmed name, or "",
	 * in the DTOs.
	 */
	String articleName = "", imageNameBefore = "", imageNameAfter = "";
	/**
	 * Set together with articleName when a type is picked in the dialog.
	 */
	int articleId;
	/**
	 * Starts at the current moment and holds both date and time; each picker changes only its own
	 * fields.
	 */
	Calendar lostOn = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobile_complain);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText("Register Complaint");
		((TextView) findViewById(R.id.txtmessage)).setText("Lost Article/Document  in "
				+ new TownCityAccessFunction(this).getAllTownDtoData(CommonUtilities.TOWNCITY_ID).getTownCityName());

		mLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		btnarticletype = (Button) findViewById(R.id.btnarticletype);
		txtArticleLable = (TextView) findViewById(R.id.txtArticleNoLable);
		txtOtherLable = (TextView) findViewById(R.id.txtOtherLable);
		rowOtherItem = (TableRow) findViewById(R.id.rowOtherItem);
		edtArticleNo = (EditText) findViewById(R.id.edtArticleNo);
		edtOther = (EditText) findViewById(R.id.edtOther);
		imgBill = (ImageView) findViewById(R.id.imgBill);
		radTheft = (RadioButton) findViewById(R.id.radTheft);
		edtName = (EditText) findViewById(R.id.edtName);
		edtFatherName = (EditText) findViewById(R.id.edtFatherName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtContact = (EditText) findViewById(R.id.edtContact);
		edtEmailID = (EditText) findViewById(R.id.edtEmailID);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtTime = (EditText) findViewById(R.id.edtTime);
		edtLocation = (EditText) findViewById(R.id.edtLocation);

		OnButtonClick click = new OnButtonClick();
		btnarticletype.setOnClickListener(click);
		findViewById(R.id.btnUploadImage).setOnClickListener(click);
		findViewById(R.id.btnDate).setOnClickListener(click);
		findViewById(R.id.btnTime).setOnClickListener(click);
		findViewById(R.id.btnSubmit).setOnClickListener(click);
		// Fills the date and time fields from lostOn before the user picks anything.
		updateDisplay();
	}

	/**
	 * One listener serves all five buttons and dispatches on the clicked view's id.
	 */
	class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnarticletype) {
				// Uses the cache when it has entries; otherwise DownloadArticle fetches the types
				// and opens the dialog itself when it finishes.
				if (articleList.size() > 0)
					ShowArticleDailog("Select Lost Article/Document");
				else if (haveInternet(MobileComplainActivity.this))
					new DownloadArticle().execute("");
				else
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_LONG).show();
			}
			if (v.getId() == R.id.btnUploadImage) {
				// Without the CAMERA permission the system is asked for it, and
				// onRequestPermissionsResult calls takePicture once it is granted.
				if (ActivityCompat.checkSelfPermission(MobileComplainActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(MobileComplainActivity.this,
							new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
				else
					takePicture();
			}
			if (v.getId() == R.id.btnDate) {
				new DatePickerDialog(MobileComplainActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// chosen keeps the current time of day with only the date changed, so
						// today passes the check (it is a moment earlier than the fresh "now") and
						// tomorrow is rejected.
						Calendar chosen = Calendar.getInstance();
						chosen.set(year, month, day);
						if (chosen.after(Calendar.getInstance()))
							CommanFunction.AboutBox("Date Must Be Less then Or Equil Current Date", MobileComplainActivity.this);
						else {
							// Setting only year, month and day keeps the hour and minute already
							// in lostOn; month is zero-based in both the picker and Calendar.
							lostOn.set(year, month, day);
							updateDisplay();
						}
					}
				}, lostOn.get(Calendar.YEAR), lostOn.get(Calendar.MONTH), lostOn.get(Calendar.DAY_OF_MONTH)).show();
			}
			if (v.getId() == R.id.btnTime) {
				new TimePickerDialog(MobileComplainActivity.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Only the date is compared with the current moment; the time is taken as
						// chosen.
						lostOn.set(Calendar.HOUR_OF_DAY, hourOfDay);
						lostOn.set(Calendar.MINUTE, minute);
						updateDisplay();
					}
				}, lostOn.get(Calendar.HOUR_OF_DAY), lostOn.get(Calendar.MINUTE), false).show();
			}
			if (v.getId() == R.id.btnSubmit) {
				// An empty message means every check passed.
				String message = checkValidation();
				if (message.equals(""))
					showArticleDetail();
				else
					CommanFunction.AboutBox(message, MobileComplainActivity.this);
			}
		}
	}

	private void updateDisplay() {
		// These formatted strings are what showArticleDetail later copies into the DTO, for
		// example "03/07/2024" and "09:15 PM".
		edtDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(lostOn.getTime()));
		edtTime.setText(new SimpleDateFormat("hh:mm a").format(lostOn.getTime()));
	}

	private String text(EditText edt) {
		// Trimming makes input that is only whitespace count as empty.
		return edt.getText().toString().trim();
	}

	/** The first failed check's message, or "" when the form is complete. */
	public String checkValidation() {
		// The button shows "---Select---" until the dialog replaces its text with an article name.
		if (btnarticletype.getText().toString().trim().equals("---Select---"))
			return "Please Select Article/Document Type";
		// The second field is required only when the type name contains "ATM" or "Mobile"; for any
		// other type only the article number is required.
		if (text(edtArticleNo).equals("")
				|| ((articleName.contains("ATM") || articleName.contains("Mobile")) && text(edtOther).equals("")))
			return "Plese Enter Above Fields";
		if (text(edtName).equals(""))
			return "Please Enter Name";
		if (text(edtFatherName).equals(""))
			return "Please Enter Father Name";
		if (text(edtAddress).equals(""))
			return "Please Enter Address";
		if (text(edtContact).equals(""))
			return "Please Enter Contact Detail";
		if (text(edtEmailID).equals(""))
			return "Email ID is Required";
		// The format check runs only after the empty check, so an empty email gets the more
		// specific message.
		if (!eMailValidation(text(edtEmailID)))
			return "Invalid Email ID";
		if (text(edtLocation).equals(""))
			return "Please Enter Your Lost or Theft Location";
		return "";
	}

	public void showArticleDetail() {
		MobileComplaintDto dto = new MobileComplaintDto();
		dto.setName(text(edtName));
		dto.setFatherName(text(edtFatherName));
		dto.setAddress(text(edtAddress));
		dto.setPhoneno(text(edtContact));
		dto.setEmailAddress(text(edtEmailID));
		dto.setDate(text(edtDate));
		dto.setTime(text(edtTime));
		dto.setCategory(radTheft.isChecked() ? "Theft" : "Lost");
		dto.setLocation(text(edtLocation));
		dto.setUserId(CommonUtilities.USER_ID);
		dto.setTownCityId(CommonUtilities.TOWNCITY_ID);
		dto.setImeiNo(getIMEINo(this));
		// Both the bill image and the article's document image use imageNameAfter, which is ""
		// when no photo was confirmed.
		dto.setBillImageName(imageNameAfter);

		SelectedArticleDto selectedDto = new SelectedArticleDto();
		selectedDto.setArticleTypeName(articleName);
		selectedDto.setArticleTypeid(articleId);
		selectedDto.setArticleNumber(text(edtArticleNo));
		selectedDto.setOtherField1(text(edtOther));
		selectedDto.setDocImageName(imageNameAfter);

		Intent intent = new Intent(this, ShowArticleDetailActivity.class);
		intent.putExtra("MobileComplaintDto", dto);
		// The cached type list goes along with the DTOs, so ShowArticleDetailActivity receives the
		// same types.
		intent.putExtra("ArticleTypeDataWrapper", new ArticleTypeDataWrapper(articleList));
		intent.putExtra("selectedDto", selectedDto);
		startActivity(intent);
		// Finishing means Back from the next screen does not return to this form.
		finish();
	}

	class DownloadArticle extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(MobileComplainActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// On an exception "fail" is returned; it is not a JSON array, so onPostExecute ends
			// with an empty list and shows the network toast.
			String str = "fail";
			try {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("Key", "getLostTheftArticle"));
				// The article types are requested with the single parameter
				// Key=getLostTheftArticle.
				str = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, postParameters);
			} catch (Exception e) {
				Log.e("exception in dowload article", e.toString());
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pg.dismiss();
			// Each download replaces the cache rather than appending to it.
			articleList = new ArrayList<ArticleTypeDto>();
			try {
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jobj = jArray.getJSONObject(i);
					ArticleTypeDto articledto = new ArticleTypeDto();
					// The id arrives as a string and is parsed; a non-numeric id throws, and the
					// catch then discards the whole list.
					articledto.setArtivleid(Integer.parseInt(jobj.getString("LostTheftArticleTypeId")));
					articledto.setArtivleName(jobj.getString("ArticleName"));
					articledto.setLable1(jobj.getString("Lable1"));
					articledto.setLable2(jobj.getString("Lable2"));
					articleList.add(articledto);
				}
			} catch (Exception e) {
				// Clearing drops any entries parsed before the failure, so a partial list is never
				// shown.
				articleList.clear();
				Log.e("inner Exception ", e.toString());
			}
			if (articleList.size() > 0)
				ShowArticleDailog("Select Lost Article/Document");
			else
				Toast.makeText(getApplicationContext(), "Network connection error please try again later!",
						Toast.LENGTH_LONG).show();
		}
	}

	public void ShowArticleDailog(String strTitle) {
		// A new dialog is built on every call; the field lets the item listener dismiss it.
		spinnerDialog = new Dialog(MobileComplainActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.setCancelable(true);
		spinnerDialog.setCanceledOnTouchOutside(true);
		spinnerDialog.show();
		((TextView) spinnerDialog.findViewById(R.id.txtdialogtitle)).setText(strTitle);
		ArrayList<String> articleType = new ArrayList<String>();
		// Names are added in articleList order, so a tapped position indexes straight back into
		// articleList.
		for (int i = 0; i < articleList.size(); i++)
			articleType.add(articleList.get(i).getArtivleName());
		ListView lst = (ListView) spinnerDialog.findViewById(R.id.spinneritemlist);
		lst.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style, articleType));
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArticleTypeDto type = articleList.get(position);
				articleName = type.getArtivleName();
				articleId = type.getArtivleid();
				txtArticleLable.setText(type.getLable1());
				txtOtherLable.setText(type.getLable2());
				// The second-field row stays hidden until a type is chosen.
				rowOtherItem.setVisibility(View.VISIBLE);
				// The filter array replaces any earlier one, so switching types resets the limit:
				// 18 characters for names containing "Mobile", 100 otherwise.
				edtOther.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(articleName.contains("Mobile") ? 18 : 100) });
				// Replacing "---Select---" with the name is what lets the first validation check
				// pass.
				btnarticletype.setText(articleName);
				spinnerDialog.dismiss();
			}
		});
	}

	public void takePicture() {
		// Each capture gets a new file name, so a retake does not reuse the previous file.
		imageNameBefore = CommanFunction.CreateImageName();
		File file = CommanFunction.getFileLocation(this, imageNameBefore);
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The FileProvider authority must match the provider declared in the app manifest, or
		// getUriForFile throws.
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, "com.info.neighbourhoodfirst.provider", file));
		startActivityForResult(takePictureIntent, REQUEST_Camera_ACTIVITY_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Other request codes are passed to the superclass.
		if (requestCode != REQUEST_CAMERA) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			takePicture();
		} else {
			// A refusal only shows a snackbar, and the form can still be submitted without a
			// photo.
			Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_Camera_ACTIVITY_CODE && resultCode == RESULT_OK) {
			// The name is confirmed only here, so the DTOs never point at a file from a cancelled
			// capture.
			imageNameAfter = imageNameBefore;
			Toast.makeText(this, "Picture is  taken", Toast.LENGTH_SHORT).show();
			// The saved file is decoded and passed to ShowArticleDetailActivity.scaleBitmap with
			// 100 by 100 for the preview.
			imgBill.setImageBitmap(ShowArticleDetailActivity.scaleBitmap(BitmapFactory.decodeFile(
					CommanFunction.getFileLocation(this, imageNameAfter).getAbsolutePath()), 100.0f, 100.0f));
			imgBill.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the form without saving.
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
