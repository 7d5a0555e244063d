/*
 * Checks the home screen after login: the nine grid tiles and the screen each one starts, and the
 * ads banner turning through the static Stratscreen.addList. It also checks help numbers stored
 * for the town, the network check on first start with its "status" value in the "PFile"
 * preferences, the drawer rows, the about pages and the profile dialog. Most screens are checked
 * only through the intent that started reads, without being built; next builds the ones whose
 * contents are asserted. The stub server is reset before each test.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.info.dbHandl.HelpnumberAccessFunction;
import com.info.service.PowerNeighbourhoodService;
import com.info.shaker.ProximtyNeighbourhoodService;
import com.info.shaker.ShakerNeighbourhoodService;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StubServer;

/** The home screen's grid, ads, help numbers, start-up checks and drawer. */
public class HomeJobsTest extends JobTestBase {

    @Before
    public void resetServer() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void gridTilesOpenTheirScreensUnderTownAlias() {
        NeighbourhoodHomeActivity home = loginToHome();
        assertEquals("Greenfield", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // Any dialog the start-up update check showed must already be closed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse("update check found nothing", d.isShowing());
        // Labels line up by index with screens below; the directory label is prefixed with the
        // town alias.
        String[] labels = {app.getString(R.string.report_an_incidence_inner), "Greenfield " + app.getString(R.string.directory),
                app.getString(R.string.society_event), app.getString(R.string.e_laxman_rekha), app.getString(R.string.help_me_new),
                app.getString(R.string.news_updates), app.getString(R.string.lost_mobile_search),
                app.getString(R.string.my_Close_group), app.getString(R.string.nearby_places)};
        Class<?>[] screens = {IWitnessActivity.class, TabViewActivity.class, SocietyEventActivity.class, DrawGeoFencing.class,
                SOSActivity.class, NewsActivity.class, LostMobileSearchActivity.class, CreateGroup_Multiple_Activity.class,
                NearByPlaceItem.class};
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(labels[i], grid.getAdapter().getItem(i));
            // started consumes one intent per tap, so each tile is matched to exactly the intent
            // it started.
            tapTile(home, i);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void adsBannerTurnsThroughTownAdsAndOpensLink() {
        NeighbourhoodHomeActivity home = loginToHome();
        waitUntil(() -> Stratscreen.addList.size() == 2 && Stratscreen.addList.get(0).getBitmap() != null
                && Stratscreen.addList.get(1).getBitmap() != null);
        // The first ad's link is plain http here; only the directory test rewrites it to https.
        assertEquals("http://market.greenfield.example", Stratscreen.addList.get(0).getUrl());
        ImageView banner = (ImageView) home.findViewById(R.id.imgAdd);
        Set<Integer> seen = new HashSet<>();
        // The banner is sampled until it has shown both ads, which proves that it turns. Samples
        // of -1, taken while no ad bitmap is shown, are simply ignored.
        waitUntil(() -> {
            seen.add(shownAd(banner));
            return seen.contains(0) && seen.contains(1);
        });
        int shown = shownAd(banner);
        banner.performClick();
        Intent browse = started();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Which link opens depends on the ad on show at the click.
        assertEquals(shown == 0 ? "http://market.greenfield.example" : "http://www.health.greenfield.example",
                browse.getDataString());
    }

    @Test
    public void helpNumbersOfTownAreStored() {
        loginToHome();
        // Town 1's four help numbers end up in the local store after login.
        waitUntil(() -> new HelpnumberAccessFunction(app).getList(1).size() == 4);
    }

    @Test
    public void firstStartWithoutNetworkClosesHomeThenOnlineStartMarksStatus() {
        login("alice", "alice123");
        SplashScreenHome splash = next(SplashScreenHome.class);
        allow(splash);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is cut after the splash is allowed but before home is built, so home meets
        // no connection on its first start.
        shadowOf(cm).setActiveNetworkInfo(null);
        NeighbourhoodHomeActivity home = next(NeighbourhoodHomeActivity.class);
        assertEquals("No Internet Connection", lastToast());
        assertTrue(home.isFinishing());
        // "0" is also the default here, so this shows only that no "1" was written.
        assertEquals("0", app.getSharedPreferences("PFile", 0).getString("status", "0"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Starting again from Stratscreen while online reaches home, which stays open and writes
        // "1".
        Robolectric.buildActivity(Stratscreen.class).setup();
        next(SplashScreenHome.class);
        assertFalse(next(NeighbourhoodHomeActivity.class).isFinishing());
        assertEquals("1", app.getSharedPreferences("PFile", 0).getString("status", "0"));
    }

    @Test
    public void drawerOpensFromToolbarAndRowsReachTheirJobs() {
        NeighbourhoodHomeActivity home = loginToHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // navigationButton picks the toolbar's ImageButton child, which opens the drawer.
        navigationButton((ViewGroup) home.findViewById(R.id.toolbar)).performClick();
        waitUntil(() -> {
            drawer.computeScroll(); // the slide's frames, which Robolectric does not draw
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Services started so far are cleared, so the toggle loop below reads only those the rows
        // start.
        shadowOf(app).clearStartedServices();

        tapDrawerRow(home, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtname) != null);
        ShadowDialog.getLatestDialog().dismiss();
        tapDrawerRow(home, 1);
        assertEquals(ShowAllComplaint.class.getName(), started().getComponent().getClassName());
        tapDrawerRow(home, 2);
        assertEquals(ComplaintLookup.class.getName(), started().getComponent().getClassName());
        tapDrawerRow(home, 3);
        Intent sos = started();
        // The target class and the "from" extra are joined into one string, so a single assertion
        // checks both.
        assertEquals(SOSActivity.class.getName() + " HelpTimer", sos.getComponent().getClassName() + " " + sos.getStringExtra("from"));
        assertEquals("Save Contact Before Using Timer", lastToast());
        // Rows 4 to 7 map by index; row 6 has no service because, with no geofence yet, it asks to
        // create one and leads to DrawGeoFencing.
        Class<?>[] toggles = {ShakerNeighbourhoodService.class, ProximtyNeighbourhoodService.class, null, PowerNeighbourhoodService.class};
        for (int row = 4; row <= 7; row++) {
            tapDrawerRow(home, row);
            if (row == 6) {
                AlertDialog fence = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(app.getString(R.string.please_create), shadowOf(fence).getMessage().toString());
                fence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                assertEquals(DrawGeoFencing.class.getName(), started().getComponent().getClassName());
                continue;
            }
            assertEquals(toggles[row - 4].getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // Each toggle row must also record its setting as on.
            assertTrue(home.drawerFragment.drawerItems.get(row).isOnOffSetting());
        }
        tapDrawerRow(home, 8);
        Intent chooser = started();
        // The share row wraps a SEND intent inside a chooser; the inner intent comes back from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " Share NeighbourhoodFirst App",
                chooser.getAction() + " " + chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.SHARE_MESSAGE), share.getStringExtra(Intent.EXTRA_TEXT));
        tapDrawerRow(home, 9);
        assertEquals(ChangePasswordActivity.class.getName(), started().getComponent().getClassName());
        tapDrawerRow(home, 10);
        assertEquals(RequestChangeImageActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutDeveloperAndDisclaimerRowsOpenMatchingPages() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Rows 11 to 13 in order open the about page with "which" set to 1, 0 and 2.
        int[] which = {1, 0, 2};
        int[] title = {R.string.about_citizen_cop_menu, R.string.developer_menu, R.string.diclaimer_menu};
        int[] text = {R.string.APP_AboutUs, R.string.Developedby, R.string.Desclimer};
        for (int i = 0; i < 3; i++) {
            String label = visibleText(tapDrawerRow(home, 11 + i));
            AboutActivity page = next(AboutActivity.class);
            assertEquals(which[i], page.getIntent().getIntExtra("which", -1));
            String pageTitle = ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString();
            assertEquals(app.getString(title[i]), pageTitle);
            // The page title must contain the row's own visible label.
            assertTrue(label + " / " + pageTitle, pageTitle.contains(label));
            String body = ((TextView) page.findViewById(R.id.txtCompanyMsg)).getText().toString();
            // The body may go on past the text; only its start is compared, with the " {url}"
            // placeholder taken out.
            assertTrue(body, body.startsWith(app.getString(text[i]).replace(" {url}", "")));
        }
    }

    @Test
    public void viewProfileOpensForUserOfTownWithoutLogo() {
        JsonArray towns = serverState().getAsJsonArray("towns");
        // The first town gets an empty logo so the profile dialog is shown for a town without one.
        towns.get(0).getAsJsonObject().addProperty("TownCityLogo", "");
        putOnServer("towns", towns);
        tapDrawerRow(loginToHome(), 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtname) != null);
        android.app.Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals("ALICE MEHRA", ((TextView) profile.findViewById(R.id.txtname)).getText().toString());
        // Even with no logo, the dialog's image view still holds a drawable.
        assertTrue(((ImageView) profile.findViewById(R.id.imageView1)).getDrawable() != null);
    }

    /** The next activity the app started, not built. */
    private Intent started() {
        Intent[] next = new Intent[1];
        // Each call consumes one started intent, waiting until one exists.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static int shownAd(ImageView banner) {
        Drawable d = banner.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // Ads are matched by bitmap identity; -1 means the banner shows no bitmap or none from the
        // list.
        for (int i = 0; i < Stratscreen.addList.size(); i++) if (b != null && b == Stratscreen.addList.get(i).getBitmap()) return i;
        return -1;
    }

    private static View navigationButton(ViewGroup toolbar) {
        // Only the first ImageButton child counts; without one the test fails with this message.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        throw new AssertionError("toolbar has no navigation button");
    }
}
