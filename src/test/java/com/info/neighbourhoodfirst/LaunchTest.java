package com.info.neighbourhoodfirst;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends JobTestBase {

    @Test
    public void loggedOutStartAsksForLocationThenShowsLogin() {
        Stratscreen start = Robolectric.buildActivity(Stratscreen.class).setup().get();
        idleFor(2100);
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        next(LoginScreen.class);
    }

    @Test
    public void memberLogsInAndReachesHome() {
        NeighbourhoodHomeActivity home = loginToHome();
        org.junit.Assert.assertTrue(visibleText(home.getWindow().getDecorView()).contains("Greenfield"));
    }
}
