/*
 * Shows the menu layout and wires its four buttons so that each click starts one belt screen over
 * this one. openOnClick binds one button id to one activity class, and its listener builds a fresh
 * explicit Intent on every click.
 */
package com.ixravio.beycddfskmyz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The menu that the app starts on. Each button opens one belt screen, whose b3 comes back here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        openOnClick(R.id.b_main3, Main3Activity.class);
        openOnClick(R.id.b_kikai, KikaiBeltActivity.class);
        openOnClick(R.id.b_quiz, QuizBeltActivity.class);
        openOnClick(R.id.b_shinobi, ShinobiBeltActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. If the layout has no view with
     * buttonId, findViewById returns null and this line throws, so every id passed in must exist
     * in activity_main.
     */
    private void openOnClick(int buttonId, final Class<? extends AppCompatActivity> screen) {
        this.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, screen);
                startActivity(intent);
            }
        });
    }
}
