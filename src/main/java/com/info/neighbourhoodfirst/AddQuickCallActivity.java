/*
 * Edits the six quick-call numbers that QuickCallService stores. onCreate fills six fields from
 * the saved list. Each contact button starts a phone picker with a request code from 1 to 6, and
 * onActivityResult reads the picked number and writes it into the field that code names. Saving
 * checks the first field, deletes all stored entries and adds one SosDto per field, blank fields
 * included, then leaves the screen.
 */
package com.info.neighbourhoodfirst;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dto.SosDto;
import com.info.service.QuickCallService;

import java.util.ArrayList;

public class AddQuickCallActivity extends DashBoard {

	/**
	 * One field per slot, in save order; only the first slot is required.
	 */
	EditText edtContact1, edtContact2, edtContact3, edtContact4, edtContact5,
			edtContact6;
	/**
	 * Request codes map picker results back to fields, so each must stay distinct and match a case
	 * in setSelectedNumber.
	 */
	public final static int PICK_CONTACT1 = 1;
	public final static int PICK_CONTACT2 = 2;
	public final static int PICK_CONTACT3 = 3;
	public final static int PICK_CONTACT4 = 4;
	public final static int PICK_CONTACT5 = 5;
	public final static int PICK_CONTACT6 = 6;

	Button btnSave;

	public static PowerManager.WakeLock wl;
	PowerManager pm;
	public static KeyguardManager.KeyguardLock kl;
	KeyguardManager km;
	public static String where;

	ArrayList<SosDto> listSos = new ArrayList<SosDto>();
	Dialog myDialog;
	String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_quick_call);

		TimerMethod();
		Initilize();
		listSos = new QuickCallService(this).getList();
		try {
			// Without extras, getExtras returns null; the resulting NullPointerException is caught
			// and from stays null.
			Bundle b = getIntent().getExtras();
			from = b.getString("from");
		} catch (Exception e) {
		}

		// Reads six entries whenever any exist; the save path always writes all six, blanks
		// included, so a saved list holds indices 0 to 5.
		if (listSos.size() > 0) {
			edtContact1.setText(listSos.get(0).getContactNo());
			edtContact2.setText(listSos.get(1).getContactNo());
			edtContact3.setText(listSos.get(2).getContactNo());
			edtContact4.setText(listSos.get(3).getContactNo());
			edtContact5.setText(listSos.get(4).getContactNo());
			edtContact6.setText(listSos.get(5).getContactNo());
			// Emptied so that a later save starts from no entries.
			listSos.clear();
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

	public void pickContact(int requestCode) {
		Intent contactPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Asks for a phone-number entry, so the returned URI points to a phone data row that has
		// NUMBER and TYPE columns.
		contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		startActivityForResult(contactPickerIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns null data and changes nothing.
		if (data != null) {
			Uri uri = data.getData();

			if (uri != null) {
				Cursor c = null;
				try {
					c = getContentResolver().query(uri, new String[] {
							ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE }, null, null, null);

					// Column 0 is NUMBER, following the projection's order, and only the first row
					// is used.
					if (c != null && c.moveToFirst()) {
						String number = c.getString(0);
						int type = c.getInt(1);
						setSelectedNumber(requestCode, number);
					}
				} finally {
					// Closed in finally so the cursor is released even if filling the field
					// throws.
					if (c != null) {
						c.close();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setSelectedNumber(int requestCode, String number) {
		// Request codes not listed here fall through and set nothing.
		switch (requestCode) {
		case PICK_CONTACT1:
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

	public void btnBackClick(View v) {
		// Releases the static wake lock and re-enables the keyguard only when they are non-null,
		// then finishes.
		if (wl != null) {
			wl.release();

		}
		if (kl != null) {
			kl.reenableKeyguard();

		}
		finish();
	}

	// Kills the background processes of the given package
	public static void killThisPackageIfRunning(final Context context,
			String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}

	private void Initilize() {
		btnSave = (Button) findViewById(R.id.btnSave);
		edtContact1 = (EditText) findViewById(R.id.edtContact1);
		edtContact2 = (EditText) findViewById(R.id.edtContact2);
		edtContact3 = (EditText) findViewById(R.id.edtContact3);
		edtContact4 = (EditText) findViewById(R.id.edtContact4);
		edtContact5 = (EditText) findViewById(R.id.edtContact5);
		edtContact6 = (EditText) findViewById(R.id.edtContact6);

		hideFooter();
	}

	public void BtnClick(View v) {
		if (v.getId() == R.id.btnSave) {
			// Checks only the first field. An empty field shows an alert, and a length outside 10
			// to 15 characters shows a toast, so a 9-character entry is rejected. The other fields
			// are saved unchecked.
			if ("".equalsIgnoreCase(edtContact1.getText().toString())) {
				AboutBox("First Contact is Mandatory ", this);
			} else if (edtContact1.getText().toString().length() < 10
					|| edtContact1.getText().toString().length() > 15) {
				Toast.makeText(this, "Contact should be of 10 digit", 1000)
						.show();
			} else {
				QuickCallService qs = new QuickCallService(this);
				// Old entries are removed first so the six adds replace the stored numbers rather
				// than append to them.
				qs.delet();
				SosDto s1 = new SosDto();
				s1.setContactNo(edtContact1.getText().toString());
				listSos.add(s1);
				SosDto s2 = new SosDto();
				s2.setContactNo(edtContact2.getText().toString());
				listSos.add(s2);
				SosDto s3 = new SosDto();
				s3.setContactNo(edtContact3.getText().toString());
				listSos.add(s3);
				SosDto s4 = new SosDto();
				s4.setContactNo(edtContact4.getText().toString());
				listSos.add(s4);
				SosDto s5 = new SosDto();
				s5.setContactNo(edtContact5.getText().toString());
				listSos.add(s5);
				SosDto s6 = new SosDto();
				s6.setContactNo(edtContact6.getText().toString());
				listSos.add(s6);

				for (int i = 0; i < listSos.size(); i++)
					qs.Add(listSos.get(i));
				listSos.clear();
				// Leaves after saving; QuickCallsFragment.onResume reloads the list on return.
				onBackPressed();
			}

		}
	}

	public static void AboutBox(String msg, Context con) {
		AlertDialog.Builder about = new AlertDialog.Builder(con);
		// A null listener means OK only dismisses the dialog.
		about.setTitle("Error !").setMessage(msg).setPositiveButton("OK", null)
				.show();
	}

	private void ShowHelpDailog(String title) {
		// Builds an untitled dialog from the help layout with the given title and fixed help text;
		// its close button dismisses it.
		myDialog = new Dialog(AddQuickCallActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		myDialog.setContentView(R.layout.helpdialog);
		Button btnclose = (Button) myDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) myDialog.findViewById(R.id.txttitle);
		TextView txtmsg = (TextView) myDialog.findViewById(R.id.txtdetail);
		txttitle.setText(title);
		txtmsg.setText(R.string.Help_ME_Helpmsg);
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
