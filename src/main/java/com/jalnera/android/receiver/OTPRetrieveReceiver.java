/*
 * Forwards the Play services SMS-retrieval broadcast to whatever OTPReceiver was last set. SUCCESS
 * passes on the consent intent and TIMEOUT calls onFailure. Any other status code, any other
 * action, and any broadcast that arrives while no receiver is set give no callback.
 */
package com.jalnera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS user-consent broadcast. On success it hands the consent intent to the
 * OTPReceiver, which starts it to ask the user; on timeout it reports failure.
 */
public class OTPRetrieveReceiver extends BroadcastReceiver {

    /**
     * Stays null until setOtpReceiver runs, and onReceive drops every broadcast until then.
     */
    private OTPReceiver otpReceiver;

    public void setOtpReceiver(OTPReceiver otpReceiver) {
        this.otpReceiver = otpReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && otpReceiver != null) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Only two codes are handled, so an error status makes no call and the listener keeps
            // waiting.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    otpReceiver.onSuccess(consentIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    otpReceiver.onFailure();
                    break;
            }
        }
    }

    public interface OTPReceiver {

        void onSuccess(Intent intent);

        void onFailure();
    }
}
