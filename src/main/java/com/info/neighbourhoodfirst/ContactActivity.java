/*
 * Lists every phone number from the contacts through ContactAdapter, and on Invite reads the
 * chosen contacts back from ChangeCityStateFunction instead of from the list, so only what is
 * stored there counts as chosen. Sending needs the SEND_SMS permission: when it is missing,
 * invite() asks for it and returns, and onRequestPermissionsResult calls invite() again once it is
 * granted. After the texts go out, the stored choice is deleted and the activity finishes with
 * RESULT_OK.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.adapter.ContactAdapter;
import com.info.dto.Contact_DTO;

import java.util.ArrayList;

/**
 * The phone's contacts, to invite to a close group (extra groupkey): ticked contacts are kept in
 * table_contact_for_sms; "Invite" texts each of them the group key, then clears the table.
 */
public class ContactActivity extends AppCompatActivity {

	/**
	 * Request code that ties the SMS permission answer in onRequestPermissionsResult back to
	 * invite().
	 */
	public static final int REQUEST_SEND_SMS = 3;
	String groupKey;
	ChangeCityStateFunction changeCityStateFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText("Invite Members");

		// Read once here; invite() formats it into the close_group_invite_sms text that every
		// chosen contact receives.
		groupKey = getIntent().getStringExtra("groupkey");
		changeCityStateFunction = new ChangeCityStateFunction(this);
		ListView lstContacts = (ListView) findViewById(R.id.lstContacts);
		lstContacts.setAdapter(new ContactAdapter(this, readContacts()));
		// A tap anywhere on a row toggles that row's checkbox, so the row and its box behave
		// alike.
		lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CheckBox) view.findViewById(R.id.myCheckBox)).toggle();
			}
		});
		findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
	}

	/** Name and number of every phone number in the contacts, by name. */
	private ArrayList<Contact_DTO> readContacts() {
		ArrayList<Contact_DTO> contacts = new ArrayList<Contact_DTO>();
		// Each Phone row is one number, so a contact with two numbers appears twice; rows are
		// sorted by display name, ascending.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		// The query can return null; the list then stays empty and nothing is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact_DTO contact = new Contact_DTO();
				// Column indexes follow the projection: 0 is the display name, 1 the number.
				contact.setName(cursor.getString(0));
				contact.setNumber(cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		return contacts;
	}

	private void invite() {
		ArrayList<Contact_DTO> chosen = changeCityStateFunction.getAllContact();
		// With nothing chosen, only a toast is shown and the permission is not asked for.
		if (chosen.isEmpty()) {
			Toast.makeText(this, "Please Select Contact!", 1000).show();
			return;
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			// The sending is deferred: onRequestPermissionsResult calls invite() again once the
			// user answers.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
			return;
		}
		// One message text is built and sent unchanged to every chosen contact.
		String message = getString(R.string.close_group_invite_sms, groupKey);
		for (Contact_DTO contact : chosen) {
			// Each send has its own try, so a failing number is only logged and the loop goes on
			// to the rest.
			try {
				SmsManager.getDefault().sendTextMessage(contact.getNumber(), null, message, null, null);
			} catch (Exception e) {
				Log.e("invite sms", e.toString());
			}
		}
		// The stored choice is cleared after the loop whether or not every send succeeded.
		changeCityStateFunction.deleteAllContactForSMS();
		Toast.makeText(this, "Invitation Sent!", 1000).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Answers to other request codes go to the superclass.
		if (requestCode != REQUEST_SEND_SMS) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			invite();
		} else {
			Toast.makeText(this, R.string.permissions_not_granted, 1000).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity; the superclass result is still returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
