package com.jalnera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.LoginV4Activity;
import com.jalnera.android.activity.v4.OtpV4Activity;
import com.jalnera.android.activity.v4.SplashV4Activity;
import com.jalnera.android.utility.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch (SplashV4Activity) and sign-in (LoginV4Activity → OtpV4Activity → Home) against the stand-in. */
public class LaunchAndSignInTest extends AppTestBase {

    /** Taps a view as a finger does (so an unclickable view ignores it), after the 1500 ms click debounce. */
    static void tap(View view) {
        // Idling 1600 ms on the main looper clears the 1500 ms debounce since any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        long t = SystemClock.uptimeMillis();
        // Down and up at (1, 1) go through the view's touch handling, unlike performClick, so
        // clickability is honoured.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the click that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForStart(Activity from) {
        // Only peeks, so follow or startedIntent can still read the started intent afterwards.
        waitUntil(from.getClass().getSimpleName() + " to open a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Runs the main looper for about a second, for checks that something did not happen. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The deadline is wall-clock time, so the poll runs for about a second whatever the looper
        // does.
        waitUntil("a second to pass", () -> System.currentTimeMillis() > end);
    }

    static SplashV4Activity launch(Intent intent) {
        return Robolectric.buildActivity(SplashV4Activity.class, intent).setup().get();
    }

    /** Enters the number on Login, taps Login and opens the OTP screen it starts. */
    static OtpV4Activity requestCode(LoginV4Activity login, String mobile) {
        ((EditText) login.findViewById(R.id.edtMobile)).setText(mobile);
        tap(login.findViewById(R.id.btnLogin));
        // A refused number starts nothing, and this wait then fails with its description.
        waitForStart(login);
        return follow(login, OtpV4Activity.class);
    }

    static OtpV4Activity otpScreen(String mobile) {
        return requestCode(Robolectric.buildActivity(LoginV4Activity.class).setup().get(), mobile);
    }

    @Test
    public void launchSendsSignedInCustomerHomeWithDeepLinkCategory() {
        signIn("9811100001");
        // The deep link's categoryid query parameter has to reach Home as an extra.
        SplashV4Activity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/open?categoryid=3")));
        waitForStart(splash);
        Intent home = startedIntent(splash, HomeV4Activity.class);
        assertEquals("3", home.getStringExtra("categoryid"));
        // Only these two flags are masked out, so any other flags on the intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(splash.isFinishing());

        // Home opens on that category, with the category strip showing it selected
        PreferenceUtils.setPinCode(context(), "400001");
        PreferenceUtils.setJurisdictionId(context(), "1");
        HomeV4Activity opened = Robolectric.buildActivity(HomeV4Activity.class, home).setup().get();
        RecyclerView strip = opened.findViewById(R.id.rvCategories);
        // Waits until the row at position 2 is bound and its label is selected.
        waitUntil("the strip with Staples selected", () -> strip.findViewHolderForAdapterPosition(2) != null
                && strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvCategory).isSelected());
        settle();
        // The height is checked after a settle, so the strip is seen once it has been laid out.
        assertTrue("strip is " + strip.getHeight() + " px high", strip.getHeight() > 0);
    }

