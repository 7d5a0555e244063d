/*
 * Shows the members of one group in a list or on a map, and lets the user rename the group, remove
 * a member or open a contact picker to invite people. onCreate reads the group details from the
 * starting intent and starts DownloadCloseMemberAsyncTask. That task makes a SOAP call on a
 * background thread, parses the JSON reply into the static memberListFromServer, fills the
 * adapter, and then starts DownloadTask to turn each member's coordinates into an address. Rename
 * and remove work the same way: a dialog collects the choice, an AsyncTask makes the SOAP call,
 * and the result either updates the views directly or goes through replyHandler message codes 12,
 * 13 and 15. Separately, a static Timer drives a banner that cycles through Stratscreen.addList
 * until onDestroy cancels this screen's task.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.GroupMemberListAdapter;
import com.info.comman.ParameterUtil;
import com.info.comman.ScalableImageView;
import com.info.dto.GroupMemberDto;
import com.info.quickaction.ActionItem;
import com.info.quickaction.QuickAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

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

/**
 * Fields are shared between UI callbacks and the AsyncTasks. The request builders run inside
 * doInBackground and read the identity and group fields there, while results are applied to views
 * in onPostExecute on the main thread.
 */
public class GroupMemberListActivityNew extends AppCompatActivity implements GoogleMap.OnMapLongClickListener{

    /**
     * Action ids that the quick-action menu passes back to its click listener to choose the map
     * layout or the list layout.
     */
    private static final int ID_MAP_VIEW = 1;
    private static final int ID_LIST_VIEW = 2;
    QuickAction quickAction;
    Toolbar mToolbar;
    MenuItem listView;
    MenuItem mapView;
    GoogleMap map;
    SupportMapFragment fm;
    /**
     * Links each marker placed by latLongListForMap to its member, so the info-window adapter can
     * find the nickname and timestamp for the marker that was tapped.
     */
    Map<Marker, GroupMemberDto> MemberMap;

    TextView txtLastSeen, txtNofMembers, txtCreatedDate, txtAddress, txtGroupName;
    ArrayList<LatLng> LatLongListForAddress;
    ArrayList<String> urls;
    LinearLayout llmap, llgroup, llmember, llinvitemember;

    ListView listviewpropery;
    Button btnchangeview, btnJoinGroup;
    /**
     * Static, so it outlives this activity instance. parseGroupMemberResp replaces it with a fresh
     * list, and list clicks, marker placement, geocoding and the removal handler all index into it
     * by position.
     */
    static ArrayList<GroupMemberDto> memberListFromServer = new ArrayList<>();
    GroupMemberListAdapter adapter;
    Document doc;
    NodeList nodes;
    /**
     * One progress dialog field reused by every AsyncTask here; each onPreExecute creates a new
     * one and its onPostExecute dismisses whichever is current.
     */
    ProgressDialog pg;
    Dialog memberActionDialog,groupNameDialog;


    ArrayList<String> addressList = null;
    ArrayList<String> performActionOnmember;
    /**
     * Static identity and group fields read from the intent. GroupName is also sent in every SOAP
     * request and is overwritten after a successful rename.
     */
    public static String IMEI_Number = "";
    public static String createdDate = "";
    /**
     * Static, so a later instance of this screen reuses the same Timer thread; TimerMethod creates
     * it only while it is still null.
     */
    public static Timer timer;

    /**
     * Index of this group in CreateGroup_Multiple_Activity.groupListFromServer, used to keep that
     * list's name and accepted-member count in step with changes made here.
     */
    int listPosition = 0;
    String Address1 = "", Address2 = "", City = "", State = "", Country = "", County = "";
    String PIN = "";
    public static String GroupName = "";
    public String groupKey = "";
    /**
     * Identity of the member chosen by long click, read by the removal dialogs and sent by
     * removeMemberFromGroup.
     */
    String member_IMEI = "", member_NickName = "";

    /**
     * Every SOAP call in this class goes to this one endpoint and namespace; only the action and
     * method name change from call to call.
     */
    private final String NAMESPACE = "http://service.example/";
    private final String URL = "http://service.example/MobileService.asmx?WSDL";
    /**
     * Not constant: each SOAP builder assigns its own action and method name here before creating
     * its request, so these hold whatever the most recently started call set.
     */
    private String SOAP_ACTION = "http://service.example/GetMultipleCloseGroupMembers";
    private String METHOD_NAME = "GetMultipleCloseGroupMembers";
    private String TAG = "LoginActivity Permission";
    /**
     * Receives every coordinate pair handed to latLongListForMap, including pairs that get no
     * marker.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    ScalableImageView imagCompanybanner;
   Button btnInviteMember;
    private View mLayout;
    /**
     * Request code for the contacts permission request.
     */
    public static final int REQUEST_READ_CONTACTS = 0;
    String key1 = "";
    EditText edtGroupName;
    String responseMessage = "";
    /**
     * Trimmed text from the rename dialog, kept until the rename task reports success and is then
     * copied into GroupName.
     */
    String newGroupName = "";
    String groupNameEditResp = "";
    ImageView btnEditGroupName;
    /**
     * Position of the member chosen by long click. replyHandler removes the list entry at this
     * index after a successful removal and then resets it to 0.
     */
    int memberlistposition=0;

