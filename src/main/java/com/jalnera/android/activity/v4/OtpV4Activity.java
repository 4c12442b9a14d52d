/*
 * Verifies a six-digit one-time code for the customer's stored mobile number and, on success,
 * saves the login in preferences and opens the home screen. The code can be typed into the OTP
 * view, or filled in from an SMS the user agrees to share (consent intent, then onActivityResult,
 * then a regex) or passed to smsCallback. Filling every box triggers verification without pressing
 * the button. A 60-second countdown keeps resend inactive until it ends, and each resend restarts
 * it. Both network calls show a progress dialog that their callbacks dismiss, and the SMS receiver
 * is registered in onStart and unregistered in onStop.
 */
package com.jalnera.android.activity.v4;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.model.LoInInfoModel;
import com.jalnera.android.receiver.OTPRetrieveReceiver;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.android.widgets.auto_detect_otp.AutoDetectOTP;
import com.jalnera.android.widgets.otp_view.OTPListener;
import com.jalnera.android.widgets.otp_view.OtpTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three callback interfaces so the SMS helpers, the OTP view and the broadcast receiver
 * can report back to this screen; clicks from both buttons arrive in the shared onClick.
 */
public class OtpV4Activity extends BaseActivity implements AutoDetectOTP.SmsCallback, OTPListener, OTPRetrieveReceiver.OTPReceiver {

    private MaterialTextView tvCounter;
    private MaterialButton btnResend;
    /**
     * Request code for the SMS consent intent; onActivityResult reads the message only when a
     * result carries this same code.
     */
    private static final int REQ_USER_CONSENT = 200;
    private OtpTextView otp_view;
    private OTPRetrieveReceiver otpRetrieveReceiver;

