/*
 * Shows a complaint number passed in by the starting intent and lets the user share it or close
 * the screen. onCreate reads the number before initialize, so the text view and the share action
 * both have it. A single OnButtonClick listener class serves both views: the OK button finishes
 * the activity and the number text opens a share chooser.
 */
package com.info.neighbourhoodfirst;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ShowComplaintNumber extends DashBoard {
	Button btnok;
	TextView txtcomplaintNumber;
    Toolbar mToolbar;
    String complaintNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.showcomplaintnumber);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.complaintNumber));


		// The intent must carry extras containing complaintNumber, because getExtras() returns
		// null when the intent has no extras.
		complaintNumber = getIntent().getExtras().getString("complaintNumber");

		initialize();
		TimerMethod();
	}

	public void initialize() {
		btnok = (Button) findViewById(R.id.btnok);
		btnok.setOnClickListener(new OnButtonClick());
		txtcomplaintNumber = (TextView) findViewById(R.id.txttripKey);
		txtcomplaintNumber.setOnClickListener(new OnButtonClick());
		// The text goes through Html.fromHtml, so any markup in the number is rendered rather than
		// shown literally.
		txtcomplaintNumber.setText(Html.fromHtml("Complaint Number -:"
                + complaintNumber));
	}
	/**
	 * Share the complaint number through another app.
	 * */
	private void sharecomplaintNumber(String number) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Complaint Number");
		// For number 1234 the shared text is "Hello , " followed by two newlines and then "Your
		// Complaint Number is 1234".
		String complaintMessage = "Hello , \n\n"
				+ "Your Complaint Number is " + number;


		sharingIntent.putExtra(Intent.EXTRA_TEXT, complaintMessage);


		// startActivity can throw ActivityNotFoundException; any exception here is only logged.
		try {

			startActivity(Intent.createChooser(sharingIntent, "Share Complaint Number"));
		} catch (Exception e) {
			Log.e("Exception in share",e.toString());
		}
	}
    public void btnBackClick(View v){
        finish();
    }

	class OnButtonClick implements OnClickListener {

		@Override
		public void onClick(View arg) {

			// Dispatch is by view id, so each view can safely use its own OnButtonClick instance.
			if (arg.getId() == R.id.btnok) {

				finish();

			}

			if (arg.getId() == R.id.txttripKey) {

				sharecomplaintNumber(complaintNumber);

			}

		}

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
