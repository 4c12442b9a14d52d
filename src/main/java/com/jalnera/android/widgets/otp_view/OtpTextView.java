/*
 * AppCompatEditText set up as a code field: a number keyboard, a six-character cap and centred
 * text. One TextWatcher reports every edit to the OTPListener and passes the full text whenever it
 * holds exactly six characters. Text set through setOTP goes through the same watcher as typing.
 */
package com.jalnera.android.widgets.otp_view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit code entry: one field that takes digits only, at most six.
 */
public class OtpTextView extends AppCompatEditText {

    private static final int OTP_LENGTH = 6;

    private OTPListener otpListener;

    public OtpTextView(Context context) {
        super(context);
        init();
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so a maxLength or other filter from the XML
        // attributes stops applying.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        setGravity(Gravity.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No listener means no callbacks, and edits made before setOtpListener are not
                // replayed.
                if (otpListener != null) {
                    otpListener.onInteractionListener();
                    // This also fires when setOTP fills the field, and it fires again on any later
                    // edit that leaves six characters.
                    if (s.length() == OTP_LENGTH) {
                        otpListener.onOTPComplete(s.toString());
                    }
                }
            }
        });
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public void requestFocusOTP() {
        requestFocus();
    }

    public String getOTP() {
        // getText can be null on an EditText, and then this returns "".
        return getText() != null ? getText().toString() : "";
    }

    public void setOTP(String otp) {
        setText(otp);
    }
}