    public static ArrayList<String> addresslst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because window features
        // cannot change once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.member_list_layout);
        // Root view used as the anchor for the permission snackbars.
        mLayout = findViewById(R.id.activity_main_root);
        //calling and setting toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar stands in for the action bar. Its title is hidden because the group name has
        // its own text view, and the up arrow reaches onOptionsItemSelected as android.R.id.home,
        // which calls finish.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts the banner rotation early. The handler looks up the banner view only when a
        // message arrives, and by then the layout above has been set.
        TimerMethod();

        //Calling list view by id here
        listviewpropery = (ListView) findViewById(R.id.propertylist);

        // Created before any download, so latLongListForMap can add entries whenever the map view
        // is chosen.
        MemberMap = new HashMap<Marker, GroupMemberDto>();

        //Calling layouts by id here
        llmap = (LinearLayout) findViewById(R.id.llmap);
        llgroup = (LinearLayout) findViewById(R.id.linearLayoutGroup);
        llmember = (LinearLayout) findViewById(R.id.linearLayoutMember);
        llinvitemember = (LinearLayout) findViewById(R.id.linearLayoutInviteMembers);

        //read the intent extras here
        IMEI_Number = getIntent().getStringExtra("IEMINo").toString();
        GroupName = getIntent().getStringExtra("GROUPNAME").toString();
        createdDate = getIntent().getStringExtra("CREATEDDATE").toString();
        groupKey = getIntent().getStringExtra("groupkey").toString();
        Log.e("group key>>>", "" + groupKey);
        listPosition = getIntent().getIntExtra("POSITION",0);

        //set onclick listner on button
        btnInviteMember = (Button) findViewById(R.id.btnInviteMembers);
        btnInviteMember.setOnClickListener(new OnButtonClick());


        //set data in text views
        txtGroupName = (TextView) findViewById(R.id.txt_groupName);
        txtGroupName.setText(GroupName);
        txtNofMembers = (TextView) findViewById(R.id.txtNoOfMembers);

        txtCreatedDate = (TextView) findViewById(R.id.txtCreatedDate);
        // Shows the creation time as reformatted by convertInDateFormat, or the raw string when it
        // does not match the expected input pattern.
        txtCreatedDate.setText("Created Date: " + convertInDateFormat(createdDate));

        btnEditGroupName = (ImageView) findViewById(R.id.img_EditGruopName);
        // A second OnButtonClick instance; that listener tells the invite button and the edit icon
        // apart by view id.
        btnEditGroupName.setOnClickListener(new OnButtonClick());

