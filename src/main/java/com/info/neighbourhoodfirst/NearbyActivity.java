/*
 * Lists places of one type around the device's position. onCreate reads the extras, then starts
 * DownloadPlaces with the last known fix, or waits for the first GPS fix in onLocationChanged and
 * starts it from there. The task queries the places service off the UI thread and adds one
 * PlacesDto per result, with its distance from the fix, to the shared places list. Back on the UI
 * thread it picks the adapter. progDailog is shared between the task's onPreExecute and
 * onPostExecute.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.DestinationListAdapter;
import com.info.adapter.PoliceListAdapter;
import com.info.dto.PlacesDto;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Places of one type (extra "key") near the current location, nearest first as the places service
// ranks them, each with the category badge (extra "id") and its distance.
public class NearbyActivity extends DashBoard implements LocationListener {

    /**
     * Sent as the "type" query parameter, and the value "police" picks PoliceListAdapter instead
     * of DestinationListAdapter.
     */
    String key;
    /**
     * Read from extra "id" and passed unchanged to whichever adapter is built.
     */
    int id;
    ListView listPlaces;
    Dialog progDailog;
    LocationManager locationManager;
    /**
     * Written only by doInBackground and handed to an adapter only in onPostExecute, after the
     * background work has finished.
     */
    ArrayList<PlacesDto> places = new ArrayList<PlacesDto>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearby_list);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        key = b.getString("key");
        id = b.getInt("id");
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(b.getString("title"));
        listPlaces = (ListView) findViewById(R.id.listPlaces);
        TimerMethod();

        // The last known fix if there is one, else the first fix the GPS reports.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // GPS is tried first; the network fix is used only when GPS has none.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                new DownloadPlaces().execute(location);
            } else {
                // Asks for a GPS fix every 2000 ms with no minimum distance; the first one arrives
                // in onLocationChanged, which stops further updates.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
            }
        } catch (SecurityException e) {
            Log.e("Location", e.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stopping updates before the download means a later fix cannot start a second download; a
        // new task is created because an AsyncTask runs only once.
        locationManager.removeUpdates(this);
        new DownloadPlaces().execute(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        // Also stops the GPS request when the screen closes before any fix arrived.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class DownloadPlaces extends AsyncTask<Location, String, String> {

        protected void onPreExecute() {
            progDailog = ProgressDialog.show(NearbyActivity.this, getResources().getString(R.string.loading),
                    getResources().getString(R.string.please_wait), true);
        }

        protected String doInBackground(Location... here) {
            try {
                String res = CustomHttpClient.execute("http://maps.googleapis.com/maps/api/place/nearbysearch/json?location="
                        + here[0].getLatitude() + "," + here[0].getLongitude() + "&type=" + key, null);
                // Any failure from here on (network, missing "results", a place without geometry)
                // is caught below and keeps the places already added.
                JSONArray results = new JSONObject(res).getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject place = results.getJSONObject(i);
                    JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
                    float[] meters = new float[1];
                    // distanceBetween writes the distance in meters into meters[0].
                    Location.distanceBetween(here[0].getLatitude(), here[0].getLongitude(), at.getDouble("lat"), at.getDouble("lng"), meters);
                    PlacesDto dto = new PlacesDto();
                    dto.setTitle(place.optString("name"));
                    dto.setAddresss(place.optString("vicinity"));
                    // Example: 1534.6 m becomes 1.5346 and is shown as "1.53 km"; Locale.US keeps
                    // a period as the decimal mark.
                    dto.setDistancevalue(String.format(Locale.US, "%.2f km", meters[0] / 1000));
                    places.add(dto);
                }
            } catch (Exception e) {
                Log.e("Places", e.toString());
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // Exceptions from dismissing the dialog are ignored so the list is still filled.
                progDailog.dismiss();
            } catch (Exception e) {
            }
            // txtnorecord shows in place of the list when places is empty, including after a
            // failed download.
            listPlaces.setEmptyView(findViewById(R.id.txtnorecord));
            if ("police".equals(key)) {
                listPlaces.setAdapter(new PoliceListAdapter(NearbyActivity.this, places, id));
            } else {
                listPlaces.setAdapter(new DestinationListAdapter(NearbyActivity.this, places, id));
            }
        }
    }
}
