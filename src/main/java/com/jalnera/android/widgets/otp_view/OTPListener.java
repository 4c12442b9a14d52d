package com.jalnera.android.widgets.otp_view;

public interface OTPListener {

    /**
     * Called on every change of the typed code.
     */
    void onInteractionListener();

    /**
     * Called each time the code reaches six digits.
     */
    void onOTPComplete(String otp);
}
