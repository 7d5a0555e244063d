/*
 * Runs one survey audit screen. A background task posts the audit id to the survey service, and
 * the JSON reply is parsed into QuestionsDto objects. Each question then gets its own page in a
 * ViewFlipper, with an input widget that writes edits straight back into questionList at that
 * question's index. Next and Previous flip between pages. Save runs checkValidation, then a second
 * background task posts every answer plus the findings as JSON. On success it clears the
 * assigned-survey preferences and opens SaveSurveyDialog.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.info.comman.SharedPreference;
import com.info.dto.FindingDto;
import com.info.dto.QuestionsDto;
import com.info.dto.SurveyDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BeginSurveyActivity extends DashBoard {
	/**
	 * Back, next and save buttons bound in initialize; their labels are read back in OnButtonClick
	 * to decide between navigating and closing.
	 */
	Button btnnext, btnsubmit, btnprivious;
	Dialog myDialog;
	int duration = 150;
	LinearLayout findingsLayout;
	/**
	 * Parsed questions in server order; position i here is also child i of viewFlipper, because
	 * prepareQuestions adds pages in the same order. A question whose type is not in
	 * questionstypes gets no page.
	 */
	ArrayList<QuestionsDto> questionList;
	ViewFlipper viewFlipper;
	/**
	 * Progress dialog shared by both background tasks; each onPreExecute replaces it and each
	 * onPostExecute dismisses it and sets it to null.
	 */
	ProgressDialog pg;
	ImageButton btnsettings;
	String status = "";
	int listindex = 0;
	int selectedIndex;
	Toolbar mToolbar;

	Context con;

	/**
	 * Survey passed in the launching intent; only stored here.
	 */
	SurveyDto auditDto;
	Dialog helpDialog;
	LinearLayout save_done_layout;
	/**
	 * Audit id read from SharedPreference in onCreate and sent with both the question request and
	 * the submission.
	 */
	String surveyAuditId = "";
	String type = "";

	/**
	 * Lookup table whose positions are the type codes used by setQuestions and checkValidation, so
	 * the order of entries must not change.
	 */
	ArrayList<String> questionstypes;
	/**
	 * Page under construction; every create* and setQuestion* helper adds its views to whichever
	 * layout this field holds at the time of the call.
	 */
	LinearLayout mainLayout;
	/**
	 * Runs on the main thread. Message 0 builds the question pages after parsing; message 1 shows
	 * the result dialog.
	 */
	Handler updateUIHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				prepareQuestions();
				break;
			case 1:
				showResultDialog();
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Result string taken from the submit reply by parseResponse; it stays null until a reply
	 * parses.
	 */
	String resultscore;
	ArrayList<FindingDto> findinglist;

	/**
	 * Requesting FEATURE_NO_TITLE has to happen before setContentView, or the window feature
	 * request is rejected. The question task is started before initialize creates questionList and
	 * the views. That works because onPostExecute is delivered on the main thread, which cannot
	 * run it until onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.begin_survey);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		surveyAuditId = SharedPreference.getSharedPrefer(
				getApplicationContext(),
				SharedPreference.ASSIGNED_SURVEY_AUDIT_ID);
		Log.e("audit id", "audit id : " + surveyAuditId);
		auditDto = (SurveyDto) getIntent().getSerializableExtra("auditDto");

		findinglist = new ArrayList<FindingDto>();
		new QuestionsListAsyncTask().execute("");
		setQuestionType();
		con = BeginSurveyActivity.this;

		hideFooter();

		TimerMethod();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"logindata", MODE_APPEND);
		String townName = sharedPreferences.getString("towncityalias", "0");
		TextView bTitle = (TextView) mToolbar
				.findViewById(R.id.toolbar_title);
		bTitle.setText(townName);
		initialize();

	}

	/**
	 * The position of each string is its type code: textbox 0, textarea 1, radio 2, checkbox 3,
	 * dropdown 4, none 5. Server types are matched after removing spaces and lower-casing, so
	 * "Drop Down" maps to 4.
	 */
	public void setQuestionType() {
		questionstypes = new ArrayList<String>();

		// add sequence as per the question type
		questionstypes.add("textbox");
		questionstypes.add("textarea");
		questionstypes.add("radio");
		questionstypes.add("checkbox");
		questionstypes.add("dropdown");
		questionstypes.add("none");
	}

	/**
	 * Creates the empty questionList and wires all three buttons to one shared click handler. Must
	 * run before parseJasonOject fills the list.
	 */
	public void initialize() {

		questionList = new ArrayList<QuestionsDto>();

		btnsubmit = (Button) findViewById(R.id.btnsave);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnprivious = (Button) findViewById(R.id.btnprivious);
		btnnext.setOnClickListener(new OnButtonClick());
		btnprivious.setOnClickListener(new OnButtonClick());

		save_done_layout = (LinearLayout) findViewById(R.id.save_done_layout);
		findingsLayout = (LinearLayout) findViewById(R.id.findingsLayout);

		btnsubmit.setOnClickListener(new OnButtonClick());

		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

	}

	/**
	 * Expects an object with "qList", "status" and "type". When status is "In Progress", each
	 * question's saved value and rating are restored; otherwise dropdowns get the placeholder
	 * answer "sele". When the fetch failed, the response is "0", which is not a JSON object, so
	 * the catch shows a toast and closes the screen.
	 */
	public void parseJasonOject(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);

			JSONArray jsonArray = jsonObject.getJSONArray("qList");
			String questionStatus = jsonObject.getString("status");

			type = jsonObject.getString("type");

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				QuestionsDto question = new QuestionsDto();

				question.setQuestionId(jsonObject.getInt("id"));
				question.setType(jsonObject.getString("type"));
				question.setTitle(jsonObject.getString("title"));
				question.setWeight(jsonObject.getDouble("wg"));
				question.setGroupName(jsonObject.getString("GroupName"));
				question.setYesNo(jsonObject.getBoolean("IsYesNo"));

				String lables = jsonObject.getString("lables");
				question.setLablesString(lables);
				// Labels come as one comma-separated string, so "Good,Fair,Poor" becomes three
				// options.
				question.setLables(lables.split(","));

				if (questionStatus.equals("In Progress")) {
					question.setSelectedAnswer(jsonObject.getString("value"));
					question.setRating(jsonObject.getInt("rating"));
				} else {
					if (question.getType().toLowerCase().replace(" ", "")
							.equals("dropdown")) {
						question.setSelectedAnswer("sele");
					}
				}
				question.setStatus(questionStatus);

				questionList.add(question);
			}
			// Page building is handed to the handler as message 0 rather than done inline.
			updateUIHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("Exception in parserjasonobj", e.toString());
			Toast.makeText(getApplicationContext(), "Please Try Later!",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Builds one full-screen vertical page per question, in list order, and passes its index so
	 * widgets can write back to the right entry.
	 */
	public void prepareQuestions() {

		for (int i = 0; i < questionList.size(); i++) {

			mainLayout = new LinearLayout(BeginSurveyActivity.this);
			mainLayout
					.setBackgroundColor(getResources().getColor(R.color.titlebackgroundcolor));

			mainLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLayout.setWeightSum(6);
			mainLayout.setLayoutParams(layoutParams);
			mainLayout.setPadding(12, 50, 12, 25);
			QuestionsDto questionDto = questionList.get(i);

			// Returns -1 for an unknown type, which matches no case in setQuestions, so that
			// question adds no page.
			int questionTypeIndex = questionstypes.indexOf(questionDto.getType()
					.replace(" ", "").toLowerCase());
			setQuestions(questionTypeIndex, questionDto, i);
		}
	}

	/**
	 * Dispatches on the questionstypes code. Code 5 ("none") becomes a Yes/No/N/A radio group when
	 * isYesNo is set, and a 1–10 slider otherwise.
	 */
	public void setQuestions(int questionTypeIndex, QuestionsDto questionDto,
			int i) {

		switch (questionTypeIndex) {

		case 0:
			createTextField(questionDto, i);
			viewFlipper.addView(mainLayout);
			break;
		case 1:
			createTextArea(questionDto, i);
			viewFlipper.addView(mainLayout);
			break;
		case 2:
			createSingleChoice(questionDto, i);
			viewFlipper.addView(mainLayout);
			break;
		case 3:
			createCheckBox(questionDto, i);
			viewFlipper.addView(mainLayout);
			break;
		case 4:
			createDropDown(questionDto, i);
			viewFlipper.addView(mainLayout);
			break;
		case 5:
			if (questionDto.isYesNo()) {

				createYesNoSingleChoice(questionDto, i);
				viewFlipper.addView(mainLayout);

			} else {
				createRating(questionDto, i);
				viewFlipper.addView(mainLayout);
			}
		default:
			break;
		}

	}

	/**
	 * Multi-select answers are stored as the checked labels joined with ':'. The stored string is
	 * split on ':' to restore ticks, and its non-empty parts seed checkedanswer so earlier picks
	 * survive new clicks. IDs 20000+i repeat on every checkbox page.
	 */
	public void createCheckBox(QuestionsDto question, final int listindex) {

		final ArrayList<String> checkedanswer;
		checkedanswer = new ArrayList<String>();
		String[] lablearray = question.getLables();

		setQuestionGroup(question.getGroupName(), listindex);
		setQuestionTitle(question.getTitle());

		String anser = question.getSelectedAnswer();
		String[] a = anser.split(":");
		ArrayList<String> answerarray = new ArrayList<String>(a.length);
		for (String ss : a) {
			answerarray.add(ss);
			if (ss.length() > 0) {
				checkedanswer.add(ss);
			}
		}

		for (int i = 0; i < lablearray.length; i++) {
			CheckBox checkbox = new CheckBox(this);
			checkbox.setTag(i);

			checkbox.setText(lablearray[i]);
			checkbox.setId(20000 + i);
			int chkTextColorId = Color.parseColor("#000000");
			checkbox.setTextColor(chkTextColorId);
			checkbox.setChecked(false);
			if (answerarray.contains(lablearray[i])) {
				checkbox.setChecked(true);
			}
			// Converts 10 dp to pixels with rounding; at density 2.0 this is (int)(20 + 0.5) = 20
			// px of extra left padding.
			final float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (10 * scale + 0.5f);
			checkbox.setPadding(checkbox.getPaddingLeft() + pixels,
					checkbox.getPaddingTop(), checkbox.getPaddingRight(),
					checkbox.getPaddingBottom());

			LinearLayout.LayoutParams cbp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			cbp.topMargin = (int) scale;
			cbp.setMargins(0, 10, 0, 0);

			checkbox.setLayoutParams(cbp);

			checkbox.setButtonDrawable(R.drawable.checkboxstyle);

			checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {
						numChecked++;
						answer += buttonView.getText().toString();
						Log.e("checked anserw", buttonView.getText()
								.toString());
						checkedanswer.add(buttonView.getText().toString());
					} else {
						Log.e("remove anserw", buttonView.getText().toString());
						checkedanswer.remove(buttonView.getText().toString());
						numChecked--;
					}
					// join the checked answers with ':'
					String ans = "";
					for (int i = 0; i < checkedanswer.size(); i++) {
						ans = ans + checkedanswer.get(i) + ":";
						if (i == checkedanswer.size() - 1) {
							ans = ans.substring(0, ans.length() - 1);
						}
						Log.e("ans", "" + ans);
					}

					// With nothing checked the stored answer becomes null, not an empty string;
					// checkValidation later turns it back into "".
					if (ans.equals("")) {
						ans = null;
					}

					questionList.get(listindex).setSelectedAnswer(ans);

				}
			});

			mainLayout.addView(checkbox);

		}

	}

	/**
	 * Single choice: a button is pre-checked when its label appears among the ':'-separated parts
	 * of the stored answer. The checked label becomes the answer. IDs 10000+i are reused across
	 * pages, each page having its own RadioGroup.
	 */
	public void createSingleChoice(QuestionsDto questionDto,
			final int listindex) {

		String[] lable = questionDto.getLables();

		String anser = questionDto.getSelectedAnswer();
		String[] a = anser.split(":");
		ArrayList<String> answerarray = new ArrayList<String>(a.length);
		for (String ss : a) {
			answerarray.add(ss);
		}

		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		RadioGroup radiogroup = new RadioGroup(getApplicationContext());
		for (int i = 0; i < lable.length; i++) {

			RadioButton radioButton = new RadioButton(BeginSurveyActivity.this);
			radioButton.setTag(i);
			radioButton.setText(lable[i].toString());
			radioButton.setChecked(false);
			radioButton.setId(10000 + i);
			int chkTextColorId = Color.parseColor("#000000");
			radioButton.setTextColor(chkTextColorId);
			if (answerarray.contains(lable[i])) {
				radioButton.setChecked(true);
			}

			final float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (10 * scale + 0.5f);
			radioButton.setPadding(radioButton.getPaddingLeft() + pixels,
					radioButton.getPaddingTop(),
					radioButton.getPaddingRight(),
					radioButton.getPaddingBottom());

			RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutparams.topMargin = (int) scale;

			radioButton.setLayoutParams(layoutparams);

			radioButton
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// Inside a RadioGroup, checking one button unchecks the previous one,
							// so this listener fires twice per change. Only the checked call
							// writes the answer.
							if (isChecked) {
								numChecked++;
								Log.e("checked anserw", buttonView.getText()
										.toString());

								questionList
										.get(listindex)
										.setSelectedAnswer(
												buttonView.getText().toString());
							} else {
								Log.e("remove anserw", buttonView.getText()
										.toString());
								numChecked--;
							}
						}
					});

			radiogroup.addView(radioButton);
		}
		mainLayout.addView(radiogroup);

	}

	/**
	 * Fixed Yes/No/N/A group for "none" questions flagged yes/no. Along with the text answer it
	 * sets a rating, which checkValidation does not require for this kind of question.
	 */
	public void createYesNoSingleChoice(QuestionsDto questionDto,
			final int listindex) {

		String[] lable = { "Yes", "No", "N/A" };
		String anser = questionDto.getSelectedAnswer();
		String[] a = anser.split(":");
		ArrayList<String> answerarray = new ArrayList<String>(a.length);
		for (String ss : a) {
			answerarray.add(ss);
		}

		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		RadioGroup radiogroup = new RadioGroup(getApplicationContext());
		for (int i = 0; i < lable.length; i++) {

			RadioButton radioButton = new RadioButton(BeginSurveyActivity.this);
			radioButton.setTag(i);

			radioButton.setText(lable[i].toString());
			radioButton.setChecked(false);
			radioButton.setId(10000 + i);

			int chkTextColorId = Color.parseColor("#000000");
			radioButton.setTextColor(chkTextColorId);
			if (answerarray.contains(lable[i])) {
				radioButton.setChecked(true);
			}
			final float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (10 * scale + 0.5f);
			radioButton.setPadding(radioButton.getPaddingLeft() + pixels,
					radioButton.getPaddingTop(),
					radioButton.getPaddingRight(),
					radioButton.getPaddingBottom());
			RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutparams.topMargin = (int) scale;
			radioButton.setLayoutParams(layoutparams);
			radioButton
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {
								numChecked++;
								Log.e("checked answer", buttonView.getText()
										.toString());

								questionList
										.get(listindex)
										.setSelectedAnswer(
												buttonView.getText().toString());

								questionList
										.get(listindex)
										.setSelectedAnswer(
												buttonView.getText().toString());
								// Yes and N/A rate 10, No rates 1
								String answer = buttonView.getText().toString();
								// The three ternaries run in sequence. For "No" the first gives 0,
								// the second 1, and the third keeps 1; "Yes" and "N/A" both end at
								// 10.
								int rateAnswer = 0;
								rateAnswer = answer.equals("Yes") ? 10 : 0;
								rateAnswer = answer.equals("No") ? 1 : rateAnswer;
								rateAnswer = answer.equals("N/A") ? 10
										: rateAnswer;

								questionList.get(listindex)
										.setRating(rateAnswer);

							} else {
								Log.e("remove answer", buttonView.getText()
										.toString());
								numChecked--;
							}
						}
					});

			radiogroup.addView(radioButton);
		}
		mainLayout.addView(radiogroup);

	}

	/**
	 * Single-line text box seeded with the stored answer. Each keystroke replaces the stored
	 * answer with the full current text.
	 */
	public void createTextField(QuestionsDto questionDto, final int listindex) {
		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		EditText singleLineEdtxt = new EditText(BeginSurveyActivity.this);
		float dp = 120f;
		float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, this.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(0, 3, 0, 2);
		singleLineEdtxt.setLayoutParams(params);

		singleLineEdtxt.setSingleLine(true);
		singleLineEdtxt.setHint("Single Line ");
		singleLineEdtxt.setText(questionDto.getSelectedAnswer());
		singleLineEdtxt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		singleLineEdtxt
				.setInputType(InputType.TYPE_CLASS_TEXT);
		singleLineEdtxt
				.setBackgroundResource(android.R.drawable.editbox_background_normal);
		singleLineEdtxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				questionList.get(listindex).setSelectedAnswer(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mainLayout.addView(singleLineEdtxt);

	}

	/**
	 * Five-line text area, 120 dp high, converted to pixels with TypedValue. Like the single-line
	 * box, every change copies the whole text into the stored answer.
	 */
	public void createTextArea(QuestionsDto questionDto, final int listindex) {

		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		final EditText multiLineEdtxt = new EditText(BeginSurveyActivity.this);
		float dp = 120f;
		float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, this.getResources().getDisplayMetrics());
		int pixels = (int) fpixels;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, pixels);
		params.setMargins(0, 3, 0, 2);
		multiLineEdtxt.setLayoutParams(params);
		multiLineEdtxt.setSingleLine(false);
		multiLineEdtxt.setHint("Multi Line ");
		multiLineEdtxt.setMinLines(5);
		multiLineEdtxt.setMaxLines(5);
		multiLineEdtxt.setGravity(Gravity.TOP);
		multiLineEdtxt.setText(questionDto.getSelectedAnswer());
		multiLineEdtxt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		multiLineEdtxt
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		multiLineEdtxt
				.setBackgroundResource(android.R.drawable.editbox_background_normal);
		multiLineEdtxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				questionList.get(listindex).setSelectedAnswer(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mainLayout.addView(multiLineEdtxt);

	}

	/**
	 * Spinner over the labels, preselected by looking up the stored answer in the label list. An
	 * answer that is not a label, such as the "sele" placeholder, gives an index of -1. Picking an
	 * item stores that label as the answer.
	 */
	public void createDropDown(QuestionsDto questionDto, final int listindex) {
		final String[] lablearray = questionDto.getLables();
		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		Spinner dynamicSpinner = new Spinner(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lablearray);

		dynamicSpinner.setAdapter(adapter);
		dynamicSpinner.setPrompt("Select");
		List<String> list = new ArrayList<String>(Arrays.asList(lablearray));
		dynamicSpinner.setSelection(list.indexOf(questionList.get(listindex)
				.getSelectedAnswer()));
		dynamicSpinner.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mainLayout.addView(dynamicSpinner);

		dynamicSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						questionList.get(listindex).setSelectedAnswer(
								lablearray[position].toString());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	/**
	 * Slider rating from 0 to 10 next to a "n/10" caption. The rating, not the text answer,
	 * carries the value, so any change clears the text answer to "".
	 */
	public void createRating(QuestionsDto questionDto, final int listindex) {
		setQuestionGroup(questionDto.getGroupName(), listindex);
		setQuestionTitle(questionDto.getTitle());

		LinearLayout linearlayout = new LinearLayout(getApplicationContext());
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);

		final TextView scoreText = new TextView(getApplicationContext());
		String ratingScore = questionDto.getRating() + "/10";
		scoreText.setText(ratingScore);
		scoreText.setTextColor(Color.BLACK);
		scoreText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		scoreText.setTextSize(16);
		scoreText.setPadding(15, 0, 0, 0);

		SeekBar seekBar = new SeekBar(getApplicationContext());
		seekBar.setThumb(getResources().getDrawable(
				R.drawable.red_scrubber_control));
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.red_scrubber_progress));
		seekBar.incrementProgressBy(questionDto.getRating());
		seekBar.setProgress(questionDto.getRating());
		seekBar.setPadding(15, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

		seekBar.setLayoutParams(params);
		params.setMargins(0, 20, 0, 0);
		seekBar.setMax(10);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// the lowest allowed rating is 1
				if (progress == 0) {
					seekBar.setProgress(1);
					progress++;
				}

				Log.e("progress", String.valueOf(progress));

				questionList.get(listindex).setSelectedAnswer("");
				questionList.get(listindex).setRating(progress);
				String ratingScore = progress + "/10";
				scoreText.setText(ratingScore);

			}
		});

		linearlayout.addView(seekBar);
		linearlayout.addView(scoreText);

		mainLayout.addView(linearlayout);

	}

	/**
	 * Adds the question text below the group header on the current page.
	 */
	public void setQuestionTitle(String title) {

		TextView tvQuestionHead = new TextView(getApplicationContext());
		tvQuestionHead.setText(title);
		tvQuestionHead.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 20;
		layoutParams.bottomMargin = 10;
		tvQuestionHead.setLayoutParams(layoutParams);
		tvQuestionHead.setTextSize(15);
		tvQuestionHead.setPadding(8, 0, 0, 0);
		mainLayout.addView(tvQuestionHead);

	}

	/**
	 * Header row with the group name on the left and a position counter on the right. The index is
	 * zero-based, so index 2 of 12 questions shows "Question : 3/12".
	 */
	public void setQuestionGroup(String qroupText, int indx) {

		LinearLayout internalLayout = new LinearLayout(BeginSurveyActivity.this);

		internalLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		internalLayout.setWeightSum(1);
		internalLayout.setLayoutParams(layoutParams);
		TextView tvQuestionHead = new TextView(getApplicationContext());
		tvQuestionHead.setText(qroupText);
		int intHeadTextColorId = Color.parseColor("#00bbff");
		tvQuestionHead.setTextColor(intHeadTextColorId);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams1.topMargin = 20;
		layoutParams1.bottomMargin = 10;
		tvQuestionHead.setLayoutParams(layoutParams1);
		tvQuestionHead.setTextSize(18);
		tvQuestionHead.setPadding(8, 0, 0, 0);
		internalLayout.addView(tvQuestionHead);

		int questionCount = questionList.size();
		TextView tQuestionTitle = new TextView(getApplicationContext());
		tQuestionTitle.setText("Question : " + (indx + 1) + "/"
				+ questionCount);
		int intTextColorId = Color.parseColor("#000000");
		tQuestionTitle.setTextColor(intTextColorId);
		tQuestionTitle.setLayoutParams(layoutParams1);
		tQuestionTitle.setTextSize(12);
		tQuestionTitle.setPadding(8, 0, 10, 0);
		internalLayout.addView(tQuestionTitle);

		mainLayout.addView(internalLayout);
	}

	/**
	 * Runs on the background thread. The request goes in the shared static
	 * CommonUtilities.postParameters list, replaced here with the "questionList" key and the audit
	 * id. If the post throws, the method returns "0", which parseJasonOject cannot parse as an
	 * object.
	 */
	public String getQuestionsList() {
		Log.e("location:", "getquestion run");

		String questionsListResponse = "0";
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		CommonUtilities.postParameters.add(new BasicNameValuePair("key",
				"questionList"));

		CommonUtilities.postParameters.add(new BasicNameValuePair("aid",
				surveyAuditId));

		try {
			questionsListResponse = CustomHttpClient.executeHttpPost(
					"https://survey-server.example/ESurvey.ashx", CommonUtilities.postParameters);

			Log.e("Questions List...Json Responce from web..>>>",
					questionsListResponse);
		} catch (Exception e) {
			Log.e("Problem in Questions List", "" + e);
		}
		return questionsListResponse;
	}

	int numChecked = 0;

	/**
	 * Called after each flip. On the first page the back button becomes "Skip", which closes the
	 * screen. On the last page (size - 1) Next is disabled and a toast says no questions remain.
	 */
	public void setNavigationButton() {
		Log.e("Displayed chield", "" + viewFlipper.getDisplayedChild());

		if (viewFlipper.getDisplayedChild() == 0) {
			btnprivious.setText("Skip");
		} else {
			btnprivious.setEnabled(true);
			btnprivious.setText("Previous");
		}

		if (viewFlipper.getDisplayedChild() == questionList.size() - 1) {
			btnnext.setText("Next");
			btnnext.setEnabled(false);
			btnnext.setTextColor(Color.GRAY);
			Toast.makeText(this, "There is no more question left.", 1000)
					.show();
		} else {
			btnnext.setText("Next");
			btnnext.setEnabled(true);
		}
		btnnext.setTextColor(Color.WHITE);

	}

	/**
	 * All four slides use the same 150 ms duration and an accelerating curve. A value of 1.0
	 * RELATIVE_TO_PARENT is one full parent width, so pages slide fully on or off screen.
	 */
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(duration);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(duration);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(duration);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(duration);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * One listener for all three buttons, told apart by view id. Save submits only after
	 * checkValidation passes and shows validationmessage otherwise. Next and Previous close the
	 * screen when their label reads "Finish" or "Skip", and flip pages otherwise.
	 */
	class OnButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btnsave) {

				if (checkValidation()) {
					// The status is set before the task starts, so setSelectedAnserToSubmit sends
					// "Done".
					status = "Done";
					new SubmitAnswer().execute("");

				} else {
					CommanFunction.AboutBox(validationmessage,
							BeginSurveyActivity.this);

				}

			}

			if (v.getId() == R.id.btnnext) {
				if (btnnext.getText().toString().equals("Finish")) {

					finish();

				} else {
					viewFlipper.setInAnimation(inFromRightAnimation());
					viewFlipper.setOutAnimation(outToLeftAnimation());
					viewFlipper.showNext();
					setNavigationButton();
				}
			}
			if (v.getId() == R.id.btnprivious) {

				if (btnprivious.getText().toString().equals("Skip")) {
					finish();

				} else {
					viewFlipper.setInAnimation(inFromLeftAnimation());
					viewFlipper.setOutAnimation(outToRightAnimation());
					viewFlipper.showPrevious();
					setNavigationButton();
				}
			}
		}

	}

	/**
	 * Appended to by the checkbox listener; the submission does not read it.
	 */
	String answer = "";
	String validationmessage = "";

	/**
	 * Returns false at the first failing question and leaves the reason in validationmessage.
	 * Slider questions (code 5, not yes/no) fail on a zero rating. Blank text, radio and checkbox
	 * answers pass and are normalised to "". A blank dropdown fails. qno counts only questions
	 * with a known type.
	 */
	public boolean checkValidation() {

		this.validationmessage = "";

		int qno = 1;
		for (int i = 0; i < questionList.size(); i++) {

			if (questionstypes.contains(questionList.get(i).getType()
					.replace(" ", "").toLowerCase())) {
				String ans = questionList.get(i).getSelectedAnswer();
				int index = questionstypes.indexOf(questionList.get(i)
						.getType().replace(" ", "").toLowerCase());
				if (index == 5) {
					if (questionList.get(i).getRating() == 0
							&& !questionList.get(i).isYesNo()) {
						validationmessage = "Rating is Zero in question number "
								+ (qno);
						return false;
					}

				}

				else if (ans == null || ans.trim().equals("")) {

					// text, radio and checkbox answers are optional
					if (index == 0 || index == 1 || index == 2 || index == 3) {

						questionList.get(i).setSelectedAnswer("");
					} else {
						validationmessage = "Please select/enter answer for question number "
								+ (qno);
						return false;
					}

				}

				qno++;
			}
		}

		return true;
	}

	/**
	 * Static helper that shows an alert with the app's "alert" title string and an OK button that
	 * only dismisses it.
	 */
	public static void AboutBoxForDialog(String text, Context con) {
		new AlertDialog.Builder(con)
				.setTitle(
						con.getResources().getString(R.string.alert)
								)
				.setMessage(text)
				.setPositiveButton(
						con.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

	}

	/**
	 * Expects a JSON array and reads "result" from its first object. If parsing throws,
	 * resultscore keeps its previous value, which is null before any successful parse.
	 */
	public String parseResponse(String responce) {

		try {

			JSONArray jsonArray = new JSONArray(responce);

			resultscore = jsonArray.getJSONObject(0).getString("result");

			Log.e("json responce Answer....>>>>>", "" + resultscore);

		} catch (Exception e) {
		}
		return resultscore;
	}

	/**
	 * Runs on the background thread. It builds the submission parameters and logs them as a query
	 * string with the CompanyKey value shown as "***" and the final '&' removed. It returns "0" if
	 * the post throws.
	 */
	public String submitAnswer() {
		String submitResposne = "0";
		CommonUtilities.postParameters = setSelectedAnserToSubmit();
		Log.e("POST PARAMETERS", "" + CommonUtilities.postParameters.size());

		String postdata = "";

		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
			String name = CommonUtilities.postParameters.get(i).getName();
			String value = "CompanyKey".equals(name) ? "***"
					: CommonUtilities.postParameters.get(i).getValue();
			postdata += name + "=" + value + "&";
		}
		Log.e("url", "https://survey-server.example/ESurvey.ashx"
				+ "?"
				+ ((postdata.length() > 0) ? postdata.substring(0,
						postdata.length() - 1) : postdata));
		try {
			submitResposne = CustomHttpClient.executeHttpPost(
					"https://survey-server.example/ESurvey.ashx", CommonUtilities.postParameters);

			Log.e("Submit questions res>>>>>>", submitResposne);

		} catch (Exception e) {
			Log.e("Problem in Open Issues List", "" + e);
		}

		return submitResposne;
	}

	/**
	 * Each question becomes {"id", "value", "w", "r"}, with id and rating sent as strings. They
	 * are posted under "audit" together with the action key, audit id, status, the findings JSON
	 * and the company key read from the "checkedLoginState" preferences, which defaults to "".
	 */
	public ArrayList<NameValuePair> setSelectedAnserToSubmit() {

		String key = "";

		String jsonArr = "";
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();

		JSONArray jArray = new JSONArray();

		for (int i = 0; i < questionList.size(); i++) {
			try {
				key = "q" + (i + 1);
				String qId = String.valueOf(questionList.get(i).getQuestionId());
				String answer = questionList.get(i).getSelectedAnswer();

				int rating = questionList.get(i).getRating();

				JSONObject jObj = new JSONObject();
				jObj.accumulate("id", qId);
				jObj.accumulate("value", answer);
				jObj.accumulate("w", questionList.get(i).getWeight());
				jObj.accumulate("r", String.valueOf(rating));

				jArray.put(jObj);
			} catch (Exception e) {
				Log.e("error in setting answer", e.toString());
			}
		}

		jsonArr = jArray.toString();
		Log.e("json array...submit", jsonArr);
		CommonUtilities.postParameters.add(new BasicNameValuePair("Key",
				"insertAuditNew"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("audit",
				jsonArr));
		CommonUtilities.postParameters.add(new BasicNameValuePair("Aid",
				surveyAuditId));
		CommonUtilities.postParameters.add(new BasicNameValuePair("status",
				status));
		CommonUtilities.postParameters.add(new BasicNameValuePair(
				"findings", setFindings()));

		SharedPreferences sharedPreferences = getSharedPreferences(
				"checkedLoginState", MODE_APPEND);

		String companyKey = sharedPreferences.getString("companyKey", "")
				.toString();
		Log.e("companyKey from sharedPref", "companyKey from sharedPref"
				+ (companyKey.equals("") ? "" : " (set)"));

		CommonUtilities.postParameters.add(new BasicNameValuePair(
				"CompanyKey", companyKey));

		return CommonUtilities.postParameters;
	}

	/**
	 * Serialises findings that have both a priority and a description, each marked "Open". The
	 * json string is only assigned inside the loop, so an empty findinglist sends "" rather than
	 * "[]".
	 */
	public String setFindings() {
		String json = "";
		JSONArray jArray = new JSONArray();

		for (int i = 0; i < findinglist.size(); i++) {
			try {
				String priority = String.valueOf(findinglist.get(i).getPriority());
				String desc = findinglist.get(i).getDescription();
				String imageNames = findinglist.get(i).getImageName();

				Log.e("pey and desc", priority + " " + desc);

				if (priority != null && desc != null) {

					JSONObject jObj = new JSONObject();
					jObj.accumulate("Pty", priority);
					jObj.accumulate("desc", desc);
					jObj.accumulate("id", findinglist.get(i).getId());
					Log.e("File Path", CommanFunction.getFileLocation(
							getApplicationContext(), imageNames).toString());
					if (imageNames != null) {
						imageNames.equals("");
					}
					jObj.accumulate("fimg", imageNames);
					jObj.accumulate("status", "Open");
					jArray.put(jObj);
				} else {
					Log.e("null", "null " + i);
				}
			} catch (Exception e) {
				Log.e("error in setting answer", e.toString());
			}
			json = jArray.toString();
		}
		Log.e("findings", json);
		return json;
	}

	/**
	 * Builds one parameter per question, "q1", "q2" and so on, with the value "id,answer,rating",
	 * for example "42,Yes,10". It resets the shared static parameter list.
	 */
	public ArrayList<NameValuePair> questionAnswerParameters() {
		String key = "", value = "";
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();

		for (int i = 0; i < questionList.size(); i++) {
			key = "q" + (i + 1);

			value = questionList.get(i).getQuestionId() + ","
					+ questionList.get(i).getSelectedAnswer() + ","
					+ questionList.get(i).getRating();
			Log.e("Answer to submit", value);

			CommonUtilities.postParameters.add(new BasicNameValuePair(key,
					value));

		}

		return CommonUtilities.postParameters;
	}

	/**
	 * Shown through handler message 1. The close button dismisses the dialog and ends the
	 * activity.
	 */
	public void showResultDialog() {
		myDialog = new Dialog(BeginSurveyActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.show_result_dialog);
		myDialog.show();

		TextView txtscore = (TextView) myDialog.findViewById(R.id.txtscore);
		txtscore.setText("" + resultscore);

		Button btncross = (Button) myDialog.findViewById(R.id.btncrossdialog);

		btncross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();

			}

		});

	}

	/**
	 * Background submission. A null result or "fail" from parseResponse shows a retry toast and
	 * leaves the survey assigned. Otherwise the assigned flag is set to "false", the stored audit
	 * id is reset to "0", and the exit dialog opens.
	 */
	class SubmitAnswer extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String responce) {
			Log.e("Response of Submit>>>>>>>>>>>>>",
					"Response of Submit>>>>>>>>>>>>>");

			// Must run before parseResponse so the progress dialog is closed even when the reply
			// is unusable.
			pg.dismiss();
			pg = null;

			String s = parseResponse(responce);
			if (s == null || s.equalsIgnoreCase("fail")) {
				Toast.makeText(getApplicationContext(), "Please Try Later!",
						Toast.LENGTH_LONG).show();
			} else {
				Log.e("Status submit condn", "Status submit condn");
				SharedPreference.setSharedPrefer(getApplicationContext(),
						SharedPreference.IS_SURVEY_ASSIGNED, "false");

				SharedPreference.setSharedPrefer(getApplicationContext(),
						SharedPreference.ASSIGNED_SURVEY_AUDIT_ID, "0");

				ShowDialogExit();
			}

			super.onPostExecute(responce);
		}

		@Override
		protected void onPreExecute() {

			// Blocking progress dialog, not cancellable, so no button can be pressed while answers
			// are posting.
			pg = new ProgressDialog(BeginSurveyActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			return submitAnswer();
		}

	}

	/**
	 * Click target for a back button; simply closes the screen.
	 */
	public void btnBackClick(View v) {
		finish();

	}

	public void ShowDialogExit() {
		SaveSurveyDialog dialog = new SaveSurveyDialog(this);
		dialog.show();
	}

	/**
	 * Loads the questions off the main thread. onPostExecute parses the response on the main
	 * thread, which in turn posts message 0 to build the pages.
	 */
	private class QuestionsListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			pg = new ProgressDialog(BeginSurveyActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return getQuestionsList();
		}

		@Override
		protected void onPostExecute(String result) {

			pg.dismiss();
			pg = null;

			parseJasonOject(result);

			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's up arrow, enabled in onCreate, closes the screen without saving.
		if (id == android.R.id.home) {
			finish();

		}
		return super.onOptionsItemSelected(item);
	}

}
