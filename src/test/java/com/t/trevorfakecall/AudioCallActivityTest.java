/*
 * Drives the voice call screen under Robolectric, reaching it from the start screen through
 * Launcher. ring() must run first in each test: it sets call and fills players with each
 * MediaPlayer made after the start screen is up, so index 0 is the ringtone and index 1 the clip.
 * Tests press the kabulEtPhone, reddetPhone and kapat views or move the lifecycle, then check
 * player states and which views are enabled and visible.
 */
package com.t.trevorfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.app.Activity;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioCallActivityTest {
    /**
     * Filled by the static create listener in the order players are made; state() indexes into it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<? extends Activity> call;

    /** Starts the voice call from the start screen; players then holds the ringtone and the clip. */
    private Activity ring() throws Exception {
        // Granted before the start screen is set up, so the permission state holds from its first
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launcher.BOTH);
        Activity main = Launcher.start();
        // Cleared after Launcher.start(), so players made by the start screen through a listener
        // left from an earlier ring() in the same test don't shift the indexes.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Type 1 picks the audio call.
        call = Launcher.call(main, 1);
        return call.get();
    }

    private ShadowMediaPlayer.State state(int player) {
        return shadowOf(players.get(player)).getState();
    }

    @Test
    public void ringsThenAcceptPlaysTheClip() throws Exception {
        Activity audio = ring();
        View kabul = audio.findViewById(R.id.kabulEtPhone);
        View red = audio.findViewById(R.id.reddetPhone);
        View kapat = audio.findViewById(R.id.kapat);
        View layout = audio.findViewById(R.id.layout);
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI, shadowOf(players.get(0)).getSourceUri());
        assertTrue(players.get(0).isLooping());
        assertEquals(STARTED, state(0));
        // Before accepting, kapat can't be pressed, and kapat and layout are fully transparent.
        assertFalse(kapat.isEnabled());
        assertEquals(0f, kapat.getAlpha(), 0f);
        assertEquals(0f, layout.getAlpha(), 0f);

        kabul.performClick();
        assertEquals(STOPPED, state(0));
        assertEquals(R.raw.vid1, shadowOf(players.get(1)).getSourceResId());
        assertEquals(STARTED, state(1));
        assertEquals("00:23", ((TextView) audio.findViewById(R.id.enAlt)).getText().toString());
        assertTrue(kapat.isEnabled());
        assertEquals(1f, kapat.getAlpha(), 0f);
        assertEquals(1f, layout.getAlpha(), 0f);
        // Alphas can't be negative, so a zero sum means both answer views are fully transparent.
        assertFalse(kabul.isEnabled() || red.isEnabled());
        assertEquals(0f, kabul.getAlpha() + red.getAlpha(), 0f);
    }

    @Test
    public void declineHangUpAndLeavingStopTheSound() throws Exception {
        Activity audio = ring();
        audio.findViewById(R.id.reddetPhone).performClick();
        assertEquals(STOPPED, state(0));
        assertTrue(audio.isFinishing());

        audio = ring();
        audio.findViewById(R.id.kabulEtPhone).performClick();
        audio.findViewById(R.id.kapat).performClick();
        assertEquals(STOPPED, state(1));
        assertTrue(audio.isFinishing());

        ring().findViewById(R.id.kabulEtPhone).performClick();
        // Pausing during an accepted call must leave both the ringtone and the clip stopped.
        call.pause();
        assertEquals(STOPPED, state(0));
        assertEquals(STOPPED, state(1));
    }

    @Test
    public void acceptAfterLeavingTheRingingScreenPlaysTheClip() throws Exception {
        Activity audio = ring();
        // The clip's player fails as a phone's does when started in a state that can't play.
        shadowOf(players.get(1)).setInvalidStateBehavior(EMULATE);
        // The pause and resume come before accept, so player 1 reaching STARTED shows that
        // accepting still works after the screen was left and shown again.
        call.pause().resume();
        audio.findViewById(R.id.kabulEtPhone).performClick();
        assertEquals(STARTED, state(1));
    }

    @Test
    public void withoutARingtoneTheCallStillOpensAndPlaysTheClip() throws Exception {
        // Setting the default ringtone as a data source now throws IOException; player 1 still
        // starts below, so the ringtone's player is still made first.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new IOException("no ringtone"));
        Activity audio = ring();
        audio.findViewById(R.id.kabulEtPhone).performClick();
        assertEquals(STARTED, state(1));
        audio.findViewById(R.id.kapat).performClick();
        // Runs the rest of the lifecycle to check that teardown with the failed ringtone player
        // doesn't throw.
        call.pause().stop().destroy();
        assertTrue(audio.isFinishing());
    }
}
