/*
 * Shows one of three information screens, developer credit, about text or disclaimer, chosen by
 * the integer extra "which". onCreate picks the message, URL, heading and logo for that value, and
 * ShowMyDailog writes them into the toolbar title and the content views. The toolbar's up arrow
 * and btnBackClick both finish the activity.
 */
package com.info.neighbourhoodfirst;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends DashBoard {
    Toolbar mToolbar;
    int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; here the request also comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutxml);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TimerMethod();

        Bundle data;
        // getExtras returns null when the launching intent carries no extras, so the launching
        // intent has to supply "which".
        data = getIntent().getExtras();
        which = data.getInt("which");

        // Any value other than 0, 1 or 2 fills nothing, leaving the layout's default texts and no
        // toolbar title.
        switch (which) {
            case 0:  //==Developer=

                MsgDto developerMsg = new MsgDto();
                developerMsg.setMasg(getResources().getString(R.string.Developedby));
                developerMsg.setUrl("http://www.developer.example/");

                ShowMyDailog(getResources().getString(R.string.developer_menu), "EXAMPLE DEVELOPERS", R.drawable.citizen_cop_logo_for_id, developerMsg);
                break;
            case 1:  //==About citizen cop=
                MsgDto aboutMsg = new MsgDto();
                aboutMsg.setMasg(getResources().getString(R.string.APP_AboutUs));
                aboutMsg.setUrl("http://www.app.example/");
                ShowMyDailog(getResources().getString(R.string.about_citizen_cop_menu), "NeighbourhoodFirst ", R.drawable.citizen_cop_logo_for_id, aboutMsg);
                break;
            case 2:    //==Dicslaimer==
                MsgDto disclaimerMsg = new MsgDto();
                disclaimerMsg.setMasg(getResources().getString(R.string.Desclimer));
                disclaimerMsg.setUrl("http://www.developer.example/");

                ShowMyDailog(getResources().getString(R.string.diclaimer_menu), "NeighbourhoodFirst ", R.drawable.citizen_cop_logo_for_id, disclaimerMsg);
                break;
            default:
                break;
        }

    }

    /**
     * Fills the toolbar title, company name, logo and message. A "{url}" placeholder in the
     * message is replaced by msg's URL; a null URL leaves the message as is.
     */
    private void ShowMyDailog(String headername, String company, int Logo, MsgDto msg) {

        TextView txtcompany, txttitle, txtmsg;
        ImageView imgclogo;

        txtcompany = (TextView) findViewById(R.id.txtCompany);
        txttitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        txtmsg = (TextView) findViewById(R.id.txtCompanyMsg);
        imgclogo = (ImageView) findViewById(R.id.imgClogo);

        txttitle.setText(headername);
        txtcompany.setText(company);
        txtmsg.setLinksClickable(true);
        txtmsg.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        // ORs web URLs onto the e-mail mask so both kinds become links. It is set before setText
        // because the mask is applied when the text is assigned.
        txtmsg.setAutoLinkMask(txtmsg.getAutoLinkMask() | Linkify.WEB_URLS);
        txtmsg.setGravity(Gravity.LEFT);
        String url = msg.getUrl();

        if (url != null) {
            txtmsg.setText(msg.getMasg().replace("{url}", url));
        } else {
            txtmsg.setText(msg.getMasg());
        }
        imgclogo.setImageResource(Logo);

    }

    public void btnBackClick(View v) {

        this.finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow closes the screen, and super is still called afterwards.
            case android.R.id.home:
                this.finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
