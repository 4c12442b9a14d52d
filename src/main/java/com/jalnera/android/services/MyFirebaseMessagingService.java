/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns each message into a system
 * notification or a jump to the login screen. A new token is saved to preferences and, when a
 * customer is logged in, registered with the server through MyApplication. onMessageReceived
 * copies the message's data keys into instance fields and checks the stored customer id. For the
 * customer collapse key it also checks that the message's UserId matches that id, then picks a
 * builder by the type key. Types 1 and 2 post on the General channel and open order details or
 * home; type 3 posts on the Update channel and opens the app's store page. The picture variants
 * download the image in an AsyncTask that copies the fields when created and posts from
 * onPostExecute, falling back to text when no image decodes.
 */
package com.jalnera.android.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.LoginV4Activity;
import com.jalnera.android.activity.v4.OrderDetailsV4Activity;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.PreferenceUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Instance fields carry the current message from onMessageReceived to the builder methods, which
 * read them directly. The two image tasks copy those fields when they are created because they
 * post their notification later.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private Context mContext;
    /**
     * Each starts empty, so a message that never supplies "header" shows a notification with an
     * empty title.
     */
    private String type = "";
    private String msg = "";
    private String Header = "";
    private final String PageType        = "";
    private String requestId          = "";
    private String mUserId            = "";
    private String notificationImgURL     = "";
    private final String isLoginRequired  = "";
    /**
     * Holds the message's notificationId string. The builders declare their own int
     * notificationId, which hides this field inside them.
     */
    private String notificationId         = "0";
    private String time                   = "";
    private final String notificationBatchId = "";
    private Bitmap img;

    /**
     * Runs when Firebase issues a new registration token. The token is stored first, and
     * registration is forced by passing true, so the stored-token comparison in
     * sendRegistrationToServer is bypassed. An empty token is only logged, neither stored nor
     * sent. Any exception is logged and swallowed, so the callback itself does not throw.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        try {
            Log.e("IdService", "onTokenRefresh() 18");
            if (!refreshedToken.equals("")) {
                PreferenceUtils.setTokenId(this, refreshedToken);
                Common.showLog("FCMID : ", refreshedToken);
                sendRegistrationToServer(this, refreshedToken, true);
                Log.e("IdService", "onTokenRefresh() 24 Token:" + refreshedToken);
            } else {
                Log.e("IdService", "onTokenRefresh() 26 Token:Null");
            }
            Log.d(TAG, "Refreshed token: " + refreshedToken);
        } catch (Exception ex) {
            Log.e("IdService", "onTokenRefresh() 31 Ex:" + ex.getMessage());
        }
    }

    /**
     * These three lifecycle overrides only log and keep the superclass behaviour.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Common.showLog("Firebase", "onTaskRemoved()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Common.showLog("Firebase", "OnCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Common.showLog("Firebase", "OnDestroy()");
    }

    /**
     * Runs for each data message. Example: with stored customer id "42", collapse key
     * "jalnera_Customer", UserId "42" and type "1", a plain notification is posted. With UserId
     * "17" the login screen opens and the token is unregistered for "17". With no stored customer
     * id, that branch does nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // The helpers and getCustomerId() read mContext. It is assigned only here, so none of
            // them may run before a message arrives.
            mContext = getApplicationContext();
            Log.e(TAG, "From: " + remoteMessage.getFrom());
            // The collapse key picks the branch. Only jalnera_Customer, in any letter case, checks
            // UserId against the stored customer; a null or different key skips that check.
            String CollapseKey = remoteMessage.getCollapseKey();
            // Each field is overwritten only when its key is present and non-empty. Otherwise it
            // keeps the value from an earlier message handled by this service instance, except
            // the order id and the picture, which belong to one message alone.
            requestId = "";
            notificationImgURL = "";
            // The message text may carry HTML markup; every builder renders it through
            // Html.fromHtml for both the short and the expanded text.
            if (remoteMessage.getData().get("message") != null && !remoteMessage.getData().get("message").isEmpty()) {
                msg = remoteMessage.getData().get("message");
            }
            if (remoteMessage.getData().get("notificationId") != null && !remoteMessage.getData().get("notificationId").isEmpty()) {
                notificationId = remoteMessage.getData().get("notificationId");
            }
            if (remoteMessage.getData().get("header") != null && !remoteMessage.getData().get("header").isEmpty()) {
                Header = remoteMessage.getData().get("header");
            }
            // RequestId decides the tap target for types 1 and 2. Non-empty opens
            // OrderDetailsV4Activity with it as OrderId; empty opens HomeV4Activity.
            if (remoteMessage.getData().get("RequestId") != null && !remoteMessage.getData().get("RequestId").isEmpty()) {
                requestId = remoteMessage.getData().get("RequestId");
            }
            if (remoteMessage.getData().get("type") != null && !remoteMessage.getData().get("type").isEmpty()) {
                type = remoteMessage.getData().get("type");
            }
            if (remoteMessage.getData().get("UserId") != null && !remoteMessage.getData().get("UserId").isEmpty()) {
                mUserId = remoteMessage.getData().get("UserId");
            }
            // imgurl supplies the picture for type 2 and also chooses between the two update
            // builders for type 3.
            if (remoteMessage.getData().get("imgurl") != null && !remoteMessage.getData().get("imgurl").isEmpty()) {
                notificationImgURL = remoteMessage.getData().get("imgurl");
            }
            if (remoteMessage.getData().get("time") != null && !remoteMessage.getData().get("time").isEmpty()) {
                time = remoteMessage.getData().get("time");
            }
            if (CollapseKey != null && CollapseKey.equalsIgnoreCase("jalnera_Customer")) {
                // getCustomerId re-reads preferences on each call. An empty id means no customer
                // is logged in, and in this branch the message is then dropped with no action at
                // all.
                if (getCustomerId() != null && !getCustomerId().isEmpty()) {
                    if (mUserId != null && mUserId.equals(this.getCustomerId())) {
                        // Values other than "1", "2" and "3" match no case, so the message is
                        // dropped silently. A String switch compares with equals, so "01" does not
                        // match "1".
                        switch (type) {
                            case "1":
                                sendNotification(type, "");
                                break;
                            case "2":
                                sendImageNotification(msg, Header);
                                break;
                            case "3":
                                // An update message with a picture goes through the asynchronous
                                // task; without one it is built and posted at once on this thread.
                                if (notificationImgURL != null && !notificationImgURL.isEmpty()) {
                                    sendUpdateImageNotification();
                                } else {
                                    sendUpdateNotification();
                                }
                                break;
                        }
                    } else {
                        // Reached when the message's UserId differs from the logged-in customer.
                        // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity
                        // task to start into.
                        Intent intent = new Intent(this, LoginV4Activity.class);
                        intent.putExtra("IsFromNotification", "IsFromNotificationNotLogIn");
                        intent.putExtra("NotificationBatchId", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The device token is then removed on the server for the UserId named in
                        // the message, not for the stored customer id.
                        if (mUserId != null) {
                            Log.e(TAG, "Notification UserMobile: " + getCustomerId() + "  Notification MobileNo: " + mUserId + " Header:" + Header);
                            ((MyApplication) mContext.getApplicationContext()).unRegisterDeviceToken(mContext, Common.getDeviceId(mContext), mUserId);
                        } else {
                            Log.e(TAG, "Notification UserMobile: " + getCustomerId() + "  Notification MobileNo:Null Header: " + Header);
                        }
                    }
                }
            } else {
                // Outside the customer collapse key, any logged-in customer gets the notification,
                // whatever UserId the message carries.
                if (getCustomerId() != null && !getCustomerId().isEmpty()) {
                    switch (type) {
                        case "1":
                            sendNotification(type, "");
                            break;
                        case "2":
                            sendImageNotification(msg, Header);
                            break;
                        case "3":
                            if (notificationImgURL != null && !notificationImgURL.isEmpty()) {
                                sendUpdateImageNotification();
                            } else {
                                sendUpdateNotification();
                            }
                            break;
                    }
                } else {
                    // With no customer stored, the message only brings up the login screen and
                    // posts no notification.
                    Intent intent = new Intent(this, LoginV4Activity.class);
                    intent.putExtra("IsFromNotification", "IsFromNotificationNotLogIn");
                    intent.putExtra("NotificationBatchId", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a failed cast to MyApplication or a builder failure, is
            // logged and the message is dropped.
            Log.e("MessagingService", "onMessageReceived() 112 Ex:" + ex.getMessage());
        }
    }

    /**
     * Two channels keep the type 1 and 2 messages apart from type 3 update prompts, so on Android
     * 8 and later a user can mute one without the other.
     */
    private final String CHANNEL_ID          = "General_channel_id";// The id of the channel.
    private final String CHANNEL_NAME        = "General";// The user-visible name of the channel.
    private final String CHANNEL_DESCRIPTION = "General Notification";// The user-visible description of the channel.
    private final String CHANNEL_ID_UPDATE          = "Update_channel_id";// The id of the channel.
    private final String CHANNEL_NAME_UPDATE        = "Update";// The user-visible name of the channel.
    private final String CHANNEL_UPDATE_DESCRIPTION = "Update Notification";// The user-visible description of the channel.

    /**
     * Builds the type 3 prompt synchronously on the Update channel from the Header and msg fields.
     * A tap fires an ACTION_VIEW intent for the store page, so whichever app handles that URL
     * opens it.
     */
    private void sendUpdateNotification() {
        try {
            String storeUrl = "https://play.google.com/store/apps/details?id=com.jalnera.android";
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            Random rand = new Random();
            // A random id from 0 to 999998 is both the PendingIntent request code and the
            // notification id. A fresh request code keeps this PendingIntent from being matched to
            // an earlier one with other extras, and a fresh notification id leaves earlier
            // notifications on screen. Two equal draws would replace the older one.
            int notificationId = rand.nextInt(999999);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the Notification Channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on every message still leaves a single Update channel.
                NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID_UPDATE, CHANNEL_NAME_UPDATE, NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.setDescription(CHANNEL_UPDATE_DESCRIPTION);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.RED);
                mNotificationChannel.enableVibration(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mNotificationChannel);
                }
            }
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.jalnera_logo);
            // setLights (1000 ms on, 1000 ms off) and setSound take effect on devices before
            // Android 8; from Android 8 on, the channel settings govern instead.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID_UPDATE)
                    .setLargeIcon(icon)
                    .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                    .setContentTitle(Header)
                    .setSmallIcon(R.drawable.jalnera_logo)
                    .setContentText(Html.fromHtml(msg))
                    .setAutoCancel(true)
                    .setLights(Color.RED, 1000, 1000)
                    .setSound(defaultSoundUri)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)))
                    .setContentIntent(contentIntent);
            // If the system service is missing, the notification is skipped without any log.
            if(notificationManager != null)
               notificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception ex) {
            Log.e("MessagingService", "sendUpdateNotification() 129 Ex:" + ex.getMessage());
        }
    }

    /**
     * The task copies msg, Header and notificationImgURL when it is constructed here, so a later
     * message cannot change this notification's content.
     */
    private void sendUpdateImageNotification() {
        try {
            GetImageUpdateNotification getImageNotification = new GetImageUpdateNotification();
            getImageNotification.execute();
        } catch (Exception ex) {
            Log.e("MessagingService", "sendUpdateImageNotification() 320 Ex:" + ex.getMessage());
        }
    }


    /**
     * Posts the type 1 notification on the General channel from the Header, msg and requestId
     * fields.
     */
    private void sendNotification(String type, String notificationBatchId) {
        // This call sits outside the try, so an exception here reaches onMessageReceived's catch
        // and no notification is posted.
        PreferenceUtils.clearSelectedProduct(this);
        try {
            Intent intent;
            if (requestId != null && !requestId.isEmpty()) {
                intent = new Intent(this, OrderDetailsV4Activity.class);
                intent.putExtra("isFrom", "isFromNotification");
                intent.putExtra("OrderId", requestId);
            } else {
                intent = new Intent(this, HomeV4Activity.class);
            }
            intent.putExtra("IsNotification", "1");
            Random rand = new Random();
            // Same random id scheme as sendUpdateNotification: request code and notification id
            // share the value.
            int notificationId = rand.nextInt(999999);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Create the Notification Channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.setDescription(CHANNEL_DESCRIPTION);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.RED);
                mNotificationChannel.enableVibration(true);
                if(notificationManager != null)
                   notificationManager.createNotificationChannel(mNotificationChannel);
            }
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.jalnera_logo);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setLargeIcon(icon)
                    .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                    .setContentTitle(Header)
                    .setSmallIcon(R.drawable.jalnera_logo)
                    .setContentText(Html.fromHtml(msg))
                    .setAutoCancel(true)
                    .setLights(Color.RED, 1000, 1000)
                    .setSound(defaultSoundUri)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)))
                    .setContentIntent(contentIntent);
            // DEFAULT_VIBRATE is set only on this builder. It adds the default vibration on
            // devices before Android 8.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            // Show the notification
            if(notificationManager != null)
                notificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception ex) {
            Log.e("MessagingService", "sendNotification() 168 Ex:" + ex.getMessage());
        }
    }

    /**
     * Starts MyTaskGetImage for a type 2 message. The notification appears only in onPostExecute,
     * after the download has finished or failed.
     */
    private void sendImageNotification(String msg, String header) {
        try {
            MyTaskGetImage myTaskGetImage = new MyTaskGetImage();
            myTaskGetImage.execute();
        } catch (Exception ex) {
            Log.e("MessagingService", "sendImageNotification() 238 Ex:" + ex.getMessage());
        }
    }

    /**
     * This is an inner class so it can copy the service's fields (msg, Header, requestId) when it
     * is made. It keeps the service referenced until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyTaskGetImage extends AsyncTask<Object, String, String> {
        // The message's own values, taken when the task is made, so a later message can't change them.
        private final String msg = MyFirebaseMessagingService.this.msg, Header = MyFirebaseMessagingService.this.Header,
                requestId = MyFirebaseMessagingService.this.requestId, notificationImgURL = MyFirebaseMessagingService.this.notificationImgURL;
        private Bitmap img;

        @Override
        protected String doInBackground(Object... params) {
            try {
                if (notificationImgURL != null && !notificationImgURL.isEmpty()) {
                    URL url = new URL(notificationImgURL);
                    img = null;
                    // decodeStream returns null for data it cannot decode. Closing the stream
                    // releases the connection.
                    try (InputStream input = url.openConnection().getInputStream()) {
                        img = BitmapFactory.decodeStream(input);
                    }
                } else { img = null; }
            } catch (Exception ex) {
                Common.printStackTrace(ex);
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String responseStr) {
            try {
                Intent intent;
                // Uses the task's own copy of requestId, so the tap target is the one from the
                // message that started this task.
                if (requestId != null && !requestId.isEmpty()) {
                    intent = new Intent(mContext, OrderDetailsV4Activity.class);
                    intent.putExtra("OrderId", requestId);
                    intent.putExtra("isFrom", "isFromNotification");
                } else {
                    intent = new Intent(mContext, HomeV4Activity.class);
                }
                intent.putExtra("IsNotification", "1");
                Random rand = new Random();
                int notificationId = rand.nextInt(999999);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Create the Notification Channel
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mNotificationChannel.setDescription(CHANNEL_DESCRIPTION);
                    mNotificationChannel.enableLights(true);
                    mNotificationChannel.setLightColor(Color.RED);
                    mNotificationChannel.setShowBadge(true);
                    mNotificationChannel.enableVibration(true);
                    if(notificationManager != null)
                       notificationManager.createNotificationChannel(mNotificationChannel);
                }
                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.jalnera_logo);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                        .setLargeIcon(icon)
                        .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                        .setContentTitle(Header)
                        .setSmallIcon(R.drawable.jalnera_logo)
                        .setContentText(Html.fromHtml(msg))
                        .setAutoCancel(true)
                        .setLights(Color.RED, 1000, 1000)
                        .setSound(defaultSoundUri)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)))
                        .setContentIntent(contentIntent);
                // A decoded picture replaces the BigTextStyle set above, and the message moves to
                // the summary line under the picture.
                if (img != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(img);
                    bigPictureStyle.setSummaryText(Html.fromHtml(msg));
                    mBuilder.setStyle(bigPictureStyle);
                }
                if (notificationManager != null)
                    notificationManager.notify(notificationId, mBuilder.build());
                super.onPostExecute(responseStr);
            } catch (Exception ex) {
                Common.printStackTrace(ex);
            }
        }
    }

    /**
     * Same download-then-post flow as MyTaskGetImage, for type 3 messages that carry an image. It
     * copies no requestId because the tap opens the store page. The lint suppression covers this
     * inner AsyncTask holding the service.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetImageUpdateNotification extends AsyncTask<Object, String, String> {
        private final String msg = MyFirebaseMessagingService.this.msg, Header = MyFirebaseMessagingService.this.Header,
                notificationImgURL = MyFirebaseMessagingService.this.notificationImgURL;
        private Bitmap img;

        @Override
        protected String doInBackground(Object... params) {
            try {
                if (notificationImgURL != null && !notificationImgURL.isEmpty()) {
                    URL url = new URL(notificationImgURL);
                    img = null;
                    try (InputStream input = url.openConnection().getInputStream()) {
                        img = BitmapFactory.decodeStream(input);
                    }
                } else { img = null; }
            } catch (Exception ex) {
                Common.printStackTrace(ex);
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String responseStr) {
            try {
                String storeUrl = "https://play.google.com/store/apps/details?id=com.jalnera.android";
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                Random rand = new Random();
                // Same random id scheme as the other builders.
                int notificationId = rand.nextInt(999999);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Create the Notification Channel
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID_UPDATE, CHANNEL_NAME_UPDATE, NotificationManager.IMPORTANCE_HIGH);
                    mNotificationChannel.setDescription(CHANNEL_UPDATE_DESCRIPTION);
                    mNotificationChannel.enableLights(true);
                    mNotificationChannel.setLightColor(Color.RED);
                    mNotificationChannel.enableVibration(true);
                    if(notificationManager != null)
                      notificationManager.createNotificationChannel(mNotificationChannel);
                }
                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.jalnera_logo);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID_UPDATE)
                        .setLargeIcon(icon)
                        .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                        .setContentTitle(Header)
                        .setSmallIcon(R.drawable.jalnera_logo)
                        .setContentText(Html.fromHtml(msg))
                        .setAutoCancel(true)
                        .setLights(Color.RED, 1000, 1000)
                        .setSound(defaultSoundUri)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)))
                        .setContentIntent(contentIntent);
                // Without a decoded picture, this posts the same text notification as
                // sendUpdateNotification.
                if (img != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(img);
                    bigPictureStyle.setSummaryText(Html.fromHtml(msg));
                    mBuilder.setStyle(bigPictureStyle);
                }
                if(notificationManager != null)
                   notificationManager.notify(notificationId, mBuilder.build());
            } catch (Exception ex) {
                Common.printStackTrace(ex);
            }
        }
    }

    /**
     * An empty result here is what onMessageReceived treats as no logged-in customer.
     */
    public String getCustomerId() {
        return PreferenceUtils.getCustomerId(mContext);
    }

    /**
     * Sends the device id, token, customer id and mobile number to the server through
     * MyApplication, and only when a customer id is stored. It uses its own Context parameter
     * rather than the field, so onNewToken can call it before any message arrives. With
     * isFCMChanged false it registers only when FCMId differs from the stored token ignoring case;
     * for example, stored "abc" and FCMId "ABC" send nothing.
     */
    public void sendRegistrationToServer(Context mContext, String FCMId, boolean isFCMChanged) {
        if (!PreferenceUtils.getCustomerId(mContext).isEmpty()) {
            if (isFCMChanged) {
                ((MyApplication) mContext.getApplicationContext()).registerDeviceToken(mContext, Common.getDeviceId(mContext), FCMId, PreferenceUtils.getCustomerId(mContext), PreferenceUtils.getCustomerMobileNumber(mContext));
            } else {
                String TokenId = PreferenceUtils.getTokenId(mContext);
                if (!TokenId.equalsIgnoreCase(FCMId)) {
                    ((MyApplication) mContext.getApplicationContext()).registerDeviceToken(mContext, Common.getDeviceId(mContext), FCMId, PreferenceUtils.getCustomerId(mContext), PreferenceUtils.getCustomerMobileNumber(mContext));
                }
            }
        } else { Log.e(TAG, "sendRegistrationToServer() : 48 : Customer Id Found."); }
    }

}
