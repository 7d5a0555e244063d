/*
 * Shows the saved quick-call numbers in a list and rotates banner images above it.
 * onActivityCreated loads the list from QuickCallService and starts the banner timer, and onResume
 * reloads the list so that numbers saved in AddQuickCallActivity appear on return. Tapping a row
 * opens a dialog whose buttons hand that number to the dialer or to an SMS app. A static Timer is
 * shared by every instance and fires a TimerTask that posts to a Handler. The Handler shows the
 * banner at bannerAdIndex from Stratscreen.addList and then advances the index.
 */
package com.info.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.QuickContactAdapter;
import com.info.comman.ScalableImageView;
import com.info.dto.SosDto;
import com.info.neighbourhoodfirst.AddQuickCallActivity;
import com.info.neighbourhoodfirst.R;
import com.info.neighbourhoodfirst.Stratscreen;
import com.info.service.QuickCallService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class QuickCallsFragment extends Fragment {

    ListView listViewContact;
    TextView txtnorecord;
    Button btnAddEditnumber;

    QuickContactAdapter adapter;
    QuickCallService service;
    View activityRootView;
    LinearLayout fotterLayout;
    ScalableImageView imagCompanybanner;

    Document doc;
    NodeList nodes;
    Dialog helpDialog,intentdialog,progDailog;
    EditText edtsearchcontact;
    /**
     * Rows behind the adapter; setContactNumber and onResume replace it with the service's current
     * list.
     */
    ArrayList<SosDto> list = new ArrayList<SosDto>();
    SharedPreferences preferences;
    boolean InterNet;
    /**
     * Number from the last tapped row; the dialog's buttons read it when they are clicked, not
     * when the dialog is built.
     */
    String number;
    static int resNewCount, lastCount;
    LinearLayout currentlocation;
    /**
     * Position of the next banner in Stratscreen.addList; the Handler advances it with wraparound,
     * and TimerMethod resets it to 0 when the shared timer already exists.
     */
    public  int bannerAdIndex=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_calls,container,false);
        txtnorecord = (TextView) view.findViewById(R.id.txtnorecord);
        listViewContact = (ListView) view.findViewById(R.id.listViewNews);
        btnAddEditnumber = (Button) view.findViewById(R.id.btnAdd_Edit_number);
        fotterLayout= (LinearLayout)view.findViewById(R.id.fotterLayout);
        activityRootView= view.findViewById(R.id.headLinearLayout);
        imagCompanybanner= (ScalableImageView)view.findViewById(R.id.imgAdd);
        listViewContact.setOnItemClickListener(new OnClickListItem());
        btnAddEditnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for the numbers; the list here is refreshed by onResume when
                // the editor closes.
                Intent intent = new Intent(getActivity(),AddQuickCallActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideFooter();
        TimerMethod();
        setContactNumber();
    }

    public void setContactNumber() {
        try {
            service = new QuickCallService(getActivity());
            Log.e("Contact List Size by id", " " + list.size());
            InterNet = haveInternet(getActivity());

                // getListFinal supplies the rows; an empty result shows the no-record text instead
                // of the list.
                list = service.getListFinal();
                adapter = new QuickContactAdapter(getActivity(), list);
                listViewContact.setAdapter(adapter);
                if (list.size() > 0)
                    recordFound();
                else
                    noRecordFound();

        } catch (Exception ex) {
            // Failures are only logged. If one happens before the adapter is set, adapter stays
            // null, so onResume also skips its reload.
            Log.e("Ex====>=", ex.toString());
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

    class OnClickListItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter's item at the tapped position is a SosDto, and its contact number goes
            // to the dialog.
            SosDto dto = (SosDto) parent.getItemAtPosition(position);
            Log.e("===on click======", "==onclick listview=" + dto.getContactNo());
            ShowMyDailog(dto.getContactNo());
        }
    }
    public static boolean haveInternet(Context context) {

        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        // No active network, or a network that is not yet connected, counts as offline.
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }
    public void ShowMyDailog(String contact) {
        try {
            number = contact;
            intentdialog = new Dialog(getActivity());
            intentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            intentdialog.setContentView(R.layout.intentdialog);
            intentdialog.show();

            ImageButton btncall, btnsendm;
            btncall = (ImageButton) intentdialog.findViewById(R.id.btncall);
            btnsendm = (ImageButton) intentdialog.findViewById(R.id.btnsendmessage);

            btncall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only puts the number into the dialer; the user still places the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            });
            btnsendm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("smsto:" + number));
                    // Request code 110 comes back to onActivityResult, which acts only on 102.
                    startActivityForResult(sendIntent, 110);
                }
            });
        } catch (Exception ex) {

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 102 restarts the banner timer; the SMS screen's 110 and any other code
        // are ignored.
        if (requestCode == 102) {
            TimerMethod();
        }
    }


    /**
     * Static, so one timer thread serves every instance of this fragment and outlives onDestroy.
     */
    public static Timer timer;

    public void TimerMethod() {
        Log.e("timer methoid", "timer method ========");

        // An existing timer is reused, and the only change is restarting the banner cycle at index
        // 0.
        if (timer != null) {
            bannerAdIndex = 0;
            Log.e("timer", "not null");
        } else {
            Log.e("timer", " null");
            timer = new Timer("PoliceWebService");
        }
        try {
            // purge drops tasks cancelled by earlier onDestroy calls from the shared timer's
            // queue.
            timer.purge();
            Log.e("Timer when Null ", "ANKIT HERE ");
            // The first run comes after 1 s, then one every 5 s. A TimerTask can be scheduled only
            // once, so a second call on the same instance (onStart after onActivityCreated, or
            // request code 102) throws IllegalStateException. That exception is caught here, and
            // the first schedule keeps running.
            timer.schedule(updateAds, 1000, 5000);

        } catch (Exception e) {
            Log.e("WebServicePolice", "Exception Hai" + e);
        }
    }

    private TimerTask updateAds = new TimerTask() {
        public void run() {
            // Runs on the timer thread, so it only posts a message and the Handler does the view
            // work 1 s later. The first banner therefore appears after about 2 s, and later ones
            // about every 5 s.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    // Shows the next banner and makes it open its link when tapped
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Captured before bannerAdIndex advances, so a tap opens the link of the banner on screen,
            // not the next one.
            final int bannerIndex=bannerAdIndex;
            if(Stratscreen.addList.size()>0){
                // A banner whose index is out of range or whose bitmap is still null is skipped,
                // and the previous image stays on screen.
                if (bannerAdIndex<Stratscreen.addList.size()&&Stratscreen.addList.get(bannerAdIndex).getBitmap() != null) {
                    imagCompanybanner.setImageBitmap(Stratscreen.addList.get(bannerAdIndex).getBitmap());
                    imagCompanybanner.setVisibility(View.VISIBLE);
                }
            }
            // The listener is replaced on every tick, so only the latest banner's index is bound
            // to taps.
            imagCompanybanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Stratscreen.addList.size()>0){
                    String url = Stratscreen.addList.get(bannerIndex).getUrl().toString();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url.trim()));
                    startActivity(i);
                }}
            });

            // Wraps around: with three banners the index goes 0, 1, 2, 0, and with none it stays
            // 0.
            if(bannerAdIndex+1<Stratscreen.addList.size())
                bannerAdIndex=bannerAdIndex+1;
            else
                bannerAdIndex =0;

        }
    };


    public void hideFooter() {
        // Runs on every layout pass of the view tree, so the footer follows changes in window size
        // for the fragment's whole life.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                activityRootView.getWindowVisibleDisplayFrame(r);
                // heightDiff is how much of the root view's height lies outside the visible window
                // frame.
                int heightDiff = activityRootView.getRootView()
                        .getHeight()
                        - (r.bottom - r.top);
                // Above 146 px the footer is hidden. For example, a root of 1920 with a visible
                // frame 1000 tall gives 920, which hides the footer, while 1920 and 1850 give 70,
                // which shows it.
                if (heightDiff > 146) {
                    fotterLayout.setVisibility(View.GONE);
                } else {
                    fotterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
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
        // Starts the banner cycle each time the fragment starts; see TimerMethod for what repeated
        // calls do.
        TimerMethod();
        Log.e("oN start", "oN start=====");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume==", "==onResume==");
       // adapter is set only once setContactNumber got that far, so a resume before loading, or
       // after a load that failed early, does nothing.
       if(adapter!=null){
           // Clears the list object held by the old adapter before a fresh list and a new adapter
           // replace it.
           list.clear();
           list = service.getListFinal();
           adapter = new QuickContactAdapter(getActivity(), list);
           listViewContact.setAdapter(adapter);
           adapter.notifyDataSetChanged();
           if(list.size()>0)
               recordFound();
           else
               noRecordFound();
        }
    }

}
