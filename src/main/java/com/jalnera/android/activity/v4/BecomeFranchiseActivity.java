/*
 * Collects a franchisee application in five fields, checks them on the device, and posts them to
 * the server as one form map. init marks the required hints and pairs each text layout with its
 * field for errors. A submit tap hides the keyboard and passes the debounce, then runs
 * validateForm; the request is sent only if that returns true. On success the server message is
 * toasted with the returned franchise id and the screen closes. On rejection the message is
 * toasted and the form stays filled for correction.
 */
package com.jalnera.android.activity.v4;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.model.v4.BecomeFranchise;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Franchisee application form. A successful submission shows the server message with the new
 * franchise id and closes the screen.
 */
public class BecomeFranchiseActivity extends BaseActivity {

    /**
     * Each edit text is paired with the layout of the same suffix, and that layout shows the
     * field's validation error.
     */
    private TextInputEditText edtName, edtMobile, edtEmail, edtCity, edtPinCode;
    private TextInputLayout tilName, tilMobile, tilEmail, tilCity, tilPinCode;

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_franchise);
        setFirebaseScreenName(Constants.FIREBASE_BECOME_FRANCHISEE_SCREEN, getClass().getSimpleName());
        init();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.txt_become_franchise));
        }

        tilName = findViewById(R.id.tilName);
        tilMobile = findViewById(R.id.tilMobile);
        tilEmail = findViewById(R.id.tilEmail);
        tilCity = findViewById(R.id.tilCity);
        tilPinCode = findViewById(R.id.tilPinCode);

        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtCity = findViewById(R.id.edtCity);
        edtPinCode = findViewById(R.id.edtPinCode);
        MaterialButton btnSubmit = findViewById(R.id.btnSubmit);

        // Name, mobile, city and pin code hints go through setRequiredField, while email goes
        // through convertToHTML; Html.fromHtml turns the resulting markup into styled hint text.
        edtName.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.name))));
        edtMobile.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.mobile))));
        edtEmail.setHint(Html.fromHtml(Common.convertToHTML(getString(R.string.email))));
        edtCity.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.city))));
        edtPinCode.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.pin_code))));

        btnSubmit.setOnClickListener(this);

        Common.removeEditTextError(tilName, edtName);
        Common.removeEditTextError(tilMobile, edtMobile);
        Common.removeEditTextError(tilEmail, edtEmail);
        Common.removeEditTextError(tilCity, edtCity);
        Common.removeEditTextError(tilPinCode, edtPinCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden before the debounce check, so even a tap ignored as a repeat
        // still closes it.
        hideKeyboard(this);
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.btnSubmit) {
            if (validateForm()) {
                apiBecomeFranchise();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks fields in screen order and reports only the first failure. Email is optional but must
     * be valid when given.
     */
    private boolean validateForm() {
        // A field holding only spaces counts as empty. It is cleared so its hint shows again, and
        // the error is set on its layout.
        if (Common.getEditTextString(edtName).trim().isEmpty()) {
            edtName.setText("");
            tilName.setError(getString(R.string.msg_name));
            return false;
        } else if (Common.getEditTextString(edtMobile).trim().isEmpty()) {
            edtMobile.setText("");
            tilMobile.setError(getString(R.string.msg_mobile_no));
            return false;
        } else if (Common.getEditTextString(edtMobile).length() < 10) {
            edtMobile.setText("");
            tilMobile.setError(getString(R.string.msg_invalid_no));
            return false;
        } else if (!Common.getEditTextString(edtEmail).trim().isEmpty() &&
                !(Patterns.EMAIL_ADDRESS.matcher(Common.getEditTextString(edtEmail).trim()).matches())) {
            // The email error keeps the entered text and moves focus to the field so it can be
            // corrected.
            tilEmail.setError(getString(R.string.enter_valid_email));
            edtEmail.requestFocus();
            return false;
        } else if (Common.getEditTextString(edtCity).trim().isEmpty()) {
            edtCity.setText("");
            tilCity.setError(getString(R.string.msg_enter_city));
            return false;
        } else if (Common.getEditTextString(edtPinCode).trim().isEmpty()) {
            edtPinCode.setText("");
            tilPinCode.setError(getString(R.string.msg_enter_pin_code));
            return false;
        }
        // Reached only when every check above has passed.
        return true;
    }

    private void apiBecomeFranchise() {
        // Unlike the sign-in screen, being offline here only shows a toast and leaves the filled
        // form in place.
        if (isOnline()) {
            showProgressDialog("");
            Map<String, String> params = new HashMap<>();
            params.put("name", Common.getEditTextString(edtName).trim());
            params.put("mobile", Common.getEditTextString(edtMobile).trim());
            // Email is optional, so a blank field is sent as an empty string.
            params.put("email", Common.getEditTextString(edtEmail).trim());
            params.put("city", Common.getEditTextString(edtCity).trim());
            params.put("pincode", Common.getEditTextString(edtPinCode).trim());
            ((MyApplication) getApplicationContext()).getRetroFitInterface().becomeFranchise(params).enqueue(new Callback<BecomeFranchise>() {
                @Override
                public void onResponse(@NonNull Call<BecomeFranchise> call, @NonNull Response<BecomeFranchise> response) {
                    BecomeFranchise model = response.body();
                    // The dialog is dismissed before the body is read, so it also closes when the
                    // body is null and nothing else happens.
                    dismissProgressDialog();
                    if (model != null) {
                        if (model.getResponse() != null && !model.getResponse().isEmpty() && model.getResponse().equalsIgnoreCase("1")) {
                            // msg_franchise_id is formatted with the server message and the new
                            // franchise id as its two arguments. The screen then closes, and the
                            // toast still shows over what comes next.
                            Common.showToast(BecomeFranchiseActivity.this, getString(R.string.msg_franchise_id, model.getMessage(), model.getFranchiseId()));
                            finish();
                        } else if (model.getMessage() != null && !model.getMessage().isEmpty()) {
                            // On a rejected application the form stays filled, so the user can
                            // correct it and send again.
                            Common.showToast(BecomeFranchiseActivity.this, model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BecomeFranchise> call, @NonNull Throwable t) {
                    dismissProgressDialog();
                    // A failed request leaves the form for the server-error screen.
                    webServicesNotWorkingActivity(BecomeFranchiseActivity.this);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }
}
