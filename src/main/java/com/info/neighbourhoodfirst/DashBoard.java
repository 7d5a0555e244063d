/*
 * Base activity for screens that rotate advert banners, load data over SOAP and share footer and
 * utility helpers. DownloadAdd fetches adverts into the static Stratscreen.addList. It then starts
 * one DownloadImage per advert to fill in bitmaps, followed by GetHelpNumber, which replaces the
 * locally stored help numbers. Separately, TimerMethod schedules updateAds on the static timer.
 * updateAds posts to the main-thread handler, which shows the bitmap at bannerAdIndex and advances
 * the index. Because the handler skips entries whose bitmap is still null, the timer can start
 * before images finish downloading.
 */
package com.info.neighbourhoodfirst;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.ParameterUtil;
import com.info.comman.ScalableImageView;
import com.info.dbHandl.HelpnumberAccessFunction;
import com.info.dto.AddDto;
import com.info.dto.HelpNumberDto;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class DashBoard extends AppCompatActivity {
    ScalableImageView imagCompanybanner;
    public static final String BROADCAST_ACTION = "com.info.displayevent";
    /**
     * Position of the advert to show on the next tick; it wraps to 0 after the last entry and is
     * reset to 0 when TimerMethod finds an existing timer.
     */
    public int bannerAdIndex = 0;
    Document doc;
    NodeList nodes;
    LinearLayout fotterLayout;
    /**
     * Static, so every instance of this activity in the process schedules its own updateAds task
     * on the same Timer thread.
     */
    public static Timer timer;
    /*****************
     * WEB SERVICE********************
     *******************/
    private final String NAMESPACE = "http://soap.service.example/";
    private final String URL = "http://soap.service.example/WebService.asmx?WSDL";
    /**
     * DownLoad and GetHelpNumber each overwrite these fields just before building their request.
     */
    private String SOAP_ACTION = "";
    private String METHOD_NAME = "";

    /**
     * Runs on the Timer thread and touches no views; it only posts to handler, and the extra 1000
     * ms delay means each banner change lands about a second after the timer fires.
     */
    private TimerTask updateAds = new TimerTask() {
        public void run() {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that creates it; this field is
     * initialised on the main thread with the activity, so handleMessage may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Captured before the index advances below, so a click opens the advert now on screen;
            // for example, showing entry 2 of 3 keeps adIndex 2 while bannerAdIndex becomes 0.
            final int adIndex = bannerAdIndex;
            imagCompanybanner = (ScalableImageView) findViewById(R.id.imgAdd);
            if (Stratscreen.addList.size() > 0) {
                if (bannerAdIndex < Stratscreen.addList.size()) {
                    // An entry whose image has not finished downloading, or failed to decode, is
                    // skipped, and the previous banner stays visible.
                    if (Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {

                        imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
                        imagCompanybanner.setVisibility(View.VISIBLE);
                    }
                }

            }

            // The listener is replaced on every tick so it always refers to the adIndex captured
            // for this tick.
            imagCompanybanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Stratscreen.addList.size() > 0) {
                        String url = Stratscreen.addList.get(adIndex).getUrl().toString();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                        websiteIntent.setData(Uri.parse(url.trim()));
                        startActivity(websiteIntent);

                    }

                }
            });
            // With three adverts the index goes 0, 1, 2, 0; with an empty list 0 + 1 < 0 is false
            // and the index stays 0.
            if (bannerAdIndex + 1 < Stratscreen.addList.size()) {
                bannerAdIndex++;
            } else {
                bannerAdIndex = 0;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the device identifier in IMEI_Number; the returned value is not used here.
        getIMEINo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared timer outlives this screen; its task for this screen stops here.
        updateAds.cancel();
    }


    public boolean eMailValidation(String emailstring) {
        Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
    }


    public void setPageTitle(String PageTitle) {
        TextView txttitle = (TextView) findViewById(R.id.txttitle);

        txttitle.setText(PageTitle);
    }

    /**
     * Reuses the shared timer and restarts the rotation at index 0, or creates the timer on the
     * first call. Java's Timer.schedule throws IllegalStateException if this updateAds task was
     * already scheduled or cancelled. The catch below only logs that exception.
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
            // Drops tasks cancelled earlier, such as those cancelled in onDestroy of previous
            // screens, from the timer's queue.
            timer.purge();
            Log.e("Timer when Null ", "ALEX HERE ");
            // The first run comes after 1000 ms, then repeats every 5000 ms.
            timer.schedule(updateAds,
                    1000,
                    5000);
        } catch (Exception e) {
            Log.e("WebServicePolice", "Exception Hai" + e);
        }

    }


    /*****************************
     * DownLoad Add AND HElpNumber
     ************************/

    class DownloadAdd extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
                // Runs the SOAP call off the main thread; results go straight into
                // Stratscreen.addList.
                DownLoad();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("in download add k post me@@@@@@@@@", "in download add k post me@@@@@@@@");

            // Runs on the main thread. Each advert with an image path gets its own DownloadImage,
            // which carries its list position k so the bitmap is stored on the matching entry.
            if (Stratscreen.addList.size() > 0) {
                for (int k = 0; k < Stratscreen.addList.size(); k++) {
                    DownloadImage obnewimg = new DownloadImage(k);
                    if (Stratscreen.addList.get(k).getImagUrl() != null) {
                        obnewimg.execute(Stratscreen.addList.get(k).getImagUrl());
                    }
                }

            }

            // Refers to the inner AsyncTask class, not the method of the same name. It starts
            // whether or not adverts loaded, so help numbers are still refreshed when the advert
            // call fails.
            new GetHelpNumber().execute("");

            super.onPostExecute(result);

        }
    }

    /**
     * Sends GetAdevertisment with the town/city id and expects a single primitive string holding a
     * JSON array of objects with url, title and image keys; dotNet set on the envelope is ksoap2's
     * setting for .NET-style services.
     */
    private void DownLoad() {
        SOAP_ACTION = NAMESPACE + "GetAdevertisment";
        METHOD_NAME = "GetAdevertisment";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo townCityId = new PropertyInfo();
        townCityId.setName(ParameterUtil.towncityid);
        townCityId.setValue(CommonUtilities.TOWNCITY_ID);
        request.addProperty(townCityId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            String res = response.toString();
            Log.e("Response of advertisement=====", res + "");
            try {

                JSONArray jsBeanList = new JSONArray(res);
                Log.e("", "jsBeanList" + jsBeanList.length());
                // Each parsed advert is appended to addList, and its id is its position within
                // this response.
                if (jsBeanList.length() > 0) {

                    for (int i = 0; i < jsBeanList.length(); i++) {
                        JSONObject adObj = new JSONObject(jsBeanList.get(i).toString());
                        // An entry missing a key makes getString throw JSONException; that entry
                        // alone is skipped and the rest are still added.
                        try {
                            AddDto addDto = new AddDto();
                            addDto.setId(i);
                            addDto.setUrl(adObj.getString("url").toString());
                            addDto.setTitel(adObj.getString("title").toString());
                            String ImagUrl = adObj.getString("image").toString();
                            // Every "~/" is removed, so "~/ads/a.png" becomes "ads/a.png";
                            // DownloadImage later prefixes it with
                            // CommonUtilities.DOWNLOAD_ADD_IMAGEURL.
                            ImagUrl = ImagUrl.replace("~/", "");
                            addDto.setImagUrl(ImagUrl);
                            Log.e("Image Url", addDto.getImagUrl());
                            Stratscreen.addList.add(addDto);
                        } catch (Exception e) {
                        }
                    }

                }

            } catch (Exception e1) {
                Log.e("Exception", e1.toString());
            }

        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
    }


    /**
     * Fetches the image, decodes it and stores the bitmap on the addList entry at idPos, returning
     * the bitmap as well. BitmapFactory.decodeStream returns null for data it cannot decode, and
     * that null is stored. On an IOException it returns before storing anything.
     */
    Bitmap downloadFile(String imageHttpAddress, int idPos) {
        URL imageUrl = null;
        try {
            imageUrl = new URL(imageHttpAddress);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bm = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            return bm;
        }


        try {
            // Any exception from updating the list, such as an out-of-range position, is swallowed
            // and the bitmap is still returned.
            Stratscreen.addList.get(idPos).setBitmap(bm);
        } catch (Exception e) {
        }

        return bm;
    }


    class DownloadImage extends AsyncTask<String, String, String> {
        /**
         * Index in Stratscreen.addList whose bitmap this task fills.
         */
        int idPos = 0;

        public DownloadImage(int i) {
            idPos = i;
        }

        @Override
        protected String doInBackground(String... aurl) {
            if (Stratscreen.addList.size() > 0) {
                // aurl[0] is the relative image path taken from the advert.
                downloadFile(CommonUtilities.DOWNLOAD_ADD_IMAGEURL + aurl[0], idPos);
            } else {
                Log.e("Add List Size in download image", "0");
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 1 highlights btncontact, 2 highlights btnbeetdetail and 3 clears both; any other value
     * leaves the backgrounds unchanged.
     */
    public void setFooterBtnBackground(int ftnid) {
        switch (ftnid) {
            case 1:
                ((Button) findViewById(R.id.btncontact)).setBackgroundResource(R.drawable.tabselected);
                ((Button) findViewById(R.id.btnbeetdetail)).setBackgroundResource(R.drawable.tabunselected);
                break;
            case 2:
                ((Button) findViewById(R.id.btncontact)).setBackgroundResource(R.drawable.tabunselected);
                ((Button) findViewById(R.id.btnbeetdetail)).setBackgroundResource(R.drawable.tabselected);
                break;
            case 3:
                ((Button) findViewById(R.id.btncontact)).setBackgroundResource(R.drawable.tabunselected);
                ((Button) findViewById(R.id.btnbeetdetail)).setBackgroundResource(R.drawable.tabunselected);
                break;
            default:
                break;
        }

    }

    /**
     * On every layout pass, compares the root view height with the visible window frame; a gap
     * over 146 px is taken as the soft keyboard being open. For example, a root of 1920 with a
     * visible frame of 1100 gives 820, so the footer is hidden. Each call registers one more
     * listener.
     */
    public void hideFooter() {
        fotterLayout = (LinearLayout) findViewById(R.id.fotterLayout);
        final View activityRootView = findViewById(R.id.headLinearLayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);


                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.

                if (heightDiff > 146) {
                    // if more than 146 pixels, its probably a keyboard...

                    fotterLayout.setVisibility(View.GONE);
                } else {
                    fotterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Set by getIMEINo during onCreate.
     */
    String IMEI_Number = "";

    @SuppressLint("NewApi")
    public String getIMEINo(Context context) {
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        IMEI_Number = mngr.getDeviceId();
        if (IMEI_Number == null) {
            IMEI_Number = android.os.Build.SERIAL;
            Log.e("Build.serial", IMEI_Number);
        }
        return IMEI_Number;
    }


    /**
     * Sends GETHelpnumber with the town/city id and expects a JSON array. Gson maps it to
     * HelpNumberDto objects and then back to JSON, so the array saved locally has only the fields
     * HelpNumberDto declares. An empty array, a parse error or a network error leaves the stored
     * rows untouched.
     */
    public void GetHelpNumber() {
        SOAP_ACTION = NAMESPACE + "GETHelpnumber";
        METHOD_NAME = "GETHelpnumber";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo towncityID = new PropertyInfo();
        towncityID.setName(ParameterUtil.towncityid);
        towncityID.setValue(CommonUtilities.TOWNCITY_ID);
        request.addProperty(towncityID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        ArrayList<HelpNumberDto> listHelpNumber = new ArrayList<HelpNumberDto>();
        // Built with the application context rather than the activity.
        HelpnumberAccessFunction helpNumberAccess = new HelpnumberAccessFunction(getApplicationContext());
        try {

            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            try {
                JSONArray jsBeanList = new JSONArray(response.toString());
                Log.e("", "jsBeanList" + jsBeanList.length());
                if (jsBeanList.length() > 0) {
                    Gson gson = new Gson();
                    listHelpNumber = gson.fromJson(jsBeanList.toString(), new TypeToken<List<HelpNumberDto>>() {
                    }.getType());
                    Log.e("login list size help...!", listHelpNumber.size() + "");
                    String jsonHelpNumber = gson.toJson(listHelpNumber);
                    JSONArray jrHelpDetail = new JSONArray(jsonHelpNumber);
                    if (listHelpNumber.size() > 0) {
                        // Deleting first and then adding replaces the whole stored set; in the
                        // opposite order the new rows would be deleted too.
                        helpNumberAccess.deleteAllhelpdata();
                        helpNumberAccess.AddhelpDetail(jrHelpDetail);
                    }

                }
            } catch (Exception e1) {
                Log.e("Exception", e1.toString());
            }


        } catch (IOException e2) {
            Log.e("IOException", e2.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives null and so false.
     */
    public static boolean haveInternet(Context ctx) {

        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    class GetHelpNumber extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            Log.e("GetHelp Number me@@@@@@@@@", "getHElp Number me@@@@@@@@");
            // The inner class declares no method by this name, so the call resolves to the
            // enclosing activity's GetHelpNumber method.
            GetHelpNumber();
            return null;
        }
    }
}
