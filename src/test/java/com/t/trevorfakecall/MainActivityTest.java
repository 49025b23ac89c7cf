package com.t.trevorfakecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startScreenShowsChoicesAndAsksForPermissions() throws Exception {
        Activity activity = Launcher.start();

        RadioGroup grup1 = activity.findViewById(R.id.grup1);
        assertEquals("Video", ((TextView) grup1.getChildAt(0)).getText());
        assertEquals("Audio", ((TextView) grup1.getChildAt(1)).getText());
        for (int id : new int[]{R.id.rb0, R.id.rb10, R.id.rb30, R.id.rb60, R.id.baslat, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertArrayEquals(BOTH, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void asksUnlessBothPermissionsAreGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(BOTH, shadowOf(Launcher.start()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        assertNull(shadowOf(Launcher.start()).getLastRequestedPermission());
    }
}
