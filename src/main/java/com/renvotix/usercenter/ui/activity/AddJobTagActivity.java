/*
 * Screen that only inflates the activity_add_job_tag layout in onCreate, with no presenter field
 * or other logic.
 */
package com.renvotix.usercenter.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvotix.usercenter.R;

public final class AddJobTagActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_job_tag);
    }
}
