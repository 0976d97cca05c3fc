/*
 * Runs the whole app as one test. It starts the local backend, grants the runtime permissions and
 * builds the activity the manifest marks as launcher. It then keeps following whatever activity
 * the current screen starts, until a screen starts none. Finally it prints that screen's visible
 * texts and renders its window into a PNG under target/, named after the screen's class.
 */
package com.cysaria.health.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Pstart): Robolectric is the host. Starts the backend stand-in,
 * opens the launcher activity that the manifest declares with the real App, follows it to the
 * screen it lands on, prints that screen's visible texts and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + TestBackend.start());
        TestBackend.grantPermissions();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent's component names the activity class, which is loaded by name and
        // built with that same intent. setup() carries it through create, start and resume, as a
        // device would.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Activity next;
        // Each follow call waits at least 20 s of looper time, so the final step, which finds
        // nothing, always costs those 20 s before the loop ends.
        while ((next = TestBackend.follow(screen, 10)) != null) {
            screen = next;
        }
        // The condition never holds, so this only runs the main looper and its clock for 3 s. That
        // lets the loads the last screen began finish before its texts are read.
        TestBackend.runUntil(() -> false, 3);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : TestBackend.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the root into it captures
        // the whole window as the class's native graphics mode renders it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
