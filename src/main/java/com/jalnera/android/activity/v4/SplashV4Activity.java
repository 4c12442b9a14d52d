/*
 * Launch screen that decides where the app goes next while running two side checks. init starts an
 * install-referrer connection whose callbacks store utm values in preferences. If online, it reads
 * an optional categoryid from the launch URI and setData asks the server whether a newer version
 * exists. The reply either shows an update dialog or calls setSplashScreen, which opens the home
 * screen for a stored customer and the login screen otherwise, forwarding categoryId. Separately,
 * onStart and onResume query Play in-app updates, with installStateUpdatedListener registered
 * between onStart and onStop.
 */
package com.jalnera.android.activity.v4;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.model.AddAddressmodel;
import com.jalnera.android.model.CheckVersionModel;
import com.jalnera.android.model.v4.wallet_history.GetWalletHistory;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashV4Activity extends BaseActivity implements InstallReferrerStateListener {

    /**
     * Request code that ties startUpdateFlowForResult to the check in onActivityResult.
     */
    private static final int RC_APP_UPDATE = 11;
    /**
     * Installed versionCode; 0 marks that it could not be read, which makes setData skip the
     * server version check.
     */
    private int currentAppVersion = 0;
    /**
     * Stays empty when the launch URI has no query; getQueryParameter returns null when a query
     * exists without categoryid, and that null is forwarded as is.
     */
    private String categoryId = "";

    //------- check for update version ---------
    private AppUpdateManager mAppUpdateManager;

    //------- check for utm sources values ---------
    private InstallReferrerClient referrerClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_v4);
        setFirebaseScreenName(Constants.FIREBASE_SPLASH_SCREEN, getClass().getSimpleName());

        init();
    }

    //----------------------------------------------------------------------------------------------
    private void init() {

        //------- initialize install referrer ------
        initInstallReferrerClient();

        // Offline launches hand off to noNetworkActivity and never reach routing; the referrer
        // connection above is started either way.
        if (isOnline()) {
            if (getIntent() != null) {
                Uri uri = getIntent().getData();
                // Uri.EMPTY and empty queries are skipped before the parameter is read; a link
                // ending in ?categoryid=12 sets categoryId to 12.
                if (uri != null && !Uri.EMPTY.equals(uri) && uri.getQuery() != null && !uri.getQuery().isEmpty()) {
                    categoryId = uri.getQueryParameter("categoryid");
                }
            }
            setData();

        } else {
            noNetworkActivity(this, "Splash");
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_APP_UPDATE) {
            // A cancelled or failed immediate update is only logged; the splash flow continues on
            // its own path.
            if (resultCode != RESULT_OK) {
                Log.e("TAG", "onActivityResult: app download failed");
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        // A fresh manager is created on every start and the listener is registered on it; onStop
        // unregisters from that same instance.
        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        mAppUpdateManager.registerListener(installStateUpdatedListener);
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInformation -> {
            // The immediate flow needs both an available update and Play allowing IMMEDIATE; an
            // update that has already downloaded gets the install snackbar instead.
            if (appUpdateInformation.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInformation.isUpdateTypeAllowed(IMMEDIATE)) {
                try {
                    mAppUpdateManager.startUpdateFlowForResult(appUpdateInformation, IMMEDIATE, this, RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInformation.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else {
                Log.e("TAG", "checkForAppUpdateAvailability: something else");
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        super.onStop();
        if (mAppUpdateManager != null) {
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        // Relies on onStart having created mAppUpdateManager, which the activity lifecycle runs
        // before every onResume.
        super.onResume();
        // Resume an immediate update that is already in progress when coming back to the screen
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInformation -> {
            // Only an update already in progress is restarted; every other state returns without
            // action.
            if (appUpdateInformation.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) return;
            try {
                mAppUpdateManager.startUpdateFlowForResult(appUpdateInformation, IMMEDIATE, this, RC_APP_UPDATE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            // DOWNLOADED offers the install snackbar; INSTALLED unregisters this listener from the
            // current manager; other states are only logged.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (mAppUpdateManager != null) {
                    mAppUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            } else {
                Log.e("TAG", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    //-----------------------------------------------------------------------------------------------
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Only OK goes on to read details, and fetchReferrerDetails ends the connection in its
        // finally block; every other code ends it here, so each setup result closes the connection
        // once.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                Common.showLog("InstallReferrer", "Service Connection Disconnected.");
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.OK:
                fetchReferrerDetails();
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Common.showLog("InstallReferrer", "API not available on the current Play Store app.");
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Common.showLog("InstallReferrer", "Developer Error.");
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR:
                Common.showLog("InstallReferrer", "Service Permission Error.");
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Common.showLog("InstallReferrer", "Connection couldn't be established.");
                referrerClient.endConnection();
                break;

            default:
                referrerClient.endConnection();
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Reconnects with the same listener, so setup completes again through
        // onInstallReferrerSetupFinished.
        if (referrerClient != null) {
            referrerClient.startConnection(this);
        }
    }

    //----------------------------------------------------------------------------------------------
    private void initInstallReferrerClient() {
        // Connecting is asynchronous; results arrive later in onInstallReferrerSetupFinished,
        // independent of the version check and routing.
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(this);
    }

    private void fetchReferrerDetails() {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            Common.showLog("InstallReferrer", "response : " + response.toString());

            String referrerUrl = response.getInstallReferrer();
            Common.showLog("InstallReferrer", "ReferrerURL : " + referrerUrl);

            // The referrer API returns seconds, multiplied by 1000 because Date takes
            // milliseconds.
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            Common.showLog("InstallReferrer", "Referrer Click Time: " + new Date(referrerClickTime * 1000L));

            long appInstallTime = response.getInstallBeginTimestampSeconds();
            Common.showLog("InstallReferrer", "App Install Time Start: " + new Date(appInstallTime * 1000L));

            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            Common.showLog("InstallReferrer", "Is Instant Experience Launch? " + instantExperienceLaunched);

            // The referrer is read as a query string: split on &, with each value being the
            // URL-decoded text after the first =. For utm_source=abc&utm_campaign=spring%20sale
            // the franchisee code becomes abc and the franchisee name spring sale; the other utm
            // keys are only logged.
            if (!TextUtils.isEmpty(referrerUrl)) {
                for (String str : referrerUrl.split("&")) {
                    try {
                        // A token without = gives indexOf -1, so substring(0) takes the whole
                        // token as its value.
                        String value = URLDecoder.decode(str.substring(str.indexOf("=") + 1), "UTF-8");
                        // Each check looks for the key text anywhere in the token, not only before
                        // the =.
                        if (str.contains("utm_source")) {
                            PreferenceUtils.setFranchiseeCode(this, value);
                            Common.showLog("InstallReferrer", "UTM Source: " + value);
                        }
                        if (str.contains("utm_medium")) {
                            Common.showLog("InstallReferrer", "UTM Medium: " + value);
                        }
                        if (str.contains("utm_term")) {
                            Common.showLog("InstallReferrer", "UTM Term: " + value);
                        }
                        if (str.contains("utm_content")) {
                            Common.showLog("InstallReferrer", "UTM Content: " + value);
                        }
                        if (str.contains("utm_campaign")) {
                            PreferenceUtils.setFranchiseeName(this, value);
                            Common.showLog("InstallReferrer", "UTM Campaign: " + value);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // The connection is ended after success and after RemoteException alike, so details
            // are read once per setup.
            referrerClient.endConnection();
        }
    }

    //----------------------------------------------------------------------------------------------
    private void popupSnackbarForCompleteUpdate() {
        // Needs a view with id main_view in activity_splash_v4; LENGTH_INDEFINITE keeps the bar up
        // until it is dismissed or acted on.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_view), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (mAppUpdateManager != null) {
                // completeUpdate asks Play Core to install the downloaded update, which restarts
                // the app.
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.setBackgroundTint(getResources().getColor(R.color.colorPrimary));
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    //----------------------------------------------------------------------------------------------
    private void setData() {
        try {
            // versionCode is the integer build number that apiUpdateVersion sends to the server
            // and compares against.
            currentAppVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentAppVersion = 0;
        }
        // With version 0 there is nothing to compare, so routing goes straight to setSplashScreen.
        if (currentAppVersion != 0) {
            apiUpdateVersion();
        } else {
            setSplashScreen();
        }
    }

    //----------------------------------------------------------------------------------------------
    private void setSplashScreen() {
        // The no-argument Handler posts to the calling thread's looper; each caller here runs on
        // the UI thread, so the routing runs there 100 ms later.
        new Handler().postDelayed(() -> {
            // A stored non-empty customer id means a logged-in user; null or empty goes to login.
            if (!(PreferenceUtils.getCustomerId(SplashV4Activity.this) == null || PreferenceUtils.getCustomerId(SplashV4Activity.this).isEmpty())) { //in case of login time

                //--------- Register Device Token -------------
                registerDeviceToken(this);

                // -------- api wallet history --------------
                updateWalletDetails();

                // updateWalletDetails only enqueues its request, so the home screen opens without
                // waiting for it.
                PreferenceUtils.clearSelectedProduct(this);
                Intent intent = new Intent(SplashV4Activity.this, HomeV4Activity.class);
                intent.putExtra(Constants.KEY_CATEGORY_ID, categoryId);
                // NEW_TASK with CLEAR_TASK makes home the only activity in a new task, so back
                // does not return to the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // Login opens with no task flags; the finish below still removes the splash from
                // the back stack.
                Intent intent = new Intent(SplashV4Activity.this, LoginV4Activity.class);
                intent.putExtra(Constants.KEY_CATEGORY_ID, categoryId);
                startActivity(intent);
            }
            finish();
        }, 100);
    }

    //----------------------------------------------------------------------------------------------
    private void updateWalletDetails() {
        // Both callbacks are empty, so the response is not used here; offline launches skip the
        // request entirely.
        if (isOnline()) {
            Call<GetWalletHistory> mCall;
            mCall = ((MyApplication) getApplicationContext()).getRetroFitInterface().getWalletHistory(PreferenceUtils.getCustomerId(this));
            mCall.enqueue(new Callback<GetWalletHistory>() {
                @Override
                public void onResponse(@NonNull Call<GetWalletHistory> call, @NonNull Response<GetWalletHistory> response) {
                }

                @Override
                public void onFailure(@NonNull Call<GetWalletHistory> call, Throwable t) {
                }
            });
        }
    }

    //----------------------------------------------------------------------------------------------
    private void showAppUpdateDialog(boolean isForceUpdate, String webUrl, String marketUrl) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.update_application));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // Not cancelable, so back and outside taps cannot dismiss it; for a forced update the only
        // button is yes, leaving the store as the one way forward.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(getString(R.string.msg_download_latest_version));

        alertDialogBuilder.setPositiveButton(getString(R.string.msg_yes), (dialog, which) -> goToPlayStore(webUrl, marketUrl));

        // A declined optional update continues routing through setSplashScreen.
        if (!isForceUpdate) {
            //add the cancel button in your alertDialogBuilder
            alertDialogBuilder.setNegativeButton(getString(R.string.not_now), (dialog, which) -> setSplashScreen());
        }
        alertDialogBuilder.show();
    }

    //----------------------------------------------------------------------------------------------
    private void goToPlayStore(String webUrl, String marketUrl) {
        try {
            // The market URI opens the store app; when no activity handles it, the web URL is
            // opened instead. The splash finishes either way, so returning to the app does not
            // resume routing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException exp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
        finish();
    }

    //-----------------------------------------------------------------------------------------------
    private void apiSharableLink(String offerLink, String offerCode) {
        // Checks an offer link and code with the server: an active result stores both in
        // preferences and an inactive one clears stored offer data. Any response or failure then
        // continues with setData.
        if (isOnline()) {
            showProgressDialog("");
            Call<AddAddressmodel> mCall;
            mCall = ((MyApplication) getApplicationContext()).getRetroFitInterface().GetShareableLink(offerLink, offerCode, PreferenceUtils.getCustomerId(this));
            mCall.enqueue(new Callback<AddAddressmodel>() {
                @Override
                public void onResponse(@NonNull Call<AddAddressmodel> call, @NonNull Response<AddAddressmodel> response) {
                    AddAddressmodel result = response.body();
                    // The flag and isActive are compared case-insensitively with 1 and true; a
                    // null body or another flag leaves stored offer data unchanged.
                    if (result != null && result.getResultflag() != null && !result.getResultflag().isEmpty() && result.getResultflag().equalsIgnoreCase("1")) {
                        if (result.getIsActive() != null && !result.getIsActive().isEmpty() && result.getIsActive().equalsIgnoreCase("true")) {
                            PreferenceUtils.setOfferCode(SplashV4Activity.this, offerCode);
                            PreferenceUtils.setOfferLink(SplashV4Activity.this, offerLink);
                        } else {
                            PreferenceUtils.setClearOfferData(SplashV4Activity.this);
                        }
                    }
                    dismissProgressDialog();
                    setData();
                }

                @Override
                public void onFailure(@NonNull Call<AddAddressmodel> call, Throwable t) {
                    dismissProgressDialog();
                    setData();
                }
            });
        } else {
            noNetworkActivity(this, "Splash");
        }
    }

    //----------------------------------------------------------------------------------------------
    private void apiUpdateVersion() {
        if (isOnline()) {
            showProgressDialog("");
            Call<CheckVersionModel> mCall;
            // Sends the installed version as a string; the reply decides between the update dialog
            // and routing.
            mCall = ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCheckUpdateVersion(String.valueOf(currentAppVersion));
            mCall.enqueue(new Callback<CheckVersionModel>() {
                @Override
                public void onResponse(@NonNull Call<CheckVersionModel> call, @NonNull Response<CheckVersionModel> response) {
                    CheckVersionModel result = response.body();
                    if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {
                        // getVersion must hold a decimal integer; trim drops surrounding spaces,
                        // so " 42 " gives 42.
                        int newVersion = Integer.parseInt(result.getVersion().trim());
                        boolean isForceUpdate = false;
                        // A null force flag means the update is optional.
                        if (result.getIsforceupdate() != null) {
                            isForceUpdate = result.getIsforceupdate();
                        }

                        // Only a strictly newer version prompts: installed 40 with server 42 shows
                        // the dialog, while a server value of 40 or 39 routes on.
                        if (newVersion > currentAppVersion) {
                            // Play listing defaults are used unless the server supplies non-empty
                            // store URLs.
                            String webUrl = "https://play.google.com/store/apps/details?id=com.jalnera.android";
                            if (result.getPlaystoreUrl1() != null && !result.getPlaystoreUrl1().isEmpty()) {
                                webUrl = result.getPlaystoreUrl1();
                            }
                            String marketUrl = "market://details?id=com.jalnera.android";
                            if (result.getPlaystoreUrl2() != null && !result.getPlaystoreUrl2().isEmpty()) {
                                marketUrl = result.getPlaystoreUrl2();
                            }
                            showAppUpdateDialog(isForceUpdate, webUrl, marketUrl);
                        } else {
                            setSplashScreen();
                        }
                    } else {
                        setSplashScreen();
                    }
                    // On every response path the progress dialog is dismissed after the update
                    // dialog or the delayed routing has been set up.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<CheckVersionModel> call, Throwable t) {
                    // A failed request routes on rather than blocking the launch.
                    dismissProgressDialog();
                    Log.e("Error", String.valueOf(t));
                    setSplashScreen();
                }
            });
        } else {
            noNetworkActivity(this, "Splash");
        }
    }
}