        //To check internet connection and execute downloading member task
        if (DashBoard.haveInternet(this)) {

            DownloadCloseMemberAsyncTask downloadCloseMember = new DownloadCloseMemberAsyncTask();
            downloadCloseMember.execute();

        }
        //set item click listner
        listviewpropery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // get all data and set intent here
                GroupMemberDto member = memberListFromServer.get(i);
                Intent intent = new Intent(GroupMemberListActivityNew.this, MembersLocationOnMapActivity.class);
                intent.putExtra("MemberDto", member);
                startActivity(intent);
            }
        });

        listviewpropery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("in onLongClick", "==");
                // Remembers the chosen member so the action dialog, the confirmation and the
                // removal request all refer to it. Returning true consumes the long press, so the
                // short-click handler does not also open the map screen.
                memberlistposition=i;
                member_IMEI = memberListFromServer.get(i).getImeiNo();
                member_NickName = memberListFromServer.get(i).getNickName();
                ShowPerformActionOnMemberDailog("Remove Member");

                return true;
            }
        });
    }
   //create url from latlong for calling address api
    public ArrayList<String> createUrlListFromLatLongList(ArrayList<LatLng> arLatlng) {
        // Builds one reverse-geocode request per point, in input order, so URL i belongs to member
        // i. For a point at latitude 10.5 and longitude 20.25 the query ends in latlng=10.5,20.25.
        ArrayList<String> urlListForParse = new ArrayList<>();
        for (int i = 0; i < arLatlng.size(); i++) {

            String url = "http://maps.googleapis.com/maps/api/geocode/json?"+"latlng="+arLatlng.get(i).latitude+","+arLatlng.get(i).longitude;
            urlListForParse.add(url);

        }
        return urlListForParse;


    }
    //get latlong list from memberdto
    public ArrayList<LatLng> getLatLongListFromMemberList(ArrayList<GroupMemberDto> arrList) {
        ArrayList<LatLng> latLongList = new ArrayList<>();

        if(arrList.size()>0)
        {
            for (int i = 0; i < arrList.size(); i++) {
                GroupMemberDto member = arrList.get(i);

                String latitude = member.getLat();
                String longitude = member.getLng();
                // Blank coordinates become "0" so parseDouble does not throw. A member with no
                // position therefore yields (0, 0) and still gets an entry, which keeps the output
                // aligned with the member list; other non-numeric text still makes parseDouble
                // throw NumberFormatException.
                if(latitude.equalsIgnoreCase(""))
                {
                    latitude = "0";
                }
                if(longitude.equalsIgnoreCase(""))
                {
                    longitude="0";
                }
                // These LatLng values feed only the geocoding URLs, not the map markers.
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                LatLng latlng = new LatLng(lat, lng);
                latLongList.add(latlng);
            }
        }


        return latLongList;
    }

    //set up the list/map quick action menu
    public void setQuickActionMenu() {

        ActionItem listViewItem = new ActionItem(ID_LIST_VIEW, "ListView", getResources().getDrawable(R.drawable.listviewicon));
        ActionItem mapViewItem = new ActionItem(ID_MAP_VIEW, "MapView", getResources().getDrawable(R.drawable.mapviewicon));
        mapViewItem.setSticky(false);
        listViewItem.setSticky(false);

        quickAction = new QuickAction(this, QuickAction.VERTICAL);
        quickAction.addActionItem(listViewItem);
        quickAction.addActionItem(mapViewItem);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {


                ActionItem actionItem = quickAction.getActionItem(pos);

                //here we can filter which action item was clicked with pos or actionId parameter
                btnchangeview.setText(actionItem.getTitle());

                if (actionId == ID_LIST_VIEW) {
                    llmap.setVisibility(View.GONE);
                    llgroup.setVisibility(View.VISIBLE);
                    llmember.setVisibility(View.VISIBLE);
                    llinvitemember.setVisibility(View.VISIBLE);
                    listviewpropery.setVisibility(View.VISIBLE);

                } else if (actionId == ID_MAP_VIEW) {
                    llmap.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llmember.setVisibility(View.GONE);
                    llinvitemember.setVisibility(View.GONE);
                    listviewpropery.setVisibility(View.GONE);
                    showMap();
                    latLongListForMap(memberListFromServer);
                }
            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    //set makers on map here
    public void latLongListForMap(ArrayList<GroupMemberDto> memberListFromServer) {
        // Walks the members in order and places one rose marker for each member whose coordinates
        // are not both zero, but only once showMap has set map. The camera animates to each placed
        // marker in turn at zoom 10, so it ends on the last member that has a position.
        for (int i = 0; i < memberListFromServer.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            GroupMemberDto member = memberListFromServer.get(i);


            String latitude = member.getLat();
            String longitude = member.getLng();

            if(latitude.equalsIgnoreCase(""))
            {
                latitude = "0";
            }
            if(longitude.equalsIgnoreCase(""))
            {
                longitude="0";
            }
            // points gets every member's pair, with or without a marker, and grows on each call.
            points.add(new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude)));

            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);

            // Example: a blank latitude with longitude "5" becomes (0, 5) and still gets a marker
            // because lng is non-zero; blank values for both become (0, 0) and are skipped.
            if (map != null && (lat != 0 || lng != 0)) {
                String name = "" + member.getImeiNo();
                String groupName = member.getGroupName();
                LatLng latLng = new LatLng(lat, lng);
                markerOptions.position(latLng);
                markerOptions.title(name);
                // The title holds the member's identifier and the snippet holds the group name,
                // but the custom info window below shows the nickname and timestamp instead.
                markerOptions.snippet(groupName);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                map.setInfoWindowAdapter(new WindowInfoAdaper());
                Marker marker=map.addMarker(markerOptions);
                // The returned Marker is the key the info-window adapter uses to find this member.
                MemberMap.put(marker, member);
            }
        }
    }

    //Show map function here
    public void showMap() {
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getBaseContext());

        // When Play services are missing or unusable, an error dialog is shown with request code
        // 10 and map keeps its previous value, so latLongListForMap adds no markers while it is
        // still null.
        if (status != ConnectionResult.SUCCESS) {

            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
                    requestCode);
            dialog.show();

        } else {

            // Takes the map from the fragment declared in the layout, then turns on the
            // my-location button and the normal map style.
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            // Enable / Disable my location button
            map.setMyLocationEnabled(true);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

    }

    //back button here
    public void btnBackClick(View v) {
        finish();
    }

    //convert into diff format
    public String convertInDateFormat(String strDate) {
        String outputPattern = "MM/dd/yyyy HH:mm:ss";
        Date date;
        // Parses timestamps of the form year-month-day hour:minute:second.millis and rewrites them
        // as month/day/year with 24-hour time, dropping the milliseconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        try {
            date = inputFormat.parse(strDate);
        } catch (Exception e) {
            date = null;
        }
        // Example: an input that includes milliseconds parses and comes back in slash form, while
        // an input without the milliseconds part fails to parse and is returned exactly as
        // received.
        String outputDate = date == null ? strDate : outputFormat.format(date);
        Log.e("formated Date", outputDate);

        return outputDate;
    }

    //download url
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    //parse the address if any address come from server
    public ArrayList<String> parseAddresses(ArrayList<String> addressUrl) {

        ArrayList<String> addressList = new ArrayList<String>();
        return addressList;
    }

    //parse group member rsponse here
    public String parseGroupMemberResp(String response) {
        String message = "";
        String Resp = "";
        // Default returned when the reply is not JSON, lacks the expected keys or has a Result
        // other than true. The caller shows nothing further for this value.
        message = "please try again later";
        // Resets the shared list first, so any failure below leaves it empty rather than holding
        // an earlier group's members.
        memberListFromServer = new ArrayList<>();

        try {

            JSONObject jsonRoot = new JSONObject(response);

            Resp = jsonRoot.getString("Result");

            // Result is compared without regard to case, so "True" and "true" both count as
            // success.
            if (Resp.equalsIgnoreCase("True")) {
                String member = jsonRoot.getString("Members");
                JSONArray jsonArray = new JSONArray(member);
                Gson gson = new Gson();
                // A TypeToken keeps the element type, without which Gson would build generic maps
                // instead of GroupMemberDto objects.
                Type listType = new TypeToken<List<GroupMemberDto>>() {
                }.getType();
                memberListFromServer = gson.fromJson(jsonArray.toString(), listType);
                Log.e("Member List size..!..",""+memberListFromServer.size());
                String membdata = new Gson().toJson(memberListFromServer);
                JSONArray jArray = new JSONArray(membdata);

                // These return values steer the download task's onPostExecute: "ok" fills the
                // list, and "No member available!" triggers replyHandler code 15.
                if (memberListFromServer.size() > 0) {
                    message = "ok";
                    for (int i = 0; i < memberListFromServer.size(); i++) {


                    }
                } else {
                    message= "No member available!";
                }

            }
        } catch (JSONException ex) {
            Log.e("exception in parse Member resp", ex.toString());

        }
        return message;
    }

