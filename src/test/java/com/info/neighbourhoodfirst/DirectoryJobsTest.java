/*
 * Exercises the directory screen under Robolectric against the stub server. It covers town
 * contacts fetched from the server, filtered by the search box and kept for offline use, the ad
 * banner shown on both tabs, and the quick-call numbers the user saves. Each test logs in and taps
 * the home screen's directory tile. open then builds TabViewActivity from the intent the app
 * recorded, and fragment waits until the wanted tab's fragment has a view. Rows are rendered
 * through the adapter rather than read from the ListView's children. The call-or-SMS choice is
 * checked through the latest dialog and the next started activity intents.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.info.fragment.EmergencyContactFragment;
import com.info.fragment.QuickCallsFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StubServer;

/** The directory (TabViewActivity) with the town's contacts and the user's quick calls. */
public class DirectoryJobsTest extends JobTestBase {

    @Before
    public void freshServer() throws Exception {
        // Each test starts from a reset server, so the contact-call counts it asserts are counted
        // against fresh server state.
        StubServer.start().reset();
    }

    @Test
    public void townContactsComeFromServerFilterAndOfferCallOrSms() {
        TabViewActivity tab = openDirectory(loginToHome()).get();
        assertTrue(visibleText(tab.findViewById(R.id.toolbar)).contains("Greenfield Directory"));
        View page = fragment(tab, EmergencyContactFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listViewNews);
        // The adapter arrives only after the server answers, so the wait needs both a non-null
        // adapter and all four rows before anything is asserted.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The contact request is scoped to a town: the first logged call's params carry TownCityId
        // as the string "1".
        assertEquals("1", contactCalls().get(0).getAsJsonObject("params").get("TownCityId").getAsString());
        // A row's expected text is its visible texts joined by newlines, here name, designation
        // and number.
        assertEquals("GREENFIELD POLICE STATION\nStation House Officer\n07312400101", row(list, 0));

        EditText search = (EditText) page.findViewById(R.id.edtsearchcontact);
        // Filtering applies as soon as the text changes, with no wait, and it matches more than
        // the name. "councillor" leaves one row whose name is RAVI KUMAR, a partial number leaves
        // three of the four, and an empty query brings all four back.
        search.setText("councillor");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("RAVI KUMAR"));
        search.setText("073124001");
        assertEquals(3, list.getAdapter().getCount());
        search.setText("helpdesk");
        assertTrue(row(list, 0).startsWith("CIVIC CENTRE HELPDESK"));
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());

        // Row 3 is the fourth contact, whose number ends in 104; tapping it opens the dialog that
        // assertCallAndSmsOffered drives.
        tapRow(list, 3);
        assertCallAndSmsOffered("07312400104");
    }

    @Test
    public void withoutNetworkStoredContactsShowElseNoRecord() {
        NeighbourhoodHomeActivity home = loginToHome();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is kept so the test can go back online later by putting it back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = fragment(openDirectory(home).get(), EmergencyContactFragment.class).getView();
        // With no network and nothing stored yet, the fragment shows the no-record text instead of
        // the list and makes no server call.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtnorecord).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listViewNews).getVisibility());
        assertEquals(0, contactCalls().size());

        shadowOf(cm).setActiveNetworkInfo(network);
        ListView online = (ListView) fragment(openDirectory(home).get(), EmergencyContactFragment.class).getView()
                .findViewById(R.id.listViewNews);
        // Once online, opening the directory fetches the four contacts, which also stores them for
        // later offline use.
        waitUntil(() -> online.getAdapter() != null && online.getAdapter().getCount() == 4);

        shadowOf(cm).setActiveNetworkInfo(null);
        page = fragment(openDirectory(home).get(), EmergencyContactFragment.class).getView();
        ListView stored = (ListView) page.findViewById(R.id.listViewNews);
        // Offline again, the four stored contacts are there at once, with no wait, and the call
        // count stays at one.
        assertEquals(4, stored.getAdapter().getCount());
        assertEquals(View.VISIBLE, stored.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txtnorecord).getVisibility());
        assertEquals(1, contactCalls().size());

        // Online, but the server fails: the stored contacts show all the same, also on the contacts screen of its own.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Replacing the contacts with a bare string makes the server's reply unusable, so both
        // screens below must fall back to the stored contacts.
        putOnServer("contacts", new JsonPrimitive("down"));
        ListView failed = (ListView) fragment(openDirectory(home).get(), EmergencyContactFragment.class).getView()
                .findViewById(R.id.listViewNews);
        waitUntil(() -> failed.getAdapter() != null);
        assertEquals(4, failed.getAdapter().getCount());
        ListView screen = (ListView) Robolectric.buildActivity(EmergencyContactActivity.class).setup().get()
                .findViewById(R.id.listViewNews);
        waitUntil(() -> screen.getAdapter() != null);
        assertEquals(4, screen.getAdapter().getCount());
        // One call from the first online open plus one from each of the two failed attempts gives
        // three.
        assertEquals(3, contactCalls().size());
    }

    @Test
    public void bannerOpensItsSecureLinkAndStopsWithTheDirectory() {
        JsonArray ads = serverState().getAsJsonArray("ads");
        // The first ad gets an https link so the wait below can tell that the changed ad list has
        // been loaded.
        ads.get(0).getAsJsonObject().addProperty("url", "https://market.greenfield.example");
        putOnServer("ads", ads);
        NeighbourhoodHomeActivity home = loginToHome();
        // Stratscreen.addList is static, so it is checked directly: both ads, the first one's
        // bitmap fetched and its https link in place.
        waitUntil(() -> Stratscreen.addList.size() == 2 && Stratscreen.addList.get(0).getBitmap() != null
                && Stratscreen.addList.get(0).getUrl().startsWith("https"));
        ActivityController<TabViewActivity> directory = openDirectory(home);
        // The contacts tab's banner is kept before the tab switch, so both banners can be checked
        // after the directory is destroyed.
        ImageView contacts = (ImageView) fragment(directory.get(), EmergencyContactFragment.class).getView().findViewById(R.id.imgAdd);
        ((TabLayout) directory.get().findViewById(R.id.tabs)).getTabAt(1).select();
        ImageView banner = (ImageView) fragment(directory.get(), QuickCallsFragment.class).getView().findViewById(R.id.imgAdd);
        // Same object, not just an equal image: the quick-calls banner must be showing the first
        // ad's own bitmap.
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap() == Stratscreen.addList.get(0).getBitmap());
        banner.performClick();
        assertEquals("https://market.greenfield.example", shadowOf(app).getNextStartedActivity().getDataString());

        // After the directory is destroyed and both banners are cleared, six seconds of wall time
        // pass. Any rotation still scheduled would set an image again, so both drawables must stay
        // null.
        directory.pause().stop().destroy();
        idleFor(1100);
        banner.setImageDrawable(null);
        contacts.setImageDrawable(null);
        long end = System.currentTimeMillis() + 6000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(banner.getDrawable());
        assertNull(contacts.getDrawable());
    }

    @Test
    public void quickCallsSavedShowOnReturnAndOfferCallOrSms() {
        ActivityController<TabViewActivity> directory = openDirectory(loginToHome());
        TabViewActivity tab = directory.get();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        View page = fragment(tab, QuickCallsFragment.class).getView();
        // With no saved quick calls the tab shows the no-record text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtnorecord).getVisibility());

        AddQuickCallActivity add = openAddQuickCall(directory, page);
        ((EditText) add.findViewById(R.id.edtContact1)).setText("9876543210");
        ((EditText) add.findViewById(R.id.edtContact3)).setText("9123456780");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        // openAddQuickCall paused the directory, and this resume is what brings the saved numbers
        // into the list; the assertions below rely on it.
        directory.resume();

        ListView list = (ListView) page.findViewById(R.id.listViewNews);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txtnorecord).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9876543210", row(list, 0));
        assertEquals("9123456780", row(list, 1));
        tapRow(list, 1);
        assertCallAndSmsOffered("9123456780");

        // Reopening the form shows what was saved, with the empty middle slot still empty.
        add = openAddQuickCall(directory, page);
        assertEquals("9876543210", ((EditText) add.findViewById(R.id.edtContact1)).getText().toString());
        assertEquals("", ((EditText) add.findViewById(R.id.edtContact2)).getText().toString());
        assertEquals("9123456780", ((EditText) add.findViewById(R.id.edtContact3)).getText().toString());
    }

    @Test
    public void quickCallsRefuseEmptyOrShortFirstNumber() {
        ActivityController<TabViewActivity> directory = openDirectory(loginToHome());
        ((TabLayout) directory.get().findViewById(R.id.tabs)).getTabAt(1).select();
        View page = fragment(directory.get(), QuickCallsFragment.class).getView();
        AddQuickCallActivity add = openAddQuickCall(directory, page);
        ((EditText) add.findViewById(R.id.edtContact2)).setText("9123456780");
        add.findViewById(R.id.btnSave).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error !", shadowOf(error).getTitle().toString());
        // The expected message keeps its trailing space.
        assertEquals("First Contact is Mandatory ", shadowOf(error).getMessage().toString());
        ((EditText) add.findViewById(R.id.edtContact1)).setText("98765");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Contact should be of 10 digit", lastToast());
        assertFalse(add.isFinishing());

        add.onBackPressed();
        // Backing out of the form saves nothing, so the tab still shows no records after the
        // directory resumes.
        directory.resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtnorecord).getVisibility());
    }

    // ---- helpers ----

    /** Taps the home screen's directory tile and brings the directory up, keeping its controller. */
    private ActivityController<TabViewActivity> openDirectory(NeighbourhoodHomeActivity home) {
        // Tile 1 is the directory. open waits for its start intent rather than assuming it is
        // already there.
        tapTile(home, 1);
        return open(TabViewActivity.class);
    }

    private AddQuickCallActivity openAddQuickCall(ActivityController<TabViewActivity> directory, View page) {
        // The directory is paused here as the new screen comes up in front of it; callers resume
        // it later to see the page refresh.
        page.findViewById(R.id.btnAdd_Edit_number).performClick();
        directory.pause();
        return next(AddQuickCallActivity.class);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> expected) {
        // A one-element array lets the lambda hand the intent out, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The activity is built from the recorded intent so that its extras arrive, and setup
        // drives it up to resumed.
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    private <F extends Fragment> F fragment(TabViewActivity tab, Class<F> type) {
        Fragment[] found = new Fragment[1];
        // Tab fragments may be attached or get their views later than the activity, so this polls,
        // keeping the last matching instance that has a view.
        waitUntil(() -> {
            for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The server's log of GetTownCityContacts calls. */
    private java.util.List<JsonObject> contactCalls() {
        return callsOf("GetTownCityContacts");
    }

    private static String row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row for position i.
        return visibleText(list.getAdapter().getView(i, null, list));
    }

    private static void tapRow(ListView list, int i) {
        // The freshly rendered row view goes in as the clicked view, with i as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private void assertCallAndSmsOffered(String number) {
        // The call button is pressed first and the SMS button second, and each read of the next
        // started activity consumes one intent, so the two checks line up in that order.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btncall).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dialing uses ACTION_DIAL with a tel: URI, which opens the dialer rather than placing the
        // call.
        assertEquals("tel:" + number, call.getDataString());
        choice.findViewById(R.id.btnsendmessage).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:" + number, sms.getDataString());
    }
}
