/*
 * Drives the account screens through Robolectric activities: launch routing, the splash logo
 * download, login checks, enquiry, forgotten and changed passwords, the profile dialog, profile
 * image upload, logout and the background refresh. Each test starts from the data StubServer
 * returns to in resetServer and acts through view clicks and helpers from JobTestBase. It then
 * checks the next started activity, toasts and alert messages, local stores (the member, staff and
 * town access functions and the "logindata" preferences), files under external storage, and the
 * server's recorded requests and JSON state. The private helpers at the end build screens, fill
 * forms, read dialogs, count fetches and edit server data.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import com.info.dbHandl.MemberAccessFunction;
import com.info.dbHandl.StaffAccessFunction;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.StaffDto;
import com.info.service.CheckingUpdateService;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubs.server.StubServer;

/** The account jobs, from the launcher, against the replacement server. */
public class AccountJobsTest extends JobTestBase {

    /**
     * Runs before every test, so server data changed by serverSet or putOnServer in one test does
     * not carry into the next.
     */
    @Before
    public void resetServer() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void launchRoutesLoggedOutToLoginAndLoggedInToSplashWithServices() {
        Stratscreen start = Robolectric.buildActivity(Stratscreen.class).setup().get();
        // Advances 2100 ms so the launcher has made its permission request before it is read.
        idleFor(2100);
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // Feeding back a denial must finish the launcher, and the loop checks that no intent it
        // started targets a screen.
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(start.isFinishing());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) assertNull("no screen after refusal", i.getComponent());

        // Second half: once logged in, a new launch must start CheckingUpdateService and then
        // UploadImgService, in that order, and then open SplashScreenHome.
        loginToHome();
        // Drops services started during login, so the next two getNextStartedService calls see
        // only this launch's services.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(Stratscreen.class).setup();
        assertEquals(CheckingUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UploadImgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        next(SplashScreenHome.class);
    }

    @Test
    public void splashDownloadsTownLogoOnceAndReusesIt() throws Exception {
        login("alice", "alice123");
        SplashScreenHome splash = next(SplashScreenHome.class);
        allow(splash);
        next(NeighbourhoodHomeActivity.class);
        File logo = sd("CitizenCopNeighbourhood/TowncityLogo/greenfield_logo.png");
        // The saved logo must match, byte for byte, what StubServer serves at that path.
        assertArrayEquals(StubServer.start().file("/TownCityLogo/greenfield_logo.png"), Files.readAllBytes(logo.toPath()));
        assertNotNull(((ImageView) splash.findViewById(R.id.logo)).getDrawable());
        // Fetch count after the first run; the second launch below must leave it unchanged,
        // showing that the saved file is reused.
        int fetched = count("/TownCityLogo/greenfield_logo.png");
        assertTrue(fetched > 0);

        Robolectric.buildActivity(Stratscreen.class).setup();
        next(SplashScreenHome.class);
        next(NeighbourhoodHomeActivity.class);
        assertEquals(fetched, count("/TownCityLogo/greenfield_logo.png"));
    }

