/*
 * Drives the society events, town news and nearby places screens end to end against the stub
 * server, starting each test from a logged-in home screen and opening each screen by tapping a
 * home tile. The tests check the text rows show, the requests the stub server logged, and which
 * calendar day is selected. Location fixes come from Robolectric's LocationManager shadow and
 * network state from the ConnectivityManager shadow. The helpers at the end read visible text,
 * find a calendar cell by its day label and click a row by position. Each of them builds the row
 * anew through the adapter with no convertView.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.info.adapter.DestinationListAdapter;
import com.info.adapter.PoliceListAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import stubs.server.StubServer;

/** Society events (with the calendar), the town's news, and nearby places. */
public class NewsEventsNearbyJobsTest extends JobTestBase {

    @Before
    public void freshServer() throws Exception {
        // Resets the shared stub server before each test so that the event count, the news rows
        // and the request log checked below do not carry over from earlier tests.
        StubServer.start().reset();
    }

    @Test
    public void societyEventsListOneInFullAndCalendarByDay() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Tile 2 leads to SocietyEventActivity, as the next line asserts.
        tapTile(home, 2);
        SocietyEventActivity events = next(SocietyEventActivity.class);
        ListView list = (ListView) events.findViewById(R.id.listViewNews);
        // The list fills after the server answers, so the test waits for exactly three rows before
        // reading one.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The row cuts the description and adds "...." after it, with the date and the time on
        // their own lines. The full description appears only on ShowEventActivity.
        assertEquals("Neighbourhood Watch Meeting\nMonthly meeting of the street ....\n12/07/2025\n06:30 PM", row(list, 1));

        tapRow(list, 1);
        ShowEventActivity shown = next(ShowEventActivity.class);
        assertEquals("News\nNeighbourhood Watch Meeting\n12/07/2025\n06:30 PM\n"
                + "Monthly meeting of the street volunteers at the community hall.", screen(shown));

        // The action_download menu item on the events screen is what opens CalendarActivity here.
        shadowOf(events).clickMenuItem(R.id.action_download);
        CalendarActivity calendar = next(CalendarActivity.class);
        assertEquals("July 2025", text(calendar, R.id.txtMonth));
        ListView day = (ListView) calendar.findViewById(R.id.listViewEvents);
        // The calendar opens on 05/07/2025, whose single event is the lake clean-up. The selected
        // day decides what listViewEvents holds.
        assertEquals("05/07/2025", text(calendar, R.id.txtDay));
        assertEquals("Lake Clean-up Drive\nJoin your neighbours to clean ....", row(day, 0));

