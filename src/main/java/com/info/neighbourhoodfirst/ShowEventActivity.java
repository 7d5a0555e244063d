/*
 * Fills the toolbar title and four text views straight from the intent extras "where", "tit",
 * "date", "time" and "msg"; nothing is loaded from the server or stored.
 */
package com.info.neighbourhoodfirst;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

// One news item or society event in full; "where" names the list it came from.
public class ShowEventActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_event);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // NewsActivity sends these extras with "where" set to "News", "msg" from Description and
        // "tit" from Title.
        Bundle b = getIntent().getExtras();
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(b.getString("where"));
        ((TextView) findViewById(R.id.txtTitle)).setText(b.getString("tit"));
        ((TextView) findViewById(R.id.txtMsgDate)).setText(b.getString("date"));
        ((TextView) findViewById(R.id.txtMsgTime)).setText(b.getString("time"));
        ((TextView) findViewById(R.id.txtMsg)).setText(b.getString("msg"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to the list that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
