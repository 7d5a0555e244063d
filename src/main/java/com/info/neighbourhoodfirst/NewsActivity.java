/*
 * Shows the town's news list. onCreate puts an adapter over listnews and a click handler on it,
 * then starts DownloadNews. Its background step calls the SOAP method with the town id and
 * replaces newsarray when the reply's Result is true. onPostExecute then turns each item into a
 * NewsDto and starts one DownloadImage per item. That task sets the item's bitmap and refreshes
 * the adapter. listnews is built from newsarray in the same order, so a row position also indexes
 * the item's JSON.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.NewsAdapter;
import com.info.comman.ParameterUtil;
import com.info.dto.NewsDto;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// The town's news (GetTownCityNews), with images; a tap shows one item in full.
public class NewsActivity extends DashBoard {

    ListView listViewNews;
    NewsAdapter adapter;
    Dialog progDailog;
    /**
     * Backs the adapter; items are appended only on the UI thread, in onPostExecute.
     */
    ArrayList<NewsDto> listnews = new ArrayList<NewsDto>();
    // The server's items, in the order of listnews: the detail screen and the images read them.
    JSONArray newsarray = new JSONArray();
    final private String NAMESPACE = "http://soap.example/";
    final private String URL = "http://soap.example/Service.asmx?WSDL";
    /**
     * The SOAP action is NAMESPACE followed by METHOD_NAME.
     */
    private String SOAP_ACTION = "http://soap.example/GetTownCityNews";
    private String METHOD_NAME = "GetTownCityNews";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_page_n);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If no alias is stored, the toolbar shows "0".
        SharedPreferences mLogindata = getSharedPreferences("logindata", MODE_APPEND);
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(mLogindata.getString("towncityalias", "0"));
        ((TextView) findViewById(R.id.txtSubtitle)).setText(getResources().getString(R.string.news_updates));

        listViewNews = (ListView) findViewById(R.id.listViewNews);
        adapter = new NewsAdapter(this, listnews);
        listViewNews.setAdapter(adapter);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Works because onPostExecute adds rows in newsarray order, so position n in the
                // list is item n here.
                JSONObject news = newsarray.optJSONObject(position);
                Intent intent = new Intent(NewsActivity.this, ShowEventActivity.class);
                // Becomes ShowEventActivity's toolbar title.
                intent.putExtra("where", "News");
                intent.putExtra("msg", news.optString("Description"));
                intent.putExtra("tit", news.optString("Title"));
                intent.putExtra("date", news.optString("NewsDate"));
                intent.putExtra("time", news.optString("NewsTime"));
                startActivity(intent);
            }
        });

        // The "" argument is not read by doInBackground.
        new DownloadNews().execute("");
        TimerMethod();
    }

    /**
     * Runs on the background thread and writes only newsarray; the list is built later on the UI
     * thread.
     */
    private void DownloadNewsFromServer() {
        SoapObject obj = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo prop = new PropertyInfo();
        prop.setName(ParameterUtil.towncityid);
        prop.setValue(CommonUtilities.TOWNCITY_ID);
        obj.addProperty(prop);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turns on ksoap2's .NET-style encoding, which ASMX services expect for the parameter to
        // bind.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(obj);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The reply is a single string holding JSON with Result and NewsDetail.
            String res = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.e("Response", "" + res);
            JSONObject root = new JSONObject(res);
            // The comparison ignores case, so "true" and "TRUE" also match. Any other value leaves
            // newsarray empty, and the list shows nothing.
            if (root.getString("Result").equalsIgnoreCase("True")) {
                newsarray = root.getJSONArray("NewsDetail");
            }
        } catch (Exception e) {
            // On any failure newsarray keeps its previous, empty value, so onPostExecute adds no
            // rows.
            Log.e("Exception", e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class DownloadNews extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            progDailog = ProgressDialog.show(NewsActivity.this, getResources().getString(R.string.loading),
                    getResources().getString(R.string.please_wait), true);
        }

        protected String doInBackground(String... strings) {
            DownloadNewsFromServer();
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                progDailog.dismiss();
            } catch (Exception e) {
            }
            for (int i = 0; i < newsarray.length(); i++) {
                JSONObject news = newsarray.optJSONObject(i);
                NewsDto dto = new NewsDto();
                dto.setId(news.optInt("NewsId"));
                dto.setTitle(news.optString("Title"));
                dto.setSubtitle(news.optString("Description"));
                // Date and time are joined with one space, e.g. NewsDate "12/03" and NewsTime
                // "10:30" give "12/03 10:30".
                dto.setTime(news.optString("NewsDate") + " " + news.optString("NewsTime"));
                listnews.add(dto);
                // Each image downloads in its own task holding its dto, so the bitmap lands on the
                // right row whatever order the tasks finish in.
                new DownloadImage(dto).execute(news.optString("Image"));
            }
            // Shows the text rows at once; images appear as their tasks finish.
            adapter.notifyDataSetChanged();
        }
    }

    class DownloadImage extends AsyncTask<String, String, String> {
        /**
         * The row that receives the decoded bitmap.
         */
        NewsDto dto;

        DownloadImage(NewsDto dto) {
            this.dto = dto;
        }

        protected String doInBackground(String... f_url) {
            try {
                // The full address is IMAGEURL_NEWS followed by the item's Image value.
                InputStream is = new URL(CommonUtilities.IMAGEURL_NEWS + f_url[0]).openStream();
                // decodeStream gives null for data it cannot decode, and the row then has no
                // bitmap.
                dto.setImgBitMap(BitmapFactory.decodeStream(is));
                is.close();
            } catch (Exception e) {
                Log.e("Image", e.toString());
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Each finished image refreshes the whole list.
            adapter.notifyDataSetChanged();
        }
    }
}
