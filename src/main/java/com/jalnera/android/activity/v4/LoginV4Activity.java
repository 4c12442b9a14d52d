/*
 * Checks the mobile number typed on the sign-in screen and asks the server to send an OTP to it. A
 * login tap hides the keyboard and passes the debounce. The trimmed number must then be non-empty
 * and at least 10 characters before any request is made. When the server accepts, the number is
 * saved to preferences and the OTP screen opens, with this screen left in the back stack. With no
 * connection the user goes to the no-network screen, and a failed request leads to the
 * server-error screen.
 */
package com.jalnera.android.activity.v4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.model.LoInInfoModel;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen: takes the mobile number, asks the server to send an OTP to it and opens the OTP
 * screen. A deep-link "categoryid" from the splash is passed on to the OTP screen.
 */
public class LoginV4Activity extends BaseActivity {

    private TextInputLayout tilMobile;
    private TextInputEditText edtMobile;

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v4);
        setFirebaseScreenName(Constants.FIREBASE_LOGIN_SCREEN, getClass().getSimpleName());
        init();
    }

    private void init() {
        tilMobile = findViewById(R.id.tilMobile);
        edtMobile = findViewById(R.id.edtMobile);
        MaterialButton btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(this);
        Common.removeEditTextError(tilMobile, edtMobile);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        hideKeyboard(this);
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.btnLogin) {
            // A number made only of spaces is cleared and reported as missing. After trimming,
            // "12345" is reported as invalid, while ten or more characters go to the server.
            if (Common.getEditTextString(edtMobile).trim().isEmpty()) {
                edtMobile.setText("");
                tilMobile.setError(getString(R.string.msg_mobile_no));
            } else if (Common.getEditTextString(edtMobile).trim().length() < 10) {
                edtMobile.setText("");
                tilMobile.setError(getString(R.string.msg_invalid_no));
            } else {
                apiSendOTP(Common.getEditTextString(edtMobile).trim());
            }
        }
    }

    // Send OTP API
    private void apiSendOTP(final String mobileNumber) {
        if (isOnline()) {
            showProgressDialog("");
            MyApplication application = (MyApplication) getApplicationContext();
            // Constants.FROM_APP is sent with the number on every OTP request.
            Call<LoInInfoModel> loginCall = application.getRetroFitInterface().GetLoginDetails(mobileNumber, Constants.FROM_APP);
            loginCall.enqueue(new Callback<LoInInfoModel>() {
                @Override
                public void onResponse(Call<LoInInfoModel> call, Response<LoInInfoModel> response) {
                    LoInInfoModel apiResponse = response.body();
                    if (apiResponse != null) {
                        // Success needs a result flag of "1", ignoring case. Any other flag toasts
                        // the server message when there is one and keeps the user here.
                        if (apiResponse.getResultflag() != null && !apiResponse.getResultflag().isEmpty() && apiResponse.getResultflag().equalsIgnoreCase("1")) {
                            // The OTP screen reads the number back from preferences to verify
                            // and resend.
                            PreferenceUtils.setCustomerMobileNumber(LoginV4Activity.this, mobileNumber);
                            Intent intent = new Intent(LoginV4Activity.this, OtpV4Activity.class);
                            // The category id is copied even when the extra is absent, in which
                            // case the OTP screen receives null.
                            if (getIntent() != null)
                                intent.putExtra(Constants.KEY_CATEGORY_ID, getIntent().getStringExtra(Constants.KEY_CATEGORY_ID));
                            // This screen is not finished, so Back from the OTP screen returns
                            // here.
                            startActivity(intent);
                        } else {
                            if (apiResponse.getMessage() != null && !apiResponse.getMessage().isEmpty())
                                Common.showToast(LoginV4Activity.this, apiResponse.getMessage());
                        }
                    }
                    // The dialog is dismissed after both branches, and also when the body is null.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<LoInInfoModel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity(LoginV4Activity.this);
                }
            });
        } else {
            // Offline, the no-network screen takes over with the tag "Login" and no request is
            // sent.
            noNetworkActivity(this, "Login");
        }
    }
}
