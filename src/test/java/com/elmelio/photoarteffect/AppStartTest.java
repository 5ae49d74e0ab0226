/*
 * Starts the app under Robolectric and checks, in order, the application class, the database file
 * created at start, and three visible home buttons found by their labels. It then draws the screen
 * to a PNG.
 */
package com.elmelio.photoarteffect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.elmelio.photoarteffect.adapter.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as the README's start command runs it: Robolectric builds GlobalApplication
 * and the launcher activity from the manifest, and the home screen is written to
 * target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GlobalApplication);
        // Passes only if starting the application has already created the database file.
        assertTrue(app.getDatabasePath(DatabaseAdapter.DATABASE_NAME).exists());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the manifest's launch intent rather than named in the test, so
        // a change of launcher activity is tested too.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so its views are laid out
        // before the search.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        ArrayList<View> buttons = new ArrayList<>();
        for (String label : new String[]{"Lens Flare", "Magic Effect", "Sketch Art"}) {
            // findViewsWithText appends to the same list and matches any text containing the
            // label, ignoring case, so exactly 3 means one view per label.
            home.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(3, buttons.size());
        for (View button : buttons) {
            // isShown also requires every parent to be visible, not only the button itself.
            assertTrue(button instanceof Button && button.isShown());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size, so nothing is scaled.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The target folder must already exist in the working directory, otherwise
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home-screen.png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
