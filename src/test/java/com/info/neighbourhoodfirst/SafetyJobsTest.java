/*
 * Runs the app end to end under Robolectric. Each test logs in, saves help contacts on tile 4 when
 * it needs them, and switches a safety service on from a home drawer row. It then feeds
 * accelerometer or proximity events, screen on/off broadcasts or simulated locations, and checks
 * the SMS that the shadow SmsManager recorded last. switchOn and switchOff keep the running list
 * and the ActivityManager shadow in step with the drawer checkboxes. They build or destroy each
 * service from the exact intent the app started or stopped. Only the latest SMS is kept, so sends
 * are cleared after each check and each assertNoSms sees only later sends.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.info.dto.LatLong;
import com.info.service.FencingFunction;
import com.info.service.PowerNeighbourhoodService;
import com.info.shaker.ProximtyNeighbourhoodService;
import com.info.shaker.ShakerNeighbourhoodService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSmsManager;

public class SafetyJobsTest extends JobTestBase {
    /**
     * Help numbers. When both are saved, shakeAlert expects B to receive the last recorded SMS.
     */
    private static final String A = "9876543210", B = "9123456780";
    /**
     * A square 0.1 degree on each side, in drawing order. 22.75,75.85 is its centre, 22.85,75.85
     * lies north of it and 22.75,75.95 lies east of it.
     */
    private static final List<LatLng> SQUARE = Arrays.asList(new LatLng(22.70, 75.80), new LatLng(22.70, 75.90),
            new LatLng(22.80, 75.90), new LatLng(22.80, 75.80));
    /**
     * Components that setRunning reports to ActivityManager. switchOn adds to it and switchOff
     * removes from it.
     */
    private final List<ComponentName> running = new ArrayList<>();
    private Sensor accelerometer, proximity;

    @Before
    public void phone() {
        // Registers the two sensors the shake and proximity services listen to.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 makes cover's reading of 5 count as far and 0 as near.
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(accelerometer);
        sensors.addSensor(proximity);
    }

    @Test
    public void shakeAlert() {
        NeighbourhoodHomeActivity home = homeWithContacts("Help at home", A, B);
        at(LocationManager.GPS_PROVIDER, 22.75, 75.85);
        ServiceController<ShakerNeighbourhoodService> shaker = switchOn(home, 4, ShakerNeighbourhoodService.class);
        jolt(1, 30f);
        assertNoSms("one jolt is no shake");
        // The 3.5 s pause lets the first jolt lapse, so the jolts below start a new count.
        idleFor(3500);
        jolt(2, 30f);
        assertNoSms("the count starts again after 3 s");
        jolt(1, 2f);
        assertNoSms("gentle moves don't count");
        // This is the third strong jolt since the reset, 1.8 s after the first of them (600 ms per
        // jolt), so it sends the alert.
        jolt(1, 30f);
        // The expected text is the custom message, " :- " and a maps link holding the fix's
        // latitude and longitude.
        assertSms(B, "Help at home :- https://maps.google.com/maps?f=q&t=m&q=22.75,75.85");
        switchOff(home, 4, shaker);
        jolt(3, 30f);
        // switchOff cleared the last SMS, so any send here would be new.
        assertNoSms("");
    }

    @Test
    public void proximityAlert() {
        // With an empty custom message, the expected text uses the default "Help me! My Location"
        // wording.
        NeighbourhoodHomeActivity home = homeWithContacts("", A, "12345");
        at(LocationManager.GPS_PROVIDER, 22.75, 75.85);
        ServiceController<ProximtyNeighbourhoodService> service = switchOn(home, 5, ProximtyNeighbourhoodService.class);
        // Each cover is a near reading followed by a far one. Two covers send nothing and the
        // third sends the alert.
        cover(2);
        assertNoSms("");
        cover(1);
        assertSms(A, "Help me! My Location  :- https://maps.google.com/maps?f=q&t=m&q=22.75,75.85");
        switchOff(home, 5, service);
        cover(3);
        assertNoSms("");
    }

    @Test
    public void powerButtonAlertWithNetworkFixOnly() {
        NeighbourhoodHomeActivity home = homeWithContacts("SOS", A);
        // Only a network fix exists here, and the expected SMS appends the approximate-location
        // note.
        at(LocationManager.NETWORK_PROVIDER, 22.7, 75.8);
        ServiceController<PowerNeighbourhoodService> service = switchOn(home, 7, PowerNeighbourhoodService.class);
        // Each press call starts again with SCREEN_OFF. Here that sends off then on, and the next
        // call sends off, making the third toggle that triggers the SMS.
        press(2);
        assertNoSms("");
        press(1);
        assertSms(A, "SOS :- https://maps.google.com/maps?f=q&t=m&q=22.7,75.8 (Approx location based on AGPS) ");
        switchOff(home, 7, service);
        press(3);
        assertNoSms("");
    }

    @Test
    public void drawFenceAndSeeItAgain() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 3);
        DrawGeoFencing draw = next(DrawGeoFencing.class);
        GoogleMap map = map(draw);
        for (LatLng p : SQUARE.subList(0, 2)) map.performMapClick(p);
        draw.findViewById(R.id.btnSave).performClick();
        // With fewer than three points, saving shows a toast and keeps the screen open.
        assertEquals("Tap at least three points on the map", lastToast());
        assertFalse(draw.isFinishing());
        draw.findViewById(R.id.btnClear).performClick();
        assertEquals(0, map.getMarkers().size());
        for (LatLng p : SQUARE) map.performMapClick(p);
        assertEquals(4, map.getMarkers().size());
        // Four points save the fence and close the screen.
        draw.findViewById(R.id.btnSave).performClick();
        assertEquals("e-Laxman Rekha saved", lastToast());
        assertTrue(draw.isFinishing());

        tapTile(home, 3);
        // Reopening the screen draws the saved fence as a polygon with the same points in the same
        // order.
        assertEquals(SQUARE, map(next(DrawGeoFencing.class)).getPolygons().get(0).getPoints());
        LatLong second = new LatLong();
        second.setId(2);
        // Fences are stored as "lat,lon" pairs joined by ";", and a second id adds a second
        // record.
        second.setLatlong("22.7,75.8;22.7,75.9;22.8,75.9");
        new FencingFunction(app).addInfo(second);
        assertEquals(2, new FencingFunction(app).getFencing().size());
    }

    @Test
    public void fenceAlertOncePerLeaving() {
        NeighbourhoodHomeActivity home = homeWithContacts("Fence", A);
        tapDrawerRow(home, 6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Switching the fence row on before any fence exists shows this prompt. Accepting it opens
        // the drawing screen and leaves the row unchecked.
        assertEquals(home.getString(R.string.please_create), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(rowChecked(home, 6));
        drawFence(next(DrawGeoFencing.class));

        ServiceController<LakshmanRekhaNeighbourhoodService> fence = switchOn(home, 6, LakshmanRekhaNeighbourhoodService.class);
        at(LocationManager.GPS_PROVIDER, 22.75, 75.85);
        // A fix inside the square sends nothing.
        assertNoSms("inside");
        at(LocationManager.GPS_PROVIDER, 22.85, 75.85);
        assertSms(A, "Fence :- https://maps.google.com/maps?f=q&t=m&q=22.85,75.85");
        // Going further outside does not repeat the alert.
        at(LocationManager.GPS_PROVIDER, 22.86, 75.85);
        assertNoSms("sent once");
        // Returning inside re-arms the alert, so leaving again through the east side sends another
        // SMS.
        at(LocationManager.GPS_PROVIDER, 22.75, 75.85);
        at(LocationManager.GPS_PROVIDER, 22.75, 75.95);
        assertSms(A, "Fence :- https://maps.google.com/maps?f=q&t=m&q=22.75,75.95");
        switchOff(home, 6, fence);
        at(LocationManager.GPS_PROVIDER, 22.75, 75.85);
        at(LocationManager.GPS_PROVIDER, 22.85, 75.85);
        assertNoSms("");
    }

    @Test
    public void fenceToggleWarnsWithoutContactsAndWaitsForGps() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 3);
        drawFence(next(DrawGeoFencing.class));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Drains the started-service queue so the assertNull below sees only what this tap starts.
        while (shadowOf(app).getNextStartedService() != null) { }
        tapDrawerRow(home, 6);
        assertEquals("First Add Number in Help Me Contact Section", lastToast());
        // With no contacts saved, the app shows a toast and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is disabled! Would you like to enable it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ShadowActivity.IntentForResult settings;
        // Skips other activities started for a result until the settings request with code 112
        // appears.
        do settings = shadowOf(home).getNextStartedActivityForResult(); while (settings.requestCode != 112);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once GPS is enabled, returning from settings starts the fence service even with
        // RESULT_CANCELED.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LakshmanRekhaNeighbourhoodService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(rowChecked(home, 6));
    }

    /** A new user logs in and saves the help contacts and message on the Help Me screen (tile 4). */
    private NeighbourhoodHomeActivity homeWithContacts(String message, String... numbers) {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 4);
        SOSActivity sos = next(SOSActivity.class);
        int[] fields = {R.id.edtContact1, R.id.edtContact2, R.id.edtContact3};
        // Fills one contact field per number given. More than three numbers would run past the
        // fields array.
        for (int i = 0; i < numbers.length; i++) ((EditText) sos.findViewById(fields[i])).setText(numbers[i]);
        ((EditText) sos.findViewById(R.id.edtcustommsg)).setText(message);
        sos.findViewById(R.id.btnSave).performClick();
        allow(sos);
        // Answers the dialog shown after saving with its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains queued started activities so later checks begin with an empty queue.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return home;
    }

    private void drawFence(DrawGeoFencing draw) {
        for (LatLng p : SQUARE) map(draw).performMapClick(p);
        draw.findViewById(R.id.btnSave).performClick();
    }

    private GoogleMap map(DrawGeoFencing draw) {
        return ((SupportMapFragment) draw.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Taps the drawer row; the app starts the service, which Android then creates. */
    private <T extends Service> ServiceController<T> switchOn(NeighbourhoodHomeActivity home, int row, Class<T> cls) {
        // The row must start unchecked, or the tap would switch the service off instead.
        assertFalse(rowChecked(home, row));
        // Drains the queue so the next started service read is the one this tap starts.
        while (shadowOf(app).getNextStartedService() != null) { }
        tapDrawerRow(home, row);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        assertTrue(rowChecked(home, row));
        running.add(started.getComponent());
        setRunning();
        // Builds the service from the app's own intent so it gets the app's extras, then runs
        // onCreate and onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(cls, started).create().startCommand(0, 1);
    }

    private void switchOff(NeighbourhoodHomeActivity home, int row, ServiceController<?> service) {
        tapDrawerRow(home, row);
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The stopped intent must name the same class as the running controller.
        assertEquals(service.get().getClass().getName(), stopped.getComponent().getClassName());
        assertFalse(rowChecked(home, row));
        running.remove(stopped.getComponent());
        setRunning();
        // Destroying the service unregisters its listeners, and clearing the SMS lets the checks
        // after switchOff start clean.
        service.destroy();
        clearSms();
    }

    /** What ActivityManager reports as running. */
    private void setRunning() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (ComponentName c : running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = c;
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    private boolean rowChecked(NeighbourhoodHomeActivity home, int row) {
        // Lets pending UI work run before the row is read.
        idleFor(100);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.drawerList);
        // Scrolls so the row's view holder is bound before its checkbox is read.
        list.scrollToPosition(row);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkBox)).isChecked();
    }

    private void at(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Gives the fix both a wall-clock time and an elapsed-realtime stamp taken now.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Advances 2.1 s so the location updates reach the services before the next assertion.
        idleFor(2100);
    }

    private void jolt(int times, float x) {
        for (int i = 0; i < times; i++) {
            // Z holds standard gravity, as for a phone lying flat, and x is the sideways push.
            sensorEvent(accelerometer, x, 0f, SensorManager.GRAVITY_EARTH);
            idleFor(600);
        }
    }

    private void cover(int times) {
        for (int i = 0; i < times; i++) {
            sensorEvent(proximity, 0f);
            sensorEvent(proximity, 5f);
            idleFor(500);
        }
    }

    private void press(int times) {
        for (int i = 0; i < times; i++) {
            app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
            idleFor(500);
        }
    }

    private void sensorEvent(Sensor sensor, float... values) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
    }

    private ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private void assertNoSms(String why) {
        ShadowSmsManager.TextSmsParams sms = lastSms();
        // The failure message includes the number and text of any unexpected SMS.
        assertNull(why + (sms == null ? "" : " " + sms.getDestinationAddress() + " " + sms.getText()), sms);
    }

    private void assertSms(String to, String text) {
        ShadowSmsManager.TextSmsParams sms = lastSms();
        assertEquals(to, sms.getDestinationAddress());
        assertEquals(text, sms.getText());
        // Clears the recorded SMS so a later assertNoSms judges only new sends.
        clearSms();
    }

    private void clearSms() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }
}
