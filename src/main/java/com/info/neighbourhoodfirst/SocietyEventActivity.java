/*
 * Downloads the current town/city's events from a SOAP service and lists them, opening an event
 * screen on tap and a calendar screen from the menu. onCreate binds an adapter to the empty
 * listevents and starts DownloadEvents. Its background step calls DownloadEventsFromServer, which
 * passes the reply to parseEventsResp; that method replaces listevents, and a transport or XML
 * failure sets loadFailed instead. onPostExecute then binds a new adapter to the new list and
 * shows a toast if loadFailed is set. listevents and loadFailed are written on the worker thread
 * and read on the UI thread once the task finishes.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.SocietyAdapter;
import com.info.comman.ParameterUtil;
import com.info.dto.EventDataWrapper;
import com.info.dto.SocietyDto;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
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

public class SocietyEventActivity extends DashBoard{

    ListView listViewevents;
    SocietyAdapter adapter;
    Dialog progDailog;
    ArrayList<SocietyDto>listevents=new ArrayList<SocietyDto>();
    Document doc;
    NodeList nodes;
    final private String NAMESPACE = "http://soap.example/";
    final private String URL = "http://soap.example/Service.asmx?WSDL";
    private String SOAP_ACTION = "http://soap.example/GetTownCityEvents";
    private String METHOD_NAME = "GetTownCityEvents";
    String event="event";
    Toolbar mToolbar;
    Button btnCalendar;
    boolean loadFailed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_page_n);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        SharedPreferences mLogindata = getSharedPreferences("logindata",MODE_APPEND);
        String TownCity_Alias = mLogindata.getString("towncityalias", "0");

        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        toolbar_title.setText(TownCity_Alias);

        TextView txtSubtitle=(TextView) findViewById(R.id.txtSubtitle);
        txtSubtitle.setText(getResources().getString(R.string.society_event));

        Initilize();
        // Bound to the empty list so the view has an adapter while the download runs.
        adapter=new SocietyAdapter(SocietyEventActivity.this, listevents,event);
        listViewevents.setAdapter(adapter);

        // doInBackground does not use the argument passed to execute.
        new DownloadEvents().execute("");
        TimerMethod();
        listViewevents.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Event fields are passed as extras: where is always "News", and msg, tit, date
                // and time come from the tapped SocietyDto.
                Intent intent = new Intent(SocietyEventActivity.this,ShowEventActivity.class);
                intent.putExtra("where", "News");
                intent.putExtra("msg", listevents.get(position).getDescription());
                intent.putExtra("tit", listevents.get(position).getTitle());
                intent.putExtra("date",listevents.get(position).getEventDate());
                intent.putExtra("time",listevents.get(position).getEventTime());
                // Uses request code 345; onActivityResult only delegates to the superclass.
                startActivityForResult(intent,345);
            }
        });

    }

    public void btnBackClick(View v){
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
    Dialog helpDialog;
    private void ShowHelpDailog(String title){
        helpDialog = new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.smallhelpdialog);
        Button btnclose=(Button)helpDialog.findViewById(R.id.btnCloseD);
        TextView txtTitle=(TextView) helpDialog.findViewById(R.id.txttitle);
        TextView txtDetail=(TextView) helpDialog.findViewById(R.id.txtdetail);
        txtTitle.setText(title);
        txtDetail.setText(R.string.News_Helpmsg);
        btnclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                helpDialog.dismiss();

            }
        });
        helpDialog.show();

    }

    private void Initilize() {
        listViewevents=(ListView) findViewById(R.id.listViewNews);
    }



    /**
     * Runs on the AsyncTask worker thread and blocks on the network. Sends towncityid set to
     * CommonUtilities.TOWNCITY_ID. Transport and XML errors set loadFailed and leave listevents
     * unchanged.
     */
    private void DownloadEventsFromServer()
    {
        SoapObject obj = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo prop = new PropertyInfo();
        prop.setName(ParameterUtil.towncityid);
        prop.setValue(CommonUtilities.TOWNCITY_ID);
        obj.addProperty(prop);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(obj);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The reply is expected to be a single primitive holding JSON text.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            String res = (response.toString());
            Log.e("Response", ""+res);
            parseEventsResp(res);

        } catch (IOException e) {
            Log.e("IOException",e.toString());
            loadFailed = true;
        } catch (XmlPullParserException e) {
            Log.e("Exception",e.toString());
            loadFailed = true;
        }


    }
    /**
     * Expects a JSON object whose Result is "True" in any letter case and whose EventDetail holds
     * the event array; only then is listevents replaced. For
     * {"Result":"True","EventDetail":[{...},{...}]} the list becomes two items, while for Result
     * "False" it stays as before. A JSONException is only logged and does not set loadFailed, so
     * no toast follows.
     */
    public  void parseEventsResp(String response)
    {
        Log.e("in parse news", "in parse news");
        String result="";
        try{
            JSONObject root = new JSONObject(response);
            result=root.getString("Result");
            Log.e("==========", "=======result******"+result);
            if(result.equalsIgnoreCase("True")){
                // getString returns the array's JSON text whether EventDetail is a nested array or
                // a string holding one, and JSONArray parses either form.
                String eventslistdetail=root.getString("EventDetail");
                JSONArray eventsarray=new JSONArray(eventslistdetail);
                Gson gson=new Gson();
                Type listType = new TypeToken<List<SocietyDto>>() {}.getType();
                List<SocietyDto> eventslistTemp = gson.fromJson(eventsarray.toString(), listType);
                // Gson builds an ArrayList for a List target type, and this cast depends on that.
                listevents=(ArrayList<SocietyDto>)eventslistTemp;

            }

        }
        catch(JSONException e){
            Log.e("exception in parse news",e.toString());
        }
        Log.e("news item list size",""+listevents.size());

    }
    @Override
    Bitmap downloadFile(String imgurls,int idPos) {

        URL fileUrl = null;
        Bitmap bm = null;
        try {
            fileUrl = new URL(imgurls);

        } catch (MalformedURLException e) {

            e.printStackTrace();

        }

        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            bm = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();

        } catch (IOException e1) {

            e1.printStackTrace();
            return null;
        }

        return bm;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.event, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_download:
                Intent calendar = new Intent(getApplicationContext(), CalendarActivity.class);
                // The list is passed as it is at tap time, so it is empty if the download has not
                // finished or has failed.
                calendar.putExtra("EventDataWrapper", new EventDataWrapper(listevents));
                startActivity(calendar);
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    class DownloadEvents extends AsyncTask<String, String, String>  {

        protected void onPreExecute() {
            String title=getResources().getString(R.string.loading);
            String msg=getResources().getString(R.string.please_wait);
            // The dialog must exist before cancelDownloading runs, because that method sets the
            // dialog's cancel listener.
            progDailog = ProgressDialog.show(SocietyEventActivity.this, title,msg, true);

            cancelDownloading();
            super.onPreExecute();
        }

        protected String doInBackground(String... strings) {
            DownloadEventsFromServer();
            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try{
                // Any exception thrown while dismissing is ignored so the list still gets rebound.
                progDailog.dismiss();
            }
            catch(Exception e){

            }
            // A new adapter is needed because parseEventsResp assigns a new list object; notifying
            // the old adapter would keep showing the old list.
            adapter=new SocietyAdapter(SocietyEventActivity.this, listevents,event);
            listViewevents.setAdapter(adapter);
            if (loadFailed)
                Toast.makeText(SocietyEventActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
        }

        public void cancelDownloading(){
            progDailog.setCancelable(true);
            progDailog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(DialogInterface dialog)
                {
                    // cancel(true) interrupts the worker, and a cancelled AsyncTask skips
                    // onPostExecute; the activity is closed as well.
                    DownloadEvents.this.cancel(true);

                    finish();
                }
            });
        }
    }
    class DownloadImage extends AsyncTask<String, String, String> {
        int idPos=0;
        public DownloadImage(int idPos) {
            this.idPos=idPos;
        }
        protected String doInBackground(String... f_url) {
            Log.e("Image File", ""+f_url[0]);
            // The image URL is IMAGEURL_NEWS followed by the first argument; idPos is passed
            // through to downloadFile.
            downloadFile(CommonUtilities.IMAGEURL_NEWS+f_url[0],idPos);
            return null;

        }

        protected void onPostExecute(String file_url) {
            // Runs on the UI thread, so the adapter can redraw the list.
            adapter.notifyDataSetChanged();
            super.onPostExecute(file_url);
        }
    }
}
