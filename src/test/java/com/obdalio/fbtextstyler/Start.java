/*
 * Finds the launcher activity through the package manager's launch intent instead of a fixed class
 * name, then draws its decor view; native graphics mode makes draw() put real pixels into the
 * bitmap.
 */
package com.obdalio.fbtextstyler;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, outside the default test run: launches the manifest's launcher activity
 * under Robolectric and writes a PNG of its screen to target/main_screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed to buildActivity as well, so getIntent() in the activity
        // returns it.
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size: w360dp-h640dp at xhdpi, density 2,
        // gives 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main_screen drawn to target/main_screen.png");
    }
}
