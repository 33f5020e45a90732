/*
 * Shows a splash screen whose two text lines fade in, then opens MainActivity after a four-second
 * wait on a background thread. The splash finishes itself whenever it is paused, so it is not kept
 * on the back stack.
 */
package com.example.hhh.tabproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class Splash extends AppCompatActivity{

    private TextView topTitle, bottomTag;
    Animation fade1, fade2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        beginAnimation();
        Thread timerThread = new Thread() {
            @Override
            public void run(){
                try {
                    // The 4000 ms pause runs on its own thread, so the UI thread stays free to
                    // play the animations.
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }finally {
                    // This sits in finally, so MainActivity still opens if the sleep is
                    // interrupted, just sooner, but not once the user has left the splash.
                    if (!isFinishing())
                        startActivity(new Intent(Splash.this, MainActivity.class));
                }
            }
        };

        timerThread.start();
    }

    /**
     * Must run after setContentView, or the view lookups return null. Each text view starts its
     * own animation resource, loaded fresh on every call.
     */
    private void beginAnimation() {
        topTitle = findViewById(R.id.txtTopLine);
        bottomTag = findViewById(R.id.txtBottomTag);
        fade1 = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fade2 = AnimationUtils.loadAnimation(this, R.anim.fade_two);
        topTitle.startAnimation(fade1);
        bottomTag.startAnimation(fade2);

        fade2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause covers both the hand-off to MainActivity and the user leaving early.
        // In the second case isFinishing becomes true, so the timer thread will not start
        // MainActivity afterwards.
        finish();
    }
}
