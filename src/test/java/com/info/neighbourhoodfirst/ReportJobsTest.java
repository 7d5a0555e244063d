/*
 * Tests the incident report flow against the stub server: filing a complaint from
 * IWitnessActivity, listing and opening sent reports, checking and deleting them, and looking one
 * up by number. Picking media is simulated in three steps: capture the intent the screen starts
 * for a result, write a file where the screen expects it, and return RESULT_OK through
 * receiveResult. Uploads go through UploadImgService, which runUploadService finds in the queue of
 * started services and runs by hand. send then reads the complaint number off ShowComplaintNumber.
 * The steps at the end combine these pieces, and the tests inspect the server's complaints array
 * to see what was sent.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.info.service.TrafficService;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StubServer;

public class ReportJobsTest extends JobTestBase {
    /**
     * Fixed bytes, decoded once from Base64, that write puts into every file the tests create,
     * whatever its extension.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * Set before each test so that server.file can look up uploaded files.
     */
    private StubServer server;

    @Before
    public void resetServer() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    // ---- jobs ----

    @Test
    public void reportAnIncidentGetsAComplaintNumber() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        // The fix is set before the report screen opens, so the screen can show it, as the next
        // assert checks.
        placeAt(22.7196, 75.8577);
        IWitnessActivity screen = openReport(home);
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("22.7196, 75.8577"));
        Spinner category = (Spinner) screen.findViewById(R.id.spinCategory);
        // Position 2 of the server's categories is Street Lighting, which is sent as categoryid 3.
        category.setSelection(2);
        assertEquals("Street Lighting", category.getSelectedItem());
        ((EditText) screen.findViewById(R.id.edtDescription)).setText("Broken street light on Main Road");
        ((EditText) screen.findViewById(R.id.edtContact)).setText("9876500011");
        // A photo is required: without one, saving only shows the attach_photo alert.
        pickPhoto(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPhoto).getVisibility());

        String number = send(screen);
        // The stub already holds CMP1000, so the first new complaint gets CMP1001.
        assertEquals("CMP1001", number);
        JsonObject sent = complaint(number);
        assertEquals("Broken street light on Main Road", sent.get("Description").getAsString());
        assertEquals("3", sent.get("categoryid").getAsString());
        assertEquals("9876500011", sent.get("contactinfo").getAsString());
        assertEquals("22.7196", sent.get("Latitude").getAsString());
        assertEquals("11", sent.get("UserId").getAsString());
        assertEquals("1", sent.get("TownCityId").getAsString());
        // The image name stored with the complaint must match a file uploaded to the server.
        assertNotNull(server.file("/" + sent.get("CitizenCopImage").getAsString()));
        // Both the complaint and the file upload went over https.
        assertEquals("https https", schemeOf("InsertComplaint") + " " + schemeOf("upload"));
    }

    @Test
    public void myReportsListsSentReportsNewestFirst() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        String first = report(home, "Garbage not collected this week");
        // The second report is the newer one, so it must be row 0.
        String second = report(home, "Car parked across the school gate");
        ShowAllComplaint list = openMyReports(home);
        ListView rows = (ListView) list.findViewById(R.id.listViewNews);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        String text = visibleText(row);
        assertTrue(text, text.startsWith("Car parked across the school g....")); // cut to 30 chars
        // The row ends with the date and time as dd/MM/yyyy hh:mm with AM or PM.
        assertTrue(text, text.matches("(?s).*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        // The thumbnail is a bitmap drawable.
        assertTrue(((ImageView) row.findViewById(R.id.imgNews)).getDrawable() instanceof BitmapDrawable);
        assertTrue(visibleText(rows.getAdapter().getView(1, null, rows)).startsWith("Garbage"));

        // Row 0 opens the newer report, whose detail shows its own number and not the older one's.
        rows.performItemClick(row, 0, 0);
        ComplaintDetail detail = next(ComplaintDetail.class);
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains(second));
        assertFalse(visibleText(detail.getWindow().getDecorView()).contains(first));
    }

    @Test
    public void reportDetailShowsStatusAndDeletes() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        placeAt(22.7, 75.8);
        String number = report(home, "Water pipe leaking");
        JsonArray complaints = serverState().getAsJsonArray("complaints");
        // Index 1 holds the new report, because the seeded complaint stays at index 0.
        JsonObject c = complaints.get(1).getAsJsonObject();
        assertEquals(number, c.get("ComplaintNo").getAsString());
        // Status, substatus and a push message are added to the server copy and written back with
        // putOnServer before the detail screen opens.
        c.addProperty("status", "In Progress");
        c.addProperty("substatus", "Plumber assigned");
        JsonObject push = new JsonObject();
        push.addProperty("PushDateTime", "04/05/2025 11:00 AM");
        push.addProperty("PushMessage", "The plumber comes tomorrow.");
        c.getAsJsonArray("ComplaintPushArray").add(push);
        putOnServer("complaints", complaints);
        ComplaintDetail detail = openDetail(home);
        String text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains(number) && text.contains("Water pipe leaking") && text.matches("(?s).*\\d\\d/\\d\\d/\\d{4}.*"));
        SupportMapFragment map = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map marker sits at the fix the report was made from.
        assertEquals(new LatLng(22.7, 75.8).toString(), map.getMap().getMarkers().get(0).getPosition().toString());

        detail.findViewById(R.id.btnstatus).performClick();
        // The status dialog appears after the server answers, so the test waits for one containing
        // txtStatus.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtStatus) != null);
        String status = visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(status, status.contains("In Progress") && status.contains("Plumber assigned") && status.contains("The plumber comes tomorrow."));

        detail.findViewById(R.id.btndelete).performClick();
        // Confirms the delete with the alert's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("Complaint deleted successfully..", lastToast());
        assertBannerTaskStopsWith(ComplaintDetail.class, detail);
        // After the delete, My Reports lists no rows.
        assertEquals(0, ((ListView) openMyReports(home).findViewById(R.id.listViewNews)).getAdapter().getCount());
    }

    @Test
    public void complaintLookupShowsStatusAndMessages() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapDrawerRow(home, 2);
        ComplaintLookup lookup = next(ComplaintLookup.class);
        EditText field = (EditText) lookup.findViewById(R.id.edtsearch);

        lookup.findViewById(R.id.btnsearch).performClick();
        // An empty field is refused at once, so assertAlert needs no wait.
        assertAlert(lookup, R.string.enter_complaint_number);

        field.setText("CMP9999");
        lookup.findViewById(R.id.btnsearch).performClick();
        // An unknown number is refused only after the server answers, hence the wait.
        waitForAlert(lookup, R.string.invalid_complaint_number);

        field.setText("CMP1000");
        lookup.findViewById(R.id.btnsearch).performClick();
        // CMP1000 is the seeded complaint. Its status and messages fill dialogLayout once the
        // reply arrives.
        waitUntil(() -> visibleText(lookup.findViewById(R.id.dialogLayout)).contains("A lineman will repair the light today."));
        String text = visibleText(lookup.findViewById(R.id.dialogLayout));
        assertTrue(text, text.contains("In Progress") && text.contains("Assigned to the lighting team") && text.contains("03/05/2025 10:15 AM"));
    }

    // ---- branches ----

    @Test
    public void reportNeedsDescriptionAndPhotoAndListsServerCategories() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        IWitnessActivity screen = openReport(home);
        // Clears earlier service starts so the later null check sees only starts caused by the
        // save taps.
        shadowOf(app).clearStartedServices();
        Spinner category = (Spinner) screen.findViewById(R.id.spinCategory);
        // The four categories come from the server, with Theft first.
        assertEquals(4, category.getAdapter().getCount());
        assertEquals("Theft", category.getAdapter().getItem(0));

        screen.findViewById(R.id.btnSave).performClick();
        assertAlert(screen, R.string.enter_description);
        ((EditText) screen.findViewById(R.id.edtDescription)).setText("Pothole");
        screen.findViewById(R.id.btnSave).performClick();
        // The description is checked before the photo.
        assertAlert(screen, R.string.attach_photo);
        assertNull(shadowOf(app).getNextStartedService());
        // Only the seeded complaint remains on the server.
        assertEquals(1, serverState().getAsJsonArray("complaints").size());
    }

    @Test
    public void offlineReportWithCameraVideoAndAudioIsSentAtNextStart() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        IWitnessActivity screen = openReport(home);
        ((EditText) screen.findViewById(R.id.edtDescription)).setText("Stray dogs near the market");

        Intent camera = tap(screen, R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is expected to write to the uri it was handed. The test writes that file at
        // the location getFileLocation gives for the uri's last segment, then returns RESULT_OK
        // with no data.
        write(CommanFunction.getFileLocation(app, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent video = tap(screen, R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE);
        write(CommanFunction.getFileLocation(app, ((Uri) video.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(screen).receiveResult(video, Activity.RESULT_OK, null);
        Intent audio = tap(screen, R.id.btnAudio, MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // Audio returns its file as the result's data uri instead.
        shadowOf(screen).receiveResult(audio, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write(sdFile("clip.3gp")))));
        String attached = visibleText(screen.findViewById(R.id.txtAttachment));
        // One line per attachment: a number, then .jpg, .mp4 or .3gp.
        assertTrue(attached, attached.matches("Photo: \\d+\\.jpg\nVideo: \\d+\\.mp4\nAudio: \\d+\\.3gp"));

        // Saving offline stores the report: a saved toast, the screen finishes, no upload service
        // starts and the server is unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.report_saved), lastToast());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, serverState().getAsJsonArray("complaints").size());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restarting from Stratscreen with the network back must start UploadImgService for the
        // stored report.
        Robolectric.buildActivity(Stratscreen.class).setup();
        runUploadService();
        // Polls ListCorp on a new TrafficService until it is empty before reading the server.
        waitUntil(() -> new TrafficService(app).ListCorp().isEmpty());
        JsonObject sent = complaint("CMP1001");
        assertEquals("Stray dogs near the market", sent.get("Description").getAsString());
        // No fix was set in this test, so the latitude is sent as 0.
        assertEquals("0", sent.get("Latitude").getAsString());
        // Each of the three media files must exist on the server under the name stored with the
        // complaint.
        for (String part : new String[] {"CitizenCopImage", "VideoPath", "audiopath"}) {
            assertNotNull(part, server.file("/" + sent.get(part).getAsString()));
        }
        assertEquals(1, ((ListView) openMyReports(home).findViewById(R.id.listViewNews)).getAdapter().getCount());
    }

    @Test
    public void detailStatusOfANewOrUnknownComplaint() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        report(home, "Noise at night");
        ComplaintDetail detail = openDetail(home);
        detail.findViewById(R.id.btnstatus).performClick();
        waitForAlert(detail, R.string.no_status);
        // The reset drops the new complaint, so the same button now gives invalid_complaint_number
        // instead of no_status.
        server.reset(); // the server no longer knows the number
        detail.findViewById(R.id.btnstatus).performClick();
        waitForAlert(detail, R.string.invalid_complaint_number);
    }

    // ---- steps ----

    /** The phone's last GPS fix. */
    private void placeAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Sets only the last known GPS location; it is not pushed to location listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private IWitnessActivity openReport(NeighbourhoodHomeActivity home) {
        tapTile(home, 0);
        IWitnessActivity screen = next(IWitnessActivity.class);
        // Grants permissions only when the screen asked for them on opening.
        if (shadowOf(screen).getLastRequestedPermission() != null) allow(screen);
        // The screen counts as ready once the server's categories have filled the spinner.
        waitUntil(() -> ((Spinner) screen.findViewById(R.id.spinCategory)).getAdapter().getCount() > 0);
        return screen;
    }

    private ShowAllComplaint openMyReports(NeighbourhoodHomeActivity home) {
        tapDrawerRow(home, 1);
        return next(ShowAllComplaint.class);
    }

    private ComplaintDetail openDetail(NeighbourhoodHomeActivity home) {
        ListView rows = (ListView) openMyReports(home).findViewById(R.id.listViewNews);
        // Row 0 is the newest report.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return next(ComplaintDetail.class);
    }

    /** Reports an incident with a gallery photo; returns the complaint number shown. */
    private String report(NeighbourhoodHomeActivity home, String description) throws Exception {
        IWitnessActivity screen = openReport(home);
        ((EditText) screen.findViewById(R.id.edtDescription)).setText(description);
        pickPhoto(screen);
        return send(screen);
    }

    /** Taps a button that opens another app (allowing what the screen asks first); returns that app's intent. */
    private Intent tap(IWitnessActivity screen, int button, String action) {
        // Keeps the last permission request so a new request made by this tap shows up as a
        // different reference.
        ShadowActivity.PermissionsRequest before = shadowOf(screen).getLastRequestedPermission();
        screen.findViewById(button).performClick();
        if (shadowOf(screen).getLastRequestedPermission() != before) allow(screen);
        // The activity started for a result is the other app's intent.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Also takes it off the application's started-activity queue so it does not remain there
        // for later checks.
        shadowOf(app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    private void pickPhoto(IWitnessActivity screen) throws Exception {
        Intent pick = tap(screen, R.id.btnGallery, Intent.ACTION_GET_CONTENT);
        // The gallery result carries a file uri to the written file on external storage.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write(sdFile("photo.png")))));
    }

    /** Taps send, runs the upload service the screen starts and returns the number shown. */
    private String send(IWitnessActivity screen) {
        // Clears earlier starts so runUploadService finds the one this tap causes.
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.btnSave).performClick();
        runUploadService();
        ShowComplaintNumber shown = next(ShowComplaintNumber.class);
        String text = visibleText(shown.findViewById(R.id.txttripKey));
        assertTrue(text, text.startsWith("Complaint Number -:"));
        // Returns the text after the "Complaint Number -:" prefix, for example "CMP1001".
        return text.substring("Complaint Number -:".length());
    }

    private void runUploadService() {
        Intent started;
        // Skips other started services until UploadImgService. Fails if the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("UploadImgService was not started", started);
        } while (!UploadImgService.class.getName().equals(started.getComponent().getClassName()));
        // Creates the service and calls startCommand with flags 0 and start id 1.
        Robolectric.buildService(UploadImgService.class, started).create().startCommand(0, 1);
    }

    private JsonObject complaint(String number) throws Exception {
        // Fails the test with AssertionError when no complaint has that number.
        for (JsonElement e : serverState().getAsJsonArray("complaints")) {
            if (number.equals(e.getAsJsonObject().get("ComplaintNo").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no complaint " + number);
    }

    private static File sdFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    private static File write(File file) throws Exception {
        // Try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    private void assertAlert(Activity screen, int message) {
        // The alert must already be up when this is called. It is dismissed after its message is
        // checked.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(screen.getString(message), shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }

    private void waitForAlert(Activity screen, int message) {
        // The alert may follow a server reply, so this polls until the latest alert is showing
        // with the expected text.
        waitUntil(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing() && screen.getString(message).equals(shadowOf(alert).getMessage().toString());
        });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }
}
