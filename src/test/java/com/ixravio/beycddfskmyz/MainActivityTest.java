/*
 * Checks the manifest's launcher entry and the menu together. The launch intent is resolved
 * through the package manager, its activity is started and checked to be MainActivity, and then
 * the four menu buttons are clicked in turn. Each click must start the belt screen at the same
 * index, and that screen must be declared in the manifest.
 */
package com.ixravio.beycddfskmyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherMenuOpensEachBeltScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the manifest declares no launcher activity, and the next line then
        // throws, which fails the test.
        Intent launch = packageManager.getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(menu instanceof MainActivity);

        int[] buttons = {R.id.b_main3, R.id.b_kikai, R.id.b_quiz, R.id.b_shinobi};
        Class<?>[] screens = {Main3Activity.class, KikaiBeltActivity.class, QuizBeltActivity.class,
            ShinobiBeltActivity.class};
        // buttons and screens are parallel arrays. getNextStartedActivity takes each started
        // intent off the queue, so every pass checks only its own click.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Throws when the manifest does not declare the screen.
            packageManager.getActivityInfo(started.getComponent(), 0);
        }
    }
}
