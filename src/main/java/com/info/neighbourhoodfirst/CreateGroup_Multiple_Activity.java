/*
 * Shows this device's close groups, fetched from a SOAP group service, and lets the user create a
 * group, join one by key and nickname, or delete one by long press. Each server call runs in an
 * AsyncTask. Its doInBackground calls a request method that sets the shared SOAP_ACTION and
 * METHOD_NAME fields, sends the device IMEI plus call-specific values, and returns the raw reply
 * text or "fail". Each onPostExecute parses that text as JSON and posts a numeric code to
 * replyHandler. The handler shows toasts or alert boxes, dismisses dialogs and, after a successful
 * create or join, restarts this activity so the list reloads. Dialog inputs, coordinates, the
 * selected row and the progress dialog pg are fields shared by the dialogs, tasks and handler.
 */
package com.info.neighbourhoodfirst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.CheckGroupAvailableListAdapter;
import com.info.comman.ParameterUtil;
import com.info.comman.SharedPreference;
import com.info.dto.CreateGroupAvailableDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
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

public class CreateGroup_Multiple_Activity extends DashBoard implements LocationListener {

    /**
     * Namespace and endpoint stay fixed. SOAP_ACTION and METHOD_NAME below are reassigned by each
     * request method before it builds its envelope, so their values reflect whichever request
     * method ran last.
     */
    private final String NAMESPACE = "http://n.groupservice.example/";
    private final String URL = "https://n.groupservice.example/GroupService.asmx?WSDL";
    /**
     * These initial values match the group-list lookup. Every request method shown assigns both
     * fields again before use, so the defaults are not what the calls rely on.
     */
    private String SOAP_ACTION = "http://n.groupservice.example/CheckGroupAvailableMultipleCloseGroup";
    private String METHOD_NAME = "CheckGroupAvailableMultipleCloseGroup";
    Document doc;
    NodeList nodes;
    LinearLayout imageLayout;
    Toolbar mToolbar;
    TextView txtCitizenCopHeading;
    TextView txtNoOfGroups;
    ImageButton btnSettings;
    LinearLayout fotterLayout;
    EditText edtKey, edtGroupName;
    Dialog joinGroupDialog, groupNameDialog, deleteGroupDialog;
    Button btnJoinGroup;
    ListView lstGroups;
    EditText edtNickName;
    /**
     * nick_name and acceptanceStatus are filled by the join dialog's button on the UI thread and
     * read by uploadJoinGroupRequest on the background thread.
     */
    String nick_name = "";
    String acceptanceStatus = "";
    Button btnGenerateKey, btnBack;
    String strKey;
    /**
     * Static, so the value survives across instances of this activity. It is set in onCreate, sent
     * by every request method, and passed to the member list screen under the extra "IEMINo".
     */
    public static String IMEI_Number = "";
    /**
     * One progress dialog reference is shared by all four tasks. Each onPreExecute replaces it,
     * and each onPostExecute dismisses whatever pg holds at that moment.
     */
    ProgressDialog pg;
    LocationManager locationManager;
    /**
     * Assigned only by GetLocation. When it is null, the join button falls back to the network
     * provider's last fix.
     */
    Location location;
    /**
     * Key typed into the join dialog, sent as the AdminGenerateKey property.
     */
    String admin_key = "";

    double mLatitude = 0.0, mLongitude = 0.0;
    /**
     * Coordinates travel as strings in the join request. They stay "" until the join button fills
     * them, and become "0.0" when no fix is available.
     */
    String lat = "", lon = "";
    /**
     * groupName is typed in the create dialog. groupNameAfterResp and groupStatusAfterResp are
     * written by parseAdminKeyResponse as a side effect and are read right after it in
     * DownloadAdminKey.onPostExecute.
     */
    String groupName = "", groupNameAfterResp = "", groupStatusAfterResp = "";
    /**
     * Static list that the parse replaces wholesale, that the click handlers index by row
     * position, and that handler code 12 shrinks. Because it is static, its contents persist
     * across the restarts this activity performs after a create or join.
     */
    static ArrayList<CreateGroupAvailableDto> groupListFromServer = new ArrayList<>();
    CheckGroupAvailableListAdapter adapter;
    int subCategoryid;
    ArrayList<String> performActionOnGroup;

