/*
 * Plays the bundled video as the connected part of a fake video call. When permissions allow, the
 * front camera's preview is shown in a frame. When the video ends, a rewarded ad is shown if one
 * is ready. The close button shows an interstitial if one is ready and then finishes the screen.
 */
package com.t.trevorfakecall;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.ads.UnityAds;

public class VideoActivity extends AppCompatActivity {


    private VideoView videoView;
    private FloatingActionButton kapat;

    private FrameLayout frameLayout;
    private Camera camera;


    String [] cameraPermission;
    ShowCamera showCamera;

    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String adUnitId = "Interstitial_Android";
    /**
     * Rewarded placement, shown only when playback completes; adUnitId is the interstitial used by
     * the close button.
     */
    private String adUnitId1 = "Rewarded_Android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        videoView = findViewById(R.id.videoView);
        kapat = findViewById(R.id.kapat);
        frameLayout = findViewById(R.id.frame3);

        UnityAds.initialize(this, unityGameID);


        String path = "android.resource://" + getPackageName() + "/" + R.raw.vid;

        videoView.setVideoPath(path);
        videoView.start();



        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
               // The ad appears only if the rewarded placement has loaded by the time the video
               // ends; otherwise the screen stays on the finished video.
               if (UnityAds.isReady(adUnitId1)){
                    UnityAds.show(VideoActivity.this, adUnitId1);
                }

            }
        });

        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The camera opens only if both permissions are granted when the screen is created.
        // Otherwise the request is made and no preview is added on this visit.
        if (!checkCameraPermission()) {
            requestCameraPermission();
        } else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            // The ShowCamera view wraps the opened camera and is added to the frame to display it.
            showCamera = new ShowCamera(this, camera);
            frameLayout.addView(showCamera);
        }

        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (UnityAds.isReady(adUnitId)){
                    UnityAds.show(VideoActivity.this, adUnitId);
                }

                // Finishing returns to whatever screen is below this one in the back stack.
                finish();
            }
        });

    }

    private boolean checkCameraPermission() {

        boolean camera_permission = ContextCompat.checkSelfPermission(VideoActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        boolean write_permission = ContextCompat.checkSelfPermission(VideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // True only when both the camera and the write-storage permission are granted.
        return camera_permission && write_permission;


    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, cameraPermission, 1001);
    }


}
