/*
 * Reads the event list from the Intent and keeps one shared Calendar on the first day of the shown
 * month. showMonth rebuilds the day cells from that Calendar, and showDay lists the events for one
 * date string. dayDate turns a cell's day number into a dd/MM/yyyy string for the shown month, and
 * eventsOn matches it against each trimmed event date. The previous and next buttons move the
 * month and redraw the grid but leave the day list as it was.
 */
package com.info.neighbourhoodfirst;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.SocietyAdapter;
import com.info.dto.EventDataWrapper;
import com.info.dto.SocietyDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

// The society events on a month calendar (days with events marked); a tapped day lists its events.
public class CalendarActivity extends AppCompatActivity {

    ArrayList<SocietyDto> listevents;
    /**
     * One entry per grid cell: empty strings pad the first week, then the day numbers follow as
     * text.
     */
    ArrayList<String> days = new ArrayList<String>();
    /**
     * Shared by every method. showMonth pins it to day 1, so after a redraw it stands for the
     * shown month.
     */
    Calendar month = Calendar.getInstance();
    /**
     * Parsing and the strings built by dayDate both use this pattern. An event date matches only
     * when written the same way, so a day written as 5 instead of 05 never matches.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    GridView gridCalendar;
    TextView txtMonth, txtDay;
    ListView listViewEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.society_event));

        gridCalendar = (GridView) findViewById(R.id.gridCalendar);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        txtDay = (TextView) findViewById(R.id.txtDay);
        listViewEvents = (ListView) findViewById(R.id.listViewEvents);
        // The extra must be present; if it is missing, getEvents is called on null and this line
        // throws.
        listevents = ((EventDataWrapper) getIntent().getSerializableExtra("EventDataWrapper")).getEvents();

        // The calendar opens on the month and day of the first event.
        String first = listevents.size() > 0 ? listevents.get(0).getEventDate().trim() : dateFormat.format(month.getTime());
        // If the first event's date can't be parsed, the month stays at today, while showDay still
        // filters by the raw text. With no events, first is today's date, which parses.
        try {
            month.setTime(dateFormat.parse(first));
        } catch (Exception e) {
        }
        showMonth();
        showDay(first);

        gridCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Padding cells hold empty strings and are ignored. A day cell becomes a full date
                // in the shown month.
                if (days.get(position).length() > 0) {
                    showDay(dayDate(days.get(position)));
                }
            }
        });
        findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so going back from January gives December of
                // the year before.
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
    }

    /**
     * Clones the month so that setting the day doesn't move the shared calendar. For example, day
     * "7" gives 07/MM/yyyy for the shown month and year.
     */
    String dayDate(String day) {
        Calendar c = (Calendar) month.clone();
        // parseInt fails on an empty padding cell, so callers check the length first.
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return dateFormat.format(c.getTime());
    }

    /**
     * Linear scan comparing trimmed event dates as strings. Returns an empty list, not null, when
     * nothing matches.
     */
    ArrayList<SocietyDto> eventsOn(String date) {
        ArrayList<SocietyDto> list = new ArrayList<SocietyDto>();
        for (SocietyDto dto : listevents) {
            if (dto.getEventDate().trim().equals(date)) {
                list.add(dto);
            }
        }
        return list;
    }

    void showMonth() {
        // Pinning to day 1 makes DAY_OF_WEEK below the weekday of the month's first day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        txtMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()));
        days.clear();
        // Adds one blank per weekday before the first. DAY_OF_WEEK runs from 1 (Sunday) to 7, so a
        // month starting on Wednesday (4) gets three blanks, and each grid row starts on Sunday.
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        // getActualMaximum gives the real month length, such as 28 or 29 for February.
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(String.valueOf(d));
        }
        // A new adapter on each call replaces the previous month's cells.
        gridCalendar.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_day, days) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Each cell rescans all events. A day is marked when at least one event date
                // equals its dd/MM/yyyy string.
                boolean marked = days.get(position).length() > 0 && eventsOn(dayDate(days.get(position))).size() > 0;
                // Cell views may be recycled, so the transparent branch is needed to clear a mark
                // left from an earlier cell.
                v.setBackgroundColor(marked ? getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
                return v;
            }
        });
    }

    void showDay(String date) {
        txtDay.setText(date);
        // With no events on that date the list is simply empty.
        listViewEvents.setAdapter(new SocietyAdapter(this, eventsOn(date), "calendar"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