    /**
     * group_name and grouplistposition record the long-pressed row. The delete request sends
     * group_name, and handler code 12 removes the row at grouplistposition and then resets both.
     */
    String group_name = "";
    int grouplistposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.create_group_multiple_layout);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar. The up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected, which finishes the activity.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TimerMethod();
        txtNoOfGroups = (TextView) findViewById(R.id.txtNoOfGroups);
        txtCitizenCopHeading = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        txtCitizenCopHeading.setText("My Close Group");
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        btnJoinGroup = (Button) findViewById(R.id.btnJoinGroup);
        // Both buttons share the OnButtonClick class, which picks the dialog to open from the view
        // id.
        btnJoinGroup.setOnClickListener(new OnButtonClick());
        lstGroups = (ListView) findViewById(R.id.lstGroups);

        Log.e("my close group activity", "my close group activity");

        btnGenerateKey = (Button) findViewById(R.id.btnGenerateKey);

        btnGenerateKey.setOnClickListener(new OnButtonClick());

        // The IMEI is read before the list lookup starts, because checkGroupAvailableRequest sends
        // it.
        IMEI_Number = getIMEINo(this);
        // Without a connection only an alert is shown; the list is not loaded and stays as the
        // layout defines it.
        if (haveInternet(this)) {
            new CheckGroupAvailable().execute("");
        } else {
            CommanFunction.AboutBox("Internet Connection Required!", this);
        }

        hideFooter();
        // A tapped row opens the member list. Key, name and creation date are read from
        // groupListFromServer at the same position, so that list must stay in step with the rows
        // the adapter shows.
        lstGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent mMyintent = new Intent(CreateGroup_Multiple_Activity.this, GroupMemberListActivityNew.class);
                mMyintent.putExtra("IEMINo", IMEI_Number);
                mMyintent.putExtra("groupkey", groupListFromServer.get(position).getGenerateKey());
                mMyintent.putExtra("GROUPNAME", groupListFromServer.get(position).getGroupName());
                mMyintent.putExtra("CREATEDDATE", groupListFromServer.get(position).getCreatedDate());
                mMyintent.putExtra("POSITION", position);

                startActivity(mMyintent);
            }
        });

        // The row index and name are stored before the dialog opens, because the delete flow reads
        // them later from these fields. Returning true consumes the long press, so the short-click
        // listener does not also open the member list.
        lstGroups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                Log.e("in onLongClick", "==");


                grouplistposition = position;
                group_name = groupListFromServer.get(position).getGroupName();

                ShowDeleteGroupDailog("Delete Group");

                return true;
            }
        });

    }

    @Override
    public void hideFooter() {
        fotterLayout = (LinearLayout) findViewById(R.id.fotterLayout);
        final View activityRootView = findViewById(R.id.headLinearLayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // Full root height minus the visible frame height. For example, a 1920-pixel root
                // with a visible frame from 80 to 1080 gives 1920 - 1000 = 920, which is over 146,
                // so the footer is hidden. A frame from 80 to 1840 gives 160, which also exceeds
                // 146.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                if (heightDiff > 146) { // a large difference most likely means the soft keyboard is showing
                    fotterLayout.setVisibility(View.GONE);
                } else {
                    fotterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Public and taking a View, the signature Android requires for a layout android:onClick
     * handler. Opens the same settings screen as the toolbar's setting menu item.
     */
    public void BtnClick(View view) {

        Intent mCloseGroup = new Intent(CreateGroup_Multiple_Activity.this, CloseGroupSettingActivity.class);
        startActivity(mCloseGroup);
    }

    public void btnBackClick(View V) {
        finish();
    }

    /**
     * Builds a fresh dialog on each call. The edtKey and edtNickName fields are repointed to the
     * new dialog's views, and the join button reads them from there.
     */
    public void showJoinGroupDialog(String dialogTitle) {

        joinGroupDialog = new Dialog(this);
        joinGroupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        joinGroupDialog.setContentView(R.layout.join_group_dialog_layout);
        Button btnReject = (Button) joinGroupDialog.findViewById(R.id.btnReject);
        Button btnJoin = (Button) joinGroupDialog.findViewById(R.id.btnJoin);
        Button btnClose = (Button) joinGroupDialog.findViewById(R.id.btnClose);
        edtKey = (EditText) joinGroupDialog.findViewById(R.id.edtkey);
        edtNickName = (EditText) joinGroupDialog.findViewById(R.id.edtNickname);
        joinGroupDialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupDialog.dismiss();
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupDialog.dismiss();
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both inputs are trimmed. If either is empty, the user only gets a toast and no
                // request is sent.
                admin_key = edtKey.getText().toString().trim();
                nick_name = edtNickName.getText().toString().trim();

                if (admin_key.equalsIgnoreCase("") || nick_name.equalsIgnoreCase("")) {
                    Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Enter a key or Nick Name!", 1000).show();

                } else {
                    // Join always sends the acceptance status "Yes".
                    acceptanceStatus = "Yes";
                    // The GPS fix from the location field is preferred. Otherwise the coordinates
                    // start at "0.0" and getLocationByNetwork may overwrite them, so the two log
                    // lines show whether a network fix replaced the defaults.
                    if (location != null) {
                        lat = location.getLatitude() + "";
                        lon = location.getLongitude() + "";
                    } else {
                        lat = "0.0";
                        lon = "0.0";
                        Log.e("Lat Long Before ", lat + " " + lon);
                        getLocationByNetwork();
                        Log.e("Lat Long After ", lat + " " + lon);
                    }
                    Log.e("status of btn......", "*********" + SharedPreference.getSharedPrefer(CreateGroup_Multiple_Activity.this, "access_close_group_location"));
                    // The task reads admin_key, nick_name, lat, lon and acceptanceStatus from
                    // fields, so these must be set before execute is called, as they are just
                    // above.
                    new SendJoinGroupRequest().execute("");

                }


            }
        });
    }

    /**
     * Shared click listener for the create and join buttons; each branch opens its dialog.
     */
    class OnButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnGenerateKey) {
                showGroupNameDialog("Create Group");
            }
            if (v.getId() == R.id.btnJoinGroup) {
                showJoinGroupDialog("Accept/Reject Group Request");
            }
        }
    }

    /**
     * Sends the join request off the UI thread and maps the service's Result text to handler codes
     * 5, 6 or 7.
     */
    class SendJoinGroupRequest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return uploadJoinGroupRequest();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Any exception thrown in this block is caught below, and no handler message is then
            // sent.
            try {
                pg.dismiss();
                Log.e("join group key resp", response);

                // The three checks are independent ifs, not else-ifs. A network failure returns
                // "fail"; that text is not JSON, so the parse returns "fail", the lowercase check
                // matches, and code 6 shows an error and closes the join dialog.
                String result = parseJoinGroupResponse(response);
                Log.e("key value after parse in post", result);

                if (result.contains("Successfully Save")) {

                    replyHandler.sendEmptyMessage(5);

                }
                if (result.contains("AllReady Exist")) {

                    replyHandler.sendEmptyMessage(7);

                }
                if (result.toLowerCase().contains("fail")) {
                    replyHandler.sendEmptyMessage(6);
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Builds the InsertMembersMultipleCloseGroup call with nine properties in a fixed order.
     * GroupName, OnOffSetting and LocationType are sent as empty strings; the key, coordinates,
     * status and nickname come from fields. Returns the reply text, or "fail" when the transport
     * or XML parsing throws.
     */
    public String uploadJoinGroupRequest() {
        Log.e("in download key", "in download key");
        SOAP_ACTION = "http://n.groupservice.example/InsertMembersMultipleCloseGroup";
        METHOD_NAME = "InsertMembersMultipleCloseGroup";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property1 = new PropertyInfo();
        property1.setName(ParameterUtil.ImeiNo);
        property1.setValue(IMEI_Number);
        request.addProperty(property1);

        PropertyInfo property2 = new PropertyInfo();
        property2.setName(ParameterUtil.GroupName);
        property2.setValue("");
        request.addProperty(property2);

        PropertyInfo property3 = new PropertyInfo();
        property3.setName(ParameterUtil.AdminGenerateKey);
        property3.setValue(admin_key);
        request.addProperty(property3);

        PropertyInfo property4 = new PropertyInfo();
        property4.setName(ParameterUtil.Lat);
        property4.setValue(lat);
        request.addProperty(property4);

        PropertyInfo property5 = new PropertyInfo();
        property5.setName(ParameterUtil.Lng);
        property5.setValue(lon);
        request.addProperty(property5);

        PropertyInfo property6 = new PropertyInfo();
        property6.setName(ParameterUtil.AcceptanceStatus);
        property6.setValue(acceptanceStatus);
        request.addProperty(property6);

        PropertyInfo property7 = new PropertyInfo();
        property7.setName(ParameterUtil.NickName);
        property7.setValue(nick_name);
        request.addProperty(property7);

        PropertyInfo property8 = new PropertyInfo();
        property8.setName(ParameterUtil.OnOffSetting);
        property8.setValue("");
        request.addProperty(property8);


        PropertyInfo property9 = new PropertyInfo();
        property9.setName(ParameterUtil.LocationType);
        property9.setValue("");
        request.addProperty(property9);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet selects ksoap2's .NET-style serialization, which matches the .asmx service
        // endpoint.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        String response = "fail";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The service's reply is taken as a single primitive whose text is JSON, which the
            // parse methods read.
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            response = sa.toString();
            Log.e("Response", response + "");
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        Log.e("resp at download key", response);
        return response;
    }


    /**
     * Returns the "Result" string from the JSON reply, or "fail" when the text is not a JSON
     * object or has no Result field. For example, the transport's own "fail" string is not JSON
     * and stays "fail".
     */
    public String parseJoinGroupResponse(String response) {
        String strKey = "fail";
        Log.e("result at parse", response);
        try {

            JSONObject mainObject = new JSONObject(response);
            strKey = mainObject.getString("Result");
            if (strKey.equalsIgnoreCase("fail")) {

            }

        } catch (Exception e) {
            Log.e("inner Exception ", e.toString());
        }

        Log.e("key value at parse", strKey);
        return strKey;
    }


    /**
     * The local locationManager and location shadow the fields of the same names, so the location
     * field is left unchanged. lat and lon are overwritten only when the network provider has a
     * last known fix. getLastKnownLocation needs a location permission, and Android throws
     * SecurityException without one.
     */
    public void getLocationByNetwork() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);//Retrieving the LOCATION_SERVICE
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//Getting LatLong from cell tower using Network Provider NETWORK_PROVIDER

        if (location != null) {//If Location object is not null get the latitude and longitude.
            lat = location.getLatitude() + "";
            lon = location.getLongitude() + "";
        }
    }

    /**
     * Builds a fresh create-group dialog with dialogTitle as its heading. edtGroupName is
     * repointed to the new dialog's field.
     */
    public void showGroupNameDialog(String dialogTitle) {

        groupNameDialog = new Dialog(this);
        groupNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        groupNameDialog.setContentView(R.layout.admin_group_name_dialog);
        Button btnSubmit = (Button) groupNameDialog.findViewById(R.id.btnSubmit);
        Button btnClose = (Button) groupNameDialog.findViewById(R.id.btnClose);
        TextView dialogHeading = (TextView) groupNameDialog.findViewById(R.id.txtdialogtitle);
        dialogHeading.setText("" + dialogTitle);
        edtGroupName = (EditText) groupNameDialog.findViewById(R.id.edtGroupname);
        groupNameDialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupNameDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed name goes into the groupName field, which downloadkey sends. An
                // empty name shows a toast, and a missing connection shows an alert, instead of
                // starting the task.
                groupName = edtGroupName.getText().toString().trim();
                if (groupName.equalsIgnoreCase("")) {
                    Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Enter Group Name!", 1000).show();

                } else {
                    if (haveInternet(CreateGroup_Multiple_Activity.this)) {
                        new DownloadAdminKey().execute("");
                    } else {
                        CommanFunction.AboutBox("Internet Connection Required!", CreateGroup_Multiple_Activity.this);
                    }
                }


            }
        });

    }

    /**
     * Creates the group on the server and maps the reply to handler codes 1 (created), 2 (already
     * exists) or 4 (failure).
     */
    class DownloadAdminKey extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();


        }

        @Override
        protected String doInBackground(String... params) {
            return downloadkey();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pg.dismiss();
                Log.e("download key resp", response);

                // Anything other than "fail" in Result counts as the new key. A reply whose Status
                // is "Already Exists" sends code 2 even though a key came back. Otherwise the key
                // and the returned group name are saved in shared preferences before code 1
                // restarts the screen.
                String generatedKey = parseAdminKeyResponse(response);
                Log.e("================", "********Admin*key******" + generatedKey);

                if (!(generatedKey.equalsIgnoreCase("fail"))) {
                    if (groupStatusAfterResp.equalsIgnoreCase("Already Exists")) {
                        replyHandler.sendEmptyMessage(2);
                    } else {
                        SharedPreference.setSharedPrefer(CreateGroup_Multiple_Activity.this, "admin_generated_key", generatedKey);
                        String generateKeyFromShared = SharedPreference.getSharedPrefer(CreateGroup_Multiple_Activity.this, "admin_generated_key");
                        SharedPreference.setSharedPrefer(CreateGroup_Multiple_Activity.this, "admin_group_name", groupNameAfterResp);
                        Log.e("key value from preference after parse", generateKeyFromShared);
                        Log.e("group name from preference after parse", groupNameAfterResp);
                        replyHandler.sendEmptyMessage(1);

                    }

                } else {
                    replyHandler.sendEmptyMessage(4);
                }
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
        }

    }

    /**
     * Reads Result, GroupName and Status in that order. If GroupName or Status is missing, strKey
     * already holds Result, while groupStatusAfterResp keeps the value it had before this call.
     * Text that is not JSON returns "fail" and leaves both fields untouched.
     */
    public String parseAdminKeyResponse(String response) {
        Log.e("result at parse", response);
        String strKey = "fail";
        try {
            JSONObject mainObject = new JSONObject(response);
            strKey = mainObject.getString("Result");
            groupNameAfterResp = mainObject.getString("GroupName");
            groupStatusAfterResp = mainObject.getString("Status");

            if (strKey.equalsIgnoreCase("fail")) {

            }

        } catch (Exception e) {
            Log.e("inner Exception ", e.toString());
        }

        Log.e("key value at parse=========", strKey);
        return strKey;
    }

    /**
     * Sends InsertAdminMultipleCloseGroup with the IMEI under ParameterUtil.imeino and the typed
     * groupName. It returns the reply text, or "fail" on transport or XML errors.
     */
    public String downloadkey() {

        Log.e("in download key", "in download key");
        SOAP_ACTION = "http://n.groupservice.example/InsertAdminMultipleCloseGroup";
        METHOD_NAME = "InsertAdminMultipleCloseGroup";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property1 = new PropertyInfo();
        property1.setName(ParameterUtil.imeino);
        property1.setValue(IMEI_Number);
        request.addProperty(property1);

        PropertyInfo property2 = new PropertyInfo();
        property2.setName(ParameterUtil.GroupName);
        property2.setValue(groupName);
        request.addProperty(property2);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        String response = "fail";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            response = sa.toString();
            Log.e("Response", response + "");
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        Log.e("resp at download key", response);
        return response;
    }

    /**
     * Runs on the main thread, so the tasks' results can touch views and dialogs here. Codes 1, 2
     * and 4 come from create, 5, 6 and 7 from join, 8 from the list lookup, and 12 and 13 from
     * delete.
     */
    Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After a successful create, the screen starts a new instance of itself and finishes
            // this one, so onCreate runs the group lookup again and shows the new group.
            if (msg.what == 1) {
                groupNameDialog.dismiss();
                Intent intent = new Intent(CreateGroup_Multiple_Activity.this, CreateGroup_Multiple_Activity.class);
                startActivity(intent);
                finish();
            }

            if (msg.what == 2) {
                groupNameDialog.dismiss();
                Toast.makeText(CreateGroup_Multiple_Activity.this, "Group Already Exists!", 1000).show();
            }
            // Code 4 covers both a failed call and a reply whose Result text was "fail".
            if (msg.what == 4) {
                groupNameDialog.dismiss();
                CommanFunction.AboutBox("Sorry, Something went Wrong. Please Try Again.", CreateGroup_Multiple_Activity.this);
            }

            if (msg.what == 7) {
                Toast.makeText(CreateGroup_Multiple_Activity.this, "You are Already Member of this group", 1000).show();
                joinGroupDialog.dismiss();
            }
            // A successful join reloads the screen in the same way as code 1.
            if (msg.what == 5) {
                Toast.makeText(CreateGroup_Multiple_Activity.this, "Your Status Submitted Successfully!", 1000).show();
                joinGroupDialog.dismiss();
                Intent intent = new Intent(CreateGroup_Multiple_Activity.this, CreateGroup_Multiple_Activity.class);
                startActivity(intent);
                finish();
            }
            // Code 8 means the lookup failed or its reply could not be parsed. It uses
            // AboutBoxWithFinishActivity rather than the plain AboutBox used for other errors.
            if (msg.what == 8) {
                CommanFunction.AboutBoxWithFinishActivity("Sorry, Something went Wrong. Please Try Again.", CreateGroup_Multiple_Activity.this);
            }
            if (msg.what == 6) {
                joinGroupDialog.dismiss();
                CommanFunction.AboutBox("Sorry, Something went Wrong. Please Try Again.", CreateGroup_Multiple_Activity.this);
            }
            // Removes the long-pressed row from the static list, refreshes the list and the group
            // count, then clears the stored selection. The position must still match the row
            // chosen when the delete started.
            if (msg.what == 12) {
                groupListFromServer.remove(grouplistposition);
                adapter.notifyDataSetChanged();
                txtNoOfGroups.setText(String.valueOf(groupListFromServer.size()));
                Toast.makeText(CreateGroup_Multiple_Activity.this, "Successfully deleted!", 1000).show();
                grouplistposition = 0;
                group_name = "";
            }

            if (msg.what == 13) {
                Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Try Later", 1000).show();
            }


        }
    };

    /**
     * Requests GPS updates every 2000 ms with no minimum distance, using this activity as
     * listener. It prompts when GPS is off and then copies the last known GPS fix into the
     * location field, which may be null if no fix exists.
     */
    private void GetLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Request GPS updates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);

        // Prompt the user when GPS is disabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            createGpsDisabledAlert();
        }

        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Non-cancelable prompt. "Enable GPS" opens the system location settings, and "No Thanks" only
     * closes the prompt.
     */
    private void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS is disabled! Would you like to enable it?").setCancelable(false).setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showGpsOptions();
            }
        });
        builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGpsOptions() {
        // Opens the system location-source settings with request code 12345.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 12345);
    }

    /**
     * Updates delivered here are not stored, so the location field changes only through
     * GetLocation's last-known read.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The list is refreshed on return only when the empty-state image is not showing and an
        // adapter has been built.
        if (imageLayout.getVisibility() != View.VISIBLE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Shows a one-row list naming the long-pressed group. Tapping that row checks the connection
     * and then asks for confirmation before any delete request is sent.
     */
    public void ShowDeleteGroupDailog(String dialogTitle) {
        deleteGroupDialog = new Dialog(this);
        deleteGroupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteGroupDialog.setContentView(R.layout.spinercustom);
        deleteGroupDialog.show();
        ListView spinneritemlist = (ListView) deleteGroupDialog.findViewById(R.id.spinneritemlist);
        TextView dialogHeading = (TextView) deleteGroupDialog.findViewById(R.id.txtdialogtitle);
        dialogHeading.setText(dialogTitle);
        performActionOnGroup = new ArrayList<>();
        performActionOnGroup.add("Group: " + group_name);

        // The local adapter shadows the field adapter, so the main list's adapter is not replaced
        // here.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, performActionOnGroup);
        spinneritemlist.setAdapter(adapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if (haveInternet(CreateGroup_Multiple_Activity.this)) {
                    deleteGroupDialog.dismiss();
                    // The action dialog is dismissed before the confirmation opens. The
                    // confirmation text reads group_name, set by the long press.
                    ConfurmationDialog("Are you Sure you want to delete " + group_name + " ?", CreateGroup_Multiple_Activity.this);
                } else {
                    Toast.makeText(CreateGroup_Multiple_Activity.this, "No Internet Connection!", 1000).show();
                    deleteGroupDialog.dismiss();
                }
            }
        });

    }

    /**
     * The title comes from the context argument's resources, while the builder and OK label use
     * this activity. OK rechecks the connection before starting the delete task, and either button
     * closes the dialog.
     */
    public void ConfurmationDialog(String message, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage(message).setTitle(context.getResources().getString(R.string.alert)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(final DialogInterface dialog, int id) {
                if (haveInternet(CreateGroup_Multiple_Activity.this)) {

                    new DeleteGroupAsynctask().execute("");
                } else {
                    Toast.makeText(CreateGroup_Multiple_Activity.this, "No Internet Connection!", 1000).show();
                }
                dialog.cancel();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Deletes the selected group on the server and sends code 12 on success or 13 otherwise.
     */
    class DeleteGroupAsynctask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();


        }

        @Override
        protected String doInBackground(String... params) {

            return deleteGroupFromServer();
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pg.dismiss();

            // ResponseResult stays "" when the reply is not JSON or lacks Result, including the
            // transport's "fail" text. Any Result other than "ok" (case ignored) sends code 13.
            String ResponseResult = "";

            try {

                JSONObject json2 = new JSONObject(response);

                ResponseResult = json2.getString("Result");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            Log.e("status value.....", ResponseResult);

            if (ResponseResult.equalsIgnoreCase("ok")) {

                replyHandler.sendEmptyMessage(12);
            } else {
                replyHandler.sendEmptyMessage(13);
            }


        }
    }

    /**
     * Sends DeleteGroupMultipleCloseGroup with the IMEI and group_name, so the server is told the
     * group by its name, not its key. It returns the reply text, or "fail" on transport or XML
     * errors.
     */
    public String deleteGroupFromServer() {
        Log.e("in delete Group", "in delte Group");
        SOAP_ACTION = "http://n.groupservice.example/DeleteGroupMultipleCloseGroup";
        METHOD_NAME = "DeleteGroupMultipleCloseGroup";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property1 = new PropertyInfo();
        property1.setName(ParameterUtil.ImeiNo);
        property1.setValue(IMEI_Number);
        request.addProperty(property1);

        PropertyInfo property2 = new PropertyInfo();
        property2.setName(ParameterUtil.GroupName);
        property2.setValue(group_name);
        request.addProperty(property2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        String response = "fail";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            response = sa.toString();
            Log.e("Response delete", response + "");
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        Log.e("resp at delete  key", response);
        return response;
    }

    /**
     * Loads this device's groups when the screen opens. It fills the list, shows the empty-state
     * image, or reports failure.
     */
    class CheckGroupAvailable extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
            // Runs after setCancelable(false) and turns cancelling back on. A back press during
            // loading cancels the task and closes the activity.
            cancelDownloading();

        }

        @Override
        protected String doInBackground(String... params) {

            return checkGroupAvailableRequest();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pg.dismiss();
                Log.e("chek available group", response);

                // Three outcomes: "ok" shows the list; any other text except "fail" (the parser's
                // "No Group Available!") shows the empty-state image; "fail" sends code 8.
                String result = parseCheckGroupAvailableResponse(response);
                Log.e("key value after parse in post", result);
                if (result.equalsIgnoreCase("ok")) {


                    lstGroups.setVisibility(View.VISIBLE);

                    // A new adapter is built every time, because the parse replaced the static
                    // list with a new object.
                    adapter = new CheckGroupAvailableListAdapter(CreateGroup_Multiple_Activity.this, groupListFromServer);
                    lstGroups.setAdapter(adapter);
                    Log.e("==========", "====groupListFromServer.size()===" + groupListFromServer.size());
                    txtNoOfGroups.setText(String.valueOf(groupListFromServer.size()));


                } else if (!result.equalsIgnoreCase("fail")) {
                    imageLayout.setVisibility(View.VISIBLE);
                } else {
                    replyHandler.sendEmptyMessage(8);
                }

            } catch (Exception e) {


            }
        }

        public void cancelDownloading() {

            pg.setCancelable(true);

            pg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    CheckGroupAvailable.this.cancel(true);
                    finish();
                }
            });

        }
    }

    /**
     * Sends CheckGroupAvailableMultipleCloseGroup with only the IMEI, under ParameterUtil.imeino.
     * It returns the reply text, or "fail" on transport or XML errors.
     */
    public String checkGroupAvailableRequest() {
        Log.e("in checkGroupAvailable", "in checkgroupAvailable");
        SOAP_ACTION = "http://n.groupservice.example/CheckGroupAvailableMultipleCloseGroup";
        METHOD_NAME = "CheckGroupAvailableMultipleCloseGroup";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property1 = new PropertyInfo();
        property1.setName(ParameterUtil.imeino);
        property1.setValue(IMEI_Number);
        request.addProperty(property1);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        String response = "fail";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            response = sa.toString();
            Log.e("Response", response + "");
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        return response;
    }

    /**
     * Returns "ok" when Result is "True" (case ignored) and the Admin array has at least one
     * element. It returns "No Group Available!" when that array is empty, and "fail" for any other
     * Result or for JSON that cannot be parsed.
     */
    public String parseCheckGroupAvailableResponse(String response) {
        String strKey = "fail";
        try {

            JSONObject mainObject = new JSONObject(response);

            String result = mainObject.getString("Result");
            Log.e("==========", "=======result******" + result);
            if (result.equalsIgnoreCase("True")) {


                // Android's org.json getString returns the text form of any non-null value, so
                // Admin is parsed as an array whether the service sends it as an array or as a
                // string holding one.
                String admin = mainObject.getString("Admin");
                JSONArray jsonArray = new JSONArray(admin);

                Gson gson = new Gson();

                // Gson maps each Admin element onto CreateGroupAvailableDto and replaces the
                // static list. This replacement happens before the size check, so an empty reply
                // also empties the list.
                groupListFromServer = gson.fromJson(jsonArray.toString(), new TypeToken<List<CreateGroupAvailableDto>>() {
                }.getType());
                Log.e("Member List size..!..", groupListFromServer.size() + "");


                String strJsonObj = new Gson().toJson(groupListFromServer);

                JSONArray jsonArray2 = new JSONArray(strJsonObj);
                if (groupListFromServer.size() > 0) {
                    strKey = "ok";
                    for (int k = 0; k < groupListFromServer.size(); k++) {
                        Log.e("Group List----->", k + "");
                        Log.e("imei no=====>", groupListFromServer.get(k).getImeiNo());
                        Log.e("group name=====>", groupListFromServer.get(k).getGroupName());
                        Log.e("CreatedDate=====>", groupListFromServer.get(k).getCreatedDate() + "dd");
                        Log.e("GenerateKey=====>", groupListFromServer.get(k).getGenerateKey() + "dd");


                    }

                } else {
                    strKey = "No Group Available!";
                }
            }

        } catch (JSONException e) {
            Log.e("exception in parse Member resp", e.toString());
        }

        return strKey;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        // Inflates the close-group settings menu; the action_setting item is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.close_group_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The setting item opens the settings screen, and the toolbar's up arrow closes this
        // screen. Other items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_setting:
                Intent mCloseGroup = new Intent(CreateGroup_Multiple_Activity.this, CloseGroupSettingActivity.class);
                startActivity(mCloseGroup);
                break;

            case android.R.id.home:
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
