/*
 * Robolectric jobs for the close-group feature: creating, joining, renaming and deleting groups,
 * member lists and maps, SMS invites, location-sharing settings, leaving groups and the GPS
 * service. Each job drives real screens by clicks and dialog buttons. It waits on each screen's pg
 * progress dialog to know a server reply was handled, then checks what the screen shows against
 * the stub server's "groups" store. Tests seed or break that store with serverState and
 * putOnServer before acting. They switch users by changing the telephony device id and logging in
 * again.
 */
package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import stubs.server.StubServer;

public class CloseGroupJobsTest extends JobTestBase {
    /**
     * Bob's device id. The group added in memberScreenMessages carries it as ImeiNo and then
     * appears as Bob's second group, so groups appear to be tied to this id.
     */
    static final String BOB = "358240051111112";

    /** The phone's contacts, as the contacts provider serves them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any uri and selection with the same two rows. A null projection throws
         * NullPointerException when the cursor is built.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : new String[][] {{"Dave", "+15550101"}, {"Erin", "+15550102"}}) {
                Object[] row = new Object[projection.length];
                // Every requested column except Phone.NUMBER gets the person's name, so a
                // display-name or id column both read "Dave" or "Erin".
                for (int i = 0; i < row.length; i++)
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? p[1] : p[0];
                c.addRow(row);
            }
            return c;
        }
        /**
         * The write and type calls do nothing: null means no type or row, and 0 means no rows
         * changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void resetServer() throws Exception {
        // Runs before each test. Several tests rewrite the "groups" store, and later tests assert
        // on the seeded group GK1001 ("Evening Walkers", member Carol), so the server is reset
        // first.
        StubServer.start().reset();
    }

    // ---- helpers ----

    void device(String id) {
        // Sets the id the telephony service reports. bobsGroups and relogin call it just before
        // logging in, so the app reads the new id for that login.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Home tile 7 "My Close Group", once its list has loaded. */
    CreateGroup_Multiple_Activity myGroups(NeighbourhoodHomeActivity home) {
        tapTile(home, 7);
        return loaded(next(CreateGroup_Multiple_Activity.class));
    }

    CreateGroup_Multiple_Activity loaded(CreateGroup_Multiple_Activity groups) {
        // pg is the screen's progress dialog; once it is hidden, the group list request has been
        // answered and the list filled.
        waitUntil(() -> !groups.pg.isShowing());
        return groups;
    }

    /** Bob logs in on his phone and opens his groups. */
    CreateGroup_Multiple_Activity bobsGroups() {
        device(BOB);
        return myGroups(loginToHome("bob", "bob12345"));
    }

