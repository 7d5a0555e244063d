/*
 * Builds a two-page pager under a toolbar titled with the stored town alias followed by the
 * "directory" string. Page 0 holds EmergencyContactFragment and page 1 QuickCallsFragment.
 * TabLayout.setupWithViewPager creates one tab per page and labels each with getPageTitle.
 */
package com.info.neighbourhoodfirst;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.info.fragment.EmergencyContactFragment;
import com.info.fragment.QuickCallsFragment;

// The town's directory: the town's contacts and the user's quick calls, one tab each.
public class TabViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_view);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences mLogindata = getSharedPreferences("logindata", MODE_APPEND);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        // With no stored alias the title starts with "0".
        toolbar_title.setText(mLogindata.getString("towncityalias", "0") + " " + getResources().getString(R.string.directory));

        // Order must match getItem: index 0 labels the town-contacts page and index 1 the
        // quick-calls page.
        final String[] titles = {getResources().getString(R.string.town_contacts), getResources().getString(R.string.quick_calls)};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets a QuickCallsFragment; with a count of 2 that is
                // only position 1.
                return position == 0 ? new EmergencyContactFragment() : new QuickCallsFragment();
            }

            @Override
            public int getCount() {
                // The page count follows titles, so a third title without a new getItem branch
                // would show another QuickCallsFragment.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the directory and returns to the screen beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
