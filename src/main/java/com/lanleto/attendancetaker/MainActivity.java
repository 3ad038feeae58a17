/*
 * Shows the home layout and starts DateInputScreen when the history button is tapped; it keeps no
 * state of its own.
 */
package com.lanleto.attendancetaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home of an approved device; its one button opens the date range screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only starts the next screen and never calls finish(), so MainActivity stays beneath
        // DateInputScreen and Back returns to it.
        findViewById(R.id.history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DateInputScreen.class));
            }
        });
    }
}