    @Test
    public void newerServerVersionAsksToUpdate() {
        try {
            // optional update: Not now carries on to Login
            server.setAppVersion(7, false);
            SplashV4Activity splash = launch(new Intent(Intent.ACTION_MAIN));
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context().getString(R.string.msg_download_latest_version),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            assertNull(shadowOf(splash).getNextStartedActivity());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitForStart(splash);
            startedIntent(splash, LoginV4Activity.class);

            // forced update: no Not now; Yes opens the store link the server gave and closes the app
            server.setAppVersion(8, true);
            SplashV4Activity forced = launch(new Intent(Intent.ACTION_MAIN));
            // The first dialog may still be the latest one, so this waits for a new dialog.
            waitUntil("the forced update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
            AlertDialog forcedDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, forcedDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            forcedDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(forced).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.jalnera.android", store.getDataString());
            assertTrue(forced.isFinishing());
        } finally {
            // The version is reset even when an assertion fails.
            server.setAppVersion(6, false);
        }
    }

    @Test
    public void signInFromLaunchReachesHomeAndKeepsDeepLinkCategory() {
        String mobile = "9811100002";
        // No one is signed in, so the launch goes to Login with the deep link's category still
        // carried.
        SplashV4Activity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/open?categoryid=2")));
        waitForStart(splash);
        LoginV4Activity login = follow(splash, LoginV4Activity.class);
        OtpV4Activity otp = requestCode(login, mobile);
        assertTrue(((TextView) otp.findViewById(R.id.tvMobile)).getText().toString().contains(mobile));

        ((EditText) otp.findViewById(R.id.otp_view)).setText(server.lastOtp(mobile));
        waitForStart(otp);
        Intent home = startedIntent(otp, HomeV4Activity.class);
        // The category survives from the launch intent through Login and OTP to Home.
        assertEquals("2", home.getStringExtra("categoryid"));
        assertTrue(otp.isFinishing());
        assertEquals(server.customerByMobile(mobile).id, PreferenceUtils.getCustomerId(context()));
        assertEquals(mobile, PreferenceUtils.getCustomerMobileNumber(context()));
        assertTrue(PreferenceUtils.checkUserLogin(context()));
    }

    @Test
    public void loginRefusesEmptyShortAndInvalidNumbers() {
        LoginV4Activity login = Robolectric.buildActivity(LoginV4Activity.class).setup().get();
        TextInputLayout til = login.findViewById(R.id.tilMobile);
        EditText edit = login.findViewById(R.id.edtMobile);
        View button = login.findViewById(R.id.btnLogin);

        // An empty field fails the local check before any request is made.
        tap(button);
        assertEquals(login.getString(R.string.msg_mobile_no), String.valueOf(til.getError()));

        edit.setText("98111");
        tap(button);
        assertEquals(login.getString(R.string.msg_invalid_no), String.valueOf(til.getError()));
        // A short number is rejected and the field is cleared.
        assertEquals("", edit.getText().toString());

        // ten characters but not ten digits: the stand-in refuses and its message is shown
        edit.setText("98111-0003");
        tap(button);
        waitUntil("the server's message", () -> "Please enter a valid 10 digit mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        String mobile = "9811100004";
        OtpV4Activity otp = otpScreen(mobile);
        EditText code = otp.findViewById(R.id.otp_view);

        // Three digits are too short, so Verify only shows a toast.
        code.setText("123");
        tap(otp.findViewById(R.id.btnVerify));
        assertEquals(otp.getString(R.string.enter_otp), ShadowToast.getTextOfLatestToast());

        // Adds one to the real code, wrapping 999999 to 000000, and pads it to six digits so it is
        // submitted.
        code.setText(String.format("%06d", (Integer.parseInt(server.lastOtp(mobile)) + 1) % 1_000_000));
        waitUntil("the server's message", () -> "The code you entered is incorrect. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
        // No customer id is stored after a rejected code.
        assertEquals("", PreferenceUtils.getCustomerId(context()));
    }

    @Test
    public void resendOnlyAfterTheCountdown() {
        String mobile = "9811100005";
        OtpV4Activity otp = otpScreen(mobile);
        View resend = otp.findViewById(R.id.btnResend);
        TextView counter = otp.findViewById(R.id.tvCounter);
        String first = server.lastOtp(mobile);

        // During the countdown Resend is not clickable, so the touch-based tap has no effect.
        assertFalse(resend.isClickable());
        tap(resend);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        // No new code was requested.
        assertEquals(first, server.lastOtp(mobile));

        // Sixty seconds of looper time ends the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(otp.getString(R.string.click_resend_for_otp), counter.getText().toString());
        assertTrue(resend.isClickable());
        tap(resend);
        waitUntil("the stand-in's answer", () -> ("A one-time code has been sent to " + mobile + ".").equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts again after a resend.
        assertFalse(resend.isClickable());

        // the new code signs in
        ((EditText) otp.findViewById(R.id.otp_view)).setText(server.lastOtp(mobile));
        waitForStart(otp);
        startedIntent(otp, HomeV4Activity.class);
    }

    @Test
    public void consentedSmsFillsTheCode() {
        String mobile = "9811100006";
        OtpV4Activity otp = otpScreen(mobile);
        EditText code = otp.findViewById(R.id.otp_view);
        Intent consent = new Intent("test.SMS_USER_CONSENT");
        // Drops earlier starts so the checks below see only this screen's own requests.
        shadowOf(otp).clearNextStartedActivities();

        // a timed-out retrieval asks nothing
        context().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(otp).getNextStartedActivityForResult());

        // declined consent leaves the code for typing
        ShadowActivity.IntentForResult asked = smsRetrieved(otp, consent);
        assertEquals(consent.getAction(), asked.intent.getAction());
        // Declining returns no message, so the code field stays empty.
        shadowOf(otp).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", code.getText().toString());

        // consented: the code in the message fills the view, which signs in
        String sent = server.lastOtp(mobile);
        asked = smsRetrieved(otp, consent);
        shadowOf(otp).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your one-time code is " + sent + "."));
        assertEquals(sent, code.getText().toString());
        waitForStart(otp);
        startedIntent(otp, HomeV4Activity.class);
        assertEquals(server.customerByMobile(mobile).id, PreferenceUtils.getCustomerId(context()));
    }

    /** Sends the SMS_RETRIEVED broadcast that Play services send, and returns the consent request it leads to. */
    private static ShadowActivity.IntentForResult smsRetrieved(OtpV4Activity otp, Intent consent) {
        // A SUCCESS status with the consent intent makes the screen launch that intent for a
        // result.
        context().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        waitUntil("the consent request", () -> shadowOf(otp).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(otp).getNextStartedActivityForResult();
        shadowOf(otp).getNextStartedActivity(); // the same start, listed once more
        // The screen must ask with request code 200.
        assertEquals(200, asked.requestCode);
        return asked;
    }
}
