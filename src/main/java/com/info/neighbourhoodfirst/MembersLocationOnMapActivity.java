/*
 * Shows one group member's last known position as a marker on a Google map and rotates banner
 * images taken from Stratscreen.addList. onCreate forces English, reads the member from the
 * "MemberDto" intent extra into a one-element list, sets up the map in showMap, and then places
 * markers in latLongListForMap. The marker-to-member table feeds the custom info window, which
 * shows the member's nickname and formatted time. A static Timer fires a TimerTask that posts to a
 * main-thread Handler. The handler swaps the banner image and advances the shared bannerAdIndex.
 */
package com.info.neighbourhoodfirst;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.comman.ScalableImageView;
import com.info.dto.GroupMemberDto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MembersLocationOnMapActivity extends AppCompatActivity implements GoogleMap.OnMapLongClickListener,  LocationListener {

    private GoogleMap map;
    /**
     * Static, so every instance of this screen shares one list; onCreate replaces it with a fresh
     * list that holds only the member from the intent.
     */
    static ArrayList<GroupMemberDto> memberList;
    /**
     * Static and public: one timer lives across instances of this screen. TimerMethod creates it
     * only when it is absent and reuses it afterwards.
     */
    public static Timer timer;
    /**
     * Links each marker added in latLongListForMap to its member, so the info window adapter can
     * find the nickname and time for a tapped marker.
     */
    Map<Marker, GroupMemberDto> MemberMap;
    ArrayList<LatLng> LatLongListForAddress;
    TextView txtAddress;
    ArrayList<String> urls;
    TextView txtLastSeen;
    /**
     * Appended to geocode URLs so replies come back in English, matching setDefaultLocale.
     */
    String language = "&language=en";
    SupportMapFragment fragment;
    String destination = "";
    Toolbar mToolbar;
    ScalableImageView imagCompanybanner;
    Button btnBack, btnhelpicon;
    /**
     * Every parsed member position, 0,0 ones included, gathered by latLongListForMap as input for
     * fixZoom's bounds.
     */
    List<LatLng> points = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.area_map);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the map and marker setup, so resources and formatting resolve in English
        // from here on.
        setDefaultLocale();

        MemberMap = new HashMap<Marker, GroupMemberDto>();
        LatLongListForAddress = new ArrayList<LatLng>();
        GroupMemberDto memberDto = (GroupMemberDto) getIntent().getSerializableExtra("MemberDto");
        memberList = new ArrayList<GroupMemberDto>();
        memberList.add(memberDto);
        Log.e("member list size after come from intent", "" + memberList.size());
        // showMap must run first: latLongListForMap only adds markers when map is non-null.
        showMap();
        latLongListForMap(memberList);
        TimerMethod();
    }

    /**
     * Scans every running service, since the count limit is Integer.MAX_VALUE, and returns true at
     * the first one whose class name equals the argument. It returns false when none match.
     */
    public boolean isMyServiceRunning(String serviceClassName){
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {

            if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Sets English both as the JVM default locale and in the resource configuration, so string
     * resources and default formatting follow English whatever the device setting is.
     */
    public void setDefaultLocale() {
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /*
     * latlong list to show on the map
     */
    public void latLongListForMap(ArrayList<GroupMemberDto> members) {
        for (int i = 0; i < members.size(); i++) {
            MarkerOptions marker = new MarkerOptions();
            GroupMemberDto member = members.get(i);
            String latString = member.getLat();
            String lngString = member.getLng();

            // Empty coordinates become "0"; the 0,0 test below then keeps such members off the
            // map.
            if (latString.equalsIgnoreCase("")) {
                latString = "0";
            }

            if (lngString.equalsIgnoreCase("")) {
                lngString = "0";
            }

            // Added before the 0,0 filter, so points holds one entry per member even when no
            // marker is drawn. A non-numeric string makes parseDouble throw NumberFormatException.
            points.add(new LatLng(Double.parseDouble(latString), Double.parseDouble(lngString)));

            double lat = Double.parseDouble(latString);
            double lng = Double.parseDouble(lngString);

            // Every position but 0,0 gets a marker, when there is a map (Play services available).
            if (map != null && (lat != 0 || lng != 0)) {
                String title = "" + member.getImeiNo();
                String groupName = member.getGroupName();
                LatLng location = new LatLng(lat, lng);

                marker.position(location);
                marker.title(title);
                marker.snippet(groupName);
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // The camera moves to each drawn marker in turn at zoom 10, so with several
                // members it ends on the last one drawn.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 10));
                map.setInfoWindowAdapter(new WindowInfoAdaper());
                Marker mapmarker = map.addMarker(marker);
                MemberMap.put(mapmarker, member);
            }
        }
    }

    /**
     * Fits the camera around all of points with 50 px padding. LatLngBounds.Builder.build needs at
     * least one included point, so points must not be empty.
     */
    private void fixZoom() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (LatLng point : points) {
            boundsBuilder.include(point);
        }

        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),50));

    }

    public void btnBackClick(View v) {
        finish();
    }

    Handler updateUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Turns yyyy-MM-dd HH:mm:ss.SSS text into MM/dd/yyyy HH:mm:ss, dropping the milliseconds; other
     * text is returned as it came.
     */
    public String convertInDateFormat(String formatedTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = null;
        try {
            date = formatter.parse(formatedTime);
        } catch (Exception e) {
        }
        DateFormat converter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String parsedDate = date == null ? formatedTime : converter.format(date);
        Log.e("formated Date", parsedDate);
        return parsedDate;
    }

    /**
     * Drops a default-looking marker at the given spot and zooms to 16, closer than the zoom 10
     * used for members. map must be non-null.
     */
    public void showMarkerOnLocation(double lati, double longitude,
                                     String markerTitle) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(lati, longitude));
        marker.title(markerTitle);
        marker.getIcon();
        map.addMarker(marker);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longitude), 16));
    }

    /**
     * When Play services are not usable, an error dialog with request code 10 is shown and map
     * stays null. Otherwise the fragment's map gets the my-location layer, normal tiles and this
     * activity as its long-click listener.
     */
    public void showMap() {

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
        } else {
            // Obtain MapFragment from its ID
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            map.setMyLocationEnabled(true);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setOnMapLongClickListener(this);
        }
    }

    /**
     * The LocationListener callbacks and the long-click callback have empty bodies, and nothing in
     * this class asks for location updates.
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
    public void onMapLongClick(LatLng point) {

    }

    /**
     * True only when there is an active network that reports itself connected. Unlike the copy in
     * NearByPlaceItem, roaming still counts as online.
     */
    public static boolean haveInternet(Context ctx) {

        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }

        return true;
    }

    /*
     * this method for get lat long on map
     */
    public ArrayList<LatLng> getLatLongListFromMemberList(ArrayList<GroupMemberDto> members) {
        ArrayList<LatLng> latlongList = new ArrayList<LatLng>();
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                String lat = members.get(i).getLat();
                String lng = members.get(i).getLng();

                if (lat.equalsIgnoreCase("")) {
                    lat = "0";
                }

                if (lng.equalsIgnoreCase("")) {
                    lng = "0";
                }

                Double latitude = Double.parseDouble(lat);
                Double longitude = Double.parseDouble(lng);
                LatLng latlng = new LatLng(latitude, longitude);
                latlongList.add(latlng);
            }
        }
        return latlongList;
    }

    /**
     * Builds one geocode URL per point, in the same order. For LatLng(12.5, 77.25) the query
     * becomes latlng=12.5,77.25, using Double's default text form.
     */
    public ArrayList<String> createUrlListFromLatLongList(ArrayList<LatLng> latlongList) {
        ArrayList<String> urlList = new ArrayList<String>();
        for (int i = 0; i < latlongList.size(); i++) {
            // Geocoding URL returning JSON
            String jsonURL = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + latlongList.get(i).latitude + "," + latlongList.get(i).longitude;

            urlList.add(jsonURL);
        }
        return urlList;
    }

    class WindowInfoAdaper implements GoogleMap.InfoWindowAdapter {

        List<HashMap<String, String>> list;

        /**
         * Because getInfoWindow always returns a view, the map uses that view as the whole window
         * and does not ask this method for contents.
         */
        @Override
        public View getInfoContents(Marker arg0) {
            return getLayoutInflater().inflate(R.layout.custom_infowindowplaces,
                    null);

        }

        @Override
        public View getInfoWindow(Marker marker) {
            View view = getLayoutInflater().inflate(R.layout.custom_info_on_map_closegroup, null);

            ImageView imgBadge = (ImageView) view.findViewById(R.id.badge);
            TextView title = (TextView) view.findViewById(R.id.title);
            // Assigns the activity's txtLastSeen field, so that field refers to the view of the
            // most recently opened window.
            txtLastSeen = (TextView) view.findViewById(R.id.lastSeen);
            imgBadge.setImageResource(R.drawable.no_avat1);
            // The key is the Marker object stored by latLongListForMap when the marker was added.
            GroupMemberDto mem = MemberMap.get(marker);
            title.setText(mem.getNickName());

            // Server time in yyyy-MM-dd HH:mm:ss.SSS form is shown as MM/dd/yyyy HH:mm:ss; any
            // other text is shown as received.
            String lastSeen = convertInDateFormat(mem.getCreatedDate());
            txtLastSeen.setText(lastSeen);

            String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + mem.getLat() + "," + mem.getLng() + language;
            Log.e("", url + "&sensor=false");
            if (haveInternet(MembersLocationOnMapActivity.this)) {
                Log.e("in haveinternet check", "in haveinternet check");
            }

            return view;

        }

    }

    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views. The timer thread reaches the UI only through this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Captured before bannerAdIndex advances below, so a click opens the ad for the index used
            // in this pass.
            final int urlid = bannerAdIndex;
            imagCompanybanner = (ScalableImageView) findViewById(R.id.imgAdd);
            // The image changes only when the index is in range and that entry has a bitmap.
            // Otherwise the previous image and visibility stay, but the click listener is still
            // replaced and the index still advances.
            if (Stratscreen.addList.size() > 0 && bannerAdIndex < Stratscreen.addList.size()
                    && Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {
                Log.e("Set addImage", "add image " + bannerAdIndex);
                Log.e("Set addImage", "BITMAP " + Stratscreen.addList.get(bannerAdIndex).getBitmap());
                imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
                imagCompanybanner.setVisibility(View.VISIBLE);
            }
            imagCompanybanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Stratscreen.addList.size() > 0) {
                        String websiteName = Stratscreen.addList.get(urlid).getUrl().toString();
                        if (!websiteName.startsWith("http://")) {
                            websiteName = "http://" + websiteName;
                        }
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                        browseIntent.setData(Uri.parse(websiteName.trim()));
                        startActivity(browseIntent);
                    }
                }
            });
            // Wraps to 0 after the last entry. With three ads, the index runs 0, 1, 2, 0, and so
            // on; it stays 0 on an empty list.
            if (bannerAdIndex + 1 < Stratscreen.addList.size()) {
                bannerAdIndex = bannerAdIndex + 1;
            } else {
                bannerAdIndex = 0;
            }

        }
    };
    /**
     * Runs on the timer thread and only posts a message delayed by 1000 ms, so each rotation
     * happens on the main thread.
     */
    private TimerTask updateAds = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0, 1000);
        }

    };
    /**
     * Read and advanced on each handler pass, and reset to 0 when TimerMethod finds that an
     * earlier timer exists.
     */
    public int bannerAdIndex = 0;

    /**
     * purge drops cancelled tasks, such as one left by a destroyed instance, before this
     * instance's task is scheduled: first after 1000 ms, then every 5000 ms. With the 1000 ms post
     * delay, the banner first changes about 2 s after start and then every 5 s. Scheduling the
     * same task a second time throws IllegalStateException, which the catch only logs.
     */
    public void TimerMethod() {
        Log.e("in timer method", "in timer method");
        if (timer != null) {
            bannerAdIndex = 0;
            Log.e("timer", "not null");
        } else {
            Log.e("timer", " null");
            timer = new Timer("PoliceWebService");
        }
        try {
            timer.purge();
            Log.e("Timer when Null ", "SAM HERE ");
            timer.schedule(updateAds, 1000, 5000);
        } catch (Exception ex) {
            Log.e("WebServicePolice", "Exception Hai" + ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared timer outlives this screen; its task for this screen stops here.
        updateAds.cancel();
    }

    /**
     * The Up arrow finishes the screen; every item, handled or not, still goes on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
