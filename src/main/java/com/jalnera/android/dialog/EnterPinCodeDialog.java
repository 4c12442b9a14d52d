/*
 * Collects a pin code in a dialog, checks it with the server and, on success, saves the returned
 * jurisdiction, country, state and city through PreferenceUtils before passing the pin code and
 * jurisdiction id to the registered listener. A tap on apply hides the keyboard and is debounced.
 * The input must then pass verify(), after which apiCheckPinCode() starts an asynchronous Retrofit
 * call while a progress dialog is shown. The constructor's context is cast to Activity in several
 * places, so it must be an Activity. With no network or a failed call, an error screen is started
 * and the host activity is finished.
 */
package com.jalnera.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.NoNetworkActivity;
import com.jalnera.android.activity.WebServicesNotWorkingActivity;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterPinCodeDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * When true, onCreate turns off cancelling by back key and outside touch and attaches this
     * dialog as key listener; when false the default Dialog cancel behaviour is kept.
     */
    private final boolean isCancelable;
    private final Context context;

    private TextInputLayout tilPinCode;
    private TextInputEditText edtPinCode;

    /**
     * elapsedRealtime() of the last accepted tap, used to drop taps that come sooner than
     * Constants.CLICK_ELAPSED_TIME after it; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
    private OnPinCodeEnterListener onPinCodeEnterListener;
    private ProgressDialog progressDialog;

    public EnterPinCodeDialog(Context context, boolean isCancelable) {
        super(context);

        this.context = context;
        this.isCancelable = isCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_enter_pin_code);
        // getWindow() can be null, so the window is only widened to full width, given a
        // transparent background and given the shared animation style when it exists.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnimation;
        }

        tilPinCode = findViewById(R.id.tilPinCode);
        edtPinCode = findViewById(R.id.edtPinCode);
        MaterialButton btnApply = findViewById(R.id.btnApply);

        btnApply.setOnClickListener(this);
        Common.removeEditTextError(tilPinCode, edtPinCode);

        if (isCancelable) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setOnKeyListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the debounce check, so even an ignored tap closes it.
        Common.hideKeyboard((Activity) context);
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }

        // Only accepted taps move the timestamp: for an interval T, taps at 0 and T/2 give one
        // call, and a tap at 1.1T is accepted because the ignored tap left the timestamp at 0.
        mLastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();
        if (id == R.id.btnApply) {
            if (verify()) {
                apiCheckPinCode(Common.getEditTextString(edtPinCode));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Back arrives once as press and once as release, so reacting only to ACTION_UP shows one
        // toast per press; returning false leaves the event to default handling, which does not
        // close the dialog because it was made non-cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Common.showToast(context, context.getString(R.string.enter_pin_code_next_page));
        }
        return false;
    }

    public interface OnPinCodeEnterListener {
        void onPinCodeEnter(String pinCode, String jurisdictionId);
    }

    public void setOnPinCodeEnterListener(OnPinCodeEnterListener onPinCodeEnterListener) {
        this.onPinCodeEnterListener = onPinCodeEnterListener;
    }

    /**
     * Whitespace-only input counts as empty, but the text sent to the server is the untrimmed
     * value read again in onClick.
     */
    private boolean verify() {
        if (Common.getEditTextString(edtPinCode).trim().isEmpty()) {
            edtPinCode.requestFocus();
            tilPinCode.setError(context.getString(R.string.enter_pin_code));
            return false;
        }
        return true;
    }

    public void showProgressDialog(String message) {
        try {
            // The message is fixed when the progress dialog is first built and reused after that,
            // so a different message passed on a later call is not shown; null or empty falls back
            // to the generic progress string.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
                progressDialog.setCancelable(false);
                if (message != null && !message.equalsIgnoreCase(""))
                    progressDialog.setMessage(message);
                else
                    progressDialog.setMessage(context.getString(R.string.progress));
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // Does nothing when the progress dialog was never created or is already hidden.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void apiCheckPinCode(String pinCode) {
        if (Common.isOnline(context)) {
            showProgressDialog("");

            // enqueue runs the request off the main thread and delivers onResponse or onFailure
            // back on it, so views and the listener are touched on the UI thread.
            Call<CommonModel> call = ((MyApplication) context.getApplicationContext()).getRetroFitInterface().GetCheckPinCode(pinCode);
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    // body() is null for unsuccessful HTTP responses; then nothing is stored and
                    // only the progress dialog is closed.
                    CommonModel commonModel = response.body();
                    if (commonModel != null) {
                        // Success means a non-empty result flag equal to "1"; any other value
                        // shows the server's message as the field error and keeps the dialog open.
                        if (commonModel.getResultflag() != null && !commonModel.getResultflag().isEmpty() && commonModel.getResultflag().equalsIgnoreCase("1")) {
                            // Pin code successfully checked...
                            // Check old pin code is same or not... If not same then clear the selected products...
                            if (!PreferenceUtils.getPinCode(context).equalsIgnoreCase(pinCode)) {
                                PreferenceUtils.clearSelectedProduct(context);
                            }
                            PreferenceUtils.setPinCode(context, pinCode);
                            PreferenceUtils.setJurisdictionId(context, commonModel.getJurisdictionId());
                            PreferenceUtils.setCountryId(context, commonModel.getCountryId());
                            PreferenceUtils.setCountryName(context, commonModel.getCountryName());
                            PreferenceUtils.setStateId(context, commonModel.getStateId());
                            PreferenceUtils.setStateName(context, commonModel.getStateName());
                            PreferenceUtils.setCityId(context, commonModel.getCityId());
                            PreferenceUtils.setCityName(context, commonModel.getCityName());

                            // The dialog is dismissed only when a listener is set; without one the
                            // preferences are still saved but the dialog stays open.
                            if (onPinCodeEnterListener != null) {
                                onPinCodeEnterListener.onPinCodeEnter(pinCode, commonModel.getJurisdictionId());
                                dismiss();
                            }
                        } else {
                            // Pin code not successful...
                            tilPinCode.setError(commonModel.getMessage());
                        }
                    }

                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    dismissProgressDialog();
                    webServicesNotWorkingActivity((Activity) context);
                }
            });
        } else {
            // Without a connection no request is made; NoNetworkActivity gets "Home" as its
            // Location extra and the host activity finishes.
            noNetworkActivity((Activity) context, "Home");
        }
    }

    public void noNetworkActivity(Activity activity, String location) {
        Intent intent = new Intent(activity, NoNetworkActivity.class);
        intent.putExtra("Location", location);
        activity.startActivity(intent);
        activity.finish();
    }

    public void webServicesNotWorkingActivity(Activity activity) {
        Intent intent = new Intent(activity, WebServicesNotWorkingActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
