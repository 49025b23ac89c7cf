/*
 * Setup screen for a fake call. The user picks a call type in one radio group and a delay in
 * another, then taps start to open the matching call screen after that delay. The delay group's
 * listener writes the shared fields afterTime and waitingTime, and the start handler reads them to
 * post the launch on a Handler. On creation the screen also initializes Unity Ads and Google
 * Mobile Ads, loads a banner, and asks for camera and storage permissions if either is missing.
 */
package com.t.trevorfakecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity {
    private RadioButton radioButton1;
    private RadioGroup grup1;
    private RadioGroup grup2;
    private Button button;
    /**
     * The same pair of permissions is checked by the video screens before they open the camera.
     */
    String [] cameraPermission;

    private AdView mAdView;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String adUnitId = "Interstitial_Android";

    /**
     * Launch delay in milliseconds. It holds 0 until a delay is chosen, so by default the call
     * opens at once.
     */
    public int afterTime;
    /**
     * Toast text for the chosen delay. It is shown only when afterTime is not 0, so the zero
     * option doesn't need to set it.
     */
    public String waitingTime;


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        grup1=findViewById(R.id.grup1 );
        grup2=findViewById(R.id.grup2);
        button=findViewById(R.id.baslat);

        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Initialize the SDK
        UnityAds.initialize(this, unityGameID);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the banner into the layout's AdView as soon as the screen is created.
        mAdView.loadAd(adRequest);


        if (UnityAds.isReady(adUnitId)) {
            UnityAds.show(MainActivity.this);
        }

        // Asks only when at least one of the two permissions is missing. The video screens check
        // again before using the camera.
        if(!checkCameraPermission()){
            requestCameraPermission();

        }

        grup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged  (RadioGroup group, int checkedId){
                if(checkedId == R.id.rb0)  {
                    afterTime = 0 ;
                }
                else if(checkedId == R.id.rb10){
                    // Delays are in milliseconds. The 10-second option gives 10000, which
                    // postDelayed below waits before starting the call screen.
                    afterTime= 10000;
                    waitingTime= "Wait 10 Second";
                }
                else if (checkedId == R.id.rb30){
                    afterTime= 30000;
                    waitingTime= "Wait 30 Second";
                } else if (checkedId == R.id.rb60){
                    afterTime= 60000;
                    waitingTime= "Wait 60 Second";
                }

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when no type is checked, and findViewById(-1)
                // finds no view, so radioButton1 is null in that case.
                int secim =grup1.getCheckedRadioButtonId();
                radioButton1 = findViewById(secim);

                // A Handler built with no arguments posts to this thread's looper, so the delayed
                // startActivity runs on the main thread.
                Handler h = new Handler();

                if (UnityAds.isReady(adUnitId)) {
                    UnityAds.show(MainActivity.this);
                }

                // With no call type picked, the video call opens immediately, whatever delay is
                // chosen, and it carries the extra "time" set to "zero".
                if (radioButton1 == null ){

                        Intent intent= new Intent(MainActivity.this,VideoCallActivity.class);
                        intent.putExtra("time", "zero");
                        startActivity(intent);
                    } else {

                    // The call type is chosen by the button's displayed label. A label that is
                    // neither "Video" nor "Audio" launches nothing.
                    if (radioButton1.getText().equals("Video")) {

                        final Intent videointent = new Intent(MainActivity.this, VideoCallActivity.class);

                        if (afterTime!= 0){
                            Toast.makeText(getApplicationContext(), waitingTime, Toast.LENGTH_SHORT).show(); } ;

                        // With afterTime 0 the runnable still goes through the message queue and
                        // runs on its next pass; with 30000 it runs about 30 seconds later.
                        h.postDelayed(new Runnable() {
                            public void run() {
                                startActivity(videointent);

                            }
                        }, afterTime);

                    }

                    if (radioButton1.getText().equals("Audio")) {

                        final Intent voiceintent = new Intent(MainActivity.this,AudioCallActivity.class);

                        if (afterTime!= 0){
                            Toast.makeText(getApplicationContext(), waitingTime, Toast.LENGTH_SHORT).show(); } ;

                        h.postDelayed(new Runnable() {
                            public void run() {
                                startActivity(voiceintent);
                            }
                        }, afterTime);

                    }
                    }

                }



        });
    }



    private boolean checkCameraPermission(){

        boolean camera_permission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        boolean write_permission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // True only when both the camera and the write-storage permission are granted.
        return camera_permission && write_permission ;


    }

    private void requestCameraPermission(){
        // 1001 is the request code returned with the user's answer.
        ActivityCompat.requestPermissions(this, cameraPermission, 1001);
    }
}
