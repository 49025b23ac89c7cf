package com.t.trevorfakecall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does, with Robolectric as the phone, and saves what it
 * shows as a PNG under target/. Not a test: `mvn test` leaves it out; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** The two permissions that the start screen and the camera screens ask for together. */
    static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Does the phone's part: its media player plays any source, and the manifest's launch activity starts. */
    static Activity start() throws ClassNotFoundException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Builds the activity that an intent names, as the phone starts it. */
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Picks call type {@code type} (0 Video, 1 Audio) on the start screen, presses start, builds what opens. */
    static ActivityController<? extends Activity> call(Activity main, int type) throws ClassNotFoundException {
        ((RadioGroup) main.findViewById(R.id.grup1)).getChildAt(type).performClick();
        main.findViewById(R.id.baslat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target", activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " shown, saved as " + file);
    }
}
