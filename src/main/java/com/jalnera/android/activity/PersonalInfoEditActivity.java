/*
 * Lets the user edit personal details: names, address, pin code, mobile, email, and a state and
 * city picked from two spinners. Starting values arrive as intent extras and prefill the form. The
 * state list is then fetched, and only after that request answers is the city list fetched; each
 * list fills its spinner and preselects the entry whose name matches the passed value. Spinner
 * listeners and list callbacks share the selected name and id fields, which the save handler sends
 * with the trimmed text once every check passes, and a successful save sets a result code and
 * closes the screen.
 */
package com.jalnera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.model.CityListModel;
import com.jalnera.android.model.PersonalInfoModel;
import com.jalnera.android.model.StateModel;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls inherited helpers for click dispatch, keyboard hiding, the progress dialog, the
 * connectivity check and the error screen.
 */
public class PersonalInfoEditActivity extends BaseActivity {

    /**
     * Letters, digits, dots, underscores or hyphens, then an at sign, then one or more labels each
     * ending in a dot, then a letters-only final label. String.matches needs the whole text to
     * fit, so trailing characters fail.
     */
    private final String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
    private TextInputEditText edtFirstName, edtLastName, edtAddress, edtPinCode, edtMobile, edtEmail;
    private AppCompatSpinner spnState, spnCity;
    /**
     * The unprefixed values come from the caller and prefill the form; state and city names are
     * matched, ignoring case, against the fetched lists. The mSelected fields hold the choice sent
     * on save, and both ids start as "0" rather than empty.
     */
    private String mAddressId = "", mFirstName = "", mLastname = "", mEmailId = "", mMobileNo = "", mStateName = "", mCityName = "", mAddress = "", mPincode = "",
            mSelectedCity = "", mSelectedCityId = "0", mSelectedState = "", mSelectedStateId = "0";
    private ArrayAdapter<String> mStateAdapter, mCityAdapter;
    /**
     * Last position each spinner listener handled, so a repeated callback for the same position
     * changes nothing.
     */
    private int mSelectedIndexCity = -1, mSelectedIndexState = -1;
    /**
     * Position to preselect once a list loads; it stays 0 when no name matches.
     */
    private int mCitySelection = 0, mStateSelection = 0;
    /**
     * Raw server items, appended on each successful response and never cleared.
     */
    private final ArrayList<StateModel.StateList> mStateArray = new ArrayList<>();
    private final ArrayList<CityListModel.CityList> mCityArray = new ArrayList<>();
    /**
     * Parallel lists in which the name and id at one index describe one entry. The name lists back
     * the adapters directly, so they are filled before notifyDataSetChanged is called.
     */
    private final List<String> mSpnStateNameArray = new ArrayList<>();
    private final List<String> mSpnStateIdArray = new ArrayList<>();
    private final List<String> mSpnCityNameArray = new ArrayList<>();
    private final List<String> mSpnCityIdArray = new ArrayList<>();
    /**
     * Time of the last accepted tap on the elapsedRealtime clock, which does not move when the
     * wall clock is changed.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_edit);
        setFirebaseScreenName(Constants.FIREBASE_EDIT_PERSONAL_INFO_SCREEN, getClass().getSimpleName());
        // Extras are read before init because SetPersonalData, run from init, copies them into the
        // fields; missing keys keep the empty-string defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAddressId = getIntent().getExtras().getString("AddressId", "");
            mFirstName = getIntent().getExtras().getString("FirstName", "");
            mLastname = getIntent().getExtras().getString("LastName", "");
            mStateName = getIntent().getExtras().getString("Hometown", "");
            mCityName = getIntent().getExtras().getString("currentcity", "");
            mEmailId = getIntent().getExtras().getString("email", "");
            mMobileNo = getIntent().getExtras().getString("mobileno", "");
            mAddress = getIntent().getExtras().getString("Address", "");
            mPincode = getIntent().getExtras().getString("Pincode", "");
        }
        init();
        // Must follow init, since its callback writes to the adapters and spinners that init
        // creates.
        getStateList();
    }

    /**
     * Each required label is passed through Common.setRequiredField and rendered with
     * Html.fromHtml, so any markup that helper adds shows as formatted text.
     */
    public void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            setTitle(getString(R.string.txt_edit_personal_info));
        }
        ((MaterialTextView) findViewById(R.id.tvFirstName)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.first_name))));
        ((MaterialTextView) findViewById(R.id.tvLastName)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.last_name))));
        ((MaterialTextView) findViewById(R.id.tvState)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.state))));
        ((MaterialTextView) findViewById(R.id.tvCity)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.current_city))));
        ((MaterialTextView) findViewById(R.id.tvMobile)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.mobile))));
        ((MaterialTextView) findViewById(R.id.tvAddress)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.address))));
        ((MaterialTextView) findViewById(R.id.tvPinCode)).setText(Html.fromHtml(Common.setRequiredField(getString(R.string.pin_code))));
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtAddress = findViewById(R.id.edtAddress);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        MaterialTextView tvSave = findViewById(R.id.tvSave);
        // Email is the one optional field in the save checks.
        edtEmail.setEnabled(true);
        spnState = findViewById(R.id.spnState);
        // getView casts the row to MaterialTextView, so the root of item_view_spinner must be one.
        // Only the closed spinner is restyled to black 14 sp text; dropdown rows use
        // getDropDownView, which is not overridden.
        mStateAdapter = new ArrayAdapter<String>(this, R.layout.item_view_spinner, mSpnStateNameArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                MaterialTextView tv = ((MaterialTextView) v);
                tv.setTextColor(getResources().getColor(android.R.color.black));
                tv.setTextSize(14);
                return v;
            }
        };
        spnState.setAdapter(mStateAdapter);
        // The listener is attached before any data exists, so the setSelection calls made after
        // loading reach it.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index starts at -1, so the state the spinner first shows, index 0
                // included, is taken as the choice.
                if (position != mSelectedIndexState) {
                    mSelectedIndexState = position;
                    mSelectedState = mSpnStateNameArray.get(position);
                    mSelectedStateId = mSpnStateIdArray.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnCity = findViewById(R.id.spnCity);
        // Styled the same way as the state adapter and backed by the city name list.
        mCityAdapter = new ArrayAdapter<String>(this, R.layout.item_view_spinner, mSpnCityNameArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                MaterialTextView tv = ((MaterialTextView) v);
                tv.setTextColor(getResources().getColor(android.R.color.black));
                tv.setTextSize(14);
                return v;
            }
        };
        spnCity.setAdapter(mCityAdapter);
        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the state spinner: the city first shown is taken as the choice.
                if (position != mSelectedIndexCity) {
                    mSelectedIndexCity = position;
                    mSelectedCity = mSpnCityNameArray.get(position);
                    mSelectedCityId = mSpnCityIdArray.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs only after the edit fields are bound, because it writes into them.
        SetPersonalData();
        // The activity is the listener, so taps are handled in onClick below.
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the debounce, so it sees every tap, including ignored ones.
        super.onClick(v);
        // Ignore repeated taps within 1.5 seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Only the save button is handled; other ids fall through with no effect.
        switch (v.getId()) {

            case R.id.tvSave:
                hideKeyboard(this);
                // Checks follow screen order and stop at the first failure. Text that is only
                // whitespace counts as empty and is cleared, so the field shows blank with its
                // error.
                if (Common.getEditTextString(edtFirstName).trim().isEmpty()) {
                    edtFirstName.setError(getString(R.string.msg_enter_first_name));
                    edtFirstName.setText("");
                    return;
                } else if (Common.getEditTextString(edtLastName).trim().isEmpty()) {
                    edtLastName.setError(getString(R.string.msg_enter_last_name));
                    edtLastName.setText("");
                    return;
                } else if (mSelectedStateId == null || mSelectedStateId.isEmpty()) {
                    Common.showToast(this, getString(R.string.msg_enter_state));
                    return;
                } else if (mSelectedCityId == null || mSelectedCityId.isEmpty()) {
                    Common.showToast(this, getString(R.string.msg_enter_city));
                    return;
                } else if (Common.getEditTextString(edtAddress).trim().isEmpty()) {
                    edtAddress.setError(getString(R.string.msg_enter_address));
                    edtAddress.setText("");
                    return;
                } else if (Common.getEditTextString(edtPinCode).trim().isEmpty()) {
                    edtPinCode.setError(getString(R.string.msg_enter_pin_code));
                    edtPinCode.setText("");
                    return;
                } else if (Common.getEditTextString(edtMobile).trim().isEmpty()) {
                    edtMobile.setError(getString(R.string.msg_mobile_no));
                    edtMobile.setText("");
                    return;
                } else if (Common.getEditTextString(edtMobile).length() < 10) {
                    edtMobile.setError(getString(R.string.msg_invalid_no));
                    edtMobile.setText("");
                    return;
                } else {
                    String emailId = Common.getEditTextString(edtEmail).trim();
                    // Email is optional: empty text skips the pattern check entirely. The check
                    // runs on the trimmed text, which is also the value sent.
                    if (emailId.isEmpty()) {
                        getEditAddress();
                    } else {
                        if (emailId.matches(emailPattern)) {
                            getEditAddress();
                        } else {
                            // The error text is a literal rather than a string resource, and no
                            // request is sent.
                            edtEmail.setError("Enter Valid EmailId");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity by default; finish is called again
        // afterwards.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds no items of its own; returning true keeps the options menu enabled.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The up arrow closes the screen like back, but the base method still runs and its
            // result is returned.
            if (id == android.R.id.home) {
                hideKeyboard(this);
                finish();
            }

        } catch (Exception e) {

            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only non-empty values are written, and the cursor is moved to the end of each field. Email
     * is written without moving the cursor.
     */
    public void SetPersonalData() {
        if (!mFirstName.isEmpty()) {
            edtFirstName.setText(mFirstName);
            edtFirstName.setSelection(Common.getEditTextString(edtFirstName).length());
        }
        if (!mLastname.isEmpty()) {
            edtLastName.setText(mLastname);
            edtLastName.setSelection(Common.getEditTextString(edtLastName).length());
        }
        if (!mAddress.isEmpty()) {
            edtAddress.setText(mAddress);
            edtAddress.setSelection(Common.getEditTextString(edtAddress).length());
        }
        if (!mPincode.isEmpty()) {
            edtPinCode.setText(mPincode);
            edtPinCode.setSelection(Common.getEditTextString(edtPinCode).length());
        }
        if (!mMobileNo.isEmpty()) {
            edtMobile.setText(mMobileNo);
            edtMobile.setSelection(Common.getEditTextString(edtMobile).length());
        }
        if (!mEmailId.isEmpty()) {
            edtEmail.setText(mEmailId);
        }
    }

    /**
     * Sends the customer id, the trimmed text fields and the selected city and state ids. Nothing
     * is sent when offline; a toast appears and the screen stays open.
     */
    private void getEditAddress() {
        try {
            if (isOnline()) {
                // Shown before the request and dismissed in every callback path that reaches the
                // end.
                showProgressDialog("");
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetEditPersonalInfo(
                        PreferenceUtils.getCustomerId(PersonalInfoEditActivity.this), Common.getEditTextString(edtFirstName).trim(),
                        Common.getEditTextString(edtLastName).trim(), Common.getEditTextString(edtEmail).trim(),
                        Common.getEditTextString(edtMobile).trim(), Common.getEditTextString(edtAddress).trim(), mSelectedCityId, mSelectedStateId,
                        Common.getEditTextString(edtPinCode).trim()).enqueue(new Callback<PersonalInfoModel>() {
                    @Override
                    public void onResponse(Call<PersonalInfoModel> call, Response<PersonalInfoModel> response) {
                        try {
                            PersonalInfoModel model = response.body();
                            // Success requires a body whose response field equals "1", ignoring
                            // case. Any other value, or a missing body, keeps the screen open for
                            // another try.
                            if (model != null && model.getResponse() != null && !model.getResponse().isEmpty() && model.getResponse().equalsIgnoreCase("1")) {
                                if (model.getMessage() != null && !model.getMessage().isEmpty()) {
                                    Common.showToast(PersonalInfoEditActivity.this, model.getMessage());
                                }

                                Intent intent = new Intent();
                                // The caller gets this custom result code with an empty intent, so
                                // it has to reload the edited data itself.
                                setResult(Constants.RESULT_PERSONAL_INFO_EDIT_ID, intent);
                                finish();

                            } else {
                                if (model != null && model.getMessage() != null && !model.getMessage().isEmpty()) {
                                    Common.showToast(PersonalInfoEditActivity.this, model.getMessage());
                                }
                            }
                            // Runs on both branches; on success it runs after finish has been
                            // requested.
                            dismissProgressDialog();
                        } catch (Exception e) {
                            Common.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoModel> call, Throwable t) {
                        // A network or conversion failure dismisses the dialog and hands off to
                        // the shared error screen.
                        dismissProgressDialog();
                        webServicesNotWorkingActivity(PersonalInfoEditActivity.this);
                    }
                });
            } else {
                Common.showToast(PersonalInfoEditActivity.this, getString(R.string.msg_connection));
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }


    /**
     * Fills the state spinner and then starts the city request, so the two lists always load one
     * after the other.
     */
    private void getStateList() {
        try {
            if (isOnline()) {
                showProgressDialog("");
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetStateList(PreferenceUtils.getCustomerId(this)).enqueue(new Callback<StateModel>() {
                    @Override
                    public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                        StateModel model = response.body();
                        if (model != null && model.getResultflag() != null && !model.getResultflag().isEmpty() && model.getResultflag().equalsIgnoreCase("1")) {
                            mStateArray.addAll(model.getStateList());
                            // The loop does not stop at a match, so the last matching name wins.
                            // With names A, B, B and a passed name of b, mStateSelection ends at
                            // 2.
                            for (int i = 0; i < mStateArray.size(); i++) {
                                if (!mStateName.isEmpty() && mStateName.equalsIgnoreCase(mStateArray.get(i).getStateName())) {
                                    mStateSelection = i;
                                    mSelectedStateId = mStateArray.get(i).getSid();
                                    mSelectedState = mStateArray.get(i).getStateName();
                                }
                                mSpnStateNameArray.add(mStateArray.get(i).getStateName());
                                mSpnStateIdArray.add(mStateArray.get(i).getSid());
                            }
                            // With no state passed in, the first entry becomes the default. If a
                            // name was passed but not found, the spinner shows index 0, which its
                            // listener then takes as the choice.
                            if (mStateName.isEmpty()) {
                                mSelectedStateId = mStateArray.get(0).getSid();
                                mSelectedState = mStateArray.get(0).getStateName();
                            }
                            mStateAdapter.notifyDataSetChanged();
                            // Applied after the adapter is notified so the position exists; the
                            // listener then records the same entry.
                            spnState.setSelection(mStateSelection);
                        }
                        dismissProgressDialog();
                        // The city request starts whenever the state response arrives, even if its
                        // result flag is not "1", and the first dialog is dismissed just before a
                        // new one is shown.
                        getCityList();
                    }

                    @Override
                    public void onFailure(Call<StateModel> call, Throwable t) {
                        dismissProgressDialog();
                        webServicesNotWorkingActivity(PersonalInfoEditActivity.this);
                    }
                });
            } else {
                Common.showToast(this, getString(R.string.msg_connection));
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * The request carries only the customer id, so the city list is one full list that does not
     * change with the state spinner.
     */
    private void getCityList() {
        try {
            if (isOnline()) {
                showProgressDialog("");
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCityList(PreferenceUtils.getCustomerId(this)).enqueue(new Callback<CityListModel>() {
                    @Override
                    public void onResponse(Call<CityListModel> call, Response<CityListModel> response) {
                        CityListModel model = response.body();
                        if (model != null && model.getResultflag() != null && !model.getResultflag().isEmpty() && model.getResultflag().equalsIgnoreCase("1")) {
                            // Processed the same way as the state list: the last name match wins,
                            // and an empty passed name makes the first city the default.
                            mCityArray.addAll(model.getCityList());
                            for (int i = 0; i < mCityArray.size(); i++) {
                                if (!mCityName.isEmpty() && mCityName.equalsIgnoreCase(mCityArray.get(i).getCityname())) {
                                    mCitySelection = i;
                                    mSelectedCityId = mCityArray.get(i).getCityId();
                                    mSelectedCity = mCityArray.get(i).getCityname();
                                }
                                mSpnCityNameArray.add(mCityArray.get(i).getCityname());
                                mSpnCityIdArray.add(mCityArray.get(i).getCityId());
                            }
                            // With no city passed in, the first city is the default. An unmatched
                            // name leaves index 0 shown, which the listener takes as the choice.
                            if (mCityName.isEmpty()) {
                                mSelectedCityId = mCityArray.get(0).getCityId();
                                mSelectedCity = mCityArray.get(0).getCityname();
                            }
                            mCityAdapter.notifyDataSetChanged();
                            // The preselected city is applied after the adapter is notified, and
                            // the listener records it.
                            spnCity.setSelection(mCitySelection);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<CityListModel> call, Throwable t) {
                        dismissProgressDialog();
                        webServicesNotWorkingActivity(PersonalInfoEditActivity.this);
                    }
                });
            } else {
                Common.showToast(this, getString(R.string.msg_connection));
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * Adds nothing to the base behavior; the lists are not reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
