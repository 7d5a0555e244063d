package com.info.neighbourhoodfirst;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/** Tells the user the survey is saved; closing it closes the survey screen. */
public class SaveSurveyDialog extends Dialog {

	public SaveSurveyDialog(final Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.save_survey_dialog);
		setCancelable(false);
		Button btnOk = (Button) findViewById(R.id.btnSurveyOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});
	}
}
