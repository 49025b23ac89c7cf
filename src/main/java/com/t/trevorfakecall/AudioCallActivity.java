/*
 * Shows a fake incoming voice call. On creation the default ringtone loops while the call panel
 * stays hidden, and the accept, decline and hang-up buttons drive the rest. Accepting swaps the
 * ringtone for a bundled audio clip and reveals the panel and the hang-up button. Declining or
 * hanging up stops playback, shows an interstitial ad if one is ready, and closes the screen. The
 * two players are shared by the click handlers and the lifecycle methods, which stop them on pause
 * and release them on destroy.
 */
package com.t.trevorfakecall;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.ads.UnityAds;

public class AudioCallActivity extends AppCompatActivity {


    private FloatingActionButton kabul;
    private FloatingActionButton red;
    private MediaPlayer player;
    private MediaPlayer player2;
    private FloatingActionButton kapat;
    private TextView textView;



    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;


    /**
     * Placement that the decline and hang-up handlers check and show, after onCreate has
     * initialized Unity Ads with unityGameID.
     */
    private String adUnitId = "Interstitial_Android";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_call);
        textView = findViewById(R.id.enAlt);
        kabul = AudioCallActivity.this.findViewById(R.id.kabulEtPhone);
        red = AudioCallActivity.this.findViewById(R.id.reddetPhone);
        kapat = AudioCallActivity.this.findViewById(R.id.kapat);
        final View lay= findViewById(R.id.layout);

        UnityAds.initialize(this, unityGameID);

        // The call panel starts fully transparent and only becomes visible when the call is
        // accepted.
        lay.setAlpha(0);
        // create returns null when there is no default ringtone or it can't be opened; the call
        // then rings silently.
        player= MediaPlayer.create(AudioCallActivity.this, Settings.System.DEFAULT_RINGTONE_URI);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        // MediaPlayer.create returns a prepared player, so accept can start the clip at once.
        player2= MediaPlayer.create(AudioCallActivity.this,R.raw.vid1);
        // Hang-up is disabled as well as invisible until accept enables it, so before then only
        // accept and decline respond to taps.
        kapat.setEnabled(false);
        kapat.setAlpha(0f);




        kabul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling accept and decline, not just hiding them, stops their now transparent
                // buttons from reacting to taps after the call is answered.
                kabul.setEnabled(false);
                red.setEnabled(false);
                kapat.setEnabled(true);
                if (player != null) player.stop();
                player2.start();
                // The call timer shows fixed text; nothing in this class updates it.
                textView.setText("00:23");
                kabul.setAlpha(0f);
                red.setAlpha(0f);
                kapat.setAlpha(1f);
                lay.setAlpha(1);


            }
        });

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) player.stop();

                // The ad is shown only when the placement is already loaded, and finish() runs
                // either way.
                if (UnityAds.isReady(adUnitId)) {
                    UnityAds.show(AudioCallActivity.this, adUnitId);
                }


                finish();
            }
        });
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) player.stop();
                // Hang-up is only enabled after accept, so the clip has been started by the time
                // this runs.
                player2.stop();

                if (UnityAds.isReady(adUnitId)) {
                    UnityAds.show(AudioCallActivity.this, adUnitId);
                }

                finish();
            }
        });


    }




    @Override
    protected void onPause() {
        // Both players stop whenever this screen leaves the foreground, so neither the ringtone
        // nor the clip keeps playing behind other screens. The clip stops only once it has
        // started: a stopped player can't start, and accept starts it after a return.
        if (player != null) player.stop();
        if (player2.isPlaying()) player2.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) player.release();
        // Releasing frees both players for good, which is why it happens only on destroy and not
        // on pause.
        player2.release();
        super.onDestroy();
    }


}
