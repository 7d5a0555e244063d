/*
 * Builds one item per title, marks rows 4 to 7 as checkbox rows and sets their on/off state from
 * the host's isMyServiceRunning, so the host must be NeighbourhoodHomeActivity. Each row that
 * comes on screen gets the shared RowListener, which turns the row into its adapter position and
 * passes it to drawerListener. The logout and survey buttons report through their own callbacks.
 * closeDrawer does nothing until setUp has supplied the DrawerLayout and the container view.
 */
package com.info.neighbourhoodfirst;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.info.adapter.NavigationDrawerAdapter;
import com.info.dto.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer of the home screen (layout main2). Row positions are the ones
 * NeighbourhoodHomeActivity.displayView switches on; rows 4-7 show a checkbox telling whether their
 * background service runs. The row's checkbox is left as it was, so the listener reads the state
 * from before the tap and switches the row itself.
 */
public class FragmentDrawer extends Fragment {

    /**
     * TITLES and ICONS are parallel: index i in both is row i, and onCreate reads ICONS[i] for
     * every title, so ICONS needs at least as many entries.
     */
    private static final String[] TITLES = {"View Profile", "All Complaints", "Complaint Lookup",
            "Help Me Timer", "Shake Alert", "Proximity Alert", "e-Laxman Rekha", "Power Button Alert",
            "Share", "Change Password", "Change Profile Image", "About", "Developed By", "Disclaimer"};
    private static final int[] ICONS = {android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_search, android.R.drawable.ic_lock_idle_alarm, android.R.drawable.ic_menu_rotate,
            android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_mapmode, android.R.drawable.ic_lock_power_off,
            android.R.drawable.ic_menu_share, android.R.drawable.ic_lock_lock, android.R.drawable.ic_menu_camera,
            android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_help};
    /** Services switched by the checkbox rows, from row FIRST_TOGGLE on. */
    private static final int FIRST_TOGGLE = 4;
    /**
     * TOGGLE_SERVICES[k] belongs to row FIRST_TOGGLE + k; for example, index 2 is the service for
     * row 6, "e-Laxman Rekha". The strings are the class names passed to isMyServiceRunning.
     */
    private static final String[] TOGGLE_SERVICES = {"com.info.shaker.ShakerNeighbourhoodService",
            "com.info.shaker.ProximtyNeighbourhoodService",
            "com.info.neighbourhoodfirst.LakshmanRekhaNeighbourhoodService",
            "com.info.service.PowerNeighbourhoodService"};

    /**
     * Filled in onCreate before onCreateView hands the same list to the adapter.
     */
    public List<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
    public NavigationDrawerAdapter adapter;
    private RecyclerView recyclerView;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Null until setDrawerListener is called; every use checks for null first.
     */
    private FragmentDrawerListener drawerListener;
    /**
     * One instance serves every row, because it finds the position from the tapped view.
     */
    private final RowListener rowListener = new RowListener();

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);

        void onDrawerItemSelectedLong(View view, int position);

        void onDrawerItemLogout();

        void onDrawerItemSurvey();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < TITLES.length; i++) {
            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(TITLES[i]);
            item.setIconId(ICONS[i]);
            // True only for i from 4 to 7, the rows that have a service.
            item.setVisibility(i >= FIRST_TOGGLE && i < FIRST_TOGGLE + TOGGLE_SERVICES.length);
            drawerItems.add(item);
        }
        // Checkbox rows start on when their service is already running.
        NeighbourhoodHomeActivity home = (NeighbourhoodHomeActivity) getActivity();
        for (int i = 0; i < TOGGLE_SERVICES.length; i++) {
            drawerItems.get(FIRST_TOGGLE + i).setOnOffSetting(home.isMyServiceRunning(TOGGLE_SERVICES[i]));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        adapter = new NavigationDrawerAdapter(getActivity(), drawerItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Listeners are set each time a row is attached, so recycled row views get them again;
        // setting them again replaces the old ones.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnClickListener(rowListener);
                row.setOnLongClickListener(rowListener);
                // Taps on the checkbox go to the row, so the checkbox only shows the state.
                View checkBox = row.findViewById(R.id.checkBox);
                if (checkBox != null) {
                    // Not focusable either, so the row keeps focus and the key handling.
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        layout.findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout closes the drawer first; the survey button leaves it open.
                closeDrawer();
                if (drawerListener != null) {
                    drawerListener.onDrawerItemLogout();
                }
            }
        });
        layout.findViewById(R.id.btnSurvey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSurvey();
                }
            }
        });
        return layout;
    }

    private class RowListener implements View.OnClickListener, View.OnLongClickListener {
        @Override
        public void onClick(View row) {
            int position = recyclerView.getChildAdapterPosition(row);
            // A row that is being removed, or whose adapter update is still pending, has no
            // position; the tap is then ignored and the drawer stays open.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            closeDrawer();
            if (drawerListener != null) {
                drawerListener.onDrawerItemSelected(row, position);
            }
        }

        @Override
        public boolean onLongClick(View row) {
            int position = recyclerView.getChildAdapterPosition(row);
            if (position != RecyclerView.NO_POSITION && drawerListener != null) {
                drawerListener.onDrawerItemSelectedLong(row, position);
            }
            // Returns true even when nothing was reported, so a long press never also fires a
            // click.
            return true;
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The drawer view that closeDrawer closes.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Description 0 keeps the toolbar's default navigation-button description.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, 0, 0);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout has restored the drawer state, and the
        // toolbar button then matches open or closed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    private void closeDrawer() {
        // Before setUp runs there is no layout to close.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(containerView);
        }
    }
}
