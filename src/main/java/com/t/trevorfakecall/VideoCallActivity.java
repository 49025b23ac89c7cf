/*
 * Shows a fake incoming video call. While the default ringtone loops, the front camera's preview
 * fills a frame if permissions are already granted. Accepting stops the ringtone, opens
 * VideoActivity and finishes this screen. Declining stops the ringtone, shows an interstitial ad
 * if one is ready, and finishes. The ringtone player is shared with the lifecycle methods, which
 * stop it on pause and release it on destroy.
 */
package com.t.trevorfakecall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.ads.UnityAds;

public class VideoCallActivity extends AppCompatActivity {

    private FloatingActionButton kabul;
    private FloatingActionButton red;
    private FrameLayout frameLayout;
    private Camera camera;
    private MediaPlayer player;

    String [] cameraPermission;
    ShowCamera showCamera;


    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String adUnitId = "Interstitial_Android";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        red = findViewById(R.id.reddetTel);
        kabul = findViewById(R.id.kabulEtTel);
        frameLayout = findViewById(R.id.frame1);

        // The same pair MainActivity asks for. Both must be granted before the camera is opened.
        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        UnityAds.initialize(this, unityGameID);


        // Without both permissions the request is made and the call rings with no preview. With
        // them, the front camera is opened and its ShowCamera view is added to the frame.
        if(!checkCameraPermission()){
            requestCameraPermission();
        }
        else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            showCamera = new ShowCamera(this, camera);
            frameLayout.addView(showCamera);
        }

        // create returns null when there is no default ringtone or it can't be opened; the call
        // then rings silently.
        player= MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }

        kabul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoActivity is started before finish(), so this ringing screen leaves the back
                // stack and backing out of the video skips it.
                Intent intent = new Intent(VideoCallActivity.this,VideoActivity.class);
                startActivity(intent);
                if (player != null) player.stop();

                finish();
            }
        });

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) player.stop();

                // finish() runs whether or not an ad is ready, so declining always closes the
                // call.
                if (UnityAds.isReady(adUnitId)){
                    UnityAds.show(VideoCallActivity.this, adUnitId);
                }

                finish();
            }
        });

    }
    private boolean checkCameraPermission(){

        boolean camera_permission = ContextCompat.checkSelfPermission(VideoCallActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        boolean write_permission = ContextCompat.checkSelfPermission(VideoCallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        return camera_permission && write_permission ;


    }

    private void requestCameraPermission(){
        ActivityCompat.requestPermissions(this, cameraPermission, 1001);
    }

    @Override
    protected void onPause() {
        // Stopping on pause keeps the ringtone from playing behind other screens. A stopped player
        // can't start again, so the call stays silent if the user comes back.
        if (player != null) player.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Release happens only on destroy, because onPause may be followed by a return to this
        // screen.
        if (player != null) player.release();
        super.onDestroy();
    }
}
