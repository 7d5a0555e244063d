/*
 * Lists the complaints that TrafficService returns for the current user and opens a detail screen
 * for the one tapped. The list is fetched in onCreate and again in onResume, each time bound
 * through a new ComplaintAdapter, so returning to the screen shows current data. The tapped item
 * is handed over in the static imageDto field rather than in the intent. The toolbar shows the
 * town/city alias from the logindata preferences. The options menu opens AboutActivity with a
 * which extra, or shows a help dialog.
 */
package com.info.neighbourhoodfirst;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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

import com.info.adapter.ComplaintAdapter;
import com.info.dto.ImageDto;
import com.info.service.TrafficService;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ShowAllComplaint extends DashBoard {

    ListView listViewComplaint;
    ComplaintAdapter adapter;
    ArrayList<ImageDto> listcomplaint=new ArrayList<ImageDto>();
    Document doc;
    NodeList nodes;
    Dialog progDailog;
    Toolbar mToolbar;
    TrafficService trafficService;
    public static ImageDto imageDto;
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_page_n);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When no alias has been stored this falls back to "0", and that text is shown as the
        // title.
        SharedPreferences mLogindata = getSharedPreferences("logindata",MODE_APPEND);
        String TownCity_Alias = mLogindata.getString("towncityalias", "0");

        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        toolbar_title.setText(TownCity_Alias);

        TextView txtSubtitle=(TextView) findViewById(R.id.txtSubtitle);
        txtSubtitle.setText(getResources().getString(R.string.all_complaints));
        // Must be created here, because onResume reuses it to reload the list.
        trafficService=new TrafficService(getApplicationContext());
		// Binds listViewComplaint, which has to happen before the adapter is set below and before
		// onResume runs.
		Initilize();
        listcomplaint=trafficService.ListSendedComplaint(CommonUtilities.USER_ID);
        adapter=new ComplaintAdapter(ShowAllComplaint.this, listcomplaint);
        listViewComplaint.setAdapter(adapter);
		TimerMethod();

        listViewComplaint.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the field at click time, so the item always comes from whichever list
                // onResume bound last.
                imageDto=listcomplaint.get(position);
                Intent intent;
                intent = new Intent(ShowAllComplaint.this, ComplaintDetail.class);
                startActivity(intent);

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
        // Builds a new dialog on each call and keeps it in a field so the close listener can
        // dismiss it.
        helpDialog = new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.helpdialog);
        Button btnclose=(Button)helpDialog.findViewById(R.id.btnCloseD);
        TextView txtTitle=(TextView) helpDialog.findViewById(R.id.txttitle);
        TextView txtDetail=(TextView) helpDialog.findViewById(R.id.txtdetail);
        txtTitle.setText(title);
        txtDetail.setText(R.string.complaint_status);
        btnclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                helpDialog.dismiss();

            }
        });
        helpDialog.show();

    }

	private void Initilize() {
		listViewComplaint=(ListView) findViewById(R.id.listViewNews);
	}
	@Override
	protected void onResume() {
		// This also runs right after onCreate on first start, so the list is loaded twice then. A
		// new adapter is needed because listcomplaint is replaced by a new list rather than
		// updated in place.
		listcomplaint=trafficService.ListSendedComplaint(CommonUtilities.USER_ID);
        adapter=new ComplaintAdapter(ShowAllComplaint.this, listcomplaint);
        listViewComplaint.setAdapter(adapter);

		super.onResume();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.About:
                Intent aboutactivity =new Intent(getApplicationContext(),AboutActivity.class);
                // AboutActivity receives which = 1 for About, 2 for Declimer and 0 for DevlopedBy.
                aboutactivity.putExtra("which",1);
                startActivity(aboutactivity);
                break;
            case R.id.Declimer:
                Intent disclamiractivity =new Intent(getApplicationContext(),AboutActivity.class);
                disclamiractivity.putExtra("which",2);
                startActivity(disclamiractivity);
                break;
            case R.id.DevlopedBy:
                Intent devby =new Intent(getApplicationContext(),AboutActivity.class);
                devby.putExtra("which",0);
                startActivity(devby);
                break;
            case R.id.help:
                ShowHelpDailog("Your Reports");
                break;

        }
        // Every case breaks and then still reaches the superclass handler, so DashBoard is also
        // called for each selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