//download group member detail from server
    public String downloadMemberDetail() {
        // Sets the shared SOAP fields for this call, then sends the caller's identifier and the
        // group name as a SOAP 1.1 request. The reply is a single primitive whose text is JSON. On
        // an I/O or XML parse error the method returns "fail", which parseGroupMemberResp cannot
        // parse and reports as "please try again later".
        SOAP_ACTION = "http://service.example/GetMultipleCloseGroupMembers";
        METHOD_NAME = "GetMultipleCloseGroupMembers";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo imeino = new PropertyInfo();
        imeino.setName(ParameterUtil.imeino);
        imeino.setValue(IMEI_Number);//sent Imei no to get list (here from whom locatiom is needed)
        request.addProperty(imeino);

        PropertyInfo pInfoGroupName = new PropertyInfo();
        pInfoGroupName.setName(ParameterUtil.GroupName);
        pInfoGroupName.setValue(GroupName);
        request.addProperty(pInfoGroupName);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // dotNet makes ksoap2 encode the request in the style that .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String passResp = "fail";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
            passResp = resultString.toString();
            Log.e("Response delete", "" + passResp);
        } catch (IOException exe) {
            Log.e("IOException", exe.toString());
        } catch (XmlPullParserException exe) {
            Log.e("Exception", exe.toString());
        }
        return passResp;

    }

    //show group dialog
    public void showGroupNameDialog(String dialogTitle) {

        // A new dialog is built on each call and kept in groupNameDialog, so
        // EditGroupNameAsyncTask can close it once the server replies.
        groupNameDialog = new Dialog(this);
        groupNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        groupNameDialog.setContentView(R.layout.edit_group_name_dialog);
        final Button btnSubmit = (Button) groupNameDialog.findViewById(R.id.btnSubmit);
        final Button btnClose = (Button) groupNameDialog.findViewById(R.id.btnClose);
        TextView txtdialogtitle = (TextView) groupNameDialog.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(dialogTitle + "");
        edtGroupName = (EditText) groupNameDialog.findViewById(R.id.edtGroupname);
        // Pre-filled with the current name. The submit handler trims the input, and when the
        // result is empty it shows a toast instead of calling the server.
        edtGroupName.setText(GroupName);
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
                newGroupName = edtGroupName.getText().toString().trim();
                if (!newGroupName.equalsIgnoreCase("")) {
                    if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
                        Log.e("Asynk task", "Async task of edittext group name click event ");
                        // The new name travels as the task's first parameter and is also held in
                        // newGroupName, so onPostExecute can apply it on success.
                        EditGroupNameAsyncTask editGroupName = new EditGroupNameAsyncTask();
                        editGroupName.execute(newGroupName);
                    } else {
                        CommanFunction.AboutBox("Internet Connection Required!", GroupMemberListActivityNew.this);
                    }
                } else {
                    Toast.makeText(GroupMemberListActivityNew.this, "Please Enter Group Name!", 1000).show();
                }
            }
        });


    }
    //download edit group name defination here
    private String downloadEditGroup(String nGroupName) {
        Log.e("in download edit key", "in download edit key");
        String passResp = "fail";

        // Sends the caller's identifier, the current GroupName as the old name, and the requested
        // name. GroupName must still hold the old value at this point; it is replaced only after
        // the reply reports ok. Returns "fail" when the call throws an I/O or XML error.
        SOAP_ACTION = "http://service.example/RenameGroupNameMultipleCloseGroup";
        METHOD_NAME = "RenameGroupNameMultipleCloseGroup";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo pInfoImeinNo = new PropertyInfo();
        pInfoImeinNo.setName(ParameterUtil.ImeiNo);
        pInfoImeinNo.setValue(IMEI_Number);
        request.addProperty(pInfoImeinNo);

        PropertyInfo pInfoOldGroupName = new PropertyInfo();
        pInfoOldGroupName.setName(ParameterUtil.OldGroupName);
        pInfoOldGroupName.setValue(GroupName);
        request.addProperty(pInfoOldGroupName);

        PropertyInfo pInfoNewName = new PropertyInfo();
        pInfoNewName.setName(ParameterUtil.NewGroupName);
        pInfoNewName.setValue(nGroupName);
        request.addProperty(pInfoNewName);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
            passResp = resultString.toString();
            Log.e("Response delete", "" + passResp);
        } catch (IOException exe) {
            Log.e("IOException", exe.toString());
        } catch (XmlPullParserException exe) {
            Log.e("Exception", exe.toString());
        }
        Log.e("resp at download edit key", passResp);

        return passResp;
    }


    /**
     * Returns the Result string from the JSON reply, or "fail" when the reply cannot be parsed or
     * lacks Result; the caller treats only "ok", in any case, as success. A raw "fail" from
     * downloadEditGroup is not JSON, so parsing throws and "fail" comes back.
     */
    public String parseEditGroupResponse(String response) {
        Log.e("result at parse", response);
        String result = "fail";
        try {

            JSONObject jsonRoot = new JSONObject(response);
            result = jsonRoot.getString("Result");
            Log.e("============key", "======////=====response of edit==" + result);

            if (!result.equalsIgnoreCase("fail")) {
                Log.e("============key", "=======response of edit=//=" + result);
            }

        } catch (Exception ex) {
            Log.e("inner Exception ", ex.toString());

        }
        Log.e("key value at parse=========", result);
        return result;
    }

    //shoe perform action on member dialog
    public void ShowPerformActionOnMemberDailog(String dialogTitle) {
        // Shows a one-item list naming the member chosen by long click and the current group.
        // Tapping the item closes this dialog and, when online, asks for confirmation before
        // anything is sent.
        memberActionDialog = new Dialog(this);
        memberActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        memberActionDialog.setContentView(R.layout.spinercustom);
        memberActionDialog.show();
        ListView actionList = (ListView) memberActionDialog.findViewById(R.id.spinneritemlist);
        TextView txtdialogtitle = (TextView) memberActionDialog.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(dialogTitle);
        performActionOnmember = new ArrayList<String>();
        // The option text includes the nickname and the group name, so the user sees exactly which
        // member and group the action targets.
        performActionOnmember.add("Remove "+member_NickName+" From "+GroupName);
        //here to call adapter
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, performActionOnmember);
        actionList.setAdapter(arrayAdapter);
        actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Without a connection the dialog just closes with a toast; member_IMEI and
                // member_NickName keep their values until the next long click.
                if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
                    memberActionDialog.dismiss();

                        ConfurmationDialog("Are you Sure you want to remove " + member_NickName + " from your group ?", GroupMemberListActivityNew.this);

                } else {
                    Toast.makeText(GroupMemberListActivityNew.this, "No Internet Connection!",1000).show();
                    memberActionDialog.dismiss();
                }

            }
        });

    }

    /**
     * Builds a non-cancelable alert, so the user must choose OK or Cancel. OK rechecks the
     * connection before starting RemoveMemberAsynctask, whose empty-string argument is ignored;
     * both buttons close the alert.
     */
    public void ConfurmationDialog(String message, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberListActivityNew.this);
        builder.setMessage(message).setTitle(context.getResources().getString(R.string.alert)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
                    RemoveMemberAsynctask removeMember = new RemoveMemberAsynctask();
                    removeMember.execute("");
                }
                else
                {
                    Toast.makeText(GroupMemberListActivityNew.this, "No Internet Connection!",1000).show();

                }
                // The alert closes after the task has been started; the task shows its own
                // progress dialog.
                dialog.cancel();
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    //remove member from group here
    public String removeMemberFromGroup() {
        Log.e("in remove member", "in remove member");
        // Sends the admin identifier from the intent, plus the chosen member's identifier and
        // nickname and the group name. RemoveMemberAsynctask reads Result from the reply; on an
        // I/O or XML error "fail" comes back instead, which is not JSON and ends up as
        // replyHandler code 13.
        SOAP_ACTION = "http://service.example/DeleteMemberMultipleCloseGroup";
        METHOD_NAME = "DeleteMemberMultipleCloseGroup";
        String passResp = "fail";

        Log.e("IMEI_Number", "IMEI_Number " + IMEI_Number);
        Log.e("in remove member", "member_IMEI " + member_IMEI);
        Log.e("in remove member", "member_NickName " + member_NickName);
        Log.e("in remove member", "GroupName " + GroupName);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo pInfoAdminImei = new PropertyInfo();
        pInfoAdminImei.setName(ParameterUtil.AdminImeiNo);
        pInfoAdminImei.setValue(IMEI_Number);
        request.addProperty(pInfoAdminImei);

        PropertyInfo pInfoMemberImei = new PropertyInfo();
        pInfoMemberImei.setName(ParameterUtil.MemberImeiNo);
        pInfoMemberImei.setValue(member_IMEI);
        request.addProperty(pInfoMemberImei);

        PropertyInfo pInfoNickName = new PropertyInfo();
        pInfoNickName.setName(ParameterUtil.NickName);
        pInfoNickName.setValue(member_NickName);
        request.addProperty(pInfoNickName);

        PropertyInfo pInfoGroupName = new PropertyInfo();
        pInfoGroupName.setName(ParameterUtil.GroupName);
        pInfoGroupName.setValue(GroupName);
        request.addProperty(pInfoGroupName);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
            passResp = resultString.toString();
            Log.e("Response delete", "" + passResp);
        } catch (IOException exe) {
            Log.e("IOException", exe.toString());
        } catch (XmlPullParserException exe) {
            Log.e("Exception", exe.toString());
        }
        Log.e("resp at download key", passResp);

        return passResp;

    }
    public void TimerMethod() {
        Log.e("in timer method", "in timer method");
        // When the static timer survives from an earlier instance, the banner index restarts at 0
        // and only a new task is added; otherwise a fresh Timer thread is created.
        if (timer != null) {
            bannerAdIndex = 0;
            Log.e("timer", "not null");

        } else {
            Log.e("timer", " null");
            timer = new Timer("PoliceWebService");
        }
        try {
            // purge removes tasks already cancelled by earlier instances' onDestroy from the
            // timer's queue before this instance's task is added.
            timer.purge();
            Log.e("Timer when Null ", "ALEX HERE ");
            // The first run comes after one second, then one every five seconds. A TimerTask can
            // be scheduled only once, which works here because updateAds is a new object for each
            // activity instance.
            timer.schedule(updateAds, 1000, 5000);
        } catch (Exception ae) {
            Log.e("WebServicePolice", "Exception Hai" + ae);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared timer outlives this screen; its task for this screen stops here.
        updateAds.cancel();
    }

    /**
     * Runs on the Timer's background thread, where views must not be touched, so it only posts a
     * message that handler processes on the main thread one second later.
     */
    private TimerTask updateAds = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0, 1000);


        }

    };

    /**
     * Index into Stratscreen.addList of the next banner to show. handler advances it and
     * TimerMethod resets it.
     */
    public int bannerAdIndex = 0;

    /**
     * Runs on the main thread for each timer tick. It shows the bitmap at bannerAdIndex when that
     * entry has one, binds a tap that opens the same entry's URL, then advances the index. With
     * three ads the banners run 0, 1, 2, 0, and so on; with an empty list nothing is shown and the
     * index stays 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The index is captured before it advances, so a tap opens the ad currently on screen,
            // not the next one.
            final int urlid = bannerAdIndex;
            imagCompanybanner = (ScalableImageView) findViewById(R.id.imgAdd);

            if (Stratscreen.addList.size() > 0) {
                if (bannerAdIndex < Stratscreen.addList.size() && Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {

                    Log.e("Set addImage", "add image " + bannerAdIndex);
                    Log.e("Set addImage", "BITMAP " + Stratscreen.addList.get(bannerAdIndex).getBitmap());
                    imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
                    imagCompanybanner.setVisibility(View.VISIBLE);
                }

            }
            imagCompanybanner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                        if (Stratscreen.addList.size() > 0) {
                            String url = Stratscreen.addList.get(urlid).getUrl().toString();

                            // Adds the scheme when it is missing, so the ACTION_VIEW intent
                            // receives a web URI it can resolve.
                            if (!url.startsWith("http://")) {
                                url = "http://" + url;
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url.trim()));
                            startActivity(i);
                        }

                }

            });
            // advance to the next ad, wrapping around at the end of the list
            if (bannerAdIndex + 1 < Stratscreen.addList.size()) {
                bannerAdIndex++;
            } else {
                bannerAdIndex = 0;
            }


        }

    };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.group_member_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // listView and mapView are the menu items cached by onPrepareOptionsMenu. Each case
        // switches which item is offered and swaps the list-related layouts for the map container,
        // or back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_mapview:


                listView.setVisible(true);
                mapView.setVisible(false);
                llmap.setVisibility(View.VISIBLE);
                llgroup.setVisibility(View.GONE);
                llmember.setVisibility(View.GONE);
                llinvitemember.setVisibility(View.GONE);
                listviewpropery.setVisibility(View.GONE);
                // showMap must run first so that map is set, because latLongListForMap skips every
                // marker while map is null.
                showMap();
                latLongListForMap(memberListFromServer);

                break;

            case R.id.action_listview:

                listView.setVisible(false);
                mapView.setVisible(true);
                llmap.setVisibility(View.GONE);
                llgroup.setVisibility(View.VISIBLE);
                llmember.setVisibility(View.VISIBLE);
                llinvitemember.setVisibility(View.VISIBLE);
                listviewpropery.setVisibility(View.VISIBLE);
                break;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Caches the two menu items for onOptionsItemSelected. Each time it runs, it resets them
        // to the list-view state, with only the map option visible.
        listView = menu.findItem(R.id.action_listview);
        mapView = menu.findItem(R.id.action_mapview);
        listView.setVisible(false);
        mapView.setVisible(true);
        return true;
    }

    /**
     * Opens the contact picker if the contacts permission has been granted, otherwise
     * requests the permission.
     */
    public void show_ReadWriteContact_Permission_Alert() {
        // Check if the READ_CONTACTS permission has already been granted.
        Log.i(TAG, "Show ReadPhoneState button pressed. Checking permission.");
        int permissionCheck =
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // READ_CONTACTS permission has not been granted.
            requestReadContactsPermission();
        } else {
            // READ_CONTACTS permission is already available, open the contact picker.
            Log.i(TAG, "ReadPhoneState permission has already been granted.");
            // Launches the picker the same way as onRequestPermissionsResult does after a grant,
            // with the groupkey extra and request code 2, but only when online.
            if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
                Intent inicontact = new Intent(GroupMemberListActivityNew.this, ContactActivity.class);
                inicontact.putExtra("groupkey", groupKey);
                startActivityForResult(inicontact, 2);
            } else {
                CommanFunction.AboutBox("Internet Connection Required!", GroupMemberListActivityNew.this);
            }
        }
    }

    /**
     * Requests the contacts permission, showing a rationale first if needed.
     */
    private void requestReadContactsPermission() {


        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(GroupMemberListActivityNew.this,
                Manifest.permission.READ_CONTACTS)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Log.i(TAG, "READ_PHONE_STATE permission rationale to provide additional context.");
            // The snackbar stays until the user taps OK, and only then is the permission
            // requested; the outcome arrives in onRequestPermissionsResult under
            // REQUEST_READ_CONTACTS.
            Snackbar.make(mLayout, R.string.permission_readphonestate_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(GroupMemberListActivityNew.this,
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    REQUEST_READ_CONTACTS);


                        }
                    })
                    .show();
        } else {

            // READ_CONTACTS permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(GroupMemberListActivityNew.this, new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the contacts request is handled here; any other request code goes to the
        // superclass.
        if (requestCode == REQUEST_READ_CONTACTS) {
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // READ_CONTACTS permission has been granted, open the contact picker
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(mLayout, R.string.permision_available_contact_sdcrd,
                        Snackbar.LENGTH_SHORT).show();

                if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
                    Intent inicontact = new Intent(GroupMemberListActivityNew.this, ContactActivity.class);
                    inicontact.putExtra("groupkey", groupKey);
                    startActivityForResult(inicontact, 2);
                } else {
                    CommanFunction.AboutBox("Internet Connection Required!", GroupMemberListActivityNew.this);
                }

            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

//   invite member and edit group name click function here
    class OnButtonClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            // Checks the view id on both branches: the invite button enters the contacts
            // permission flow, and the edit icon opens the rename dialog.
            if (v.getId() == R.id.btnInviteMembers) {

                show_ReadWriteContact_Permission_Alert();
            }

            if (v.getId() == R.id.img_EditGruopName) {

                showGroupNameDialog("Edit Group Name");
            }

        }
    }

