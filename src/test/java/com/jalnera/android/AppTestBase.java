package com.jalnera.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.stubs.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test harness: starts the backend stand-in once, points the app at it (MyApplication's base-URL
 * setting) before Robolectric creates the application, and idles the main looper, where Retrofit
 * delivers its callbacks, until an expected state holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendStandIn server;

    /** Each Robolectric sandbox (one per graphics mode) has its own stand-in, so every class sets the URL. */
    @BeforeClass
    public static void startServer() {
        if (server == null) server = BackendStandIn.start(0);
        System.setProperty("jalnera.baseUrl", server.baseUrl());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time (so delayed posts and the click debounce
     * move on), until the condition holds, failing after 15 s.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view once the 1500 ms click debounce of the screens has passed. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(view.performClick());
    }

    /**
     * Stores a customer known to the stand-in as signed in, as OtpV4Activity does, with the message
     * toast just shown (so no stray toast's answer reaches a later test).
     */
    protected static BackendStandIn.Customer signIn(String mobile) {
        BackendStandIn.Customer customer = server.addCustomer(mobile, "Asha", "Patil");
        Context c = context();
        PreferenceUtils.setCustomerId(c, customer.id);
        PreferenceUtils.setCustomerName(c, customer.firstName + " " + customer.lastName);
        PreferenceUtils.setCustomerMobileNumber(c, mobile);
        PreferenceUtils.setUserLoggedIn(c, c.getString(R.string.logged_in));
        PreferenceUtils.setToastLastDisplayTime(c, String.valueOf(System.currentTimeMillis()));
        return customer;
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The intent that the activity started last, checked against the expected screen. */
    protected static Intent startedIntent(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but started " + intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Opens the screen that the activity started, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, startedIntent(from, expected)).setup().get();
    }
}