    @Test
    public void storageAllowedAfterRationaleFetchesLogoAndOpensHomeOnce() {
        login("alice", "alice123");
        // Makes the app show its rationale first, here a snackbar whose action is clicked before
        // the permission is granted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashScreenHome splash = next(SplashScreenHome.class);
        idleFor(100);
        splash.findViewById(R.id.snackbar_action).performClick();
        allow(splash);
        next(NeighbourhoodHomeActivity.class);
        // Exactly two logo fetches in this flow; the later 2100 ms wait checks that no second
        // activity is started.
        assertEquals(2, count("/TownCityLogo/greenfield_logo.png"));
        idleFor(2100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashShowsBundledLogoWhenTownHasNone() throws Exception {
        // An empty logo name for town 1 on the server; the splash must then fall back to the
        // drawable from R.drawable.citizencop_finallogo.
        serverSet("towns", "TownCityId", "1", "TownCityLogo", "");
        login("alice", "alice123");
        SplashScreenHome splash = next(SplashScreenHome.class);
        allow(splash);
        next(NeighbourhoodHomeActivity.class);
        assertEquals(R.drawable.citizencop_finallogo,
                shadowOf(((ImageView) splash.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memberLoginStoresProfileTownAndRole() {
        login("alice", "alice123");
        next(SplashScreenHome.class);
        assertEquals("Alice", new MemberAccessFunction(app).getAllMemberData().getFirstName());
        assertEquals("Greenfield", new TownCityAccessFunction(app).getAllTownData().getTownCityAlias());
        SharedPreferences p = app.getSharedPreferences("logindata", 0);
        // Joining the values with | lets one assertion check role, user id, town id and alias
        // together.
        assertEquals("Member|11|1|Greenfield", p.getString("rolename", "") + "|" + p.getString("userid", "") + "|"
                + p.getString("towncityid", "") + "|" + p.getString("towncityalias", ""));
        // schemeOf, from JobTestBase, reports the scheme used for a service call; the login call
        // must use https.
        assertEquals("https", schemeOf("CheckUserLoginWithImeiNo"));
    }

    @Test
    public void staffLoginStoresStaffProfileShownInProfileDialog() {
        // Sets the device id the TelephonyManager shadow reports, before logging in with this
        // account.
        device("358240051111113");
        NeighbourhoodHomeActivity home = loginToHome("carol", "carol123");
        StaffDto staff = new StaffAccessFunction(app).getAllStaffData();
        assertEquals("Carol Ward Officer", staff.getFirstName() + " " + staff.getDesignationName());
        SharedPreferences p = app.getSharedPreferences("logindata", 0);
        assertEquals("Staff|21", p.getString("rolename", "") + "|" + p.getString("userid", ""));
        // Drawer row 0 opens the profile dialog; its text shows the name in upper case along with
        // the designation.
        tapDrawerRow(home, 0);
        String shown = profileDialogText();
        assertTrue(shown, shown.contains("CAROL DSOUZA") && shown.contains("Ward Officer"));
    }

    @Test
    public void loginChecksFieldsAndPassword() throws Exception {
        // Checks run in order: empty user name, then empty password, then a wrong password
        // answered by the server, then an unreadable server answer.
        LoginScreen login = login("", "");
        assertEquals("Username Required!", alertMessage());
        ((EditText) login.findViewById(R.id.edtUserName)).setText("alice");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Password required!", alertMessage());
        ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        allow(login);
        waitUntil(() -> "Invalid Username or Password!".equals(lastToast()));
        // Replacing the "users" data with a bare string makes the login answer unusable, which
        // must give the retry toast; resetServer at the end restores the data.
        putOnServer("users", new JsonPrimitive("unreadable"));
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> "Please try again later!".equals(lastToast()));
        resetServer();
    }

    @Test
    public void refusedDeviceClearsStoredProfile() {
        login("alice", "alice123");
        waitUntil(() -> new MemberAccessFunction(app).getAllMemberData().getFirstName() != null);
        // Drops activities started by the first login, so the next() inside loginScreen finds the
        // new login screen.
        shadowOf(app).clearNextStartedActivities();
        // A login refused for this device must also clear the profile and town stored by the
        // earlier login.
        logInAgain("bob", "bob12345");
        waitUntil(() -> app.getString(R.string.invalid_login_message).equals(lastToast()));
        assertNull(new MemberAccessFunction(app).getAllMemberData().getFirstName());
        assertNull(new TownCityAccessFunction(app).getAllTownData().getTownCityAlias());
    }

    @Test
    public void enquiryFromLoginScreenReachesServer() throws Exception {
        EnquiryActivity enquiry = enquiryScreen();
        fill(enquiry, "Dave", "Rao", "dave@mail.example", "9876500044");
        ((EditText) enquiry.findViewById(R.id.edtDescription)).setText("Street lights in Sector 4");
        enquiry.findViewById(R.id.btnRegister).performClick();
        allow(enquiry);
        next(LoginScreen.class);
        assertTrue(lastToast().startsWith("Your inquiry has been submitted successfully."));
        String state = serverState().toString();
        // The enquiry stored on the server must carry the typed first name and the device id
        // DEVICE from JobTestBase.
        assertTrue(state, state.contains("\"FirstName\":\"Dave\"") && state.contains("\"ImeiNo\":\"" + DEVICE + "\""));
        assertEquals("https", schemeOf("AddEnquiry"));
    }

    @Test
    public void enquiryChecksFields() {
        EnquiryActivity enquiry = enquiryScreen();
        // Each row is first name, last name, email, contact and the expected alert; fields are
        // checked in that order, and the last row fills every field but gives an email the app
        // rejects.
        String[][] cases = {{"", "", "", "", "First Name Required!"}, {"Dave", "", "", "", "Last Name Required!"},
                {"Dave", "Rao", "", "", "Email Required!"}, {"Dave", "Rao", "dave@mail.example", "", "Contact Number Required!"},
                {"Dave", "Rao", "dave@mail", "9876500044", "Invalid Email ID"}};
        for (String[] c : cases) {
            fill(enquiry, c[0], c[1], c[2], c[3]);
            enquiry.findViewById(R.id.btnRegister).performClick();
            assertEquals(c[4], alertMessage());
        }
    }

    @Test
    public void forgottenPasswordMailsKnownAddressOnly() throws Exception {
        LoginScreen login = loginScreen();
        login.findViewById(R.id.txtforgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("nobody@mail.example");
        forgot.findViewById(R.id.btnRegister).performClick();
        // An unknown address only gives a toast; a known one returns to the login screen, and the
        // server state records a mail sent to it.
        waitUntil(() -> "EmailId Not Exist!".equals(lastToast()));
        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("alice@mail.example");
        forgot.findViewById(R.id.btnRegister).performClick();
        next(LoginScreen.class);
        assertEquals("Your UserName and Password has been sent Your Email Address!", lastToast());
        assertTrue(serverState().toString().contains("\"To\":\"alice@mail.example\""));
    }

    @Test
    public void profileDialogShowsMemberWithDownloadedImage() {
        NeighbourhoodHomeActivity home = loginToHome();
        tapDrawerRow(home, 0);
        String shown = profileDialogText();
        assertTrue(shown, shown.contains("ALICE MEHRA") && shown.contains("9876500011")
                && shown.contains("alice@mail.example") && shown.contains("Member"));
        // The profile image must be saved to external storage after exactly one fetch.
        assertTrue(sd("CitizenCopNeighbourhood/alice.png").length() > 0);
        assertEquals(1, count("/ProfileImage/alice.png"));
    }

    @Test
    public void changedPasswordWorksAtNextLogin() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Drawer row 9 opens ChangePasswordActivity; the new password is then used on a fresh
        // LoginScreen to reach SplashScreenHome.
        tapDrawerRow(home, 9);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        passwords(change, "alice123", "newpass1", "newpass1");
        next(NeighbourhoodHomeActivity.class);
        assertEquals("Your Password has been changed successfully !", lastToast());

        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("alice");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("newpass1");
        login.findViewById(R.id.btnLogin).performClick();
        next(SplashScreenHome.class);
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() throws Exception {
        NeighbourhoodHomeActivity home = loginToHome();
        tapDrawerRow(home, 9);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        // Each row is old, new, confirm and the expected alert; a four-character new password
        // fails the length rule, and the last row shows the confirm check is case-sensitive.
        String[][] cases = {{"", "", "", "Old Password Required!"}, {"x", "", "", "New Password Required!"},
                {"x", "abcd", "", "Confirm Password Required!"}, {"x", "abcd", "abcd", "Password should be minimum five characters!"},
                {"x", "abcde", "abcdf", "These passwords don't match. Try again?"},
                {"x", "abcde", "ABCDE", "These passwords don't match. Try again?"}};
        for (String[] c : cases) {
            passwords(change, c[0], c[1], c[2]);
            assertEquals(c[3], alertMessage());
        }
        // Valid fields with a wrong old password reach the server, which rejects them with a
        // toast.
        passwords(change, "wrongold", "newpass1", "newpass1");
        waitUntil(() -> "Old Password is Incorrect !".equals(lastToast()));
        assertBannerTaskStopsWith(DashBoard.class, change);
    }

    @Test
    public void profileImageFromGalleryIsUploadedAndRecorded() throws Exception {
        // This account is tied to its own device id, set before login.
        device("358240051111112");
        NeighbourhoodHomeActivity home = loginToHome("bob", "bob12345");
        tapDrawerRow(home, 10);
        RequestChangeImageActivity screen = next(RequestChangeImageActivity.class);
        // Uploading before any image is chosen must be refused with a toast.
        screen.findViewById(R.id.btnUpload).performClick();
        assertEquals("Choose Image Before Upload", lastToast());

        screen.findViewById(R.id.btnSelectImage).performClick();
        // Choosing btnNo in the picker dialog must start an ACTION_GET_CONTENT gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = sd("DCIM/street.png");
        png.getParentFile().mkdirs();
        // Writes a real PNG served by StubServer to external storage, so the picked Uri points at
        // decodable data.
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(StubServer.start().file("/ad_market.png"));
        }
        // Hands the file Uri back as the pick result, the way the gallery would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        screen.findViewById(R.id.btnUpload).performClick();
        waitUntil(() -> "Image Uploaded Successfully!".equals(lastToast()));
        assertTrue(screen.isFinishing());
        String name = new MemberAccessFunction(app).getAllMemberData().getProfileImage();
        // The uploaded image gets a .jpg name, and that same name must be in the server's files
        // and in its profile data.
        assertTrue(name, name.endsWith(".jpg"));
        assertNotNull(StubServer.start().file("/ProfileImage/" + name));
        assertTrue(serverState().toString().contains("\"ProfileImage\":\"" + name + "\""));
    }

    @Test
    public void logoutClearsProfileAndNextLaunchShowsLogin() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Logout asks for confirmation; the positive button returns to LoginScreen with profile
        // and town cleared, and the next launch goes to login.
        home.findViewById(R.id.btnLogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LoginScreen.class);
        assertNull(new MemberAccessFunction(app).getAllMemberData().getFirstName());
        assertNull(new TownCityAccessFunction(app).getAllTownData().getTownCityAlias());
        Robolectric.buildActivity(Stratscreen.class).setup();
        idleFor(2100);
        next(LoginScreen.class);
    }

    @Test
    public void backgroundRefreshStoresChangedProfileTownAndLogo() throws Exception {
        loginToHome();
        // Changes the profile mobile, town alias and town logo on the server after login, so only
        // a later refresh can pick them up.
        serverSet("users", "UserId", "11", "Profile.Mobile", "9876500099");
        serverSet("towns", "TownCityId", "1", "TownCityAlias", "Greenfield East");
        serverSet("towns", "TownCityId", "1", "TownCityLogo", "greenfield_logo_new.png");
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(Stratscreen.class).setup();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(CheckingUpdateService.class.getName(), refresh.getComponent().getClassName());
        // Runs the refresh service by hand with the intent the launcher started; the logo is
        // written in the background, so the test waits until the file reaches the served length.
        Robolectric.buildService(CheckingUpdateService.class, refresh).create().startCommand(0, 1);
        File logo = sd("CitizenCopNeighbourhood/TowncityLogo/greenfield_logo_new.png");
        byte[] served = StubServer.start().file("/TownCityLogo/greenfield_logo_new.png");
        waitUntil(() -> logo.length() == served.length);
        assertEquals("9876500099", new MemberAccessFunction(app).getAllMemberData().getMobile());
        assertEquals("Greenfield East", new TownCityAccessFunction(app).getAllTownData().getTownCityAlias());
        // The changed alias must reach both the town store and the "logindata" preferences.
        assertEquals("Greenfield East", app.getSharedPreferences("logindata", 0).getString("towncityalias", ""));
    }

    // ---- helpers ----

    private void device(String id) {
        // After this, the TelephonyManager shadow returns this id as the device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    private static File sd(String path) {
        // Paths are relative to Robolectric's external storage directory.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private LoginScreen loginScreen() {
        Stratscreen start = Robolectric.buildActivity(Stratscreen.class).setup().get();
        idleFor(2100);
        // Grants permissions only if the launcher asked for them, so the same helper serves a
        // first run and later ones.
        if (shadowOf(start).getLastRequestedPermission() != null) allow(start);
        return next(LoginScreen.class);
    }

    /** A later login, when the app no longer asks for permissions. */
    private void logInAgain(String user, String password) {
        LoginScreen login = loginScreen();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private EnquiryActivity enquiryScreen() {
        loginScreen().findViewById(R.id.txtEnquiry).performClick();
        return next(EnquiryActivity.class);
    }

    private static void fill(Activity a, String first, String last, String email, String contact) {
        ((EditText) a.findViewById(R.id.edtFirstName)).setText(first);
        ((EditText) a.findViewById(R.id.edtLastName)).setText(last);
        ((EditText) a.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) a.findViewById(R.id.edtContactNo)).setText(contact);
    }

    private static void passwords(Activity a, String old, String fresh, String confirm) {
        ((EditText) a.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) a.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) a.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        a.findViewById(R.id.btnRegister).performClick();
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String profileDialogText() {
        // Waits until the latest dialog is the profile one, which is recognised by its txtname
        // view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtname) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Collects the text of every visible view in the dialog through visibleText from
        // JobTestBase.
        return visibleText(d.getWindow().getDecorView());
    }

    /** How many times the app fetched this path from the server. */
    private static int count(String path) {
        int n = 0;
        // Each recorded request is matched on its JSON text containing "path":"<path>" with the
        // closing quote, so only that exact path is counted.
        for (Object r : StubServer.start().requests()) if (r.toString().contains("\"path\":\"" + path + "\"")) n++;
        return n;
    }

    /** In the server's array, the element whose key has the id gets field (dotted path) set to value. */
    private static void serverSet(String array, String key, String id, String field, String value) {
        StubServer server = StubServer.start();
        // The edits run while holding the server object's lock, so they do not interleave with
        // other code that synchronizes on it.
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray(array)) {
                // Only elements whose key, read as a string, equals id are changed; several
                // matches are all changed, and none leaves the data as it was.
                if (!id.equals(e.getAsJsonObject().get(key).getAsString())) continue;
                String[] path = field.split("\\.");
                JsonObject o = e.getAsJsonObject();
                // Walks a dotted field down through nested objects: "Profile.Mobile" enters the
                // Profile object and then sets Mobile on it.
                for (int i = 0; i < path.length - 1; i++) o = o.getAsJsonObject(path[i]);
                o.addProperty(path[path.length - 1], value);
            }
        }
    }
}
