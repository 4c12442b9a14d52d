/*
 * Loads the signed-in customer's profile from the server, keeps it, and fills seven read-only text
 * views from it. onCreate binds the views before the first request because the reply handler
 * writes straight into them. The kept profile feeds the Edit intent. A successful edit result
 * sends the same request again, so the screen shows what the server last returned. With no
 * connection the user is sent to the no-network screen, and a failed request sends them to the
 * server-error screen.
 */
package com.jalnera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.model.PersonalInfoModel;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the customer's profile. Edit opens PersonalInfoEditActivity with the current values; a
 * saved edit (result 201) loads the profile again.
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * The seven views are bound in init and written only by setPersonalData.
     */
    private MaterialTextView tvName, tvMobile, tvEmail, tvAddress, tvCity, tvState, tvPinCode;

    /**
     * The last profile received; Edit passes its values on. Null until the first successful reply.
     */
    private PersonalInfoModel personalInfo;

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        setFirebaseScreenName(Constants.FIREBASE_PERSONAL_INFO_SCREEN, getClass().getSimpleName());
        // init must run first, because the reply handler of apiPersonalInfo writes into these
        // views, which are null until init binds them.
        init();
        apiPersonalInfo();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.txt_personal_info));
        }

        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvAddress = findViewById(R.id.tvAddress);
        tvCity = findViewById(R.id.tvCity);
        tvState = findViewById(R.id.tvState);
        tvPinCode = findViewById(R.id.tvPinCode);
        MaterialButton btnEdit = findViewById(R.id.btnEdit);

        // Only the Edit button is routed to this activity's onClick.
        btnEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        // The time is stored only for taps that pass, so steady tapping still gets through once
        // per threshold.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.btnEdit) {
            // PersonalInfoEditActivity matches "Hometown" and "currentcity" by name against its
            // state and city lists. With no profile loaded yet, the form opens empty.
            Intent intent = new Intent(this, PersonalInfoEditActivity.class);
            if (personalInfo != null) {
                intent.putExtra("AddressId", personalInfo.getAddressId());
                intent.putExtra("FirstName", personalInfo.getFirstName());
                intent.putExtra("LastName", personalInfo.getLastName());
                intent.putExtra("Hometown", personalInfo.getStateName());
                intent.putExtra("currentcity", personalInfo.getCityName());
                intent.putExtra("email", personalInfo.getEmail());
                intent.putExtra("mobileno", personalInfo.getMobileNo());
                intent.putExtra("Address", personalInfo.getAddress());
                intent.putExtra("Pincode", personalInfo.getPincode());
            }
            // Constants.RESULT_PERSONAL_INFO_EDIT_ID serves both as the request code here and as
            // the result code onActivityResult expects back.
            startActivityForResult(intent, Constants.RESULT_PERSONAL_INFO_EDIT_ID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PersonalInfoEditActivity returns 201 only after the server saved the profile.
        if (requestCode == Constants.RESULT_PERSONAL_INFO_EDIT_ID && resultCode == Constants.RESULT_PERSONAL_INFO_EDIT_ID) {
            apiPersonalInfo();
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

    private void apiPersonalInfo() {
        // The offline check comes first; the no-network screen takes over with the tag
        // "PersonalInfo" and no request is sent.
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .GetPersonalInfo(PreferenceUtils.getCustomerId(this))
                    .enqueue(new Callback<PersonalInfoModel>() {
                        @Override
                        public void onResponse(@NonNull Call<PersonalInfoModel> call, @NonNull Response<PersonalInfoModel> response) {
                            PersonalInfoModel model = response.body();
                            // Success needs a non-null body whose response flag equals "1",
                            // ignoring case; only then is the profile kept and shown. Any other
                            // reply leaves the previous profile and the views untouched and toasts
                            // the server's message when it has one.
                            if (model != null && model.getResponse() != null && !model.getResponse().isEmpty()
                                    && model.getResponse().equalsIgnoreCase("1")) {
                                personalInfo = model;
                                setPersonalData();
                            } else {
                                if (model != null && model.getMessage() != null && !model.getMessage().isEmpty()) {
                                    Common.showToast(PersonalInformationActivity.this, model.getMessage());
                                }
                            }
                            // The dialog is dismissed after either branch, including when the body
                            // is null.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<PersonalInfoModel> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            // A failed request leaves this screen for the server-error screen
                            // instead of showing stale data.
                            webServicesNotWorkingActivity(PersonalInformationActivity.this);
                        }
                    });
        } else {
            noNetworkActivity(this, "PersonalInfo");
        }
    }

    private void setPersonalData() {
        // Builds the display name from its two parts. First "A" with last "B" gives "A B". A null
        // first name with last "B" gives " B", which trim turns into "B". A null or empty last
        // name leaves the first name alone.
        String name = personalInfo.getFirstName() != null ? personalInfo.getFirstName() : "";
        if (personalInfo.getLastName() != null && !personalInfo.getLastName().isEmpty()) {
            name = name + " " + personalInfo.getLastName();
        }
        tvName.setText(name.trim());
        // The other fields are shown as received; a null value leaves its view empty.
        tvMobile.setText(personalInfo.getMobileNo());
        tvEmail.setText(personalInfo.getEmail());
        tvAddress.setText(personalInfo.getAddress());
        tvCity.setText(personalInfo.getCityName());
        tvState.setText(personalInfo.getStateName());
        tvPinCode.setText(personalInfo.getPincode());
    }
}