    /** Types a group name in the open Create / Edit Group Name dialog and taps Submit. */
    static void submit(String name) {
        // The latest dialog is the one the preceding click opened. If an empty name only raises a
        // toast, the same dialog stays open, so a second submit reuses it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtGroupname)).setText(name);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    static GoogleMap map(android.support.v4.app.FragmentActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Logs out through the drawer, and logs in as another user on another phone. */
    NeighbourhoodHomeActivity relogin(NeighbourhoodHomeActivity home, String deviceId, String user, String pw) {
        // Drains the queue of started activity intents, so the intents the logout and login start
        // are not mixed up with ones left from earlier screens.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        home.findViewById(R.id.btnLogout).performClick();
        // Confirms the logout alert; the device id must change after logout and before the login
        // button is pressed.
        ok();
        device(deviceId);
        LoginScreen login = next(LoginScreen.class);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(pw);
        login.findViewById(R.id.btnLogin).performClick();
        // The permission prompt shows only when the screen asked for something, so it is granted
        // only if a request is pending.
        if (shadowOf(login).getLastRequestedPermission() != null) allow(login);
        SplashScreenHome splash = next(SplashScreenHome.class);
        if (shadowOf(splash).getLastRequestedPermission() != null) allow(splash);
        return next(NeighbourhoodHomeActivity.class);
    }

    /** Join Group: types the key and nick name and taps Join; returns once the reply is handled. */
    void join(CreateGroup_Multiple_Activity groups, String key, String nick) {
        groups.findViewById(R.id.btnJoinGroup).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtkey)).setText(key);
        ((EditText) d.findViewById(R.id.edtNickname)).setText(nick);
        d.findViewById(R.id.btnJoin).performClick();
        // With an empty key or nick the screen only shows a toast and sends nothing, so there is
        // no reply to wait for.
        if (!key.isEmpty() && !nick.isEmpty()) waitUntil(() -> !groups.pg.isShowing());
    }

    /** Taps a toolbar action. */
    void menu(android.app.Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Builds a fresh row view for the position and joins its visible text with newlines, for
     * example "Evening Walkers\nAccepted: \n1\nMembers: \n1".
     */
    static String row(ListView list, int position) {
        return visibleText(list.getAdapter().getView(position, null, list));
    }

    static void longPress(ListView list, int position) {
        // Calls the long-click listener directly, passing the position as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The one item of the open list dialog (Delete Group / Remove Member) is tapped, then OK. */
    void pickAndConfirm() {
        // The list dialog holds a single item, so row 0 is the group or member to act on; OK then
        // confirms the action.
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist), 0);
        ok();
    }

    GroupMemberListActivityNew openGroup(CreateGroup_Multiple_Activity groups, int position) {
        tap(groups.lstGroups, position);
        GroupMemberListActivityNew members = next(GroupMemberListActivityNew.class);
        // Waits for the member list request of the opened group to finish before the caller reads
        // the list.
        waitUntil(() -> !members.pg.isShowing());
        return members;
    }

    /** OK (or Yes) on the latest alert. */
    void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the handlers triggered by the click run before the caller looks at the next screen
        // or message.
        idleFor(100);
    }

    String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Looks the group up by GenerateKey in the server store; null means no group has that key,
     * which is how deletion is checked.
     */
    JsonObject group(String key) {
        for (JsonElement g : serverState().getAsJsonArray("groups"))
            if (g.getAsJsonObject().get("GenerateKey").getAsString().equals(key)) return g.getAsJsonObject();
        return null;
    }

    /** Every group call after this fails on the server (its store is unreadable). */
    void breakServer() {
        // Replaces the groups array with a plain string. Later group calls then fail, and tests
        // expect the generic error alert, an empty map or a failure notification.
        putOnServer("groups", new JsonPrimitive("unreadable"));
    }

    CloseGroupSettingActivity settings(CreateGroup_Multiple_Activity groups) {
        menu(groups, R.id.action_setting);
        return next(CloseGroupSettingActivity.class);
    }

    // ---- jobs ----

    @Test
    public void adminSeesCreatesAndDeletesGroups() {
        // Bob starts with one group, and creating one raises the count to 2. The new key is GK1002
        // and the insert call went over https. Deleting it brings the count back to 1 and removes
        // the group from the server.
        CreateGroup_Multiple_Activity groups = bobsGroups();
        assertEquals("1", groups.txtNoOfGroups.getText().toString());
        assertEquals("Evening Walkers\nAccepted: \n1\nMembers: \n1", row(groups.lstGroups, 0));

        groups.findViewById(R.id.btnGenerateKey).performClick();
        submit("Morning Joggers");
        // Submitting a new group starts a fresh list screen, so the reference is replaced with the
        // one just started.
        groups = loaded(next(CreateGroup_Multiple_Activity.class));
        assertEquals("2", groups.txtNoOfGroups.getText().toString());
        assertTrue(row(groups.lstGroups, 1).startsWith("Morning Joggers\nAccepted: \n0"));
        assertEquals("GK1002", group("GK1002").get("GenerateKey").getAsString());
        assertEquals("https", schemeOf("InsertAdminMultipleCloseGroup"));

        longPress(groups.lstGroups, 1);
        pickAndConfirm();
        // The lambda needs an effectively final variable, and groups was reassigned above, so a
        // copy is taken.
        CreateGroup_Multiple_Activity g = groups;
        waitUntil(() -> !g.pg.isShowing());
        assertEquals("Successfully deleted!", lastToast());
        assertEquals("1", groups.txtNoOfGroups.getText().toString());
        assertEquals(null, group("GK1002"));
    }

    @Test
    public void groupNameMessagesAndEmptyState() {
        // The default user has no groups, so the empty-state image layout is shown.
        CreateGroup_Multiple_Activity groups = myGroups(loginToHome());
        assertEquals(View.VISIBLE, groups.imageLayout.getVisibility());
        groups.findViewById(R.id.btnGenerateKey).performClick();
        submit("");
        assertEquals("Please Enter Group Name!", lastToast());
        submit("Book Club");
        // A second submit of an existing name gets "Group Already Exists!" from the reply, not
        // from a local check, so it waits for pg first.
        CreateGroup_Multiple_Activity again = loaded(next(CreateGroup_Multiple_Activity.class));
        again.findViewById(R.id.btnGenerateKey).performClick();
        submit("Book Club");
        waitUntil(() -> !again.pg.isShowing());
        assertEquals("Group Already Exists!", lastToast());
    }

    @Test
    public void memberJoinsWithKeyAndAdminSeesThem() {
        NeighbourhoodHomeActivity home = loginToHome();
        // Ally joins GK1001; a successful join starts a new list screen, which is loaded before
        // logging out.
        join(myGroups(home), "GK1001", "Ally");
        assertEquals("Your Status Submitted Successfully!", lastToast());
        loaded(next(CreateGroup_Multiple_Activity.class));

        home = relogin(home, BOB, "bob", "bob12345");
        CreateGroup_Multiple_Activity groups = myGroups(home);
        // After the join the seeded group counts 2 accepted and 2 members, with Ally after Carol.
        assertTrue(row(groups.lstGroups, 0).endsWith("Accepted: \n2\nMembers: \n2"));
        GroupMemberListActivityNew members = openGroup(groups, 0);
        assertEquals("2", members.txtNofMembers.getText().toString());
        assertTrue(row(members.listviewpropery, 1).startsWith("Ally"));
    }

    @Test
    public void joinMessages() {
        CreateGroup_Multiple_Activity groups = bobsGroups();
        // The empty key gives a toast, GK1001 gives "already member", and the unknown key GK9999
        // gives an alert.
        join(groups, "", "Bob");
        assertEquals("Please Enter a key or Nick Name!", lastToast());
        join(groups, "GK1001", "Bob");
        assertEquals("You are Already Member of this group", lastToast());
        join(groups, "GK9999", "Bob");
        AlertDialog wrongKey = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, Something went Wrong. Please Try Again.", alertMessage());

        breakServer();
        join(groups, "GK1001", "Bob");
        // Both failures show the same text, so the alert is checked to be a new dialog, proving
        // the broken-server call raised its own alert.
        assertNotSame(wrongKey, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sorry, Something went Wrong. Please Try Again.", alertMessage());
    }

    @Test
    public void memberListShowsAddressesAndMap() {
        // Adds member Dan with coordinates -33.4489, -70.6693 and a raw creation date before Bob
        // opens the group.
        JsonArray store = serverState().getAsJsonArray("groups");
        store.get(0).getAsJsonObject().getAsJsonArray("Members").add(JsonParser.parseString("{\"ImeiNo\":\"358240051111114\","
                + "\"NickName\":\"Dan\",\"Lat\":\"-33.4489\",\"Lng\":\"-70.6693\",\"CreatedDate\":\"2025-03-04 07:30:00\","
                + "\"OnOffSetting\":\"on\",\"LocationType\":\"GPS\"}"));
        putOnServer("groups", store);
        GroupMemberListActivityNew members = openGroup(bobsGroups(), 0);
        // The group's date shows as "03/01/2025 18:00:00". Carol's date shows formatted, but Dan's
        // row keeps the raw "2025-03-04 07:30:00".
        assertEquals("Created Date: 03/01/2025 18:00:00", members.txtCreatedDate.getText().toString());
        // Carol's address is filled in after the list first appears, so the test waits until the
        // row contains it.
        waitUntil(() -> row(members.listviewpropery, 0).contains("3 Market Street, Greenfield"));
        assertEquals("Carol\n3 Market Street, Greenfield\nGPS\non\n03/02/2025 09:00:00", row(members.listviewpropery, 0));
        assertTrue(row(members.listviewpropery, 1).endsWith("\n2025-03-04 07:30:00"));

        // Map view hides the list and shows one marker per member. Carol's marker is first at
        // latitude 22.7205, and each info window shows the name and date.
        menu(members, R.id.action_mapview);
        assertEquals(View.VISIBLE, members.llmap.getVisibility());
        assertEquals(View.GONE, members.listviewpropery.getVisibility());
        GoogleMap map = map(members);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(22.7205, markers.get(0).getPosition().latitude, 1e-9);
        assertTrue(visibleText(map.showInfoWindow(markers.get(0))).startsWith("Carol"));
        assertEquals("Dan\n2025-03-04 07:30:00", visibleText(map.showInfoWindow(markers.get(1))));

        menu(members, R.id.action_listview);
        assertEquals(View.GONE, members.llmap.getVisibility());
        assertEquals(View.VISIBLE, members.listviewpropery.getVisibility());
        // Tapping Dan in list view opens a single-member map with only his marker.
        tap(members.listviewpropery, 1);
        GoogleMap one = map(next(MembersLocationOnMapActivity.class));
        assertEquals(1, one.getMarkers().size());
        assertEquals("Dan\n2025-03-04 07:30:00", visibleText(one.showInfoWindow(one.getMarkers().get(0))));
    }

    @Test
    public void adminRenamesGroupAndRemovesMember() {
        CreateGroup_Multiple_Activity groups = bobsGroups();
        GroupMemberListActivityNew members = openGroup(groups, 0);
        // Renaming updates both the header and the server. Removing the only other member brings
        // the count to 0, and the open groups screen is expected to show the new name with 0
        // accepted.
        members.findViewById(R.id.img_EditGruopName).performClick();
        submit("Night Walkers");
        waitUntil(() -> !members.pg.isShowing());
        assertEquals("Night Walkers", members.txtGroupName.getText().toString());
        assertEquals("Night Walkers", group("GK1001").get("GroupName").getAsString());

        longPress(members.listviewpropery, 0);
        pickAndConfirm();
        waitUntil(() -> !members.pg.isShowing());
        assertEquals("Successfully removed!", lastToast());
        assertEquals("0", members.txtNofMembers.getText().toString());
        assertEquals(0, group("GK1001").getAsJsonArray("Members").size());
        assertTrue(row(groups.lstGroups, 0).startsWith("Night Walkers\nAccepted: \n0"));
    }

    @Test
    public void memberScreenMessages() {
        JsonArray store = serverState().getAsJsonArray("groups");
        // Adds a memberless group "Book Club" owned by Bob's device; it becomes the second row of
        // his list.
        store.add(JsonParser.parseString("{\"RowId\":2,\"GroupName\":\"Book Club\",\"GenerateKey\":\"GK1002\",\"ImeiNo\":\""
                + BOB + "\",\"CreatedDate\":\"2025-03-05 10:00:00\",\"Members\":[]}"));
        putOnServer("groups", store);
        CreateGroup_Multiple_Activity groups = bobsGroups();
        GroupMemberListActivityNew empty = openGroup(groups, 1);
        assertEquals("No member is Available!", lastToast());
        // With no members, a toast appears and the date is shown unformatted as "2025-03-05
        // 10:00:00".
        assertEquals("Created Date: 2025-03-05 10:00:00", empty.txtCreatedDate.getText().toString());
        empty.finish();

        GroupMemberListActivityNew members = openGroup(groups, 0);
        members.findViewById(R.id.img_EditGruopName).performClick();
        submit("");
        assertEquals("Please Enter Group Name!", lastToast());
        // Renaming to the name of Bob's other group is refused with the alert "Please Try Again
        // !".
        submit("Book Club");
        waitUntil(() -> !members.pg.isShowing());
        assertEquals("Please Try Again !", alertMessage());

        // Empties the members on the server while the screen still lists Carol, so the removal
        // request fails with "Please Try Later".
        store.get(0).getAsJsonObject().add("Members", new JsonArray());
        putOnServer("groups", store);
        longPress(members.listviewpropery, 0);
        pickAndConfirm();
        waitUntil(() -> !members.pg.isShowing());
        assertEquals("Please Try Later", lastToast());

        breakServer();
        // After breakServer, the member request fails and the map view has no markers.
        GroupMemberListActivityNew failed = openGroup(groups, 1);
        menu(failed, R.id.action_mapview);
        assertEquals(0, map(failed).getMarkers().size());
    }

    @Test
    public void oneMemberOnTheMap() {
        GroupMemberListActivityNew members = openGroup(bobsGroups(), 0);
        tap(members.listviewpropery, 0);
        MembersLocationOnMapActivity one = next(MembersLocationOnMapActivity.class);
        GoogleMap map = map(one);
        assertEquals(1, map.getMarkers().size());
        Marker carol = map.getMarkers().get(0);
        assertEquals(75.8581, carol.getPosition().longitude, 1e-9);
        // The single-member map centres the camera on Carol's marker, at longitude 75.8581.
        assertEquals(carol.getPosition(), map.getCameraPosition().target);
        assertEquals("Carol\n03/02/2025 09:00:00", visibleText(map.showInfoWindow(carol)));
    }

    @Test
    public void leftMemberScreensStopTheirBannerTimers() {
        tap(bobsGroups().lstGroups, 0);
        // Activities are built from the started intents through controllers so the test can pause,
        // stop and destroy them itself.
        ActivityController<GroupMemberListActivityNew> list = Robolectric.buildActivity(GroupMemberListActivityNew.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> !list.get().pg.isShowing());
        tap(list.get().listviewpropery, 0);
        Robolectric.buildActivity(MembersLocationOnMapActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        // Timer.purge returns the number of cancelled tasks it removed, so 1 shows that destroying
        // the map screen cancelled exactly one task on the shared timer.
        assertEquals(1, MembersLocationOnMapActivity.timer.purge());
        list.pause().stop().destroy();
        assertEquals(1, GroupMemberListActivityNew.timer.purge());
    }

    @Test
    public void adminInvitesContactsBySms() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        GroupMemberListActivityNew members = openGroup(bobsGroups(), 0);
        // Inviting first asks for a permission, granted here, before the contact list opens.
        members.findViewById(R.id.btnInviteMembers).performClick();
        allow(members);
        ContactActivity contacts = next(ContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.lstContacts);
        assertEquals("Dave\n+15550101", row(list, 0));
        assertEquals("Erin\n+15550102", row(list, 1));
        // Pressing Invite with nothing selected only shows "Please Select Contact!".
        contacts.findViewById(R.id.btnInvite).performClick();
        assertEquals("Please Select Contact!", lastToast());

        tap(list, 1);
        contacts.findViewById(R.id.btnInvite).performClick();
        // Sending asks for another permission. The SMS goes to Erin's number and carries the group
        // key. Afterwards ChangeCityStateFunction's stored contacts are empty and the screen
        // finishes with RESULT_OK.
        allow(contacts);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550102", sms.getDestinationAddress());
        assertTrue(sms.getText().contains("enter the key GK1001"));
        assertTrue(new ChangeCityStateFunction(contacts).getAllContact().isEmpty());
        assertTrue(contacts.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(contacts).getResultCode());
    }

    @Test
    public void memberTurnsLocationSharingOffAndAdminSeesIt() {
        NeighbourhoodHomeActivity home = loginToHome();
        join(myGroups(home), "GK1001", "Ally");
        CloseGroupSettingActivity settings = settings(loaded(next(CreateGroup_Multiple_Activity.class)));
        // A member sees the on button; pressing it flips sharing off and swaps to the off button.
        assertEquals(View.VISIBLE, settings.on_btn.getVisibility());
        settings.on_btn.performClick();
        // Waits for on_btn to be enabled again, which the test uses as the sign the request is
        // done.
        waitUntil(() -> settings.on_btn.isEnabled());
        assertEquals(View.VISIBLE, settings.off_btn.getVisibility());
        // Ally is members[1] of GK1001, after Carol, and the server now records "off".
        assertEquals("off", group("GK1001").getAsJsonArray("Members").get(1).getAsJsonObject().get("OnOffSetting").getAsString());

        GroupMemberListActivityNew members = openGroup(myGroups(relogin(home, BOB, "bob", "bob12345")), 0);
        assertTrue(row(members.listviewpropery, 1).startsWith("Ally\n"));
        assertTrue(row(members.listviewpropery, 1).contains("\noff\n"));
    }

    @Test
    public void locationSharingRefusals() {
        CreateGroup_Multiple_Activity groups = myGroups(loginToHome());
        CloseGroupSettingActivity notMember = settings(groups);
        // A user in no group is refused with an alert, and confirming it closes the settings
        // screen.
        notMember.on_btn.performClick();
        waitUntil(() -> notMember.on_btn.isEnabled());
        assertEquals("This setting can only be used by group members.", alertMessage());
        ok();
        assertTrue(notMember.isFinishing());

        breakServer();
        CloseGroupSettingActivity settings = settings(groups);
        // With the server broken, the off button stays and on stays hidden. One notification is
        // posted instead, and opening it shows the failure message.
        settings.off_btn.performClick();
        waitUntil(() -> settings.on_btn.isEnabled());
        assertEquals(View.VISIBLE, settings.off_btn.getVisibility());
        assertEquals(View.GONE, settings.on_btn.getVisibility());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // PendingIntent.send throws a checked exception, so it is rethrown as a test failure.
        try { posted.get(0).contentIntent.send(); } catch (Exception e) { throw new AssertionError(e); }
        Gcm_demo_clientActivity note = next(Gcm_demo_clientActivity.class);
        assertTrue(visibleText(note.getWindow().getDecorView()).contains("Your Settings Not Updated Properly Please Reset."));
    }

    @Test
    public void memberLeavesGroupAndAdminNoLongerSeesThem() {
        NeighbourhoodHomeActivity home = loginToHome();
        join(myGroups(home), "GK1001", "Ally");
        CloseGroupSettingActivity settings = settings(loaded(next(CreateGroup_Multiple_Activity.class)));
        // The leave button lists Ally's groups; confirming "Evening Walkers" closes the leave
        // screen with a success toast.
        settings.rejectgrouprequest.performClick();
        LeaveGroupListInSettingActivity leave = next(LeaveGroupListInSettingActivity.class);
        ListView list = (ListView) leave.findViewById(R.id.lstLeaveGroups);
        assertEquals("Evening Walkers", row(list, 0));
        tap(list, 0);
        ok();
        waitUntil(leave::isFinishing);
        assertEquals("Your Successfully Removed from Group !", lastToast());
        settings.rejectgrouprequest.performClick();
        // Asking again after leaving gets "Group is not Available !" since Ally is in no group,
        // and the toast arrives only after the reply.
        waitUntil(() -> "Group is not Available !".equals(lastToast()));

        GroupMemberListActivityNew members = openGroup(myGroups(relogin(home, BOB, "bob", "bob12345")), 0);
        assertEquals("1", members.txtNofMembers.getText().toString());
        assertTrue(row(members.listviewpropery, 0).startsWith("Carol"));
    }

    @Test
    public void leaveMessages() {
        JsonArray groups = serverState().getAsJsonArray("groups");
        // Adds a second group owned by another device, then puts the test DEVICE as member Ally
        // into every group, so the leave list has 2 rows.
        groups.add(JsonParser.parseString("{\"RowId\":2,\"GroupName\":\"Book Club\",\"GenerateKey\":\"GK1002\","
                + "\"ImeiNo\":\"358240051111113\",\"CreatedDate\":\"2025-03-05 10:00:00.000\",\"Members\":[]}"));
        for (JsonElement g : groups)
            g.getAsJsonObject().getAsJsonArray("Members").add(JsonParser.parseString("{\"ImeiNo\":\"" + DEVICE + "\","
                    + "\"NickName\":\"Ally\",\"CreatedDate\":\"2025-03-06 10:00:00.000\"}"));
        putOnServer("groups", groups);
        CloseGroupSettingActivity settings = settings(myGroups(loginToHome()));
        settings.rejectgrouprequest.performClick();
        LeaveGroupListInSettingActivity leave = next(LeaveGroupListInSettingActivity.class);
        ListView list = (ListView) leave.findViewById(R.id.lstLeaveGroups);
        assertEquals(2, list.getAdapter().getCount());

        // Drops GK1002 from the server while the screen still lists it, so leaving it gets
        // "Invalid Key !".
        groups.remove(1);
        putOnServer("groups", groups);
        tap(list, 1);
        ok();
        waitUntil(() -> !leave.pg.isShowing());
        assertEquals("Invalid Key !", lastToast());

        // Empties GK1001's members, so leaving it gets "You Already Left Group !". The row is
        // removed from the list, but the screen stays open.
        groups.get(0).getAsJsonObject().add("Members", new JsonArray());
        putOnServer("groups", groups);
        tap(list, 0);
        ok();
        waitUntil(() -> !leave.pg.isShowing());
        assertEquals("You Already Left Group !", lastToast());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(leave.isFinishing());
    }

    @Test
    public void gpsServiceKeepsEveryFixAndStopsListeningWhenDestroyed() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Two start commands register only one location listener.
        ServiceController<SendGpsDataService> gps = Robolectric.buildService(SendGpsDataService.class).create().startCommand(0, 1).startCommand(0, 2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.4489);
        fix.setLongitude(-70.6693);
        // A simulated fix is kept as the strings "-33.4489" and "-70.6693" in the service fields.
        shadowOf(lm).simulateLocation(fix);
        idleFor(100);
        assertEquals("-33.4489", gps.get().lat);
        assertEquals("-70.6693", gps.get().lon);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        // Destroying the service unregisters its location listener.
        gps.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
