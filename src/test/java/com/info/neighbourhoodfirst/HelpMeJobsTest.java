/*
 * Drives the Help Me features: saving SOS contacts and inviting them by SMS, sending a help SMS
 * with a map link to the phone's location, and the countdown timer service that texts the contacts
 * when time runs out. The contacts persist through SosService as six slots, empty ones included.
 * The timer's remaining milliseconds and its alarm flag live in the "citizen_cop" preferences,
 * which the tests read to follow the countdown. Timer tests chain saveContacts, startTimer and
 * runTimerService, then move the clock with idleFor or SystemClock.sleep. Sent messages are read
 * from sentSms as "number text" strings.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.info.dto.SosDto;
import com.info.service.SosService;
import com.info.service.TimerServiceNeighbourhood;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

public class HelpMeJobsTest extends JobTestBase {

    /** The phone's contacts app: the picked contact's number. */
    public static class PickedContact extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Uri, selection and order are ignored: every query returns one row holding the number and
         * 2. cols must name exactly two columns, because MatrixCursor rejects a row whose length
         * differs from its column count.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {"9123456780", 2});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Coordinates are appended to this prefix as "lat,lng".
     */
    private static final String LINK = "https://maps.google.com/maps?f=q&t=m&q=";

    private void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A short idle after the click lets the work the button posts run before the test goes on.
        dialog.getButton(button).performClick();
        idleFor(100);
    }

    private SharedPreferences timerPrefs() {
        // The same file and mode are used as where the timer keeps its state, so these reads see
        // the service's writes.
        return app.getSharedPreferences("citizen_cop", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Only the last known location for the provider is set. No update is sent to listeners, which
     * is how the approximate-location path gets chosen.
     */
    private void fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, l);
    }

    /** Saves SOS contacts from the Help Me tile, answers "No" to the invitation; returns the choice screen. */
    private SendSmsChoice saveContacts(NeighbourhoodHomeActivity home, String first, String second) {
        // Tile 4 is Help Me. allow grants the permissions the screen asks for, and answering No to
        // the invitation sends no SMS.
        tapTile(home, 4);
        SOSActivity sos = next(SOSActivity.class);
        type(sos, R.id.edtContact1, first);
        type(sos, R.id.edtContact2, second);
        sos.findViewById(R.id.btnSave).performClick();
        allow(sos);
        answer(AlertDialog.BUTTON_NEGATIVE);
        return next(SendSmsChoice.class);
    }

    /** The system runs the service the app started last. */
    private ServiceController<TimerServiceNeighbourhood> runTimerService() {
        Intent started;
        // Earlier started services are drained and discarded until the timer service's intent is
        // reached.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(TimerServiceNeighbourhood.class.getName()));
        // The service is built from its start intent, created, then started with flags 0 and start
        // id 1.
        return Robolectric.buildService(TimerServiceNeighbourhood.class, started).create().startCommand(0, 1);
    }

    private HelpMeTimerActivityNhood startTimer(SendSmsChoice choice) {
        choice.findViewById(R.id.btnHelpTimer).performClick();
        HelpMeTimerActivityNhood timer = next(HelpMeTimerActivityNhood.class);
        ((NumberPicker) timer.findViewById(R.id.pickerMinutes)).setValue(1);
        timer.findViewById(R.id.btnStartTimer).performClick();
        return timer;
    }

    @Test
    public void sosContactsAreSavedAndInvited() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Registering the provider under the contacts authority makes the picked-contact URI below
        // resolve to PickedContact.
        Robolectric.setupContentProvider(PickedContact.class, "com.android.contacts");
        tapTile(home, 4);
        SOSActivity sos = next(SOSActivity.class);
        type(sos, R.id.edtContact1, "9876543210");
        sos.findViewById(R.id.btncontact2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(sos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // -1 is RESULT_OK; the returned data URI is queried, and the number lands in the second
        // field.
        shadowOf(sos).receiveResult(pick.intent, -1, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("9123456780", ((EditText) sos.findViewById(R.id.edtContact2)).getText().toString());
        type(sos, R.id.edtcustommsg, "Need help now");
        sos.findViewById(R.id.btnSave).performClick();
        allow(sos);
        assertEquals(sos.getString(R.string.send_message_conformation_string),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Yes to the invitation texts each filled contact, in slot order.
        answer(AlertDialog.BUTTON_POSITIVE);

        String invite = sos.getString(R.string.invite_message_content_string);
        assertEquals(Arrays.asList("9876543210 " + invite, "9123456780 " + invite), sentSms());
        assertEquals("Message sent successfully !", lastToast());
        List<String> saved = new ArrayList<>();
        for (SosDto d : new SosService(app).getList()) saved.add(d.getContactNo());
        // All six slots are saved, the unused ones as empty strings.
        assertEquals(Arrays.asList("9876543210", "9123456780", "", "", "", ""), saved);
        assertEquals("Need help now", app.getSharedPreferences("help", 0).getString("custommsg", null));
        next(SendSmsChoice.class);
    }

    @Test
    public void savingAgainAfterSmsPermissionWasRefusedKeepsSixContacts() {
        NeighbourhoodHomeActivity home = loginToHome();
        saveContacts(home, "9876543210", "");
        // The user takes the SMS permission back, then refuses it when the Help Me tile asks.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        tapTile(home, 4);
        SOSActivity sos = next(SOSActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(sos).getLastRequestedPermission();
        sos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        type(sos, R.id.edtContact1, "9123456780");
        sos.findViewById(R.id.btnSave).performClick();
        allow(sos);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Only the new first number is invited, since the second slot is now empty.
        assertEquals(Arrays.asList("9123456780 " + sos.getString(R.string.invite_message_content_string)), sentSms());
        // Saving again replaces the six slots instead of adding six more.
        assertEquals(6, new SosService(app).getList().size());
    }

    @Test
    public void sosFormRejectsMissingAndShortFirstNumber() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 4);
        SOSActivity sos = next(SOSActivity.class);
        sos.findViewById(R.id.btnSave).performClick();
        assertEquals("First Contact is Mandatory ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(sos, R.id.edtContact1, "98765");
        sos.findViewById(R.id.btnSave).performClick();
        assertEquals("Contact should be of 10 digit", lastToast());
        // Both checks run before any permission request, and nothing is saved.
        assertNull(shadowOf(sos).getLastRequestedPermission());
        assertEquals(0, new SosService(app).getList().size());
    }

    @Test
    public void helpSmsCarriesTheLocationLink() {
        NeighbourhoodHomeActivity home = loginToHome();
        saveContacts(home, "9876543210", "9123456780");
        // Saved contacts: the Help Me tile goes straight to the choice screen.
        fix(LocationManager.NETWORK_PROVIDER, 22.5, 75.5);
        tapTile(home, 4);
        next(SOSActivity.class);
        SendSmsChoice choice = next(SendSmsChoice.class);
        choice.findViewById(R.id.btnSendHelp).performClick();
        String approx = "Help me! My Location :- " + LINK + "22.5,75.5 (Approx location based on AGPS) ";
        assertEquals(Arrays.asList("9876543210 " + approx, "9123456780 " + approx), sentSms());

        // The sent list is cleared so the next assertion sees only the messages from the second
        // press.
        sentSms().clear();
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(22.7196);
        gps.setLongitude(75.8577);
        // A delivered GPS update replaces the approximate fix: the message then carries the exact
        // coordinates with no suffix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        idleFor(100);
        choice.findViewById(R.id.btnSendHelp).performClick();
        String exact = "Help me! My Location :- " + LINK + "22.7196,75.8577";
        assertEquals(Arrays.asList("9876543210 " + exact, "9123456780 " + exact), sentSms());
        assertEquals("Message sent successfully !", lastToast());

        choice.findViewById(R.id.btnEditContacts).performClick();
        SOSActivity edit = next(SOSActivity.class);
        assertEquals("9123456780", ((EditText) edit.findViewById(R.id.edtContact2)).getText().toString());
    }

    @Test
    public void helpMeTimerTextsContactsWhenItRunsOut() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Drawer row 3 reaches the timer; without saved contacts it lands on the SOS form with a
        // toast.
        tapDrawerRow(home, 3);
        SOSActivity sos = next(SOSActivity.class);
        assertEquals("Save Contact Before Using Timer", lastToast());
        type(sos, R.id.edtContact1, "9876543210");
        type(sos, R.id.edtContact3, "9123456780");
        sos.findViewById(R.id.btnSave).performClick();
        allow(sos);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Having come from the timer row, declining the invitation leads to the timer screen
        // rather than the choice screen.
        HelpMeTimerActivityNhood timer = next(HelpMeTimerActivityNhood.class);
        fix(LocationManager.GPS_PROVIDER, 22.7196, 75.8577);
        ((NumberPicker) timer.findViewById(R.id.pickerMinutes)).setValue(1);
        timer.findViewById(R.id.btnStartTimer).performClick();
        assertEquals(60000, timerPrefs().getLong("help_me_timer_value", 0));
        assertEquals("1", timerPrefs().getString("is_alarm_set", null));
        runTimerService();
        idleFor(5000);
        // The screen shows the time left that the service counts down.
        long left = timerPrefs().getLong("help_me_timer_value", 0);
        // About 5000 ms of the 60000 have been counted off; the range allows for how tick timing
        // falls.
        assertTrue("left " + left, left > 54000 && left < 56000);
        // The screen shows whole seconds left as HH:MM:SS; for example 55000 ms gives "00:00:55".
        assertEquals(String.format("00:00:%02d", left / 1000), ((TextView) timer.findViewById(R.id.txtTimerValue)).getText().toString());
        idleFor(55000);
        String sms = "Help me! My Location :- " + LINK + "22.7196,75.8577";
        // The empty second slot is skipped, and the third slot's number still gets the message,
        // with the exact GPS coordinates.
        assertEquals(Arrays.asList("9876543210 " + sms, "9123456780 " + sms), sentSms());
        // When the countdown finishes, the value drops to 0 and the alarm flag to "0".
        assertEquals(0, timerPrefs().getLong("help_me_timer_value", -1));
        assertEquals("0", timerPrefs().getString("is_alarm_set", null));
    }

    @Test
    public void timerTextsContactsWhenNoTickFallsOnItsLastSecond() {
        NeighbourhoodHomeActivity home = loginToHome();
        startTimer(saveContacts(home, "9876543210", ""));
        runTimerService();
        // After 58 s about 2 s remain; the sleep then moves the clock past the one-second mark
        // without a tick landing on it.
        idleFor(58000);
        // The phone sleeps: the tick due with one second left comes with half a second left.
        SystemClock.sleep(1500);
        idleFor(1000);
        // Only the first slot was filled, so exactly one message goes out even though no tick saw
        // one second left.
        assertEquals(1, sentSms().size());
        assertTrue(sentSms().get(0).startsWith("9876543210 Help me! My Location :- " + LINK));
        assertEquals("0", timerPrefs().getString("is_alarm_set", null));
    }

    @Test
    public void timerStoppedFromItsNotificationSendsNothing() {
        NeighbourhoodHomeActivity home = loginToHome();
        startTimer(saveContacts(home, "9876543210", ""));
        ServiceController<TimerServiceNeighbourhood> service = runTimerService();
        // After 9 s about 51 s remain, so the sleep carries the next tick below the 50-second
        // mark.
        idleFor(9000);
        // The phone sleeps: the tick due with 50 seconds left comes with under 50 left, and still warns.
        SystemClock.sleep(1500);
        idleFor(500);
        // The user taps the notification and stops the timer.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The warning is notification id 1; sending its content intent opens the timer screen
            // with status "notification".
            shadowOf(nm).getNotification(1).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        HelpMeTimerActivityNhood warned = next(HelpMeTimerActivityNhood.class);
        assertEquals("notification", warned.getIntent().getStringExtra("status"));
        // Confirming stops the timer; the service must be asked to stop, must drop its location
        // listener once destroyed, and the preferences must be reset.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TimerServiceNeighbourhood.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(service.get()));
        assertEquals("Timer stopped", lastToast());
        assertEquals(0, timerPrefs().getLong("help_me_timer_value", -1));
        assertEquals("0", timerPrefs().getString("is_alarm_set", null));
        idleFor(60000);
        // A full further minute passes with no message, so nothing was left counting after the
        // stop.
        assertEquals(0, sentSms().size());
    }

    @Test
    public void rebootResumesARunningTimerAndClearsOneThatRanOut() {
        NeighbourhoodHomeActivity home = loginToHome();
        HelpMeTimerActivityNhood timer = startTimer(saveContacts(home, "9876543210", ""));
        ServiceController<TimerServiceNeighbourhood> service = runTimerService();
        idleFor(5000);
        // Destroying the service after 5 s leaves the preferences saying a timer is running, as a
        // reboot would find them.
        service.destroy();
        // The receiver first sleeps 10 s; an interrupt lets it go on at once, as if the boot took no time.
        Thread.currentThread().interrupt();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleFor(100);
        long left = timerPrefs().getLong("help_me_timer_value", 0);
        // The range is wide enough to cover how the boot handling accounts for elapsed time.
        assertTrue("left " + left, left > 50000 && left < 56000);
        service = runTimerService();
        // Idling for exactly the time the boot left runs the resumed timer to the end.
        idleFor(left);
        assertEquals(1, sentSms().size());
        assertTrue(sentSms().get(0).startsWith("9876543210 Help me! My Location :- " + LINK));

        // A timer with 8 s left does not outlast the 10 s boot.
        timer.findViewById(R.id.btnStartTimer).performClick();
        service = runTimerService();
        idleFor(52000);
        service.destroy();
        // No interrupt this time: the receiver's 10 s wait outlasts the 8 s left, so the timer is
        // cleared, no service starts and no second message is sent.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleFor(100);
        assertEquals(0, timerPrefs().getLong("help_me_timer_value", -1));
        assertEquals("0", timerPrefs().getString("is_alarm_set", null));
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(1, sentSms().size());
    }
}
