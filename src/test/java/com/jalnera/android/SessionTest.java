/*
 * Drives four user flows on Robolectric: logging out from Home's drawer, the error screen when the
 * server can't be reached, the no-network screen with its Retry button, and the timed message
 * toast on Home. The first three tests check the next started Intent, its task flags, and whether
 * the current screen finishes. The log-out and toast tests also read PreferenceUtils to see what
 * was stored or cleared. logOutDialog serves both passes of the log-out test; the other helpers
 * come from LaunchAndSignInTest and the base class.
 */
package com.jalnera.android;

import static com.jalnera.android.LaunchAndSignInTest.launch;
import static com.jalnera.android.LaunchAndSignInTest.settle;
import static com.jalnera.android.LaunchAndSignInTest.tap;
import static com.jalnera.android.LaunchAndSignInTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalnera.android.activity.NoNetworkActivity;
import com.jalnera.android.activity.WebServicesNotWorkingActivity;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.LoginV4Activity;
import com.jalnera.android.activity.v4.SplashV4Activity;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Log out, the error screens and the message toast, against the stand-in. */
public class SessionTest extends AppTestBase {

    @Test
    public void logOutFromDrawerClearsDataAndOpensLogin() {
        signIn("9822200001");
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();

        // Cancelling first proves the negative button keeps the session: the login flag stays set
        // and no activity is started.
        logOutDialog(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending work so any reaction to the click has happened before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.checkUserLogin(context()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Opens the dialog again from the drawer and confirms this time.
        logOutDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = startedIntent(home, LoginV4Activity.class);
        // Masking keeps only these two bits, so other flags on the Intent don't affect the check;
        // both bits must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(home.isFinishing());
        assertFalse(PreferenceUtils.checkUserLogin(context()));
        // After log out each of these stored values reads back as an empty string, including the
        // last toast time.
        assertEquals("", PreferenceUtils.getCustomerId(context()));
        assertEquals("", PreferenceUtils.getCustomerMobileNumber(context()));
        assertEquals("", PreferenceUtils.getLastToastDisplayTime(context()));
    }

    /** Opens Home's drawer and picks Log out; returns the confirmation it shows. */
    private static AlertDialog logOutDialog(HomeV4Activity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Moves the looper clock forward 1600 ms so the drawer's opening and any delayed work run
        // before the menu item is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Logout, 0);
        // ShadowDialog returns the most recently shown dialog; the cast expects Log out to show an
        // AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Matching the message text makes sure the dialog found is the log-out confirmation and
        // not some other recent dialog.
        assertEquals(home.getString(R.string.logout_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void serverDownOpensErrorScreenAndRetryStartsAgain() throws Exception {
        int port;
        // A server socket on port 0 gets a free port; closing it at once leaves a port where
        // nothing listens, so every request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ((MyApplication) context()).mRetrofitInterface = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitInterface.class);

        // a failed version check still lets the app start
        SplashV4Activity splash = launch(new Intent(Intent.ACTION_MAIN));
        waitForStart(splash);
        // Although the version check failed, Splash still routes on to Login.
        LoginV4Activity login = follow(splash, LoginV4Activity.class);

        ((EditText) login.findViewById(R.id.edtMobile)).setText("9822200002");
        // The sign-in request goes to the closed port and fails.
        tap(login.findViewById(R.id.btnLogin));
        waitForStart(login);
        WebServicesNotWorkingActivity error = follow(login, WebServicesNotWorkingActivity.class);
        // Login finishes when it hands over to the error screen.
        assertTrue(login.isFinishing());

        // Retry starts Splash again in a new, cleared task, and the error screen finishes.
        tap(error.findViewById(R.id.btnRetry));
        Intent again = startedIntent(error, SplashV4Activity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                again.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(error.isFinishing());
    }

    @Test
    public void offlineOpensNoNetworkAndRetryWaitsForConnection() {
        setOnline(false);
        SplashV4Activity splash = launch(new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = startedIntent(splash, NoNetworkActivity.class);
        // Splash passes "Splash" under the Location extra; the same Intent then builds
        // NoNetworkActivity, so that screen receives the extra too.
        assertEquals("Splash", intent.getStringExtra("Location"));
        assertTrue(splash.isFinishing());
        NoNetworkActivity noNetwork = Robolectric.buildActivity(NoNetworkActivity.class, intent).setup().get();

        // While still offline, Retry only shows the connection message and starts nothing.
        tap(noNetwork.findViewById(R.id.btnRetry));
        assertEquals(noNetwork.getString(R.string.msg_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noNetwork).getNextStartedActivity());

        setOnline(true);
        tap(noNetwork.findViewById(R.id.btnRetry));
        Intent again = startedIntent(noNetwork, SplashV4Activity.class);
        // Only CLEAR_TASK is asserted here, unlike the other two flows, which also require
        // NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(noNetwork.isFinishing());
    }

    @Test
    public void messageToastForSignedInCustomerAtMostEveryTenMinutes() throws Exception {
        JsonArray messages;
        // Reads the same messages array that the backend picks toast texts from.
        try (InputStreamReader seed = new InputStreamReader(getClass().getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            messages = JsonParser.parseReader(seed).getAsJsonObject().getAsJsonArray("messages");
        }

        // nobody signed in: no message
        Robolectric.buildActivity(LoginV4Activity.class).setup();
        settle();
        // With nobody signed in, Login shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        signIn("9822200003");
        // An empty last-display time makes the first Home visit due for a message.
        PreferenceUtils.setToastLastDisplayTime(context(), "");
        ActivityController<HomeV4Activity> home = Robolectric.buildActivity(HomeV4Activity.class).setup();
        // The toast text arrives through a network call, so the test polls until exactly one toast
        // has been shown.
        waitUntil("the message toast", () -> ShadowToast.shownToastCount() == 1);
        // Wrapping the text in quotes means it must equal a whole JSON string in the array, not
        // just part of one.
        assertTrue(messages.toString().contains("\"" + ShadowToast.getTextOfLatestToast() + "\""));
        long shownAt = Long.parseLong(PreferenceUtils.getLastToastDisplayTime(context()));
        // The stored time is epoch milliseconds in a string; it must lie within a minute of now.
        assertTrue(System.currentTimeMillis() - shownAt < 60_000);

        // back on the screen within ten minutes: no new message
        home.pause().resume();
        settle();
        // Resuming within ten minutes of the first toast shows no new one, so the count stays at
        // 1.
        assertEquals(1, ShadowToast.shownToastCount());

        // ten minutes later: a new one
        PreferenceUtils.setToastLastDisplayTime(context(), String.valueOf(shownAt - TimeUnit.MINUTES.toMillis(10)));
        home.pause().resume();
        // The stored time was moved exactly ten minutes back, e.g. shownAt 1,000,000 becomes
        // 400,000, so the interval has passed and a second toast is expected.
        waitUntil("the next message toast", () -> ShadowToast.shownToastCount() == 2);
    }
}
