/*
 * Drives the video call screen and the in-call VideoActivity it opens, reached from the start
 * screen through Launcher. ring() sets call and records each MediaPlayer made after the start
 * screen is up, with index 0 being the ringtone. The preview's surface is never created on its own
 * here, so surface() calls the holder callbacks by hand. ShowCamera starts its preview on creation
 * and releases the camera on destruction, so the tests destroy the first screen's surface before
 * the in-call screen opens its own camera.
 */
package com.t.trevorfakecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<? extends Activity> call;

    /** Starts the video call from the start screen, with both permissions granted or none. */
    private VideoCallActivity ring(boolean granted) throws Exception {
        // With false nothing is granted, so both call screens are expected to ask.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launcher.BOTH);
        }
        Activity main = Launcher.start();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Type 0 picks the video call.
        call = Launcher.call(main, 0);
        return (VideoCallActivity) call.get();
    }

    /** Creates or destroys a preview's surface, as the phone does when its window shows or goes. */
    private static void surface(ShowCamera preview, boolean created) {
        // Calls every callback registered on the fake holder, ShowCamera itself among them, with
        // the preview's own holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(preview.getHolder());
            } else {
                callback.surfaceDestroyed(preview.getHolder());
            }
        }
    }

    private ShadowMediaPlayer.State ringtone() {
        return shadowOf(players.get(0)).getState();
    }

    @Test
    public void ringsOverTheFrontCameraAndAcceptOpensTheVideo() throws Exception {
        VideoCallActivity video = ring(true);
        // The last camera id opened equals CAMERA_FACING_FRONT, and its preview is the first child
        // of frame1.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertSame(video.showCamera, ((FrameLayout) video.findViewById(R.id.frame1)).getChildAt(0));
        // No preview runs until the surface exists.
        surface(video.showCamera, true);
        assertTrue(shadowOf(video.showCamera.camera).isPreviewing());
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI, shadowOf(players.get(0)).getSourceUri());
        assertEquals(STARTED, ringtone());

        // Accepting stops the ringtone, finishes this screen and starts VideoActivity.
        video.findViewById(R.id.kabulEtTel).performClick();
        assertEquals(STOPPED, ringtone());
        assertTrue(video.isFinishing());
        assertEquals(VideoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inCallVideoPlaysTheClipOverTheFreedCamera() throws Exception {
        VideoCallActivity video = ring(true);
        surface(video.showCamera, true);
        video.findViewById(R.id.kabulEtTel).performClick();
        // Destroying the surface after accept frees the camera: it is released and no longer
        // previewing.
        surface(video.showCamera, false);
        assertTrue(shadowOf(video.showCamera.camera).isReleased());
        assertFalse(shadowOf(video.showCamera.camera).isPreviewing());

        VideoActivity inCall = (VideoActivity) Launcher.open(shadowOf(video).getNextStartedActivity()).setup().get();
        assertSame(inCall.showCamera, ((FrameLayout) inCall.findViewById(R.id.frame3)).getChildAt(0));
        surface(inCall.showCamera, true);
        assertTrue(shadowOf(inCall.showCamera.camera).isPreviewing());
        ShadowVideoView clip = shadowOf((VideoView) inCall.findViewById(R.id.videoView));
        // The clip is the vid raw resource, addressed by package name and resource id, and has
        // been started.
        assertEquals("android.resource://com.t.trevorfakecall/" + R.raw.vid, clip.getVideoPath());
        assertEquals(ShadowVideoView.START, clip.getCurrentVideoState());

        // The clip ending, here with a null player, leaves the screen open; only kapat finishes
        // it.
        clip.getOnCompletionListener().onCompletion(null);
        assertFalse(inCall.isFinishing());
        inCall.findViewById(R.id.kapat).performClick();
        assertTrue(inCall.isFinishing());
    }

    @Test
    public void withoutPermissionsBothScreensAskAndShowNoPreview() throws Exception {
        VideoCallActivity video = ring(false);
        assertArrayEquals(Launcher.BOTH, shadowOf(video).getLastRequestedPermission().requestedPermissions);
        // Without permissions no preview is added to frame1, yet the ringtone still plays until
        // the pause stops it.
        assertEquals(0, ((FrameLayout) video.findViewById(R.id.frame1)).getChildCount());
        assertEquals(STARTED, ringtone());
        call.pause();
        assertEquals(STOPPED, ringtone());

        // Accept still opens the in-call screen, which also asks for BOTH and adds no preview to
        // frame3.
        video.findViewById(R.id.kabulEtTel).performClick();
        VideoActivity inCall = (VideoActivity) Launcher.open(shadowOf(video).getNextStartedActivity()).setup().get();
        assertArrayEquals(Launcher.BOTH, shadowOf(inCall).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, ((FrameLayout) inCall.findViewById(R.id.frame3)).getChildCount());

        video = ring(false);
        // Declining on a fresh call stops the ringtone and finishes the screen.
        video.findViewById(R.id.reddetTel).performClick();
        assertEquals(STOPPED, ringtone());
        assertTrue(video.isFinishing());
    }

    @Test
    public void withoutARingtoneTheCallStillOpensAndDeclines() throws Exception {
        // Loading the default ringtone now throws IOException; the preview is still added, and
        // declining plus full teardown still work.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new IOException("no ringtone"));
        VideoCallActivity video = ring(true);
        assertEquals(1, ((FrameLayout) video.findViewById(R.id.frame1)).getChildCount());
        video.findViewById(R.id.reddetTel).performClick();
        call.pause().stop().destroy();
        assertTrue(video.isFinishing());
    }
}