//From here all Asyntask code writen

    //Download  members list Asyntask class
    class DownloadCloseMemberAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Loads the member list. It blocks the screen with a progress dialog, runs
         * downloadMemberDetail in the background, then on the main thread fills the list and
         * starts the address lookup.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created non-cancelable, then cancelDownloading immediately makes it
            // cancelable, so a back press cancels the task and closes this screen.
            pg = new ProgressDialog(GroupMemberListActivityNew.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
            cancelDownloading();

        }

        @Override
        protected String doInBackground(String... params) {

           // Runs the blocking SOAP call off the main thread; the raw reply, or "fail", goes to
           // onPostExecute.
           return downloadMemberDetail();


        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pg.dismiss();
            // Parsing runs on the main thread and replaces memberListFromServer before the adapter
            // is built from it.
            responseMessage = parseGroupMemberResp(result);
            if (responseMessage.equalsIgnoreCase("ok")) {

                adapter = new GroupMemberListAdapter(GroupMemberListActivityNew.this, memberListFromServer);
                listviewpropery.setAdapter(adapter);
                txtNofMembers.setText(String.valueOf(memberListFromServer.size()));
                // Coordinates and URLs are derived in member order, so geocoding result i later
                // lands on member i.
                LatLongListForAddress = getLatLongListFromMemberList(memberListFromServer);
                urls = createUrlListFromLatLongList(LatLongListForAddress);
                Log.e("Member list size>>>>>>>>", "" + memberListFromServer.size());
                Log.e("lat Long list size>>>>>>", "" + LatLongListForAddress.size());
                Log.e("urls list size>>>>>>>", "" + urls.size());
                for(int i=0;i<urls.size();i++)
                {
                    Log.e("url"+i,urls.get(i));
                }
              // The URL list is passed as the parameter, although DownloadTask reads the same list
              // through the activity's urls field.
              new  DownloadTask().execute(urls);  // For Downloading address using url here
            }
            else if(responseMessage.equalsIgnoreCase("No member available!"))
            {
                // An empty member list is reported through replyHandler as code 15; any other
                // outcome, including a failed call, shows nothing beyond the dismissed dialog.
                replyHandler.sendEmptyMessage(15);
            }


        }
        public void cancelDownloading() {

            // cancel(true) interrupts the background work if it is running, and finish closes the
            // activity so no half-loaded screen remains.
            pg.setCancelable(true);
            pg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                    finish();
                }
            });
        }

    }

    //Asynk task class to download address
    public class DownloadTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {
        /**
         * Collects one address per URL, in order. onPostExecute reads this field rather than its
         * result parameter, which refers to the same list.
         */
        ArrayList<String> dataList = new ArrayList<>();
        String data = null;
        @Override
        protected ArrayList<String> doInBackground(ArrayList<String>... urls) {
            try {
                Log.e("Url size in download address",""+GroupMemberListActivityNew.this.urls.size());
// Each URL is posted through CustomHttpClient and the JSON status decides the address:
// ZERO_RESULTS gives "Address Not Found", and any other status takes formatted_address from the
// first result.
for(int i=0;i<GroupMemberListActivityNew.this.urls.size();i++)
{
    String address="";

    // The shared static parameter list is replaced with an empty one before each request, so no
    // earlier parameters are sent.
    CommonUtilities.postParameters = new ArrayList<>();

    String response = CustomHttpClient.executeHttpPost(GroupMemberListActivityNew.this.urls.get(i), CommonUtilities.postParameters);

    Log.e("address response...",response);
    // A malformed reply or a missing key leaves address as the empty string, which is still added
    // so that later entries stay aligned with their members.
    try
    {
        JSONObject jsonRoot = new JSONObject(response);
        String Status = jsonRoot.getString("status");

        if(Status.equalsIgnoreCase("ZERO_RESULTS"))
        {
            address = "Address Not Found";
        }
        else
        {
           JSONArray jsResult = jsonRoot.getJSONArray("results");

            JSONObject jsonObjectResult = new JSONObject(jsResult.getJSONObject(0).toString());
             address = jsonObjectResult.getString("formatted_address");
            Log.e("@@@@@@@@@", "****FinalAddress******" + address);
        }

    } catch (JSONException ex) {
        ex.printStackTrace();
        Log.e("exception when parse url", ex.toString());
    }
    dataList.add(address);

}

            } catch (Exception e) {
                // An exception outside the JSON handling ends the loop early and leaves dataList
                // shorter than the member list, so only the leading members get addresses.
                Log.d("Outer excepiton....", e.toString());
            }
            Log.e("datalist size at Doinbg", "" + dataList.size());
            return dataList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // Writes address i into member i of the shared list and refreshes the adapter. This
            // depends on the member list keeping the length it had when the URLs were built.
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    Log.e("address of i....", dataList.get(i));
                    memberListFromServer.get(i).setAddress(dataList.get(i));
                }
                adapter.notifyDataSetChanged();


            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    //Background remove memember asynkc  task class forwebservice
    class RemoveMemberAsynctask extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {

            // Non-cancelable, so the screen stays blocked until the removal reply arrives.
            pg = new ProgressDialog(GroupMemberListActivityNew.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return removeMemberFromGroup();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pg.dismiss();
            String status = "";
            try {
                // Success needs a JSON reply whose Result is "ok" in any case, which sends code
                // 12. A "fail" string or unparsable text leaves status empty, and any other value
                // also leads to code 13.
                JSONObject jsonRoot = new JSONObject(result);
                status = jsonRoot.getString("Result");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("status value.....", status);
            if (status.equalsIgnoreCase("ok")) {
                replyHandler.sendEmptyMessage(12);
            } else {
                replyHandler.sendEmptyMessage(13);
            }
        }
    }

    //background edit group task for webservice
    class EditGroupNameAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so no second rename can start while this one is pending.
            pg = new ProgressDialog(GroupMemberListActivityNew.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the trimmed new name from the dialog.
            return downloadEditGroup(params[0]);

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pg.dismiss();
                Log.e("download key resp", result);
                String editResp = parseEditGroupResponse(result);
                Log.e("================", "********Admin*key******" + editResp);
                // The rename dialog closes whether or not the server accepted the name.
                groupNameDialog.dismiss();
                if (editResp.equalsIgnoreCase("ok")) {
                    // On success the new name goes into GroupName, the header text and this
                    // group's entry at listPosition in
                    // CreateGroup_Multiple_Activity.groupListFromServer.
                    GroupName = newGroupName;
                    txtGroupName.setText(GroupName);
                    CreateGroup_Multiple_Activity.groupListFromServer.get(listPosition).setGroupName(GroupName);

                } else {

                    CommanFunction.AboutBox("Please Try Again !", GroupMemberListActivityNew.this);
                }
            } catch (Exception ex) {
                Log.e("exception", ex.toString());
            }
        }
    }

    /**
     * Main-thread handler for outcomes of member removal and loading, chosen by message code.
     */
    Handler replyHandler = new Handler() {@Override
    public void handleMessage(Message msg) {
        // Code 12 follows a successful removal. The member at memberlistposition is dropped from
        // the shared list, which is the same list the adapter shows, so notifyDataSetChanged
        // removes that row; the count is refreshed.
        if (msg.what == 12)
        {
            memberListFromServer.remove(memberlistposition);
            adapter.notifyDataSetChanged();
            txtNofMembers.setText(String.valueOf(memberListFromServer.size()));
            Toast.makeText(GroupMemberListActivityNew.this, "Successfully removed!", 1000).show();
            memberlistposition=0;
            String acc_member = CreateGroup_Multiple_Activity.groupListFromServer.get(listPosition).getAcceptMember();
Log.e("accept members",acc_member);
            // The group's accepted-member count is stored as text and lowered by one unless it is
            // already "0"; for example "4" becomes "3".
            if(!acc_member.equalsIgnoreCase("0"))
            {
                int no = Integer.valueOf(acc_member);
                no = no - 1;

                CreateGroup_Multiple_Activity.groupListFromServer.get(listPosition).setAcceptMember(String.valueOf(no));

            }

        }
        // Code 13 is sent when the removal reply was not "ok".
        if (msg.what == 13)
        {
            Toast.makeText(GroupMemberListActivityNew.this, "Please Try Later", 1000).show();
        }

        // Code 15 is sent when the member download returned an empty list.
        if (msg.what == 15)
        {
            Toast.makeText(GroupMemberListActivityNew.this, "No member is Available!",1000).show();

        }

    }

    };

//show window info on map with marker
    class WindowInfoAdaper implements GoogleMap.InfoWindowAdapter {


        List<HashMap<String, String>> list;

        @Override
        public View getInfoContents(Marker arg0) {
            // The Maps API consults this only when getInfoWindow returns null, which getInfoWindow
            // below never does.
            return getLayoutInflater().inflate(R.layout.custom_infowindowplaces, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Builds the whole info window: a fixed avatar, plus the member's nickname and
            // createdDate formatted by convertInDateFormat, with the member found through
            // MemberMap from the tapped marker.
            View v = getLayoutInflater().inflate(				R.layout.custom_info_on_map_closegroup, null);
            ImageView badge = (ImageView) v.findViewById(R.id.badge);
            TextView title = (TextView) v.findViewById(R.id.title);

             // Assigning the activity field here points it at the view of the most recently built
             // info window.
             txtLastSeen = (TextView) v.findViewById(R.id.lastSeen);

            badge.setImageResource(R.drawable.no_avat1 );
            GroupMemberDto member = MemberMap.get(marker);
            title.setText(member.getNickName());

            String lastSeen=convertInDateFormat(member.getCreatedDate());
            txtLastSeen.setText(lastSeen);


            return v;
        }

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }



}
