package com.jalnera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.jalnera.android.R;
import com.jalnera.android.activity.v4.SplashV4Activity;
import com.jalnera.android.utility.Constants;

/**
 * Shown when a request to the server fails. The screen that opened it has finished, so Retry
 * starts the app again from the splash.
 */
public class WebServicesNotWorkingActivity extends BaseActivity {

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_services_not_working);
        setFirebaseScreenName(Constants.FIREBASE_WEB_SERVICE_NOT_WORKING_SCREEN, getClass().getSimpleName());

        MaterialButton btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.btnRetry) {
            Intent intent = new Intent(this, SplashV4Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
