/*
 * Shows the emergency contacts stored on the device for one town/city id, refreshes them from a
 * SOAP service when a network is up, and rotates banner ads above the list. On activity creation
 * the id comes from CommonUtilities.TOWNCITY_ID. setContactNumber then either starts
 * DownLoadContact, whose background call parses the JSON reply and replaces that id's rows through
 * EmergencyContactService, or reads the stored rows directly. Each edit of the search field
 * queries the service again. A static Timer posts to a Handler that steps through
 * Stratscreen.addList. A branch picker fetches a college list once, and picking a college swaps
 * the id and reloads the contacts.
 */
package com.info.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.info.adapter.ThanaContactAdapter;
import com.info.comman.ParameterUtil;
import com.info.comman.ScalableImageView;
import com.info.dto.CollegeUniversitydto;
import com.info.dto.ThanaContactDto;
import com.info.neighbourhoodfirst.CommonUtilities;
import com.info.neighbourhoodfirst.R;
import com.info.neighbourhoodfirst.Stratscreen;
import com.info.service.EmergencyContactService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Registers itself as the search field's TextWatcher; afterTextChanged is the only callback that
 * does any work.
 */
public class EmergencyContactFragment extends Fragment implements TextWatcher {

    boolean InterNet;
    ListView listViewContact;
    static int resNewCount;
    static int lastCount;
    Document doc;
    NodeList nodes;
    /**
     * Filled on a background thread by parseBranchResp; entry i must match entry i of
     * CollegebranchString, because the picker maps a clicked name's position back into this list.
     */
    ArrayList<CollegeUniversitydto> companyBranchlist = new ArrayList<CollegeUniversitydto>();
    LinearLayout fotterLayout;
    ThanaContactAdapter adapter;
    /**
     * Kept as a String but passed through Integer.parseInt before every service call, so a
     * non-numeric value throws NumberFormatException at each of those calls.
     */
    String selectedTowncityId;
    String number;
    Dialog intentdialog, spinnerDialog, helpDialog;
    ArrayList<ThanaContactDto> list = new ArrayList<ThanaContactDto>();
    View activityRootView;
    /**
     * Only appended to, in DownloadCollegeOfUniversity.onPostExecute, one name per entry of
     * companyBranchlist in the same order.
     */
    ArrayList<String> CollegebranchString = new ArrayList<String>();

    EditText edtsearchcontact;
    ScalableImageView imagCompanybanner;
    TextView txtnorecord;
    Button btnselectcity;
    SharedPreferences preferences;
    String university_aliasname_sustring = "";

    /**
     * Shared by both AsyncTasks: each onPreExecute stores its ProgressDialog here and its
     * onPostExecute dismisses it.
     */
    Dialog progDailog;
    EmergencyContactService service;
    private final String NAMESPACE = "http://n.service.example/";
    private final String URL = "http://n.service.example/NService.asmx?WSDL";
    private final String SOAP_ACTION = "http://n.service.example/GetTownCityContacts";
    private final String METHOD_NAME = "GetTownCityContacts";

    /**
     * The branch call posts to the same URL as the contact call and differs only in SOAP action
     * and method name.
     */
    private final String NAMESPACE_Branch = "http://n.service.example/";
    private final String SOAP_ACTION_Branch = "http://n.service.example/GetAllCollegeOfUniversity";
    private final String METHOD_NAME_Branch = "GetAllCollegeOfUniversity";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.admin_contact_list, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though the search field could
        // take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fotterLayout = (LinearLayout) rootView.findViewById(R.id.fotterLayout);
        activityRootView = rootView.findViewById(R.id.headLinearLayout);
        imagCompanybanner = (ScalableImageView) rootView.findViewById(R.id.imgAdd);
        listViewContact = (ListView) rootView.findViewById(R.id.listViewNews);
        txtnorecord = (TextView) rootView.findViewById(R.id.txtnorecord);
        edtsearchcontact = (EditText) rootView.findViewById(R.id.edtsearchcontact);
        edtsearchcontact.addTextChangedListener(this);
        btnselectcity = (Button) rootView.findViewById(R.id.citySelectorBtn);
        // Starts hidden, and nothing in this class makes it visible again.
        btnselectcity.setVisibility(View.GONE);
        listViewContact.setOnItemClickListener(new EmergencyContactFragment.OnClickListItem());

        btnselectcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (haveInternet(getActivity())) {

                    // The college list is downloaded only on the first click; later clicks reuse
                    // the cached names.
                    if (companyBranchlist.size() == 0) {
                        new DownloadCollegeOfUniversity().execute("");
                    } else {
                        ShowCityDailog("Select Branch");
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedTowncityId = CommonUtilities.TOWNCITY_ID;
        getActivity().getSharedPreferences("logindata", Context.MODE_APPEND).getString("towncityalias", "0");

        // Order matters: hideFooter and the contact load use views that onCreateView has already
        // found, and the contact load runs last because it may open a progress dialog.
        hideFooter();
        TimerMethod();
        setContactNumber();
    }

    // Hides the footer while the soft keyboard takes up the screen.
    public void hideFooter() {
        // The listener is never removed, so it runs on every layout pass of the window.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = activityRootView.getRootView().getHeight();

                // Root view height minus visible frame height is the part covered, e.g. root 1920,
                // frame top 0 and bottom 1200 gives 720, which is above 146, so the footer is
                // hidden.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 146) {
                    fotterLayout.setVisibility(View.GONE);

                } else {
                    fotterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Static, so one Timer is shared by every instance of this fragment and outlives any one of
     * them.
     */
    public static Timer timer;
    /**
     * Runs on the timer's own thread and touches no views; it only posts a message one second
     * later to the Handler, which runs on the thread that created this fragment.
     */
    private TimerTask updateAds = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Index of the ad the next tick will show; it wraps to 0 after the last ad.
     */
    public int bannerAdIndex = 0;

    /**
     * Called from onActivityCreated, onStart and onActivityResult with request 102; an existing
     * timer is reused and only the ad index is reset to 0.
     */
    public void TimerMethod() {
        Log.e("timer methoid", "timer method ========");
        if (timer != null) {
            bannerAdIndex = 0;
            Log.e("timer", "not null");

        } else {
            Log.e("timer", " null");
            timer = new Timer("PoliceWebService");
        }


        try {
            // purge drops cancelled tasks from the shared queue, such as the updateAds task of an
            // instance that reached onDestroy.
            timer.purge();
            Log.e("Timer when Null ", "ROBIN HERE ");
            // First run after 1 s, then every 5 s; with the Handler's own 1 s delay, the first
            // banner appears after about 2 s. Scheduling a TimerTask that was already scheduled
            // throws IllegalStateException, as on the onStart call that follows onActivityCreated;
            // the catch logs it and the first schedule keeps running.
            timer.schedule(updateAds, 1000l, 5000l);
        } catch (Exception e) {
            Log.e("WebServicePolice", "Exception Hai" + e);
        }
    }

    // Shows the next banner ad from Stratscreen.addList on each tick.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Captured before the index advances, so a click opens the ad that this tick
            // displayed.
            final int urlid = bannerAdIndex;
            if (Stratscreen.addList.size() > 0) {
                // Guards against the list having shrunk since the index was set; in that case
                // nothing changes this tick, and the code below wraps the index to 0.
                if (bannerAdIndex < Stratscreen.addList.size()) {
                    // An ad with no bitmap leaves the previous banner on screen.
                    if (Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {
                        imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
                        imagCompanybanner.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Replaced on every tick, so the listener always refers to the ad that is on screen.
            imagCompanybanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Stratscreen.addList.size() > 0) {
                        String url = Stratscreen.addList.get(urlid).getUrl().toString();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url.trim()));
                        startActivity(intent);
                    }
                }
            });
            // Cycles through the list, e.g. with 3 ads the index goes 0, 1, 2, 0; with an empty
            // list it stays 0.
            if ((bannerAdIndex + 1) < Stratscreen.addList.size()) {
                bannerAdIndex = bannerAdIndex + 1;
            } else {
                bannerAdIndex = 0;
            }
        }
    };

    public void setContactNumber() {

        try {

            // A new service is made on every call, including after a branch pick.
            service = new EmergencyContactService(getActivity());
            Log.e("Contact List Size by id", " " + list.size());

            InterNet = haveInternet(getActivity());
            // When online, the list is filled later in DownLoadContact.onPostExecute; when
            // offline, the stored rows are read and shown right away.
            if (InterNet) {
                Log.e("=========", "==========async emergency code======");
                new DownLoadContact().execute("yes");

            } else {
                list = service.ListContact(Integer.parseInt(selectedTowncityId));
                adapter = new ThanaContactAdapter(getActivity(), list);
                listViewContact.setAdapter(adapter);
                if (list.size() > 0) {
                    recordFound();
                } else {
                    noRecordFound();
                }
            }
        } catch (Exception e) {
            Log.e("Ex====>=", e.toString());
        }

    }

    public void noRecordFound() {
        listViewContact.setVisibility(View.GONE);
        txtnorecord.setVisibility(View.VISIBLE);
    }

    public void recordFound() {

        listViewContact.setVisibility(View.VISIBLE);
        txtnorecord.setVisibility(View.GONE);
    }

    /**
     * Downloads the contacts in the background and then always shows what is stored on the device
     * for the current id.
     */
    class DownLoadContact extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            String title = getResources().getString(R.string.loading);
            String msg = getResources().getString(R.string.please_wait);
            progDailog = ProgressDialog.show(getActivity(), title, msg, true);
        }

        @Override
        protected String doInBackground(String... params) {
            String resp = "";
            try {
                // Returns "ok" only when the reply parsed with Result true; any failure, including
                // an unexpected response type, ends as "".
                resp = DownloadContactToServer();
            } catch (Exception e) {
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Wrapped in a try because the dialog's window may already be gone by the time
                // this runs.
                progDailog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // "ok", or "" when the download failed: either way the contacts stored show.
                if (result != null) {
                    Log.e("ok vale if me", "ok vale if me");
                    list.clear();
                    list = service.ListContact(Integer.parseInt(selectedTowncityId));
                    adapter = new ThanaContactAdapter(getActivity(), list);
                    listViewContact.setAdapter(adapter);
                    if (list.size() > 0) {
                        recordFound();
                    } else {
                        noRecordFound();
                    }

                }

            } catch (Exception e) {
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Expects the adapter's items to be ThanaContactDto; any other item type would make the cast
     * throw.
     */
    class OnClickListItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThanaContactDto dto = (ThanaContactDto) parent.getItemAtPosition(position);
            Log.e("===on click======", "==onclick listview=" + dto.getContactNo());
            ShowMyDailog(dto.getContactNo());


        }
    }

    /**
     * Keeps the number in a field so the call and SMS buttons read the one passed in most
     * recently.
     */
    public void ShowMyDailog(String number) {
        try {
            this.number = number;
            intentdialog = new Dialog(getActivity());
            intentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            intentdialog.setContentView(R.layout.intentdialog);
            intentdialog.show();
            ImageButton btncall = (ImageButton) intentdialog.findViewById(R.id.btncall);
            ImageButton btnsmg = (ImageButton) intentdialog.findViewById(R.id.btnsendmessage);
            btncall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + EmergencyContactFragment.this.number));
                    startActivity(intent);
                }
            });

            btnsmg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("smsto:" + EmergencyContactFragment.this.number));
                    // Request code 110 is not handled in onActivityResult, so returning from the
                    // SMS app triggers nothing here.
                    startActivityForResult(intent, 110);
                }
            });

        } catch (Exception exp) {

        }
    }

    /**
     * True only when an active network exists and reports isConnected; being static, it reads no
     * fragment state.
     */
    public static boolean haveInternet(Context ctx) {

        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }

    public void ShowCityDailog(String title) {
        spinnerDialog = new Dialog(getActivity());
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.spinercustom);
        spinnerDialog.show();

        ListView lst = (ListView) spinnerDialog.findViewById(R.id.spinneritemlist);
        TextView txtdailogtitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
        txtdailogtitle.setText(title);
        // Position p in this adapter is position p in companyBranchlist, because both lists were
        // built in the same order.
        ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, CollegebranchString);
        lst.setAdapter(adap);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text fires afterTextChanged at once, which lists the contacts of
                // the old id before selectedTowncityId changes two lines below; setContactNumber
                // then reloads for the new id.
                edtsearchcontact.setText("");
                btnselectcity.setText(CollegebranchString.get(position));
                selectedTowncityId = companyBranchlist.get(position).getCollegeId();
                spinnerDialog.dismiss();
                setContactNumber();
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread; it sends selectedTowncityId as the town/city
     * parameter.
     */
    private String DownloadContactToServer() {
        Log.e("download contact", "download contact");
        String resp = "";
        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo = new PropertyInfo();

        propertyInfo.setName(ParameterUtil.towncityid);
        propertyInfo.setValue(selectedTowncityId);

        soapObject.addProperty(propertyInfo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // Makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
        try {

            httpTransportSE.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");

            // Only IOException and XmlPullParserException are caught here; a reply that is not a
            // SoapPrimitive throws ClassCastException, which DownLoadContact.doInBackground
            // catches, so the result becomes "".
            String response_1 = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.e("Response", "" + response_1);
            resp = parseContactResp(response_1);

        } catch (IOException e) {
            Log.e("IOException", e.toString());

        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }

        return resp;
    }

    /**
     * Expects a JSON object whose Result field equals True in any letter case and whose Contacts
     * field holds a JSON array of contact objects.
     */
    public String parseContactResp(String resp) {

        String finalResult = "";
        List<ThanaContactDto> jsBeanList = new ArrayList<ThanaContactDto>();
        try {
            JSONObject json = new JSONObject(resp);
            String result = json.getString("Result");
            Log.e("==========", "=======result******" + result);
            if (result.equalsIgnoreCase("True")) {
                String contactData = json.getString("Contacts");

                JSONArray pArray = new JSONArray(contactData);
                Log.e("", "======jsBeanList==" + pArray.length());
                jsBeanList = new Gson().fromJson(pArray.toString(), new TypeToken<List<ThanaContactDto>>() {
                }.getType());
                Log.e("login list size...!", "" + jsBeanList.size());
                // Adding the list to the database

                JSONArray itemlist = new JSONArray(new Gson().toJson(jsBeanList));
              service = new EmergencyContactService(getActivity());
                // An empty array leaves the stored rows untouched but still counts as "ok".
                if (jsBeanList.size() > 0) {
                    // Rows for this id are deleted before the new ones are added, so a refresh
                    // replaces them rather than adding copies.
                    service.delet(Integer.parseInt(selectedTowncityId));
                    service.AddContact(itemlist);
                }
                finalResult = "ok";
                return finalResult;
            }
        } catch (Exception e) {
            Log.e("inner Exception ", e.toString());
        }
        // Reached when Result is not True or when parsing throws; the empty string still leads
        // onPostExecute to show the stored rows.
        return finalResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 restarts the banner timer; the SMS request 110 falls through.
        if (requestCode == 102) {
            TimerMethod();
        }
    }

    @Override
    public void onResume() {
        Log.e("ON rESUME", "");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("oN PAUSE", "ON PAUSE");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("oN dESTROY", "ON dESTROY");
        // The timer is shared and lives on; this instance's banner task ends with it.
        updateAds.cancel();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs on each start, including right after onActivityCreated; repeat calls reset the ad
        // index, and the repeated schedule fails inside TimerMethod's catch.
        TimerMethod();
        Log.e("oN start", "oN start");
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The text is trimmed first, so a query of only spaces shows the full list.
        String search = edtsearchcontact.getText().toString().trim();
        if (search != null && (!search.equals(""))) {
            ArrayList<ThanaContactDto> searchlist = new ArrayList<ThanaContactDto>();
            // Queries the service on every keystroke, using the current id.
            searchlist = service.searchLikeThisContact(Integer.parseInt(selectedTowncityId), search);
            ThanaContactAdapter adapterNews = new ThanaContactAdapter(getActivity(), searchlist);
            listViewContact.setAdapter(adapterNews);
        } else {
            ArrayList<ThanaContactDto> contactlist = new ArrayList<ThanaContactDto>();
            contactlist = service.ListContact(Integer.parseInt(selectedTowncityId));
            ThanaContactAdapter adapterNews = new ThanaContactAdapter(getActivity(), contactlist);
            // Unlike setContactNumber, neither branch switches to the no-record text, so an empty
            // result shows an empty list.
            listViewContact.setAdapter(adapterNews);
        }

    }


    /**
     * Fetches the college list in the background, then fills the picker names and opens the
     * picker.
     */
    class DownloadCollegeOfUniversity extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Works only through its side effect on companyBranchlist; the null it returns is not
            // used.
            downloadCompanyBranch();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (progDailog != null && progDailog.isShowing())
                    progDailog.dismiss();
            } catch (Exception e) {
            } finally {
                // Cleared so that a later check of progDailog does not touch a dialog that is
                // gone.
                progDailog = null;
            }

            // Names are appended, not replaced; this only runs after a click found
            // companyBranchlist empty.
            for (int i = 0; i < companyBranchlist.size(); i++) {
                CollegebranchString.add(companyBranchlist.get(i).getCollegeName());
            }
            if (companyBranchlist.size() > 0) {
                ShowCityDailog("Select Branch");
            } else {
                Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            String title = getResources().getString(R.string.loading);
            String msg = getResources().getString(R.string.please_wait);
            progDailog = ProgressDialog.show(getActivity(), title, msg, true);
            super.onPreExecute();
        }
    }

    /**
     * Always sends CommonUtilities.TOWNCITY_ID rather than selectedTowncityId, so the list is for
     * the starting town/city even after a branch pick.
     */
    public void downloadCompanyBranch() {

        SoapObject soapObject = new SoapObject(NAMESPACE_Branch, METHOD_NAME_Branch);
        PropertyInfo propertyInfo = new PropertyInfo();

        propertyInfo.setName(ParameterUtil.towncityid);
        propertyInfo.setValue(CommonUtilities.TOWNCITY_ID);

        soapObject.addProperty(propertyInfo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
        try {

            httpTransportSE.call(SOAP_ACTION_Branch, envelope);
            Log.e("Response", "IN TRY");

            String response_1 = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.e("Response", "" + response_1);
            // The parse result string is ignored; the caller judges success by the size of
            // companyBranchlist.
            parseBranchResp(response_1);

        } catch (IOException e) {
            Log.e("IOException", e.toString());

        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Returns "ok" only when Result is True and at least one college parsed; every other case
     * returns "fail".
     */
    public String parseBranchResp(String resp) {

        String finalResult = "fail";
        List<CollegeUniversitydto> jsBeanList = new ArrayList<CollegeUniversitydto>();
        try {
            JSONObject json = new JSONObject(resp);
            String result = json.getString("Result");
            Log.e("==========", "=======result******" + result);
            if (result.equalsIgnoreCase("True")) {
                String collegeData = json.getString("CollegeDetails");
                JSONArray pArray = new JSONArray(collegeData);
                jsBeanList = new Gson().fromJson(pArray.toString(), new TypeToken<List<CollegeUniversitydto>>() {
                }.getType());

                Log.e("Member List size..!..", "" + jsBeanList.size());
                // The cast holds because Gson builds an ArrayList for a List type token; this list
                // is set on the background thread and read in onPostExecute.
                companyBranchlist = (ArrayList<CollegeUniversitydto>) jsBeanList;
                JSONArray itemlist = new JSONArray(new Gson().toJson(jsBeanList));
                finalResult = companyBranchlist.size() > 0 ? "ok" : "fail";
                return finalResult;
            }
        } catch (JSONException e) {
            Log.e("exp in parse Member resp", e.toString());
        }
        return finalResult;
    }
}
