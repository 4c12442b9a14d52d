/*
 * Exercises the push service by building it with Robolectric and calling onMessageReceived and
 * onNewToken directly with messages built like FCM's. Each test writes its own device id into
 * ANDROID_ID, so device registrations at the server can be looked up per test. Posted
 * notifications are read from the shadow NotificationManager, and the screen a notification opens
 * is read from its PendingIntent. Activities started without a notification appear on the
 * application's started list. waitForNotification returns each new notification once, tracking
 * those already returned in seen.
 */
package com.jalnera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.LoginV4Activity;
import com.jalnera.android.activity.v4.OrderDetailsV4Activity;
import com.jalnera.android.services.MyFirebaseMessagingService;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.stubs.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Push: FCM data messages handed to MyFirebaseMessagingService as the SDK does, and new
 * tokens registered at the backend stand-in.
 */
public class PushTest extends AppTestBase {
    /**
     * The store page that update notifications open with ACTION_VIEW.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.jalnera.android";
    /**
     * Static, so every test in the run writes a different device id.
     */
    private static int devices;
    private String deviceId;
    /**
     * Notifications this test has already been given by waitForNotification.
     */
    private final List<Notification> seen = new ArrayList<>();

    @Before
    public void device() {
        deviceId = "push-device-" + (++devices);
        // Written before any message or token, so the registrations each test checks at the server
        // are under its own device id.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        setOnline(true);
    }

