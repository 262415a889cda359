/*
 * Plays a four-step sound and picture sequence that is driven by taps on b1. onCreate loads an ad
 * banner, builds six MediaPlayer objects and starts the opening sound at once; when that sound
 * ends, a looping sound starts. Each b1 tap finds the one flag among value1 to value4 that equals
 * 1. It then swaps the background of the object view, starts or pauses players and passes the flag
 * on. After two taps the screen swaps between steps three and four until b3 or onDestroy releases
 * every player.
 */
package com.ixravio.beycddfskmyz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Drives the Kikai belt screen. Taps on b1 step through states held in value1 to value4, and each
 * state swaps the image and the sounds. b3 leaves for MainActivity.
 */
public class KikaiBeltActivity extends AppCompatActivity {

    Button b1,b2,b3;
    /**
     * mp1 is the opening sound and mp2 its loop, mp3 plays at step two, mp4 and mp5 are the
     * step-three sound and its loop, and mp6 plays at step four; all six are released together.
     */
    private MediaPlayer mp1,mp2,mp3,mp4,mp5,mp6;
    /**
     * Step flags read by the b1 handler. After onCreate and after each tap exactly one is 1 and
     * the rest are 0, so the exact == 1 tests on these floats are reliable.
     */
    float value1,value2,value3,value4;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, or the ad view and buttons
        // would not be found.
        setContentView(R.layout.activity_kikai_belt);
        //Admob adview
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //声明MediaPlayer对象MP1
        this.mp1 = new MediaPlayer();
        mp1.release();
        // MediaPlayer.create returns a player that is already prepared, so start() can be called
        // with no prepare().
        mp1 = MediaPlayer.create(this, R.raw.woz_miride_puton);
        //设置音量调节
        mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);

        this.mp2 = new MediaPlayer();
        mp2.release();
        mp2 = MediaPlayer.create(this, R.raw.woz_henshin_loop);
        //设置音量调节
        mp2.setAudioStreamType(AudioManager.STREAM_MUSIC);


        // Registered before mp1.start() so the end of the opening sound is not missed. It then
        // restarts mp2 from position 0 and makes it loop.
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                performOnEnd();
                mp2.seekTo(0);
                mp2.start();
                mp2.setLooping(true);
            }
        });

        mp1.start();
        // The screen opens at step one, with the opening sound already playing.
        value1 =1;

        mp4 = MediaPlayer.create(this, R.raw.final_attack_1);

        mp5 = MediaPlayer.create(this, R.raw.final_attack_loop);

        mp3 = MediaPlayer.create(this, R.raw.kikai_henshin);
        mp6= MediaPlayer.create(this, R.raw.kikai_final);


        //设置Button事件监听
        this.findViewById(R.id.b1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Step one changes only the image; the opening sound, or its loop once started,
                // keeps playing.
                if(value1==1){
                    ImageView objImageView = findViewById(R.id.object);
                    objImageView.setBackgroundResource(R.drawable.beyondriver_kikai_open_miride_open);
                    value1 = 0;
                    value2 = 1;
                }
                else if(value2 == 1)
                {
                    ImageView objImageView = findViewById(R.id.object);
                    objImageView.setBackgroundResource(R.drawable.beyondriver_kikai_close_henshin);
                    // Pausing mp2 silences the loop, and nothing on this screen starts it again
                    // after the listener below is removed.
                    mp2.pause();
                    // A tap before the opening sound ends keeps the loop from starting after it.
                    mp1.setOnCompletionListener(null);
                    mp3.start();
                    value1 = 0;
                    value2 =0;
                    value3 = 1;
                }
                else if(value3==1){
                    ImageView objImageView = findViewById(R.id.object);
                    objImageView.setBackgroundResource(R.drawable.beyondriver_kikai_open_miride_open);
                    // Set again on every step-three tap because step four clears it. Each time mp4
                    // ends, this listener rewinds mp5 to 0 and loops it.
                    mp4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            performOnEnd();
                            mp5.seekTo(0);
                            mp5.start();
                            mp5.setLooping(true);
                        }
                    });
                    // A player that has finished plays again from the beginning on start(), so
                    // each round of steps three and four replays mp4.
                    mp4.start();
                    value1 = 0;
                    value2 =0;
                    value3 = 0;
                    value4 = 1;
                }
                else if(value4==1){
                    ImageView objImageView = findViewById(R.id.object);
                    objImageView.setBackgroundResource(R.drawable.beyondriver_kikai_close_henshin);
                    mp5.pause();
                    // A tap before the final attack ends keeps its loop from starting after it.
                    mp4.setOnCompletionListener(null);
                    mp6.start();
                    value1 = 0;
                    value2 =0;
                    // Going back to value3, not value1, makes steps three and four alternate: tap
                    // 3 plays mp4, tap 4 plays mp6, tap 5 plays mp4 again, and so on.
                    value3 = 1;
                    value4 = 0;
                }
            }
        });


        this.findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // startActivity only queues the launch, so the release calls and finish() below
                // still run on this instance.
                openMainActivity();
                // Released players can't be started again, so the screen closes after them.
                mp1.release();
                mp2.release();
                mp3.release();
                mp4.release();
                mp5.release();
                mp6.release();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A screen closed without b3, as on rotation, releases its players here.
        mp1.release();
        mp2.release();
        mp3.release();
        mp4.release();
        mp5.release();
        mp6.release();
        super.onDestroy();
    }

    /**
     * Starts MainActivity with a plain intent and no flags.
     */
    public void openMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Without a call to super, the back key does not finish this screen, so b3 is the way out
     * inside the app.
     */
    @Override
    public void onBackPressed() {
        // 此处不做任何事
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void restartActivity(Activity act){
        // On API level 11 and above the activity is rebuilt with recreate(). Below that it is
        // finished and relaunched with the intent that first started it, so the new instance gets
        // the same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            act.recreate();
        } else {
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
        }
    }

    private void performOnEnd() {


    }
}
