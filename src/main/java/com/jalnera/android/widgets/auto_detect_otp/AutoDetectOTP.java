package com.jalnera.android.widgets.auto_detect_otp;

/**
 * Holds only the SMS callback that the OTP screen implements.
 */
public class AutoDetectOTP {

    public interface SmsCallback {

        void connectionFailed();

        void connectionSuccess(Void data);

        void smsCallback(String message);
    }
}
