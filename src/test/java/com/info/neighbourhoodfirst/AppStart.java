package com.info.neighbourhoodfirst;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app at its launcher under Robolectric as a new user, with the
 * replacement servers answering, allows what it asks for, and logs in when -Dstart.user and -Dstart.password
 * are given. Prints the visible text of the screen it lands on and writes target/screen.png.
 * Not a test of its own (its name keeps it out of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends JobTestBase {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user");
        Activity screen;
        if (user != null) {
            screen = loginToHome(user, System.getProperty("start.password", ""));
        } else {
            Stratscreen start = Robolectric.buildActivity(Stratscreen.class).setup().get();
            idleFor(2100);
            allow(start);
            screen = next(LoginScreen.class);
        }
        idleFor(2000);
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + visibleText(root)
                + "\n== picture: target/screen.png ==");
    }
}