        GridView month = (GridView) calendar.findViewById(R.id.gridCalendar);
        // Cells are found by their label, not by position, so the test does not depend on where
        // the month's first day falls in the grid.
        int d12 = dayCell(month, "12"), d13 = dayCell(month, "13");
        // 12 July has an event, so its cell must carry a background.
        assertTrue(month.getAdapter().getView(d12, null, month).getBackground() != null);
        // The click passes a freshly built cell, with its index as both position and id.
        month.performItemClick(month.getAdapter().getView(d12, null, month), d12, d12);
        assertEquals("12/07/2025", text(calendar, R.id.txtDay));
        assertEquals(1, day.getAdapter().getCount());
        assertTrue(row(day, 0).startsWith("Neighbourhood Watch Meeting"));
        // 13 July has no event, so selecting it empties the day list.
        month.performItemClick(month.getAdapter().getView(d13, null, month), d13, d13);
        assertEquals(0, day.getAdapter().getCount());
        // btnNext moves the header from July to August 2025.
        calendar.findViewById(R.id.btnNext).performClick();
        assertEquals("August 2025", text(calendar, R.id.txtMonth));
    }

    @Test
    public void newsListWithImagesShowsOneInFull() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 5);
        NewsActivity news = next(NewsActivity.class);
        // The screen text starts with the town name and then the heading.
        assertTrue(screen(news).startsWith("Greenfield\nNews Updates"));
        ListView list = (ListView) news.findViewById(R.id.listViewNews);
        // Waits for three rows and also for every row's imgNews to hold a drawable, because the
        // images arrive separately from the row text.
        waitUntil(() -> list.getAdapter().getCount() == 3 && image(list, 0) && image(list, 1) && image(list, 2));
        assertEquals("Night Patrol Extended\nPolice night patrols now cover....\n04/07/2025 05:45 PM", row(list, 2));
        List<String> asked = new ArrayList<>();
        // Keeps only two kinds of logged request: the news list call, labelled with its town, and
        // image paths starting with /news_. The expected order is the list for town 1 first, then
        // one image per row in row order.
        for (JsonObject r : StubServer.start().requests()) {
            if (r.get("op").getAsString().equals("GetTownCityNews")) asked.add("news " + r.getAsJsonObject("params").get("TownCityId").getAsString());
            if (r.get("host").getAsString().equals("n.portal.example") && r.get("path").getAsString().startsWith("/news_")) asked.add(r.get("path").getAsString());
        }
        assertEquals("[news 1, /news_lights.png, /news_water.png, /news_patrol.png]", asked.toString());

        // The third row opens the same ShowEventActivity used for events, headed "News".
        tapRow(list, 2);
        ShowEventActivity shown = next(ShowEventActivity.class);
        assertEquals("News\nNight Patrol Extended\n04/07/2025\n05:45 PM\n"
                + "Police night patrols now cover the park and the bus station until 2 AM.", screen(shown));
    }

    @Test
    public void nearbyAtmsListedNearestFirst() {
        NeighbourhoodHomeActivity home = loginToHome();
        // The last known GPS location is set before the screen opens, so the nearby search has a
        // fix as soon as it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, at(22.7260, 75.8645));
        tapTile(home, 8);
        // Tile 8 opens the nearby places menu, and its atm button starts NearbyActivity.
        next(NearByPlaceItem.class).findViewById(R.id.atm).performClick();
        NearbyActivity near = next(NearbyActivity.class);
        ListView list = (ListView) near.findViewById(R.id.listPlaces);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter() instanceof DestinationListAdapter);
        assertEquals("ATM", text(near, R.id.toolbar_title));
        // Rows run nearest first: 0.07 km and then 0.91 km from the fix at 22.7260, 75.8645.
        assertEquals("Lake Road ATM\n40 Lake Road, Greenfield\n0.07 km", row(list, 0));
        assertEquals("Greenfield Bank ATM\n3 Market Street, Greenfield\n0.91 km", row(list, 1));
        assertEquals(2, list.getAdapter().getCount());
        ImageView badge = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.badge);
        assertEquals(R.drawable.bank_atm_new, shadowOf(badge.getBackground()).getCreatedFromResId());
        List<JsonObject> log = StubServer.start().requests();
        // The last logged request is the place search. Its location prints the latitude as 22.726,
        // without the trailing zero of 22.7260, and is followed by the type "atm".
        JsonObject asked = log.get(log.size() - 1).getAsJsonObject("params");
        assertEquals("22.726,75.8645 atm", asked.get("location").getAsString() + " " + asked.get("type").getAsString());
    }

    @Test
    public void policeListedAfterFirstFixAndNoNetworkRefused() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 8);
        NearByPlaceItem menu = next(NearByPlaceItem.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.findViewById(R.id.bank).performClick();
        // With no network, the bank button only shows a toast and starts no activity.
        assertEquals("No Internet Connection", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        menu.findViewById(R.id.policestation).performClick();
        NearbyActivity near = next(NearbyActivity.class);
        ListView list = (ListView) near.findViewById(R.id.listPlaces);
        // No fix has been given in this test, so after 500 ms of idling the list still has no
        // adapter.
        idleFor(500);
        assertNull(list.getAdapter());
        // A fix delivered through simulateLocation is what lets the police search run.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(22.7200, 75.8575));
        waitUntil(() -> list.getAdapter() != null);
        // Police results use PoliceListAdapter rather than the DestinationListAdapter of the ATM
        // search.
        assertTrue(list.getAdapter() instanceof PoliceListAdapter);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("Greenfield Police Station\n2 Civic Centre Road, Greenfield\n"));
        assertTrue(row(list, 1).startsWith("Lake Road Police Post"));
    }

    // ---- helpers ----

    private static Location at(double lat, double lng) {
        // Builds a GPS provider fix stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static String screen(android.app.Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean image(ListView list, int i) {
        // True once the row's imgNews view holds a drawable. Each call inflates the row afresh, so
        // the result reflects the adapter's current image for that position.
        return ((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.imgNews)).getDrawable() != null;
    }

    private static int dayCell(GridView month, String day) {
        // Scans the items in order and compares each to the label, for example "12". The items
        // must equal the label string. Throws AssertionError, failing the test, when no cell
        // matches.
        for (int i = 0; i < month.getAdapter().getCount(); i++) if (day.equals(month.getAdapter().getItem(i))) return i;
        throw new AssertionError("no day " + day);
    }

    private static String row(ListView list, int i) {
        return visibleText(list.getAdapter().getView(i, null, list));
    }

    private static void tapRow(ListView list, int i) {
        // Uses the row index as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
