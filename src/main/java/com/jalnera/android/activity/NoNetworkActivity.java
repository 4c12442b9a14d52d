package com.jalnera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.jalnera.android.R;
import com.jalnera.android.activity.v4.SplashV4Activity;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;

/**
 * Shown when a screen finds no connection. The screen that opened it has finished, so Retry starts
 * the app again from the splash, which routes to Login or Home.
 */
public class NoNetworkActivity extends BaseActivity {

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        setFirebaseScreenName(Constants.FIREBASE_No_NETWORK_SCREEN, getClass().getSimpleName());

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
            if (isOnline()) {
                Intent intent = new Intent(this, SplashV4Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Common.showToast(this, getString(R.string.msg_connection));
            }
        }
    }
}
