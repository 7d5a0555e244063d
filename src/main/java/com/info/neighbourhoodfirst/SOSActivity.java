/*
 * Lets the user enter up to six emergency contact numbers, typed or picked from the phone's
 * contacts, plus a custom help message, then saves them through SosService and offers to text
 * every non-empty number. onCreate loads the stored list and, when it is non-empty and no "from"
 * extra came with the intent, goes straight to the SMS permission check with ButtonClickstatus
 * false, which forwards to SendSmsChoice. A valid Save press sets the flag to true instead, so the
 * permission check or its callback replaces the stored contacts, stores the message and shows the
 * confirmation dialog. The "from" extra then decides where the dialog leads.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dto.SosDto;
import com.info.service.SosService;

import java.util.ArrayList;

public class SOSActivity extends DashBoard {
	/**
	 * Fields 1 to 6 pair with PICK_CONTACT1 to PICK_CONTACT6 and with listSos indexes 0 to 5.
	 */
	EditText edtContact1, edtContact2, edtContact3, edtContact4, edtContact5,
			edtContact6;

	EditText edtcustommsg;

	Button btnSave;

	Toolbar mToolbar;
	/**
	 * Shared by onCreate, the save path and the confirmation dialog; each of these clears it once
	 * it is used.
	 */
	ArrayList<SosDto> listSos = new ArrayList<SosDto>();
	public static KeyguardManager.KeyguardLock kl;
	public static PowerManager.WakeLock wl;
	/**
	 * Pick request codes 1 to 6 come back in onActivityResult and choose the target field in
	 * setSelectedNumber.
	 */
	public static final int PICK_CONTACT1 = 1;
	public static final int PICK_CONTACT2 = 2;
	public static final int PICK_CONTACT3 = 3;
	public static final int PICK_CONTACT4 = 4;
	public static final int PICK_CONTACT5 = 5;
	public static final int PICK_CONTACT6 = 6;

	KeyguardManager km;
	public static String where;
	PowerManager pm;
	Dialog myDialog;
	private Window wind;
	private View mLayout;
	/**
	 * Holds the "from" extra; it stays null when the intent has no extras, and null selects the
	 * SendSmsChoice routes.
	 */
	String from;
	public static final int REQUEST_SEND_SMS = 0;
	private String TAG = "CaptureNowActivity Permission";
	/**
	 * False means the screen opened with stored contacts and should only forward; true means Save
	 * was pressed with a valid first contact and the fields must be stored.
	 */
	Boolean ButtonClickstatus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sos_page);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TimerMethod();
		SharedPreferences pref = getSharedPreferences("logindata",
				MODE_APPEND);
		// When no town is stored, the toolbar title shows the default "0".
		String locationTown = pref.getString("towncityalias", "0");
		TextView tv = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		tv.setText(locationTown);

		TextView txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
		txtSubtitle.setText(getResources().getString(R.string.add_contact));
		Initilize();
		SosService sos = new SosService(SOSActivity.this);
		listSos = sos.getList();

		// getExtras() returns null when the intent carries no extras, so the catch leaves from as
		// null.
		try {
			from = getIntent().getExtras().getString("from");

		} catch (Exception ex) {
		}
		// A non-empty list means contacts were saved before; the save path always stores six
		// entries, which the get(0) to get(5) calls below rely on.
		if (listSos.size() > 0) {
			if (from == null) {
				ButtonClickstatus = false;
				showSendMessagePermission();

			} else if (!from.equalsIgnoreCase("jane")) {

				// Only when "from" is present and is not "jane" (ignoring case) are the stored
				// numbers copied into the six fields for editing.
				edtContact1.setText(listSos.get(0).getContactNo());
				edtContact2.setText(listSos.get(1).getContactNo());
				edtContact3.setText(listSos.get(2).getContactNo());
				edtContact4.setText(listSos.get(3).getContactNo());
				edtContact5.setText(listSos.get(4).getContactNo());
				edtContact6.setText(listSos.get(5).getContactNo());
				listSos.clear();
			}
		}
	}

	public void onContactClick(View v) {
		switch (v.getId()) {
		case R.id.btncontact1:
			pickContact(PICK_CONTACT1);
			break;
		case R.id.btncontact2:
			pickContact(PICK_CONTACT2);
			break;
		case R.id.btncontact3:
			pickContact(PICK_CONTACT3);
			break;
		case R.id.btncontact4:
			pickContact(PICK_CONTACT4);
			break;
		case R.id.btncontact5:
			pickContact(PICK_CONTACT5);
			break;
		case R.id.btncontact6:
			pickContact(PICK_CONTACT6);
			break;

		}

	}

	/**
	 * Opens a picker limited to phone-number items; the request code travels with the result so
	 * that onActivityResult knows which field to fill.
	 */
	public void pickContact(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is never checked; a number is taken only when data, its URI and a first
		// cursor row are all present.
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					c = getContentResolver().query(
							uri,
							new String[] {
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.TYPE },
							null, null, null);

					if (c != null && c.moveToFirst()) {
						// Index 0 is NUMBER because of the projection order; the TYPE in index 1
						// is read and discarded.
						String number = c.getString(0);
						c.getInt(1);
						setSelectedNumber(requestCode, number);
					}
				} finally {
					// Closing in finally releases the cursor even when reading or filling the
					// field throws.
					if (c != null) {
						c.close();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setSelectedNumber(int requestCode, String number) {
		switch (requestCode) {
		case PICK_CONTACT1:
			// String concatenation turns a null number into the text "null" rather than throwing.
			edtContact1.setText("" + number);
			break;
		case PICK_CONTACT2:
			edtContact2.setText("" + number);
			break;
		case PICK_CONTACT3:
			edtContact3.setText("" + number);
			break;
		case PICK_CONTACT4:
			edtContact4.setText("" + number);
			break;
		case PICK_CONTACT5:
			edtContact5.setText("" + number);
			break;
		case PICK_CONTACT6:
			edtContact6.setText("" + number);
			break;
		}

	}

	public void btnBackClick(View view) {
		// Both static locks are only released or re-enabled here, never acquired in this class, so
		// each is touched only when non-null.
		if (wl != null) {
			wl.release();
		}
		if (kl != null) {
			kl.reenableKeyguard();
		}
		finish();
	}

	public static void killThisPackageIfRunning(final Context context,
			String whatPackage) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// Asks the system to kill the background processes of the named package.
		activityManager.killBackgroundProcesses(whatPackage);
	}

	private void Initilize() {
		mLayout = findViewById(R.id.headLinearLayout);
		btnSave = (Button) findViewById(R.id.btnSave);

		edtContact1 = (EditText) findViewById(R.id.edtContact1);
		edtContact2 = (EditText) findViewById(R.id.edtContact2);
		edtContact3 = (EditText) findViewById(R.id.edtContact3);
		edtContact4 = (EditText) findViewById(R.id.edtContact4);
		edtContact5 = (EditText) findViewById(R.id.edtContact5);
		edtContact6 = (EditText) findViewById(R.id.edtContact6);

		// custom help msg
		edtcustommsg = (EditText) findViewById(R.id.edtcustommsg);
		// getting saved help msg

		SharedPreferences prefs = getSharedPreferences("help",
				MODE_PRIVATE);
		// A blank or whitespace-only saved message falls back to the default text below; otherwise
		// the saved text is shown as stored.
		String custommsgstr = prefs.getString("custommsg", "").trim();
		Log.d("custom msg value from pref", "" + custommsgstr);
		if (custommsgstr.equals("")) {
			edtcustommsg.setText("Help me! My Location");
		} else {
			edtcustommsg.setText("" + custommsgstr);
		}
		hideFooter();
		edtcustommsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The test is for equality, so the alert appears when the text reaches exactly 22
				// characters, for example on typing the 22nd, and the keyboard is then hidden.
				if (edtcustommsg.getText().length() == 22) {
					CommanFunction.AboutBox("Text limit is exceeded.",
							SOSActivity.this);
					hideSoftKeyboard(SOSActivity.this, edtcustommsg);
				}
				Log.e("", "count" + edtcustommsg.getText().length());
			}
		});
	}

	public static void hideSoftKeyboard(Activity activity, EditText view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void BtnClick(View v) {
		if (v.getId() == R.id.btnSave) {
			// Only the first contact is checked; its length must be 10 to 18 characters, so
			// "9876543210" (10) and "+91 98765 43210" (15) pass while a 9-digit entry shows the
			// toast.
			if ("".equalsIgnoreCase(edtContact1.getText().toString()) == false) {
				if (edtContact1.getText().toString().length() >= 10
						&& edtContact1.getText().toString().length() <= 18) {
					ButtonClickstatus = true;
					showSendMessagePermission();
				} else {
					Toast.makeText(SOSActivity.this,
							"Contact should be of 10 digit", 1000).show();
				}
			} else {
				AboutBox("First Contact is Mandatory ",
						SOSActivity.this);
			}

		}
	}

	public static void AboutBox(String message, Context con) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
		alertDialog.setTitle("Error !");
		// A null listener on OK only dismisses the dialog.
		alertDialog.setMessage(message).setPositiveButton("OK", null).show();
	}

	private void ShowHelpDailog(String title) {
		// A new Dialog is built on every call and stored in myDialog so that the close button can
		// dismiss it.
		myDialog = new Dialog(SOSActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.helpdialog);
		Button dialogButton = (Button) myDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) myDialog.findViewById(R.id.txttitle);
		TextView txtdetail = (TextView) myDialog.findViewById(R.id.txtdetail);
		txttitle.setText(title);
		txtdetail.setText(R.string.Help_ME_Helpmsg);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flags are added again on every resume so that this screen can appear over the lock
		// screen, turn the screen on and dismiss the keyguard.
		wind = this.getWindow();
		wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/***** CONFIRMATION DIALOG TO SEND SMS AFTER ADDING CONTACTS */

	public void ConfurmationDialog(final String message,
			final Context applciationContext) {
		// setCancelable(false) forces a Yes or No choice, and both buttons clear listSos and route
		// by "from" in the same way.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle(
						applciationContext.getResources().getString(
								R.string.alert))
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Because the result is combined as sendSMS(...) && sent, every
								// number is still attempted after a failure; if the second of
								// three fails, the third is still sent and the toast reports
								// failure.
								boolean sent = true;
								for (int i = 0; i < listSos.size(); i++) {
									if (!listSos.get(i).getContactNo()
											.equalsIgnoreCase("")) {
										Log.e("sms code call", "sms code call");
										Log.e("number is............", listSos
												.get(i).getContactNo());
										String strNo = listSos.get(i)
												.getContactNo();
										// The text sent is the invite_message_content_string
										// resource, not the custom message the user typed.
										sent = sendSMS(
												strNo,
												applciationContext
														.getResources()
														.getString(
																R.string.invite_message_content_string)) && sent;
									}
								}
								// Shown once the loop ends; sendSMS catches its own exceptions and
								// returns false for them.
								Toast.makeText(SOSActivity.this,
										sent ? "Message sent successfully !" : "Message not sent !",
										Toast.LENGTH_LONG).show();
								listSos.clear();
								// A null "from" leads to SendSmsChoice, "HelpTimer" leads to
								// HelpMeTimerActivityNhood with empty "revertMsg" and "status"
								// extras, and any other value just finishes.
								if (from == null) {
									Intent intentNext = new Intent(
											SOSActivity.this,
											SendSmsChoice.class);
									startActivity(intentNext);
									finish();
								} else if (from
										.equalsIgnoreCase("HelpTimer")) {
									Intent intentNext = new Intent(
											getApplicationContext(),
											HelpMeTimerActivityNhood.class);
									intentNext.putExtra("revertMsg", "");
									intentNext.putExtra("status", "");
									startActivity(intentNext);
									finish();
								} else {
									finish();
								}
								dialog.dismiss();
							}
						});
		builder.setNegativeButton(
				getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						listSos.clear();
						if (from == null) {
							Intent intentNext = new Intent(SOSActivity.this,
									SendSmsChoice.class);
							startActivity(intentNext);
							finish();
						} else if (from.equalsIgnoreCase("HelpTimer")) {
							Intent intentNext = new Intent(
									getApplicationContext(),
									HelpMeTimerActivityNhood.class);
							intentNext.putExtra("revertMsg", "");
							intentNext.putExtra("status", "");
							startActivity(intentNext);
							finish();
						} else {
							finish();
						}
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Sends one text part with a "SMS_SENT" broadcast as the sent intent. That intent is cancelled
	 * as soon as sendTextMessage returns. Returns false when sending throws.
	 */
	public boolean sendSMS(String phoneNumber, String message) {
		String SENT = "SMS_SENT";
		// Request code 0 and flags 0 with the fixed "SMS_SENT" action yield the same broadcast
		// intent on every call.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);
		SmsManager smsManager = SmsManager.getDefault();
		Log.e("phone no in senMSg...", phoneNumber);
		try {
			Log.e("message length and for number", "" + message.length() + ","
					+ phoneNumber);
			smsManager.sendTextMessage(phoneNumber, null, message, sentPI, null);
			Log.e("Message Send To No,AND MSG.........",
					phoneNumber + ":" + message);
			sentPI.cancel();
			// True only means sendTextMessage returned without throwing; no sent or delivery
			// result is awaited.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("exception in senSMS", e.toString());
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(SOSActivity.this);
		inflater.inflate(R.menu.mymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.About:
			intent = new Intent(getApplicationContext(), AboutActivity.class);
			// The "which" extra (1, 0 or 2) tells AboutActivity which content to show.
			intent.putExtra("which", 1);
			startActivity(intent);
			break;

		case R.id.DevlopedBy:
			intent = new Intent(getApplicationContext(), AboutActivity.class);
			intent.putExtra("which", 0);
			startActivity(intent);
			break;

		case android.R.id.home:
			// Same release sequence as btnBackClick, so the toolbar up arrow and the back button
			// leave the screen in the same way.
			if (wl != null) {
				wl.release();
			}
			if (kl != null) {
				kl.reenableKeyguard();
			}
			finish();
			break;

		case R.id.Declimer:
			intent = new Intent(getApplicationContext(), AboutActivity.class);
			intent.putExtra("which", 2);
			startActivity(intent);
			break;

		case R.id.help:
			// There is no break here, so control falls into default, which only breaks; super is
			// called for every item.
			ShowHelpDailog("Help Me!");

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Any change to the save branch here must be mirrored in onRequestPermissionsResult, which
	 * runs the same steps once permission is granted after a request.
	 */
	public void showSendMessagePermission() {

		Log.i(TAG, "Show camera button pressed. Checking permission.");
		if (ActivityCompat.checkSelfPermission(SOSActivity.this,
				Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			// SMS permission has not been granted.
			requestSendSmsPermission();
		}

		else {
			Log.i(TAG,
					"CAMERA permission has already been granted. Displaying camera preview.");
			if (ButtonClickstatus == false) {
				// The flag is false only on the automatic path from onCreate, where contacts
				// already exist, so the screen simply moves on to SendSmsChoice.
				Intent intentNext = new Intent(SOSActivity.this,
						SendSmsChoice.class);
				startActivity(intentNext);
				finish();
				// finish() does not stop this method, so the list is still cleared afterwards.
				listSos.clear();

			} else {

				SosService sos = new SosService(SOSActivity.this);
				// The stored rows are deleted before the six new ones are added, so saving
				// replaces rather than appends; blank fields are stored as empty strings and
				// skipped by the dialog's send loop.
				sos.delet();
				listSos.clear();
				SosDto obj1 = new SosDto();
				obj1.setContactNo(edtContact1.getText().toString());
				listSos.add(obj1);
				SosDto obj2 = new SosDto();
				obj2.setContactNo(edtContact2.getText().toString());
				listSos.add(obj2);
				SosDto obj3 = new SosDto();
				obj3.setContactNo(edtContact3.getText().toString());
				listSos.add(obj3);
				SosDto obj4 = new SosDto();
				obj4.setContactNo(edtContact4.getText().toString());
				listSos.add(obj4);
				SosDto obj5 = new SosDto();
				obj5.setContactNo(edtContact5.getText().toString());
				listSos.add(obj5);
				SosDto obj6 = new SosDto();
				obj6.setContactNo(edtContact6.getText().toString());
				listSos.add(obj6);
				SharedPreferences.Editor editor = getSharedPreferences("help",
						MODE_PRIVATE).edit();
				// commit() writes synchronously, so Initilize finds this message the next time the
				// screen opens.
				editor.putString("custommsg",
						edtcustommsg.getText().toString()).commit();

				for (int i = 0; i < listSos.size(); i++) {
					sos.Add(listSos.get(i));
				}
				ConfurmationDialog(getResources().getString(
						R.string.send_message_conformation_string),
						SOSActivity.this);
			}

		}
	}

	/***
	 * 
	 * Requests the {@link android.Manifest.permission#SEND_SMS} permission. If an
	 * additional rationale should be displayed, the user has to launch the
	 * request from a SnackBar that includes additional information.
	 */
	private void requestSendSmsPermission() {
		// Permission has not been granted and must be requested.
		Log.i(TAG,
				"CAMERA permission has NOT been granted. Requesting permission.");

		// Provide an additional rationale to the user if the permission was not
		// granted
		// and the user would benefit from additional context for the use of the
		// permission.
		// For example if the user has previously denied the permission.
		if (ActivityCompat.shouldShowRequestPermissionRationale(
				SOSActivity.this, Manifest.permission.SEND_SMS)) {
			Log.i(TAG,
					"Displaying camera permission rationale to provide additional context.");
			// LENGTH_INDEFINITE keeps the rationale on screen until OK is tapped, which makes the
			// same request as the else branch; the answer arrives in onRequestPermissionsResult
			// under REQUEST_SEND_SMS.
			Snackbar.make(mLayout, R.string.permission_send_rationale,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							ActivityCompat.requestPermissions(
									SOSActivity.this,
									new String[] { Manifest.permission.SEND_SMS },
									REQUEST_SEND_SMS);
						}
					}).show();

		} else {

			// SMS permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(SOSActivity.this,
					new String[] { Manifest.permission.SEND_SMS },
					REQUEST_SEND_SMS);

		}
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		// Only request code 0 is handled here; any other code goes to the superclass.
		if (requestCode == REQUEST_SEND_SMS) {
			Log.i(TAG, "Received response for Camera permission request.");

			// Check if the only required permission has been granted
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// SMS permission has been granted, contacts can be saved
				Log.i(TAG,
						"CAMERA permission has now been granted. Showing preview.");
				Snackbar.make(mLayout, R.string.permision_available_send_sms,
						Snackbar.LENGTH_SHORT).show();

				// Same branching as in showSendMessagePermission, using the flag that was set
				// before the request was made.
				if (ButtonClickstatus == false) {
					Intent intentNext = new Intent(SOSActivity.this,
							SendSmsChoice.class);
					startActivity(intentNext);
					finish();
					listSos.clear();

				} else {

					SosService sos = new SosService(SOSActivity.this);
					sos.delet();
					listSos.clear();
					SosDto obj1 = new SosDto();
					obj1.setContactNo(edtContact1.getText().toString());
					listSos.add(obj1);
					SosDto obj2 = new SosDto();
					obj2.setContactNo(edtContact2.getText().toString());
					listSos.add(obj2);
					SosDto obj3 = new SosDto();
					obj3.setContactNo(edtContact3.getText().toString());
					listSos.add(obj3);
					SosDto obj4 = new SosDto();
					obj4.setContactNo(edtContact4.getText().toString());
					listSos.add(obj4);
					SosDto obj5 = new SosDto();
					obj5.setContactNo(edtContact5.getText().toString());
					listSos.add(obj5);
					SosDto obj6 = new SosDto();
					obj6.setContactNo(edtContact6.getText().toString());
					listSos.add(obj6);
					SharedPreferences.Editor editor = getSharedPreferences(
							"help", MODE_PRIVATE).edit();
					editor.putString("custommsg",
							edtcustommsg.getText().toString()).commit();

					for (int i = 0; i < listSos.size(); i++) {
						sos.Add(listSos.get(i));
					}
					ConfurmationDialog(getResources().getString(
							R.string.send_message_conformation_string),
							SOSActivity.this);
				}

			} else {
				Log.i(TAG, "CAMERA permission was NOT granted.");
				// On denial nothing is saved or sent and the user stays on this screen.
				Snackbar.make(mLayout, R.string.permissions_not_granted,
						Snackbar.LENGTH_SHORT).show();

			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

}