    private static MyFirebaseMessagingService service() {
        // create() runs the service's onCreate; each call returns a new instance.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A data message (key, value, ...) as FCM builds it. */
    private static RemoteMessage message(String collapseKey, String... data) {
        // The collapse key "jalnera_Customer" is the customer key the tests vary; data arguments
        // must come in key-value pairs.
        RemoteMessage.Builder b = new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(collapseKey);
        for (int i = 0; i < data.length; i += 2) b.addData(data[i], data[i + 1]);
        return b.build();
    }

    /** Delivers a data message to a newly created service, as FCM does. */
    private static void deliver(String collapseKey, String... data) {
        service().onMessageReceived(message(collapseKey, data));
    }

    private static List<Notification> posted() {
        return shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Waits for the count-th notification and returns it (the manager keeps them unordered). */
    private Notification waitForNotification(int count) {
        // Waits for at least count, then requires exactly count, so an extra notification fails
        // the test.
        waitUntil(count + " notifications", () -> posted().size() >= count);
        assertEquals(count, posted().size());
        List<Notification> fresh = new ArrayList<>(posted());
        // The manager's list has no fixed order, so the new notification is found by removing
        // those already seen. Recording it makes the next call skip it; exactly one is new when
        // each call asks for one more than the last.
        fresh.removeAll(seen);
        seen.addAll(fresh);
        return fresh.get(0);
    }

    private static Intent opens(Notification n) {
        // The shadow keeps the intent the PendingIntent was made with, which tells which screen a
        // tap would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static boolean hasPicture(Notification n) {
        // Either extra is present when the notification carries a downloaded picture.
        return n.extras.get(Notification.EXTRA_PICTURE) != null || n.extras.get(Notification.EXTRA_PICTURE_ICON) != null;
    }

    private static Intent nextStarted() {
        // Activities the service starts directly, outside any activity, are recorded on the
        // application.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    @Test
    public void orderMessageForTheCustomerOpensItsDetailsElseHome() {
        // Customer key, the signed-in customer's UserId and a RequestId: posted on the general
        // channel, opening that order's details with the notification extras.
        BackendStandIn.Customer c = signIn("9800000901");
        deliver("jalnera_Customer", "type", "1", "UserId", c.id, "RequestId", "1001",
                "header", "Order shipped", "message", "Your order is on its way");
        Notification n = waitForNotification(1);
        assertEquals("Order shipped", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your order is on its way", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("General_channel_id", n.getChannelId());
        Intent open = opens(n);
        assertEquals(OrderDetailsV4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("OrderId"));
        assertEquals("isFromNotification", open.getStringExtra("isFrom"));
        assertEquals("1", open.getStringExtra("IsNotification"));

        // No RequestId and another collapse key: any signed-in customer gets it, opening Home.
        deliver("other", "type", "1", "header", "Fresh stock", "message", "Mangoes are in");
        open = opens(waitForNotification(2));
        assertEquals(HomeV4Activity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getStringExtra("OrderId"));
        // The message only posted a notification; no activity was started.
        assertNull(nextStarted());

        // One service, two messages: the second has no RequestId, so it opens Home, not the first's order.
        MyFirebaseMessagingService service = service();
        // The same instance handles two messages; Home as the second's target shows the first's
        // order id does not carry over.
        service.onMessageReceived(message("other", "type", "1", "RequestId", "1002", "header", "Packed", "message", "Order packed"));
        assertEquals("1002", opens(waitForNotification(3)).getStringExtra("OrderId"));
        service.onMessageReceived(message("other", "type", "1", "header", "Fresh stock", "message", "Mangoes are in"));
        assertEquals(HomeV4Activity.class.getName(), opens(waitForNotification(4)).getComponent().getClassName());
    }

    @Test
    public void pictureUpdateAndUnknownTypes() {
        BackendStandIn.Customer c = signIn("9800000902");
        // Images are fetched from the server root, so the API path is stripped from the base URL.
        String host = server.baseUrl().replace("/api/", "");
        deliver("jalnera_Customer", "type", "2", "UserId", c.id, "header", "Offer",
                "message", "Half price", "imgurl", host + "/images/offer.png");
        Notification n = waitForNotification(1);
        assertTrue("picture from the stand-in", hasPicture(n));
        assertEquals(HomeV4Activity.class.getName(), opens(n).getComponent().getClassName());

        // A missing image still posts the notification, with the message as big text and no
        // picture.
        deliver("jalnera_Customer", "type", "2", "UserId", c.id, "header", "Offer",
                "message", "Half price", "imgurl", host + "/missing/offer.png");
        n = waitForNotification(2);
        assertFalse("no picture when the image is not found", hasPicture(n));
        assertEquals("Half price", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Type 3 uses the update channel and opens the store page with ACTION_VIEW.
        deliver("jalnera_Customer", "type", "3", "UserId", c.id, "header", "Update", "message", "New version");
        n = waitForNotification(3);
        assertEquals("Update_channel_id", n.getChannelId());
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals(Uri.parse(STORE), opens(n).getData());

        // An image on a type 3 message adds a picture without changing its target.
        deliver("jalnera_Customer", "type", "3", "UserId", c.id, "header", "Update",
                "message", "New version", "imgurl", host + "/images/update.png");
        n = waitForNotification(4);
        assertTrue(hasPicture(n));
        assertEquals(Uri.parse(STORE), opens(n).getData());

        // Type 7 posts and starts nothing: the count stays at four.
        deliver("jalnera_Customer", "type", "7", "UserId", c.id, "header", "Odd", "message", "Unknown");
        waitUntil("the looper to settle", () -> true);
        assertEquals(4, posted().size());
        assertNull(nextStarted());
    }

    @Test
    public void messageForAnotherUserOpensLoginAndUnregistersThatUser() {
        BackendStandIn.Customer other = signIn("9800000903");
        // Registers the first customer's device so that its later removal can be checked.
        service().onNewToken("token-other");
        waitUntil("the other user's device registered", () -> server.device(other.id, deviceId) != null);

        // Signing in as another customer makes the message's UserId belong to someone else.
        BackendStandIn.Customer c = signIn("9800000904");
        deliver("jalnera_Customer", "type", "1", "UserId", other.id, "header", "Hi", "message", "Not yours");
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(LoginV4Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("IsFromNotificationNotLogIn", login.getStringExtra("IsFromNotification"));
        // Started from a service, the login intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The other user's device registration is removed, nothing is posted, and the signed-in
        // customer stays stored.
        waitUntil("the other user's device removed", () -> server.device(other.id, deviceId) == null);
        assertEquals(0, posted().size());
        assertEquals(c.id, PreferenceUtils.getCustomerId(context()));
    }

    @Test
    public void withNoCustomerStoredLoginOpensUnlessTheCustomerKeyIsSet() {
        // This test signs no one in: a message without the customer key starts login.
        deliver("other", "type", "1", "header", "Hi", "message", "Sign in");
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(LoginV4Activity.class.getName(), login.getComponent().getClassName());

        // With the customer key, the same message starts nothing and posts nothing.
        deliver("jalnera_Customer", "type", "1", "UserId", "5", "header", "Hi", "message", "Sign in");
        waitUntil("the looper to settle", () -> true);
        assertNull(nextStarted());
        assertEquals(0, posted().size());
    }

    @Test
    public void newTokenIsStoredAndRegisteredForTheCustomer() {
        // No customer stored: the token is kept, for registration after sign-in.
        service().onNewToken("token-before");
        assertEquals("token-before", PreferenceUtils.getTokenId(context()));

        BackendStandIn.Customer c = signIn("9800000905");
        MyFirebaseMessagingService service = service();
        // After sign-in a new token is both stored and registered under this device with the
        // customer's mobile and "ANDROID" as platform.
        service.onNewToken("token-1");
        assertEquals("token-1", PreferenceUtils.getTokenId(context()));
        waitUntil("the device registered", () -> server.device(c.id, deviceId) != null);
        BackendStandIn.Device d = server.device(c.id, deviceId);
        assertEquals("token-1", d.token);
        assertEquals("9800000905", d.mobile);
        assertEquals("ANDROID", d.isIOS);

        // An empty token changes neither the stored token nor the registration.
        service.onNewToken("");
        assertEquals("token-1", PreferenceUtils.getTokenId(context()));
        waitUntil("the looper to settle", () -> true);
        assertEquals("token-1", server.device(c.id, deviceId).token);
    }
}
