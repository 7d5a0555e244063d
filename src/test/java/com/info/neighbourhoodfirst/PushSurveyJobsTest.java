/*
 * Exercises GCM device registration, push messages and the survey flow that a push assigns, all
 * against the stub server. GCM is simulated: push broadcasts a RECEIVE intent, and runGcmService
 * picks the matching GCMIntentService start from Robolectric's queue of started services and calls
 * onHandleIntent directly. Survey tests push an assignment whose dates and town come from the
 * server's record for that survey. They then reopen the app from the launcher to reach the home
 * prompt, or open BeginSurveyActivity from the drawer and answer its ViewFlipper pages. Results
 * are read from preferences through SharedPreference and from the server state's devices, surveys
 * and surveyAnswers arrays.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ViewFlipper;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.info.comman.SharedPreference;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;

public class PushSurveyJobsTest extends JobTestBase {

    @Before
    public void resetServer() throws Exception {
        // Resets the server so devices, surveys and surveyAnswers start from the stub's seed data
        // in every test.
        StubServer.start().reset();
    }

    private static JsonObject surveyOnServer(String auditId) {
        // Matches on AuditId as a string. Fails the test with AssertionError when no survey
        // matches.
        for (JsonElement s : serverState().getAsJsonArray("surveys")) {
            if (auditId.equals(s.getAsJsonObject().get("AuditId").getAsString())) return s.getAsJsonObject();
        }
        throw new AssertionError("no survey " + auditId);
    }

    /** Runs the latest GCMIntentService start (REGISTRATION or RECEIVE) that the GCM client asked for, as the system would. */
    private Intent runGcmService(String action) {
        // A one-element array lets the lambda passed to waitUntil record the intent it finds.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains every queued service start and keeps the last GCMIntentService start with the
            // requested c2dm action. Only the latest matching start is handled, and the queue is
            // left empty for the next call.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (GCMIntentService.class.getName().equals(i.getComponent().getClassName())
                        && ("com.google.android.c2dm.intent." + action).equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        // Builds the service with that intent and calls onHandleIntent on the test thread.
        Robolectric.buildService(GCMIntentService.class, found[0]).create().get().onHandleIntent(found[0]);
        // Gives work posted by the handler 100 ms to run before the caller checks its effects.
        idleFor(100);
        return found[0];
    }

    /** A push message with the given data arrives from GCM. */
    private void push(String... data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments come in name and value pairs: even indexes are extra names and odd indexes
        // their values. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // The broadcast is expected to make the GCM client start GCMIntentService with RECEIVE,
        // which runGcmService waits for.
        app.sendBroadcast(message);
        runGcmService("RECEIVE");
    }

    private void pushSurvey(String auditId, String from, String to, String town) {
        // Besides the text, the AuditId, FromDate, ToDate and TownCityId extras are what
        // surveyOfAnotherTownOrOutsideItsDatesIsNotOffered varies to have the offer refused.
        push("message", "A new survey is waiting for you", "AuditId", auditId, "FromDate", from, "ToDate", to,
                "TownCityId", town);
    }

    private void pushSurvey501() throws Exception {
        // Pushes survey 501 with exactly the dates and town the server holds for it.
        JsonObject s = surveyOnServer("501");
        pushSurvey("501", s.get("FromDate").getAsString(), s.get("ToDate").getAsString(), s.get("TownCityId").getAsString());
    }

    /** The user starts the app again from the launcher (still logged in). */
    private NeighbourhoodHomeActivity reopen() {
        // Launching Stratscreen goes through SplashScreenHome to the home screen. Both steps are
        // asserted by next.
        Robolectric.buildActivity(Stratscreen.class).setup();
        next(SplashScreenHome.class);
        return next(NeighbourhoodHomeActivity.class);
    }

    /** The survey prompt if the home screen shows one. */
    private static Dialog surveyPrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Counts only a showing dialog that contains btnIAgree. Any other latest dialog, or a
        // dismissed one, gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.btnIAgree) != null ? d : null;
    }

    private String pref(String key) {
        return SharedPreference.getSharedPrefer(app, key);
    }

    private BeginSurveyActivity openSurveyFromDrawer(NeighbourhoodHomeActivity home, int questions) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The survey button is in the drawer opened on the line before.
        home.findViewById(R.id.btnSurvey).performClick();
        BeginSurveyActivity survey = next(BeginSurveyActivity.class);
        ViewFlipper pages = (ViewFlipper) survey.findViewById(R.id.flipper);
        // Both conditions must hold: reaching the page count while survey.pg is still set keeps
        // the wait going.
        waitUntil(() -> pages.getChildCount() == questions && survey.pg == null);
        return survey;
    }

    /** A view of the shown question page: 0 group and number, 1 question, 2 the answer's view. */
    private static View page(ViewFlipper pages, int i) {
        return ((ViewGroup) pages.getCurrentView()).getChildAt(i);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown or the latest one is no longer showing.
        return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
    }

    @Test
    public void deviceIsRegisteredAfterLogin() throws Exception {
        login("alice", "alice123");
        // The REGISTRATION start carries the registration id that must then appear on the server
        // as deviceID.
        String regId = runGcmService("REGISTRATION").getStringExtra("registration_id");
        JsonArray devices = serverState().getAsJsonArray("devices");
        // The newest entry in devices is the one written after this login.
        JsonObject device = devices.get(devices.size() - 1).getAsJsonObject();
        assertEquals(regId, device.get("deviceID").getAsString());
        assertEquals(DEVICE, device.get("imeiNo").getAsString());
        // In the stub's data, alice is user 11 of town 1.
        assertEquals("11", device.get("UserId").getAsString());
        assertEquals("1", device.get("TownCityId").getAsString());
        // Registration also marks the device as registered on the server in GCMRegistrar.
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void registrationTheServerFailsIsTriedAgain() {
        // Replacing devices with a string instead of an array makes the first InsertUpdateDevice
        // call fail to store anything.
        putOnServer("devices", new JsonPrimitive("unreadable"));
        loginToHome();
        waitUntil(() -> callsOf("InsertUpdateDevice").size() == 1);
        // An empty array again lets the retry succeed: two calls in all, and one stored device.
        putOnServer("devices", new JsonArray());
        waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
        assertEquals(2, callsOf("InsertUpdateDevice").size());
        assertEquals(1, serverState().getAsJsonArray("devices").size());
    }

    @Test
    public void unregisteringTellsTheServer() throws Exception {
        loginToHome();
        waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
        // unregister makes the GCM client queue another REGISTRATION start. Handling it sends
        // Action "unregister" to the server.
        GCMRegistrar.unregister(app);
        runGcmService("REGISTRATION");
        JsonArray devices = serverState().getAsJsonArray("devices");
        assertEquals("unregister", devices.get(devices.size() - 1).getAsJsonObject().get("Action").getAsString());
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void pushMessageIsShown() {
        loginToHome();
        push("message", "Water supply is off on Sunday morning");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted, with the message as its text.
        assertEquals(1, shown.size());
        assertEquals("Water supply is off on Sunday morning",
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the user taps the notification
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Opens the screen with the notification's saved content intent, as a tap on the
        // notification would.
        Gcm_demo_clientActivity screen = Robolectric.buildActivity(Gcm_demo_clientActivity.class, open).setup().get();
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("Water supply is off on Sunday morning"));
        // a message arriving while the screen is open shows on it too
        push("message", "Night patrol starts at 10 PM");
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("Night patrol starts at 10 PM"));
        // A plain message with no AuditId leaves IS_SURVEY_ASSIGNED at "0". A survey push sets it
        // to "true".
        assertEquals("0", pref(SharedPreference.IS_SURVEY_ASSIGNED));
    }

    @Test
    public void assignedSurveyIsOfferedAtHome() throws Exception {
        loginToHome();
        assertNull(surveyPrompt());
        pushSurvey501();
        // A survey push only stores the flag and the audit id. The prompt shows at the next start,
        // hence the reopen.
        assertEquals("true", pref(SharedPreference.IS_SURVEY_ASSIGNED));
        assertEquals("501", pref(SharedPreference.ASSIGNED_SURVEY_AUDIT_ID));
        reopen();
        // Agreeing stores "yes" in SURVEY_STATUS_PREF and opens survey 501, which has four
        // question pages.
        surveyPrompt().findViewById(R.id.btnIAgree).performClick();
        assertEquals("yes", pref(SharedPreference.SURVEY_STATUS_PREF));
        BeginSurveyActivity survey = next(BeginSurveyActivity.class);
        waitUntil(() -> ((ViewFlipper) survey.findViewById(R.id.flipper)).getChildCount() == 4);
        assertTrue(visibleText(survey.findViewById(R.id.flipper)).contains("How safe do you feel walking in your street at night?"));
    }

    @Test
    public void remindLaterOffersAgainSkipDoesNot() throws Exception {
        loginToHome();
        pushSurvey501();
        reopen();
        // Remind later closes the prompt but keeps the offer for the next start. Skip stores "no",
        // and after that no prompt appears.
        surveyPrompt().findViewById(R.id.btnRemindLater).performClick();
        assertNull(surveyPrompt());
        reopen();
        surveyPrompt().findViewById(R.id.btnSkip).performClick();
        assertEquals("no", pref(SharedPreference.SURVEY_STATUS_PREF));
        reopen();
        assertNull(surveyPrompt());
    }

    @Test
    public void surveyOfAnotherTownOrOutsideItsDatesIsNotOffered() throws Exception {
        loginToHome();
        // Each of these pushes is refused: town 2 is not the user's town 1, the 2020 range is
        // over, and empty dates are not accepted.
        pushSurvey("501", "01/01/2025", "31/12/2030", "2");
        reopen();
        assertNull(surveyPrompt());
        pushSurvey("501", "01/01/2020", "31/12/2020", "1");
        reopen();
        assertNull(surveyPrompt());
        pushSurvey("501", "", "", "1");
        reopen();
        assertNull(surveyPrompt());
    }

    @Test
    public void takeTheAssignedSurvey() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        pushSurvey501();
        // The drawer path skips the home prompt.
        BeginSurveyActivity survey = openSurveyFromDrawer(home, 4);
        ViewFlipper pages = (ViewFlipper) survey.findViewById(R.id.flipper);
        Button next = (Button) survey.findViewById(R.id.btnnext);
        assertTrue(visibleText(pages).contains("Question : 1/4"));
        ((SeekBar) ((ViewGroup) page(pages, 2)).getChildAt(0)).setProgress(8);
        next.performClick();
        // Option views on these pages use the fixed ids 10001 and 20001. The comments name the
        // answers those ids select.
        pages.getCurrentView().findViewById(10001).performClick();    // Weekly
        next.performClick();
        pages.getCurrentView().findViewById(20001).performClick();    // CCTV cameras
        next.performClick();
        // Next on the last page only shows a toast, leaving page 4 in view for the text answer.
        assertEquals("There is no more question left.", lastToast());
        ((EditText) page(pages, 2)).setText("More lights near the park");
        survey.findViewById(R.id.btnsave).performClick();
        // The save dialog appears once the upload has finished.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SaveSurveyDialog);

        // The first stored answer set carries audit id 501, status Done, and one audit entry per
        // question in page order.
        JsonObject saved = serverState().getAsJsonArray("surveyAnswers").get(0).getAsJsonObject();
        assertEquals("501", saved.get("Aid").getAsString());
        assertEquals("Done", saved.get("status").getAsString());
        JsonArray audit = saved.getAsJsonArray("audit");
        assertEquals("8", audit.get(0).getAsJsonObject().get("r").getAsString());
        assertEquals("Weekly", audit.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("CCTV cameras", audit.get(2).getAsJsonObject().get("value").getAsString());
        assertEquals("More lights near the park", audit.get(3).getAsJsonObject().get("value").getAsString());
        // Both the question fetch and the answer upload were made over https.
        assertEquals("https https", schemeOf("questionList") + " " + schemeOf("insertAuditNew"));
        // Saving clears the assignment: the flag becomes "false" and the audit id "0".
        assertEquals("false", pref(SharedPreference.IS_SURVEY_ASSIGNED));
        assertEquals("0", pref(SharedPreference.ASSIGNED_SURVEY_AUDIT_ID));

        Dialog saveDialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(saveDialog.getWindow().getDecorView()).contains("saved"));
        // Ok closes the dialog and finishes the survey activity.
        saveDialog.findViewById(R.id.btnSurveyOk).performClick();
        assertFalse(saveDialog.isShowing());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void surveyAnswersAreChecked() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        pushSurvey501();
        BeginSurveyActivity survey = openSurveyFromDrawer(home, 4);
        survey.findViewById(R.id.btnsave).performClick();
        // Saving with the rating left at zero is refused by an alert naming question 1.
        assertEquals("Rating is Zero in question number 1", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Button previous = (Button) survey.findViewById(R.id.btnprivious);
        // On the first page the previous button reads Skip. Tapping it finishes the survey but
        // keeps the assignment.
        assertEquals("Skip", previous.getText().toString());
        previous.performClick();
        assertTrue(survey.isFinishing());
        assertEquals("true", pref(SharedPreference.IS_SURVEY_ASSIGNED));

        StubServer server = StubServer.start();
        // Edits the live server state while holding the server's monitor.
        synchronized (server) {
            // Survey 502 has one DropDown question whose lables list begins with an empty choice.
            // Saving without picking one is refused with the select/enter alert.
            server.state().getAsJsonArray("surveys").add(JsonParser.parseString(
                    "{\"AuditId\": \"502\", \"TownCityId\": 1, \"FromDate\": \"01/01/2025\", \"ToDate\": \"31/12/2030\","
                    + " \"type\": \"Park Poll\", \"qList\": [{\"id\": 1, \"type\": \"DropDown\", \"title\": \"How often do you use the park?\","
                    + " \"wg\": 1.0, \"GroupName\": \"Parks\", \"IsYesNo\": false, \"lables\": \",Daily,Weekly\"}]}"));
        }
        pushSurvey("502", "01/01/2025", "31/12/2030", "1");
        survey = openSurveyFromDrawer(home, 1);
        survey.findViewById(R.id.btnsave).performClick();
        assertEquals("Please select/enter answer for question number 1", alertMessage());
        // Neither refused save reached the server.
        assertEquals(0, serverState().getAsJsonArray("surveyAnswers").size());
    }

    @Test
    public void surveyNotSavedWhenServerRefuses() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        // With nothing assigned, the flipper has no pages.
        BeginSurveyActivity survey = openSurveyFromDrawer(home, 0);    // nothing assigned: audit id 0
        survey.findViewById(R.id.btnsave).performClick();
        waitUntil(() -> survey.pg == null);
        // The server refuses the save, so only a toast appears and the survey stays open.
        assertEquals("Please Try Later!", lastToast());
        assertFalse(survey.isFinishing());
        assertEquals(0, serverState().getAsJsonArray("surveyAnswers").size());

        JsonObject broken = surveyOnServer("501");    // its questions come without their weights
        // Strips wg from every question of 501 and makes that broken survey the only one on the
        // server.
        for (JsonElement q : broken.getAsJsonArray("qList")) q.getAsJsonObject().remove("wg");
        putOnServer("surveys", JsonParser.parseString("[" + broken + "]"));
        pushSurvey501();
        // The toast count is taken before opening, so exactly one new toast must follow.
        int toasts = ShadowToast.shownToastCount();
        BeginSurveyActivity empty = openSurveyFromDrawer(home, 0);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please Try Later!", lastToast());
        // A survey whose questions fail to load closes with the same toast.
        assertTrue(empty.isFinishing());
    }
}
