/*
 * Checks the start screen's choices, its permission request and which call screen it starts after
 * the chosen delay. Permissions are granted before Launcher.start() because the request is made
 * while the screen is set up; time moves on the main looper only when a test idles it, so delayed
 * starts fire only then.
 */
package com.t.trevorfakecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenShowsChoicesAndAsksForPermissions() throws Exception {
        Activity activity = Launcher.start();

        RadioGroup grup1 = activity.findViewById(R.id.grup1);
        assertEquals("Video", ((TextView) grup1.getChildAt(0)).getText());
        assertEquals("Audio", ((TextView) grup1.getChildAt(1)).getText());
        for (int id : new int[]{R.id.rb0, R.id.rb10, R.id.rb30, R.id.rb60, R.id.baslat, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // assertArrayEquals also checks order: camera first, then storage.
        assertArrayEquals(Launcher.BOTH, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void asksUnlessBothPermissionsAreGranted() throws Exception {
        // Camera alone is not enough: the screen still asks for both. Grants add up, so after
        // granting BOTH nothing is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(Launcher.BOTH, shadowOf(Launcher.start()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launcher.BOTH);
        assertNull(shadowOf(Launcher.start()).getLastRequestedPermission());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void audioCallOpensAfterTheChosenDelay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launcher.BOTH);
        Activity main = Launcher.start();
        ((RadioGroup) main.findViewById(R.id.grup1)).getChildAt(1).performClick();
        main.findViewById(R.id.rb10).performClick();
        main.findViewById(R.id.baslat).performClick();

        assertEquals("Wait 10 Second", ShadowToast.getTextOfLatestToast());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // With 10 seconds chosen, the start is due at 10000 ms: at 9999 nothing has started, and
        // one more millisecond starts the audio call.
        looper.idleFor(Duration.ofMillis(9999));
        assertNull(shadowOf(main).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(AudioCallActivity.class.getName(), started(main));
    }

    @Test
    public void delayChoicesAndTheNoTypeBranch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launcher.BOTH);
        MainActivity main = (MainActivity) Launcher.start();
        main.findViewById(R.id.rb30).performClick();
        // Each delay button sets afterTime in milliseconds and the matching toast text.
        assertEquals(30000, main.afterTime);
        assertEquals("Wait 30 Second", main.waitingTime);
        main.findViewById(R.id.rb60).performClick();
        assertEquals(60000, main.afterTime);
        assertEquals("Wait 60 Second", main.waitingTime);

        // No call type has been picked yet, yet the video call starts on the press itself, with no
        // looper idle and despite the 60 second choice.
        main.findViewById(R.id.baslat).performClick();
        assertEquals(VideoCallActivity.class.getName(), started(main));

        main.findViewById(R.id.rb0).performClick();
        ((RadioGroup) main.findViewById(R.id.grup1)).getChildAt(0).performClick();
        // With zero delay and Video picked, the start is posted rather than run at once, so
        // nothing has started until the looper idles.
        main.findViewById(R.id.baslat).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoCallActivity.class.getName(), started(main));
        // No toast appeared in this test, neither for the press with no type nor for the zero
        // delay.
        assertNull(ShadowToast.getLatestToast());
    }
}
