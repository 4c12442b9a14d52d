/*
 * Collects an address on a form and sends it to the server, either as a new address or as an
 * update to one passed in through the launching intent. Startup reads the intent, fills the form
 * from it or from the saved location preferences, and requests the tag list and the area list for
 * the pin. Leaving the pin field looks up state and city, which then reloads areas, and choosing
 * an area loads its buildings. The chosen ids and names live in fields shared by the focus
 * handler, the dropdown listeners and the network callbacks, and a lookup that changes an area
 * clears the building chosen under it. Saving validates the form, rechecks the pin with the
 * server, and only then calls the add or edit endpoint, finishing with RESULT_OK on success.
 */
package com.jalnera.android.activity.v4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.v4.AreaAdapter;
import com.jalnera.android.adapter.v4.BuildingSocietyAdapter;
import com.jalnera.android.adapter.v4.TagAdapter;
import com.jalnera.android.model.AddAddressmodel;
import com.jalnera.android.model.AddressDiaryModel;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.model.TagsModel;
import com.jalnera.android.model.v4.GetAreaList;
import com.jalnera.android.model.v4.GetBuildingSocietyList;
import com.jalnera.android.model.v4.GetStateCityDetails;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen holding the address form. It is its own focus listener for the pin, area and building
 * fields. BaseActivity supplies the click handling that onClick below overrides.
 */
