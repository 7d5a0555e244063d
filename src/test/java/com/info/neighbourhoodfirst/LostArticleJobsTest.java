/*
 * Tests the lost and theft article jobs, starting each one from login, the home grid's tile 6 and
 * the search screen. Before each test the stub server goes back to its initial data and
 * FileProvider's root cache is emptied. The tests search reports by article and complaint number,
 * resend a report by email, register a complaint in two steps with photos, and check field checks,
 * refused dates and server failures. The helpers wait for dialogs by a view they hold, read and
 * close the latest alert, and stand in for the camera by writing a PNG where the app asked. Server
 * effects are checked through serverState copies and the server's stored files.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;

public class LostArticleJobsTest extends JobTestBase {

    @Before
    public void resetServer() throws Exception {
        // Without the reset, a complaint registered in one test would stay for the next. The
        // expected number LT1001 in the registration test and the first entry of sentMails both
        // rely on starting from the initial data.
        StubServer.start().reset();
        // FileProvider keeps its roots in a static map, which outlives the previous test's storage directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is read by reflection, so access checks are turned off first; the map is
        // static, so get takes null.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Logs in as alice and taps tile 6 in setGridData's order; next fails the test if any other
     * screen starts.
     */
    private LostMobileSearchActivity openSearch() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapTile(home, 6);
        return next(LostMobileSearchActivity.class);
    }

    /**
     * Casts the view to EditText, so an id of another kind of view throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Dialog and Activity both have findViewById but no shared type, so this overload does the
     * same for a dialog.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Waits for the newest dialog holding the view id, e.g. a result or list dialog. */
    private Dialog dialogWith(int id) {
        // The latest dialog must be showing and hold the id, so an older or already dismissed
        // dialog is not taken for the new one; waitUntil gives up after about 20 seconds.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String alertMessage() {
        // Fails if no alert was shown at all.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        String msg = shadowOf(alert).getMessage().toString();
        // Closing the alert, as a user would, keeps it from staying over the screen while the test
        // taps on.
        alert.dismiss();
        return msg;
    }

    /** Searches by complaint number and returns the result dialog. */
    private Dialog searchComplaint(LostMobileSearchActivity search, String number) {
        // The radio button switches to complaint mode before the number is typed; the result
        // dialog is known by its resend-mail button.
        search.findViewById(R.id.radComplaint).performClick();
        type(search, R.id.edtComplaintNumber, number);
        search.findViewById(R.id.btnSearchComplaint).performClick();
        return dialogWith(R.id.btnResendMail);
    }

    /** Picks an entry of the article-type list dialog (downloaded first when needed). */
    private void pickArticleType(String name) {
        // dialogWith waits until the list dialog holds the list view, which also covers the case
        // where the types are downloaded first.
        ListView list = (ListView) dialogWith(R.id.spinneritemlist).findViewById(R.id.spinneritemlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the adapter item's toString and taps the first match only.
            if (name.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no article type " + name);
    }

    /** The camera writes a small PNG where the app asked and returns OK; returns the picture's file name. */
    private String takePhoto(Activity screen) throws Exception {
        // The app started image capture for a result, and the same intent can also sit in the
        // application's queue of started activities.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Intent started = shadowOf(app).peekNextStartedActivity();
        // It is taken off that queue when it is at the head, since otherwise the next call to next
        // would see it and fail on the class check.
        if (started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) shadowOf(app).getNextStartedActivity();
        // The app chose where the picture goes; its last path segment is the file name, which
        // getFileLocation turns into the file to write.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = new FileOutputStream(CommanFunction.getFileLocation(app, out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result carries no data intent, because the picture is already at the output address.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("Picture is  taken", lastToast());
        return out.getLastPathSegment();
    }

    /**
     * Searches a deep copy of the server state; returns null if no complaint has that complaintno.
     */
    private static JsonObject complaint(String number) {
        for (JsonElement c : serverState().getAsJsonArray("lostTheftComplaints"))
            if (number.equals(c.getAsJsonObject().get("complaintno").getAsString())) return c.getAsJsonObject();
        return null;
    }

    /**
     * The expected strings cover the reporter, the report and both of its articles, the IMEI phone
     * and the ATM card.
     */
    @Test
    public void searchByArticleNumberShowsTheReportWithItsArticles() {
        LostMobileSearchActivity search = openSearch();
        type(search, R.id.edtImeiNumber, "356938035643809");
        search.findViewById(R.id.btnSearchIMEI).performClick();
        String shown = visibleText(dialogWith(R.id.btnResendMail).getWindow().getDecorView());
        for (String s : new String[] {"Bob Sharma", "Greenfield Bus Station", "Theft", "9876500012", "IMEI No.",
                "356938035643809", "9876500099", "ATM Card", "4111222233334444", "Greenfield Bank"})
            assertTrue(s + " in\n" + shown, shown.contains(s));
    }

    @Test
    public void searchBranchesByComplaintNumberUnknownAndEmpty() {
        LostMobileSearchActivity search = openSearch();
        // An empty article number gives an alert, while an unknown one gives a toast.
        search.findViewById(R.id.btnSearchIMEI).performClick();
        assertEquals("Please Enter  Article No. for Search", alertMessage());
        type(search, R.id.edtImeiNumber, "000000000000000");
        search.findViewById(R.id.btnSearchIMEI).performClick();
        waitUntil(() -> "No Record Found!".equals(lastToast()));

        search.findViewById(R.id.radComplaint).performClick();
        search.findViewById(R.id.btnSearchComplaint).performClick();
        assertEquals("Please Enter Complaint No. for Search", alertMessage());
        Dialog result = searchComplaint(search, "LT1000");
        assertTrue(visibleText(result.getWindow().getDecorView()).contains("Bob Sharma"));
        result.findViewById(R.id.btnCancel).performClick();
        // The toast count is taken first because the earlier search already left "No Record
        // Found!" as the latest toast, so waiting on that text alone would pass at once.
        int toasts = ShadowToast.shownToastCount();
        type(search, R.id.edtComplaintNumber, "LT9999");
        search.findViewById(R.id.btnSearchComplaint).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("No Record Found!", lastToast());
    }

    @Test
    public void resendReportByEmail() throws Exception {
        LostMobileSearchActivity search = openSearch();
        // The resend button is the one dialogWith waited for in searchComplaint.
        searchComplaint(search, "LT1000").findViewById(R.id.btnResendMail).performClick();
        Dialog mail = dialogWith(R.id.edtEmail);
        mail.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Enter Email Id Before Submit!", alertMessage());
        // The spaces around the address are there on purpose; the assertions below expect it
        // stored and mailed without them.
        type(mail, R.id.edtEmail, " bob.new@mail.example ");
        mail.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> "Your Email Address Submitted Successfully!".equals(lastToast()));
        assertTrue(!mail.isShowing());
        assertEquals("bob.new@mail.example", complaint("LT1000").get("emailId").getAsString());
        // After the reset this is the first mail, so it sits at index 0.
        assertEquals("bob.new@mail.example", serverState().getAsJsonArray("sentMails").get(0).getAsJsonObject().get("To").getAsString());
    }

    /** From the search screen to a filled first step with a Mobile and its photo; returns the confirm screen. */
    private ShowArticleDetailActivity fillFirstStep(LostMobileSearchActivity search, String[] photo) throws Exception {
        // The photo's file name comes back through the one-element array, since the method already
        // returns the confirm screen.
        search.findViewById(R.id.btnRegisterComplain).performClick();
        MobileComplainActivity form = next(MobileComplainActivity.class);
        form.findViewById(R.id.btnarticletype).performClick();
        pickArticleType("Mobile");
        type(form, R.id.edtArticleNo, "490154203237518");
        type(form, R.id.edtOther, "9876500123");
        form.findViewById(R.id.btnUploadImage).performClick();
        // The upload button first asks for a permission, which allow requires and grants.
        allow(form);
        photo[0] = takePhoto(form);
        // Theft is the complaint type that the registration test later finds saved.
        form.findViewById(R.id.radTheft).performClick();
        type(form, R.id.edtName, "Alice Verma");
        type(form, R.id.edtFatherName, "Raj Verma");
        type(form, R.id.edtAddress, "9 Lake Road, Greenfield");
        type(form, R.id.edtContact, "9876500011");
        type(form, R.id.edtEmailID, "alice@mail.example");
        type(form, R.id.edtLocation, "Greenfield Market");
        form.findViewById(R.id.btnSubmit).performClick();
        return next(ShowArticleDetailActivity.class);
    }

    @Test
    public void registerWithPhotosConfirmAndFindTheNewNumber() throws Exception {
        LostMobileSearchActivity search = openSearch();
        String[] first = new String[1];
        ShowArticleDetailActivity confirm = fillFirstStep(search, first);
        String shown = visibleText(confirm.getWindow().getDecorView());
        // The trailing comma is part of how the confirm screen lists the article number.
        for (String s : new String[] {"Alice Verma", "Theft", "Greenfield Market", "Mobile", "490154203237518,"})
            assertTrue(s + " in\n" + shown, shown.contains(s));

        confirm.findViewById(R.id.btnEditGeneralDetail).performClick();
        Dialog edit = dialogWith(R.id.btnSubmit);
        type(edit, R.id.edtLocation, "Greenfield Railway Station");
        edit.findViewById(R.id.btnSubmit).performClick();
        // The edit dialog writes the new location back onto the confirm screen.
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("Greenfield Railway Station"));

        confirm.findViewById(R.id.btnAddMoreItem).performClick();
        Dialog more = dialogWith(R.id.btnSave);
        more.findViewById(R.id.btnarticletype).performClick();
        pickArticleType("Passport");
        type(more, R.id.edtArticleNo, "P7654321");
        more.findViewById(R.id.btnUploadImage).performClick();
        // The dialog's upload starts the camera from the confirm activity, so the result is
        // delivered there.
        String second = takePhoto(confirm);
        more.findViewById(R.id.btnSave).performClick();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("P7654321"));

        confirm.findViewById(R.id.btnConfurm).performClick();
        ShowComplaintNumber number = next(ShowComplaintNumber.class);
        // On a single TextView, visibleText returns just its text.
        assertEquals("Complaint Number -:LT1001", visibleText(number.findViewById(R.id.txttripKey)));
        JsonObject saved = complaint("LT1001");
        assertEquals("Greenfield Railway Station", saved.get("losttheftlocation").getAsString());
        assertEquals("Theft", saved.get("complainttype").getAsString());
        // Two articles: the Mobile from the first step and the added Passport.
        assertEquals(2, saved.getAsJsonArray("Article").size());
        // Each photo is expected on the server under "/" followed by its file name.
        assertNotNull(StubServer.start().file("/" + first[0]));
        assertNotNull(StubServer.start().file("/" + second));

        number.findViewById(R.id.txttripKey).performClick();
        // Tapping the number shares it through a chooser, whose EXTRA_INTENT holds the send intent
        // with the text.
        Intent shared = shadowOf(number).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Your Complaint Number is LT1001"));
        number.findViewById(R.id.btnok).performClick();

        // The search screen is still below, so the new complaint can be looked up right away.
        shown = visibleText(searchComplaint(search, "LT1001").getWindow().getDecorView());
        for (String s : new String[] {"Alice Verma", "Greenfield Railway Station", "490154203237518", "Passport", "P7654321"})
            assertTrue(s + " in\n" + shown, shown.contains(s));
    }

    @Test
    public void firstStepChecksEachField() throws Exception {
        openSearch().findViewById(R.id.btnRegisterComplain).performClick();
        MobileComplainActivity form = next(MobileComplainActivity.class);
        // With nothing filled in, the article type is checked first.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Article/Document Type", alertMessage());
        form.findViewById(R.id.btnarticletype).performClick();
        pickArticleType("ATM Card");
        // Choosing ATM Card relabels the other field as Bank Name, and leaving that field empty
        // gives the next alert.
        assertEquals("Bank Name", visibleText(form.findViewById(R.id.txtOtherLable)));
        type(form, R.id.edtArticleNo, "4000111122223333");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Plese Enter Above Fields", alertMessage());
        type(form, R.id.edtOther, "Greenfield Bank");
        // fields, values and messages line up by index: each submit shows the message for the
        // first field still empty or bad, and then that field gets its value. edtEmailID appears
        // twice: at i=4 it is empty and gets "alice-at-mail", at i=5 that value is refused as
        // invalid and the valid address is typed.
        int[] fields = {R.id.edtName, R.id.edtFatherName, R.id.edtAddress, R.id.edtContact, R.id.edtEmailID,
                R.id.edtEmailID, R.id.edtLocation};
        String[] values = {"x", "x", "x", "x", "alice-at-mail", "alice@mail.example", "x"};
        String[] messages = {"Please Enter Name", "Please Enter Father Name", "Please Enter Address",
                "Please Enter Contact Detail", "Email ID is Required", "Invalid Email ID",
                "Please Enter Your Lost or Theft Location"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals(messages[i], alertMessage());
            type(form, fields[i], values[i]);
        }

        // A refused date must leave the shown date as it was.
        String today = visibleText(form.findViewById(R.id.edtDate));
        pickTomorrow(form.findViewById(R.id.btnDate));
        assertEquals(today, visibleText(form.findViewById(R.id.edtDate)));

        form.findViewById(R.id.btnSubmit).performClick();
        ShowArticleDetailActivity confirm = next(ShowArticleDetailActivity.class);
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("Greenfield Bank"));
    }

    /** Picks tomorrow in the date picker that the button opens, which the screen refuses. */
    private void pickTomorrow(View dateButton) {
        dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year ends, so tomorrow is always one day after the
        // device's today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the positive button queued before the alert is read.
        idleFor(100);
        assertEquals("Date Must Be Less then Or Equil Current Date", alertMessage());
    }

    @Test
    public void confirmScreenChecksArticlesAndReportsARefusedComplaint() throws Exception {
        String[] photo = new String[1];
        ShowArticleDetailActivity confirm = fillFirstStep(openSearch(), photo);
        confirm.findViewById(R.id.btnAddMoreItem).performClick();
        Dialog more = dialogWith(R.id.btnSave);
        // The add-item dialog checks the article type first, like the first step.
        more.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Select Article/Document Type", alertMessage());
        more.findViewById(R.id.btnarticletype).performClick();
        pickArticleType("Driving Licence");
        more.findViewById(R.id.btnSave).performClick();
        assertEquals("Plese Enter Above Fields", alertMessage());
        // Closes the add-item dialog without saving.
        more.findViewById(R.id.btnCancle).performClick();

        confirm.findViewById(R.id.btnEditGeneralDetail).performClick();
        Dialog edit = dialogWith(R.id.btnSubmit);
        type(edit, R.id.edtName, "");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Name", alertMessage());
        String lostOn = visibleText(edit.findViewById(R.id.edtDate));
        pickTomorrow(edit.findViewById(R.id.btnDate));
        edit.findViewById(R.id.btnTime).performClick();    // the refused date must not come back with the time
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(lostOn, visibleText(edit.findViewById(R.id.edtDate)));
        edit.findViewById(R.id.btnCancel).performClick();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("Alice Verma"));

        // With a string in place of the complaints array, the confirm call fails on the server
        // side.
        putOnServer("lostTheftComplaints", new JsonPrimitive("down"));    // the server fails
        confirm.findViewById(R.id.btnConfurm).performClick();
        waitUntil(() -> "Please try agin later...".equals(lastToast()));
        // The reset brings the server back, so the next failure comes only from the missing photo.
        StubServer.start().reset();

        // the photo is gone from the phone: the complaint is taken, but its photo can't be sent
        CommanFunction.getFileLocation(app, photo[0]).delete();
        confirm.findViewById(R.id.btnConfurm).performClick();
        waitUntil(() -> "Problem in upload record Try later!".equals(lastToast()));
        // The confirm screen stays open after the failed photo upload.
        assertFalse(confirm.isFinishing());
    }
}
