package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;

/** Runs jobs as a user does: from the launcher, with the replacement servers of stubs/ answering. */
@RunWith(JobTestBase.Runner.class)
@Config(shadows = JobTestBase.EverySms.class)
public abstract class JobTestBase {
    /** Robolectric's SmsManager keeps only the last SMS; this keeps every one, as "number text". */
    @Implements(SmsManager.class)
    public static class EverySms extends ShadowSmsManager {
        static final List<String> SENT = new ArrayList<>();

        @Implementation
        @Override
        protected void sendTextMessage(String to, String sc, String text, PendingIntent sent, PendingIntent delivered) {
            super.sendTextMessage(to, sc, text, sent, delivered);
            SENT.add(to + " " + text);
        }
    }

    /** Every SMS the app sent in this test, as "number text". */
    protected static List<String> sentSms() {
        return EverySms.SENT;
    }

    /**
     * Keeps the replacement servers outside Robolectric's sandboxes, so that one server serves them all; and
     * Apache HttpClient too, whole, as android-all holds older copies of some of its https classes.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubs.server").doNotAcquirePackage("com.google.gson")
                    .doNotAcquirePackage("org.apache.http").build();
        }
    }

    protected static final String DEVICE = "356938035643809";
    protected Application app;

    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    @Before
    public void setUpDevice() {
        EverySms.SENT.clear();
        if (System.getenv("APP_LOG") != null) ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    /** A copy of the server's state, taken under its lock. */
    protected static JsonObject serverState() {
        StubServer server = StubServer.start();
        synchronized (server) {
            return server.state().deepCopy();
        }
    }

    /** Replaces (or adds) one member of the server's live state with a copy of the value. */
    protected static void putOnServer(String member, JsonElement value) {
        StubServer server = StubServer.start();
        synchronized (server) {
            server.state().add(member, value.deepCopy());
        }
    }

    /** The server's log of the app's calls with this SOAP method or form key, oldest first. */
    protected static List<JsonObject> callsOf(String op) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : StubServer.start().requests()) if (op.equals(r.get("op").getAsString())) out.add(r);
        return out;
    }

    /** The scheme ("http" or "https") of the app's last call with this SOAP method or form key, or null. */
    protected static String schemeOf(String op) {
        List<JsonObject> calls = callsOf(op);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).get("scheme").getAsString();
    }

    /** Destroys the screen and checks that its banner task (owner's field updateAds) was stopped with it. */
    protected static void assertBannerTaskStopsWith(Class<?> owner, Activity screen) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        Field ads = owner.getDeclaredField("updateAds");
        ads.setAccessible(true);
        assertFalse(((TimerTask) ads.get(screen)).cancel());
    }

    /** The permissions a user grants when the app asks for them. */
    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    protected void grantAll() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
    }

    /** The user answers the screen's last permission request with "Allow". */
    protected void allow(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("the screen asked for no permission", asked);
        grant(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** A new user starts the app and logs in, allowing what the app asks for; returns the login screen after the tap. */
    protected LoginScreen login(String user, String password) {
        Stratscreen start = Robolectric.buildActivity(Stratscreen.class).setup().get();
        idleFor(2100);
        allow(start);
        LoginScreen login = next(LoginScreen.class);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (shadowOf(login).getLastRequestedPermission() != null) allow(login);
        return login;
    }

    /** Logs in as the data file's member alice and goes on through the town-logo splash to the home screen. */
    protected NeighbourhoodHomeActivity loginToHome() {
        return loginToHome("alice", "alice123");
    }

    protected NeighbourhoodHomeActivity loginToHome(String user, String password) {
        login(user, password);
        SplashScreenHome splash = next(SplashScreenHome.class);
        if (shadowOf(splash).getLastRequestedPermission() != null) allow(splash);
        return next(NeighbourhoodHomeActivity.class);
    }

    /** Taps the home screen's grid tile at the given position (setGridData's order). */
    protected void tapTile(NeighbourhoodHomeActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Opens the drawer and taps its row at the given position (displayView's numbering). */
    protected View tapDrawerRow(NeighbourhoodHomeActivity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.drawerList);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    /** Lets time pass on the main looper and the app's background work run until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idleFor(100);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits for the app to start an activity, checks its class and brings it up. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction());
        });
        assertNotNull("started " + started[0], started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible text of a screen, one view a line. */
    public static String visibleText(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("\n", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
