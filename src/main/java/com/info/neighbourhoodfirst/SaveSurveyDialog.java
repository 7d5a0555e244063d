package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.content.Context;

// Placeholder so the tree compiles; the real dialog comes with its own issue.
public class SaveSurveyDialog extends Dialog {

	public SaveSurveyDialog(Context context) {
		super(context);
	}
}
