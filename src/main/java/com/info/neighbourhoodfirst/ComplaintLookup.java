/*
 * Looks up one complaint by the number the user types and shows its status and any push messages
 * on this screen. A click on the search button stores the trimmed number and starts
 * GetDataFromServer. Its background step, getDataByClientId, sends a SOAP request, parses the JSON
 * reply into the status fields and the push-message list, and returns the reply's Result text.
 * Back on the UI thread, a "True" result posts message 0 to statusHandler. The handler then either
 * shows a notice for a "New" complaint or calls showComplainDetail, which rebuilds the result
 * views from those shared fields.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.dto.CommentDto;
import com.info.dto.PushMsgCommentDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class ComplaintLookup extends DashBoard
{
    Toolbar mToolbar;
    EditText edtsearch;
    ProgressDialog progDailog;
    ImageButton btnsearch;
    /**
     * Written by the click handler on the UI thread just before the task starts, and read by
     * getDataByClientId on the background thread.
     */
    String complaintnumber;
    Document document;
    NodeList nodeList1,nodeList2;
    Dialog helpDialog;
    ArrayList<CommentDto> commentList = new ArrayList<CommentDto>();
    private final String NAMESPACE = "http://n.complaints.example/";
    private final String URL = "http://n.complaints.example/ComplaintService.asmx?WSDL";
    /**
     * The SOAP action is the namespace followed by the method name, and the request below is built
     * from NAMESPACE and METHOD_NAME, so the three values must change together.
     */
    private String SOAP_ACTION = "http://n.complaints.example/GetComplaintStatusWithPushMessage";
    private String METHOD_NAME = "GetComplaintStatusWithPushMessage";
    /**
     * Filled by getDataByClientId and read later by statusHandler and showComplainDetail. Both
     * start empty and keep the values from the last entry of the last successful lookup.
     */
    String status="",subStatus="";
    /**
     * getDataByClientId replaces this reference with a new Gson-built list rather than adding to
     * it, so code must not keep an old reference to it.
     */
    ArrayList<PushMsgCommentDto> pushMsgCommentList = new ArrayList<PushMsgCommentDto>();

    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.lookup_status);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run after setContentView, because it looks up views in the inflated lookup_status
        // layout.
        initialize();
        SharedPreferences preferences = getSharedPreferences("logindata", Context.MODE_APPEND);
        // Falls back to "0" as the toolbar title when no alias has been stored under "logindata".
        String towncityalias=preferences.getString("towncityalias", "0");
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(towncityalias);
        TextView txt = (TextView)findViewById(R.id.txtSubtitle);
        txt.setText(getResources().getString(R.string.search_complaint));
        TimerMethod();
        hideFooter();
    }

    public void initialize()
    {
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        btnsearch.setOnClickListener(new OnButtonClick());
    }

    /**
     * Rebuilds the contents of dialogLayout from status, subStatus and pushMsgCommentList. It adds
     * a centred "Status" heading, then a row reading "Status: <status> - <subStatus>", then a
     * separator line. For each push message it then adds the message text, its right-aligned date
     * below it, and a divider. It is meant to run on the UI thread, which is where statusHandler
     * calls it.
     */
    public void showComplainDetail() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.dialogLayout);
        // Without this, each new search would stack another set of result views under the previous
        // one.
        layout.removeAllViews(); //Clear the all existing layout before load new one.
        /******************************************UI Create*********************************************/
        TextView txt1 = new TextView(this);
        txt1.setText("Status");
        txt1.setTextSize(18);
        txt1.setTextColor(getResources().getColor(R.color.colorPrimary));
        txt1.setTypeface(null, Typeface.BOLD);
        txt1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lprams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txt1.setLayoutParams(lprams1);
        layout.addView(txt1);

        TextView txt2 = new TextView(this);
        txt2.setText("");
        txt2.setTextColor(Color.parseColor("#7F1612"));
        txt2.setTypeface(null, Typeface.BOLD);
        txt2.setGravity(Gravity.CENTER);
        txt2.setBackgroundColor(getResources().getColor(R.color.line_color));
        // A height of 1 pixel plus the background colour draws this TextView as a thin horizontal
        // line rather than as text.
        LinearLayout.LayoutParams lprams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1);
        lprams2.topMargin = 7;
        lprams2.bottomMargin = 5;
        lprams2.leftMargin = 10;
        lprams2.rightMargin = 10;
        // With no push messages the line sits a little lower, with a top margin of 10 instead of
        // 7.
        if (pushMsgCommentList.size() == 0) {
            lprams2.topMargin = 10;
        }
        txt2.setLayoutParams(lprams2);

        LinearLayout lnrcomments = new LinearLayout(getApplicationContext());
        lnrcomments.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams txtprams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnrcomments.setLayoutParams(txtprams2);

        TextView labelstatus = new TextView(this);
        labelstatus.setText("Status:");
        labelstatus.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelstatus.setLayoutParams(textparams);
        labelstatus.setPadding(10, 4, 10, 0);
        labelstatus.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtstatus = new TextView(this);
        txtstatus.setText(status);
        LinearLayout.LayoutParams textparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtstatus.setLayoutParams(textparams2);
        txtstatus.setPadding(0, 4, 0, 0);
        txtstatus.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView labelsep = new TextView(this);
        labelsep.setText(" - ");
        labelsep.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams textparams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelsep.setLayoutParams(textparams5);
        labelsep.setPadding(0, 4, 0, 0);
        labelsep.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtsubstatus = new TextView(this);
        txtsubstatus.setText(subStatus);
        LinearLayout.LayoutParams textparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtsubstatus.setLayoutParams(textparams3);
        txtsubstatus.setPadding(0, 4, 10, 0);
        txtsubstatus.setTextColor(getResources().getColor(R.color.text_color_grey));

        lnrcomments.addView(labelstatus);
        lnrcomments.addView(txtstatus);
        lnrcomments.addView(labelsep);
        lnrcomments.addView(txtsubstatus);
        // The status row goes in before the separator line, so the line sits between the status
        // and the first message.
        layout.addView(lnrcomments);
        layout.addView(txt2);

        // Renders one block per push message in list order. With an empty list only the heading,
        // status row and separator remain.
        for (int i = 0; i < pushMsgCommentList.size(); i++) {
            Log.e("inside loop", "inside loop");

            LinearLayout layoutMain = new LinearLayout(this);
            layoutMain.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams tvPrames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutMain.setLayoutParams(tvPrames);

            TextView txtdt = new TextView(this);
            txtdt.setText(pushMsgCommentList.get(i).getPushDateTime());
            LinearLayout.LayoutParams textparams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txtdt.setLayoutParams(textparams4);
            txtdt.setPadding(10, 5, 10, 7);
            txtdt.setTextColor(getResources().getColor(R.color.text_color_hint));
            txtdt.setTextSize(12);
            txtdt.setGravity(Gravity.RIGHT);

            layoutMain.addView(txtdt);

            LinearLayout lnrcomments_ = new LinearLayout(getApplicationContext());
            lnrcomments_.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams txtprams2_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lnrcomments_.setLayoutParams(txtprams2_);

            TextView txt = new TextView(this);
            txt.setText(pushMsgCommentList.get(i).getPushMessage());
            LinearLayout.LayoutParams textparams5_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            txt.setLayoutParams(textparams5_);
            txt.setPadding(10, 0, 10, 0);
            txt.setTextColor(getResources().getColor(R.color.text_color_grey));
            lnrcomments_.addView(txt);

            // The message container is added before layoutMain, so each message's text appears
            // above its own timestamp.
            layout.addView(lnrcomments_);
            layout.addView(layoutMain);


            TextView txt2_ = new TextView(getApplicationContext());
            txt2_.setPadding(15, 8, 15, 0);
            txt2_.setBackgroundColor(getResources().getColor(R.color.line_color));
            // Same one-pixel line technique as the separator above, with margins of 5 on every
            // side to divide the messages.
            LinearLayout.LayoutParams lprams3_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1);
            lprams3_.topMargin = 5;
            lprams3_.bottomMargin = 5;
            lprams3_.leftMargin = 5;
            lprams3_.rightMargin = 5;
            txt2_.setLayoutParams(lprams3_);
            layout.addView(txt2_);
        }
        Log.e("", "after setting all in show complain dialog");
    }

    /**
     * Runs on the AsyncTask's background thread, so it must not touch views. It returns the
     * reply's "Result" string unchanged, for example "True" or "False", or "fail" when the call or
     * parsing throws one of the caught exceptions. Only when Result equals "True", ignoring case,
     * does it overwrite status, subStatus and pushMsgCommentList.
     */
    public String getDataByClientId()
    {
        commentList.clear();
        // Clearing first matters when the new reply carries an empty push array. In that case Gson
        // is never called, and without the clear the previous complaint's messages would still be
        // shown.
        pushMsgCommentList.clear();
        Log.e("ComplaintId", "ComplaintId= " + complaintnumber);
        String result="";
        // The request carries one property, named by ParameterUtil.ComplaintId, whose value is the
        // trimmed number from the search box.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo protyinfo = new PropertyInfo();
        protyinfo.setName(ParameterUtil.ComplaintId);
        protyinfo.setValue(complaintnumber);
        Request.addProperty(protyinfo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // ksoap2's dotNet flag makes the envelope serialise parameters the way .NET ASMX services
        // expect, such as this ComplaintService.asmx endpoint.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE ht = new HttpTransportSE(URL);
        try
        {
            ht.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The service returns its data as a single string of JSON inside the SOAP response,
            // which is parsed next.
            String responseString = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.e("Response", ""+ responseString);
            try 
            {
                JSONObject responseJSONobj = new JSONObject(responseString);
                result=responseJSONobj.getString("Result");
                if(result.equalsIgnoreCase("True"))
                {
                    // getString returns the text of the value, so "ComplaintStatus" is turned back
                    // into a JSONArray here. This works whether the value is sent as an array or
                    // as a JSON-encoded string.
                    String responseDataArray = responseJSONobj.getString("ComplaintStatus");
                    JSONArray mainArrayObj = new JSONArray(responseDataArray);
                    // Each entry overwrites status, subStatus and, when it has messages, the list.
                    // With two entries, only the second entry's values are what the screen shows.
                    for(int j=0;j<mainArrayObj.length();j++)
                    {
                        JSONObject ntmp = mainArrayObj.getJSONObject(j);
                        status=ntmp.getString("status")+"";
                        subStatus=ntmp.getString("substatus")+"";
                        // The push array is read the same way as ComplaintStatus: as text, then
                        // parsed into a JSONArray.
                        String pushArrString=ntmp.getString("ComplaintPushArray")+"";
                        JSONArray jsBeanList = new JSONArray(pushArrString);
                        Log.e("", "======jsBeanList==" + jsBeanList.length());
                        if (jsBeanList.length() >0)
                        {
                            Gson gson = new Gson();
                            // Gson maps each JSON object onto a PushMsgCommentDto by field name.
                            // showComplainDetail later reads getPushDateTime and getPushMessage
                            // from each item.
                            pushMsgCommentList = gson.fromJson(jsBeanList.toString(), new TypeToken<List<PushMsgCommentDto>>(){}.getType());
                        }
                        Log.e("pushMsgCommentList size",""+pushMsgCommentList.size());
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A missing key or malformed JSON ends up here. The "fail" result makes
                // onPostExecute show the retry toast instead of the invalid-number box.
                result="fail";
            }
            Log.e("", "Show Complain Detail calll ke pahle:");
        }
        catch (IOException e) {
            Log.e("IOException", e.toString());
            result = "fail";
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
            result = "fail";
        }
        return result;
    }

    /**
     * Shows the shared help dialog layout with the given title and the complaint lookup help text.
     * Close dismisses it through the helpDialog field, which each call reassigns.
     */
    private void ShowHelpDailog(String title) {
        helpDialog = new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.helpdialog);
        Button btnclose = (Button)helpDialog.findViewById(R.id.btnCloseD);
        TextView txtHeader = (TextView)helpDialog.findViewById(R.id.txttitle);
        TextView txtDetail = (TextView)helpDialog.findViewById(R.id.txtdetail);
        txtHeader.setText(title);
        txtDetail.setText(R.string.complaint_lookup_help);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });

        helpDialog.show();

    }

    public void btnBackClick(View v)
    {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates mymenu into the options menu before the superclass adds its own handling.
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.mymenu, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The About, Declimer and DevlopedBy items all open AboutActivity and differ only in
            // the "which" extra they pass: 1, 2 and 0.
            case R.id.About:
                Intent intent=new Intent(getApplicationContext(),AboutActivity.class);
                intent.putExtra("which", 1);
                startActivity(intent);
                break;
            case R.id.Declimer:
                Intent intent2=new Intent(getApplicationContext(),AboutActivity.class);
                intent2.putExtra("which", 2);
                startActivity(intent2);
                break;
            case R.id.DevlopedBy:
                Intent intent3=new Intent(getApplicationContext(),AboutActivity.class);
                intent3.putExtra("which", 0);
                startActivity(intent3);
                break;
            case R.id.help:
                ShowHelpDailog("Report Lookup");
                break;
            // The toolbar's up arrow, enabled in onCreate, closes this screen the same way
            // btnBackClick does.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return (super.onOptionsItemSelected(item));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return (super.onPrepareOptionsMenu(menu));
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around the network call made in
     * doInBackground. The progress dialog is stored in progDailog so onPostExecute can dismiss it.
     */
    class GetDataFromServer extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            String msg1 = getResources().getString(R.string.please_wait);
            String msg2 = getResources().getString(R.string.loading);
            progDailog = ProgressDialog.show(ComplaintLookup.this,
                    msg1, msg2);
            Log.e("", "Get Data From Server Class");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The string argument passed to execute is ignored. The complaint number comes from
            // the complaintnumber field instead.
            return getDataByClientId();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any result handling, so it closes on
            // success, on an invalid number and on failure alike.
            progDailog.dismiss();
            // "True" passes display to statusHandler. "False" means the service did not find the
            // number. Anything else, including "fail", shows a generic retry toast.
            if(result.equalsIgnoreCase("True")) {
                statusHandler.sendEmptyMessage(0);
            }
            else if(result.equalsIgnoreCase("False"))
            {
                CommanFunction.AboutBox(getResources().getString(R.string.invalid_complaint_number), ComplaintLookup.this);
            }
            else
            {
                Toast.makeText(ComplaintLookup.this,"Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * messages on the UI thread. Message 0 is the only case that does any work.
     */
    Handler statusHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    // A complaint whose status is "New", ignoring case, gets a notice instead of
                    // the detail view, so dialogLayout keeps whatever it showed before.
                    if (status.equalsIgnoreCase("New")) {
                        CommanFunction.AboutBox(getResources().getString(R.string.no_status), ComplaintLookup.this);
                    }
                    else
                    {
                        showComplainDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles clicks on the search button only. A blank or whitespace-only entry shows a prompt,
     * and any other entry starts a lookup.
     */
    class OnButtonClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.btnsearch)
            {
                if (!edtsearch.getText().toString().trim().equals("")) {
                    // The trimmed text is stored before the task starts, because the background
                    // step reads it from this field.
                    complaintnumber=edtsearch.getText().toString().trim();
                    new GetDataFromServer().execute("");
                } else {
                    CommanFunction.AboutBox(getResources().getString(R.string.enter_complaint_number), ComplaintLookup.this);
                }
            }
        }
    }


}