public class AddAddressV4Activity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * The text inputs and their layouts. Errors are shown on the layout rather than on the input,
     * and are cleared again as the user edits.
     */
    private TextInputEditText edtName, edtMobile, edtEmail, edtPinCode, edtState, edtCity, edtBuildingNo, edtLandmark, edtOtherDetails;
    private TextInputLayout tilName, tilMobile, tilEmail, tilTag, tilPinCode, tilArea, tilBuilding, tilBuildingNo, tilLandmark;

    /**
     * Dropdown fields whose picks set the tag, area and building ids through the item click
     * listeners wired in init.
     */
    private MaterialAutoCompleteTextView edtTag, edtArea, edtBuilding;
    private AreaAdapter areaAdapter;
    private TagAdapter tagAdapter;
    private BuildingSocietyAdapter buildingSocietyAdapter;
    /**
     * Backing lists handed to the adapters. Dropdown positions index into them, so the area and
     * building lists are cleared and refilled in place rather than replaced. Tags are only ever
     * appended.
     */
    private final ArrayList<TagsModel.Tag> alTags = new ArrayList<>();
    private final List<GetAreaList.Area> alArea = new ArrayList<>();
    private final List<GetBuildingSocietyList.Building> alBuilding = new ArrayList<>();

    /**
     * In edit mode these come from the intent, except tagId: it is filled only by matching tagName
     * against the tag list or by picking a tag.
     */
    private String addressId = "", name = "", mobile = "", emailId = "", tagName = "", tagId = "";
    /**
     * Location values. In add mode they are read from preferences, and a successful state/city
     * lookup overwrites the country, state and city ids. Empty ids fall back to preference values
     * when the address is sent.
     */
    private String pinCode = "", countryId = "", countryName = "", stateId = "", stateName = "", cityId = "", cityName = "";
    /**
     * "-1" marks that no area or building is chosen. It is sent to the server as-is if the typed
     * text never matched a list entry. areaPinCode is the pin of the edited address's area.
     */
    private String areaId = "-1", areaName = "", areaPinCode = "";
    private String buildingSocietyId = "-1", buildingSocietyName = "";
    /**
     * Used only to prefill the form in edit mode; the add and edit requests read the text fields
     * directly.
     */
    private String buildBlockNo = "", landMark = "", otherDetails = "";
    /**
     * Elapsed-realtime of the last accepted click, used by onClick to drop quick repeat taps.
     */
    private long mLastClickTime = 0;

    /**
     * Set from the "IsFromEdit" extra. It selects the analytics screen, the title, the button
     * text, the prefill path, the area-reset rule and the endpoint used on save.
     */
    private boolean isFromEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_v4);
        // The intent must be read before init, because init reads isFromEdit for the title and
        // button, and setAddressData needs the intent values.
        getIntentData();
        if (isFromEdit) {
            setFirebaseScreenName(Constants.FIREBASE_EDIT_ADDRESS_SCREEN, this.getClass().getSimpleName());
        } else {
            setFirebaseScreenName(Constants.FIREBASE_ADD_ADDRESS_SCREEN, this.getClass().getSimpleName());
        }
        init();
        // init has already started the area list request, and possibly a state/city lookup, so
        // these requests run side by side and their callbacks may arrive in any order.
        apiTagList();
    }

    /**
     * Binds views, wires listeners, sets hints and field states, then fills the form.
     * setAddressData starts network requests whose callbacks touch these views, so it must stay
     * the last step.
     */
    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            setTitle(getString(isFromEdit ? R.string.edit_address : R.string.add_new_address));

        }

        tilName = findViewById(R.id.tilName);
        tilMobile = findViewById(R.id.tilMobile);
        tilEmail = findViewById(R.id.tilEmail);
        tilTag = findViewById(R.id.tilTag);
        tilPinCode = findViewById(R.id.tilPinCode);
        TextInputLayout tilState = findViewById(R.id.tilState);
        TextInputLayout tilCity = findViewById(R.id.tilCity);
        tilArea = findViewById(R.id.tilArea);
        tilBuilding = findViewById(R.id.tilBuilding);
        tilBuildingNo = findViewById(R.id.tilBuildingNo);
        tilLandmark = findViewById(R.id.tilLandmark);
        TextInputLayout tilOtherDetails = findViewById(R.id.tilOtherDetails);

        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtState = findViewById(R.id.edtState);
        edtCity = findViewById(R.id.edtCity);
        edtBuildingNo = findViewById(R.id.edtBuildingNo);
        edtLandmark = findViewById(R.id.edtLandmark);
        edtOtherDetails = findViewById(R.id.edtOtherDetails);

        edtTag = findViewById(R.id.edtTag);
        edtArea = findViewById(R.id.edtArea);
        edtBuilding = findViewById(R.id.edtBuilding);
        MaterialButton btnAdd = findViewById(R.id.btnSave);

        // Only the pin, area and building fields get the focus listener, because leaving them is
        // what drives the lookups in onFocusChange.
        btnAdd.setOnClickListener(this);
        edtPinCode.setOnFocusChangeListener(this);
        edtArea.setOnFocusChangeListener(this);
        edtBuilding.setOnFocusChangeListener(this);

        // Tag, area and building are not passed here; their errors are cleared by the text
        // watchers added below.
        Common.removeEditTextError(tilName, edtName);
        Common.removeEditTextError(tilMobile, edtMobile);
        Common.removeEditTextError(tilEmail, edtEmail);
        Common.removeEditTextError(tilPinCode, edtPinCode);
        Common.removeEditTextError(tilState, edtState);
        Common.removeEditTextError(tilCity, edtCity);
        Common.removeEditTextError(tilBuildingNo, edtBuildingNo);
        Common.removeEditTextError(tilLandmark, edtLandmark);
        Common.removeEditTextError(tilOtherDetails, edtOtherDetails);

        // The position is used as an index into alTags, the list given to TagAdapter. A pick sets
        // both the name and the id, which is what the save request sends.
        edtTag.setOnItemClickListener((parent, view, position, rowId) -> {
            TagsModel.Tag tag = alTags.get(position);
            if (tag != null) {
                tagName = tag.getTagName();
                tagId = tag.getTagId();
            }

        });

        // Picking an area stores its id and name and loads its buildings. That request also clears
        // any building chosen before.
        edtArea.setOnItemClickListener((parent, view, position, rowId) -> {
            GetAreaList.Area area = alArea.get(position);
            if (area != null) {
                areaId = area.getAreaId();
                areaName = area.getAreaName();
                apiGetBuildingSocietyList(areaId);
            }
        });

        // Picking a building only records its id and name; no further request follows.
        edtBuilding.setOnItemClickListener((parent, view, position, rowId) -> {
            GetBuildingSocietyList.Building building = alBuilding.get(position);
            if (building != null) {
                buildingSocietyId = building.getBuildingId();
                buildingSocietyName = building.getBuildingName();
            }
        });

        // These watchers remove the layout error on any text change, so an error set by
        // validateForm disappears as soon as the user edits that field.
        edtTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (tilTag != null && tilTag.getError() != null) {
                    tilTag.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (tilArea != null && tilArea.getError() != null) {
                    tilArea.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edtBuilding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (tilBuilding != null && tilBuilding.getError() != null) {
                    tilBuilding.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Required fields get their hint through Common.setRequiredField, and the optional email
        // and other-details fields through Common.convertToHTML. Both results are parsed with
        // Html.fromHtml.
        edtName.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.name))));
        edtMobile.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.mobile))));
        edtPinCode.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.pin_code))));
        edtState.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.state))));
        edtCity.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.city))));
        edtArea.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.area))));
        edtBuilding.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.apartment_building_society))));
        edtBuildingNo.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.building_block_no))));
        edtLandmark.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.landmark))));
        edtTag.setHint(Html.fromHtml(Common.setRequiredField(getString(R.string.tags))));
        edtEmail.setHint(Html.fromHtml(Common.convertToHTML(getString(R.string.email))));
        edtOtherDetails.setHint(Html.fromHtml(Common.convertToHTML(getString(R.string.other_details))));
        btnAdd.setText(getString(isFromEdit ? R.string.btn_save_update : R.string.save_address));

        // setFocusableInTouchMode(true) also makes the view focusable again. The pin field
        // therefore stays editable by touch, and losing its focus reaches onFocusChange.
        edtPinCode.setFocusable(false);
        edtPinCode.setFocusableInTouchMode(true);
        edtPinCode.setEnabled(true);

        // State and city are read-only. Their text changes only through the edit prefill,
        // preferences or the state/city lookup.
        edtState.setEnabled(false);
        edtState.setFocusable(false);
        edtState.setFocusableInTouchMode(false);

        edtCity.setEnabled(false);
        edtCity.setFocusable(false);
        edtCity.setFocusableInTouchMode(false);

        setAddressData();
    }

    /**
     * Without extras, or without a parcelable "address", every field keeps its default: "-1" ids
     * and empty strings, as in add mode. Address values may be null, which setAddressData guards
     * against.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromEdit = getIntent().getExtras().getBoolean("IsFromEdit", false);
            AddressDiaryModel.Address address = getIntent().getParcelableExtra("address");

            if (address != null) {
                addressId = address.getAddressId();
                name = address.getFirstName();
                mobile = address.getPhoneNo();
                emailId = address.getEmail();
                tagName = address.getTagName();
                pinCode = address.getPinCode();
                countryId = address.getCountryId();
                countryName = address.getCountry();
                stateId = address.getStateId();
                stateName = address.getState();
                cityId = address.getCityId();
                cityName = address.getCity();
                areaId = address.getAreaId();
                areaName = address.getArea();
                // Taking the address's own pin here lets apiGetAreaList tell the edited address's
                // pin apart from a newly entered one.
                areaPinCode = address.getPinCode();
                buildingSocietyId = address.getBuildingId();
                buildingSocietyName = address.getBuilding();
                buildBlockNo = address.getBuildingNo();
                landMark = address.getLandMark();
                otherDetails = address.getOtherDetail();
            }

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The keyboard is hidden on every click, including one that the debounce below then drops.
        hideKeyboard(this);
        // Debounce: a tap that comes less than CLICK_ELAPSED_TIME milliseconds after the last
        // accepted one returns before anything else runs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == R.id.btnSave) {
            if (validateForm()) {
                // pinCode is refreshed from the field before the check, because apiCheckPinCode
                // sends the field value. The field may have been edited without ever losing focus.
                pinCode = Common.getEditTextString(edtPinCode);
                apiCheckPinCode();
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Only loss of focus acts; gaining focus does nothing.
        if (!hasFocus) {
            if (view.getId() == R.id.edtPinCode) {
                if (edtPinCode.getText() != null) {
                    // A lookup runs only when the text differs, ignoring case, from the last
                    // stored pin. With "400001" stored, leaving "400001" in the field does
                    // nothing. Typing "400002" stores it and requests state/city, and then the
                    // area list. Empty text also differs from a stored pin and is sent.
                    if (!pinCode.equalsIgnoreCase(edtPinCode.getText().toString())) {
                        pinCode = edtPinCode.getText().toString();
                        apiGetStateCityDetails(pinCode);
                    }
                }
            } else if (view.getId() == R.id.edtArea) {
                // Blank area text is ignored entirely, leaving areaId and areaName as they were.
                if (edtArea.getText() != null && !edtArea.getText().toString().isEmpty()) {
                    if (!areaName.equalsIgnoreCase(edtArea.getText().toString())) {
                        areaName = edtArea.getText().toString();
                        // Every entry whose name equals the text, ignoring case, sets areaId and
                        // starts its own building request. If nothing matches, areaId keeps its
                        // previous value: "-1" unless an area was chosen before.
                        for (GetAreaList.Area area : alArea) {
                            if (area.getAreaName().equalsIgnoreCase(areaName)) {
                                areaId = area.getAreaId();
                                apiGetBuildingSocietyList(areaId);
                            }
                        }
                    } else {
                        // Here the text equals the stored name apart from case. Only the casing is
                        // taken over, and no new building request is made.
                        areaName = edtArea.getText().toString();
                    }
                }
            } else if (view.getId() == R.id.edtBuilding) {
                if (edtBuilding.getText() != null && !edtBuilding.getText().toString().isEmpty()) {
                    if (!buildingSocietyName.equalsIgnoreCase(edtBuilding.getText().toString())) {
                        buildingSocietyName = edtBuilding.getText().toString();
                        // Buildings are matched the same way. The last matching entry's id wins,
                        // and no request follows.
                        for (GetBuildingSocietyList.Building building : alBuilding) {
                            if (building.getBuildingName().equalsIgnoreCase(buildingSocietyName)) {
                                buildingSocietyId = building.getBuildingId();
                            }
                        }
                    } else {
                        buildingSocietyName = edtBuilding.getText().toString();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly after the default back handling, with no result set, so the caller
        // sees no RESULT_OK.
        super.onBackPressed();
        hideKeyboard(this);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu can be shown; no items are inflated in this method.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar up arrow behaves as back, and the superclass result is still returned for
        // every item.
        if (itemId == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * In edit mode, each non-empty value is copied into its field with the cursor moved to the
     * end, then the areas for the address's pin are loaded. Because pinCode equals areaPinCode
     * there, apiGetAreaList keeps the prefilled area and building.
     */
    private void setAddressData() {
        if (isFromEdit) {
            if (name != null && !name.isEmpty()) {
                edtName.setText(name);
                edtName.setSelection(Common.getEditTextString(edtName).length());
            }
            if (mobile != null && !mobile.isEmpty()) {
                edtMobile.setText(mobile);
                edtMobile.setSelection(Common.getEditTextString(edtMobile).length());
            }
            if (emailId != null && !emailId.isEmpty()) {
                edtEmail.setText(emailId);
                edtEmail.setSelection(Common.getEditTextString(edtEmail).length());
            }
            if (tagName != null && !tagName.isEmpty()) {
                edtTag.setText(tagName);
                edtTag.setSelection(Common.getEditTextString(edtTag).length());
            }
            if (pinCode != null && !pinCode.isEmpty()) {
                edtPinCode.setText(pinCode);
                edtPinCode.setSelection(Common.getEditTextString(edtPinCode).length());
            }
            if (stateName != null && !stateName.isEmpty()) {
                edtState.setText(stateName);
                edtState.setSelection(Common.getEditTextString(edtState).length());
            }
            if (cityName != null && !cityName.isEmpty()) {
                edtCity.setText(cityName);
                edtCity.setSelection(Common.getEditTextString(edtCity).length());
            }
            if (areaName != null && !areaName.isEmpty()) {
                edtArea.setText(areaName);
                edtArea.setSelection(Common.getEditTextString(edtArea).length());
            }
            if (buildingSocietyName != null && !buildingSocietyName.isEmpty()) {
                edtBuilding.setText(buildingSocietyName);
                edtBuilding.setSelection(Common.getEditTextString(edtBuilding).length());
            }
            if (buildBlockNo != null && !buildBlockNo.isEmpty()) {
                edtBuildingNo.setText(buildBlockNo);
                edtBuildingNo.setSelection(Common.getEditTextString(edtBuildingNo).length());
            }
            if (landMark != null && !landMark.isEmpty()) {
                edtLandmark.setText(landMark);
                edtLandmark.setSelection(Common.getEditTextString(edtLandmark).length());
            }
            if (otherDetails != null && !otherDetails.isEmpty()) {
                edtOtherDetails.setText(otherDetails);
                edtOtherDetails.setSelection(Common.getEditTextString(edtOtherDetails).length());
            }
            apiGetAreaList(pinCode);
        } else {
            // In add mode the location comes from stored preferences. The pin, state and city
            // fields are filled even if these values are empty.
            pinCode = PreferenceUtils.getPinCode(this);
            countryId = PreferenceUtils.getCountryId(this);
            stateId = PreferenceUtils.getStateId(this);
            stateName = PreferenceUtils.getStateName(this);
            cityId = PreferenceUtils.getCityId(this);
            cityName = PreferenceUtils.getCityName(this);

            edtPinCode.setText(pinCode);
            edtState.setText(stateName);
            edtCity.setText(cityName);

            // A lookup runs only when preferences lacked a state or city. That lookup reloads
            // areas itself on any response, so the area list may be requested twice.
            if (Common.getEditTextString(edtState).isEmpty() ||
                    Common.getEditTextString(edtCity).isEmpty()) {
                apiGetStateCityDetails(pinCode);
            }
            apiGetAreaList(pinCode);
        }
    }

    /**
     * Uses a number keypad when the country name is "India", ignoring case, and the postal address
     * variation otherwise. countryName is set by the edit intent and by a successful state/city
     * lookup.
     */
    private void setPinCodeInputType() {
        if (countryName != null && !countryName.isEmpty() && countryName.equalsIgnoreCase("India")) {
            edtPinCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edtPinCode.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, putting the error on that
     * field's layout. Whitespace-only text counts as empty and is cleared from the field.
     */
    private boolean validateForm() {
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
            tilEmail.setError(getString(R.string.enter_valid_email));
            edtEmail.requestFocus();
            return false;
        } else if (Common.getEditTextString(edtTag).trim().isEmpty()) {
            edtTag.setText("");
            tilTag.setError(getString(R.string.msg_select_tag));
            return false;
        } else if (Common.getEditTextString(edtPinCode).trim().isEmpty()) {
            edtPinCode.setText("");
            tilPinCode.setError(getString(R.string.msg_enter_pin_code));
            return false;
        } else if (Common.getEditTextString(edtArea).trim().isEmpty()) {
            edtArea.setText("");
            tilArea.setError(getString(R.string.enter_area));
            return false;
        } else if (Common.getEditTextString(edtBuilding).trim().isEmpty()) {
            edtBuilding.setText("");
            tilBuilding.setError(getString(R.string.enter_building_apartment));
            return false;
        } else if (Common.getEditTextString(edtBuildingNo).trim().isEmpty()) {
            edtBuildingNo.setText("");
            tilBuildingNo.setError(getString(R.string.enter_building_block_no));
            return false;
        } else if (Common.getEditTextString(edtLandmark).trim().isEmpty()) {
            edtLandmark.setText("");
            tilLandmark.setError(getString(R.string.enter_landmark));
            return false;
        }
        return true;
    }

    /**
     * Fetches the customer's tags and, on result "1", adds them and attaches the dropdown adapter.
     * When offline, only a toast is shown, and the tag field gets no suggestions.
     */
    private void apiTagList() {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().GetTagList(PreferenceUtils.getCustomerId(this)).enqueue(new Callback<TagsModel>() {
                @Override
                public void onResponse(Call<TagsModel> call, Response<TagsModel> response) {
                    TagsModel model = response.body();
                    if (model != null) {
                        if (model.getResultflag() != null && !model.getResultflag().isEmpty()) {
                            if (model.getResultflag().equalsIgnoreCase("1")) {
                                // Appended without clearing; onCreate is the only caller.
                                alTags.addAll(model.getTags());

                                // In edit mode tagName comes from the intent but tagId does not,
                                // so the id is recovered by a case-insensitive name match, with
                                // the last match winning. In add mode tagName is "", which matches
                                // only a tag with an empty name.
                                for (TagsModel.Tag tag : alTags) {
                                    if (tagName.equalsIgnoreCase(tag.getTagName())) {
                                        tagId = tag.getTagId();
                                        tagName = tag.getTagName();
                                    }
                                }

                                tagAdapter = new TagAdapter(AddAddressV4Activity.this, R.layout.item_view_spinner, alTags);
                                edtTag.setAdapter(tagAdapter);
                            }
                        }
                    }
                    // The dialog is dismissed for every response. A null body or a result other
                    // than "1" leaves the tags empty and the field without an adapter.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<TagsModel> call, Throwable t) {
                    dismissProgressDialog();
                    ((MyApplication) getApplicationContext()).setTimeOutError(t);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * In add mode, and in edit mode once the pin is not the edited address's, the area and building
     * choices are cleared before the request, so a new pin never keeps an area from the old one.
     * The list and adapter are replaced only on a non-empty success; otherwise the previous list
     * stays.
     */
    private void apiGetAreaList(String pinCode) {
        if (isOnline()) {
            // For example, when editing an address with pin 400001, the first call from
            // setAddressData passes 400001 and keeps the area and building. Once the pin changes
            // to 400002, both are reset before the request.
            if (!isFromEdit || !pinCode.equalsIgnoreCase(areaPinCode)) {
                edtArea.setText("");
                areaId = "-1";
                areaName = "";
                edtBuilding.setText("");
                buildingSocietyId = "-1";
                buildingSocietyName = "";
            }
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().getAreaList(pinCode).enqueue(new Callback<GetAreaList>() {
                @Override
                public void onResponse(Call<GetAreaList> call, Response<GetAreaList> response) {
                    GetAreaList model = response.body();
                    if (model != null) {
                        if (model.getResponse() != null && !model.getResponse().isEmpty()) {
                            if (model.getResponse().equalsIgnoreCase("1")) {
                                if (model.getAlArea() != null && !model.getAlArea().isEmpty()) {
                                    // Refilled in place so the list the adapter holds and the list
                                    // the item click listener indexes stay the same.
                                    alArea.clear();
                                    alArea.addAll(model.getAlArea());

                                    areaAdapter = new AreaAdapter(AddAddressV4Activity.this, R.layout.item_view_spinner, alArea);
                                    // Suggestions appear only after two characters have been
                                    // typed.
                                    edtArea.setThreshold(2);
                                    edtArea.setAdapter(areaAdapter);
                                }
                            }
                        }

                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetAreaList> call, Throwable t) {
                    dismissProgressDialog();
                    ((MyApplication) getApplicationContext()).setTimeOutError(t);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * Clears the building choice before requesting. An empty, failed or unsuccessful response
     * leaves the previous area's buildings in alBuilding, since the list is replaced only on a
     * non-empty success.
     */
    private void apiGetBuildingSocietyList(String areaId) {
        if (isOnline()) {
            edtBuilding.setText("");
            buildingSocietyId = "-1";
            buildingSocietyName = "";

            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().getBuildingSocietyList(areaId).enqueue(new Callback<GetBuildingSocietyList>() {
                @Override
                public void onResponse(Call<GetBuildingSocietyList> call, Response<GetBuildingSocietyList> response) {
                    GetBuildingSocietyList model = response.body();
                    if (model != null) {
                        if (model.getResponse() != null && !model.getResponse().isEmpty()) {
                            if (model.getResponse().equalsIgnoreCase("1")) {
                                if (model.getAlBuilding() != null && !model.getAlBuilding().isEmpty()) {
                                    alBuilding.clear();
                                    alBuilding.addAll(model.getAlBuilding());

                                    buildingSocietyAdapter = new BuildingSocietyAdapter(AddAddressV4Activity.this, R.layout.item_view_spinner, alBuilding);
                                    edtBuilding.setThreshold(2);
                                    edtBuilding.setAdapter(buildingSocietyAdapter);

                                }
                            }
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetBuildingSocietyList> call, Throwable t) {
                    dismissProgressDialog();
                    ((MyApplication) getApplicationContext()).setTimeOutError(t);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * Looks up country, state and city for a pin. On result "1" it stores the ids and country name
     * and shows the state and city names in the read-only fields; stateName and cityName are not
     * updated. Any other result clears the pin field and shows an invalid-pin error, while the
     * pinCode field keeps the looked-up value.
     */
    private void apiGetStateCityDetails(String pinCode) {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().getStateCityDetails(pinCode).enqueue(new Callback<GetStateCityDetails>() {
                @Override
                public void onResponse(Call<GetStateCityDetails> call, Response<GetStateCityDetails> response) {
                    GetStateCityDetails stateCityDetails = response.body();
                    if (stateCityDetails != null) {
                        if (stateCityDetails.getResponse() != null && !stateCityDetails.getResponse().isEmpty() &&
                                stateCityDetails.getResponse().equalsIgnoreCase("1")) {
                            countryId = stateCityDetails.getCountryId();
                            countryName = stateCityDetails.getCountryName();
                            stateId = stateCityDetails.getStateId();
                            cityId = stateCityDetails.getCityId();

                            edtCity.setText(stateCityDetails.getCityName());
                            edtState.setText(stateCityDetails.getStateName());
                        } else {
                            edtPinCode.setText("");
                            tilPinCode.setError(getString(R.string.enter_valid_pin_code));
                        }
                    }
                    dismissProgressDialog();
                    // The area list is reloaded after any response, including a null body or an
                    // error result, but not after a failure.
                    apiGetAreaList(pinCode);
                }

                @Override
                public void onFailure(Call<GetStateCityDetails> call, Throwable t) {

                    dismissProgressDialog();
                    // A failed call opens the web-services error screen instead of showing a
                    // toast.
                    webServicesNotWorkingActivity(AddAddressV4Activity.this);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }


    /**
     * Asks the server whether pinCode is valid. On result "1" it goes on to the edit or add
     * request according to isFromEdit. Any other result focuses the pin field with an error, and a
     * null body does nothing beyond dismissing the dialog. When offline, it opens the no-network
     * screen with the "AddAddress" tag rather than showing a toast.
     */
    private void apiCheckPinCode() {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCheckPinCode(pinCode).enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    CommonModel model = response.body();
                    if (model != null) {
                        if (model.getResultflag() != null && !model.getResultflag().isEmpty() && model.getResultflag().equalsIgnoreCase("1")) {
                            if (isFromEdit) {
                                apiEditAddress();
                            } else {
                                apiAddAddress();
                            }
                        } else {
                            edtPinCode.requestFocus();
                            tilPinCode.setError(getString(R.string.enter_valid_pin_code));
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity(AddAddressV4Activity.this);
                }
            });
        } else {
            noNetworkActivity(this, "AddAddress");
        }
    }

    /**
     * Most values are re-read from the text fields, but the area and building ids and names come
     * from the fields set by picks or focus loss. For example, areaId is still "-1" if the typed
     * area never matched a list entry. Empty or null country, state and city ids fall back to the
     * preference values.
     */
    private void apiAddAddress() {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().addAddressV4(
                    PreferenceUtils.getCustomerId(this),
                    Common.getEditTextString(edtName),
                    tagId,
                    countryId != null && !countryId.isEmpty() ? countryId : PreferenceUtils.getCountryId(this),
                    stateId != null && !stateId.isEmpty() ? stateId : PreferenceUtils.getStateId(this),
                    cityId != null && !cityId.isEmpty() ? cityId : PreferenceUtils.getCityId(this),
                    Common.getEditTextString(edtPinCode),
                    Common.getEditTextString(edtMobile),
                    Common.getEditTextString(edtEmail),
                    areaId,
                    areaName,
                    buildingSocietyId,
                    buildingSocietyName,
                    Common.getEditTextString(edtBuildingNo),
                    Common.getEditTextString(edtLandmark),
                    Common.getEditTextString(edtOtherDetails)
            ).enqueue(new Callback<AddAddressmodel>() {
                @Override
                public void onResponse(Call<AddAddressmodel> call, Response<AddAddressmodel> response) {
                    AddAddressmodel addressmodel = response.body();
                    if (addressmodel != null) {
                        if (addressmodel.getResultflag() != null && !addressmodel.getResultflag().isEmpty()) {
                            // On success the caller receives RESULT_OK with no data, and this
                            // screen finishes.
                            if (addressmodel.getResultflag().equalsIgnoreCase("1")) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                        // The server message is shown whenever it is non-empty, on success or
                        // failure alike, and it appears after finish on success.
                        if (!addressmodel.getMessage().isEmpty())
                            Common.showToast(AddAddressV4Activity.this, addressmodel.getMessage());
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<AddAddressmodel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity(AddAddressV4Activity.this);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * Same payload as apiAddAddress, plus the addressId taken from the intent. The message toast
     * comes before the result check here.
     */
    private void apiEditAddress() {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface().editAddressV4(
                    PreferenceUtils.getCustomerId(this),
                    addressId,
                    Common.getEditTextString(edtName),
                    tagId,
                    countryId != null && !countryId.isEmpty() ? countryId : PreferenceUtils.getCountryId(this),
                    stateId != null && !stateId.isEmpty() ? stateId : PreferenceUtils.getStateId(this),
                    cityId != null && !cityId.isEmpty() ? cityId : PreferenceUtils.getCityId(this),
                    Common.getEditTextString(edtPinCode),
                    Common.getEditTextString(edtMobile),
                    Common.getEditTextString(edtEmail),
                    areaId,
                    areaName,
                    buildingSocietyId,
                    buildingSocietyName,
                    Common.getEditTextString(edtBuildingNo),
                    Common.getEditTextString(edtLandmark),
                    Common.getEditTextString(edtOtherDetails)
            ).enqueue(new Callback<AddAddressmodel>() {
                @Override
                public void onResponse(Call<AddAddressmodel> call, Response<AddAddressmodel> response) {
                    AddAddressmodel addressmodel = response.body();
                    if (addressmodel != null) {
                        if (!addressmodel.getMessage().isEmpty())
                            Common.showToast(AddAddressV4Activity.this, addressmodel.getMessage());

                        if (addressmodel.getResultflag() != null && !addressmodel.getResultflag().isEmpty() && addressmodel.getResultflag().equalsIgnoreCase("1")) {
                            // The result carries "IsFromEdit" true, so the caller can tell an
                            // update apart from the plain RESULT_OK that apiAddAddress returns.
                            Intent intent = new Intent();
                            intent.putExtra("IsFromEdit", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<AddAddressmodel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity(AddAddressV4Activity.this);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

}