    // Prevent click action if it's spammed.
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_v4);
        setFirebaseScreenName(Constants.FIREBASE_OTP_SCREEN, getClass().getSimpleName());
        init();
    }

    /**
     * Finds the views, wires listeners, then starts SMS consent and the resend countdown;
     * setOtpListener lets onOTPComplete fire once all digits are entered.
     */
    private void init() {
        // Initialise the actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.txt_otp_verify));
        }

        MaterialTextView tvMobile = findViewById(R.id.tvMobile);
        tvCounter = findViewById(R.id.tvCounter);
        MaterialButton btnVerify = findViewById(R.id.btnVerify);
        btnResend = findViewById(R.id.btnResend);
        otp_view = findViewById(R.id.otp_view);
        otp_view.requestFocusOTP();

        btnVerify.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        otp_view.setOtpListener(this);

        // The stored mobile number is formatted into an HTML string resource, so parts of the
        // prompt can carry markup.
        tvMobile.setText(Html.fromHtml(getString(R.string.otp_code_enter, PreferenceUtils.getCustomerMobileNumber(OtpV4Activity.this))));

        // Resend starts inactive with the plain text colour; only the countdown's onFinish makes
        // it clickable again.
        btnResend.setClickable(false);
        btnResend.setTextColor(getResources().getColor(R.color.text_color));

        // Ask for SMS user consent so the OTP can be read from the incoming message
        startSMSUserConsent();

        startCountDown();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        hideKeyboard(this);
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        // The time is saved only for accepted clicks, so rejected taps do not extend the waiting
        // window.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.btnVerify) {
            // Verifies whatever is in the OTP view; verifyOTP rejects anything that is not six
            // characters long.
            verifyOTP(otp_view.getOTP());
        } else if (v.getId() == R.id.btnResend) {
            // When offline, resend only shows a toast and leaves the countdown and the button as
            // they are.
            if (isOnline())
                setResendOTP();
            else
                Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        /***********************************
         Register BroadcastReceiver
         - to listen to the message
         ***********************************/
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the registration made in onStart, so the receiver does not keep listening while
        // the screen is stopped.
        if (otpRetrieveReceiver != null) {
            unregisterReceiver(otpRetrieveReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The action bar's up arrow behaves like the back button.
            if (item.getItemId() == android.R.id.home)
                super.onBackPressed();
        } catch (Exception exception) {
            Common.showLog("ViewCartActivity",
                    "onOptionsItemSelected() Error:118:"
                            + exception.getMessage());
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void connectionFailed() {

    }

    @Override
    public void connectionSuccess(Void data) {

    }

    @Override
    public void smsCallback(String message) {
        // Load the OTP from the message into the OTP view
        Log.e("OTP Message: ", message);
        // Only messages containing "JalneRa" are used; the code is taken from characters 4 to 9
        // and trimmed, so "ABCD123456 JalneRa" yields "123456".
        if (message.contains("JalneRa")) {
            String otp = message.substring(4, 10);
            otp = otp.trim();
            otp_view.setOTP(otp);
        }
    }

    @Override
    public void onInteractionListener() {

    }

    @Override
    public void onOTPComplete(String otp) {
        // Called by the OTP view once every box is filled, so a complete code is verified at once.
        verifyOTP(otp);
    }

    @Override
    public void onFailure() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted consent for this screen's own request yields the SMS text; if the user
        // declines, resultCode is not RESULT_OK and nothing is filled in.
        if (requestCode == REQ_USER_CONSENT && resultCode == RESULT_OK && data != null) {
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            getOTPFromMessage(message);
        }
    }

    @Override
    public void onSuccess(Intent intent) {
        // The receiver passes a consent intent; starting it for a result shows the system prompt
        // asking to share the message, and the answer returns to onActivityResult.
        startActivityForResult(intent, REQ_USER_CONSENT);
    }

    /***************************
     register OTP Receiver
     ****************************/
    private void registerBroadcastReceiver() {
        // A new receiver is created on each start and pointed back at this activity; the filter
        // limits it to SMS Retriever broadcasts.
        otpRetrieveReceiver = new OTPRetrieveReceiver();
        otpRetrieveReceiver.setOtpReceiver(OtpV4Activity.this);
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        this.registerReceiver(otpRetrieveReceiver, intentFilter);
    }

    // Start listening for an OTP message that the user consents to share
    private void startSMSUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(OtpV4Activity.this);
        // A sender phone number can be given here, or left blank
        client.startSmsUserConsent(null)
                .addOnSuccessListener(aVoid -> Log.e("OTP", "Success"))
                .addOnFailureListener(e -> Log.e("OTP", "Failure"));
    }


    // Get the 6 digit otp from message
    private void getOTPFromMessage(String message) {
        // The empty alternative in the group lets a match start anywhere, so this finds the first
        // run of six digits: "Code 482913 valid" gives "482913", and "1234567" gives "123456".
        // With no match, the view is left unchanged.
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            otp_view.setOTP(matcher.group(0));
        }
    }

    public void startCountDown() {
        try {
            // Runs for 60000 ms with a tick every 1000 ms; onTick shows whole seconds by integer
            // division, so 59400 ms remaining displays 59.
            new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tvCounter.setText(getString(R.string.resend_otp_after, (millisUntilFinished / 1000)));
                }

                // When the countdown ends, the resend button becomes clickable again and switches
                // to the primary dark colour.
                public void onFinish() {
                    tvCounter.setText(getString(R.string.click_resend_for_otp));
                    btnResend.setClickable(true);
                    btnResend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set resend OTP
    private void setResendOTP() {
        // The countdown restarts and the button is disabled before the request is sent, so the
        // user waits another minute whatever the API returns.
        startCountDown();
        btnResend.setClickable(false);
        btnResend.setTextColor(getResources().getColor(R.color.text_color));
        apiResendOTP();
    }


    // Verify the click OTP
    private void verifyOTP(String myOTP) {
        // TextUtils.isEmpty covers null and empty input; the length of six is checked after
        // trimming surrounding whitespace.
        if (!TextUtils.isEmpty(myOTP) && myOTP.trim().length() == 6) {
            apiVerifyOTP(myOTP);
        } else {
            Common.showToast(OtpV4Activity.this, getString(R.string.enter_otp));
        }
    }

    // Verify OTP and API call
    private void apiVerifyOTP(String myOTP) {
        if (isOnline()) {
            showProgressDialog("");
            MyApplication application = (MyApplication) getApplicationContext();
            // Sends the stored mobile number, the entered code and the franchisee code; the reply
            // uses the same model as login.
            Call<LoInInfoModel> verifyOTPCall = application.getRetroFitInterface().GetVerifyOtp(PreferenceUtils.getCustomerMobileNumber(OtpV4Activity.this), myOTP, PreferenceUtils.getFranchiseeCode(OtpV4Activity.this));
            verifyOTPCall.enqueue(new Callback<LoInInfoModel>() {
                @Override
                public void onResponse(Call<LoInInfoModel> call, Response<LoInInfoModel> response) {
                    LoInInfoModel apiResponse = response.body();
                    if (apiResponse != null) {
                        // A result flag equal to "1", compared without case, means the code was
                        // accepted; any other flag shows the server message if there is one and
                        // leaves the user on this screen.
                        if (apiResponse.getResultflag() != null && !apiResponse.getResultflag().isEmpty() && apiResponse.getResultflag().equalsIgnoreCase("1")) {
                            PreferenceUtils.setCustomerId(OtpV4Activity.this, apiResponse.getUserid());
                            setFirebaseUserId();
                            PreferenceUtils.setUserLoggedIn(OtpV4Activity.this, getString(R.string.logged_in));
                            // The name is stored as "First Last", or only the first name when the
                            // last name is empty; with no first name, the stored name is not
                            // changed.
                            if (apiResponse.getFirstName() != null && !apiResponse.getFirstName().isEmpty()) {
                                if (apiResponse.getLastName() != null && !apiResponse.getLastName().isEmpty()) {
                                    PreferenceUtils.setCustomerName(OtpV4Activity.this, apiResponse.getFirstName() + " " + apiResponse.getLastName());
                                } else {
                                    PreferenceUtils.setCustomerName(OtpV4Activity.this, apiResponse.getFirstName());
                                }
                            }

                            registerDeviceToken(OtpV4Activity.this);
                            PreferenceUtils.clearSelectedProduct(OtpV4Activity.this);
                            Intent intent = new Intent(OtpV4Activity.this, HomeV4Activity.class);
                            // Any category id this screen was started with is passed on to the
                            // home screen.
                            if (getIntent() != null)
                                intent.putExtra(Constants.KEY_CATEGORY_ID, getIntent().getStringExtra(Constants.KEY_CATEGORY_ID));
                            // NEW_TASK with CLEAR_TASK makes home the root of a fresh task, so
                            // back from home does not return to this screen or the ones before it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            if (apiResponse.getMessage() != null && !apiResponse.getMessage().isEmpty())
                                Common.showToast(OtpV4Activity.this, apiResponse.getMessage());
                        }
                    }
                    // Dismissed for every response, including a null body, in which case no toast
                    // is shown.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<LoInInfoModel> call, Throwable t) {
                    dismissProgressDialog();
                    // Network or parsing failures open the shared service-unavailable screen.
                    webServicesNotWorkingActivity(OtpV4Activity.this);
                }
            });
        } else {
            // An offline verify opens the no-network screen with a label, while an offline resend
            // only shows a toast.
            noNetworkActivity(this, "OTP Verify");
        }
    }

    // Resend OTP API
    private void apiResendOTP() {
        if (isOnline()) {
            showProgressDialog("");
            MyApplication application = (MyApplication) getApplicationContext();
            // Resend calls the login-details endpoint again for the same number with
            // Constants.FROM_APP.
            Call<LoInInfoModel> resendOTPCall = application.getRetroFitInterface().GetLoginDetails(PreferenceUtils.getCustomerMobileNumber(OtpV4Activity.this), Constants.FROM_APP);
            resendOTPCall.enqueue(new Callback<LoInInfoModel>() {
                @Override
                public void onResponse(Call<LoInInfoModel> call, Response<LoInInfoModel> response) {
                    LoInInfoModel apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getResultflag() != null && !apiResponse.getResultflag().isEmpty()) {
                            apiResponse.getResultflag().equalsIgnoreCase("1");
                        }
                        // The server message is shown whatever the result flag is.
                        if (apiResponse.getMessage() != null && !apiResponse.getMessage().isEmpty()) {
                            Common.showToast(OtpV4Activity.this, apiResponse.getMessage());
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<LoInInfoModel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity(OtpV4Activity.this);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }
}
