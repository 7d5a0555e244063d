/*
 * Lets the user pick a nearby-place category and, when a non-roaming connection exists, opens
 * NearbyActivity with that category's search key, display title and icon. The class builds on
 * DashBoard and adds an options menu: its About, disclaimer and developer items open AboutActivity
 * in three modes, a help item shows a dialog, and the Up arrow closes the screen. onCreate sets
 * the toolbar title and starts the inherited TimerMethod.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class NearByPlaceItem extends DashBoard {

    /**
     * Kept in a field so the close button's listener can dismiss the dialog that ShowHelpDailog
     * just built. Each call replaces it with a new dialog.
     */
    Dialog helpDialog;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbyplacesitem);

        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title view lives inside the toolbar layout, so it is looked up on mToolbar rather
        // than on the activity.
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.nearby_places_inner));

        // TimerMethod is not declared in this class, so this call runs the version inherited from
        // DashBoard.
        TimerMethod();
    }

    public void btnBackClick(View v) {
        finish();
    }

    /**
     * Stricter than MembersLocationOnMapActivity.haveInternet. It returns false with no active
     * network, when that network is not connected, and also when roaming, so a roaming device gets
     * the No Internet toast.
     */
    public static boolean haveInternet(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            return false;
        }
        return true;
    }

    /**
     * Click handler for the category views, where the view id picks the category. Each branch
     * starts NearbyActivity with the same three extras: key, a lowercase place-type token such as
     * bus_station; title, the localized label; and id, a drawable resource id for the icon. An id
     * outside the eight cases does nothing.
     */
    public void onPlaceListClick(View v) {
        // Checked before the id switch, so no category opens while offline or roaming; the toast
        // is shown instead.
        if (haveInternet(getApplicationContext())) {
            switch (v.getId()) {
                case R.id.atm:
                    Intent atm = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    atm.putExtra("key", "atm");
                    atm.putExtra("title", getResources().getString(R.string.atm));
                    atm.putExtra("id",R.drawable.bank_atm_new);
                    startActivity(atm);
                    break;
                case R.id.bank:
                    Intent bank = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    bank.putExtra("key", "bank");
                    bank.putExtra("title", getResources().getString(R.string.bank));
                    bank.putExtra("id",R.drawable.bank_new);
                    startActivity(bank);
                    break;
                case R.id.busstation:
                    Intent busstation = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    busstation.putExtra("key", "bus_station");
                    busstation.putExtra("title", getResources().getString(R.string.bus_station));
                    busstation.putExtra("id",R.drawable.busstand_new);
                    startActivity(busstation);
                    break;
                case R.id.doctor:
                    Intent doctor = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    doctor.putExtra("key", "doctor");
                    doctor.putExtra("title", getResources().getString(R.string.doctor));
                    doctor.putExtra("id",R.drawable.doctor_new);
                    startActivity(doctor);
                    break;
                case R.id.hospital:
                    Intent hospital = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    hospital.putExtra("key", "hospital");
                    hospital.putExtra("title", getResources().getString(R.string.hospital));
                    hospital.putExtra("id",R.drawable.hospital_new);
                    startActivity(hospital);
                    break;
                case R.id.movietheater:
                    Intent movie_theater = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    movie_theater.putExtra("key", "movie_theater");
                    movie_theater.putExtra("title", getResources().getString(R.string.movie_theater));
                    movie_theater.putExtra("id",R.drawable.movie_new);
                    startActivity(movie_theater);
                    break;
                case R.id.policestation:
                    Intent police = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    police.putExtra("key", "police");
                    police.putExtra("title", getResources().getString(R.string.police_station));
                    police.putExtra("id",R.drawable.police_new);
                    startActivity(police);
                    break;
                case R.id.restaurant:
                    Intent restaurant = new Intent(getApplicationContext(),
                            NearbyActivity.class);
                    restaurant.putExtra("key", "restaurant");
                    restaurant.putExtra("title", getResources().getString(R.string.restaurant));
                    restaurant.putExtra("id",R.drawable.resturant_new);
                    startActivity(restaurant);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG)
                    .show();
        }

    }

    // Help Dialog Show
    private void ShowHelpDailog(String headingText) {
        helpDialog = new Dialog(NearByPlaceItem.this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.helpdialog);
        Button btnClose = (Button) helpDialog.findViewById(R.id.btnCloseD);
        TextView tvheading = (TextView) helpDialog.findViewById(R.id.txttitle);
        TextView tvinfo = (TextView) helpDialog.findViewById(R.id.txtdetail);
        tvheading.setText(headingText);
        tvinfo.setText(R.string.QUICK_SEARCH);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
        helpDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.About:
                // About Activity Show
                Intent about = new Intent(getApplicationContext(), AboutActivity.class);
                about.putExtra("which", 1);
                startActivity(about);
                break;

            case R.id.Declimer:
                // Declimor Activity Show
                Intent dec = new Intent(getApplicationContext(), AboutActivity.class);
                dec.putExtra("which", 2);
                startActivity(dec);
                break;

            case R.id.DevlopedBy:
                // View Developed By Activity Show
                Intent dev = new Intent(getApplicationContext(), AboutActivity.class);
                dev.putExtra("which", 0);
                startActivity(dev);
                break;
            case R.id.help:
                // Help Activity Show
                ShowHelpDailog("Nearby Places");
                break;
            // The Up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates mymenu into the given menu, then lets the superclass add its entries and decide
        // the return value.
        MenuInflater infalter = new MenuInflater(NearByPlaceItem.this);
        infalter.inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
