/*
 * Lists the close groups from the LeaveGroupDataWrapper extra and lets the user leave one. Tapping
 * a row asks for confirmation; if the device is online, a LeaveGroupAsyncTask calls leaveGroup off
 * the UI thread for that row's position. leaveGroup posts a SOAP request and returns the server's
 * Result text. onPostExecute decides the outcome by substring: on success or "already left" it
 * removes the row from both parallel lists and closes the screen once none remain.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.ParameterUtil;
import com.info.dto.LeaveGroupDTO;
import com.info.dto.LeaveGroupDataWrapper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The close groups I joined (from the close-group settings); tapping one and confirming leaves it:
 * the join request sent again with AcceptanceStatus "No".
 */
public class LeaveGroupListInSettingActivity extends DashBoard {

	private final String NAMESPACE = "http://n.groupservice.example/";
	private final String URL = "http://n.groupservice.example/GroupService.asmx?WSDL";
	private final String METHOD_NAME = "InsertMembersMultipleCloseGroup";

	/**
	 * leaveGroups and groupNames stay index-aligned: both are filled in the same loop and both
	 * lose the same position on success, so a list row index always names its DTO.
	 */
	ArrayList<LeaveGroupDTO> leaveGroups;
	ArrayList<String> groupNames = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	ProgressDialog pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leave_group_list);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText("Leave Group");

		// The extra must be present, because it is cast and read with no null check.
		leaveGroups = ((LeaveGroupDataWrapper) getIntent().getSerializableExtra("MemberDataWrapper")).getLeaveGroups();
		for (LeaveGroupDTO group : leaveGroups) {
			groupNames.add(group.getGroupName());
		}
		// The adapter is backed directly by groupNames, so removing from that list and calling
		// notifyDataSetChanged refreshes the rows.
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, groupNames);
		ListView lstLeaveGroups = (ListView) findViewById(R.id.lstLeaveGroups);
		lstLeaveGroups.setAdapter(adapter);
		lstLeaveGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(LeaveGroupListInSettingActivity.this)
						.setTitle(getResources().getString(R.string.alert))
						.setMessage("Are you Sure you want to leave " + groupNames.get(position) + " ?")
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (haveInternet(LeaveGroupListInSettingActivity.this)) {
									// The tapped position is captured in the task, so the request
									// and the later removal act on that row.
									new LeaveGroupAsyncTask(position).execute("");
								} else {
									Toast.makeText(LeaveGroupListInSettingActivity.this, "Internet Connection Required!", 1000).show();
								}
							}
						}).setNegativeButton("Cancel", null).show();
			}
		});
	}

	/** Sends the leave request for one group and returns the Result text, or "fail". */
	public String leaveGroup(LeaveGroupDTO group) {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Each pair is a SOAP property name and value. AcceptanceStatus "No" turns the join
		// request into a leave, while the location, nickname and setting fields are sent as empty
		// strings.
		String[][] values = {{ParameterUtil.ImeiNo, getIMEINo(this)}, {ParameterUtil.GroupName, group.getGroupName()},
				{ParameterUtil.AdminGenerateKey, group.getGenerateKey()}, {ParameterUtil.Lat, ""}, {ParameterUtil.Lng, ""},
				{ParameterUtil.AcceptanceStatus, "No"}, {ParameterUtil.NickName, ""}, {ParameterUtil.OnOffSetting, ""},
				{ParameterUtil.LocationType, ""}};
		for (String[] value : values) {
			PropertyInfo property = new PropertyInfo();
			property.setName(value[0]);
			property.setValue(value[1]);
			request.addProperty(property);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The dotNet flag makes ksoap2 encode the request the way a .NET ASMX service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			// This is a blocking network call, which is why leaveGroup is called only from
			// doInBackground. The SOAPAction is the namespace followed by the method name.
			new HttpTransportSE(URL).call(NAMESPACE + METHOD_NAME, envelope);
			// The response is expected to be a primitive holding JSON text, and its "Result" field
			// is returned as is.
			return new JSONObject(((SoapPrimitive) envelope.getResponse()).toString()).getString("Result");
		} catch (Exception e) {
			Log.e("leave group", e.toString());
			// Any failure (network error, a non-primitive response, bad JSON or a missing Result)
			// ends up here as "fail".
			return "fail";
		}
	}

	class LeaveGroupAsyncTask extends AsyncTask<String, String, String> {
		final int position;

		LeaveGroupAsyncTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			// pg is replaced for each task and dismissed in that task's onPostExecute.
			pg = new ProgressDialog(LeaveGroupListInSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return leaveGroup(leaveGroups.get(position));
		}

		@Override
		protected void onPostExecute(String result) {
			pg.dismiss();
			// Matching is by substring, so for example a Result containing "AllReady Left" shows
			// the already-left toast and still removes the row.
			if (result.contains("Successfully Removed") || result.contains("AllReady Left")) {
				Toast.makeText(LeaveGroupListInSettingActivity.this, result.contains("AllReady Left")
						? "You Already Left Group !" : "Your Successfully Removed from Group !", 1000).show();
				// The same position is removed from both lists to keep them aligned.
				leaveGroups.remove(position);
				groupNames.remove(position);
				adapter.notifyDataSetChanged();
				// Leaving the last listed group closes the screen, since nothing is left to show.
				if (groupNames.isEmpty()) {
					finish();
				}
			} else if (result.contains("Fail")) {
				Toast.makeText(LeaveGroupListInSettingActivity.this, "Invalid Key !", 1000).show();
			} else {
				Toast.makeText(LeaveGroupListInSettingActivity.this, "Please Try Later", 1000).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
